package anl.gui.supercombo;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Renderer for SuperComboBox. The closed box (index -1) shows an Item's selected Value; a popup row
 * shows all of the Item's Values, one under the other, each with its icon and label. Other objects
 * show their toString text, and the combo's separator is shown as itself.
 */
public class SuperComboBoxRenderer implements ListCellRenderer {
  SuperComboBox combo;
  DefaultListCellRenderer label = new DefaultListCellRenderer();
  JPanel values = new JPanel();

  public SuperComboBoxRenderer(SuperComboBox combo) {
    this.combo = combo;
    values.setLayout(new BoxLayout(values, BoxLayout.Y_AXIS));
  }

  public Component getListCellRendererComponent(JList list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus) {
    if (value != null && value == combo.getSeparator()) {
      return combo.getSeparator();
    }
    label.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    if (!(value instanceof SuperComboBox.Item)) {
      return label;
    }
    SuperComboBox.Item item = (SuperComboBox.Item) value;
    if (index == -1) {
      show(label, combo.getItemValue(item, -1));
      return label;
    }
    values.removeAll();
    values.setBackground(label.getBackground());
    values.setBorder(label.getBorder());
    int count = item.items == null ? 0 : item.items.length;
    for (int i = 0; i < count; i++) {
      JLabel row = new JLabel();
      row.setForeground(label.getForeground());
      row.setFont(label.getFont());
      show(row, combo.getItemValue(item, i));
      values.add(row);
    }
    return values;
  }

  private static void show(JLabel target, SuperComboBox.Value value) {
    target.setIcon(value == null ? null : value.icon);
    target.setText(value == null || value.label == null ? " " : value.label);
  }
}
