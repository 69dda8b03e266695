package anl.gui.treeTable;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;

/**
 * A tree table node with a check box. The user object is one value for the tree column (a
 * String or component), or an array with one entry per column.
 */
public class DefaultMutableTreeTableNode implements MutableTreeTableNode {

	protected MutableTreeTableNode parent;
	protected Vector children = new Vector();
	protected Object userObject;
	protected TreeTableCheckBox checkBox = new TreeTableCheckBox();
	/** Room left for the tree's branch or leaf icon before the check box. */
	protected int checkBoxOffset = 20;

	public DefaultMutableTreeTableNode(Object userObject) {
		this.userObject = userObject;
	}

	public void add(MutableTreeTableNode newChild) {
		insert(newChild, newChild.getParent() == this ? getChildCount() - 1 : getChildCount());
	}

	public void insert(MutableTreeTableNode newChild, int childIndex) {
		newChild.removeFromParent();
		children.insertElementAt(newChild, childIndex);
		newChild.setParent(this);
	}

	public void remove(int childIndex) {
		MutableTreeTableNode child = (MutableTreeTableNode) children.remove(childIndex);
		child.setParent(null);
	}

	public void remove(MutableTreeTableNode aChild) {
		int index = getIndex(aChild);
		if (index != -1) remove(index);
	}

	public void removeFromParent() {
		if (parent != null) parent.remove(this);
	}

	public void setParent(MutableTreeTableNode newParent) {
		parent = newParent;
	}

	public TreeTableNode getParent() {
		return parent;
	}

	public Enumeration children() {
		return Collections.enumeration(children);
	}

	public TreeTableNode getChildAt(int index) {
		return (TreeTableNode) children.elementAt(index);
	}

	public int getChildCount() {
		return children.size();
	}

	public int getIndex(TreeTableNode node) {
		return children.indexOf(node);
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	public TreeTableCheckBox getCheckBox() {
		return checkBox;
	}

	public int getCheckBoxOffset() {
		return checkBoxOffset;
	}

	public void setCheckBoxOffset(int offset) {
		checkBoxOffset = offset;
	}

	public boolean isSelected() {
		return checkBox.isSelected();
	}

	/** Sets this node and every node below it. */
	public void setSelected(boolean newState) {
		checkBox.setSelected(newState);
		for (int i = 0; i < getChildCount(); i++) {
			((MutableTreeTableNode) getChildAt(i)).setSelected(newState);
		}
	}

	/** Each node above this one becomes selected exactly when all its children are. */
	public void recalcSelection() {
		for (TreeTableNode p = getParent(); p instanceof DefaultMutableTreeTableNode; p = p.getParent()) {
			DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) p;
			boolean all = true;
			for (int i = 0; i < node.getChildCount(); i++) {
				all &= ((MutableTreeTableNode) node.getChildAt(i)).isSelected();
			}
			node.checkBox.setSelected(all);
		}
	}

	public boolean anyChildrenSelected() {
		for (int i = 0; i < getChildCount(); i++) {
			if (((MutableTreeTableNode) getChildAt(i)).isSelected()) return true;
		}
		return false;
	}

	/** The tree column's text: the first entry of an array, a button's text, else the object. */
	public String toString() {
		Object o = userObject;
		if (o instanceof Object[]) o = ((Object[]) o).length > 0 ? ((Object[]) o)[0] : null;
		if (o instanceof AbstractButton) return ((AbstractButton) o).getText();
		return String.valueOf(o);
	}
}
