/*
 * Combo box for choosing one of ColorList's named colors or any custom Color. Its model lists
 * Integer indexes: the named colors first, then 'custom' and 'define custom ...'. The renderer
 * turns each index into a swatch and a name. When 'define custom ...' is chosen, the item listener
 * opens a JColorChooser, stores the result in customColor and moves the selection to 'custom'.
 * getColorChoice returns either an Integer index or the custom Color, the two reference forms that
 * ColorList accepts.
 */
package anl.gui.color;

import anl.gui.window.dialog.ExtendedDialog;
import anl.gui.window.dialog.ExtendedOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class ColorComboBox extends JComboBox {
    Color customColor;
    Frame parentFrame;

    public class ColorCellRenderer extends JLabel implements ListCellRenderer {
        JComboBox combobox;

        public ColorCellRenderer(JComboBox x) {
            combobox = x;
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList listbox, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            int		val;

            setOpaque(true);

            if (value == null) {
                setText("");
            } else {
                // Values are expected to be the Integer indexes that ColorComboBoxModel hands out;
                // any other type would fail this cast.
                val = ((Integer)value).intValue();
                // Indexes past the named colors map into customNames. Only the 'custom' entry gets
                // a swatch, drawn from the current customColor; 'define custom ...' shows text
                // alone.
                if (val >= ColorList.colorNames.length) {
                    setText(ColorList.customNames[val - ColorList.colorNames.length]);
                    setIcon(null);
                    if ((val == ColorList.colorNames.length) && (customColor != null)) {
                        setIcon(ColorList.getIcon(customColor));
                    }
                }
                else {
                    setIcon(ColorList.getIcon(new Integer(val)));
                    setText(ColorList.getColorName(new Integer(val)));
                }
                if (isSelected) {
                    setBackground(UIManager.getColor("ComboBox.selectedBackground"));
                    setForeground(UIManager.getColor("ComboBox.selectedForeground"));
                } else {
                    setBackground(UIManager.getColor("ComboBox.background"));
                    setForeground(UIManager.getColor("ComboBox.foreground"));
                }
            }
            return this;
        }
    } 

    class ColorTableCellRenderer extends DefaultTableCellRenderer {
        public ColorTableCellRenderer() { super(); }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            int		val;

            setOpaque(true);
            if (value == null) {
                setText("");
            } else {
                // Table cells may hold an Integer index or a Color. Anything that isn't an Integer
                // is labelled 'custom', and ColorList.getIcon returns null for values that aren't
                // Colors either.
                if (value instanceof Integer) {
                    val = ((Integer)value).intValue();
                    setIcon(ColorList.getIcon(new Integer(val)));
                    setText(ColorList.getColorName(new Integer(val)));
                }
                //  Custom color
                else {
                    setText("custom");
                    setIcon(ColorList.getIcon(value));
                }
                if (isSelected) {
                    setBackground(UIManager.getColor("ComboBox.selectedBackground"));
                    setForeground(UIManager.getColor("ComboBox.selectedForeground"));
                } else {
                    setBackground(UIManager.getColor("ComboBox.background"));
                    setForeground(UIManager.getColor("ComboBox.foreground"));
                }
            }
            return this;
        }
    } 

    public ColorComboBox(Frame frame) {
        this(frame, new Integer(0));
    }

    public ColorComboBox(Frame frame, Object initialColor) {
        // The model constructor runs first, which installs the renderer and a black customColor.
        // setColor then runs before the item listener is added, so the initial selection never
        // opens the chooser.
        this(new ColorComboBoxModel());

        setColor(initialColor);

        parentFrame = frame;
        if (parentFrame == null) parentFrame = ExtendedDialog.getDefaultParent();

        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {

                    //  If 'custom' is selected, switch to the predefined color matching it, if any...
                    if (getSelectedIndex() == ColorList.colorNames.length) {
                        // getColorRef turns a Color equal to a predefined one into that color's
                        // Integer index. Selecting that index re-enters this listener with an
                        // ordinary entry, so 'custom' is replaced by the matching name.
                        Object o = ColorList.getColorRef(customColor);
                        if (o instanceof Integer) setSelectedIndex(((Integer)o).intValue());
                    }

                    //  Else, if 'define custom ...' is selected, let the user pick a color...
                    else if (getSelectedIndex() == ColorList.colorNames.length + 1) {
                        Color newColor = null;
                        try {
                            // The parent is kept always-on-top only while the modal chooser is
                            // open; the finally block resets it even if the dialog throws.
                            ExtendedOptionPane.setWindowAlwaysOnTop(parentFrame, true);
                            newColor = JColorChooser.showDialog(parentFrame, "Custom Color", customColor);
                        } finally {
                            ExtendedOptionPane.setWindowAlwaysOnTop(parentFrame, false);
                        }

                        // A null result means the chooser was cancelled, so customColor keeps its
                        // previous value.
                        if (newColor != null) {
                            ColorComboBoxModel model = (ColorComboBoxModel)getModel();
                            // Sets the value that the model's setSelectedItem falls back to when
                            // 'define custom ...' is selected again.
                            model.lastValidValue = new Integer(28);
                            customColor = newColor;
                        }
                        // Picked or cancelled, the selection moves to 'custom', so 'define custom
                        // ...' never stays selected. This fires the listener again, which may then
                        // switch to a matching predefined index.
                        setSelectedIndex(ColorList.colorNames.length);
                    }
                }
            }
        });
    }

    public ColorComboBox(Frame frame, String initialColorString) {
        this(frame, ColorList.getColor(initialColorString));
    }

    public ColorComboBox(ComboBoxModel model) {
        super(model);
        setRenderer(new ColorCellRenderer(this));
        setSelectedIndex(0);
        // Every named color plus the two custom entries fit in the popup without scrolling.
        setMaximumRowCount(ColorList.colorNames.length + ColorList.customNames.length);
        customColor = new Color(0, 0, 0);
    }

    public Object getColorChoice() {
        // Both custom indexes return customColor; any lower index returns its own Integer.
        if (getSelectedIndex() >= ColorList.colorNames.length) return customColor;
        else return new Integer(getSelectedIndex());
    }

    public String getColorString() {
        // Gives a color name for an index, or components such as '255,128,0' for a custom Color.
        return ColorList.getColorString(getColorChoice());
    }

    public Color getCustomColor() {
        return customColor;
    }

    public DefaultTableCellRenderer getTableCellRenderer() {
        return new ColorTableCellRenderer();
    }

    public void setColor(Object colorRef) {
        // An Integer selects that index directly. A Color is stored first and 'custom' is then
        // selected; once the listener is attached, it swaps in a matching predefined index. Any
        // other type, including null, changes nothing.
        if (colorRef instanceof Integer) setSelectedIndex(((Integer)colorRef).intValue());
        if (colorRef instanceof Color) {
            // Set first: selecting 'custom' makes the item listener look at customColor.
            customColor = (Color)colorRef;
            setSelectedIndex(ColorList.colorNames.length);
        }
    }

    public void setCustomColor(Color color) {
        // Changes only the stored color and leaves the selection as it is.
        customColor = color;
    }
}
