/*
 * Defines the filter menu entries as string constants and lists them in display order. The same
 * strings are the command values that FilterPopupMenuHelper.doMenuChoice compares with equals, so
 * changing a label also changes its command.
 */
package anl.gui.table.dataTable;

import java.util.ArrayList;

public class GeneralMenuOptions {

    public static final String APPLYFILTERCOLUMN = "Filter from Clipboard to Column";
    public static final String APPLYFILTER = "Filter from Clipboard to Selected Cells";
    public static final String APPLYNEGATEFILTER = "Negated Filter from Clipboard to Selected Cells";
    public static final String APPLYNEGATEFILTERCOLUMN = "Negated Filter from Clipboard to Column";
    public static final String FILTERBYCOLUMN = "Filter by Column";
    public static final String DISPLAYFILTER = "Display Global Filter";
    public static final String DISPLAYTABLEFILTER = "Remove Filters...";
    public static final String CLEARFILTER = "Clear Filters";
    public static final String FILTERSELECTED = "Filter to Selections";

    /**
     * Returns true for eight of the constants and false for any other string; a null option throws
     * NullPointerException because equals is called on it.
     */
    public static boolean isItemAvailable(String option) {
        if (option.equals(APPLYFILTERCOLUMN)) {
            return true;
        }
        if (option.equals(APPLYFILTER)) {
            return true;
        }
        if (option.equals(APPLYNEGATEFILTER)) {
            return true;
        }
        if (option.equals(APPLYNEGATEFILTERCOLUMN)) {
            return true;
        }
        if (option.equals(FILTERBYCOLUMN)) {
            return true;
        }
        if (option.equals(DISPLAYFILTER)) {
            return true;
        }
        if (option.equals(DISPLAYTABLEFILTER)) {
            return true;
        }
        if (option.equals(CLEARFILTER)) {
            return true;
        }

        return false;
    }

    public ArrayList<String> getOptions() {
        ArrayList<String> al = new ArrayList<>();
        al.addAll(getFilterOptions());
        return al;
    }

    public ArrayList<String> getFilterOptions() {
        ArrayList<String> al = new ArrayList<>();
        // This is the order getOptions returns: the global filter display comes first and clearing
        // comes last.
        al.add(DISPLAYFILTER);
        al.add(APPLYFILTERCOLUMN);
        al.add(APPLYNEGATEFILTERCOLUMN);
        al.add(APPLYFILTER);
        al.add(APPLYNEGATEFILTER);
        al.add(FILTERBYCOLUMN);
        al.add(DISPLAYTABLEFILTER);
        al.add(CLEARFILTER);
        return al;
    }

}
