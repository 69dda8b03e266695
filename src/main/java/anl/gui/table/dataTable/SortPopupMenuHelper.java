/*
 * Offers "Sort by Usage" and "Sort by Value" in a table header popup. doMenuChoice forwards the
 * chosen entry to the reference table's SortableTableModel along with the view column, which holds
 * -1 until setViewColumn is called. The table is then refreshed.
 */
package anl.gui.table.dataTable;

import java.util.ArrayList;

/**
 * This class only deals with sorting options ONLY for table header popup menus
 */
public class SortPopupMenuHelper extends TablePopupMenuHelper {

    public static final String SORTBYUSAGE = "Sort by Usage";
    public static final String SORTBYVALUE = "Sort by Value";
    /**
     * The view column index that calls the popup menu
     */
    protected int viewColumn = -1;

    public SortPopupMenuHelper(ArrayList _objectList) {
        super(_objectList);
    }

    public void setViewColumn(int c) {
        viewColumn = c;
    }
    public int getViewColumn() {
        return viewColumn;
    }


    public ArrayList getMenuOptions() {
        ArrayList<String> al = new ArrayList<String>();
        al.add(SORTBYUSAGE);
        al.add(SORTBYVALUE);
        return al;
    }

    public void doMenuChoice(String command) {
        if (command.equals(SORTBYUSAGE)) {
            ((SortableTableModel)refTable.getModel()).doUsageSorting(getViewColumn(), getReferenceTable());
        } else if (command.equals(SORTBYVALUE)) {
            ((SortableTableModel)refTable.getModel()).doValueSorting(getViewColumn(), getReferenceTable());
        }
        // The refresh runs for every command, including ones that match neither entry.
        refTable.updateDataTable();
    }


}
