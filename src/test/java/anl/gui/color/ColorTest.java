/*
 * Tests ColorList's conversions between colour names, r,g,b strings, list indexes and Color
 * objects, including a CSV round trip. It then tests the combo box, its model, the table cell
 * editor and the pick button's popup of colour items. Predefined colours come back as Integer
 * indexes into the list while other colours stay Color objects, which is why the expected values
 * mix both kinds.
 */
package anl.gui.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static anl.gui.window.dialog.DialogDriver.all;
import static anl.gui.window.dialog.DialogDriver.edt;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.Test;

public class ColorTest {
  @Test
  public void namesAndRgbStringsConvertBothWays() throws Exception {
    assertEquals(2, ColorList.getColor("red"));
    assertEquals("a predefined colour given as r,g,b is found by value", 2, ColorList.getColor("255,0,0"));
    // An r,g,b string that matches no predefined colour becomes a new Color.
    assertEquals(new Color(10, 20, 30), ColorList.getColor("10,20,30"));
    assertEquals("anything else is black", 27, ColorList.getColor("x,y,z"));
    assertEquals("blue", ColorList.getColorString(ColorList.getColor("blue")));
    // A Color with no name is written back as its r,g,b string.
    assertEquals("10,20,30", ColorList.getColorString(new Color(10, 20, 30)));

    File file = File.createTempFile("colors", ".csv");
    file.deleteOnExit();
    ColorList.write(file.getPath(), new String[] {"roads", "rivers"},
        new Object[] {Color.red, new Color(1, 2, 3)});
    // The file holds a label with each colour, but read returns only the colours, and it turns red
    // into the same index getColor gives it.
    assertArrayEquals(new Object[] {2, new Color(1, 2, 3)}, ColorList.read(file.getPath()));
  }

  @Test
  public void comboBoxAndItsCellEditorTakeNamesColoursAndRgbStrings() {
    ColorComboBox combo = new ColorComboBox(null, "blue");
    // Built with a name, the combo box selects that name's index.
    assertEquals(16, combo.getColorChoice());
    combo.setColor(new Color(10, 20, 30));
    assertEquals("10,20,30", combo.getColorString());
    ColorComboBoxModel model = new ColorComboBoxModel();
    model.setSelectedItem(Color.green);
    assertEquals(10, model.getSelectedItem());
    model.setSelectedItem(new Color(1, 2, 3));
    // An unlisted colour is not kept as a Color; the model selects an index past the named ones
    // that leads to a custom entry.
    assertEquals("custom", ColorList.customNames[(Integer) model.getSelectedItem() - 28]);

    DefaultColorCellEditor editor = new DefaultColorCellEditor();
    JTable table = new JTable(new Object[][] {{"red"}}, new Object[] {"colour"});
    editor.getTableCellEditorComponent(table, "red", true, 0, 0);
    // The editor gives back a name as a name and an r,g,b string unchanged.
    assertEquals("red", editor.getCellEditorValue());
    editor.getTableCellEditorComponent(table, "10,20,30", true, 0, 0);
    assertEquals("10,20,30", editor.getCellEditorValue());
  }

  @Test
  public void pickButtonListsEachColourOnceAndKeepsThePick() throws Exception {
    JFrame frame = new JFrame("Colours");
    ColorPickButton button = new ColorPickButton(frame, "green");
    frame.add(button);
    frame.pack();
    frame.setVisible(true);
    try {
      // The click opens the popup; its items are collected from every showing window, since the
      // popup may sit in a window of its own.
      edt(button::doClick);
      List<JMenuItem> items = new ArrayList<>();
      for (Window w : Window.getWindows())
        if (w.isShowing()) items.addAll(all(w, JMenuItem.class));
      List<String> names = new ArrayList<>();
      for (JMenuItem item : items) names.add(item.getText());
      // Each named colour must appear once, plus the one custom entry; sorting both lists makes
      // their order irrelevant.
      List<String> expected = new ArrayList<>(Arrays.asList(ColorList.colorNames));
      expected.add(ColorList.customNames[1]);
      names.sort(null);
      expected.sort(null);
      assertEquals(expected, names);
      JMenuItem cyan = null;
      for (JMenuItem item : items) if (item.getText().equals("cyan")) cyan = item;
      // Choosing an item sets the button's colour string to that item's name.
      edt(cyan::doClick);
      assertEquals("cyan", button.getColorString());
    } finally {
      frame.dispose();
    }
  }
}
