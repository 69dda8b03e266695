/*
 * Checks how the numeric and string text fields filter typed text, how the range-checked fields
 * add entries to a StatusLog and clear them, and when FormattedIntTextField commits a value. The
 * formatted field is built and driven inside invokeAndWait, on the event dispatch thread.
 */
package anl.gui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anl.data.statusLog.StatusLog;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TextFieldTest {
  @Test
  public void fieldsRefuseBadCharactersAndKeepTheLengthLimit() {
    IntTextField ints = new IntTextField(5);
    // Letters and the dot are dropped, leaving "123".
    ints.setText("1a2.3x");
    assertEquals("123", ints.getText());
    assertEquals(123, ints.getValue());
    RealTextField reals = new RealTextField(5);
    reals.setText("-1.5e3");
    // The expected value shows the "e" is not kept, so "-1.5e3" reads as -1.53.
    assertEquals(-1.53, reals.getValue());
    StringTextField strings = new StringTextField(5);
    strings.setMaximumCharacters(4);
    strings.setText("abcdef");
    assertEquals("abcd", strings.getText());
    ints.setText("1-2");
    // For "1-2", getValue returns null rather than a number.
    assertNull(ints.getValue());
  }

  @Test
  public void rangeChecksRecordAndClearStatusLogErrors() {
    StatusLog log = new StatusLog();
    CheckIntTextField count = new CheckIntTextField(5, 5, null, 1, 10, log, "Count: ");
    count.setText("-5");
    assertEquals("a minimum of 1 allows digits only", "5", count.getText());
    count.setText("12");
    // 12 is above the maximum of 10, so checkSelf fails and adds one log entry, while
    // getCurrentState still returns true; a valid 7 then removes the entry.
    assertFalse(count.checkSelf());
    assertEquals(1, log.size());
    assertTrue(count.getCurrentState());
    count.setText("7");
    assertTrue(count.checkSelf());
    assertEquals(0, log.size());

    CheckRealTextField ratio = new CheckRealTextField(5, 8, null, 0.5, 1.5, log, "Ratio: ");
    ratio.setText("");
    assertFalse(ratio.checkSelf());
    ratio.setText("2.5");
    assertFalse(ratio.checkSelf());
    // After the empty and the out-of-range failures the log holds a single entry, and a value
    // inside 0.5 to 1.5 empties it.
    assertEquals(1, log.size());
    ratio.setText("1.25");
    assertTrue(ratio.checkSelf());
    assertTrue(log.isEmpty());
  }

  @Test
  public void formattedIntFieldCommitsOnlyValuesInRange() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // Range 1 to 100; the starting value is the minimum, 1.
      FormattedIntTextField field = FormattedIntTextField.getNewFormattedIntTextField(5, 1, 100);
      assertEquals(1, field.getValue());
      field.setText("42");
      assertTrue(field.getInputVerifier().verify(field));
      assertEquals(42, field.getValue());
      field.setText("1000");
      assertFalse(field.isEditValid());
      field.setText("abc");
      assertFalse(field.isEditValid());
      // Out-of-range and non-numeric texts leave the edit invalid, and the committed value stays
      // 42.
      assertEquals(42, field.getValue());
    });
  }
}
