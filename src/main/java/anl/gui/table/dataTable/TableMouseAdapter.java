/*
 * Handles mouse-driven selection for a JTable. Header clicks go through selectColumn, which
 * selects a column with all rows and then passes the event on through fireColumnSelected. Cell
 * clicks and programmatic calls go through selectCells, selectCellOrRow and deSelectCell, which
 * keep one selected column and add or remove rows. These methods snapshot the selected rows in
 * oldSelRows, and checkIfSelectedAlready uses that snapshot to decide between selecting and
 * deselecting. When frontColumns is 0, a click in column 0 selects the whole row and mirrors it to
 * the scroll table of an ExternalDataTableModel; this and the partner helpers cast tableView to
 * DataTable.
 */
package anl.gui.table.dataTable;

import anl.gui.table.dataTable.tableFilter.TableState;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableMouseAdapter extends MouseAdapter
{
	protected JTable tableView = null;

	/**
	 * Selected row indices as of the last snapshot; while null, checkIfSelectedAlready reports
	 * false and deSelectCell changes no rows.
	 */
	int[] oldSelRows = null;
	/**
	 * Together with added, records the last header column toggled and whether it was added, so a
	 * Ctrl-click with an empty column selection on the column just added is ignored.
	 */
	int lastColumn = -1;
	boolean added = false;

	protected Component dispatchComponent;
	protected boolean   selectedOnPress;
	
	/*
	 * front columns of the table -> belonging to the dataTable data
	 */
	private int frontColumns = 0;

	public TableMouseAdapter()
	{

	}
	
	public TableMouseAdapter(JTable _tableView)
	{
		setTableView(_tableView);
	}

	public void setTableView(JTable _tableView)
	{
		this.tableView = _tableView;
	}

	/**
	 * Shift-clicks change nothing but are still forwarded. A plain click selects only this column
	 * with every row. A Ctrl-click removes an already selected column and clears all rows, or adds
	 * the column with every row only when no column is selected. The row-count checks skip the
	 * interval 0..-1 that an empty table would give.
	 */
	@SuppressWarnings("deprecation")
	public void selectColumn(MouseEvent e)
	{
		JTableHeader header = tableView.getTableHeader();

		TableColumnModel columns = header.getColumnModel();
		if (!columns.getColumnSelectionAllowed())
		{
			return;
		}
		int column = header.columnAtPoint(e.getPoint());
		if (column == -1)
		{
			return;
		}

		int count = tableView.getRowCount();
		ListSelectionModel selection = columns.getSelectionModel();
		if (!e.isShiftDown())
		{
			if (e.isControlDown())
			{
				if (selection.isSelectedIndex(column))
				{
					selection.removeSelectionInterval(column, column);
					if (count != 0)
					{
						tableView.removeRowSelectionInterval(0, count - 1);
					}
					lastColumn = column;
					added = false;
				} else
					if (selection.isSelectionEmpty() && !(lastColumn == column && added))
					{
						if (count != 0)
						{
							tableView.setRowSelectionInterval(0, count - 1);
						}
						selection.addSelectionInterval(column, column);
						lastColumn = column;
						added = true;
					}
			} else
			{
				if (count != 0)
				{
					tableView.setRowSelectionInterval(0, count - 1);
				}
				selection.setSelectionInterval(column, column);
				lastColumn = column;
				added = true;
			}
		}
		fireColumnSelected(e);
	}

	/**
	 * Forwards the event to every mouse listener on the table: DataTable.MyTableMouseAdapter
	 * listeners get the current row selection as their snapshot, and TableState listeners receive
	 * it as mouseReleased.
	 */
	public void fireColumnSelected(MouseEvent e)
	{
		MouseListener ml = null;
		MouseListener[] mla = tableView.getMouseListeners();
		
		for (int i = 0; i < mla.length; i++)
		{
			ml = mla[i];
			if (ml != null)
			{
				if (ml instanceof DataTable.MyTableMouseAdapter)
				{
					((TableMouseAdapter) ml).setOldSelRows(tableView.getSelectedRows());
				}
				if (ml instanceof TableState)
				{
					((TableState) ml).mouseReleased(e);
				}
			}
		}
	}

	/**
	 * Works with the view column index, because the model index is replaced whenever it differs.
	 * The column counts as changed when no column is selected, when a single selected column
	 * differs, or when several are selected and frontColumns is above 0. Ctrl-click on the same
	 * column toggles the clicked row. For example, with column 2 selected and oldSelRows {3,5},
	 * Ctrl-clicking row 5 in column 2 leaves only row 3. Without Ctrl, the row selection becomes
	 * just the clicked row.
	 */
	public void selectCells(MouseEvent e)
	{
		boolean colChanged = false;
		boolean tableChange = false;
		
		boolean rowSelection = false;
		boolean ctrlDown = e.isControlDown();
		boolean shiftDown = e.isShiftDown();
		boolean rowSelectionBefore = false;

		JTableHeader header = tableView.getTableHeader();

		TableColumnModel columnModel = header.getColumnModel();

		if (!columnModel.getColumnSelectionAllowed())
		{
			return;
		}
		int viewColumn = columnModel.getColumnIndexAtX(e.getX());
		int column = tableView.convertColumnIndexToModel(viewColumn);
		
		if (viewColumn != column)
		{
			column = viewColumn;
		}
		if (column == -1)
		{
			return;
		}
		
		if( frontColumns == 0 && column == 0) rowSelection = true;

		int[] selRows = tableView.getSelectedRows();
		int[] selCols = tableView.getSelectedColumns();

		if (selCols.length == 0)
		{
			tableChange = true;
			colChanged = true;
		}
		if (selCols.length > 1)
		{
			rowSelectionBefore = true;
			if( frontColumns > 0)
			{
				tableChange = true;
				colChanged = true;
			}
		}
		if (selCols.length == 1)
		{
			if (selCols[0] != column)
			{
				colChanged = true;
			}
		}

		int currRow = tableView.rowAtPoint(e.getPoint());

		if (ctrlDown)
		{
			if (checkIfSelectedAlready(currRow))
			{
				if (!colChanged)
				{
					// Rebuilds the row selection without the clicked row; if it was the only row,
					// the column selection is cleared too.
					tableView.removeRowSelectionInterval(0, tableView.getRowCount() - 1);
					if (selRows.length != 1)
					{
						for (int z = 0; z < selRows.length; z++)
						{
							if (selRows[z] != currRow)
							{
								tableView.addRowSelectionInterval(selRows[z], selRows[z]);
							}
						}
					} else
					{
						tableView.removeColumnSelectionInterval(0, tableView.getColumnCount() - 1);
					}
					if( frontColumns == 0 && column == 0)
						deSelectScrollableTableRow(currRow, ctrlDown, shiftDown);
				}
			}
			else
			{
				if (!colChanged)
				{
					tableView.addRowSelectionInterval(currRow, currRow);
					if( frontColumns == 0 && column == 0)
						selectScrollableTableRow(currRow, ctrlDown, shiftDown);
				}
			}
			// Refreshes the snapshot even when a changed column left the selection untouched.
			oldSelRows = tableView.getSelectedRows();
			return;
		}

		if(rowSelection)
			selectScrollableTableRow(currRow, ctrlDown, shiftDown);
		
		columnModel.getSelectionModel();
		int numCols = tableView.getColumnCount();
		// Clears the column selection first so only the new column, or all columns for a row
		// click, stays selected.
		tableView.removeColumnSelectionInterval(0, numCols - 1);
		if( rowSelection )
			tableView.setColumnSelectionInterval(0, numCols - 1);
		else
			tableView.setColumnSelectionInterval(column, column);
		// Both branches end with only the clicked row selected.
		if (!colChanged)
		{
			if (selRows.length != 0)
			{
				tableView.removeRowSelectionInterval(0, tableView.getRowCount() - 1);
				tableView.addRowSelectionInterval(currRow, currRow);
			} else
			{
				tableView.addRowSelectionInterval(currRow, currRow);
			}
		} else
		{
			tableView.removeRowSelectionInterval(0, tableView.getRowCount() - 1);
			tableView.addRowSelectionInterval(currRow, currRow);
		}

		oldSelRows = tableView.getSelectedRows();
	}
	
	/**
	 * Selects a cell programmatically, as a click without modifier keys would.
	 */
	public boolean selectCell( int row, int col)
	{
		return selectCellOrRow( row, col, false, false);
	}
	
	/**
	 * If the row is in the snapshot, only the column selection changes, and a negative col selects
	 * every column. Otherwise, a negative col clears the rows unless a modifier is held. A
	 * different selected column also clears the rows. With no column selected, the partner table's
	 * selection is removed first. The row is then added and the snapshot refreshed. Both paths
	 * return true.
	 */
	public boolean selectCellOrRow( int row, int col, boolean ctrlDown, boolean shiftDown)
	{
		boolean result = false;
		
		tableView.getSelectedRows();
		int[] selCols = tableView.getSelectedColumns();
		
		// check whether row is selected already
		boolean rowSelected = checkIfSelectedAlready(row);
		
		JTableHeader header = tableView.getTableHeader();
		TableColumnModel columnModel = header.getColumnModel();
		ListSelectionModel selection = columnModel.getSelectionModel();
		
		if( rowSelected )
		{
			if( col < 0)
				selection.setSelectionInterval(0,tableView.getColumnCount()-1);
			else
				selection.setSelectionInterval(col,col);
			result = true;
		}
		else
		{
			if( col < 0)
			{
				if( ctrlDown == false && shiftDown == false)
					tableView.removeRowSelectionInterval(0, tableView.getRowCount() - 1);
				selection.setSelectionInterval(0,tableView.getColumnCount()-1);
			}
			else if(selCols.length >= 1)
			{
			 	if (selCols[0] != col)
			 	{
			 		selection.setSelectionInterval(col,col);
			 		tableView.removeRowSelectionInterval(0, tableView.getRowCount() - 1);
				}	
			}
			else
			{
				deselectPartner();
				selection.setSelectionInterval(col,col);
			}
			
			tableView.addRowSelectionInterval(row, row);
			oldSelRows = tableView.getSelectedRows();
			result = true;
		}
		return result;
	}

	public void deSelectCell(MouseEvent e)
	{
		deSelectCell(e, -1, -1);
	}
	
	public void deSelectCell( int row, int col)
	{
		deSelectCell(null, row, col);
	}
	
	/**
	 * With a null event, row and col must be non-negative, because a negative value is read from
	 * the event. Returns early if any selected column differs from the target column. Otherwise it
	 * rebuilds the rows from the snapshot without the target row; for example, oldSelRows {1,4}
	 * and row 4 leave {1}.
	 */
	public void deSelectCell(MouseEvent e, int row, int col)
	{
		JTableHeader header = tableView.getTableHeader();
		TableColumnModel columnModel = header.getColumnModel();
		if (!columnModel.getColumnSelectionAllowed())
		{
			return;
		}
		int viewColumn = col;
		if( viewColumn < 0) viewColumn = columnModel.getColumnIndexAtX(e.getX());
		int column = tableView.convertColumnIndexToModel(viewColumn);
		if (viewColumn != column)
		{
			column = viewColumn;
		}
		if (column == -1)
		{
			return;
		}

		int[] selCols = tableView.getSelectedColumns();
		for (int i = 0; i < selCols.length; i++)
		{
			if (selCols[i] != column)
			{
				column = selCols[i];
				return; 
			}
		}
		
		// get row of this point
		if( oldSelRows == null)
			return;
		
		int currRow = row;
		if( currRow < 0 ) currRow = tableView.rowAtPoint(e.getPoint());
		
		for (int j = 0; j < oldSelRows.length; j++)
		{
			if( oldSelRows[j] == currRow)
				tableView.removeRowSelectionInterval(oldSelRows[j], oldSelRows[j]);
			else
				tableView.addRowSelectionInterval(oldSelRows[j], oldSelRows[j]);
		}
		oldSelRows = tableView.getSelectedRows();
		
		ListSelectionModel selection = columnModel.getSelectionModel();
		selection.setSelectionInterval(column,column);
		
	}

	public boolean checkIfSelectedAlready(MouseEvent e)
	{
		int currRow = tableView.rowAtPoint(e.getPoint());
		return checkIfSelectedAlready(currRow);
	}
	/**
	 * Checks the snapshot rather than the live selection, so the result reflects the state after
	 * the last snapshot.
	 */
	public boolean checkIfSelectedAlready(int currRow)
	{
		boolean selected = false;
		if( oldSelRows == null)
			return selected;
		

		for (int j = 0; j < oldSelRows.length; j++)
		{
			if( oldSelRows[j] == currRow)
			{
				selected = true;
				break;
			}
		}
		return selected;
	}

	public void setOldSelRows()
	{
		setOldSelRows( tableView.getSelectedRows());
	}
	public void setOldSelRows( int[] rows)
	{
		oldSelRows = rows;
	}
	
	/**
	 * Finds the deepest component of the cell editor under the event point; repostEvent uses it to
	 * redirect events while editing.
	 */
	private void setDispatchComponent( MouseEvent e)
	{
		Component editorComponent = tableView.getEditorComponent();
		Point p = e.getPoint();
		Point p2 = SwingUtilities.convertPoint(tableView, p, editorComponent);
		dispatchComponent = SwingUtilities.getDeepestComponentAt(editorComponent, p2.x, p2.y);
	}
	
	/**
	 * Accepts only unconsumed left-button events on an enabled table.
	 */
	protected boolean shouldIgnore(MouseEvent e)
	{
		if (e.isConsumed() || !SwingUtilities.isLeftMouseButton(e) || !tableView.isEnabled())
		{
			return true;
		}
		return false;
	}
	
	protected boolean repostEvent(MouseEvent e)
	{
		if (dispatchComponent != null && tableView.isEditing())
		{
			MouseEvent e2 = SwingUtilities.convertMouseEvent(tableView, e, dispatchComponent);
			dispatchComponent.dispatchEvent(e2);
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the adjusting flag on both the row and the column selection models, so their listeners
	 * see a run of changes as one.
	 */
	protected void setValueIsAdjusting(boolean flag)
	{
		tableView.getSelectionModel().setValueIsAdjusting(flag);
		tableView  .getColumnModel().getSelectionModel().setValueIsAdjusting(flag);
	}

	/**
	 * With 0, clicks in view column 0 select whole rows and mirror them to the scroll table; a
	 * positive value makes selectCells treat a multi-column selection as a column change.
	 */
	public void setFrontColumns( int i)
	{
		frontColumns =i;
	}
	
	public int getFrontColumns()
	{
		return frontColumns;
	}
	
	/**
	 * Acts only when the model is an ExternalDataTableModel with a non-null scroll table, and
	 * passes the row and modifier state to its selectWholeRow.
	 */
	public void selectScrollableTableRow( int _currRow, boolean ctrlDown, boolean shiftDown)
	{
		TableModel  tm = ((DataTable)tableView).getModel();
    	if(!(tm instanceof ExternalDataTableModel))
    		return;
    	DataTable dt   = ((ExternalDataTableModel)tm).getScrollTable();
    	if(dt == null ) return;
    	
    	dt.selectWholeRow(_currRow, ctrlDown, shiftDown);
	}
	
	/**
	 * Mirror of selectScrollableTableRow that calls deSelectWholeRow.
	 */
	public void deSelectScrollableTableRow( int _currRow, boolean ctrlDown, boolean shiftDown)
	{
		TableModel  tm = ((DataTable)tableView).getModel();
    	if(!(tm instanceof ExternalDataTableModel))
    		return;
    	DataTable dt   = ((ExternalDataTableModel)tm).getScrollTable();
    	if(dt == null ) return;
    	
    	dt.deSelectWholeRow(_currRow, ctrlDown, shiftDown);
	}
	
	/**
	 * Has no effect when the table has no SelectionReference; otherwise that reference removes the
	 * selection from this table's partner.
	 */
	public void deselectPartner()
	{
		SelectionReference _sr = ((DataTable)tableView).getSelectionReference();
		if( _sr == null ) return;
		
		_sr.removeSelectionFromPartner((DataTable) tableView);
	}
	
	/**
	 * Delegates repainting to the table's SelectionReference, if one is set.
	 */
	public void repaint()
	{
		SelectionReference _sr = ((DataTable)tableView).getSelectionReference();
		if( _sr == null ) return;
		
		_sr.repaint();
	}
}
