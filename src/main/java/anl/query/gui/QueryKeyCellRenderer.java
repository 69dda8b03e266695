package anl.query.gui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders QueryItemPanel's key tree: under the hidden "Query Keys" root, category nodes (a null
 * category shows as "All") with folder icons, and the key leaves below them.
 */
public class QueryKeyCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        boolean category = node.getLevel() == 1;
        Object text = node.getUserObject();
        if (category && (text == null))
            text = "All";
        super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf && !category, row, hasFocus);
        return this;
    }
}
