/*
 * Holds the view state of one named table that has a fixed part and an optional scrollable part:
 * private filter entries keyed by column name, selected rows and columns as view and model
 * indices, row order after sorting and filtering, column order for each part, active extension
 * names and scroll position. Mouse releases are resolved to the owning CustomColumnObjectTable,
 * the selection is recorded, and then the table's doUpdates is called. deleteRows rebuilds the
 * sort and filter index arrays after rows are removed, using the static deleteSortIndex. The
 * constructor creates the column order holders only when a scrollable part exists, so they stay
 * null otherwise.
 */
package anl.gui.table.dataTable.tableFilter;

import anl.gui.table.dataTable.CustomColumnObjectTable;
import anl.gui.table.dataTable.DataTable;
import anl.gui.table.dataTable.ExternalDataTableModel;
import anl.gui.table.dataTable.SelectionReference;
import anl.util.DataLogger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class TableState extends MouseAdapter
{
	String tableName = null;
	TablePrivateFilter ptf = null;
	FilterWindow fw = null;
	
	FilterStatus filterStatus = null;
	SelectionStatus fixedSelStatus = null;
	SelectionStatus scrollSelStatus = null;
	SortStatus sortStatus = null;
	ColumnSortStatus fixedColStatus = null;
	ColumnSortStatus scrollColStatus = null;
	ArrayList<String> currExtensions = new ArrayList<String>();
	
	/**
	 * Minus one until a caller sets it; this class only stores the value.
	 */
	int topVisibleRow = -1;
	int firstVisibleScrCol = -1;
	
	public TableState(String _tableName, CustomColumnObjectTable _table)
	{
		tableName = _tableName;
		setPrivateTableFilter();
		setSelectionStatus();
		setSortStatus();
		setFilterStatus();
		// The column order holders start as identity orders sized to each part's current column
		// count.
		if(_table.scrollableTable != null)
			setColumnSortStatus(_table.fixedTable.getColumnCount(), _table.scrollableTable.getColumnCount());
	}
	
	public void setPrivateTableFilter()
	{
		ptf = new TablePrivateFilter();
	}

	/**
	 * Appends to any list already stored under colName, so repeated adds for one column accumulate
	 * and duplicates are kept.
	 */
	public void addToTablePrivateFilter(String colName, ArrayList filterList)
	{
		ArrayList al = ptf.get(colName);
		
		if(al == null)
		{
			al = new ArrayList();
		}
		al.addAll(filterList);
		ptf.put(colName, al);
	}
	
	public void showTablePrivateFilter()
	{
		fw = new FilterWindow(tableName + " Filter", ptf);
		fw.setVisible(true);
	}
	
	/**
	 * Both actions, and any other action string, end by discarding the stored selection. Clearing
	 * replaces the filter map and the filter status with fresh ones, so getFilterIndexes returns
	 * null afterwards.
	 */
	public void updateTablePrivateFilter(String action, ArrayList al)
	{
		if(action.equals("ADDPRIVATEFILTER")) 
		{
			processAddPrivateFilter(al);
		}
		if(action.equals("CLEARPRIVATEFILTER")) 
		{
			setPrivateTableFilter();
			setFilterStatus();
		}
		setSelectionStatus();
	}
	
	public HashMap<String, ArrayList> getTablePrivateFilter()
	{
		return ptf;
	}
	
	/**
	 * Expects al to hold a Boolean negate flag at 0, an Integer view column at 1, a value list at
	 * 2, a DataTable at 3 and the filtered row indexes at 4. Each element is type-checked in turn,
	 * and if a check fails nothing further happens. The view column becomes a data column by
	 * subtracting the table's front column count, or 1 when that count is zero. For example,
	 * column 3 with 2 front columns reads dt.columns entry 1, and column 0 with no front columns
	 * gives -1 and the key "Row".
	 */
	private void processAddPrivateFilter(ArrayList al)
	{
		Object o;
		Boolean nega;
		String colName = null;
		int column;
		int tableCol;
		DataTable dt = null;
		
		o = al.get(1);
		if(o != null && (o instanceof Integer))
		{
			column = (Integer)o;
			tableCol = column;
			o = al.get(3);
			if(o != null && (o instanceof DataTable))
			{
				dt = (DataTable)o;
				int frontCols = dt.getFrontColumns();
				if(frontCols > 0)
				{
					tableCol = column - frontCols;
				}
				else
				{
					tableCol = column - 1;
				}
				if(tableCol >= 0)
				{
					colName = (String)dt.columns.get(tableCol);
				}
				else
				{
					colName = "Row";
				}
				o = al.get(0);
				if(o != null && (o instanceof Boolean))
				{
					nega  = (Boolean)o;
					if(nega)
					{
						// The suffix keeps negated and plain filters on the same column under
						// separate keys.
						colName = colName + "(negate)";
					}
					
					o = al.get(2);
					if(o != null && (o instanceof ArrayList))
					{
						addToTablePrivateFilter(colName,(ArrayList)o);
						
						o = al.get(4);
						// The filter status changes only when element 4 is an int array, even
						// though the filter values were already merged.
						if(o != null && (o instanceof int[]))
						{
							updateFilterStatus((int[])o);
						}
					}
				}
			}
		}
	}

	//Selections
	private class SelectionStatus
	{
		/**
		 * View indices exactly as the JTable reports them for this part.
		 */
		int[] rows = null;
		int[] columns = null;
		
		public int[] getRows(){ return rows;}
		public int[] getColumns(){ return columns;}
		public void setSelectionStatus(int[] r, int[] c)
		{
			rows = r;
			columns = c;
		}
		
		/**Underlying indices of selected rows and columns*/
		int[] rowData = null;
		int[] colData = null;
		
		public int[] getRowData(){ return rowData;}
		public int[] getColumnData(){ return colData;}
		public void setSelectionData(int[] r, int[] c)
		{
			rowData = r;
			colData = c;
		}
	}
	
	/**
	 * Fresh empty holders discard the old selection; callers use this whenever row indices may
	 * have shifted.
	 */
	private void setSelectionStatus()
	{
		fixedSelStatus = new SelectionStatus();
		scrollSelStatus = new SelectionStatus();
	}
	
	/**
	 * If getTable finds no table, updateSelectionStatus returns without changing anything.
	 */
	public void mouseReleased(MouseEvent e ) 
	{	
		CustomColumnObjectTable table = getTable(e);
		updateSelectionStatus(table);
	}
	
	/**
	 * Stores the same rows for both parts, and uses each part's current column order as its column
	 * selection, so the selection spans every column.
	 */
	public void updateSelectionStatus(int[] _rows, boolean wholeRows)
	{	
		fixedSelStatus.setSelectionStatus(_rows, this.getFixedColumnnSort());
		scrollSelStatus.setSelectionStatus(_rows, this.getScrollColumnnSort());
	}
	
	/**
	 * View rows are mapped through the fixed model's index array, for example indexes {4,1,3} with
	 * selected rows {0,2} give row data {4,3}. Column data lists the fixed part's model indices
	 * first, then the scrollable part's. Both kinds of data are kept only in the fixed status.
	 */
	public void updateSelectionStatus(CustomColumnObjectTable _table)
	{
		if(_table == null)
			return;
		
		int[] rf = _table.fixedTable.getSelectedRows();
		int[] cf = _table.fixedTable.getSelectedColumns();
		fixedSelStatus.setSelectionStatus(rf, cf);
		int[] rs = (int[])null;
		int[] cs = (int[])null;
		if(_table.scrollableTable != null)
		{
			rs = _table.scrollableTable.getSelectedRows();
			cs = _table.scrollableTable.getSelectedColumns();
			scrollSelStatus.setSelectionStatus(rs, cs);
		}
		else
		{
			// Empty arrays let the column data sizing and the second loop run unchanged when there
			// is no scrollable part.
			rs = new int[0];
			cs = new int[0];
		}
		
		//Get Underlying data indices
		int[] rd = new int[rf.length];
		int[] cd = new int[cf.length + cs.length];
		ExternalDataTableModel model = (ExternalDataTableModel)_table.fixedTable.getModel();
		int[] indexes = model.getIndexes();
		for(int r = 0; r < rf.length; r++)
		{
			rd[r] = indexes[rf[r]];
		}
		
		int c0 = cf.length;
		int max = _table.fixedTable.getColumnModel().getColumnCount();
		
		for(int c = 0; c < c0; c++)
		{
			// An out-of-range column is logged and its slot in cd stays 0.
			if(cf[c] >= max)
			{
				DataLogger.logln("How does fixedTable get a selected column of " + cf[c] + "????");
			}
			else
			{
				TableColumn ccc = _table.fixedTable.getColumnModel().getColumn(cf[c]);
				cd[c] = ccc.getModelIndex();
			}
		}
		
		for(int c = 0; c < cs.length; c++)
		{
			TableColumn ccc = _table.scrollableTable.getColumnModel().getColumn(cs[c]);
			cd[c + c0] = ccc.getModelIndex();
		}
		
		fixedSelStatus.setSelectionData(rd, cd);
		
		_table.doUpdates();
	}
	
	public void updateScrollableSelectedColumn(int col)
	{
		// Overwrites only the first scrollable column selection, so a column selection must
		// already be stored.
		scrollSelStatus.columns[0] = col;
	}
	
	public int[] getFixedSelRows()
	{
		return fixedSelStatus.getRows();
	}
	
	public int[] getFixedSelColumns()
	{
		return fixedSelStatus.getColumns();
	}
	
	public int[] getScrollSelRows()
	{
		return scrollSelStatus.getRows();
	}
	
	public int[] getScrollSelColumns()
	{
		return scrollSelStatus.getColumns();
	}
	
	public int[] getFixedSelRowData()
	{
		return fixedSelStatus.getRowData();
	}
	
	public int[] getFixedSelColumnData()
	{
		return fixedSelStatus.getColumnData();
	}
	
	/**
	 * The source may be a header or the DataTable itself; null is returned when it is neither or
	 * when the table has no selection reference.
	 */
	private CustomColumnObjectTable getTable(MouseEvent e)
	{
		CustomColumnObjectTable table = null;
		SelectionReference sr = null;
		Object o = e.getSource();
		DataTable dt = null;
		if(o instanceof JTableHeader)
		{
			JTableHeader jth = (JTableHeader)o;
			dt = (DataTable)jth.getTable();
		}
		
		if(o instanceof DataTable)
		{
			dt = (DataTable)o;
		}
		
		if(dt == null)
			return table;
	
		sr = dt.getSelectionReference();

		if(sr == null)
			return table;
		
		table = sr.getCustomColumnObjectTable();
		return table;
	}
	
	
	//Sorting
	private class SortStatus
	{
		int[] indexes = null;
		
		/**
		 * Stores a copy so that later changes to the caller's array do not alter the stored order;
		 * null is stored as null.
		 */
		public void updateIndexes(int[] _i)
		{
			if(_i == null)
			{
				indexes = _i;
			}
			else
			{
				indexes = new int[_i.length];
				System.arraycopy(_i, 0, indexes, 0, _i.length);
			}
		}
		
		public int[] getIndexes(){ return indexes;}
		
	}
	
	private void setSortStatus()
	{
		sortStatus = new SortStatus();
	}
	
	public void updateSortStatus(int[] _indexes)
	{
		sortStatus.updateIndexes(_indexes);
	}
	
	public int[] getSortIndexes()
	{
		return sortStatus.getIndexes();
	}
	
	//Filter
	private class FilterStatus
	{
		/**
		 * Null means no filter is active, and deleteRows then skips all filter adjustment.
		 */
		int[] indexes = null;
		
		public void updateIndexes(int[] _i)
		{
			if(_i == null)
			{
				indexes = _i;
			}
			else
			{
				indexes = new int[_i.length];
				System.arraycopy(_i, 0, indexes, 0, _i.length);
			}
		}
		
		public int[] getIndexes(){ return indexes;}
	}
	
	private void setFilterStatus()
	{
		filterStatus = new FilterStatus();
	}
		
	public void updateFilterStatus(int[] _indexes)
	{
		filterStatus.updateIndexes(_indexes);
	}
	
	public int[] getFilterIndexes()
	{
		return filterStatus.getIndexes();
	}
	
	//ColumnSort
	private class ColumnSortStatus
	{
		/**
		 * Starts as the identity order, so entry i holds i until a reorder is reported.
		 */
		int[] columns = null;
		
		ColumnSortStatus(int columnCount)
		{
			columns = new int[columnCount];
			for(int i = 0; i < columnCount; i++)
			{
				columns[i] = i;
			}
		}
		
		public int[] getColumns(){return columns;}
		/**
		 * Replaces the order with a zero-filled array of length c.
		 */
		public void setColumnSortStatus(int c)
		{
			columns = new int[c];
		}
		
		/**
		 * Resizes when the reported order has a different length, then copies it over.
		 */
		public void updateColumnStatus(int[] _indexes)
		{
			if(columns == null)
				return;
			
			if(columns.length != _indexes.length)
			{
				columns = new int[_indexes.length];
			}

			System.arraycopy(_indexes, 0, columns, 0, _indexes.length);
		}
		
		/**
		 * Returns the first position holding _value, or -1 if it is absent; for columns {2,0,1}
		 * and value 0 the result is 1.
		 */
		public int findIndexOfValue(int _value)
		{
			int result = -1;
			for(int i = 0; i < columns.length; i++)
			{
				if(columns[i] == _value)
				{
					result = i;
					break;
				}		
			}
			return result;
		}
	}
	
	private void setColumnSortStatus(int _fixedSize, int _scrollSize)
	{
		fixedColStatus = new ColumnSortStatus(_fixedSize);
		scrollColStatus = new ColumnSortStatus(_scrollSize);
	}
	
	/**
	 * _info[0] selects the part: 0 means fixed, anything positive means scrollable, and negative
	 * values are ignored. _info[1] is copied before it is stored.
	 */
	public void updateColumnSortStatus(Object[] _info)
	{
		if(_info == null || _info.length != 2)
			return;
		
		int[] _indexes = new int[((int[])_info[1]).length];
		System.arraycopy(((int[])_info[1]), 0, _indexes, 0, ((int[])_info[1]).length);
		if(_indexes == null)
			return;

		if(((Integer)_info[0]).intValue() == 0)
			fixedColStatus.updateColumnStatus(_indexes);

		if(((Integer)_info[0]).intValue() > 0)
			scrollColStatus.updateColumnStatus(_indexes);
	}

	public int[] getFixedColumnnSort()
	{
		return fixedColStatus.getColumns();
	}
	
	public int[] getScrollColumnnSort()
	{
		return scrollColStatus.getColumns();
	}
	
	public ArrayList<String> getCurrExtensions()
	{
		return currExtensions;
	}
	
	/**
	 * Adds only names not already present, so repeated calls do not create duplicates.
	 */
	public void updateExtensions(String s)
	{
		if(currExtensions.indexOf(s) < 0)
			currExtensions.add(s);
	}
	
	public void updateRemoveExtensions(String s)
	{
		if(currExtensions.indexOf(s) >= 0)
			currExtensions.remove(s);
	}
	
	public String getTableName()
	{
		return tableName;
	}
	
	/**
	 * dRows are positions in the sort array. If the input is empty or has more entries than the
	 * table has rows, the order is returned unchanged. Deleting every row clears the filter and
	 * leaves an empty sort order.
	 */
	public int[] deleteRows(int[] dRows)
	{
		int[] sorted = this.getSortIndexes();
		int[] filtered = this.getFilterIndexes();
		ArrayList<Integer> filteredList = null;
		
		if(dRows == null || dRows.length == 0 || dRows.length > sorted.length)
		{
			return sorted;
		}
		if(dRows.length == sorted.length)
		{
			this.updateFilterStatus(null);
			this.updateSortStatus(new int[0]);
			this.setSelectionStatus();
			return this.getSortIndexes();
		}
		
		int[] newSorted = new int[sorted.length];
		int[] newFiltered = (int[])null;
		//if none of the data fits the filter, filtered should 
		//always be a zero length array
		if(filtered != null)
		{
			filteredList = new ArrayList<Integer>();
			for(int j = 0; j < sorted.length; j++)
			{
				filteredList.add(filtered[j]);
			}
		}
		System.arraycopy(sorted, 0, newSorted, 0, sorted.length);
		// Sorts the caller's array in place.
		Arrays.sort(dRows);
		// Working from the highest position down keeps the positions not yet removed valid.
		for(int k = dRows.length - 1; k >= 0; k--)
		{
			// the position is read before deleteSortIndex removes it
			int removedPos = newSorted[dRows[k]];
			newSorted = TableState.deleteSortIndex(dRows[k], newSorted);
			if(filtered != null)
			{
				int currValue = -1;
				//Filtered should only contain those row indexes that pass the filter
				//These row indexes should be the actual row values that pertain
				//to the rows that pass the filter
				int removedValue = filteredList.get(removedPos);
				filteredList.remove(removedPos);

				// Values above the removed row shift down by one, so the filter list stays
				// consistent with the new numbering.
				for(int z = 0; z < filteredList.size(); z++)
				{
					currValue = filteredList.get(z);
					if(currValue > removedValue)
					{
						filteredList.set(z, currValue - 1);
					}
				}
			}
		}
		if(filtered != null)
		{
			int record = -1;
			newFiltered = new int[filteredList.size()];
			for(int l = 0; l < filteredList.size(); l++)
			{
				record = filteredList.get(l);
				newFiltered[l] = record;
			}
		}
		this.updateFilterStatus(newFiltered);
		this.updateSortStatus(newSorted);
		// Selection indices refer to the old row numbering, so they are discarded.
		this.setSelectionStatus();
		
		return this.getSortIndexes();
	}
	
	/**
	 * Returns a new array without position idToRemove, and every value above the removed one drops
	 * by one. For example, removing position 1 from {2,0,3,1} removes value 0 and gives {1,2,0}.
	 * An empty array is returned as it is.
	 */
	public static int[] deleteSortIndex(int idToRemove, int[] sorted)
	{
		int value;
		if(sorted.length == 0)
			return sorted;
		int[] newest = new int[sorted.length - 1];
		value = sorted[idToRemove];
		for(int i = 0; i < idToRemove; i++)
		{
			if(sorted[i] < value)
			{
				newest[i] = sorted[i];
			}
			else
			{
				newest[i] = sorted[i]-1;
			}
		}
		
		for(int i = (idToRemove+1); i < sorted.length; i++)
		{
			if(sorted[i] < value)
			{
				newest[i-1] = sorted[i];
			}
			else
			{
				newest[i-1] = sorted[i]-1;
			}
		}
		return newest;
	}
	
	/**
	 * Changes the caller's array in place, raising every value at or above idToAdd by one. It then
	 * inserts idToAdd at pos, or appends it when pos is negative. For example, sorted {1,0} with
	 * idToAdd 1 and pos 0 gives {1,2,0}. A non-negative pos must not exceed the array length.
	 */
	public static int[] addSortIndex(int idToAdd, int pos, int[] sorted)
	{
		for(int i = 0; i < sorted.length; i++)
		{
			if(sorted[i] >= idToAdd)
			{
				sorted[i]++;
			}
		}
		int[] newest = new int[sorted.length + 1];
		
		if(pos < 0)
		{
			System.arraycopy(sorted, 0, newest, 0, sorted.length);
			newest[sorted.length] = idToAdd;
		}
		else
		{
			System.arraycopy(sorted, 0, newest, 0, pos);
			System.arraycopy(sorted, pos, newest, pos + 1, sorted.length - pos);
			newest[pos] = idToAdd;
		}
		return newest;
	}
	
	public int getTopVisibleRow()
	{
		return topVisibleRow;
	}
	
	public void setTopVisibleRow(int _i)
	{
		topVisibleRow = _i;
	}
	
	public int getFirstVisibleScrCol()
	{
		return firstVisibleScrCol;
	}
	
	public void setFirstVisibleScrCol(int _i)
	{
		firstVisibleScrCol = _i;
	}
}
