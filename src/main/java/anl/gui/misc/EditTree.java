/*
 * Base JTree for editable hierarchies, shown in its own scroll pane with an always-visible
 * vertical scrollbar and wrapped by an EditPanel that receives the tree and pane at construction.
 * Selection changes go to nodeSelected, and the EditListener actions doAddAction and
 * doDeleteAction pass the current selection path to addButtonPressed and deleteButtonPressed;
 * these hooks and the other action methods are empty here. Node changes go through treeModel, and
 * setRoot replaces that model. The tree prints itself through GeneralReport and swaps in a patched
 * tree UI on two specific Java versions.
 */
package anl.gui.misc;

import anl.GRIP.InfoContainer;
import anl.data.report.GeneralReport;
import anl.data.report.Reportable;
import anl.gui.panel.EditListener;
import anl.gui.panel.EditPanel;

import com.sun.java.swing.plaf.windows.WindowsTreeUI;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class EditTree extends JTree implements EditListener, Reportable {
  /**
   * Starts as the JTree default model; setRoot replaces it, and every node helper here works
   * through this field, so it must stay the model the tree displays.
   */
  public DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
  protected EditPanel panel;
  /**
   * Created during field initialisation, before the constructor body, which makes this tree its
   * view and then hands the pane to the EditPanel.
   */
  public JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

  public EditTree() {
    // Passes a null name and button position 2 on to the three-argument constructor.
    this(null);
  }


  public EditTree(String name) {
    this(name, 2);
  }


  public EditTree(String name, int buttonPosition) {
    scrollPane.getViewport().setView(this);
    scrollPane.setPreferredSize(new Dimension(400, 300));
    scrollPane.setMaximumSize(new Dimension(600, 600));
    scrollPane.setMinimumSize(new Dimension(400, 300));
    addTreeSelectionListener(new
                             TreeSelectionListener() {
                               public void valueChanged(TreeSelectionEvent e) {
                                 // getSelectionPath is null when the selection is cleared, so
                                 // nodeSelected can receive null; its boolean result is ignored
                                 // here.
                                 TreePath path = getSelectionPath();

                                 nodeSelected(path);
                               }
    });
    // Built last, once the scroll pane is sized and holds the tree; name and buttonPosition are
    // passed straight through.
    panel = new EditPanel(this, scrollPane, name, buttonPosition);
  }


  public void addButtonPressed(TreePath path) {
  }


  public void addNode(DefaultMutableTreeNode parentNode,
                      DefaultMutableTreeNode node) {
    // Appends node as the last child of parentNode; going through the model fires the insertion
    // event the view needs to show it.
    treeModel.insertNodeInto(node, parentNode, parentNode.getChildCount());
  }


  public void deleteButtonPressed(TreePath path) {
  }


  public void deleteNode(DefaultMutableTreeNode node) {
    // DefaultTreeModel throws IllegalArgumentException if node has no parent, so the root cannot
    // be removed this way.
    treeModel.removeNodeFromParent(node);
  }


  public void doAddAction() {
    // The path is null when nothing is selected, and addButtonPressed receives it unchanged.
    addButtonPressed(this.getSelectionPath());
  }


  public void doCopyAction() {
  }


  public void doDeleteAction() {
    deleteButtonPressed(this.getSelectionPath());
  }


  public void doDownAction() {
  }


  public void doEditAction() {
  }


  public void doUpAction() {
  }


  /**
   * Breadth-first walk from the root comparing user objects by identity (==), not equals; the
   * shallowest match is returned, or null if none matches.
   */
  public DefaultMutableTreeNode getNodeFromObject(Object object) {
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();

    for (Enumeration nodes = rootNode.breadthFirstEnumeration(); nodes.hasMoreElements(); ) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();

      if (node.getUserObject() == object) {
        return node;
      }
    }
    return null;
  }


  public static DefaultMutableTreeNode getNodeFromPath(TreePath path) {
    // Returns the last node on the path: a path root, A, B has count 3, so index 2, node B, is
    // returned.
    return getNodeFromPath(path, path.getPathCount() - 1);
  }


  /**
   * num counts from the root at 0; a value outside 0 to count-1 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static DefaultMutableTreeNode getNodeFromPath(TreePath path, int num) {
    Object[] treeNodes = path.getPath();

    return (DefaultMutableTreeNode) treeNodes[num];
  }


  public EditPanel getPanel() {
    return panel;
  }


  public static DefaultMutableTreeNode makeNode(Object object) {
    return new DefaultMutableTreeNode(object);
  }


  public boolean nodeSelected(TreePath path) {
    return true;
  }


  public void reload(DefaultMutableTreeNode node) {
    treeModel.reload(node);
  }


  /**
   * Adds to the current selection rather than replacing it.
   */
  public void select(DefaultMutableTreeNode[] node) {
    TreePath[] paths = new TreePath[node.length];

    for (int i = 0; i < node.length; i++) {
      paths[i] = new TreePath(node[i].getPath());
    }
    addSelectionPaths(paths);
  }


  public void select(DefaultMutableTreeNode node) {
    addSelectionPath(new TreePath(node.getPath()));
  }


  public void setRoot(DefaultMutableTreeNode root) {
    // Both the field and the tree get the new model, so later addNode, deleteNode and
    // getNodeFromObject calls act on the new root.
    treeModel = new DefaultTreeModel(root);
    setModel(treeModel);
  }


  public void showNode(DefaultMutableTreeNode node) {
    // The node is expanded first so its children exist as rows, then scrolled into view.
    expandPath(new TreePath(node.getPath()));
    scrollPathToVisible(new TreePath(node.getPath()));
  }


  /* implementation of Reportable */
  public InfoContainer addReport(InfoContainer container) {
    // Appends this tree's printout to the given container and returns what GeneralReport returns.
    return GeneralReport.printTree(this, container, false);
  }


  public void report(boolean displayIt) {
    // The heading comes from getReportTitle, so overriding that method changes the report's title.
    GeneralReport.printTree(this, getReportTitle(), null, displayIt);
  }


  public String getReportTitle() {
    return "Edit Tree";
  }


  public void fixJTreeBehaviors() {
    // After this call only one node can be selected at a time. Control plus space and the arrow
    // keys are then bound in the tree's input map to its named actions for toggling, moving to the
    // previous or next row, and moving to parent or child.
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    KeyStroke ksCtrlSpace = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,
        InputEvent.CTRL_MASK, false);
    KeyStroke ksCtrlUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP,
        InputEvent.CTRL_MASK, false);
    KeyStroke ksCtrlDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
        InputEvent.CTRL_MASK, false);
    KeyStroke ksCtrlLeft = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
        InputEvent.CTRL_MASK, false);
    KeyStroke ksCtrlRight = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
        InputEvent.CTRL_MASK, false);

    getInputMap().put(ksCtrlSpace, "toggleSelectionPreserveAnchor");
    getInputMap().put(ksCtrlUp, "selectPrevious");
    getInputMap().put(ksCtrlDown, "selectNext");
    getInputMap().put(ksCtrlLeft, "selectParent");
    getInputMap().put(ksCtrlRight, "selectChild");
  }


  public void setUI(TreeUI ui) {
    // The replacement applies only when the installed UI is a WindowsTreeUI and java.version is
    // exactly one of the two listed strings; every other UI is installed unchanged.
    if (ui instanceof com.sun.java.swing.plaf.windows.WindowsTreeUI
        && (System.getProperty("java.version").equals("1.4.2")
            || System.getProperty("java.version").equals("1.4.2_03")))
      ui = new EditTree.FixedWindowsTreeUI();
    super.setUI(ui);
  }


  /**
   * Basic tree UI that draws cells with the Windows cell renderer and does its own scrolling of
   * row ranges into view.
   */
  private static class FixedWindowsTreeUI extends BasicTreeUI {
    protected void ensureRowsAreVisible(int beginRow, int endRow) {
      // Does nothing for a null tree, a negative start row, or an end row past the last row.
      if (tree != null && beginRow >= 0 && endRow < getRowCount(tree)) {
        Rectangle visRect = tree.getVisibleRect();
        if (beginRow != endRow) {
          Rectangle beginRect = getPathBounds(tree, getPathForRow(tree, beginRow));
          Rectangle testRect = beginRect;
          int beginY = beginRect.y;
          // Rows after beginRow are scanned until one ends below beginY plus the viewport height,
          // and setting counter to endRow stops the loop. With a 100-pixel viewport and 20-pixel
          // rows from y=0, row 5 ends at 120, which is past 100, so the rectangle scrolled to runs
          // from 0 to 120.
          int maxY = beginY + visRect.height;
          for (int counter = beginRow + 1; counter <= endRow; counter++) {
            testRect = getPathBounds(tree, getPathForRow(tree, counter));
            if (testRect.y + testRect.height > maxY)
              counter = endRow;
          }
          tree.scrollRectToVisible(new Rectangle(visRect.x, beginY, 1,
                                                 testRect.y + testRect.height - beginY));
        } else {
          Rectangle scrollBounds = getPathBounds(tree, getPathForRow(tree, beginRow));
          // For a single row the bounds take the visible x and width, so only the vertical
          // position changes.
          if (scrollBounds != null) {
            scrollBounds.x = visRect.x;
            scrollBounds.width = visRect.width;
            tree.scrollRectToVisible(scrollBounds);
          }
        }
      }
    }


    protected TreeCellRenderer createDefaultCellRenderer() {
      // WindowsTreeCellRenderer is an inner class, so a WindowsTreeUI instance is needed to create
      // it.
      WindowsTreeUI ui = new WindowsTreeUI();
      return ui.new WindowsTreeCellRenderer();
    }
  }
}
