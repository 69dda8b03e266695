package anl.gui.table.dataTable;

/**
 * The table UI that DataTable installs. Its mouse handler (inherited MouseInputHandler, installed
 * as a mouse and focus listener) is what DataTable.checkMouseListeners replaces.
 */
public class BasicTableUI extends javax.swing.plaf.basic.BasicTableUI {

    /**
     * Called before DataTable's Ctrl+A ("CTRLA", select all), Ctrl+C ("CTRLC", copy) and Ctrl+V
     * ("CTRLV", paste) actions: a cell being edited is committed first, so that they act on the
     * table's values.
     */
    public void processKeyTyped(String command) {
        if (("CTRLA".equals(command) || "CTRLC".equals(command) || "CTRLV".equals(command))
                && table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
