/*
 * Tests that EditTree shows an added node as one more row and drops the row on deletion, and that
 * a node under a replacement root becomes visible after showNode.
 */
package anl.gui.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class EditTreeTest {
  @Test
  public void addedAndDeletedNodesShowInTheTree() {
    EditTree tree = new EditTree("tree");
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
    int rows = tree.getRowCount();
    DefaultMutableTreeNode node = EditTree.makeNode("new");
    tree.addNode(root, node);
    assertEquals(rows + 1, tree.getRowCount());
    assertSame(node, tree.getNodeFromObject("new"));
    tree.deleteNode(node);
    assertEquals(rows, tree.getRowCount());

    DefaultMutableTreeNode other = new DefaultMutableTreeNode("other root");
    tree.setRoot(other);
    DefaultMutableTreeNode leaf = EditTree.makeNode("leaf");
    tree.addNode(other, leaf);
    tree.showNode(leaf);
    // Two rows: the new root and the leaf expanded below it.
    assertEquals(2, tree.getRowCount());
  }
}
