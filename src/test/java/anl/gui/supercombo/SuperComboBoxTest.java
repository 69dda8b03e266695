/*
 * Tests how SuperComboBox's renderer draws its rows: the closed box (index -1) shows only an
 * item's value, while a popup row shows one label per display object. Separators render as
 * themselves, plain strings as labels. It also checks that a separator cannot be selected and that
 * setPopupWidth sets the popup's width.
 */
package anl.gui.supercombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SuperComboBoxTest {
  private static String text(Component c) {
    return ((JLabel) c).getText();
  }

  @Test
  public void closedBoxShowsTheSelectedValueAndThePopupAllValues() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      SuperComboBox combo = new SuperComboBox();
      // An item pairs a value with the objects its popup row displays, here three.
      SuperComboBox.Item station = new SuperComboBox.Item(new SuperComboBox.Value("Station 1"),
          new Object[] {"Station 1", "Alarmed", "Cleared with a long label"});
      SuperComboBox.Item single = new SuperComboBox.Item("Only", null);
      combo.addItem(station);
      combo.addItem(combo.getSeparator());
      combo.addItem("Goodbye");
      combo.addItem(single);
      assertTrue(combo.getUI() instanceof SuperComboBoxUI);

      ListCellRenderer renderer = combo.getRenderer();
      JList list = new JList();
      // Index -1 is the closed box, which shows the value's text alone.
      assertEquals("Station 1", text(renderer.getListCellRendererComponent(list, station, -1, false, false)));
      Container row = (Container) renderer.getListCellRendererComponent(list, station, 0, true, false);
      assertEquals(3, row.getComponentCount());
      assertEquals("Alarmed", text(row.getComponent(1)));
      // The separator is returned as its own component.
      assertSame(combo.getSeparator(),
          renderer.getListCellRendererComponent(list, combo.getSeparator(), 1, false, false));
      assertEquals("Goodbye", text(renderer.getListCellRendererComponent(list, "Goodbye", 2, false, false)));
      row = (Container) renderer.getListCellRendererComponent(list, single, 3, false, false);
      assertEquals("an item made of a plain object lists it", 1, row.getComponentCount());
      assertEquals("Only", text(row.getComponent(0)));

      combo.setSelectedIndex(0);
      // Choosing the separator leaves the earlier selection in place.
      combo.setSelectedIndex(1);
      assertSame("the separator cannot be chosen", station, combo.getSelectedItem());

      JFrame frame = new JFrame();
      frame.add(combo);
      frame.pack();
      // The frame is shown so that showPopup has a visible combo box to open from.
      frame.setVisible(true);
      combo.setPopupWidth(333);
      combo.showPopup();
      // The UI's first accessible child is the popup.
      JPopupMenu popup = (JPopupMenu) combo.getUI().getAccessibleChild(combo, 0);
      // The popup takes the width set above, not the width of the combo box.
      assertEquals(333, popup.getWidth());
      frame.dispose();
    });
  }
}
