package anl.gui.treeTable;

import javax.swing.JCheckBox;

	/**
	 * A tree table node that can change its position in a JTreeTable, can
	 * refer to a parent node, and can hold a user object.
	 *
	 * @see DefaultMutableTreeTableNode
	 */
	 
	public interface MutableTreeTableNode extends TreeTableNode {

		/**
		 * Interrogates a notes child nodes to determine if any of the direct children are selected.  This
		 * has a negative impact on performance, so use sparingly!
		 * @return boolean true if any of the direct children of this node are selected.
		 */
		public boolean anyChildrenSelected();

		/**
		 * Painted by DefaultTreeTableCellRenderer next to the node. Together with isSelected and
		 * anyChildrenSelected, it decides whether the partial fill is drawn.
		 */
		public JCheckBox getCheckBox();

		/**
		 * Horizontal distance from the row's left edge to the checkbox. The renderer sets it to 0
		 * when the branch or leaf icon is absent.
		 */
		public int getCheckBoxOffset();

		/**
		 * Returns the user object stored in this node.
		 */
		public Object getUserObject();

		/**
		 * Adds <code>newChild</code> to this node at the specified index.
		 * Use this method to change a node's position within the tree or
		 * to add a new node.
		 * @param newChild new tree node to insert
		 * @param childIndex index in the array for the new element
		 */
		public void insert(MutableTreeTableNode newChild, int childIndex);

		/**
		 * Returns true if this node is selected.
		 */
		public boolean isSelected();
		
		public void recalcSelection();

		/**
		 * Removes the child at the given index from this node.
		 */
		public void remove(int childIndex);

		/**
		 * Removes a specified node, if it is a child of this node. When <code>aChild</code>
		 * is not a child of this node, nothing happens.
		 * This method sets the parent of <code>aChild</code> to null.
		 * Renumbers the remaining child nodes.
		 *
		 * @param aChild node to remove
		 */
		public void remove(MutableTreeTableNode aChild);

		/**
		 * Removes the subtree rooted at this node from the tree,
		 * giving this node a null parent.
		 * Does nothing if this node is the root of its tree.
		 */
		public void removeFromParent();

		/**
		 * Sets the parent of this node. This method does not alter the
		 * sibling list of <code>newParent</code>.
		 * @param newParent the parent node for the this node.
		 * @see #insert
		 * @see #remove(MutableTreeTableNode)
		 * @see TreeTableNode#getParent()
		 */
		public void setParent(MutableTreeTableNode newParent);

		/**
		 * Determines if the underlying checkbox referenced by this node
		 * is to be selected (true) or not selected(false).
		 * @param newState the new state
		 */
		public void setSelected(boolean newState);

		/**
		 * Sets the user object for this node to <code>userObject</code>.
		 */
		public void setUserObject(Object userObject);

	}
