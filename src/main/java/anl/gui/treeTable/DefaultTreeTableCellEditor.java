package anl.gui.treeTable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

/**
 * Editor of a JTreeTable. Clicks in the tree column go to the tree (expand and collapse) or to
 * the node's check box, and never start editing. In the other columns the live component the
 * renderer shows for the cell is the editor, so clicks reach the widget.
 */
public class DefaultTreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	protected JTreeTable treeTable;
	/** The component being edited; null for the tree column. */
	protected Component component;
	protected int column = -1;

	public DefaultTreeTableCellEditor(JTreeTable treeTable) {
		this.treeTable = treeTable;
	}

	public Component getComponent() {
		return component;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		this.column = column;
		component = isTreeColumn(column) ? null : ((DefaultTreeTableCellRenderer) treeTable.getTree())
			.getTableCellRendererComponent(table, value, isSelected, true, row, column);
		return component;
	}

	public Object getCellEditorValue() {
		return component;
	}

	private boolean isTreeColumn(int column) {
		return treeTable.getColumnClass(column) == TreeTableModel.class;
	}

	public boolean isCellEditable(EventObject e) {
		if (!(e instanceof MouseEvent)) return !isTreeColumn(column);
		MouseEvent me = (MouseEvent) e;
		int row = treeTable.rowAtPoint(me.getPoint());
		int column = treeTable.columnAtPoint(me.getPoint());
		if (row < 0 || column < 0) return false;
		if (!isTreeColumn(column)) return true;

		JTree tree = treeTable.getTree();
		int x = me.getX() - treeTable.getCellRect(row, column, true).x;
		TreePath path = tree.getPathForRow(row);
		Rectangle r = tree.getRowBounds(row);
		if (path != null && r != null && path.getLastPathComponent() instanceof MutableTreeTableNode) {
			MutableTreeTableNode node = (MutableTreeTableNode) path.getLastPathComponent();
			int boxX = r.x + node.getCheckBoxOffset();
			if (x >= boxX && x < boxX + node.getCheckBox().getWidth()) {
				if (me.getID() == MouseEvent.MOUSE_PRESSED) {
					node.setSelected(!node.isSelected());
					node.recalcSelection();
					treeTable.checkboxChanged(node);
					treeTable.repaint();
				}
				return false;
			}
		}
		tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiers(), x,
			me.getY(), me.getClickCount(), me.isPopupTrigger()));
		return false;
	}
}
