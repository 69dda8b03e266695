/*
 * Presents a list of row objects as a Swing table model, with optional sorting through an index
 * array that maps each displayed row to a row in the underlying list. Column names and row objects
 * come from the owning ExtendedTable, and subclasses supply cell values through getValue. In
 * sortable mode, a single click on a column header flips or resets the sort direction, updates the
 * header marks on the fixed and scrollable tables, and calls sortByColumn. That call runs a merge
 * sort over the index array and fires a full table change. The indexes must be kept in step with
 * the row count: tableChanged adjusts them for one inserted or deleted row before notifying
 * listeners.
 */
package anl.gui.table;

import anl.util.DataLogger;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

//******************************************************************************
//
//	Class ObjectTableModel
//
//******************************************************************************

public abstract class ObjectTableModel extends AbstractTableModel {
	
	/**
	 * Maps display row to model row; null in non-sortable mode, so every indexed lookup below is
	 * used only when sorting is true.
	 */
	protected int[] indexes;
	/**
	 * Holds the column numbers compared in order as tie-breakers; sortByColumn always leaves
	 * exactly one entry.
	 */
	Vector sortingColumns = new Vector();
	protected boolean ascending = true;
	/**
	 * Counts compare calls, reset to zero at the start of each sort.
	 */
	int compares;
	protected ExtendedTable scrollTable;
	protected ExtendedTable oTable;
	public boolean sorting;
	/**
	 * Model column of the last header click, -1 before any click; a second click on the same
	 * column reverses the direction.
	 */
	protected int lastSortedColumn = -1;
	
//******************************************************************************
//
//	Constructors
//
//******************************************************************************

	public ObjectTableModel(FixedColumnObjectTable table) {
		this.oTable = table.fixedTable;
		this.scrollTable = table.scrollableTable;
		sorting = false;
	}
	
	/**
	 * Starts with an empty index array and listens on both headers, so a click on either the fixed
	 * or the scrollable part sorts.
	 */
	public ObjectTableModel(FixedColumnObjectTable table, boolean sortable) {
		this.oTable = table.fixedTable;
		this.scrollTable = table.scrollableTable;
		sorting = sortable;
		if (sorting) {
			indexes = new int[0];
			
			addMouseListenerToHeaderInTable(table.fixedTable);
			addMouseListenerToHeaderInTable(table.scrollableTable);
		}
	}
	
	public ObjectTableModel(ExtendedTable table) {
		this.oTable = table;
		this.scrollTable = null;
		sorting = false;
	}
	
	public ObjectTableModel(ExtendedTable table, boolean sortable) {
		this.oTable = table;
		this.scrollTable = null;
		sorting = sortable;
		if (sorting) {
			indexes = new int[0];
			addMouseListenerToHeaderInTable(table);
		}
	}
	

	/**
	 * Adds a header click handler to the table's header and turns off column selection on that
	 * table.
	 */
	public void addMouseListenerToHeaderInTable(JTable table) {
		JTable tableView = table;
		table.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel columnModel = tableView.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = tableView.convertColumnIndexToModel(viewColumn); 
				// Ignores double clicks and clicks outside any column, which give -1.
				if (e.getClickCount() == 1 && column != -1) {
					if(lastSortedColumn == -1)
						ascending = true;
					
					// Clicking the same column toggles the direction; clicking a new column
					// records it and starts ascending.
					if(lastSortedColumn == column)
						ascending = !ascending;
					else {
						lastSortedColumn = column;
						ascending = true;
					}
					
					// With a split table, model columns below the fixed table's column count
					// belong to the fixed part; that table gets the view position of the column
					// and the other table gets -1.
					if (scrollTable != null) {
						int numFixed = oTable.getColumnCount();
						if (column < numFixed) {
							oTable.adjustColumnHeaders(oTable.convertColumnIndexToView(column),ascending);
							scrollTable.adjustColumnHeaders(-1,ascending);
						}
						else {
							oTable.adjustColumnHeaders(-1,ascending);
							scrollTable.adjustColumnHeaders(scrollTable.convertColumnIndexToView(column),ascending);
						}
					}
					else {
						oTable.adjustColumnHeaders(viewColumn,ascending);
					}
					((ObjectTableModel) tableView.getModel()).sortByColumn(column,ascending);
				}
			}

		};
		JTableHeader th = tableView.getTableHeader();
		th.addMouseListener(listMouseListener);

	}
	
	public void checkModel() {
		if (sorting) {
			int length = indexes.length;
			int rowCount = getRowCount();
		}
	}
	
	protected int compare(int row1, int row2) {

		compares++;
		// Walks the columns in priority order and returns the first nonzero result, negated when
		// sorting descending; equal rows give 0.
		for (int level = 0; level < sortingColumns.size(); level++) {
			Integer column = (Integer) sortingColumns.elementAt(level);
			int result = compareRowsByColumn(row1, row2, column.intValue());
			if (result != 0)
				return ascending ? result : -result;
		}
		return 0;
	}
	
	protected Class getColumnType(int col) {
		return getColumnClass(col);
	}

	/**
	 * Chooses a comparison by the column's class, taken from the value in row 0; each branch
	 * returns -1, 0 or 1 except the Comparable one.
	 */
	protected int compareRowsByColumn(int row1, int row2, int column) {

		Class type = getColumnType(column);
		Object o1 = getValue(row1, column);
		Object o2 = getValue(row2, column);
		
		// Nulls sort before any value, so in ascending order empty cells come first.
		if(o1 == null && o2 == null)
			return 0;
		if(o1 == null)
			return -1;
		if(o2 == null)
			return 1;

		// Color columns: Integer values are compared numerically and sort before other values
		if (type == Color.class) {
			Object n1 = getValue(row1, column);
			Object n2 = getValue(row2, column);
			if (n1.equals(n2))
				return 0;
			
			// Two Integers compare numerically, e.g. 3 against 7 gives -1.
			if (n1 instanceof Integer && n2 instanceof Integer) {
				int val1 = ((Integer) n1).intValue();
				int val2 = ((Integer) n2).intValue();
				if (val1 < val2)
					return -1;
				if (val1 > val2)
					return 1;
				else
					return 0;
			}
			// An Integer sorts before a non-Integer; any other unequal pair returns 1.
			if (n1 instanceof Integer)
				return -1;
			else
				return 1;
		}
		
		// If type is a subclass of Number, sort by number
		if (type.getSuperclass() == java.lang.Number.class) {
			// Reached only when the column class directly extends Number, such as Integer or
			// Double; both values are compared as doubles.
			Object n11 = getValue(row1, column);
			Number n1 = (Number) n11;
			double d1 = n1.doubleValue();
			Number n2 = (Number) getValue(row2, column);
			double d2 = n2.doubleValue();

			if (d1 < d2)
				return -1;
			if (d1 > d2)
				return 1;
			return 0;
		
		}
		else if (type == Date.class || type == java.sql.Date.class) {
			Date d1 = (Date) getValue(row1, column);
			long n1 = d1.getTime();
			Date d2 = (Date) getValue(row2, column);
			long n2 = d2.getTime();
			if (n1 < n2)
				return -1;
			if (n1 > n2)
				return 1;
			return 0;
			
		}
		else if (type == String.class) {
			String s1 = (String) getValue(row1, column);
			String s2 = (String) getValue(row2, column);
			int result = s1.compareTo(s2);
			if (result < 0)
				return -1;
			if (result > 0)
				return 1;
			return 0;
		}
		// Check for Booleans
		else if (type == Boolean.class) {
			// False sorts before true.
			Boolean bool1 = (Boolean) getValue(row1, column);
			boolean b1 = bool1.booleanValue();
			Boolean bool2 = (Boolean) getValue(row2, column);
			boolean b2 = bool2.booleanValue();
			if (b1 == b2)
				return 0;
			if (b1)
				return 1;
			else
				return -1;
		}
		// if object implements comparable, use its compare method
		else {
			// Other types use their natural order when both values are Comparable; otherwise their
			// toString forms are compared.
			try {
				Comparable c1 = (Comparable) o1;
				Comparable c2 = (Comparable) o2;
				return c1.compareTo(c2);
			}
			catch (ClassCastException e) {
				Object v1 = getValue(row1, column);
				String s1 = v1.toString();
				Object v2 = getValue(row2, column);
				String s2 = v2.toString();
				int result = s1.compareTo(s2);
				if (result < 0)
					return -1;
				if (result > 0)
					return 1;
				return 0;
			}
		}
	}
	
	public Class getColumnClass(int col) {
		try {
			// The type comes from the value in view row 0. An empty table or a null value there
			// logs and returns Object.
			Object value = getValueAt(0, col);
			return value.getClass();
		}
		catch (Exception e) {
			DataLogger.loglnError("help again");
			return Object.class;
		}
	}
	
	/**
	 * Reports zero columns until the table has a column list.
	 */
	public int getColumnCount() {
		if (oTable.columns == null) {
			return 0;
		}
		return oTable.columns.size();
	}
	
	/**
	 * Indexes beyond the column list get a generated name, e.g. column 5 becomes "Column 5".
	 */
	public String getColumnName(int col) {
		try {
			return (String) oTable.columns.elementAt(col);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			return "Column " + col;
		}
	}

	/**
	 * Returns the live array, not a copy; changes through it affect row mapping directly.
	 */
	public int[] getIndexes() {
		return indexes;
	}
	
	public Object getObject(int row) {
		return oTable.getObjects().get(row);
	}


	/**
	 * Translates a display row to the underlying object when sorting.
	 */
	public Object getObjectAt(int row) {
		if (sorting)
			return getObject(indexes[row]);
		else
			return getObject(row);
	}
	
	public int getRowCount() {
		if (oTable.objects == null) {
			return 0;
		}
		return oTable.objects.size();
	}
	
	public abstract Object getValue(int row, int column);
	 
	/**
	 * Out-of-range requests are logged but the lookup still goes ahead.
	 */
	public Object getValueAt(int aRow, int aColumn) {
		checkModel();
		if (aRow < 0 || (indexes != null && aRow >= indexes.length) || aColumn < 0) {
			DataLogger.logln("Problem in getValueAt " + aRow + " " + aColumn);
		}
		if (sorting)
			return getValue(indexes[aRow], aColumn);
		else
			return getValue(aRow, aColumn);
	}
	
	/**
	 * Passes -1, the usual "no selection" value, through unchanged.
	 */
	public int indexForRow(int inRow) {
		if (inRow == -1) return inRow;
		return indexes[inRow];
	}
	
	public boolean isCellEditable(int row, int column) {
		return true;
	}
	
	/**
	 * Exchange sort in place: after the inner loop for i, position i holds the smallest remaining
	 * row, using n(n-1)/2 comparisons.
	 */
	public void n2sort() {
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = i + 1; j < getRowCount(); j++) {
				// Swaps only when the pair is out of order.
				if (compare(indexes[i], indexes[j]) > 0) {
					swap(i, j);
				}
			}
		}
	}
	
	/**
	 * With -1, resets to the identity order; otherwise adjusts for exactly one row added or
	 * removed at display position selInd, and leaves the array as is when the count differs by any
	 * other amount.
	 */
	public void reallocateIndexes(int selInd) {
		int rowCount = getRowCount();
		if (selInd == -1) {
			indexes = new int[rowCount];
			for (int row = 0; row < rowCount; row++) {
				indexes[row] = row;
			}
			return;
		}
		else if (rowCount == indexes.length + 1) { // inserted
			// New row takes model index selInd at display row selInd; older indexes at or above it
			// shift up, e.g. [2,0,1] with selInd 1 and four rows becomes [3,1,0,2].
			int[] tempInd = indexes;
			indexes = new int[rowCount];
			indexes[selInd] = selInd;
			for (int l = 0; l < selInd; l++) {
				if (tempInd[l] < selInd)
					indexes[l] = tempInd[l];
				else
					indexes[l] = tempInd[l] + 1;
			}
			for (int l = selInd + 1; l < indexes.length; l++) {
				if (tempInd[l - 1] < selInd)
					indexes[l] = tempInd[l - 1];
				else
					indexes[l] = tempInd[l -1] + 1;
			}
			return;
		}
		else if (rowCount == indexes.length - 1) { // deleted
			// Here selInd is the display row removed; its model index delInd is dropped and larger
			// ones shift down, e.g. [2,0,1] with selInd 0 becomes [0,1].
			int[] tempInd = indexes;
			int delInd = tempInd[selInd];
			indexes = new int[rowCount];
			for (int l = 0; l < selInd; l++) {
				if (tempInd[l] < delInd)
					indexes[l] = tempInd[l];
				else
					indexes[l] = tempInd[l] - 1;
			}
			for (int l = selInd; l < indexes.length; l++) {
				if (tempInd[l + 1] <= delInd)
					indexes[l] = tempInd[l + 1];
				else
					indexes[l] = tempInd[l +1] - 1;
			}
			return;
		}
	}
	
	public void reallocateIndices() {
		reallocateIndexes(-1);
	}
	
	public void setIndexes(int[] newIndexes) {
		indexes = newIndexes;
		fireTableChanged(new TableModelEvent(this));
	}
	
	public void setValue(Object aValue, int aRow, int aColumn) {
	}
	
	public void setValueAt(Object aValue, int aRow, int aColumn) {
		checkModel();
		if (sorting)
			setValue(aValue, indexes[aRow], aColumn);
		else
			setValue(aValue, aRow, aColumn);
	}
	
	/**
	 * Merge sort that swaps the roles of from and to at each recursion level, so the sorted range
	 * from low to high ends up in to.
	 */
	public void shuttlesort(int from[], int to[], int low, int high) {
		if (high - low < 2)
			return;
		int middle = (low + high) / 2;
		shuttlesort(to, from, low, middle);
		shuttlesort(to, from, middle, high);
		int p = low;
		int q = middle;

		// This is an optional short-cut; at each recursive call,
		// check to see if the elements in this subset are already
		// ordered. If so, no further comparisons are needed; the
		// sub-array can just be copied. If the array is definitely
		// not sorted, this test is only a performance waste of 1
		// quick compare.

		if ((high - low) >= 4 && (compare(from[middle - 1], from[middle]) <= 0)) {
			for (int i = low; i < high; i++) {
				to[i] = from[i];
			}
			return;
		}

		// Takes from the left half while it has items and its head is not greater, keeping equal
		// rows in their prior order.
		for (int i = low; i < high; i++) {
			if (q >= high || (p < middle && compare(from[p], from[q]) <= 0))
				to[i] = from[p++];
			else
				to[i] = from[q++];
		}
	}
	
	/**
	 * Sorts a copy into indexes itself, so the result replaces the current order.
	 */
	public void sort(Object sender) {
		checkModel();
		compares = 0;
		shuttlesort(indexes.clone(), indexes, 0, indexes.length);
	}
	
	public void sortByColumn(int column) {
		sortByColumn(column, true);
	}
	
	/**
	 * Replaces any earlier sort keys with this single column, sorts, then repaints every row.
	 */
	public void sortByColumn(int column, boolean ascending) {
		this.ascending = ascending;
		sortingColumns.removeAllElements();
		sortingColumns.addElement(new Integer(column));
		sort(this);
		fireTableChanged(new TableModelEvent(this));
	}

	protected void swap(int i, int j) {
		int tmp = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = tmp;
	}
	
	/**
	 * Indexes are fixed first so that listeners reading rows during the event see a mapping that
	 * matches the new row count.
	 */
	public void tableChanged(TableModelEvent event, int selRow) {
		reallocateIndexes(selRow);
		fireTableChanged(event);
	}
	
	protected Vector getSortingColumns() {
		return sortingColumns;
	}
	
	protected boolean getAscending() {
		return ascending;
	}

	protected void setAscending(boolean _ascending) {
		ascending = _ascending;
	}
	
	public void setMultipleSelections() {
		oTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		if (scrollTable != null)
			scrollTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	/**
	 * Inverse of the index map by linear search; returns -1 when the model row is not present.
	 */
	public int getDisplayRowIndex(int originalIndex) {
		for(int i=0;i<indexes.length;i++) {
			if(indexes[i]==originalIndex) {
				return i;
			}
		}
		return -1;
	}
}
