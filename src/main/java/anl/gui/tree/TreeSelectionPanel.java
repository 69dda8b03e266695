package anl.gui.tree;

import javax.swing.tree.TreePath;

/**
 * 
 * <!-- TreeSelectionPanel --> <b>Overview:</b><br>
 * <p>
 * This interface defines the reporting structure of the TreeSelectionPanel interface for
 * selection and expansion of tree nodes.<br>
 */
public interface TreeSelectionPanel  {

	/**
	 * NavigationTree passes the path from the selection event.
	 */
	void treeNodeSelected(TreePath path);
	  
	void treeNodeCollapsed(TreePath path);
  
	void treeNodeExpanded(TreePath path);
}
