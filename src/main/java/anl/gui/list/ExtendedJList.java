package anl.gui.list;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * An extension of JList that changes the handling of clicks and ctrl-select
 * and prevents erroneous cell selection below the last item in a list.
 */
public class ExtendedJList extends JList {
    /**
     * Constructs a JList with an empty model.
     */
    public ExtendedJList() {
        super();
        fixJListBehaviors(false);
    }

    /**
     * Constructs a JList that displays the elements in the specified, non-null model.
     */
    public ExtendedJList(ListModel dataModel) {
        super(dataModel);
        fixJListBehaviors(false);
    }

    /**
     * Constructs a JList that displays the elements in the specified array.
     */
    public ExtendedJList(Object[] listData) {
        super(listData);
        fixJListBehaviors(false);
    }

    /**
     * Constructs a JList that displays the elements in the specified Vector.
     */
    public ExtendedJList(Vector listData) {
        super(listData);
        fixJListBehaviors(false);
    }

    /**
     * Constructs a JList with an empty model and the given multi-select setting.
     */
    public ExtendedJList(boolean freeMultiSelect) {
        super();
        fixJListBehaviors(freeMultiSelect);
    }

    /**
     * Constructs a JList that displays the elements in the specified, non-null model
     * with the given multi-select setting.
     */
    public ExtendedJList(ListModel dataModel, boolean freeMultiSelect) {
        super(dataModel);
        fixJListBehaviors(freeMultiSelect);
    }

    /**
     * Constructs a JList that displays the elements in the specified array with the
     * given multi-select setting.
     */
    public ExtendedJList(Object[] listData, boolean freeMultiSelect) {
        super(listData);
        fixJListBehaviors(freeMultiSelect);
    }

    /**
     * Constructs a JList that displays the elements in the specified Vector with the
     * given multi-select setting.
     */
    public ExtendedJList(Vector listData, boolean freeMultiSelect) {
        super(listData);
        fixJListBehaviors(freeMultiSelect);
    }

    /**
     * Selection model that, outside the single selection modes, does not let a
     * single-item selection replace the current selection; single items are
     * selected through toggleSelection() instead.
     */
    public static class CustomSelectionModel extends DefaultListSelectionModel {
        /**
         * In the multiple-interval mode, a single-index call never changes which items are
         * selected. An unselected item is removed again and a selected one is re-added, so only
         * the anchor and lead move. Ranges still replace the selection, and the single selection
         * modes behave as usual. Single items change only through toggleSelection.
         */
        public void setSelectionInterval(int index0, int index1) {
            if (getSelectionMode() == DefaultListSelectionModel.SINGLE_SELECTION) {
                super.setSelectionInterval(index0, index1);
            } else if (getSelectionMode() ==
                       DefaultListSelectionModel.SINGLE_INTERVAL_SELECTION) {
                super.setSelectionInterval(index0, index1);
            } else if (isSelectionEmpty()) {
                // With nothing selected, a single index stays unselected instead of becoming the
                // selection.
                if (index0 == index1) {
                    super.removeSelectionInterval(index0, index1);
                } else {
                    super.setSelectionInterval(index0, index1);
                }
            } else
            if (index0 == index1) { // if simple mouse click on an item
                if (isSelectedIndex(index0)) {
                    super.addSelectionInterval(index0, index1);
                } else {
                    super.removeSelectionInterval(index0, index1);
                }
            } else {
                super.setSelectionInterval(index0, index1);
            }
        }

        /**
         * DefaultListSelectionModel ignores an index of -1, so toggling with no lead, or after a
         * press below the last item, changes nothing.
         */
        public void toggleSelection(int ndx) {
            if (super.isSelectedIndex(ndx)) {
                super.removeSelectionInterval(ndx, ndx);
            } else {
                super.addSelectionInterval(ndx, ndx);
            }
        }
    }

    /**
     * Line border drawn as a "dotted" or "dashed" rectangle.
     */
    public static class DashedBorder extends LineBorder {
        /**
         * Constructor
         * @param color Color to do up the border
         */
        public DashedBorder(Color color) {
            super(color);
        }

        /**
         * Constructor
         * @param color Color of the main rectangle.
         * @param thickness Thickness to make the rectangle.
         */
        public DashedBorder(Color color, int thickness) {
            super(color, thickness);
        }

        /**
         * Given an AWT Graphics context, paint the dashed rectangle.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color oldColor = g.getColor();
            g.setColor(lineColor);
            // Each pass draws one dashed ring i pixels further in. Thickness 2 on a 50x20 area
            // draws rings of 50x20 and 48x18.
            for (int i = 0; i < thickness; i++) {
                BasicGraphicsUtils.drawDashedRect(g, x + i, y + i, width - i - i, height - i - i);
            }
            // Restores the caller's color, since the Graphics is shared with later painting.
            g.setColor(oldColor);
        }
    }

    /**
     * Custom class for rendering ListCells
     */
    public static class CustomCellRenderer extends JLabel implements ListCellRenderer {
        /**
         * Return the component that renders the list cell.
         * To show the focus on a particular cell.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // A null list element throws here.
            String text = value.toString();
            setText(text);

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                // This border is the same 1-pixel width as the one-pixel DashedBorder used for
                // focus, so text does not shift when focus moves.
                setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
                setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // JLabel is not opaque by default; without this the selection background would not be
            // painted.
            setOpaque(true);

            if (cellHasFocus) {
                setBorder(new DashedBorder(Color.LIGHT_GRAY));
            }
            return this;
        }
    }

    /**
     * Changes the selection behavior of the JList. Specifically:
     * <ul>
     * <li>A plain left click toggles the clicked item, clearing the rest first
     * unless freeMultiSelect is true.
     * <li>Adds ctrl-space as a keyboard command to toggle an item.
     * <li>Up/down arrow key selection does not go past beginning or end of list.
     * <li>Uses a custom cell renderer under the Windows look and feel.
     * </ul>
     *
     * @param freeMultiSelect Do we allow multi-selection of items in the list?
     */
    public void fixJListBehaviors(boolean freeMultiSelect) {
        // This model must stay installed. The mouse and key handlers below cast the list's
        // selection model to CustomSelectionModel, so replacing it with another type throws
        // ClassCastException.
        super.setSelectionModel(new CustomSelectionModel());

        super.getSelectionModel().removeSelectionInterval(0, 0);   // Start with the first item unselected
        // Only the look and feel named exactly "Windows" gets the custom renderer; all others keep
        // the default one.
        if (UIManager.getLookAndFeel().getName().equals("Windows")) {
            super.setCellRenderer(new CustomCellRenderer());
        }

        MouseListener clickListener =
            new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Below the last item the index is -1 (see locationToIndex), so the toggle below
                // does nothing there.
                int index = ((JList) e.getSource()).locationToIndex(e.getPoint());
                if (e.getModifiers() == InputEvent.BUTTON1_MASK) {   // Plain left-button press without modifier keys
                    // The exact equality above means any held modifier, such as Ctrl or Shift,
                    // skips this branch and leaves the press to JList's own handling. With
                    // freeMultiSelect false the selection is cleared first, so the pressed item
                    // always ends up as the only selection. With true, the press toggles only that
                    // item.
                    if (!freeMultiSelect) {
                        ((CustomSelectionModel) ((JList) e.getSource()).getSelectionModel()).clearSelection();
                    }
                    ((CustomSelectionModel) ((JList) e.getSource()).getSelectionModel()).toggleSelection(index);
                }
            }
        };
        addMouseListener(clickListener);

        KeyStroke ksCtrlSpace = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK, false);
        KeyStroke ksCtrlDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK, false);
        KeyStroke ksDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false);
        KeyStroke ksCtrlUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK, false);
        KeyStroke ksUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false);

        Action spaceAction = new AbstractAction("SPACE") {
            public void actionPerformed(ActionEvent ae) {
                // Toggles the lead without clearing the rest, so ctrl-space builds a multiple
                // selection. With no lead (-1), nothing changes.
                int selNdx = ((JList) ae.getSource()).getLeadSelectionIndex();
                ((CustomSelectionModel) ((JList) ae.getSource()).getSelectionModel()).toggleSelection(selNdx);
            }
        };

        Action upAction = new AbstractAction("UP") {
            public void actionPerformed(ActionEvent ae) {
                // At index 0 the lead stays put, so Up on the top item reselects it alone. With no
                // lead (-1), the selection is just cleared.
                int endNdx = ((JList) ae.getSource()).getLeadSelectionIndex();
                if (endNdx > 0) {
                    endNdx--;   // if we aren't at the top of the list then move
                }
                ((CustomSelectionModel) ((JList) ae.getSource()).getSelectionModel()).clearSelection();
                ((CustomSelectionModel) ((JList) ae.getSource()).getSelectionModel()).toggleSelection(endNdx);
                ensureIndexIsVisible(endNdx);
            }
        };

        Action downAction = new AbstractAction("DOWN") {
            public void actionPerformed(ActionEvent ae) {
                int endNdx = ((JList) ae.getSource()).getLeadSelectionIndex();
                // With no lead (-1) and a non-empty list, Down selects index 0. On the last item,
                // that item stays selected alone.
                if (endNdx < ((JList) ae.getSource()).getModel().getSize() - 1) {
                    endNdx++;   // if we aren't at the bottom of the list then move
                }
                ((CustomSelectionModel) ((JList) ae.getSource()).getSelectionModel()).clearSelection();
                ((CustomSelectionModel) ((JList) ae.getSource()).getSelectionModel()).toggleSelection(endNdx);
                ensureIndexIsVisible(endNdx);
            }
        };

        getInputMap().put(ksCtrlSpace, "SPACE");
        // Ctrl-arrows keep the look and feel's own row actions by name, while plain arrows use the
        // clamped actions above.
        getInputMap().put(ksCtrlUp, "selectPreviousRow");
        getInputMap().put(ksCtrlDown, "selectNextRow");
        getInputMap().put(ksUp, "UP");
        getInputMap().put(ksDown, "DOWN");
        getActionMap().put("SPACE", spaceAction);
        getActionMap().put("UP", upAction);
        getActionMap().put("DOWN", downAction);
    }

    /**
     * Returns the index of the item at position (x, y) in the list, or -1 if position is below the last item.
     */
    public int locationToIndex(Point location) {
        // These are the bounds of the last cell. They are null for an empty list, in which case
        // the default lookup is used.
        Rectangle bounds = getUI().getCellBounds(this, getModel().getSize() - 1, getModel().getSize() - 1);
        if ((location != null) && (bounds != null)) {
            // Points below the last cell's bottom edge return -1 instead of the last index JList
            // would give, so clicks in the empty area select nothing.
            if (location.getY() > (bounds.getMaxY() - getBounds().getMinY())) {
                return -1;
            }
            return super.locationToIndex(location);
        } else return super.locationToIndex(location);
    }

    /**
     * Ignores mouse motion below the last item of the list.
     */
    protected void processMouseMotionEvent(MouseEvent e) {
        // Drags and moves below the last item are dropped, so drag selection from the empty area
        // cannot reach the last item. This applies to every motion listener on the list.
        if (locationToIndex(e.getPoint()) < 0)
            return;
        super.processMouseMotionEvent(e);
    }
}
