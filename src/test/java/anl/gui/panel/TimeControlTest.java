/*
 * Tests that TimeControl's step buttons and typed dates move its slider only within its range, and
 * that updateForTime hears each change that happens.
 */
package anl.gui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TimeControlTest {
  @Test
  public void stepButtonsAndTypedDatesMoveTheSliderWithinItsRange() throws Exception {
    // Filled on the event dispatch thread and checked after invokeAndWait returns, once all steps
    // have run.
    List<Double> times = new ArrayList<Double>();
    SwingUtilities.invokeAndWait(() -> {
      TimeControl control = new TimeControl(0, 10) {
        public void updateForTime(double newTime) {
          times.add(newTime);
        }
      };
      control.forwardButton.doClick();
      control.forwardButton.doClick();
      assertEquals(2, control.dateSlider.getValue());
      assertEquals("2", control.dateText.getText());
      control.backButton.doClick();
      assertEquals(1, control.dateSlider.getValue());
      control.setDateTo(10);
      // Forward at the maximum of 10 keeps the slider there and reports no new time; the list
      // holds 10.0 only once, from setDateTo.
      control.forwardButton.doClick();
      assertEquals(10, control.dateSlider.getValue());

      control.dateText.setText("250");
      assertEquals("250", control.dateText.getText());
      // 250 lies outside 0 to 10. Enter is still accepted, but the expected times show no report
      // and no move.
      assertTrue(control.dateText.enterPressed());
      control.dateText.setText("5");
      control.dateText.enterPressed();
      assertEquals(5, control.dateSlider.getValue());
      control.dateText.setText("-3");
      control.dateText.enterPressed();
      // A negative date clamps to the minimum of 0, and that move is reported.
      assertEquals(0, control.dateSlider.getValue());
    });
    assertEquals(List.of(1.0, 2.0, 1.0, 10.0, 5.0, 0.0), times);
  }
}
