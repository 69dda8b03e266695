package anl.gui.tree.dragDrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Before;
import org.junit.Test;

public class DragDropTreeHandlerTest {
  DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
  DefaultMutableTreeNode folderA = new DefaultMutableTreeNode("A");
  DefaultMutableTreeNode folderB = new DefaultMutableTreeNode("B");
  DefaultMutableTreeNode a1 = new DefaultMutableTreeNode("a1");
  DefaultMutableTreeNode b1 = new DefaultMutableTreeNode("b1");
  JTree tree;
  DragDropTreeHandler handler;
  List<String> checked = new ArrayList<String>();

  @Before
  public void setUp() {
    root.add(folderA);
    root.add(folderB);
    folderA.add(a1);
    folderB.add(b1);
    tree = new JTree(new DefaultTreeModel(root));
    tree.setSize(200, 200);
    handler = DragDropTreeHandler.addDragDropToTree(tree, new DragDropSourceTargetValidator() {
      public boolean isValidDragSource(DefaultMutableTreeNode node) {
        return node != root;
      }

      public boolean isValidDropTarget(DefaultMutableTreeNode target, DefaultMutableTreeNode source) {
        checked.add(target.toString());
        return target != root;
      }
    });
  }

  /** Drops the node onto the row showing target; true when the drop was completed. */
  private boolean drop(DefaultMutableTreeNode node, DefaultMutableTreeNode target) {
    for (int i = 0; i < tree.getRowCount(); i++) {
      tree.expandRow(i);
    }
    Point p = tree.getPathBounds(new javax.swing.tree.TreePath(target.getPath())).getLocation();
    p.translate(2, 2);
    boolean[] result = new boolean[2];
    Transferable data = new TransferableTreeNode(node);
    handler.drop(new DropTargetDropEvent(handler.dropTarget.getDropTargetContext(), p,
        DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
      public Transferable getTransferable() {
        return data;
      }

      public void acceptDrop(int action) {
      }

      public void rejectDrop() {
        result[1] = true;
      }
    });
    return !result[1];
  }

  @Test
  public void subtreeMovesOntoAFolderOrBeforeALeaf() {
    assertTrue(drop(folderA, folderB));
    assertSame(folderB, folderA.getParent());
    assertEquals(2, folderB.getChildCount());
    assertSame(a1, folderA.getChildAt(0));

    assertTrue(drop(b1, a1));
    assertSame(folderA, b1.getParent());
    assertEquals(0, folderA.getIndex(b1));
  }

  @Test
  public void dropIsCheckedLikeTheDragAndNeverIntoItsOwnSubtree() {
    assertTrue(drop(b1, a1));
    assertEquals("a leaf is checked through its parent, which takes the node", List.of("A"), checked);
    assertFalse(drop(folderA, root));

    assertFalse(drop(folderA, a1));
    assertSame(root, folderA.getParent());
    assertSame(folderA, a1.getParent());
  }
}
