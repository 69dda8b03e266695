package anl.gui.panel.layout;

import anl.util.DataLogger;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * ColumnPanel panel should be pressed into use for multi-column panels
 * where components are added from left to right and from top to bottom.
 * It represents an optimized use of the GridBagLayout manager. Use
 * this panel when you want to create a displays with several columns
 * a regular size. If you want more flexibility or irregular placement
 * use the GridBagPanel's. <BR>
 *
 */

public class ColumnPanel extends JPanel {

    /**
     * Here VERTICAL is 0 and HORIZONTAL is 1, which is the reverse of ExtGridBagPanel and
     * GridBagPanel, so the constants cannot be swapped between them. The constraints field holds
     * the cell of the most recent add.
     */
    public int numberColumns;
    public int weights[];
    public GridBagConstraints constraints;
    public int direction;
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    public Insets defaultInsets;
    public int pady;

    public ColumnPanel(int numColumns) {
        super(new GridBagLayout());

        numberColumns = numColumns;
        weights = new int[numberColumns];
        // The integer division truncates, so 3 columns give 33 each, summing to 99. A count of 0
        // skips the loop and never divides.
        for (int i = 0; i < numberColumns; i++)
            weights[i] = 100 / numColumns;
        direction = HORIZONTAL;
        defaultInsets = new Insets(2, 2, 2, 2);
        pady = 0;
    }

    /**
     * Create a set of n columns inside a titled border with the
     * attached title.
     *
     * @param n number of columns.
     * @param name name of the panel.
     */
    public ColumnPanel(int n, String name) {
        this(n);
        setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), name));
    }

    /**
     * Add this component to the panel.
     *
     * @param c component to be added to the panel.
     */
    public Component add(Component c) {
        return add(c, GridBagConstraints.WEST);
    }

    /**
     * Add this component to the panel anchored at the specific position.
     *
     * @param c component to be added to the panel.
     * @param anchor anchoring location.
     */
    public Component add(Component c, int anchor) {
        return add(c, anchor, GridBagConstraints.HORIZONTAL);
    }

    /**
     * Add this component to the panel anchored at the specific position
     * and filled in the specified dimension.
     *
     * @param c component to be added to the panel.
     * @param anchor anchoring location.
     * @param fill fill style.
     */
    public Component add(Component c,
                         int anchor,
                         int fill) {
        // The constraints object is reused on every add. GridBagLayout.setConstraints stores a
        // clone, so later changes do not move components that are already placed.
        GridBagLayout gr = (GridBagLayout) this.getLayout();
        int count = getComponentCount();
        // The first add creates the constraints. nextSet and the else branch need it to exist, so
        // nextSet must not be called before any add.
        if (count == 0) {
            constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.insets = defaultInsets;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.ipady = pady;
        } else {
            if (direction == HORIZONTAL) constraints.gridx++;
            else
                constraints.gridy++;
        }
        constraints.fill = fill;
        constraints.anchor = anchor;

        if (direction == HORIZONTAL) {
            // Wrap to the next row after numberColumns cells. With 3 columns, the fourth component
            // lands at gridx 0, gridy 1.
            if (constraints.gridx >= numberColumns) {
                constraints.gridx = 0;
                constraints.gridy++;
            }
            constraints.weightx = weights[constraints.gridx];
            constraints.weighty = 1.0;
        } else {
            // In vertical mode numberColumns counts cells per column, and the weights are indexed
            // by row.
            if (constraints.gridy >= numberColumns) {
                constraints.gridx++;
                constraints.gridy = 0;
            }
            constraints.weighty = weights[constraints.gridy];
            constraints.weightx = 1.0;
        }
        gr.setConstraints(c, constraints);
        super.add(c);
        return c;
    }

    /**
     * Finish this row and start the next one.
     */
    public void nextSet() {
        if (direction == HORIZONTAL) {
            // Setting -1 makes the next add's increment land on column 0 of the new row.
            constraints.gridx =  - 1;
            constraints.gridy++;
        } else {
            constraints.gridx++;
            // Setting -1 makes the next add's increment land on row 0 of the new column.
            constraints.gridy =  - 1;
        }
    }

    /**
     * Set the fill direction, VERTICAL or HORIZONTAL.
     * @param dir Direction to fill, VERTICAL or HORIZONTAL.
     */
    public void setDirection(int dir) {
        direction = dir;
    }

    /**
     * Recursively set enable state for component and all its sub-components.
     *
     * @param comp target Component.
     * @param state enable state.
     */

    static public void setEnabled(Component comp,boolean state) {
        // The recursion only enters JComponent children. Children of plain AWT containers are not
        // visited.
        comp.setEnabled(state);
        if (comp instanceof JComponent) {
            Component comps[] = ((JComponent)comp).getComponents();
            for (int i=0;i<comps.length;i++)
                setEnabled(comps[i],state);
        }
    }

    /**
     * Set the weights for each component.
     *
     * @param w weight vector.
     */
    public void setWeights(int w[]) {
        // Only the first numberColumns entries are copied and extra entries are ignored. A shorter
        // array stops at its end, keeps the entries already copied, and logs both lengths.
        try {
            for (int i=0;i<numberColumns;i++)
                weights[i] = w[i];
            return;
        }
        catch (Exception e) {
            DataLogger.loglnError("calling setWeights, w.length="+w.length);
            DataLogger.loglnError("                    weights.length="+weights.length);
        }
    }

}
