/*
 * Tests DragDropTreeHandler with real mouse drags made by java.awt.Robot over a visible frame.
 * setUp builds a root with folders A and B, each holding one leaf, and wires a validator that
 * refuses root both as source and as target and records every target it is asked about. It also
 * listens on the default DragSource for the end of each drag and collects uncaught exceptions, so
 * a failing drop shows as an error. tearDown removes the global listener and restores the previous
 * handler. One test instead drives DragDropMouseEventTreeHandler with synthetic events on the
 * event dispatch thread.
 */
package anl.gui.tree.dragDrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drags with the mouse, so the drops run through the toolkit's own drag and drop. */
public class DragDropTreeHandlerTest {
  DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
  DefaultMutableTreeNode folderA = new DefaultMutableTreeNode("A");
  DefaultMutableTreeNode folderB = new DefaultMutableTreeNode("B");
  DefaultMutableTreeNode a1 = new DefaultMutableTreeNode("a1");
  DefaultMutableTreeNode b1 = new DefaultMutableTreeNode("b1");
  JTree tree;
  JFrame frame = new JFrame("Tree");
  List<String> checked = new ArrayList<String>();
  /**
   * Capacity one: each drag posts its drop result here, and drag waits up to five seconds for it.
   */
  BlockingQueue<Boolean> ends = new ArrayBlockingQueue<Boolean>(1);
  List<Throwable> thrown = new ArrayList<Throwable>();
  /**
   * The handler in place before the test; the default handler is global to the JVM, so tearDown
   * puts this one back.
   */
  Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
  /**
   * Registered on the shared default DragSource and removed in tearDown, so it does not hear later
   * tests' drags.
   */
  DragSourceAdapter endListener = new DragSourceAdapter() {
    public void dragDropEnd(DragSourceDropEvent e) {
      ends.add(e.getDropSuccess());
    }
  };

  @Before
  public void setUp() throws Exception {
    root.add(folderA);
    root.add(folderB);
    folderA.add(a1);
    folderB.add(b1);
    tree = new JTree(new DefaultTreeModel(root));
    DragDropTreeHandler.addDragDropToTree(tree, new DragDropSourceTargetValidator() {
      public boolean isValidDragSource(DefaultMutableTreeNode node) {
        return node != root;
      }

      public boolean isValidDropTarget(DefaultMutableTreeNode target, DefaultMutableTreeNode source) {
        // Records every target the handler asks about, so a test can see which node a drop was
        // checked against.
        checked.add(target.toString());
        return target != root;
      }
    });
    DragSource.getDefaultDragSource().addDragSourceListener(endListener);
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      public void uncaughtException(Thread t, Throwable e) {
        thrown.add(e);
      }
    });
    frame.add(tree);
    frame.setBounds(100, 100, 200, 200);
    frame.setVisible(true);
  }

  @After
  public void tearDown() {
    Thread.setDefaultUncaughtExceptionHandler(before);
    DragSource.getDefaultDragSource().removeDragSourceListener(endListener);
    frame.dispose();
  }

  /** Drags the node's row onto the target's row with the mouse; true when the drop succeeded. */
  private boolean drag(DefaultMutableTreeNode node, DefaultMutableTreeNode target) throws Exception {
    final Point[] at = new Point[2];
    final DefaultMutableTreeNode[] nodes = {node, target};
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      // Expanding every row makes the leaf rows visible so they have bounds; getRowCount is reread
      // on each pass, so rows revealed during the loop are expanded as well.
      for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
      for (int i = 0; i < 2; i++) {
        Rectangle r = tree.getPathBounds(new TreePath(nodes[i].getPath()));
        // Aims 5 pixels into the row at its vertical middle, then converts that point to screen
        // coordinates for the Robot.
        at[i] = new Point(r.x + 5, r.y + r.height / 2);
        SwingUtilities.convertPointToScreen(at[i], tree);
      }
    } });
    Robot robot = new Robot();
    // A 20 ms pause after each Robot action gives the toolkit time to recognise the drag gesture.
    robot.setAutoDelay(20);
    robot.waitForIdle();
    robot.mouseMove(at[0].x, at[0].y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    // Moves in 20 steps with a 10-pixel rightward offset on all but the last, so the pointer moves
    // sideways even when both rows start at the same x; for example, with both x at 120, steps 1
    // to 19 use 130 and step 20 lands on 120.
    for (int i = 1; i <= 20; i++)
      robot.mouseMove(at[0].x + (at[1].x - at[0].x) * i / 20 + (i < 20 ? 10 : 0), at[0].y + (at[1].y - at[0].y) * i / 20);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    // null means no dragDropEnd arrived within five seconds.
    Boolean success = ends.poll(5, TimeUnit.SECONDS);
    assertTrue("the drag ended", success != null);
    robot.waitForIdle();
    // Checked after waitForIdle, so exceptions thrown while the drop is handled are already
    // collected.
    assertEquals("the drop threw nothing", new ArrayList<Throwable>(), thrown);
    return success;
  }

  @Test
  public void subtreeMovesOntoAFolderOrBeforeALeaf() throws Exception {
    // Dropping folder A on folder B makes A B's second child and keeps a1 under A.
    assertTrue(drag(folderA, folderB));
    assertSame(folderB, folderA.getParent());
    assertEquals(2, folderB.getChildCount());
    assertSame(a1, folderA.getChildAt(0));

    // Dropping leaf b1 on leaf a1 moves b1 into a1's folder, at index 0, ahead of a1.
    assertTrue(drag(b1, a1));
    assertSame(folderA, b1.getParent());
    assertEquals(0, folderA.getIndex(b1));
  }

  @Test
  public void mouseHandlerForgetsAClickedNodeBeforeTheNextDrag() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // A second tree over the same root, whose validator accepts every target, so only the source
      // check can stop a drag.
      JTree plain = new JTree(new DefaultTreeModel(root));
      DragDropMouseEventTreeHandler.addDragDropToTree(plain, new DragDropSourceTargetValidator() {
        public boolean isValidDragSource(DefaultMutableTreeNode node) {
          return node != root;
        }

        public boolean isValidDropTarget(DefaultMutableTreeNode target, DefaultMutableTreeNode source) {
          return true;
        }
      });
      plain.expandRow(1);
      Rectangle atA1 = plain.getPathBounds(new TreePath(a1.getPath()));
      Rectangle atRoot = plain.getRowBounds(0), atB = plain.getPathBounds(new TreePath(folderB.getPath()));
      // a click on a1, then a drag that starts on the refused root and ends on B
      mouse(plain, MouseEvent.MOUSE_PRESSED, atA1);
      mouse(plain, MouseEvent.MOUSE_RELEASED, atA1);
      // After a plain click on a1, the next drag starts on root, which the validator refuses, and
      // ends on B.
      mouse(plain, MouseEvent.MOUSE_PRESSED, atRoot);
      mouse(plain, MouseEvent.MOUSE_DRAGGED, atB);
      mouse(plain, MouseEvent.MOUSE_RELEASED, atB);
    });
    // a1 is still under A, so the earlier click did not carry into the refused drag.
    assertSame(folderA, a1.getParent());
  }

  private static void mouse(JTree tree, int id, Rectangle r) {
    tree.dispatchEvent(new MouseEvent(tree, id, 0, InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  public void aDropIntoItsOwnSubtreeOrOntoARefusedTargetEndsUnmoved() throws Exception {
    // Dropping A into its own subtree, onto a1, fails.
    assertFalse(drag(folderA, a1));
    assertEquals("a leaf is checked through its parent", "A", checked.get(checked.size() - 1));
    // Dropping B onto root is refused by the validator; afterwards every node keeps its parent.
    assertFalse(drag(folderB, root));
    assertSame(root, folderA.getParent());
    assertSame(folderA, a1.getParent());
  }
}
