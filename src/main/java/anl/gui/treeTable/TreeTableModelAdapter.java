/*
 * Answers each table call from the tree: the row count is the JTree's visible row count, and each
 * cell call turns its row into the node on that tree row, then passes that node and the column to
 * the TreeTableModel. Column count, names and classes pass straight through.
 */
package anl.gui.treeTable;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The table model of a JTreeTable: one table row per visible row of the tree, so it changes as
 * the tree expands and collapses.
 */
public class TreeTableModelAdapter extends AbstractTableModel {

	protected JTree tree;
	protected TreeTableModel treeTableModel;

	public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
		this.tree = tree;
		this.treeTableModel = treeTableModel;
		// Rows below an expanded or collapsed node shift, so a full data change makes the table
		// read every row again.
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				fireTableDataChanged();
			}
		});
	}

	public int getColumnCount() {
		return treeTableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return treeTableModel.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return treeTableModel.getColumnClass(column);
	}

	public int getRowCount() {
		return tree.getRowCount();
	}

	/**
	 * Row must be a currently visible tree row, from 0 to getRowCount() - 1.
	 */
	protected Object nodeForRow(int row) {
		return tree.getPathForRow(row).getLastPathComponent();
	}

	public Object getValueAt(int row, int column) {
		return treeTableModel.getValueAt(nodeForRow(row), column);
	}

	public boolean isCellEditable(int row, int column) {
		return treeTableModel.isCellEditable(nodeForRow(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		treeTableModel.setValueAt(value, nodeForRow(row), column);
	}
}
