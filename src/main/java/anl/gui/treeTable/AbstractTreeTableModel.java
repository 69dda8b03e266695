package anl.gui.treeTable;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of the tree table models: keeps the root and the tree model listeners. Subclasses supply
 * the children, the columns and the cell values.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

	protected Object root;
	protected EventListenerList listenerList = new EventListenerList();

	public AbstractTreeTableModel(Object root) {
		this.root = root;
	}

	public Object getRoot() {
		return root;
	}

	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	/** -1 when child is not a child of parent, or either is null. */
	public int getIndexOfChild(Object parent, Object child) {
		if (parent == null || child == null) return -1;
		for (int i = 0; i < getChildCount(parent); i++) {
			if (getChild(parent, i).equals(child)) return i;
		}
		return -1;
	}

	/** Paths are not edited through the tree. */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	public Class getColumnClass(int column) {
		return Object.class;
	}

	/** Spreadsheet style names: A, B, ... Z, AA, AB ... */
	public String getColumnName(int column) {
		String result = "";
		for (; column >= 0; column = column / 26 - 1) {
			result = (char) ('A' + column % 26) + result;
		}
		return result;
	}

	/**
	 * The tree column and the widget (component) columns take clicks, so they count as editable;
	 * other columns do not.
	 */
	public boolean isCellEditable(Object node, int column) {
		Class c = getColumnClass(column);
		return c == TreeTableModel.class || (c != null && JComponent.class.isAssignableFrom(c));
	}
}
