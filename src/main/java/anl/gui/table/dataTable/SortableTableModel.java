package anl.gui.table.dataTable;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Provides/specifies the basic attributes and methods all Models should have/use
 * when sorting data.
 */
public interface SortableTableModel extends TableModel {

    /**
     * Takes a model row, not a view row.
     */
    public Object getValue (int aRow, int aColumn);
    public Object getUsage (int aRow, int aColumn);
    public Object getCellObject(int aRow, int aColumn);

    /**
     * Maps a view row to a model row. In InternalDataTableModel, setIndexes also fires a full
     * table change.
     */
    public int[]  getIndexes();
    public void   setIndexes(int[] newIndexes);
    public boolean  getAscending();

    public boolean isSortable();

    public void fireTableChanged(TableModelEvent event);

    //****** Filter ****//

    /**
     * Filter the selected rows of the column, keeping only the rows whose value
     * matches the filter (or, when negated, does not match it).
    */
    public void applyFilter(boolean negate, int column, ArrayList filter, DataTable dt);

    /**
     * Same as applyFilter except that it applies to the whole column
    */
    public void applyFilterToColumn(boolean negate, int column, ArrayList filter, DataTable dt);

    /**
     * Filter with a popup menu of displaying available filters in the column
     * which you can choose to filter on
    */
    public void filterByColumn(int column, DataTable dt);

    //***** End Filter *****//

    public void doValueSorting(int viewColumn, DataTable _tableView);
    /**
     * viewColumn is a view index, and implementations convert it to a model column.
     */
    public void doUsageSorting(int viewColumn, DataTable _tableView);

}
