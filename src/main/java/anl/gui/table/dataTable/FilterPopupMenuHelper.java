/*
 * Handles the filter entries of a table popup menu: doMenuChoice matches each command string from
 * GeneralMenuOptions and routes it to the SortableTableModel of the reference table, then
 * refreshes the table with updateDataTable. The filter values come from the static
 * DataTableColumnFilter, which the constructor and setObjectList load with the object list, so
 * helpers that share it filter with the last list given. Commands that act on a table log a line
 * and return early when no reference table is set.
 */
package anl.gui.table.dataTable;

import anl.util.DataLogger;

import java.util.ArrayList;

public class FilterPopupMenuHelper extends TablePopupMenuHelper {

    public FilterPopupMenuHelper(ArrayList _objectList) {
        super(_objectList);
        // A null list is swapped for an empty one before it becomes the shared filter, so the
        // filter holds an empty list rather than null; super still receives the original, possibly
        // null, argument.
        if (_objectList == null) _objectList = new ArrayList();
        DataTableColumnFilter.setFilter(_objectList);

    }

    public void doMenuChoice(String command) {
        if (command.equals(GeneralMenuOptions.APPLYFILTER)) {
            if (refTable == null) {
                DataLogger.logln("PopupMenuHelper.doMenuChoice: Reference table is null!");
                return;
            }
            ((SortableTableModel)refTable.getModel()).applyFilter(false, modelColumn, DataTableColumnFilter.getFilter(), refTable);
            refTable.updateDataTable();
        }
        if (command.equals(GeneralMenuOptions.APPLYNEGATEFILTER)) {
            if (refTable == null) {
                DataLogger.logln("PopupMenuHelper.doMenuChoice: Reference table is null!");
                return;
            }
            ((SortableTableModel)refTable.getModel()).applyFilter(true, modelColumn, DataTableColumnFilter.getFilter(), refTable);
            refTable.updateDataTable();
        }
        if (command.equals(GeneralMenuOptions.APPLYFILTERCOLUMN)) {
            if (refTable == null) {
                DataLogger.logln("PopupMenuHelper.doMenuChoice: Reference table is null!");
                return;
            }
            ((SortableTableModel)refTable.getModel()).applyFilterToColumn(false, modelColumn, DataTableColumnFilter.getFilter(), refTable);
            refTable.updateDataTable();
        }
        if (command.equals(GeneralMenuOptions.APPLYNEGATEFILTERCOLUMN)) {
            if (refTable == null) {
                DataLogger.logln("PopupMenuHelper.doMenuChoice: Reference table is null!");
                return;
            }
            ((SortableTableModel)refTable.getModel()).applyFilterToColumn(true, modelColumn, DataTableColumnFilter.getFilter(), refTable);
            refTable.updateDataTable();
        }
        if (command.equals(GeneralMenuOptions.FILTERBYCOLUMN)) {
            if (refTable == null) {
                System.out.println("PopupMenuHelper.doMenuChoice: Reference table is null!");
                return;
            }
            ((SortableTableModel)refTable.getModel()).filterByColumn(modelColumn, refTable);
            refTable.updateDataTable();
        }

        if (command.equals(GeneralMenuOptions.DISPLAYFILTER)) {
            DataTableColumnFilter.displayFilter();
        }
        if (command.equals(GeneralMenuOptions.DISPLAYTABLEFILTER)) {
            if (refTable == null) {
                DataLogger.logln("PopupMenuHelper.doMenuChoice: Reference table is null!");
                return;
            }
            // Without a selection reference there is no owning CustomColumnObjectTable to reach,
            // so the command does nothing.
            SelectionReference sr = refTable.getSelectionReference();
            if (sr == null){
                return;
            }
            sr.getCustomColumnObjectTable().getTableState().showTablePrivateFilter();
        }
        if (command.equals(GeneralMenuOptions.CLEARFILTER)) {
            if (refTable == null) {
                DataLogger.logln("PopupMenuHelper.doMenuChoice: Reference table is null!");
                return;
            }
            ((SortableTableModel)refTable.getModel()).applyFilter(true, -1, null, refTable);
            refTable.updateDataTable();
            refTable.adjustColumnHeaders(-1, false);
        }

    }

    public ArrayList getMenuOptions() {
        ArrayList opts = null;
        opts = new GeneralMenuOptions().getOptions();
        return opts;
    }

    public void setObjectList(ArrayList _al) {
        objectList = _al;
        DataTableColumnFilter.setFilter(_al);
    }

}
