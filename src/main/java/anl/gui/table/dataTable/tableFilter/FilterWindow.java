package anl.gui.table.dataTable.tableFilter;

import anl.gui.button.ExtendedButton;
import anl.gui.panel.layout.GridBagPanel;
import anl.gui.window.dialog.CancelWindow;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A filter class to show the available column filters for each column.
 * 
 * @see DataTableColumnFilter
 */
public class FilterWindow extends CancelWindow {

    /** The current instance of the filter panel. */
    JScrollPane filterPanel = null;

    /** The current instance of this filter dialog's table. */
    JTable filterTable = null;

    /** The current instance of the remove filter button. */
    ExtendedButton removeButt = null;

    /** The current instance of this dialog's row filter. */
    TablePrivateFilter ptf = null;

    /** The current selected row. */
    int selectedRow = -1;

    /** The current selected column. */
    int selectedColumn = -1;

    /**
     * Constructs a filter for the given column.
     * 
     * @param title The title of this dialog.
     * @param _ptf The current instance of this dialog's row filter.
     */
    public FilterWindow(String title, TablePrivateFilter _ptf) {
        // Uses no parent frame and a modal dialog.
        this(null, title, true, _ptf);
    }

    /**
     * Constructs a filter for the given column.
     * 
     * @param fr The parent Frame for this dialog.
     * @param title The title of this dialog.
     * @param state TRUE if this is modal, FALSE if not.
     * @param _ptf The current instance of this dialog's row filter.
     */
    public FilterWindow(Frame fr, String title, boolean state, TablePrivateFilter _ptf) {
        super(fr, title, state);
        ptf = _ptf;
        // The Remove button is added to the button panel before layout and starts disabled.
        setRemoveButton();
        initialize();
        // This must follow initialize, which creates the table that populateTable fills.
        populateTable();
    }

    /**
     * Initializes this class.
     */
    private void initialize() {
        getContentPane().add(getFilterPanel(), "Center");
        setSize(400, 300);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Returns the current JScrollPane instance used by this dialog. If none is set, one is created and returned.
     * 
     * @return the current JScrollPane instance.
     */
    public JScrollPane getFilterPanel() {
        if (filterPanel == null) {
            filterPanel = new JScrollPane(getFilterTable(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            getFilterTable().setPreferredScrollableViewportSize(new Dimension(400, 300));
            filterPanel.setPreferredSize(new Dimension(400, 300));
            filterPanel.setMaximumSize(new Dimension(400, 600));
            filterPanel.setMinimumSize(new Dimension(300, 200));

        }
        return filterPanel;
    }

    /**
     * Returns the current JTable instance used by this dialog. If none is set, one is created and returned.
     * 
     * @return the current JTable instance.
     */
    public JTable getFilterTable() {
        /* create a JTable and save */
        if (filterTable == null) {

            filterTable = new JTable();
            /*
             * Tell JTable not to automaticly create columns. We need to set the column names, and this is
             * easiest done by creating them by hand.
             */
            filterTable.setAutoCreateColumnsFromModel(false);
            // Column selection together with single selection means exactly one cell is picked.
            filterTable.setColumnSelectionAllowed(true);
            filterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Auto resize is off so the 130-pixel column widths hold.
            filterTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            filterTable.addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }

                public void mousePressed(MouseEvent e) {
                    JTable jt = filterTable;
                    int selC = jt.getSelectedColumnCount();
                    int selR = jt.getSelectedRowCount();
                    // The column is stored as a model index. The row is a view row and is -1 when
                    // the press falls below the last row.
                    int viewColumn = jt.getColumnModel().getColumnIndexAtX(e.getX());
                    selectedColumn = jt.convertColumnIndexToModel(viewColumn);
                    selectedRow = ((JTable) e.getSource()).rowAtPoint(e.getPoint());

                    if (e.getButton() == MouseEvent.BUTTON1) {
                        if (e.isControlDown()) {
                            // A control-click that leaves nothing selected disables Remove and
                            // forgets the tracked cell.
                            if (selC == 0 && selR == 0) {
                                removeButt.setEnabled(false);
                                selectedColumn = -1;
                                selectedRow = -1;
                            }
                        }
                        else if (e.getClickCount() == 1) {
                            // Remove is enabled whenever a column was hit, even if selectedRow is
                            // -1.
                            if (selectedColumn >= 0) {
                                removeButt.setEnabled(true);
                            }
                        }
                    }
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mousePressedReleased(MouseEvent e) {
                }
            });

        }
        return filterTable;
    }

    /**
     * Populates the current TableModel instance used by this dialog with the current data filter values.
     */
    private void populateTable() {
        DefaultTableModel dtm = null;

        //  place the data into the table
        ArrayList<ArrayList> listList = new ArrayList<ArrayList>();
        // There is one column per filter key. Column order follows the map's iteration order, so
        // it is not fixed.
        int size = ptf.keySet().size();
        String[] columns = new String[size];
        int i = 0;
        int maxRowSize = 0;
        int dataSize = 0;
        // maxRowSize is the longest list. For example, lists of sizes 2 and 5 give 5 rows.
        for (Iterator<String> it = ptf.keySet().iterator(); it.hasNext();) {
            String key = it.next();
            columns[i] = key;
            listList.add(ptf.get(key));
            dataSize = ptf.get(key).size();
            if (maxRowSize < dataSize) {
                maxRowSize = dataSize;
            }
            i++;
        }

        /* create a model of the data. */
        dtm = new DefaultTableModel(columns, maxRowSize) {
            /* I can make the table non-editable by returning false always */
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        // create column from existing columns
        JTable table = getFilterTable();
        // Auto-creation is off, so setting the model adds no columns. They are added by hand
        // below.
        table.setModel(dtm);
        // Columns from an earlier fill are dropped, since this runs again after each Remove.
        while (table.getColumnCount() > 0) table.removeColumn(table.getColumnModel().getColumn(0));

        for (int z = 0; z < listList.size(); z++) {
            // Column z reads model column z, which holds listList element z and is headed by
            // columns[z].
            TableColumn tc = new TableColumn(z, 130);
            tc.setHeaderValue(columns[z]);
            table.addColumn(tc);
        }

        for (int r = 0; r < maxRowSize; r++) {
            for (int c = 0; c < listList.size(); c++) {
                ArrayList al = listList.get(c);
                if (al.size() > r) {
                    // Row r of column c shows element r of that column's list.
                    table.setValueAt(al.get(r), r, c);
                }
                else {
                    // Shorter lists are padded with null cells.
                    table.setValueAt(null, r, c);
                }
            }
        }
    }

    /**
     * Constructs the remove button for this dialog.
     */
    public void setRemoveButton() {
        ((GridBagPanel) buttonPanel).add(getRemoveButton());
        // Remove stays disabled until a cell is clicked.
        removeButt.setEnabled(false);
    }

    /**
     * Returns the remove button to be used by this dialog.
     * 
     * @return the remove button to be used by this dialog.
     */
    public ExtendedButton getRemoveButton() {
        if (removeButt == null) {
            removeButt = new ExtendedButton("Remove", this);
        }
        return removeButt;
    }

    /**
     * Performs an action when the user presses an OK or Cancel button.
     * 
     * @param event The action event object representing the OK or Cancel button.
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        String command = event.getActionCommand();

        if (command == "Remove") {
            removeCellValueFromFilter();
            return;
        }
    }

    /**
     * Removes the currently selected value from the filter list.
     */
    private void removeCellValueFromFilter() {
        JTable table = getFilterTable();

        // selected value from the filter table
        if (selectedRow == -1 || selectedColumn == -1) {
            return;
        }
        Object o = table.getModel().getValueAt(selectedRow, selectedColumn);

        // Null or empty cells are padding and match no list entry.
        if (o == null || o.toString().length() == 0) {
            return;
        }

        // remove from the column name
        String name = table.getModel().getColumnName(selectedColumn);
        // The row index is also the index into that column's list, because row r shows element r.
        ptf.removeValue(name, selectedRow);

        // re-populate table now that value has been removed
        populateTable();
    }
}
