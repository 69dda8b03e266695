package anl.gui.table.dataTable.tableFilter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps track of column filter values for the table.
 */
public class TablePrivateFilter extends HashMap<String, ArrayList> {

    /**
     * Removes the value at the given index in the given column
     * 
     * @param key The column to remove the value from.
     * @param index The index of the value to remove.
     */
    public void removeValue(String key, int index) {
        get(key).remove(index);
    }
}
