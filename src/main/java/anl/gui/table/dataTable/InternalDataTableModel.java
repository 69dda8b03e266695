/*
 * Stores table rows in the DefaultTableModel data vector and, when sortable, shows them through
 * indexes, an array that maps each view row to a data row and that TableSorter replaces when
 * sorting. Filtering swaps out the data vector. The first filter saves the full vector in
 * beforeFilter, each filter installs a new vector that holds only the matching rows, and a call
 * with column -1 and a null filter puts the saved vector back. After every filter the indexes are
 * reset to identity order. A header mouse listener opens the popup on a right click and selects
 * the column on a left click.
 */
package anl.gui.table.dataTable;

import anl.gui.table.ColumnHeaderRenderer;
import anl.gui.table.dataTable.tableFilter.ColumnFilterWindow;
import anl.util.DataLogger;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class InternalDataTableModel extends DefaultTableModel implements SortableTableModel {

    /**
     * Current sort direction; doValueSorting flips it when the same column is chosen again.
     */
    protected boolean ascending = true;
    /**
     * Model column of the last value sort, or -1 when there is none; setDataVector re-sorts by it
     * whenever the data is replaced.
     */
    protected int lastSortedColumn = -1;
    /**
     * indexes[viewRow] is the dataVector row shown at that view row. It stays null in a model
     * built non-sortable until a filter resets it.
     */
    protected int[] indexes;
    /**
     * Full data saved when the first filter is applied; null means no filter is active. Later
     * filters leave it alone, so clearing always returns to the unfiltered rows.
     */
    protected Vector beforeFilter = null;
    public boolean sortable;
    
    
    public InternalDataTableModel() {
        super();
        sortable = false;
    }

    public InternalDataTableModel(boolean _sortable) {
        super();
        sortable = _sortable;
        // Starts empty so length checks work before any data is set.
        if (sortable) indexes = new int[0];
    }

    public InternalDataTableModel(boolean sortable, int colIndex, boolean ascending) {
        this(sortable);
        if (sortable) {
            this.lastSortedColumn = colIndex;
            this.ascending = ascending;
        }
    }

    public void filterByColumn(int column, DataTable dt) {
        String s = null;
        // Counts are taken before the window opens, so it can show each distinct value together
        // with how often it occurs.
        Map m = getColumnMap(column);
        int viewColumn = dt.convertColumnIndexToView(column);
        TableCellRenderer tcr = dt.getColumnModel().getColumn(viewColumn).getHeaderRenderer();
        
        if (tcr instanceof ColumnHeaderRenderer) {
            String labels[] = ((ColumnHeaderRenderer)tcr).getLabels();
            if (labels == null) return;
            // A space goes before each label, so labels ["Load", "MW"] give " Load MW".
            s = "";
            for (int i = 0; i < labels.length; i++) {
                s = s + " " + labels[i];
            }
        } else {
            s = dt.getColumnModel().getColumn(viewColumn).getHeaderValue().toString();
        }
        ColumnFilterWindow cfw = new ColumnFilterWindow(m, s);
        // The command is cleared before the window is shown and read back after setVisible
        // returns; only "OK" filters, applying DataTableColumnFilter's current list to every
        // visible row of the column.
        cfw.setCommand(null);
        cfw.setVisible(true);
        String command = ColumnFilterWindow.getCommand();
        if ( (command != null) && (command.equals("OK"))) {
            applyFilter(false, column, DataTableColumnFilter.getFilter(), dt, true);
        }
    }

    /**
     * Counts how many mapped rows hold each value by walking indexes; null cells count under
     * "Undefined". Example: values A, A, null give {A=2, Undefined=1}. Keys are the cell objects
     * themselves, so Integer 5 and the string "5" are counted apart.
     */
    private Map getColumnMap(int column) {
        Map m = new HashMap();
        Object cellObject = null;
        Integer value = null;
        int index = -1;
        for (int i = 0; i < indexes.length; i++) {
            index = indexes[i];
            cellObject = getValue(index, column);
            if (cellObject == null) {
                cellObject = "Undefined";
            }
            value =  (Integer)m.get(cellObject);
            if (value == null) m.put(cellObject, new Integer(1));
            else m.put(cellObject, new Integer(value.intValue()+1));
        }
        return m;
    }

    /**
     * Filters all visible rows of the column, keeping only the rows whose value
     * matches the filter (or, when negated, does not match it).
    */
    public void applyFilterToColumn(boolean negate, int column, ArrayList filter, DataTable dt) {
        applyFilter(negate, column, filter, dt, true);
    }
    public void applyFilter(boolean negate, int column, ArrayList filter, DataTable dt) {
        applyFilter(negate, column, filter, dt, false);
    }
    /**
     * selColumn true filters every visible row of the column; false filters only the selected
     * rows.
     */
    public void applyFilter(boolean negate, int column, ArrayList filter, DataTable dt, boolean selColumn) {
        
        // Filtering installs a new Vector instead of changing this one, so the saved reference
        // keeps the unfiltered rows.
        if (beforeFilter == null) beforeFilter = getDataVector();
        
        if (column == -1 && filter == null) {
            // The restore also goes through setDataVector, so a sortable model re-sorts by
            // lastSortedColumn; beforeFilter is cleared so the next filter saves a fresh snapshot.
            setDataVector(beforeFilter, columnIdentifiers);
            beforeFilter = null;
        } else  applyFilterNext(negate, column, filter, dt, selColumn);

        // Replaces whatever order setDataVector produced with the identity indexes 0..n-1 and
        // fires a full table change.
        resetIndexes(getDataVector().size());
    }

    private void applyFilterNext(boolean negate, int column, ArrayList filter, DataTable dt, boolean selectColumn) {
        Vector rowData = null;
        Vector newDataVector = new Vector();
        Object o = null;
        boolean negateFlag = false;
        int selectedRows[] = null;
        Vector selRows = new Vector();
        int row = -1;

        // Collect the rows to filter: the selected rows, or all rows of the column
        if (dt != null) {
            // Only the collected rows can reach the new vector, so in selected-cells mode the
            // unselected rows leave the table even if they would match.
            if (selectColumn != true) {
                selectedRows = dt.getSelectedRows();
                for( int k = 0; k < selectedRows.length; k++ ) {
                    // Selected indices are view rows, so each goes through indexes to reach its
                    // data row; negative entries are skipped.
                    row = indexes[selectedRows[k]]; // This is for the selected rows
                    if (row >= 0) selRows.add(dataVector.get(row));
                }
            } else {
                // The table's row count is taken as the number of view rows, and rows are read
                // from the current dataVector before it is replaced.
                int size = dt.getRowCount();
                for( int r = 0; r < size; r++ ) {
                    row = indexes[r]; // This is for the filters on a whole column
                    if (row >= 0) selRows.add(dataVector.get(row));
                }
            }
        }
        for (int i = 0; i < selRows.size(); i++) {
            rowData = (Vector)selRows.get(i);
            // Cells and filter entries match by toString equality, so Integer 5 matches the string
            // "5". A null cell is matched as "Undefined".
            o = rowData.get(column);
            if (o == null) o = "Undefined";
            // Stops at the first matching filter value. Example with filter [A, B]: without
            // negation a row holding A is kept and one holding C is dropped; with negation A sets
            // negateFlag and is dropped, while C matches nothing and is kept.
            for (int j = 0; j < filter.size(); j++) {
                if (negate != true) {
                    if (o.toString().equals(filter.get(j).toString()) ) {
                        newDataVector.add(rowData);
                        break;
                    }
                } else {
                    if (o.toString().equals(filter.get(j).toString())) {
                        negateFlag = true;
                        break;
                    }
                }
            }
            // The flag is reset for the next row; in negated mode only rows that matched nothing
            // are added.
            if (negate == true && negateFlag == true) {
                negateFlag = false;
            } else if (negate == true && negateFlag == false) {
                newDataVector.add(rowData);
            }
        }

        // If no row matched, or dt was null, the table stays empty until the filters are cleared.
        setDataVector(newDataVector, columnIdentifiers);
    }

    private void resetIndexes(int size) {
          // Identity order: view row k shows data row k.
          int[] newIndexes = new int[size];
          for (int k=0;k<newIndexes.length;k++) {
            newIndexes[k] = k;
          }
          setIndexes(newIndexes);
    }


    /**
     * Adds a mouse listener to the header
     * of the table passed in.
     * Only DataTables are supported here.
     *
     * @param table The table to add the listener to.  It
     *                     must be a DataTable.
     */
    public void addMouseListenerToHeaderInTable(JTable table) {

        final InternalDataTableModel sorter = this;
        final DataTable _tableView = (DataTable)table;
        _tableView.setColumnSelectionAllowed(true);
        TableMouseAdapter listMouseListener = new TableMouseAdapter(_tableView) {
            public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = tableView.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = tableView.convertColumnIndexToModel(viewColumn);

                // A click to the right of the last column gives -1 and is ignored.
                if (column == -1)
                    return; // not for this table

                DataTable.setLastActiveTable(_tableView);
                if (e.getButton() == MouseEvent.BUTTON3) {
                    // A right click shows the popup only on a single click and only when isSortIt
                    // is true.
                    if (e.getClickCount() == 1 && _tableView.isSortIt() ) {
                        _tableView.displayPopup(e);
                    }
                } else if (e.getButton() == MouseEvent.BUTTON1) {
                  if (e.getClickCount() == 1) {
                    // A left single click hands off to TableMouseAdapter's column selection.
                    super.selectColumn(e);
                  }
                }
            }
        };
        JTableHeader th = _tableView.getTableHeader();
        th.addMouseListener(listMouseListener);
    }

    public void doUsageSorting(int viewColumn, DataTable _tableView){
        
    }

    /**
     * Example: the first sort on column 2 is ascending, a second sort on column 2 is descending,
     * and a later sort on column 3 is ascending again. Headers get the view column while the sort
     * gets the model column; the selection is cleared because rows move.
     */
    public void doValueSorting(int viewColumn, DataTable _tableView){
        int column = _tableView.convertColumnIndexToModel(viewColumn);
        if (lastSortedColumn == -1) ascending = true;
        if (lastSortedColumn == column) {
            ascending = !ascending;
        } else {
            lastSortedColumn = column;
            ascending = true;
        }
        _tableView.adjustColumnHeaders(viewColumn, ascending);
        sortByColumn(column, ascending);
        _tableView.clearSelection();
    }
    
    
    
    
    /**
     * Only logs when indexes and the row count disagree; it does not repair them.
     */
    public void checkModel() {
        if (!sortable) return;
        if (indexes.length != getRowCount())
            DataLogger.logln("ETM.checkModel " + indexes.length + "," + getRowCount() + " ");

    }

    public void fireDeletes(int pos1, int pos2) {
        fireTableRowsDeleted(pos1, pos2);
    }

    public void fireInserts(int pos1, int pos2) {
        fireTableRowsInserted(pos1, pos2);
    }

    public void fireUpdates(int pos1, int pos2) {
        fireTableRowsUpdated(pos1, pos2);
    }

    public Class getColumnClass(int c) {
        // Takes the class from view row 0. An empty table throws; a null cell in row 0 gives Object.
        Object v = getValueAt(0, c);
        return v == null ? Object.class : v.getClass();
    }

    public int getColumnCount() {
        if (columnIdentifiers == null) return 0;
        return columnIdentifiers.size();
    }

    public String getColumnName(int column) {
        // With no identifiers, every column is named "blah".
        if (columnIdentifiers == null || columnIdentifiers.size() == 0) return "blah";
        return columnIdentifiers.get(column).toString();
    }

    public boolean getAscending() {
        return ascending;
    }

    public int[] getIndexes() {
        return indexes;
    }

    public int getRowCount() {
        if (dataVector == null) return 0;
        return dataVector.size();
    }
    
    public Object getCellObject(int aRow, int aColumn) {
        return getValue(aRow, aColumn);
    }

    /**
     * Resettable Usage Sorting object for all subclasses if they so choose to use it.
     * 
     * @param aRow
     * @param aColumn
     * @return Object
     */
    public Object getUsage(int aRow, int aColumn){
        // Returns null, so this model gives no usage values.
        Float f = null;
        return f;
    }

    public Object getValue(int aRow, int aColumn) {
        if (dataVector == null) return null;
        // Raw access with no view mapping, so aRow must be a data row.
        return dataVector.elementAt(aRow).elementAt(aColumn);
    }


    public Object getValueAt(int aRow, int aColumn) {
        if (sortable) {
            checkModel();
            // Maps the view row to its data row before reading.
            aRow = indexes[aRow];
        }
        return getValue(aRow, aColumn);
    }

    public int indexForRow(int inRow) {
        // -1 passes through unchanged, so "no row" never indexes the array.
        if (inRow == -1) return inRow;
        return indexes[inRow];
    }

    public void insertRow(int row, Vector rowData) {
        if (dataVector == null) dataVector = new Vector();
        // Only the data vector changes here; indexes are rebuilt when tableChanged calls
        // reallocateIndexes.
        dataVector.insertElementAt(rowData, row);
    }

    /**
     * selInd is to make the selectedIndex be mapped to the new location where it was inserted
     */
    public void reallocateIndexes(int selInd) {
        TableSorter sorter = new TableSorter(this);
        // TableSorter builds the new index array, keeping selInd tied to the row that was
        // inserted.
        indexes = sorter.reallocateIndexes(selInd);
    }

    public void setDataVector(Vector dataVals, Vector columnVals) {

        dataVector = dataVals;
        // A null column vector keeps the current identifiers.
        if (columnVals != null) columnIdentifiers = columnVals;
        // Rebuilds indexes for the new rows, then re-sorts by the last sorted column so that
        // replacing the data keeps the current sort.
        if (sortable) reallocateIndexes(-1);
        // and resort
        if ((sortable) && (lastSortedColumn != -1)) {
            TableSorter sorter = new TableSorter(this);
            sorter.sortByColumn(lastSortedColumn, ascending);
        }
    }

    public void setIndexes(int[] newIndexes) {
        indexes = newIndexes;
        // Fires a whole-table event because any view row may now show a different data row.
        fireTableChanged(new TableModelEvent(this));
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
        if (sortable) {
            checkModel();
            // Maps the view row to its data row; no change event is fired.
            aRow = indexes[aRow];
        }
        dataVector.elementAt(aRow).setElementAt(aValue, aColumn);
    }

    /**
     * Sort.
     */
    public void sort(Object sender) {
        TableSorter sorter = new TableSorter(this);
        checkModel();
        // checkModel only logs a size mismatch before TableSorter computes the new order.
        indexes = sorter.sort();
        fireTableChanged(new TableModelEvent(this));
    }

    public void sortByColumn(int column, boolean ascending) {
        TableSorter sorter = new TableSorter(this);
        sorter.sortByColumn(column, ascending);
    }

    public void tableChanged(TableModelEvent event, int selRow) {

        /* Deal with pending problems before moving on to
           possible problems.   The model listener is guaranteed
           to get the model's events first, so fix the indexes
           so that the other listeners get consistent data. */
        reallocateIndexes(selRow);
        fireTableChanged(event);
    }

    public boolean isSortable() {
        return sortable;
    }


    public void print() {
        DataLogger.logln("----------------------");
        // An empty array prints no index line.
        if (indexes.length > 0) {

            DataLogger.logln("indices: " + "[" + indexes[0]);
            for (int i = 1; i < indexes.length; i++) {
                DataLogger.logln(", " + indexes[i]);
            }
            DataLogger.logln("]");
        }
        DataLogger.logln("data: " + dataVector);
        DataLogger.logln("----------------------");
    }
}
