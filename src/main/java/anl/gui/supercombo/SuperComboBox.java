package anl.gui.supercombo;

import anl.util.DataLogger;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 *  A "JComboBox" whose items can show a different icon and label when the
 *  combo box is closed than the values listed in the open popup.
 *  Items are either plain objects (shown by their toString method) or
 *  Item instances made of Values (icon plus label). A separator can be
 *  added between items; it cannot be selected.
 */
public class SuperComboBox extends JComboBox {
/**
 Creates a default ComboBox with no specified model.
 */
    public SuperComboBox() {
        super();
        init();
    }

/**
 Creates a default ComboBox with specified data array.
 */
    public SuperComboBox(Object[] items) {
        // JComboBox's constructors call setModel, which is overridden here, so the width is
        // measured once before init() runs. init() then resets it to 0.
        super(items);
        init();
    }

/**
 Creates a default ComboBox with specified data Vector.
 */
    public SuperComboBox(Vector items) {
        super(items);
        init();
    }

/**
 Creates a default ComboBox with specified ComboBoxModel.
 */
    public SuperComboBox(ComboBoxModel aModel) {
        super(aModel);
        init();
    }

    @Override
    public void addItem(Object anObject) {
        super.addItem(anObject);
        // Every add re-measures all entries, so adding n items one at a time measures about n²/2
        // labels.
        popupWidth = calcPopupWidth();
    }

/**
 * Get the max width of the popup list entries.
 */
    public int calcPopupWidth() {
        // One scratch label measures every entry, so icon and HTML labels get the same preferred
        // width they will show in the popup.
        JLabel aLabel = new JLabel();
        double maxw = 0;
        for (int i = 0; i < getModel().getSize(); i++) {
            // get next object and check if it is an item, the separator or any other object
            Object item = getModel().getElementAt(i);
            if (item instanceof Item) {
                Item citem = (Item) item;
                // Only the open-popup values are measured. An Item's selected (closed) value and
                // Items without values add nothing.
                if (citem.items != null)
                    for (int j = 0; j < citem.items.length; j++) {
                        aLabel.setText(citem.items[j].label);
                        aLabel.setIcon(citem.items[j].icon);
                        double w = aLabel.getPreferredSize().getWidth();
                        if (w > maxw) maxw = w;
                    }
            } else if ((item == separator))
                ; // ignore
            else {
                aLabel.setText(item.toString());
                aLabel.setIcon(null);
                double w = aLabel.getPreferredSize().getWidth();
                if (w > maxw) maxw = w;
            }
        }
        // An empty model, or one with only separators, gives 1 rather than 0. A label 120.4 px
        // wide gives 120 + 5 = 125.
        if (maxw == 0) return 1;
        return (int) maxw + 5;
    }

/**  Runs in frame example (application) configuration.
 */
    public static void example() {
        JFrame frame = null;
        try {
            // create a quick frame for the example
            frame = new JFrame();
            frame.getContentPane().setLayout(new FlowLayout());
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing the frame ends the whole JVM, so the example only suits running on
                    // its own.
                    System.exit(0);
                }
            });
        } catch (Throwable exception) {
            DataLogger.loglnError("Exception occurred in main() of javax.swing.JPanel");
            exception.printStackTrace(System.out);
        }

        SuperComboBox combo = new SuperComboBox();
        Object[] items1 = {
                new SuperComboBox.Item(
                        new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("alarm.gif")), "<html><b>Station 1</b></html>"),
                        new Object[]{
                                new SuperComboBox.Value(null, "<html><b>Station 1</b></html>"),
                                new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("alarm.gif")), "<html><body COLOR=\"#FF0000\"><b>Alarmed</body></html>"),
                                new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("yes0a.gif")), "<html><body COLOR=\"#00FF00\"><b>Cleared</body></html>"),
                        }),
                combo.getSeparator(),
                new SuperComboBox.Item(
                        new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("alarm.gif")), "<html><b>Station 2</b></html>"),
                        new Object[]{
                                new SuperComboBox.Value(null, "<html><b>Station 2</b></html>"),
                                new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("alarm.gif")), "<html><body COLOR=\"#FF0000\"><b>Alarmed</body></html>"),
                                new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("yes0a.gif")), "<html><body COLOR=\"#00FF00\"><b>Cleared</body></html>"),
                        }),
                combo.getSeparator(),
                new SuperComboBox.Item(
                        new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("alarm.gif")), "<html><b>Station 3</b></html>"),
                        new Object[]{
                                new SuperComboBox.Value(null, "<html><b>Station 3</b></html>"),
                                new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("alarm.gif")), "<html><body COLOR=\"#FF0000\"><b>Alarmed</body></html>"),
                                new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("yes0a.gif")), "<html><body COLOR=\"#00FF00\"><b>Cleared</body></html>"),
                        })
        };
        // The overridden setModel recomputes the popup width for the new entries.
        combo.setModel(new DefaultComboBoxModel<>(items1));
        frame.getContentPane().add(combo);

        combo = new SuperComboBox();
        // JLabel renders strings that start with "<html>" as HTML, so these show bold or italic
        // text.
        Object[] str2 = {"<html><b>A</b><html><b>", "<html><i>B</i></html>", "<html><b><i>C"};
        combo.setModel(new DefaultComboBoxModel<>(str2));
        frame.getContentPane().add(combo);

        combo = new SuperComboBox();
        combo.addItem(
                new SuperComboBox.Item(
                        null,
                        new Object[]{
                                new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("note003.gif")), "<html><body COLOR=\"#0000FF\"><b>Hello</body></html>"),
                        }));
        combo.addItem(combo.getSeparator());
        combo.addItem(
                new SuperComboBox.Item(
                        null,
                        new Object[]{
                                new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("note005.gif")), "<html><body COLOR=\"#0000FF\"><b>Hello2</body></html>"),
                                "Note",
                        }));
        combo.addItem(combo.getSeparator());
        combo.addItem("Goodbye");
        combo.addItem(combo.getSeparator());
        combo.addItem(
                new SuperComboBox.Item(
                        null,
                        new Object[]{
                                "Hello",
                                "Again",
                                "2",
                        }));
        frame.getContentPane().add(combo);

        combo = new SuperComboBox();
        combo.addItem(
                new SuperComboBox.Item(
                        new SuperComboBox.Value(new ImageIcon(SuperComboBox.class.getResource("alarm.gif")), "<html><b>No Alarms</b></html>"),
                        null));

        frame.getContentPane().add(combo);

        frame.pack();
        frame.setVisible(true);
    }

/**
 * Returns a Value for a given Item and an index.
 * When the index is -1 then the selected Value or the first
 <p>
 * Value is returned.
 */
    Value getItemValue(Item item, int index) {
        if (item == null) return null;
        // -1 is the index Swing gives a combo box renderer for the closed display. The selected
        // value wins there, and the first open value is the fallback.
        if (index == -1) {
            if (item.selected != null)
                return item.selected;
            else if ((item.items != null) && (item.items.length > 0))
                return item.items[0];
            else
                return null;
        } else {
            // An index at or past the end gives null rather than an exception.
            if ((item.items != null) && (index < item.items.length))
                return item.items[index];
            else
                return null;
        }
    }

    public Dimension getPopupSize() {
        Dimension size = getSize();

        // Below 1 (0 after init()), the popup takes the combo's current width, read on every call,
        // so it follows resizing.
        if (popupWidth < 1) popupWidth = size.width;
        return new Dimension(popupWidth, size.height);
    }

/**
 A line separator which can be added as an item.
 With a separator it is possible to group items. To prevent the separator
 from being selected, a listener object 'blocks' the action when the user selects
 this item by restoring the previously selected item.
*/

    public JSeparator getSeparator() {
        return separator;
    }

/**
 * Returns "SuperComboBoxUI".
 * See JComponent.getUIClassID
 */
    public String getUIClassID() {
        // Returning this key makes updateUI look up the SuperComboBoxUI class registered in the
        // static block, not the standard combo UI.
        return "SuperComboBoxUI";
    }

/**
 Initializes the combo box: alignment, separator, renderer and separator blocking listener.
 */
    private void init() {
        setEditable(false);
        setAlignmentX(JComponent.LEFT_ALIGNMENT);
        setAlignmentY(JComponent.CENTER_ALIGNMENT);

        // Each combo owns its own separator instance. Separators from another combo are not
        // recognised as separators here.
        separator = new JSeparator(SwingConstants.HORIZONTAL);
        add(separator);

        // init our renderer to do everything from now on
        setRenderer(new SuperComboBoxRenderer(this));
        // The listener picks index 0 at once when the model already holds items. That is why it is
        // installed after the separator exists.
        addActionListener(new BlockComboListener(this));

        // Forces getPopupSize to fall back to the combo width until the next content change.
        popupWidth = 0;
    }

/**
 *  Inserts the specified object at the specified index. Does not
    select the item at the index
*/
    public void insertItemAt(Object anObject, int index) {
        super.insertItemAt(anObject, index);
        popupWidth = calcPopupWidth();
    }

    public static void main(String[] args) {
        example();
    }

/**
 Removes all items and recalculates the popup width.
*/
    public void removeAllItems() {
        super.removeAllItems();
        popupWidth = calcPopupWidth();
    }

    public void removeItem(Object anObject) {
        super.removeItem(anObject);
        popupWidth = calcPopupWidth();
    }

    public void removeItemAt(int anIndex) {
        super.removeItemAt(anIndex);
        popupWidth = calcPopupWidth();
    }

    public void setModel(ComboBoxModel aModel) {
        super.setModel(aModel);
        popupWidth = calcPopupWidth();
    }

    public void setPopupWidth(int width) {
        // Overwritten by the next add, insert, remove or setModel, which all recompute the width.
        popupWidth = width;
    }

    public static class Item {
        Value selected = null; // selected item when displayed closed
        Value[] items = null; // item options displayed when open
        Object data = null; // the data of the item

/**
 * Creates a new instance with the given selected value, item values and data.
 */
        public Item(Value _selected, Value[] _items, Object _data) {
            // The arrays are stored as given. Later changes to them show in this Item.
            selected = _selected;
            items = _items;
            data = _data;
        }

        public Item(Value _selected, Value[] _items) {
            this(_selected, _items, null);
        }

/**
 * Creates a new instance of Values for the selected and items.
 Each object that is not a Value is turned into a Value holding its string representation.
 */
        public Item(Object _selected, Object[] _items, Object _data) {
            data = _data;
            // Plain objects become a Value with no icon and their toString text.
            if (_selected != null) {
                if (_selected instanceof Value)
                    selected = (Value) _selected;
                else
                    selected = new Value(null, _selected.toString());
            }
            if ((_items == null) || (_items.length == 0)) {
                if (_selected != null) {
                    if (_selected instanceof Value)
                        items = new Value[]{(Value) _selected}; // make an array out of it...
                    else
                        items = new Value[]{new Value(null, _selected.toString())}; // make an array out of it...
                } else
                    items = new Value[]{new Value(null, "")};
            } else {
                // Non-Value entries are converted the same way as the selected value. Value
                // entries keep their identity.
                items = new Value[_items.length];
                for (int i = 0; i < _items.length; i++) {
                    if (_items[i] instanceof Value)
                        items[i] = (Value) _items[i];
                    else
                        items[i] = new Value(null, _items[i].toString());
                }
            }
        }

        public Item(Object _selected, Object[] _items) {
            this(_selected, _items, null);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Item)
                return this.equals((Item) o);
            else
                return false;
        }

        public boolean equals(Item o) {
            // Both fields null counts as equal. Otherwise Value.equals decides.
            if ((selected != o.selected) && ((selected == null) || !selected.equals(o.selected))) return false;
            if ((data != o.data) && ((data == null) || !data.equals(o.data))) return false;

            // Same array, or both null, is equal without comparing elements. Otherwise lengths and
            // each element must match in order.
            if (items != o.items) {
                if ((items == null) || (o.items == null) || (items.length != o.items.length)) return false;

                // each element of the items list must match
                for (int i = 0; i < items.length; i++) {
                    if (!items[i].equals(o.items[i])) return false;

                }
            }
            return true;
        }

        public Object getData() {
            return data;
        }
    }

/**
 * Label/Icon stuff for our custom combos and internal item values:
 * used for rendering labels for the different states.
 *
 */

    public static class Value {
        Icon icon = null;
        String label = null;

        public Value(String _label) {
            label = _label;
        }

        public Value(Icon _icon, String _label) {
            icon = _icon;
            label = _label;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Value)
                return this.equals((Value) o);
            else
                return false;
        }

        public boolean equals(Value o) {
            // A null label or icon equals only another null.
            if ((label != o.label) && ((label == null) || !label.equals(o.label))) return false;
            if ((icon != o.icon) && ((icon == null) || !icon.equals(o.icon))) return false;
            return true;
        }
    }

/**
 * The only reason for this listener is to provide a non-selectable separator item
 * within the combobox. Note the trick to restore the selection. The separator
 * item is a JSeparator.
 */
    public class BlockComboListener implements ActionListener {
        SuperComboBox combo;
        Object currentItem;

        BlockComboListener(SuperComboBox combo) {
            this.combo = combo;
            // we ASSUME that the first item is not a separator
            if (combo.getItemCount() > 0) {
                combo.setSelectedIndex(0);
                // Remembered so that a later choice of the separator can be undone back to this
                // item.
                currentItem = combo.getSelectedItem();
            } else currentItem = null;
        }

        public void actionPerformed(ActionEvent e) {
            Object tempItem = combo.getSelectedItem();
            // Restoring the previous item fires another action event. That event sees a
            // non-separator item and simply records it again.
            if (tempItem == separator)
                combo.setSelectedItem(currentItem);
            else
                currentItem = tempItem;
        }
    }

    static final private String uiClassID = "SuperComboBoxUI";
    JSeparator separator;
    protected int popupWidth;

    static {
        // default assignments:
        if (UIManager.get("SuperComboBoxUI") == null)
            UIManager.put("SuperComboBoxUI", "anl.gui.supercombo.SuperComboBoxUI");
        // UIDefaults.getUIClass looks up the class under its name first. Registering the Class
        // object here lets it be found directly. Existing entries are kept, so a look and feel can
        // supply its own.
        if (UIManager.get(SuperComboBoxUI.class.getName()) == null)
            UIManager.put(SuperComboBoxUI.class.getName(), SuperComboBoxUI.class);
    }
}
