package anl.gui.table.dataTable;

import java.awt.event.MouseEvent;

/**
 * Links the fixed and the scrolling table of a CustomColumnObjectTable so that
 * their column selections stay consistent.
 * <p>
 * It is in charge of the cross table selection actions.
 */
public class SelectionReference {

    /**
     * Result codes of getSelectionCategory.
     */
    public static final int NOBODY     = 0;
    public static final int JUSTCALLER = 1;
    public static final int PARTNER    = 2;
    public static final int ROWS       = 3;

    private CustomColumnObjectTable ccTable     = null;
    private DataTable fixedTable  = null;
    private DataTable scrollTable = null;

    /**
     * Set only as a side effect of checkPartner. Read it only after a checkPartner call for the
     * same caller.
     */
    private DataTable partnerDT   = null;

    /**
     * Stored and returned here only; nothing in this class reads them.
     */
    private int fixedColNum         = 0;
    private int scrollColNum        = 0;

    public SelectionReference(CustomColumnObjectTable ccTable, DataTable _fixedTable, DataTable _scrollTable) {
        this.ccTable = ccTable;
        fixedTable   = _fixedTable;
        scrollTable  = _scrollTable;
    }

    /**
     * This method will be called first when processing mouseClicked with a column
     * is sent to the table.
     * @param e The mouse event causing the action
     * @return True if column was selected previous to call by you
     */
    public boolean wasISelectedBefore(MouseEvent e) {
        // The source must be a DataTable, or the cast throws ClassCastException. The result equals
        // checkWhoHasSelectedColumns for that table.
        boolean result = false;
        DataTable _dt = (DataTable)e.getSource();
        if (checkWhoHasSelectedColumns(_dt)) {
            return true;
        }
        return result;
    }

    /**
     * This method will be called first when processing mouseClicked with a column
     * is sent to the table.
     * @param _dt The table object
     * @return True if column was selected previous to call by you
     */
    public boolean wasISelectedBefore(DataTable _dt) {
        boolean result = false;
        if (checkWhoHasSelectedColumns(_dt)) {
            return true;
        }
        return result;
    }

    /**
     * Communicate/act on possible cases and return the current action case.
     * @param _dt The table causing the action
     * @return An int code that signifies the category for selection
     */
    public int getSelectionCategory(DataTable _dt) {
        // Exactly one selected column gives JUSTCALLER without looking at the partner. None gives
        // PARTNER when the partner has a selection, else NOBODY. More than one gives ROWS when the
        // partner has a selection, else NOBODY.
        int result = -1;
        int selCols_dt = _dt.getSelectedColumnCount();
        if (selCols_dt == 0) {
            if (checkPartner(_dt)) {
                result = PARTNER;
            } else {
                result = NOBODY;
            }
        } else if (selCols_dt > 1) {
            if (checkPartner(_dt)) {
                result = ROWS;
            } else {
                removeSelectionFromPartner(_dt);
                result = NOBODY;
            }
        } else {
            result = JUSTCALLER;
        }
        return result;
    }

    public boolean removeSelectionFromPartner(DataTable _dt) {
        boolean result = false;
        if (checkPartner(_dt) && (partnerDT != null)) {
            partnerDT.removeSelection();
            result = true;
        }
        return result;
    }

    /**
     * Check to see if the passed DataTable has any columns selected.
     * 
     * @param _dt The table whose columns you want to get
     * @return True if selected columns > 0
     */
    public boolean checkWhoHasSelectedColumns(DataTable _dt) {
        boolean result = false;
        if (_dt == null) return result;
        int selection = _dt.getSelectedColumnCount();
        result = (selection > 0);
        return result;
    }

    /**
     * Check who the partner of the dataTable is
     * @param _dt The caller to re-identify
     * @return True if the partner has selections
     */
    public boolean checkPartner(DataTable _dt) {
        boolean result = false;
        // Any table that is not the fixed one, null included, is treated as the scroll table, so
        // its partner is the fixed table.
        if (fixedTable != null && fixedTable.equals(_dt)) {
            partnerDT = scrollTable;
            return checkWhoHasSelectedColumns(scrollTable);
        }
        result = checkWhoHasSelectedColumns(fixedTable);
        partnerDT = fixedTable;
        return result;
    }

    public void setFixedColNum(int i) {
        fixedColNum = i;
    }

    public void setScrollColNum(int i) {
        scrollColNum = i;
    }


    public int getFixedColNum() {
        return fixedColNum;
    }

    public int getScrollColNum() {
        return scrollColNum;
    }

    public boolean isFixedTable(DataTable table) {
        // Compares references with ==, while checkPartner uses equals.
        if (table == fixedTable) {
            return true;
        }
        return false;
    }

    public DataTable getPartnerTable(DataTable table) {
        if (table == fixedTable) {
            return scrollTable;
        }
        return fixedTable;
    }

    public CustomColumnObjectTable getCustomColumnObjectTable() {
        return ccTable;
    }

    /**
     * ccTable must be non-null, or this throws NullPointerException.
     */
    public void repaint(){
        CustomColumnObjectTable ccot = getCustomColumnObjectTable();
        ccot.revalidate();
        ccot.repaint();
    }

}
