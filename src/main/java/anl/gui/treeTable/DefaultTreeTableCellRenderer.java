package anl.gui.treeTable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * A JTree that serves as the table's cell renderer. For column 0 it returns itself, painted
 * shifted so that only the requested row shows. For other columns it returns the component stored
 * in that row's value.
 */
public class DefaultTreeTableCellRenderer extends JTree implements TableCellRenderer {

	/**
	 * Reference to the main tree table object
	 */
	protected JTreeTable treeTable = null;

	/**
	 * current row being processed, only valid during paint
	 */
	protected int visibleRow;
	/**
	 * current column being processed, only valid during paint
	 */
	protected int visibleColumn;

	
	
	/**
	 * label to use when no cell renderer/data is available. 
	 */
	private JLabel nullLabel = new JLabel("");

	
	/**
	 * Set in convertValueToText and read in paint. It is null when the rendered value is not a
	 * DefaultMutableTreeTableNode, and then paint draws no checkbox.
	 */
	MutableTreeTableNode currentNode = null;
	
	/**
	 * Constructs a new cell renderer
	 */
	public DefaultTreeTableCellRenderer() {
	}

	/**
	 * Constructs a new tree cell renderer 
	 * @param newModel TreeModel
	 * @param tree JTreeTable
	 */
	public DefaultTreeTableCellRenderer(TreeModel newModel,JTreeTable tree) {
		super(newModel);
		treeTable = tree;
	}

	public String convertValueToText(Object _value, boolean selected,
									 boolean expanded, boolean leaf, int row,
									 boolean hasFocus) {

		// The original node is kept because the fallback call below needs it, not the extracted
		// cell value.
		Object value = _value;
		if (value instanceof DefaultMutableTreeTableNode) {
			currentNode = (MutableTreeTableNode)value;
			value = ((DefaultMutableTreeTableNode)value).getUserObject();
		} else {
			currentNode = null;
		}
		
		// Array and List user objects hold one entry per column, indexed by visibleColumn. A
		// missing entry shows as empty text, e.g. {"violet", b2} in column 2 gives "".
		if (value.getClass().isArray()) {
			Object[] a = (Object[])value;
			if (a.length <= visibleColumn) {
				value = "";
			} else {
				value = a[visibleColumn];
			}
		} else if (value instanceof List) {
			List l = (List) value;
			if (l.size() <= visibleColumn) {
				value = "";
			} else {
				value = l.get(visibleColumn);
			}
		}
				
		// Only strings are shown as they are; other cell values fall back to JTree's text for the
		// whole original node.
		String str;
		if (value instanceof String)
			str = value.toString();
		else
			str = super.convertValueToText(_value, selected, expanded, leaf, row, hasFocus);

		// default is to add a few spaces before the branches
		// is yet another hack... JTree does not expose a way to override the
		// location of the expand/collapse/leaf icons 
		if (visibleColumn == 0)
			return "     " + str;

		// other columns are left justified
		return str;
	}


	/**
	 * Returns the component used for drawing the cell.  This method is
	 * used to configure the renderer appropriately before drawing.
	 *
	 * @param	table		the <code>JTable</code> that is asking the
	 *				renderer to draw; can be <code>null</code>
	 * @param	value		the value of the cell to be rendered.  It is
	 *				up to the specific renderer to interpret
	 *				and draw the value.  For example, if
	 *				<code>value</code>
	 *				is the string "true", it could be rendered as a
	 *				string or it could be rendered as a check
	 *				box that is checked.  <code>null</code> is a
	 *				valid value
	 * @param	isSelected	is the cell selected
	 * @param	hasFocus	the cell has focus
	 * @param	row		the row of the cell to render
	 * @param	column 		the column of the cell to render
	 *
	 * @return	the <code>Component</code> under the event location
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus, int row, int column) {

		// Kept for convertValueToText and paint, which the tree calls later without a row or
		// column.
		visibleRow = row;
		visibleColumn = column;
		
		// the component to render is the JTree itself.. BUT in the event that
		// we're rendering the tree component for a column greater than 0 
		// (other then the first column), we return a label instead.  
		if (column > 0) {
			
			// Same per-column indexing as convertValueToText, except that a missing entry returns
			// the shared empty label.
			if (value.getClass().isArray()) {
				Object[] a = (Object[]) value;
				if (a.length <= column) {
					return nullLabel;
				} else {
					value = a[column];
				}
			} else if (value instanceof List) {
				List l = (List) value;
				if (l.size() <= column) {
					return nullLabel;
				} else {
					value = l.get(column);
				}
			} else if (column != 1) {
				// all columns  except the first one (column==1) have a uniform value
				value = nullLabel;
			}
			
			// Only Components can be handed back as the renderer; any other value shows the empty
			// label.
			if (value instanceof Component) {
				return (Component) value;	
			} else {
				return nullLabel;
			}
		} else {
			return this;
		}
	}

	public void paint(Graphics g) {
		try {
			// A failure here, such as another node or cell renderer class, only skips the offset
			// reset; painting still goes on.
			DefaultMutableTreeTableNode n = (DefaultMutableTreeTableNode) currentNode;
			
			if (n != null) {
				if (n.getChildCount() > 0) {
					// without a branch icon the checkbox needs no offset
					if (((DefaultTreeCellRenderer) cellRenderer).getClosedIcon() == null) {
						n.setCheckBoxOffset(0);
					}

					if (((DefaultTreeCellRenderer) cellRenderer).getOpenIcon() == null) {
						n.setCheckBoxOffset(0);
					}

				} else if (((DefaultTreeCellRenderer) cellRenderer).getLeafIcon() == null) {
					n.setCheckBoxOffset(0);
				}
			}
		} catch (Throwable ignore) {
		}
		
		// The tree is as tall as the table (see setBounds). Shifting up by row times row height
		// puts this row at the cell's origin, e.g. row 3 at height 16 shifts by -48.
		g.translate(0,-visibleRow * getRowHeight());
		super.paint(g);
		
		// grab the node for the visible location
		if (currentNode == null) {
			// this occurres when the node being rendered is not a treeTableNode.. i.e. when
			// a custom cell data object is being rendered within a cell.  Return
			// and be mindful that the "currentNode" needs to be reset to null
			// in convertValueToText().
			return;
		}
		
		// Centres the checkbox vertically in the row: y 48 and height 16 give cy 56, so a 12 pixel
		// box is drawn from 50.
		Rectangle r = treeTable.getTree().getRowBounds(visibleRow);
		int cy = r.y + r.height / 2;
		
		TreeTableCheckBox cb = (TreeTableCheckBox) currentNode.getCheckBox();
		
		
		g.translate(r.x + currentNode.getCheckBoxOffset(), (int) (cy - cb.getSize().getHeight() / 2));
		cb.getUI().paint(g, cb);
		// Partial state: the node is unselected but a direct child is selected, so the box gets a
		// fill in the toggle select colour.
		if (!currentNode.isSelected() && currentNode.anyChildrenSelected()) {
			g.setColor(UIManager.getColor("ToggleButton.select"));
			g.fillRect(2, 1, cb.getSize().width - 2, cb.getSize().height - 2);
		}
		
		remove(cb);
	}

	/**
	 * Overridden to keep the tree at the same size as the JTable component.
	 * @param x int
	 * @param y int
	 * @param w int
	 * @param h int
	 */
	public void setBounds(int x, int y, int w, int h) {
		// Ignores the requested y and height so the tree always spans the whole table, which the
		// translation in paint relies on.
		super.setBounds(x, 0, w, treeTable.getHeight());
	}

	/**
	 * Overridden to update the JTreeTable's row height when it is different
	 * than the that of the <code>treeTable</code>
	 * @param rowHeight int
	 */
	public void setRowHeight(int rowHeight) {

		// Non-positive heights are ignored. The table is updated only when its height differs, so
		// this and JTreeTable.setRowHeight stop after one round.
		if (rowHeight > 0) {
			super.setRowHeight(rowHeight);
			if (treeTable != null && treeTable.getRowHeight() != rowHeight) {
				treeTable.setRowHeight(getRowHeight());
			}
		}
	}

	public void updateUI() {
		super.updateUI();

		// make sure there is a default tree cell renderer
		// it is a JTree in disguise
		TreeCellRenderer tcr = getCellRenderer();
		if (tcr instanceof DefaultTreeCellRenderer) {
			DefaultTreeCellRenderer dtcr = ((DefaultTreeCellRenderer) tcr);
			dtcr.updateUI();

			// This reaches only the last rendered node; JTreeTable.updateUI walks every node's
			// checkbox.
			if (currentNode != null) {
				currentNode.getCheckBox().updateUI();
			}

			// Uses the table's selection colours so a selected tree cell matches the rest of its
			// row.
			dtcr.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
			dtcr.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
		}
	}
}
