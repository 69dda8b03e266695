/*
 * Table model base for a fixed DataTable and an optional scrollable DataTable whose rows come from
 * a subclass-supplied list, with view rows mapped to list rows through indexes. In sortable mode,
 * header clicks select columns or open the popup, and sorting sets the direction in
 * doSortingAttributes before TableSorter does the work. Filtering saves the unfiltered list once
 * and replaces the data list with the matching rows. It then reports their original positions to
 * the owning CustomColumnObjectTable and sets both tables' models to identity indexes. Subclasses
 * supply column classes, cell values and the data list.
 */
package anl.gui.table.dataTable;

import anl.gui.table.ColumnHeaderRenderer;
import anl.gui.table.dataTable.tableFilter.ColumnFilterWindow;
import anl.util.DataLogger;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public abstract class ExternalDataTableModel extends AbstractTableModel implements SortableTableModel
{
    // indexes maps view rows to data rows
    protected boolean ascending = true;
    /**
     * Stays -1 until the first sort. doSortingAttributes compares the next column with it to
     * decide whether to flip the direction.
     */
    protected int lastSortedColumn = -1;
    /**
     * Maps view row to data-list row. The sortable constructors start it as an empty array, the
     * others leave it null, and setIndexes, sort or reallocateIndexes replace it.
     */
    protected int[] indexes;
    /**
     * When set, model column 0 shows a read-only 1-based row number, and column names are looked
     * up one place lower.
     */
    public boolean rowColFlag = false;
	public boolean sortable;
    protected DataTable scrollTable;
    protected DataTable fixedTable;
    /**
     * The unfiltered data list, saved on the first filter. While it is non-null, getOriginalIndex
     * maps rows back to positions in this list.
     */
    protected ArrayList beforeFilter = null;
    /**
     * While false, resetIndexes(ArrayList) returns without touching either model. restateIndexes
     * clears it, and the three-argument resetIndexes sets it back.
     */
    protected boolean resetIndexes = true;
    protected boolean readyToValidate = false;

    public ExternalDataTableModel(CustomColumnObjectTable table)
    {
        super();
        fixedTable = table.fixedTable;
        scrollTable = table.scrollableTable;
        sortable = false;
	}

	public ExternalDataTableModel(CustomColumnObjectTable table, boolean _sortable)
    {
        super();
        fixedTable = table.fixedTable;
        scrollTable = table.scrollableTable;
        sortable = _sortable;
		if (sortable)
		{
			indexes = new int[0];
			// Both headers get the listener, so a column can be selected or the popup opened from
			// either table.
			addMouseListenerToHeaderInTable(table.fixedTable);
			if(table.scrollableTable!=null) addMouseListenerToHeaderInTable(table.scrollableTable);
		}
    }
	public ExternalDataTableModel(DataTable table)
  {
      super();
      fixedTable = table;
      scrollTable = null;
      sortable = false;
  }

  public ExternalDataTableModel(DataTable table, boolean _sortable)
  {
      super();
      fixedTable = table;
      scrollTable = null;
      sortable = _sortable;
    	if (sortable)
		{
			indexes = new int[0];
			if(table!=null) addMouseListenerToHeaderInTable(table);
		}
  }
	
	/**
	 * The listener works on the model column under the pointer. It ignores the click when no
	 * column is there, or when the column is 0 and the table has no front columns.
	 */
	public void addMouseListenerToHeaderInTable(JTable table)
    { 
        final JTable _tableView = table;
        table.setColumnSelectionAllowed(true);
        TableMouseAdapter listMouseListener = new TableMouseAdapter(_tableView)
        { 
            public void mouseClicked(MouseEvent e) 
            {
                TableColumnModel columnModel = tableView.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = tableView.convertColumnIndexToModel(viewColumn);
	            if(column==-1)
	            {
					return;
	            }
	            if(column==0 && ((DataTable)_tableView).getFrontColumns()==0)
				{
					return;
				}
				{
					// Both left and right clicks mark this table as the last active table before
					// doing anything else.
					DataTable.setLastActiveTable((DataTable)_tableView);

					if(e.getButton()==MouseEvent.BUTTON3 || e.getButton()==MouseEvent.BUTTON1)
					{
						if(e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()==1)
						{
							SelectionReference sr = ((DataTable)_tableView).getSelectionReference();
							if(sr!=null) 
							{
								// A plain left click on a table with a partner clears the
								// partner's selection and then selects this column. A
								// control-click in that case changes nothing.
								if(!e.isControlDown() && sr.checkPartner((DataTable)_tableView))
								{
									sr.removeSelectionFromPartner((DataTable)_tableView);
									super.selectColumn(e);
								}
								else if(e.isControlDown() && sr.checkPartner((DataTable)_tableView))
								{
									// control-click with an active partner keeps the current selection
								}
								else
								{
									super.selectColumn(e);
								}
							}
							else super.selectColumn(e);
						}
						// A right click only opens the popup; the column is not selected.
						if(e.getButton()==MouseEvent.BUTTON3 && e.getClickCount()==1)
						{
							((DataTable)_tableView).displayPopup(e);
						}
					}
				}
	            
            }
            
            public void mouseReleased(MouseEvent e) 
            {
                // Every left-button release is passed to columnMoved, whether or not a column was
                // actually dragged.
                if (e.getButton()==MouseEvent.BUTTON1)
                { 
					((DataTable)_tableView).columnMoved(e);
                }
            }
        };
        
        JTableHeader th = _tableView.getTableHeader();
        th.addMouseListener(listMouseListener);
		
    }

    /**
     * Differs from doValueSorting only in the byValue flag passed to sortByColumn. Both return
     * early when doSortingAttributes gives -1.
     */
    public void doUsageSorting(int viewColumn, DataTable _tableView)
    {
		int column = doSortingAttributes(viewColumn, _tableView);
		if(column==-1) return;
		
        ((ExternalDataTableModel)_tableView.getModel()).sortByColumn(column, ascending, false);
    }

    public void doValueSorting(int viewColumn, DataTable _tableView)
    {
		int column = doSortingAttributes(viewColumn, _tableView);
		if(column==-1) return;
        ((ExternalDataTableModel)_tableView.getModel()).sortByColumn(column, ascending, true);
    }

	/**
	 * Rejects the row-number column, and column 0 of a table without front columns. Sorting the
	 * same column again flips the direction; a new column restarts ascending. For example, column
	 * 3 twice gives ascending then descending, and column 5 next gives ascending.
	 */
	public int doSortingAttributes(int viewColumn, DataTable _tableView)
	{
		int column = _tableView.convertColumnIndexToModel(viewColumn);
		if(column==-1) return column;
        if(column==0 && _tableView.getFrontColumns()==0)
		{
			return -1;
		}
        DataTable.setLastActiveTable(_tableView);
        
        if(rowColFlag && column==0) return -1;
		
        if(lastSortedColumn==-1) ascending = true;
        
		if (lastSortedColumn==column) ascending=!ascending;
        else { lastSortedColumn = column; ascending = true; }
        
        if (scrollTable!=null)
        {
            // Model columns below the fixed table's column count belong to the fixed table. That
            // table gets the header mark, and the other table is passed -1.
            int numFixed = fixedTable.getColumnCount();
            if (column < numFixed)
            {
                fixedTable.adjustColumnHeaders(fixedTable.convertColumnIndexToView(column) , ascending);
                scrollTable.adjustColumnHeaders(-1, ascending);
            }
            else
            {
                fixedTable.adjustColumnHeaders(-1, ascending);
                scrollTable.adjustColumnHeaders(scrollTable.convertColumnIndexToView(column), ascending);
            }
        }
        else
        {
            fixedTable.adjustColumnHeaders(viewColumn, ascending);
        }
		
		return column;
	}
    // The checks that we do in most of the following methods are
    // basically to take care of the case where we are sorting.

    public void checkModel()
    {
		if (sortable)
		{
			int length = indexes.length;
			getRowCount();
		} 
    }

    protected Class getColumnType(int col)
    {
        return getColumnClass(col);
    }

    abstract public Class getColumnClass(int column) ;

    public int getColumnCount()
    {
		// The count comes from the fixed table's column list even when a scrollable table exists.
		if(fixedTable.columns==null) return 0;
        return fixedTable.columns.size();
    }

    /**
     * Looks in the fixed list first, then in the scroll list past the fixed count, and any
     * out-of-range index gives "Column n". Example: two fixed names with rowColFlag set, col 2
     * reads fixed element 1.
     */
    public String getColumnName(int col)
    {
        int addC = 0;
        if (rowColFlag) addC = 1;
        try {
              int numFixedCols = 0;
              if (fixedTable.columns!=null)
                  numFixedCols = fixedTable.columns.size();
              if (numFixedCols>0 && numFixedCols>col - addC)
                  return (String)fixedTable.columns.elementAt(col - addC);
              else
              {
                  if (scrollTable!=null)
                      return (String)scrollTable.columns.elementAt(col - fixedTable.getColumnCount());
                  else
                      return "Column " + col;
              }
        } catch (ArrayIndexOutOfBoundsException arre)
        {
            return "Column " + col;
        }
    }

    public int[] getIndexes()
    {
        return indexes;
    }

	/**
	 * Linear search returning the view row that shows a data row, or -1 when it is not shown.
	 */
	public int getDisplayRowIndex(int originalIndex)
	{
		for (int i=0; i<indexes.length; i++)
		{
			if (indexes[i] == originalIndex)
			{
				return i;
			}
		}
		return -1;
	}

    abstract public ArrayList getDataList();

    abstract public void setDataList(ArrayList dataList);

	public Object getObject(int row)
	{
		return getDataList().get(row);
	}
	
	/**
	 * The view row is mapped through indexes only when sortable; otherwise it is used as the list
	 * row directly.
	 */
	public Object getObjectAt(int row)
	{
	     if (sortable)
	     {
	    	return getObject(indexes[row]);
	   }
	     else
	     {
	  	  return getObject(row);
	     }
	}
		
    /**
     * Counts the current data list, which after filtering holds only the matching rows.
     */
    public int getRowCount()
    {
		if (getDataList()==null) return 0;
		else	
	        return getDataList().size();
    }

    abstract public Object getValue(int row, int column);

    public Object getUsage(int aRow, int aColumn)
    {
    	Float f = null;
    	return f;
    }
    
    abstract public Object getCellObject(int row, int column);

	
    /**
     * Keeps only the selected rows. It saves the unfiltered list once, sets the selected row
     * objects as the data list, reports their original positions as a column-0 private filter, and
     * resets indexes.
     */
    public void filterSelection(DataTable dt, ArrayList rows) 
	{
		if(beforeFilter==null) beforeFilter = getDataList();
		applyFilterNext(false, -1, null, dt, false, true);
		int[] orig = getOriginalIndex(getDataList());
		setTablePrivateFilter(false, 0, rows, dt, orig);
		resetIndexes(getDataList());
	}
	
	/**
	 * Titles the dialog with the header text: the joined labels for a ColumnHeaderRenderer,
	 * stopping early when there are none. It applies the shared filter to every shown row only
	 * when the dialog's static command is OK.
	 */
	public void filterByColumn(int column, DataTable dt) 
	{
		String s = null;
		
		Map m = getColumnMap(column);
		
		int viewColumn = dt.convertColumnIndexToView(column);
		TableCellRenderer tcr = dt.getColumnModel().getColumn(viewColumn).getHeaderRenderer();
		if(tcr instanceof ColumnHeaderRenderer)
		{
			String[] labels = ((ColumnHeaderRenderer)tcr).getLabels();
			if(labels==null) return;
			s = "";
			for(int i=0; i<labels.length; i++)
				s += (" "+labels[i]);
		}
		else
			s = dt.getColumnModel().getColumn(viewColumn).getHeaderValue().toString();
		
		ColumnFilterWindow cfw = new ColumnFilterWindow(m, s);
		  // Clears the static command first, so an OK from an earlier dialog is not read as this
		  // one's answer.
		  cfw.setCommand(null);
		  cfw.setVisible(true);
		  String command = ColumnFilterWindow.getCommand();
		  if (command!=null && command.equals("OK"))
		  {
			  applyFilter(false, column, DataTableColumnFilter.getFilter(), dt, true);
		  }
	}
	/**
	 * Counts the shown rows holding each value of the column, with null counted as "Undefined".
	 * For example, values A, null, A give {A=2, Undefined=1}.
	 */
	private Map getColumnMap(int column) 
	{
		Map<Object, Integer> m = new HashMap<Object, Integer>();
		
		Object cellObject = null;
		Integer value = null;
		int index = -1;
		for(int i=0; i<indexes.length; i++)
		{
			index = indexes[i];
			cellObject = getValue(index, column);
			if (cellObject == null)
				cellObject = "Undefined";
			value = m.get(cellObject);
			if(value == null)
				m.put(cellObject, 1);
			else
				m.put(cellObject, value.intValue() + 1);
		}
		
		return m;
	}

	public void applyFilter(boolean negate, int column, ArrayList filter, DataTable dt)
	{
		applyFilter(negate, column, filter, dt, false);
	}
	
	public void applyFilterToColumn(boolean negate, int column, ArrayList filter, DataTable dt)
	{
		applyFilter(negate, column, filter, dt, true);
	}
	
	/**
	 * Column -1 with a null filter restores the saved list and ends filtering. Otherwise filtering
	 * runs on the current list, so successive filters narrow it further. Both paths then report
	 * original positions, sending a clear for column -1, and reset indexes.
	 */
	private void applyFilter(boolean negate, int column, ArrayList filter, DataTable dt, boolean selColumn)
	{
		if(beforeFilter==null) beforeFilter = getDataList();
		if(column == -1 && filter==null) { setDataList(beforeFilter); beforeFilter = null; }
		else
		applyFilterNext(negate, column, filter, dt, selColumn, false);
		int[] orig = getOriginalIndex(getDataList());
		setTablePrivateFilter(negate, column, filter, dt, orig);
		
		resetIndexes(getDataList());
	}
	
	/**
	 * Collects candidate rows through indexes: the selected view rows, or all view rows when
	 * selectColumn is set. In selection mode they become the data list as they are. Otherwise each
	 * row's value is compared by toString with every filter entry, and a row is kept on a match,
	 * or with negate only when nothing matches.
	 */
	private void applyFilterNext(boolean negate, int column, ArrayList filter, DataTable dt, boolean selectColumn, boolean selection)
	{
		ArrayList dataList = getDataList();
		Object rowObject = null;
		ArrayList newDataList = new ArrayList();
		Object o = null;
		boolean negateFlag = false;
		int[] selectedRows = null;
		ArrayList selRows = new ArrayList();
		int row = -1;
		int[] selRowIndex = null;
		if(dt!=null) 
		{
			if(!selectColumn)
			{
				selectedRows = dt.getSelectedRows();
				selRowIndex = new int[selectedRows.length];
				for(int k=0; k<selectedRows.length; k++)
				{
					row = indexes[selectedRows[k]];
					if(row>=0)
					{ 
						selRows.add(dataList.get(row));
						selRowIndex[k] = row;
					}
				}
			}
			else
			{
				int size = dt.getRowCount();
				selRowIndex = new int[size];
				for(int r=0; r<size; r++)
				{
					row = indexes[r];
					if(row>=0) 
					{
						selRows.add(dataList.get(row));
						selRowIndex[r] = row; 
					}
				}
			}
		}
		
		if(selection) { setDataList(selRows); return; }
		
		for(int i=0; i<selRows.size(); i++)
		{
			rowObject = selRows.get(i);
			o = getValue(selRowIndex[i], column);
			if(o==null) o = "Undefined";
			for(int j=0; j<filter.size(); j++)
			{
				{
					if(negate==false)
					{
						if(o.toString().equals(filter.get(j).toString())) 
						{
							newDataList.add(rowObject);
							break;
						}
					}
					else
					{
						if(o.toString().equals(filter.get(j).toString())) 
						{
							negateFlag = true;
							break;
						}
					}
				}
			}
			// negateFlag is cleared after each excluded row, so the exclusion does not carry over
			// to the next row.
			if(negate && negateFlag) { negateFlag = false; }
			else if(negate && !negateFlag) { newDataList.add(rowObject); }
		}
		setDataList(newDataList);
	}
	
	/**
	 * Uses indexOf in the unfiltered list, so equal objects map to the first equal position. For
	 * example, before [a,b,c] and filtered [c,a] give [2,0]; with no saved list the positions are
	 * 0..size-1.
	 */
	protected int[] getOriginalIndex(ArrayList _al)
	{
		int size = _al.size();
		int[] dataIndexes = new int[size];
		for(int k=0; k<size; k++)
		{
			Object o = _al.get(k);
			if(beforeFilter==null) dataIndexes[k] = k;
			else
			dataIndexes[k] = beforeFilter.indexOf(o);
		}
		return dataIndexes;
	}
				
	/**
	 * The filtered list is already in display order, so both models receive the identity mapping
	 * 0..size-1.
	 */
	protected void resetIndexes(ArrayList al)
	{
		if(!resetIndexes) return;
		
		int size = al.size();
		int[] newIndexes = new int[size];
		for(int k=0; k<size; k++)
		{
			newIndexes[k] = k;
		}
		((ExternalDataTableModel)getScrollTable().getModel()).setIndexes(newIndexes);
		((ExternalDataTableModel)getFixedTable().getModel()).setIndexes(newIndexes);
	}
	
	/**
	 * Installs the given indexes on both models, skipping the sort-status report when update is
	 * false, and turns resetIndexes back on.
	 */
	protected void resetIndexes(ArrayList al, int[] _ixes, boolean update)
	{
		resetIndexes = true;
		((ExternalDataTableModel)getScrollTable().getModel()).setIndexes(_ixes, update);
		((ExternalDataTableModel)getFixedTable().getModel()).setIndexes(_ixes, update);
	}
	
	/**
	 * Sends negate, column, filter, table and original positions to the owner as a private filter.
	 * A column below 0 sends a clear instead, and nothing is sent when there is no selection
	 * reference or owner.
	 */
	private void setTablePrivateFilter(boolean negate, int column, ArrayList filter, DataTable dt, int[] orig)
	{
		
		SelectionReference sr = dt.getSelectionReference();
		CustomColumnObjectTable ccot = null;
		if(sr!=null) ccot = sr.getCustomColumnObjectTable();
		if(ccot==null) return;
		ArrayList al = new ArrayList();
		if(column>=0)
		{
			al.add(new Boolean(negate));
			al.add(new Integer(column));
			al.add(filter);
			al.add(dt);
			al.add(orig);
			ccot.updateTableState("ADDPRIVATEFILTER", al);			
		}
		else ccot.updateTableState("CLEARPRIVATEFILTER", al);
	}

    /**
     * The row is checked against indexes even when the model is not sortable. The row-number
     * column shows the 1-based view row, so row 4 shows 5.
     */
    public Object getValueAt(int aRow, int aColumn) 
    {
		checkModel();

        if (!(aRow >=0 && aRow < indexes.length	&& aColumn >= 0))
        {
            DataLogger.logln("Problem in getValueAt "+aRow+" "+aColumn);
            return null;
        }

        if (aColumn == 0 && rowColFlag) 
        {
            return new Integer(aRow+1);
        }

        if (sortable)
	{
            return getValue(indexes[aRow], aColumn);
        }
        else
	{
            return getValue(aRow, aColumn);
        }
    }

    /**
     * Any failure, such as a row past the end, gives -1 instead of throwing.
     */
    public int indexForRow(int inRow)
    // map from displayed row to index into ArrayList
    {
        if (inRow == -1) return inRow;
        try {
            return indexes[inRow];
        } catch (Exception e)
        {
            return -1;
        }
    }

    public boolean isCellEditable(int row, int column)
    {
        // hack the first column to be not editable
        if (rowColFlag && column == 0) 
        {
            return false;
        }
        else
        {
            return true;
        }
    }
	
	/**
	 * TableSorter builds the new indexes around the selected row. The same array goes to both
	 * models, and each model fires a change and reports the sort status.
	 */
	public void reallocateIndexes(int selInd)
    {
        TableSorter sorter = new TableSorter(this);
		indexes = sorter.reallocateIndexes(selInd);
	        
		((ExternalDataTableModel)fixedTable.getModel()).setIndexes(indexes);
		if(scrollTable!=null) ((ExternalDataTableModel)scrollTable.getModel()).setIndexes(indexes);
    }

     public void reallocateIndices()
     {
        reallocateIndexes(-1);
     }

     public void setIndexes(int[] newIndexes)
     {
        setIndexes(newIndexes, true);
     }
	 
	 /**
	  * The full-table change event makes the view reread every row through the new mapping.
	  */
	 public void setIndexes(int[] newIndexes, boolean update)
     {
        indexes = newIndexes;
        fireTableChanged(new TableModelEvent(this));
		if(update) updateTableSortStatus();
     }


     public void setValue(Object aValue, int aRow, int aColumn)
     {
     }

     public void setValueAt(Object aValue, int aRow, int aColumn)
     {
        checkModel();
        if (sortable)
           setValue(aValue, indexes[aRow], aColumn);
        else
           setValue(aValue, aRow, aColumn);
     }

     protected boolean validateCellInput(Object aValue, int aRow, int aColumn)
     {
         return false;
     }

     /**
      * Only this model's indexes change; the partner model and the sort status are left alone.
      */
     public void sort(Object sender)
     {
       TableSorter sorter = new TableSorter(this);
       checkModel();
       indexes = sorter.sort();
       fireTableChanged(new TableModelEvent(this));
     }

     public void  sortByColumn(int column)
     {
        sortByColumn(column, true, true);
     }

	 /**
	  * After TableSorter sorts using this model, the owning table's selection is reset.
	  */
	 public void  sortByColumn(int column, boolean ascending, boolean byValue)
    {
        TableSorter sorter = new TableSorter(this);
        sorter.sortByColumn(column, ascending, byValue);
        CustomColumnObjectTable ccot = getTable();
        if(ccot!=null) ccot.resetTableSelection();
    }

    public boolean isSortable()
     {
        return sortable;
     }
     
	 /**
	  * Indexes are rebuilt before the event is fired, so listeners already see the new mapping.
	  */
	 public void tableChanged(TableModelEvent event, int selRow)
	 {
	    reallocateIndexes(selRow);
	    fireTableChanged(event);
	 }

	 public boolean getAscending()
	 {
		return ascending;
	 }
     
	 protected void setAscending(boolean _ascending)
	 {
		ascending = _ascending;
	 }
     
     public void setMultipleSelections()
     {
        fixedTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scrollTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
     }
     
     public DataTable getFixedTable()
     {
         return fixedTable;
     }
     
     public DataTable getScrollTable()
     {
         return scrollTable;
     }
     
    public boolean getRowColFlag()
    {
        return rowColFlag;
    }
    
    public void setRowColFlag(boolean b)
    {
        rowColFlag = b;
    }
    
    public void selectPartnerTableCells(int row)
    {
    	
    }
    
    public boolean hasExtendedValue(JTable table, int row, int column)
    {
    	return false;
    }
    
    public boolean hasUnsavedValue(JTable table, int row, int column)
    {
    	return false;
    }
    
    public boolean hasCalculatedValue(JTable table, int row, int column)
    {
    	return false;
    }
	
	/**
	 * Reports the current indexes to the owner as SORT state. It is skipped when there is no fixed
	 * table or no selection reference.
	 */
	private void updateTableSortStatus()
	{
		if(fixedTable==null) return;
		SelectionReference sr = fixedTable.getSelectionReference();
		if(sr==null) return;
		CustomColumnObjectTable table = sr.getCustomColumnObjectTable();
		table.updateTableState("SORT", indexes);
	}
	
	public CustomColumnObjectTable getTable()
	{
		CustomColumnObjectTable table = null;
		SelectionReference sr = null;
		DataTable dt = fixedTable;
		if(dt==null) return table;
		sr = dt.getSelectionReference();
		if(sr==null) return table;
		table = sr.getCustomColumnObjectTable();
		return table;
	}
	
	/**
	 * resetIndexes is false during setDataList, so any resetIndexes(ArrayList) call made there
	 * returns early. The given indexes are then installed as they are, without a sort-status
	 * report.
	 */
	public void restateIndexes(ArrayList _al, int[] _ixes)
	{
		resetIndexes = false;
		     setDataList(_al);
		resetIndexes(_al, _ixes, false);
	}
	
	// Filtering special situation
	public void restateIndexes(int[] _ixes)
	{
		// Collects rows from the unfiltered list at the given positions, skipping nulls. The
		// positions themselves become the indexes, and the collected list is not set as the data
		// list here.
		ArrayList _newList = new ArrayList();
		Object _o = null;
		if(beforeFilter==null) beforeFilter = getDataList();
		int j = -1;
		for(int i=0; i<_ixes.length; i++)
		{
			j = _ixes[i];
			_o = beforeFilter.get(j);
			if(_o != null) _newList.add(_o);
		}
		resetIndexes(_newList, _ixes, false);
	}	
	
	
	public void setBeforeFilter(ArrayList _al)
	{
		beforeFilter = _al;
	}
	
	public boolean isReadyToValidate()
	{
		return readyToValidate;
	}
}
