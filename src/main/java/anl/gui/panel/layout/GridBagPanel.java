package anl.gui.panel.layout;

import anl.gui.button.ImageButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The GridBagPanel panel uses GridBagLayout for horizontal or vertical layout.
 * The constraints on the layout are the current default values:
 * <UL>
 * <LI> Each component placed in a cell with a width 1.
 * <LI> Components are not filled by default.
 * <LI> Inset(2,2,2,2) is used as default.
 * <LI> Component placed in the center of the cell by default
 * but can be overridden to: .EAST .WEST .NORTH .SOUTH and more.
 * </UL><P>
 * The title of the panel can be supplied as an argument and it is then
 * rendered in a border.
 *
 */

public class GridBagPanel extends JPanel {

    public static final int HORIZONTAL = 0;  // horizontal placement, from left to right
    public static final int VERTICAL = 1; // vertical placement, from top to bottom
    int direction;


    /**
     * There is no border; the direction must be HORIZONTAL or VERTICAL for adds to advance.
     */
    public GridBagPanel(int d) {
        super(new GridBagLayout());

        direction = d;
    }

    /**
     * Construct a panel with a titled border.
     *
     * @param d Layout direction, HORIZONTAL or VERTICAL.
     * @param name name of the panel.
     */
    public GridBagPanel(int d, String name) {
        super(new GridBagLayout());

        setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), name));
        direction = d;
    }

    /**
     * Add this component to the panel, unfilled and centered.
     *
     * @param c component to be added to the panel.
     */
    public Component add(Component c) {
        return add(c, GridBagConstraints.NONE);
    }

    /**
     * Add this component to the panel filled in the specified dimension.
     *
     * @param c component to be added to the panel.
     * @param fillStyle how to fill, NONE, VERTICAL, HORIZONTAL or BOTH.
     */
    public Component add(Component c, int fillStyle) {
        return add(c, fillStyle, 1.0);
        // Add with weight 1.0 if not specified
    }


    /**
     * Add this component to the panel filled in the specified dimension
     * and with the specified weight. default anchoring.
     *
     * @param c component to be added to the panel.
     * @param fillStyle how to fill, NONE, VERTICAL, HORIZONTAL or BOTH.
     * @param weight filling weight.
     */
    public Component add(Component c, int fillStyle, double weight) {
        return add(c, fillStyle, weight, GridBagConstraints.CENTER);
    }



    /**
     * Add this component to the panel placed at a specific location
     * and with a specific size constraint.
     *
     * @param c component to be added to the panel.
     * @param fillStyle how to fill, NONE, VERTICAL, HORIZONTAL or BOTH.
     * @param weight filling weight.
     * @param anchor location to anchor at.
     */
    public Component add(Component c, int fillStyle, double weight, int anchor) {

        GridBagLayout gr = (GridBagLayout) this.getLayout();
        int count = getComponentCount();
        GridBagConstraints con;
        if (count == 0) {
            con = new GridBagConstraints();
            con.gridx = 0;
            con.gridy = 0;
            // Only the first component gets new insets. Later ones copy the previous component's
            // constraints, so they inherit (2,2,2,2) unless it was changed.
            con.insets = new Insets(2, 2, 2, 2);
        } else {
            // The copy from the last child is advanced one cell, so the append order matches the
            // grid order.
            con = gr.getConstraints(getComponent(count - 1));
            if (direction == HORIZONTAL) con.gridx ++;
            if (direction == VERTICAL) con.gridy ++;
        }

        con.anchor = anchor;
        con.fill = fillStyle;
        if (direction == HORIZONTAL) {
            con.weightx = weight;
            con.weighty = 1.0;
        }
        if (direction == VERTICAL) {
            con.weightx = 1.0;
            con.weighty = weight;
        }

        gr.setConstraints(c, con);
        super.add(c);
        return c;
    }

    /**
     * Add the component at the specified index.
     * @param c component to add.
     * @param index index to place component at.
     */
    public Component addAt(Component c, int index) {
        return add(c, GridBagConstraints.NONE, 1.0,
                   GridBagConstraints.CENTER, index);
    }

    /**
     * Add the component at the specified index with, fillStyle, weight, and anchor.
     * @param c component to add.
     * @param fillStyle
     * @param weight
     * @param anchor
     * @param index index to place component at.
     */
    public Component add(Component c, int fillStyle, double weight,
                         int anchor, int index) {

        GridBagLayout gr = (GridBagLayout) this.getLayout();

        int count = getComponentCount();
        GridBagConstraints con;
        // An index at or beyond the component count appends like the four-argument add.
        if (index - getComponentCount() >= 0)
            return add(c, fillStyle, weight, anchor);

        // Shift every component from index onward one cell to open a gap. Horizontally, cells
        // 0,1,2 with index 1 become 0,2,3.
        for (int i = index; i < count; i++) {
            Component d = getComponent(i);
            con = gr.getConstraints(d);
            if (direction == HORIZONTAL) con.gridx ++;
            if (direction == VERTICAL) con.gridy ++;
            gr.setConstraints(d, con);
        }

        // This must run after the shift. The component now at index moved forward, so stepping
        // back one gives the freed cell; in the example, 2 becomes 1.
        con = gr.getConstraints(getComponent(index));
        if (direction == HORIZONTAL) con.gridx --;
        if (direction == VERTICAL) con.gridy --;

        con.anchor = anchor;
        con.fill = fillStyle;
        if (direction == HORIZONTAL) {
            con.weightx = weight;
            con.weighty = 1.0;
        }
        if (direction == VERTICAL) {
            con.weightx = 1.0;
            con.weighty = weight;
        }

        gr.setConstraints(c, con);
        // Inserting at index keeps the child order equal to the grid order, which the appending
        // add relies on when it reads the last child.
        super.add(c, index);
        return c;
    }

    /**
     * Redo graphics routine.
     */
    public void repaint() {

        // The panel itself is repainted, and each direct child that is an ImageButton
        // or a Container is repainted.
        super.repaint();
        int count = getComponentCount();

        for (int i = 0; i < count; i++) {
            Component c = getComponent(i);
            if (c instanceof ImageButton) {
                c.repaint();
            }
            if (c instanceof Container) {
                c.repaint();
            }
        }
    }
}
