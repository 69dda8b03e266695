/*
 * Tree cell renderer that, while drawing a tree-table node, stretches its preferred width to the
 * table column being painted before the usual label painting.
 */
package anl.gui.treeTable;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeTableCellRenderer extends DefaultTreeCellRenderer {
    public void paint(Graphics g) {

        // currentNode is null when the cell's value is not a tree-table node, so other values keep
        // their natural size.
        if (getParent().getParent() instanceof DefaultTreeTableCellRenderer && ((DefaultTreeTableCellRenderer) getParent().getParent()).currentNode != null) {

            // limit the size of the renderer to match the width of the column
            DefaultTreeTableCellRenderer r = (DefaultTreeTableCellRenderer) getParent().getParent();
            // visibleColumn was recorded by getTableCellRendererComponent for this paint; only the
            // width changes, the height stays the label's own.
            int pw = r.treeTable.getColumnModel().getColumn(r.visibleColumn).getWidth();
            Dimension nd = new Dimension(pw, getPreferredSize().height);
            setPreferredSize(nd);
        }
        super.paint(g);
    }
}
