/*
 * Gives a tree table node's parent, its children and the index of each child.
 */
package anl.gui.treeTable;

import java.util.Enumeration;

public interface TreeTableNode {
  public Enumeration children();
  public TreeTableNode getChildAt(int index);
  public int getChildCount();
  public int getIndex(TreeTableNode node);
  public TreeTableNode getParent();
}
