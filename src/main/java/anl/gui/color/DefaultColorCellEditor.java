/*
 * Table cell editor that edits colors with a combo box and starts on a double click. Its delegate
 * passes values between the table and the combo box, turning a ColorComboBox's choice into a name
 * or 'r,g,b' string for the table model.
 */
package anl.gui.color;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class DefaultColorCellEditor extends DefaultCellEditor {
  public DefaultColorCellEditor()
  {
    // With no combo box supplied, editing starts from black.
    this(new ColorComboBox(null, ColorList.getColor("black") ) );
  }

  public DefaultColorCellEditor(final JComboBox comboBox)
  {
    super(comboBox);
    setClickCountToStart(2);

    delegate = new EditorDelegate() {
      public void setValue(Object value) {
        // A ColorComboBox gets back the name or 'r,g,b' string that getCellEditorValue hands out.
        if (comboBox instanceof ColorComboBox) {
          ((ColorComboBox) comboBox).setColor(value instanceof String ? ColorList.getColor((String) value) : value);
        } else comboBox.setSelectedItem(value);
      }

      public Object getCellEditorValue() {
          // Any other combo box returns its selected item unchanged.
          if (comboBox instanceof ColorComboBox) {
              return ((ColorComboBox)comboBox).getColorString();
          }  
          else return comboBox.getSelectedItem();
      }
    };
  }
}
