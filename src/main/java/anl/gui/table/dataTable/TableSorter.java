package anl.gui.table.dataTable;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts the view-to-model row map (indexes) of a SortableTableModel. indexes[viewRow] is the
 * model row shown at viewRow.
 */
public class TableSorter {

    protected SortableTableModel model;
    protected int sortColumn = -1;
    protected boolean ascending = true;
    /** true compares getValue, false compares getUsage ("Sort by Usage"). */
    protected boolean byValue = true;

    public TableSorter(SortableTableModel model) {
        this.model = model;
    }

    /**
     * Rebuilds the map after one row was inserted at, or deleted from, view row selInd. -1
     * rebuilds the identity map.
     */
    public int[] reallocateIndexes(int selInd) {
        return reallocateIndexes(model.getIndexes(), model.getRowCount(), selInd);
    }

    /**
     * An insert at selInd shows the new model row selInd there and shifts the later model rows by
     * one; a delete removes the model row shown at selInd. With selInd -1, no old map, or a row
     * count that differs by more than one, the identity map is returned; with an unchanged count
     * the old map is kept.
     */
    public static int[] reallocateIndexes(int[] old, int rowCount, int selInd) {
        if (old != null && rowCount == old.length && selInd != -1) return old;
        int[] indexes = new int[rowCount];
        if (selInd >= 0 && old != null && rowCount == old.length + 1 && selInd < rowCount) {
            for (int l = 0, k = 0; l < rowCount; l++) {
                if (l == selInd) indexes[l] = selInd;
                else { indexes[l] = old[k] < selInd ? old[k] : old[k] + 1; k++; }
            }
        } else if (selInd >= 0 && old != null && rowCount == old.length - 1 && selInd < old.length) {
            int delInd = old[selInd];
            for (int l = 0, k = 0; k < old.length; k++) {
                if (k == selInd) continue;
                indexes[l++] = old[k] < delInd ? old[k] : old[k] - 1;
            }
        } else {
            for (int row = 0; row < rowCount; row++) indexes[row] = row;
        }
        return indexes;
    }

    /**
     * Returns the map sorted by the sort column, equal rows keeping their order. With no sort
     * column the current order is returned.
     */
    public int[] sort() {
        int[] indexes = model.getIndexes();
        if (indexes == null || indexes.length != model.getRowCount()) indexes = reallocateIndexes(-1);
        if (sortColumn < 0) return indexes.clone();
        return sortIndexes(indexes, new Comparator<Integer>() {
            public int compare(Integer r1, Integer r2) {
                int result = byValue
                    ? compareValues(model.getValue(r1, sortColumn), model.getValue(r2, sortColumn))
                    : compareValues(model.getUsage(r1, sortColumn), model.getUsage(r2, sortColumn));
                return ascending ? result : -result;
            }
        });
    }

    /** Returns the rows of indexes in the order given, equal rows keeping their order. */
    public static int[] sortIndexes(int[] indexes, Comparator<Integer> order) {
        Integer[] rows = new Integer[indexes.length];
        for (int i = 0; i < rows.length; i++) rows[i] = indexes[i];
        Arrays.sort(rows, order);
        int[] sorted = new int[rows.length];
        for (int i = 0; i < rows.length; i++) sorted[i] = rows[i];
        return sorted;
    }

    public void sortByColumn(int column, boolean ascending) {
        sortByColumn(column, ascending, true);
    }

    /** Sorts and hands the new map back through model.setIndexes. */
    public void sortByColumn(int column, boolean ascending, boolean byValue) {
        this.sortColumn = column;
        this.ascending = ascending;
        this.byValue = byValue;
        model.setIndexes(sort());
    }

    /**
     * Nulls sort first; numbers compare by value, Booleans false before true, other values of one
     * Comparable class by compareTo, and the rest by their text.
     */
    public static int compareValues(Object o1, Object o2) {
        if (o1 == null || o2 == null) return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
        if (o1 instanceof Number && o2 instanceof Number)
            return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
            return Integer.signum(((Comparable) o1).compareTo(o2));
        return Integer.signum(o1.toString().compareTo(o2.toString()));
    }
}
