package anl.gui.table.dataTable.tableFilter;

import anl.gui.table.dataTable.DataTableColumnFilter;
import anl.gui.window.dialog.OKCancelWindow;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A filter class to select all table values for a given column. This is used by the
 * user to select column values for advanced sorting.
 * 
 * @see DataTableColumnFilter
 */
public class ColumnFilterWindow extends OKCancelWindow {

    /** Last command action executed by this class. */
    public static String command = null;

    /** The JScrollPanel containing the column values. */
    JScrollPane scrollPanel = null;

    /** The JTable containing the column values. */
    JTable table = null;
    
    /** The cell values for the current, selected column. */
    Map data = null;

    /** The sorted list of column values extracted from the passed Map value. */
    ArrayList sortedList = null;

    /** The currently selected column. */
    String name = null;

    /** Tracks the currently selected row. */
    int selectedRow = -1;

    /**
     * Constructs a filter for the given column.
     * 
     * @param input The column values to display.
     * @param columnName The name of the column to filter on.
     */
    public ColumnFilterWindow(Map input, String columnName) {
        // Uses no parent frame and a modal dialog titled "Filter By Column".
        this(null, "Filter By Column", true, input, columnName);
    }

    /**
     * Constructs a filter for the given column.
     * 
     * @param fr The parent Frame for this dialog.
     * @param title The title of this dialog.
     * @param state TRUE if this is a modal dialog. FALSE if nonmodal.
     * @param input The column values to display.
     * @param columnName The name of the column to filter on.
     */
    public ColumnFilterWindow(Frame fr, String title, boolean state, Map input, String columnName) {
        super(fr, title, state);
        data = input;
        name = columnName;
        // The data and name fields must be set before this call because getTable reads data.
        // initialize creates the table that populateTable then fills.
        initialize();
        populateTable();
    }

    /** Constructs this dialog. */
    private void initialize() {
        getContentPane().add(getScrollPanel(), "Center");
        setSize(350, 300);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Returns the JScrollPane instance used by this dialog.
     * 
     * @return The JScrollPane instance used by this dialog.
     */
    public JScrollPane getScrollPanel() {
        if (scrollPanel == null) {
            // getTable is called here first, so the table field is already set when the row header
            // below wraps it.
            scrollPanel = new JScrollPane(getTable(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            getTable().setPreferredScrollableViewportSize(new Dimension(350, 300));
            // The row number table shares this table's model and selection model. Selecting a row
            // number therefore selects the same value row.
            JTable rowTable = new RowNumberTable(table);
            scrollPanel.setRowHeaderView(rowTable);
            scrollPanel.setPreferredSize(new Dimension(350, 300));
            scrollPanel.setMaximumSize(new Dimension(400, 600));
            scrollPanel.setMinimumSize(new Dimension(300, 200));
        }
        return scrollPanel;

    }

    /**
     * Returns the JTable instance used by this dialog.
     * 
     * @return The JTable instance used by this dialog.
     */
    public JTable getTable() {
        /* create a JTable and save */
        if (table == null) {
            // With no map, no table is built and null is returned. The field stays null, so the
            // next call checks again.
            if (data == null) {
                return table;
            }

            // place the data into the table
            DefaultTableModel model = new DefaultTableModel(data.size(), 2);
            /* create a JTable */
            table = new JTable(model);
            /*
             * Tell JTable not to automaticly create columns. We need to set the column names, and this is
             * easiest done by creating them by hand.
             */
            table.setAutoCreateColumnsFromModel(false);
            table.setColumnSelectionAllowed(false);

            // Several values may be picked at once, and setColumnFilter collects every selected
            // row.
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Auto resize is off so the 150-pixel widths set in populateTable hold, and the
            // horizontal scroll bar appears instead.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.addKeyListener(new java.awt.event.KeyListener() {
                public void keyPressed(java.awt.event.KeyEvent e) {
                    e.getKeyCode();
                    e.getKeyCode();
                }

                public void keyTyped(java.awt.event.KeyEvent e) {
                }

                public void keyReleased(java.awt.event.KeyEvent e) {
                }
            });
        }
        return table;
    }

    /**
     * Populates the JTable instance being used with the current column values.
     */
    private void populateTable() {
        DefaultTableModel dtm = null;

        // create column from existing columns
        TableColumn tc1 = table.getColumnModel().getColumn(0);
        tc1.setPreferredWidth(150);
        tc1.setHeaderValue(name);

        TableColumn tc2 = table.getColumnModel().getColumn(1);
        tc2.setPreferredWidth(150);
        tc2.setHeaderValue("Count");

        // place all the items into a list and sort them
        Set set = data.keySet();
        sortedList = new ArrayList(set);

        // Results are kept to -1, 0 or 1. The numeric branch is chosen by the type of the first
        // value only. Both values are then read at that type's precision.
        Collections.sort(sortedList, new Comparator() {
            Number n1 = null;
            Number n2 = null;
            String s1 = null;
            String s2 = null;

            public int compare(Object first, Object second) {
                // The objects can be any java number types int, float, double, etc.
                if ((first instanceof Number) && (second instanceof Number)) {
                    n1 = (Number) first;
                    n2 = (Number) second;

                    // test number types
                    if (first instanceof Double) {
                        double d = n1.doubleValue() - n2.doubleValue();
                        return d < 0 ? -1 : d > 0 ? 1 : 0;
                    }
                    else if (first instanceof Float) {
                        float f = n1.floatValue() - n2.floatValue();
                        return f < 0 ? -1 : f > 0 ? 1 : 0;
                    }
                    else if (first instanceof Integer) {
                        int a = n1.intValue();
                        int b = n2.intValue();
                        return a < b ? -1 : a > b ? 1 : 0;
                    }
                    else if (first instanceof Long) {
                        long a = n1.longValue();
                        long b = n2.longValue();
                        return a < b ? -1 : a > b ? 1 : 0;
                    }
                }
                // non-number object type use string sorting
                s1 = first.toString();
                s2 = second.toString();
                int i = s1.compareTo(s2);
                return i < 0 ? -1 : i > 0 ? 1 : 0;
            }
        });

        // Row r always shows sortedList element r. setColumnFilter depends on this to turn
        // selected rows back into keys.
        for (int r = 0; r < sortedList.size(); r++) {
            Object input = sortedList.get(r);
            Object count = data.get(input);
            table.setValueAt(input, r, 0);
            table.setValueAt(count, r, 1);
        }
    }

    /**
     * Performs an action when the user presses an OK or Cancel button.
     *
     * @param event The action event object representing the OK or Cancel button.
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        String command = event.getActionCommand();

        if (command == "OK") {
            // The filter is stored before the command is set, so a caller that sees "OK" from
            // getCommand finds the filter already in place.
            setColumnFilter();
            setCommand("OK");
            return;
        }
    }

    /**
     * Sets the filter values of the member column.
     */
    private void setColumnFilter() {
        ArrayList selection = new ArrayList();
        int[] selRows = table.getSelectedRows();

        // With nothing selected the filter stays as it was, yet the command is still set to "OK"
        // afterwards.
        if ((selRows == null || selRows.length == 0)) {
            return;
        }

        for (int i = 0; i < selRows.length; i++) {
            // View rows map straight into sortedList because this table is neither sorted nor
            // filtered. The selection holds keys, not counts.
            selection.add(sortedList.get(selRows[i]));
        }

        DataTableColumnFilter.setCurrFilterColumn(name);
        DataTableColumnFilter.setFilter(selection);
    }

    /**
     * Returns the last action command that was executed within this class.
     * 
     * @return the last action command that was executed within this class.
     */
    public static String getCommand() {
        // The command is static and shared by every instance. It is null until some window's OK is
        // pressed.
        return command;
    }

    /**
     * Sets the last action command that was executed within this class.
     * 
     * @param newCommand The newCommand to set.
     */
    public void setCommand(String newCommand) {
        ColumnFilterWindow.command = newCommand;
    }

    /**
     * The JTable instance used by the JScrollPane in this dialog.
     */
    public class RowNumberTable extends JTable {
        /**
         * The instance of the table passed to this RowNumberTable.
         */
        private JTable mainTable;

        /**
         * Constructs this table based on the given table.
         * 
         * @param table The table used to base this table's column model on.
         */
        public RowNumberTable(JTable table) {

            mainTable = table;

            // Auto-creation is off so the two model columns are not added here. This table shows
            // only the one column added below.
            setAutoCreateColumnsFromModel(false);
            setModel(mainTable.getModel());
            setSelectionModel(mainTable.getSelectionModel());
            setAutoscrolls(false);
            addColumn(new TableColumn());
            // The header renderer makes the row numbers look like header cells.
            getColumnModel().getColumn(0).setCellRenderer(mainTable.getTableHeader().getDefaultRenderer());
            getColumnModel().getColumn(0).setPreferredWidth(50);

            // The viewport is sized to the single 50-pixel column so the row header stays narrow.
            setPreferredScrollableViewportSize(getPreferredSize());
        }

        /**
         * Whether this cell is editable.
         * 
         * @return FALSE. no cells are editable by default.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Returns the value of the cell at the given row and column.
         * 
         * @param row The row of the cell.
         * @param column The column of the cell.
         * @return The value in the cell.
         */
        public Object getValueAt(int row, int column) {
            // Row numbers are 1-based and ignore both the model contents and the column argument.
            return new Integer(row + 1);
        }

        /**
         * The row height for this table.
         * 
         * @param row the row in the table.
         * @return the row height for this table.
         */
        public int getRowHeight(int row) {
            // The row height follows the main table so each number stays level with its value row.
            return mainTable.getRowHeight();
        }
    }
}
