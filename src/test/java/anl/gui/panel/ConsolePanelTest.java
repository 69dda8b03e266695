/*
 * Tests that lines logged through DataLogger appear in a ConsolePanel's text area, and that the
 * single item on its menu bar switches SQLClass's global SQL printing flag on and off.
 */
package anl.gui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anl.data.database.SQLClass;
import anl.util.DataLogger;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ConsolePanelTest {
  @Test
  public void consoleShowsLoggedLinesAndItsMenuBarSwitchesSqlPrinting() throws Exception {
    // Built and checked on the event dispatch thread. A failed assertion there comes back out of
    // invokeAndWait wrapped in an InvocationTargetException and fails the test.
    SwingUtilities.invokeAndWait(() -> {
      ConsolePanel console = new ConsolePanel();
      DataLogger.logln("line for the console");
      String text = console.getTextArea().getText();
      assertTrue(text, text.contains("line for the console\n"));

      assertEquals(1, console.getConsoleMenuBar().getComponentCount());
      AbstractButton sql = (AbstractButton) console.getConsoleMenuBar().getComponent(0);
      sql.doClick();
      assertTrue(SQLClass.getPrintSQL());
      assertTrue(console.SQLCheckBox.isSelected());
      // The second click turns the global flag back off.
      sql.doClick();
      assertEquals(false, SQLClass.getPrintSQL());
    });
  }
}
