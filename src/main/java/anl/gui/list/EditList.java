package anl.gui.list;

import anl.gui.panel.EditListener;
import anl.gui.panel.EditPanel;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Similar to the ScrollingList class (in this package), only with more scrolling.
 * The list is shown in a scroll pane on an EditPanel.
 *
 * @see ScrollingList
 * @see EditPanel
 */
public class EditList extends ExtendedJList implements EditListener {
    public JScrollPane scrollPane;
    /**
     * Field initializers run after the superclass constructor, so getModel() already returns the
     * FastListModel that both constructors pass to super(). If the model is replaced later, this
     * field still points at the old one.
     */
    public FastListModel listModel = (FastListModel) getModel();

    protected EditPanel panel;

    /**
     * Class for listModel that allows you to turn off the
     * fireXXXX() methods when builing the list, so we don't get an
     * Event fired every time we add another item to the list.
     */
    public static class FastListModel extends DefaultListModel {
        private boolean listenersEnabled = true;

        public boolean getListenersEnabled() {
            return listenersEnabled;
        }

        public void setListenersEnabled(boolean enabled) {
            listenersEnabled = enabled;
        }

        public void fireContentsChanged(Object source, int index0, int index1) {
            if (getListenersEnabled()) {
                super.fireContentsChanged(source, index0, index1);
            }
        }

        public void fireIntervalAdded(Object source, int index0, int index1) {
            if (getListenersEnabled()) {
                super.fireIntervalAdded(source, index0, index1);
            }
        }

        public void fireIntervalRemoved(Object source, int index0, int index1) {
            if (getListenersEnabled()) {
                super.fireIntervalRemoved(source, index0, index1);
            }
        }
    }


    /**
     * Creates the EditList with the given items for the list.
     * @param numItems an <CODE>int</CODE> specifying the size of the List (in items).
     * @param initialItems a <CODE>Vector</CODE> the initial items in the List.
     */
    public EditList(int numItems, Vector initialItems) {
        this(null, 2, numItems, initialItems);
    }

    /**
     * Constructor for a new EditList.
     */
    public EditList(String name, int buttonPosition, int numItems, Vector initialItems) {
        super(new FastListModel());
        // Per-item events are suppressed while the initial items are copied. Each item is stored
        // as its toString() text, so a null element throws.
        listModel.setListenersEnabled(false);

        if (initialItems != null) {
            for (int i = 0; i < initialItems.size(); i++) {
                listModel.addElement(initialItems.elementAt(i).toString());
            }
        }
        listModel.setListenersEnabled(true);

        setVisibleRowCount(numItems);
        setFixedCellWidth(400);
        scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.getViewport().setView(this);
        scrollPane.setPreferredSize(new Dimension(300, 300));
        scrollPane.setMaximumSize(new Dimension(400, 600));
        scrollPane.setMinimumSize(new Dimension(300, 200));

        // A double-click below the last item gets -1 from the overridden locationToIndex and is
        // ignored.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    int num = locationToIndex(event.getPoint());
                    if (num >= 0) {
                        doEditAction(num);
                    }
                }
            }
        });
        addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent le) {
                // Ignore extra messages.
                if (getValueIsAdjusting()) return;

                // Focus moves to the list on every completed selection change, including ones made
                // in code, so later Delete key releases reach the key listener below.
                if (isRequestFocusEnabled()) requestFocus();
                doHighlightAction();
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
                    doDeleteAction();
                }
            }
        });
        panel = new EditPanel(this, scrollPane, name, buttonPosition);
    }

    /**
     * Deletes a list of items
     */
    public void deleteList(Vector items) {
        if (items.isEmpty()) {
            return;
        }
        // Removes by text equality, the first match each time. Items not in the list are skipped
        // silently, and an input holding a text twice removes two copies. Each removal fires its
        // own event, so selections and views follow the rows that stay.
        for (int i = items.size() - 1; i >= 0; i--) {
            listModel.removeElement(items.elementAt(i).toString());
        }
    }

    /**
     * Adds a list of items
     */
    public void addList(Vector items) {
        if (items.isEmpty()) {
            return;
        }
        // Items are appended as their toString() text with events off. An empty input returns
        // early, so no event fires then.
        int first = listModel.size();
        listModel.setListenersEnabled(false);
        for (int i = 0; i < items.size(); i++) {
            listModel.addElement(items.elementAt(i).toString());
        }
        listModel.setListenersEnabled(true);
        // One event for the appended rows, so selections and views shift only past the old end.
        listModel.fireIntervalAdded(listModel, first, first + items.size() - 1);
    }

    /**
     * Function that can be overridden when the add button is pressed.
     * Adds an string to the list before the selected position.
     */
    public void doAddAction() {
        String newItem = new String(" ");
        int num = getSelectedIndex();
        if (num < 0) num = 0;   // Set begin of list if nothing was selected.
        // On an empty list the size is 0, so the blank item is appended instead of inserted.
        if (num >= 0 && num < listModel.size()) {
            listModel.insertElementAt(newItem, num);
        } else {
            listModel.addElement(newItem);
        }
    }

    public void doCopyAction() {
        // Do nothing by default.
    }

    /**
     * Function that can be overridden when the delete button is pressed.
     */
    public void doDeleteAction() {
        int num = getSelectedIndex();
        if (num >= 0) {
            listModel.removeElementAt(num);
        }
    }

    /**
     * Function that can be overridden when the down button is pressed.
     * Moves the selected item one position down.
     */
    public void doDownAction() {
        int num = getSelectedIndex();
        // No selection gives -1 and returns without changes.
        if (num < 0 || num >= listModel.size() - 1) return;
        String item = (String) listModel.elementAt(num);
        listModel.removeElementAt(num);
        num++;
        // When the second-to-last item moves, num equals the new size after removal, so the item is
        // appended at the end. For example, with 3 items, index 1 is removed and then re-added at
        // index 2.
        if (num >= 0 && num < listModel.size()) {
            listModel.insertElementAt(item, num);
        } else {
            listModel.addElement(item);
        }
        setSelectedIndex(num);
        ensureIndexIsVisible(num);

    }

    /**
     * Function that can be overridden when the edit button is pressed.
     * Calls doEditAction(int) for the selected item, if any.
     */
    public void doEditAction() {
        int num = getSelectedIndex();
        if (num >= 0) doEditAction(num);
    }

    /**
     * Function that can be overridden when the edit button/mouse is pressed.
     * Default scrolls the given item into view.
     */
    public void doEditAction(int num) {
        ensureIndexIsVisible(num);
    }

    /**
     * Function that can be overridden when an item is highlight.
     */
    public void doHighlightAction() {
    }

    /**
     * Function that can be overridden when the up button is pressed.
     * Moves the selected item one position up.
     */
    public void doUpAction() {
        int num = getSelectedIndex();
        // Returns when nothing is selected (-1) or the top item is selected (0), so
        // insertElementAt never gets -1.
        if (num <= 0) return;
        String item = (String) listModel.elementAt(num);
        listModel.removeElementAt(num);
        num--;
        listModel.insertElementAt(item, num);
        setSelectedIndex(num);
        ensureIndexIsVisible(num);
    }

    /**
     * Get the panel implementing the EditList GUI functionality.
     */
    public EditPanel getPanel() {
        return (panel);
    }

    /**
     * Return if the list contains an Object.
     */
    public boolean contains(Object o) {
        // Matches by equals against the stored strings, so pass the item's text rather than the
        // original object.
        return (listModel.contains(o));
    }

}
