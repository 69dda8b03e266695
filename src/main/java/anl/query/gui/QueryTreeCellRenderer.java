/*
 * Renders nodes of a predicate-expression tree and draws the AND or OR that joins each node to its
 * previous sibling above that node. getTreeCellRendererComponent stores the node, its parent, the
 * operator label and whether the first child is showing in fields, and paint reads those fields.
 * So paint depends on the last preparation of this shared renderer, and labels reach outside the
 * cell by widening the clip.
 */
package anl.query.gui;

import anl.query.predicate.MultiPredicateExpression;
import anl.query.predicate.PredicateExpression;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class QueryTreeCellRenderer extends DefaultTreeCellRenderer {

    private ImageIcon noneIcon = null;

    private String label = null;

    DefaultMutableTreeNode parent = null;
    
    DefaultMutableTreeNode node = null;

    Font labelFont = null;
    
    boolean siblingVisible = false;

    boolean childVisible = false;
    
    /**
     * Builds a bold 8-point font from text attributes, used only for the operator labels.
     */
    public QueryTreeCellRenderer() {
        Map attrs = new HashMap();
        attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        attrs.put(TextAttribute.SIZE, new Float(8.0F));
        labelFont = Font.getFont(attrs);
    }

    /**
     * Gets the component and records the logical operator label that joins
     * this node to its previous sibling.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // Cleared on every call so a label from the previously rendered cell is not painted on
        // this one.
        label = null;

        parent = null;

        node = (DefaultMutableTreeNode) value;
        

        PredicateExpression expr = (PredicateExpression) node.getUserObject();

        if (expr != null) {
            parent = (DefaultMutableTreeNode) node.getParent();
            ImageIcon icon = noneIcon;

            if (parent != null) {
                MultiPredicateExpression pexpr = (MultiPredicateExpression) parent
                        .getUserObject();

                // Operators sit between siblings, so the one before the child at index idx is
                // logicalOpers[idx-1]; for idx 2 that is logicalOpers[1], where 1 gives AND, 2
                // gives OR and any other value gives no label.
                int idx = parent.getIndex(node);

                if (idx > 0) {

                    if (pexpr.logicalOpers[idx-1] == 1) {
                        label = "AND";

                    }

                    if (pexpr.logicalOpers[idx-1] == 2) {
                        label = "OR";

                    }
                }

            }
            

            
            DefaultTreeModel model=(DefaultTreeModel)tree.getModel();
 
            if(node.getChildCount()>0){
            TreeNode child=node.getFirstChild();
            TreePath path=new TreePath(model.getPathToRoot(child));
            // A child's path is visible only when this node and all of its ancestors are expanded.
            childVisible=!node.isLeaf()&&tree.isVisible(path);
 
            }else
                childVisible=false;
        }

        return super.getTreeCellRendererComponent(tree, value, sel, expanded,
                leaf, row, hasFocus);

    }

    @Override
    public void paint(Graphics g) {
        Rectangle clip=g.getClipBounds();
        
        super.paint(g);

        Icon currentI = getIcon();

        // With a 16-pixel icon and an icon-text gap of 4, imageOffset is 19, and clipDelta below
        // is then 57 for a node at level 3.
        int imageOffset = currentI.getIconWidth()
                + Math.max(0, getIconTextGap() - 1);

        int half=(int)Math.round(getHeight()/2.0);
        
        int clipDelta=imageOffset*node.getLevel();
        
        // widen the clip up and to the left so the label can be drawn outside the cell
        g.setClip(clip.x-clipDelta,clip.y-half,clip.width+clipDelta,clip.height+half);
        

        
            g.setPaintMode();

            g.setColor(Color.black);

            if (label != null) {
                g.setFont(labelFont);
                // x is minus half the cell height, e.g. -9 for a 17-pixel cell, and the baseline
                // sits at the font size less 4, so most of the label lies above the cell's top, in
                // the band the widened clip opened.
                g.drawString(label, -half, g
                        .getFont().getSize() - 4);
            }

    }

}
