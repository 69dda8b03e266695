package anl.gui.list;

import anl.gui.button.ImageButton;
import anl.gui.panel.layout.GridBagPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * ScrollingList provides a JList in a Scrollpane with optional buttons to
 * add, delete, edit and move items up or down.
 * <P>
 * Hooks into these functions are provided as methods for overriding:<BR>
 * doHighlightAction() - (single-click on item) item was highlighted,
 * doAddAction() - add button has been pressed,
 * doEditAction() - edit button or double-click,
 * doDeleteAction() - delete button has been pressed,
 * doUpAction() - up button has been pressed,
 * doDownAction() - down button has been pressed.
 *
 * @see ExtendedJList
 */

public class ScrollingList extends GridBagPanel {
    public ExtendedJList scrollingList;
    public JScrollPane scrollingPane;
    public JPanel buttonPanel;
    public DefaultListModel listModel;

    /**
     * Create ScrollingList instance.
     *
     * @param numItems
     *            number of items available in the List panel - size.
     * @param initialItems
     *            list of initial items.
     */
    public ScrollingList(int numItems, List initialItems) {
        super(1);
        buttonPanel = new GridBagPanel(0);
        add(buttonPanel);
        setSize(400, 200);

        listModel = new DefaultListModel() {
        };
        if (initialItems != null) {
            for (int i = 0; i < initialItems.size(); i++) {
                // Items are stored as their toString() text, which keeps the String casts in the
                // move actions valid. A null element throws.
                listModel.addElement(initialItems.get(i).toString());
            }
        }
        scrollingList = new ExtendedJList(listModel);
        scrollingList.setVisibleRowCount(numItems);
        scrollingList.setFixedCellWidth(400);
        scrollingPane = new JScrollPane();
        scrollingPane.getViewport().setView(scrollingList);
        scrollingPane.setPreferredSize(new Dimension(400, 300));
        scrollingPane.setMaximumSize(new Dimension(400, 600));
        scrollingPane.setMinimumSize(new Dimension(300, 200));

        // A double-click delivers a click with count 1 before the one with count 2, so
        // doHighlightAction(num) always runs before doEditAction(num). Clicks below the last item
        // give -1 and are ignored.
        scrollingList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    int num = scrollingList.locationToIndex(event.getPoint());
                    if (num >= 0) {
                        doEditAction(num);
                    }
                }
                if (event.getClickCount() == 1) {
                    int num = scrollingList.locationToIndex(event.getPoint());
                    if (num >= 0) {
                        doHighlightAction(num);
                    }
                }
            }
        });
        add(scrollingPane, 1);
    }

    /**
     * Constructor for a new ScrollingList.
     *
     * @param numItems
     *            number of items available in the List panel - size.
     * @param initialItems
     *            list of initial items.
     * @param showArrows
     *            flag designating showing the up/down arrows.
     * @param allowAdd
     *            flag allowing the add of items
     * @param allowDelete
     *            flag allowing deletion of items
     * @param allowEdit
     *            flag allowing editing of items
     */
    public ScrollingList(int numItems, List initialItems, boolean showArrows,
                         boolean allowAdd, boolean allowDelete, boolean allowEdit) {
        this(numItems, initialItems);
        addButtons(showArrows, allowAdd, allowDelete, allowEdit);
    }

    /**
     * Adds the requested buttons to the button panel.
     */
    public void addButtons(boolean showArrows, boolean allowAdd,
                           boolean allowDelete, boolean allowEdit) {
        // Each call appends new buttons, so calling this twice shows each requested button twice.
        if (showArrows || allowAdd || allowDelete || allowEdit) {
            if (allowAdd) {
                ImageButton addButton = new ImageButton(0) {
                    public void actionPerformed(ActionEvent event) {
                        // The parent handler runs first, before the list is changed.
                        super.actionPerformed(event);
                        String newItem = new String(" ");
                        int num = scrollingList.getSelectedIndex();
                        if (num < 0) {
                            num = 0; // Set begin of list if nothing was selected.
                        }
                        doAddAction(newItem, num);
                    }
                };
                buttonPanel.add(addButton);
            }
            if (allowDelete) {
                ImageButton deleteButton = new ImageButton(1) {
                    public void actionPerformed(ActionEvent event) {
                        super.actionPerformed(event);
                        int num = scrollingList.getSelectedIndex();
                        if (num >= 0) {
                            doDeleteAction(num);
                        }
                    }
                };
                buttonPanel.add(deleteButton);
            }
            if (allowEdit) {
                ImageButton editButton = new ImageButton(2) {
                    public void actionPerformed(ActionEvent event) {
                        super.actionPerformed(event);
                        int num = scrollingList.getSelectedIndex();
                        if (num >= 0) {
                            doEditAction(num);
                        }
                    }
                };
                buttonPanel.add(editButton);
            }
            if (showArrows) {
                ImageButton upButton = new ImageButton(4) {
                    public void actionPerformed(ActionEvent event) {
                        super.actionPerformed(event);
                        int num = scrollingList.getSelectedIndex();
                        // Keeps doUpAction's precondition: num must be at least 1.
                        if (num > 0) {
                            doUpAction(num);
                        }
                    }
                };
                buttonPanel.add(upButton);
                ImageButton downButton = new ImageButton(5) {
                    public void actionPerformed(ActionEvent event) {
                        super.actionPerformed(event);
                        int num = scrollingList.getSelectedIndex();
                        // Keeps doDownAction's precondition: num must be below the last index, so
                        // the item always moves.
                        if (num >= 0 && num < listModel.size() - 1) {
                            doDownAction(num);
                        }
                    }
                };
                buttonPanel.add(downButton);
            }
        }
    }

    /**
     * Adds a List of items
     */
    public void addList(List items) {
        // Unlike EditList.addList, each element fires its own add event here. The items list and
        // its elements must not be null.
        for (int i = 0; i < items.size(); i++) {
            listModel.addElement(items.get(i).toString());
        }
    }

    /**
     * Function that can be overridden when the add button is pressed.
     * Default inserts the given string at the given position, or appends it.
     */
    public void doAddAction(String newItem, int pos) {
        // Positions outside 0..size-1, including size itself, append at the end.
        if (pos >= 0 && pos < listModel.size()) {
            listModel.insertElementAt(newItem, pos);
        } else {
            listModel.addElement(newItem);
        }
    }

    /**
     * Function that can be overridden when the delete button is pressed.
     */
    public void doDeleteAction(int num) {
        // num must be a valid index; -1 or size throws ArrayIndexOutOfBoundsException.
        listModel.removeElementAt(num);
    }

    /**
     * Function that can be overridden when the down button is pressed.
     * Moves the given item one position down.
     */
    public void doDownAction(int num) {
        // Expects 0 <= num < size. The down button passes at most size-2, and num = size-1 appends
        // the item back at the end.
        String item = (String) listModel.elementAt(num);
        listModel.removeElementAt(num);
        num++;
        if (num >= 0 && num < listModel.size()) {
            listModel.insertElementAt(item, num);
        } else {
            listModel.addElement(item);
        }
        scrollingList.setSelectedIndex(num);
        scrollingList.ensureIndexIsVisible(num);
    }

    /**
     * Function that can be overridden when the edit button/mouse is pressed.
     * Default scrolls the given item into view.
     */
    public void doEditAction(int num) {
        scrollingList.ensureIndexIsVisible(num);
    }

    /**
     * Function that can be overridden when an item is highlight.
     */
    public void doHighlightAction(int num) {
    }

    /**
     * Function that can be overridden when the up button is pressed.
     * Moves the given item one position up.
     */
    public void doUpAction(int num) {
        // Expects 1 <= num < size. With num 0, insertElementAt(-1) would throw after the item has
        // already been removed.
        String item = (String) listModel.elementAt(num);
        listModel.removeElementAt(num);
        num--;
        listModel.insertElementAt(item, num);
        scrollingList.setSelectedIndex(num);
        scrollingList.ensureIndexIsVisible(num);
    }

}
