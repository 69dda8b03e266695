package anl.gui.table;

import anl.gui.table.dataTable.TableSorter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * The DefaultTableModel of ExtendedTable. When sortable, indexes maps view rows to model rows:
 * getValueAt and setValueAt take view rows, getValue takes model rows.
 */
public class ExtendedTableModel extends DefaultTableModel {

    protected boolean sortable;
    /** indexes[viewRow] is the model row shown there; null when not sortable. */
    protected int[] indexes;
    protected boolean ascending = true;
    protected int lastSortedColumn = -1;

    public ExtendedTableModel(boolean sortable) {
        this.sortable = sortable;
        if (sortable) indexes = TableSorter.reallocateIndexes(null, getRowCount(), -1);
    }

    /** Rows set later are sorted by colIndex in the given direction. */
    public ExtendedTableModel(boolean sortable, int colIndex, boolean ascending) {
        this(sortable);
        if (sortable) {
            lastSortedColumn = colIndex;
            this.ascending = ascending;
        }
    }

    /**
     * A single click on a header sorts its column, ascending first and flipping the direction on
     * each further click of the same column.
     */
    public void addMouseListenerToHeaderInTable(JTable table) {
        final JTable tableView = table;
        tableView.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = tableView.getColumnModel().getColumnIndexAtX(e.getX());
                int column = tableView.convertColumnIndexToModel(viewColumn);
                if (e.getClickCount() != 1 || column == -1) return;
                ascending = (lastSortedColumn == column) ? !ascending : true;
                lastSortedColumn = column;
                ExtendedTable et = (tableView instanceof ExtendedTable) ? (ExtendedTable) tableView : null;
                if (et != null) {
                    et.startingSorting();
                    et.adjustColumnHeaders(viewColumn, ascending);
                }
                sortByColumn(column, ascending);
                if (et != null) et.doneSorting();
            }
        });
    }

    public void sortByColumn(final int column, final boolean ascending) {
        this.ascending = ascending;
        if (!sortable) return;
        setIndexes(TableSorter.sortIndexes(indexes, new Comparator<Integer>() {
            public int compare(Integer r1, Integer r2) {
                int result = TableSorter.compareValues(getValue(r1, column), getValue(r2, column));
                return ascending ? result : -result;
            }
        }));
    }

    public int[] getIndexes() {
        return indexes;
    }

    public void setIndexes(int[] newIndexes) {
        indexes = newIndexes;
        fireTableChanged(new TableModelEvent(this));
    }

    /** Maps a view row to its model row; -1 (no selection) passes through. */
    public int indexForRow(int inRow) {
        if (inRow == -1 || !sortable) return inRow;
        return indexes[inRow];
    }

    public Object getValue(int aRow, int aColumn) {
        return super.getValueAt(aRow, aColumn);
    }

    public Object getValueAt(int aRow, int aColumn) {
        return super.getValueAt(indexForRow(aRow), aColumn);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
        super.setValueAt(aValue, indexForRow(aRow), aColumn);
    }

    /** New rows are shown in the last sort order. */
    public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
        super.setDataVector(dataVector, columnIdentifiers);
        if (sortable && lastSortedColumn != -1 && lastSortedColumn < getColumnCount())
            sortByColumn(lastSortedColumn, ascending);
    }

    /**
     * Keeps indexes in step with the rows before any listener hears of a change: an inserted row
     * shows at its own position, a deleted row leaves the map, and other changes of the row count
     * rebuild the map.
     */
    public void fireTableChanged(TableModelEvent e) {
        if (sortable && indexes != null && indexes.length != getRowCount()) {
            int row = -1;
            if (e.getType() == TableModelEvent.INSERT) row = e.getFirstRow();
            else if (e.getType() == TableModelEvent.DELETE)
                for (int v = 0; v < indexes.length; v++) if (indexes[v] == e.getFirstRow()) row = v;
            indexes = TableSorter.reallocateIndexes(indexes, getRowCount(), row);
        }
        super.fireTableChanged(e);
    }

    public void fireInserts(int pos1, int pos2) {
        fireTableRowsInserted(pos1, pos2);
    }

    public void fireUpdates(int pos1, int pos2) {
        fireTableRowsUpdated(pos1, pos2);
    }

    /** Rebuilds indexes after an insert or delete at view row selRow, then fires the event. */
    public void tableChanged(TableModelEvent event, int selRow) {
        if (sortable) indexes = TableSorter.reallocateIndexes(indexes, getRowCount(), selRow);
        fireTableChanged(event);
    }
}
