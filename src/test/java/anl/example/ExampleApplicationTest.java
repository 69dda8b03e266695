/*
 * Starts the example application on the event thread and waits for its frame to show. It then
 * checks that the console shows the start message with room for at least three text lines. It also
 * checks that the About panel's "New Window" button moves that panel into a frame of its own with
 * its own title.
 */
package anl.example;

import static anl.gui.window.dialog.DialogDriver.all;
import static anl.gui.window.dialog.DialogDriver.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import anl.gui.button.ImageButton;
import anl.gui.panel.IndependentPanel;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextPane;

import org.junit.Test;

public class ExampleApplicationTest {
  ExampleApplication app;

  @Test
  public void consoleLinesShowAndAPanelTearsOffIntoItsOwnFrame() throws Exception {
    edt(() -> app = ExampleApplication.start());
    // Polls up to 200 times at 50 ms, about ten seconds, before giving up and going on.
    for (int i = 0; i < 200 && !app.frame.isShowing(); i++)
      Thread.sleep(50);
    edt(() -> app.frame.getToc().setSelectedIndex(1));
    // Gives the new table-of-contents selection time to lay out the console before its visible
    // height is measured.
    Thread.sleep(300);
    edt(() -> {
      JTextPane console = app.frame.getConsoleArea().getTextArea();
      assertTrue(console.getText().contains("Example started"));
      int line = console.getFontMetrics(console.getFont()).getHeight();
      assertTrue("console shows " + console.getVisibleRect().height + " px",
          console.getVisibleRect().height >= 3 * line);

      IndependentPanel about = app.frame.getTextPanel("About");
      List<ImageButton> tearOff = all(about, ImageButton.class);
      // Keeps only the showing button with the tear-off tooltip, so exactly one button is clicked.
      tearOff.removeIf(b -> !"New Window".equals(b.getToolTipText()) || !b.isShowing());
      assertEquals(1, tearOff.size());
      tearOff.get(0).doClick();
      JFrame own = about.getJFrame();
      assertNotSame(app.frame, own);
      assertEquals("Example: About", own.getTitle());
      assertTrue(own.isShowing());
      // Both frames are disposed inside the event-thread block, after the assertions have run.
      own.dispose();
      app.frame.dispose();
    });
  }
}
