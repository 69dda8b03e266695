/*
 * A read-only table model for output that keeps its own rows in a Vector of row Vectors. It takes
 * column header names from a plain JTable or from a CustomColumnObjectTable, whichever the
 * constructor was given. Row count and column count come only from data passed to setData, so
 * until that call the model reports zero rows and zero columns. Most sorting, index and selection
 * hooks inherited from ExternalDataTableModel do nothing or return null, so rows appear in the
 * order they were given.
 */
package anl.output;

import anl.gui.table.dataTable.CustomColumnObjectTable;
import anl.gui.table.dataTable.DataTable;
import anl.gui.table.dataTable.ExternalDataTableModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

public class OutputExternalDataTableModel extends ExternalDataTableModel implements Cloneable,
		Serializable {

	// BEGIN ATTRIBUTES

	static final long serialVersionUID = 0L;

	protected JTable table;

	protected JTable jTable;

	protected CustomColumnObjectTable ccTable;

	protected Vector<Vector<Object>> data;

	// END ATTRIBUTES

	// BEGIN CONSTRUCTION

	// For JTable output
	public OutputExternalDataTableModel(JTable table) {
		// The superclass is given no DataTable, so this model is not tied to a live data table.
		super((DataTable) null, false);
		this.table = table;
		ccTable = null;
		data = null;
	}

	// For CustomColumnObjectTable output
	public OutputExternalDataTableModel(CustomColumnObjectTable table) {
		super((DataTable) null, false);
		this.table = null;
		ccTable = table;
		data = null;
	}

	// For OutputTable output
	public OutputExternalDataTableModel(OutputTable table) {
		super((DataTable) null, false);
		// When an OutputTable has a ccTable, that ccTable is used and its jTable is ignored.
		if (table.ccTable != null) {
			this.table = null;
			ccTable = table.ccTable;
		} else {
			this.table = table.jTable;
			ccTable = null;
		}
		data = null;
	}

	// END CONSTRUCTION

	public void doSorting(int viewColumn, DataTable _tableView) {
		return;
	}

	public int getColumnCount() {
		// The column count is the length of row 0, so every row is taken to be that long. Null or
		// empty data gives 0 even when the source table has columns.
		if ((data == null) || (data.size() == 0)) {
			return 0;
		} else {
			return data.get(0).size();
		}
	}

	public String getColumnName(int col) {
		Object nameObj = null;
		try {
			if (ccTable != null) {
				// Header names are read from the source table, not from data. An index past the
				// source table's columns falls to the catch, so col 3 gives "Column 3".
				nameObj = ccTable.getColumn(col).getHeaderValue();
			} else {
				nameObj = table.getColumnModel().getColumn(col).getHeaderValue();
			}
			return nameObj.toString();
		} catch (ArrayIndexOutOfBoundsException e) {
			return new StringBuilder().append("Column ").append(col).toString();
		}
	}

	public Object getObject(int row) {
		return null;
	}

	public Object getObjectAt(int row) {
		return null;
	}

	public int getRowCount() {
		if (data == null) {
			return 0;
		}
		return data.size();
	}

	public Object getValueAt(int row, int col) {
		if (data == null) {
			return null;
		}
		// The row and column indexes are not checked against data, so an index out of range throws
		// from the Vector.
		Vector tempVector = data.get(row);
		return tempVector.get(col);
	}

	/**
	 * Sets the table data; a null value is ignored.
	 * 
	 * @param newData
	 *            Rows of cell values.
	 */
	public void setData(Vector<Vector<Object>> newData) {
		if (newData != null) {
			// The Vector is stored as the caller passed it, so later changes to it show up in the
			// model.
			data = newData;
		}
	}

	/**
	 * Returns if the cell is editable.
	 * 
	 * @param row
	 *            The row that needs to be checked.
	 * @param column
	 *            The column that needs to be checked.
	 * @return boolean indicating if the cell is editable
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public void reallocateIndexes(int selInd) {
		return;
	}

	public void setValue(Object value, int row, int col) {
		if (data != null) {
			// Writes change the stored row Vector in place. The row-count check only skips the
			// write when data is empty.
			if (getRowCount() > 0) {
				Vector tempVector = data.get(row);
				tempVector.set(col, value);
			}
		}
	}

	public void setValueAt(Object value, int row, int col) {
		setValue(value, row, col);
	}

	public void sort(Object sender) {
		return;
	}

	public void sortByColumn(int column) {
		return;
	}

	/**
	 * Does nothing; this model is not sortable.
	 */
	public void sortByColumn(int column, boolean ascending) {
		return;
	}

	/**
	 * Does nothing.
	 */
	public void tableChanged(TableModelEvent event, int selRow) {
		return;
	}

	public void setMultipleSelections() {
		return;
	}

	public DataTable getFixedTable() {
		return null;
	}

	public DataTable getScrollTable() {
		return null;
	}

	public boolean getRowColFlag() {
		return true;
	}

	public void setRowColFlag(boolean b) {
		// This always stores true, which agrees with getRowColFlag returning true without reading
		// the field.
		rowColFlag = true;
	}

	public void restateIndexes(int[] _ixes) {
		return;
	}

	/**
	 * Takes the class from row 0, so at least one row is needed; an empty cell there gives Object.
	 */
	public Class getColumnClass(int col) {
		Object obj = getValueAt(0, col);
		return obj == null ? Object.class : obj.getClass();
	}

	public ArrayList getDataList() {
		return null;
	}

	public void setDataList(ArrayList list) {
		return;
	}

	public Object getValue(int row, int col) {
		return getValueAt(row, col);
	}

	public Object getCellObject(int row, int col) {
		ExternalDataTableModel model = null;
		// Cell objects come from the ccTable's fixed table model when there is one, and otherwise
		// from its scrollable table model. The row and column are passed on unchanged. Without a
		// ccTable the result is null.
		if (ccTable != null) {
			if (ccTable.fixedTable != null) {
				model = ccTable.fixedTable.getObjectModel();
				return model.getCellObject(row, col);
			} else {
				model = ccTable.scrollableTable.getObjectModel();
				return model.getCellObject(row, col);
			}
		}
		return null;
	}

	public int[] getIndexes() {
		return indexes;
	}

	public void setIndexes(int[] newIndexes) {
		super.setIndexes(newIndexes, true);
	}

	public boolean getAscending() {
		return ascending;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void applyFilter(boolean negate, int column, ArrayList filter, DataTable dt) {
		// Filtering is passed to the superclass unchanged.
		super.applyFilter(negate, column, filter, dt);
	}

}
