/*
 * Shows one set of row objects as two side-by-side tables: a fixed table on the left and a
 * horizontally scrollable table on the right, placed in a split pane inside an edit panel.
 * Combined column indexes count the fixed table's columns first, and most accessors convert them
 * to the table that holds the column. Row selection, edit commits on focus change, vertical
 * scrolling and header heights are kept in step between the two tables. While selections are
 * rebuilt, the ignoreChecking flag stops this mirroring. A TableState, when set, listens to mouse
 * events on both tables and headers and records sort, filter, selection and scroll positions, so
 * restoreTableState and resetTableSelection can rebuild them. Column visibility and placement are
 * kept in a map of ColumnInfo keyed by model index and are applied by adjustColumnVisibility.
 */
package anl.gui.table.dataTable;

import anl.data.persistence.PersistentEditableObject;
import anl.gui.panel.EditListener;
import anl.gui.panel.EditPanel;
import anl.gui.table.ColumnHeaderRenderer;
import anl.gui.table.dataTable.tableFilter.TableState;
import anl.gui.window.dialog.ExtendedOptionPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** This creates a table that has the ability to have columns frozen in place as the other columns are scrolled.
 * The constructor takes the number of columns that should remain fixed
 * in place even when a horizontal scroll occurs.
 */

public class CustomColumnObjectTable implements EditListener {


    /**
     * Default preferred panel size when no dimension is given. It is public, static and mutable,
     * so a change affects every instance without its own dimension.
     */
    public static Dimension dimConst = new Dimension(850, 480);

    protected Object owner = null;
    protected EditPanel panel;

    public DataTable fixedTable;
    public DataTable scrollableTable;
    protected JScrollPane scroll;
    protected boolean altered = false;
    /**
     * Requested count of fixed columns. getNumFixedColumns reports it only while fixedTable is
     * null; after that, the fixed table's real column count is used.
     */
    protected int numFixedColumns;

    /**
     * Stays null unless a subclass assigns it, and resetViewportSize does nothing while it is
     * null.
     */
    protected JViewport viewport;
    /**
     * On focus loss, set to whether the fixed table was the one that lost focus. On focus gain,
     * read to decide whether the other table's edit must be stopped.
     */
    protected boolean fixedSelectedLast = true;
    protected AdjustmentListener columnAdjust;
    protected AdjustmentListener rowAdjust;

    protected Dimension dimPanel = null;
    protected int selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    /**
     * While true, checkSelection returns at once. This keeps selection changes made by this class
     * in one table from being mirrored back and forth during bulk updates.
     */
    protected boolean ignoreChecking = false;
    protected TableState tableState = null;
    protected SelectionReference sr = null;

    /**
     * Keyed by model index; adding a column whose index is already present replaces the earlier
     * entry.
     */
    protected HashMap<Integer, ColumnInfo> columns = new HashMap<Integer, ColumnInfo>();

    protected JScrollPane fixedScroll;
    protected JSplitPane splitPane;

    /**
     * Upper bound on the rows that sizeToFit inspects per column.
     */
    static int MAX_RESIZE_ROWS = 100;

    /**
     * Values for ColumnInfo.positionPreference: AFTER appends a newly shown column at the end of
     * its table, and BEFORE inserts it at the front.
     */
    public static final int BEFORE = 0, AFTER  = 1;

    public int minHeaderHi;


    /** Construct one of these objects and provide the number of fixed columns
     * that are to remain on the left side even while the scroll bar is scrolled.
     */
    public CustomColumnObjectTable()  {
        // Defaults to one fixed column.
        this(1);
    }

    public CustomColumnObjectTable(int numFixed, Dimension _dimPanel) {
        this(numFixed);
        // dimPanel is set after initialize has built the panel. This works because the panel's
        // getPreferredSize reads dimPanel each time it is asked.
        dimPanel = _dimPanel;
    }

    public CustomColumnObjectTable(int numFixed)  {
        numFixedColumns = numFixed;
        initialize();
    }

    public CustomColumnObjectTable(Object owner, int numFixed)   {
        numFixedColumns = numFixed;
        this.owner = owner;
        initialize();
    }

    /**
     * Order matters. Both tables must exist before the shared SelectionReference is made.
     * setUpColumns runs before setUpPanels because the split pane divider is placed at the fixed
     * table's preferred width. Attaching a state adds listeners to the tables, so setTableState
     * runs after they exist. The scrollable table is told the fixed column count last, once
     * columns are set up.
     */
    protected void initialize()  {
        fixedTable = getFixedDataTable();
        scrollableTable = getScrollableDataTable();

        // One SelectionReference is shared by both tables and by this object.
        sr = new SelectionReference(this, fixedTable, scrollableTable);
        fixedTable.setSelectionReference(sr);
        scrollableTable.setSelectionReference(sr);

        setUpColumns();

        setUpPanels();
        setTableState();
        // Column reordering is turned off only in the fixed table; the scrollable table keeps the
        // JTable default.
        fixedTable.getTableHeader().setReorderingAllowed(false);

        scrollableTable.setFrontColumns(fixedTable.getColumnCount());
    }

    protected DataTable getFixedDataTable() {
        DataTable fixedDataTable = new CustomDataTable();
        fixedDataTable.setUseFilter(true);
        fixedDataTable.setUseExport(true);
        // Dragging in the fixed header, as when resizing a column, calls resetViewportSize on
        // every drag event.
        MouseMotionAdapter resizeListener = new MouseMotionAdapter()
        	{
    		public void mouseDragged(MouseEvent e) 
    			{ resetViewportSize();	}
        	};
        fixedDataTable.getTableHeader().addMouseMotionListener(resizeListener);
        return fixedDataTable;
    }

    /**
     * Table subclass used for both sides. As an inner class it reaches the owning instance, so it
     * can mirror row selection and stop an edit in the other table when focus moves across.
     */
    protected class CustomDataTable extends DataTable  {

        public CustomDataTable()  {
            super(new ArrayList());
        }

         /**
          * JTable calls this on row selection changes. After the normal handling, the change is
          * passed to checkSelection with which side changed and whether the selection is still
          * adjusting.
          */
         public void valueChanged(ListSelectionEvent e) {
             super.valueChanged(e);
             if (CustomColumnObjectTable.this != null) {
                 CustomColumnObjectTable.this.checkSelection(this == CustomColumnObjectTable.this.fixedTable, e.getValueIsAdjusting());
             }
         }

        /**
         * Example: while a cell in the scrollable table is being edited, the user clicks the fixed
         * table. The scrollable table loses focus, so fixedSelectedLast becomes false. The fixed
         * table then gains focus: otherTable is the scrollable one and didOtherLast is true, so
         * that edit is stopped and its value committed.
         */
        public void processFocusEvent(FocusEvent e) {
            super.processFocusEvent(e);
            if (e.getID() == FocusEvent.FOCUS_LOST) {
                CustomColumnObjectTable.this.fixedSelectedLast = this == CustomColumnObjectTable.this.fixedTable;
            }
            if (e.getID() == FocusEvent.FOCUS_GAINED) {
                DataTable otherTable = CustomColumnObjectTable.this.fixedTable;
                boolean didOtherLast = CustomColumnObjectTable.this.fixedSelectedLast;
                if (this == CustomColumnObjectTable.this.fixedTable) {
                    otherTable = CustomColumnObjectTable.this.scrollableTable;
                    didOtherLast = !CustomColumnObjectTable.this.fixedSelectedLast;
                }
                // The edit is stopped only when the other table held focus last, so a table
                // regaining its own focus leaves an edit in the other table alone.
                if (didOtherLast && otherTable.isEditing()) {
                    otherTable.editingStopped(new ChangeEvent(otherTable));
                }
            }
        }
    }

    /**
     * Unlike the fixed table, no header drag listener is attached here.
     */
    protected DataTable getScrollableDataTable() {
        DataTable scrDataTable = new CustomDataTable();
        scrDataTable.setUseFilter(true);
        scrDataTable.setUseExport(true);
        return scrDataTable;
    }

    public SelectionReference getSelectionReference() {
        return sr;
    }

    /**
     * Copies the row selection of the table that changed onto the other table. In single-selection
     * mode only the selected rows reported by getSelectedRow are compared. In other modes the
     * selected row arrays are compared element by element; any difference clears the other table
     * and adds each row back one at a time. Example: fixed rows {1,3} against scrollable rows {1}
     * differ in length, so the scrollable table is cleared and gets rows 1 and 3.
     */
    protected void checkSelection(boolean isFixedTable, boolean isAdjusting) {
        if (ignoreChecking) {
            return;
        }
        if (fixedTable == null) {
            return;
        }
        if (scrollableTable == null) {
            return;
        }
        // This branch does not raise ignoreChecking. The mirrored change calls back here from the
        // other table, and the recursion ends because both indexes are then equal.
        if (selectionMode == ListSelectionModel.SINGLE_SELECTION) {
            int fixedSelectedIndex = fixedTable.getSelectedRow();
            int selectedIndex = scrollableTable.getSelectedRow();
            if (fixedSelectedIndex != selectedIndex) {
                if (isFixedTable) {
                    if (fixedSelectedIndex == -1) {
                        scrollableTable.clearSelection();
                    } else {
                        scrollableTable.setRowSelectionInterval(fixedSelectedIndex, fixedSelectedIndex);
                    }
                } else {
                    if (selectedIndex == -1) {
                        fixedTable.clearSelection();
                    } else {
                        fixedTable.setRowSelectionInterval(selectedIndex, selectedIndex);
                    }
                }
            }
        } else {
            int[] fixedRows = fixedTable.getSelectedRows();
            int[] selectedRows = scrollableTable.getSelectedRows();
            boolean sameRows = false;
            if (fixedRows.length == selectedRows.length) {
                sameRows = true;
                for (int i=0; i<fixedRows.length; i++) {
                    if (fixedRows[i] != selectedRows[i]) {
                        sameRows = false;
                        break;
                    }
                }
            }
            if (!sameRows) {
                // Raised so that the clear and each add on the other table, which fire their own
                // selection events, do not call back here and mirror a partial selection in the
                // reverse direction.
                ignoreChecking = true;
                if (isFixedTable) {
                    scrollableTable.clearSelection();
                    for (int i=0; i<fixedRows.length; i++) {
                        scrollableTable.addRowSelectionInterval(fixedRows[i], fixedRows[i]);
                    }
                } else {
                    fixedTable.clearSelection();
                    for (int i=0; i<selectedRows.length; i++) {
                        fixedTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
                    }
                }
                ignoreChecking = false;
            }
        }
    }

    /**
     * Hook that doDeleteAction calls for each deleted PersistentEditableObject after calling
     * removeFromList on it.
     */
    public void delete(PersistentEditableObject obj) {
        // default is to do nothing
    }

    public void doAddAction()  {
        // default nothing
    }

    /**
     * Tells each table that has columns that a row was added at the given index; the data list
     * itself is not changed here.
     */
    public void addRowObject(int row) {
       if (fixedTable.columns != null && fixedTable != null) {
                if (fixedTable.columns.size() > 0)
                        fixedTable.completeAddAction(row);
        }
        if (scrollableTable != null) {
            if (scrollableTable.columns.size() > 0)
                     scrollableTable.completeAddAction(row);
        }
    }


    /**
     * The row is removed from the data list through the fixed table's model when that table has
     * columns, otherwise through the scrollable model. Both tables still get completeDeleteAction.
     * listFlag keeps the scrollable model's list from also losing a row when the fixed one already
     * did.
     */
    public void deleteRowObject(int row) {
        boolean listFlag = false;
        if (fixedTable != null) {
            if (fixedTable.columns.size() > 0) {
                ((ExternalDataTableModel)fixedTable.getModel()).getDataList().remove(row);
                fixedTable.completeDeleteAction(row);
                listFlag = true;
            }
        }
        if (scrollableTable != null) {
            if (scrollableTable.columns.size() > 0) {
                if (!listFlag)
                    ((ExternalDataTableModel)scrollableTable.getModel()).getDataList().remove(row);
                scrollableTable.completeDeleteAction(row);
            }
        }
    }

    public void doCopyAction()  {
        System.out.println("doing copy!!!");
    }

    /**
     * Deletes the selected rows after confirmation. Only rows whose cell in fixed column 0 is
     * selected count. For each counted row, the object is looked up in the fixed model's data
     * list, passed to removeFromList and delete when it is a PersistentEditableObject, and removed
     * from the list. The table state then produces new sort indexes for both models before both
     * tables finish the delete.
     */
    public void doDeleteAction() {
        int[] sorted = getTableState().getSortIndexes();
        int[] filtered = getTableState().getFilterIndexes();
        int [] num = fixedTable.getSelectedRows();

        if (num.length == 0)
            return;

        // Counts selected rows whose cell in fixed column 0 is not selected. When that count
        // reaches the number of selected rows, nothing is deleted.
        int rowsNotSelected = 0;
        for(int h = 0; h < num.length; h++) {
            if(!fixedTable.isCellSelected(num[h], 0))
                rowsNotSelected = rowsNotSelected + 1;
        }

        if(rowsNotSelected >= num.length) {
            return;
        } else {
            Object[] obj = new Object[num.length];

            // For a single row the prompt names its object; for several rows it shows only the
            // count of counted rows.
            if (num.length == 1) {
                int goOn = ExtendedOptionPane.showConfirmDialog(
                        scrollableTable.getRootPane(), "Confirm deleting " +
                        fixedTable.getObjectModel().getObjectAt(num[0]) + "?",
                        "CONFIRM DELETE",
                        JOptionPane.YES_NO_OPTION);
                if (goOn != JOptionPane.YES_OPTION)
                    return;
            } else {
                int goOn = ExtendedOptionPane.showConfirmDialog(
                        scrollableTable.getRootPane(), "Confirm deleting " +
                        (num.length - rowsNotSelected) + " rows?", "CONFIRM DELETE",
                        JOptionPane.YES_NO_OPTION);
                if (goOn != JOptionPane.YES_OPTION)
                 return;
            }

            // The array is taken before any removal, so the positions used below still match the
            // rows as they were when selected.
            Object[] oList = ((ExternalDataTableModel)fixedTable.getModel()).getDataList().toArray();
            for(int j = 0; j < num.length; j++) {
                if(num[j] >= 0 && fixedTable.isCellSelected(num[j], 0)) {

                        // With a non-empty filter, the display row is used directly as a list
                        // position. Otherwise it is mapped through the sort indexes. Example:
                        // sorted {4,0,3,1} and selected rows {0,2} pick oList[4] and oList[3].
                        if(filtered != null && filtered.length > 0) {
                            obj[j] = oList[num[j]];
                        } else {
                            obj[j] = oList[sorted[num[j]]];
                        }
                    if (obj[j] instanceof PersistentEditableObject) {
                        PersistentEditableObject pobj = (PersistentEditableObject)obj[j];
                        pobj.removeFromList();
                        this.delete(pobj);
                    }
                    ((ExternalDataTableModel)fixedTable.getModel()).getDataList().remove(obj[j]);
                }
            }

            // After all removals the table state recomputes the sort indexes, and both models
            // receive the same array so the two sides show the same order.
            sorted = tableState.deleteRows(num);
            fixedTable.getObjectModel().setIndexes(sorted);
            scrollableTable.getObjectModel().setIndexes(sorted);
            fixedTable.completeDeleteAction(num);
            scrollableTable.completeDeleteAction(num);
        }
    }

    public void doDownAction()  {
        // default do nothing
    }

    public void doEditAction()  {
        // default nothing
    }

    public void doUpAction() {
        // default nothing
    }

    /**
     * JTable.getColumn throws IllegalArgumentException when no column has the identifier. The
     * scrollable table is therefore searched first and the fixed one second. An identifier found
     * in neither table lets the fixed table's exception propagate.
     */
    public TableColumn getColumn(Object identifier)   {
        try {
            return scrollableTable.getColumn(identifier);
        } catch(IllegalArgumentException ex) {
            return fixedTable.getColumn(identifier);
        }
    }

    /**
     * Combined indexes put the fixed columns first. Example: with two fixed columns, combined
     * column 5 is scrollable column 3.
     */
    public Class getColumnClass(int column)  {
         if (column < getNumFixedColumns()) {
            return fixedTable.getColumnClass(column);
         }
         return scrollableTable.getColumnClass(column-getNumFixedColumns());
    }

    public int getColumnCount()   {
       return fixedTable.getColumnCount() + scrollableTable.getColumnCount();
    }

    /**
     * Converts the combined index to a TableColumn and names it through the overload below.
     */
    public String getColumnName(int column)  {
        TableColumn col = getColumn(column);
        return getColumnName(col);
    }

    /**
     * An unregistered column gets a temporary ColumnInfo so the naming rules of
     * ColumnInfo.toString still apply; the temporary entry is not added to the map.
     */
    public String getColumnName(TableColumn col)  {
        ColumnInfo info = getColumnInfo(col);
        if (info == null)
            {
            info = new ColumnInfo();
            info.column = col; 
            }
        return info.toString();
    }

    public TableColumn getColumn(int column)   {
        if (column < getNumFixedColumns()) {
            return fixedTable.getColumnModel().getColumn(column);
        }
        return scrollableTable.getColumnModel().getColumn(column-getNumFixedColumns());
    }

    /**
     * The scrollable table's editing column wins when both report one. The result is that table's
     * own column index, not shifted by the fixed column count, and -1 when neither table is
     * editing.
     */
    public int getEditingColumn()  {
        if (scrollableTable.getEditingColumn() > -1) {
            return scrollableTable.getEditingColumn();
        }
        return fixedTable.getEditingColumn();
    }

    /**
     * Same rule as getEditingColumn, applied to rows.
     */
    public int getEditingRow()   {
        if (scrollableTable.getEditingRow() > -1) {
             return scrollableTable.getEditingRow();
        }
        return fixedTable.getEditingRow();
    }

    public EditPanel getPanel() { return panel; }

    public JScrollPane getObjectTableScrollPane() {
        return scroll;
    }

    public JSplitPane getSplitPane()  {
        return splitPane;
    }

    /**
     * Once the fixed table exists, its actual column count is what counts. This can differ from
     * the constructor's count after adjustColumnVisibility moves columns.
     */
    public int getNumFixedColumns()   {
        if (fixedTable != null) {
            return fixedTable.getColumnCount();
        }
        return numFixedColumns;
    }

    /**
     * Row selection is mirrored row for row between the two tables, and this class takes the
     * scrollable table's count for the pair.
     */
    public int getRowCount()   {
        return scrollableTable.getRowCount();
    }

    /**
     * fixedTable is set during construction, so the fixed table normally answers; the later
     * branches are reached only when it is null.
     */
    public int getSelectedRow()   {
        if ((fixedTable != null) || (getNumFixedColumns() > 0)) {
            return fixedTable.getSelectedRow();
        }
        if (scrollableTable != null) {
            return scrollableTable.getSelectedRow();
        }
        return -1;
    }

    /**
     * Returns the selected row only when that whole row is selected, otherwise -1.
     */
    public int getWholeSelectedRow()    {
        int row = getSelectedRow();
        if (isWholeRowSelected(row)) {
            return row;
        }
        return -1;
    }

    public int[] getSelectedRows()    {
        if ((fixedTable != null) || (getNumFixedColumns() > 0)) {
            return fixedTable.getSelectedRows();
        }
        if (scrollableTable != null) {
            return scrollableTable.getSelectedRows();
        }
        int[] emptyArray = new int[0];
        return emptyArray;
    }

    /**
     * Keeps only wholly selected rows, in their original order. Example: rows {0,2,4}, where row 2
     * is not wholly selected, give {0,4}.
     */
    public int[] getWholeSelectedRows()  {
        int[] rows = getSelectedRows();
        if (rows.length == 0) {
            return rows;
        }
        int[] rvTmp = new int[rows.length];
        int n = 0;
        for (int r : rows) {
            if (isWholeRowSelected(r)) {
                rvTmp[n++] = r;
            }
        }
        int[] rv = new int[n];
        System.arraycopy(rvTmp,0, rv,0, n);
        return rv;
    }

    /**
     * The row at the viewport's top-left corner; rowAtPoint reports -1 when no row is there.
     */
    public int getTopVisibleRow()  {
        return scrollableTable.rowAtPoint(scroll.getViewport().getViewPosition());
    }

    /**
     * rowAtPoint gives -1 below the last row, and then the last row is used. Example: view
     * position y 200 with a 300 pixel extent asks for the row at y 499.
     */
    public int getBottomVisibleRow()  {
        int y = scroll.getViewport().getViewPosition().y + (int)scroll.getViewport().getExtentSize().getHeight() - 1;
        int bottomVisibleRow = scrollableTable.rowAtPoint(new Point(0,y));
        if (bottomVisibleRow < 0) {
            bottomVisibleRow = scrollableTable.getRowCount()-1;
        }
        return bottomVisibleRow;
    }

    /**
     * Same fixed-first index mapping as getColumnClass.
     */
    public Object getValueAt(int row, int column)  {
        if (column < getNumFixedColumns()) {
            return fixedTable.getValueAt(row, column);
        }
        return scrollableTable.getValueAt(row, column-getNumFixedColumns());
    }


    /**
     * Maps a display row to a data position through the scrollable table's model.
     */
    public int indexForRow(int inRow)   {
        return scrollableTable.getObjectModel().indexForRow(inRow);
    }

    public boolean isEditing()   {
        if (fixedTable.isEditing() || scrollableTable.isEditing()) {
            return true;
        }
        return false;
    }

    public void repaint()   {
        fixedTable.repaint();
        scrollableTable.repaint();
    }

    /**
     * Makes the viewport prefer the scrollable table's current preferred size.
     */
    public void resetViewportSize()    {
        if (viewport != null) {
            viewport.setPreferredSize(scrollableTable.getPreferredSize());
        }
    }

    public void revalidate()    {
        fixedTable.revalidate();
        scrollableTable.revalidate();
    }

    public void setDefaultEditor(Class columnClass, TableCellEditor editor)   {
        fixedTable.setDefaultEditor(columnClass, editor);
        scrollableTable.setDefaultEditor(columnClass, editor);
    }

    /**
     * Sets the same interval in both tables. Once the second table matches, checkSelection finds
     * the two equal and makes no further change.
     */
    public void setRowSelectionInterval(int begin, int end)   {
        fixedTable.setRowSelectionInterval(begin,end);
        scrollableTable.setRowSelectionInterval(begin,end);
    }

    /**
     * Hook for subclasses to create and place columns before the panels are built.
     */
    protected void setUpColumns()   {
        // default nothing for now
    }

    public void load() {
    }

    public void doUpdates()   {
    }

    /**
     * Hook for subclasses; they can call setTableState(String, CustomColumnObjectTable) to attach
     * a state.
     */
    protected void setTableState()   {
        // default nothing
    }


    protected void setTableState(String tableName, CustomColumnObjectTable ccot) {
        setTableState(new TableState(tableName, ccot));
    }

    /**
     * The state listens to mouse events on both table bodies and both headers. removeTableState
     * must undo this before another state is set, so the old state stops receiving events.
     */
    private void setTableState(TableState _ts) {
        tableState = _ts;
        fixedTable.addMouseListener(tableState);
        fixedTable.getTableHeader().addMouseListener(tableState);
        scrollableTable.addMouseListener(tableState);
        scrollableTable.getTableHeader().addMouseListener(tableState);
    }

    public TableState getTableState() {
        return tableState;
    }

    /**
     * Repeats the second half of initialize. Each call builds new scroll panes, a new split pane
     * and a new panel, and runs the setTableState hook again.
     */
    public void setUp()   {
        setUpPanels();
        setTableState();
        fixedTable.getTableHeader().setReorderingAllowed(false);
        scrollableTable.setFrontColumns(fixedTable.getColumnCount());
    }

    public void setValueAt(Object value, int row, int column) {
        if (column < getNumFixedColumns()) {
            fixedTable.setValueAt(value, row, column);
        } else {
            scrollableTable.setValueAt(value, row, column - getNumFixedColumns());
        }
    }

    /**
     * Relies on the panel that setUpPanels creates during construction.
     */
    public void setVisible(boolean state) { getPanel().setVisible(state); }

    /**
     * editingStopped stores the editor's value into the model before the editor is removed, unlike
     * cancelling the edit.
     */
    public void stopEditing()
    {
        if (fixedTable.isEditing())  {
            fixedTable.editingStopped(new ChangeEvent(fixedTable));
        }
        if (scrollableTable.isEditing())  {
            scrollableTable.editingStopped(new ChangeEvent(scrollableTable));
        }
    }

    /**
     * Each table scrolls its own viewport to the row, using the cell rectangle of column 1.
     */
    public void scrollToRow(int row) {
        if (getNumFixedColumns() > 0) {
            fixedTable.scrollRectToVisible(fixedTable.getCellRect(row, 1, true));
        }
        scrollableTable.scrollRectToVisible(scrollableTable.getCellRect(row, 1, true));
    }

    /** Disable the column adjuster; always returns true.
     */
    public boolean disableColumnAdjuster()   {
        boolean result = false;

        scroll.getHorizontalScrollBar().removeAdjustmentListener(columnAdjust);
        result = true;

        return result;
    }

    /** Get the scroll bar position in pixels so that later it can be set back with set
     * *of the same value*.
     */
    public int getScrollHorizontalPosition()  {
        // The raw scroll bar value is passed through the scrollable table's getBeginningOfColumn,
        // and that result is what callers later give to setScrollHorizontalPosition.
        int pos = scroll.getHorizontalScrollBar().getValue();
        int newval = scrollableTable.getBeginningOfColumn(pos);
        return newval;
    }

    /** Set the scroll bar position in pixels.
     */
    public void setScrollHorizontalPosition(int pos)   {
        scroll.getHorizontalScrollBar().setValue(pos);
    }

    /**
     * Both tables get the multiple-interval mode, which setUpPanels also uses.
     */
    public void setMultipleSelections() {
        selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
        fixedTable.setSelectionMode(selectionMode);
        scrollableTable.setSelectionMode(selectionMode);
    }

    public void setObjects(List objs) {
        // do nothing
    }

    /** Select the whole row that displays the given object, if it is shown.
     */
    public void selectObject(Object obj) {
            // Checking is suspended for the whole lookup and selection, so checkSelection does not
            // mirror the fixed table's row selection here.
            ignoreChecking = true;
            ArrayList dataList = ((ExternalDataTableModel)this.fixedTable.getModel()).getDataList();
            if (dataList.contains(obj)) {
                // The object's data list position is turned into a display row. A negative result
                // means the row is not shown, and nothing is selected.
                int displayIndex = ((ExternalDataTableModel)this.fixedTable.getModel()).getDisplayRowIndex(dataList.indexOf(obj));
                if (displayIndex >= 0)  {
                    selectWholeRow(displayIndex, true, false);
                }
            }
            ignoreChecking = false;
    }

    /**
     * Asks the fixed table when it has columns, otherwise the scrollable table when it has
     * columns, otherwise returns -1.
     */
    public int getSelectedRowNum() {
        if (fixedTable != null) {
            if (getNumFixedColumns() > 0)  {
                return fixedTable.getSelectedRowNum();
            }
        }
        if (scrollableTable !=null) {
            if (scrollableTable.columns.size() > 0)  {
                return scrollableTable.getSelectedRowNum();
            }
        }
        return -1;
    }

    /**
     * Clears each table that has columns and returns true when at least one was cleared. The table
     * state, if any, then records the resulting selection.
     */
    public boolean removeAllSelection() {
        boolean result = false;
        if (fixedTable != null) {
            if (getNumFixedColumns() > 0)  {
                fixedTable.removeSelection();
                result = true;
            }
        }
        if (scrollableTable != null) {
            if (scrollableTable.columns.size() > 0)  {
                scrollableTable.removeSelection();
                result = true;
            }
        }
        if (tableState != null) {
            tableState.updateSelectionStatus(this);
        }
        return result;
    }

    /** Select a cell on the specified row and column.
     */
    public boolean selectCell(int row, int col) {
        // The combined column index is mapped to the owning table, and that table's selectCell
        // result is returned.
        boolean result = false;
        if (col  < getNumFixedColumns()) {
            result = fixedTable.selectCell(row, col);
        } else {
            result = scrollableTable.selectCell(row, col  - getNumFixedColumns());
        }
        return result;
    }

    /** Deselect a cell on the specified row and column.
     */
    public void deselectCell(int row, int col) {
        if (col < getNumFixedColumns()) {
            fixedTable.deselectCell(row, col);
        } else {
            scrollableTable.deselectCell(row, col  - getNumFixedColumns());
        }
    }

    /**
     * A row counts as wholly selected when fixed column 0 is in the column selection and the row
     * is in the fixed table's row selection. The scrollable table is not consulted.
     */
    public boolean isWholeRowSelected(int row) {
         if ((fixedTable.getColumnModel().getSelectionModel().isSelectedIndex(0))
             && (fixedTable.getSelectionModel().isSelectedIndex(row))) {
             return true;
         }
         return false;
     }

    /**
     * Only the fixed table is told. The scrollable table follows through checkSelection when the
     * fixed table's row selection changes.
     */
    public void selectWholeRow(int row, boolean ctrlDown, boolean shiftDown) {
        if (isWholeRowSelected(row)) {
            return;
        }
        fixedTable.selectWholeRow(row, ctrlDown, shiftDown);
    }

    /** TableState keeps track of the table position to restore anything as needed.
     * This records filter, sort and column move actions in it.
     */
    public void updateTableState(String action, Object _o) {
        // PRIVATEFILTER is matched as a substring, SORT and COLUMNMOVED exactly. Each action also
        // needs a payload of the matching type; anything else is ignored.
        if (action == null) {
            return;
        }
        if (action.contains("PRIVATEFILTER") && (_o instanceof ArrayList)) {
            tableState.updateTablePrivateFilter(action, (ArrayList)_o);
        }
        if (action.equals("SORT") && (_o instanceof int[])) {
            tableState.updateSortStatus((int[])_o);
        }
        if (action.equals("COLUMNMOVED") && (_o instanceof Object[])) {
            tableState.updateColumnSortStatus((Object[])_o);
        }
    }

    public void resetTableSelection() {
        // Restores the current state's selection, treating its stored rows as data list positions.
        TableState ts = getTableState();
        this.resetTableSelection(ts, true);
     }

    public void resetTableSelection(TableState ts) {
       resetTableSelection(ts, true);
    }

    /**
     * Rebuilds a stored selection in one of three shapes: whole rows when both tables had selected
     * columns, cells in one fixed column when only the fixed table had one, or cells in one
     * scrollable column when only the scrollable table had one. Any other shape only clears both
     * tables. With useDataRowIndex, stored rows are data positions found in the model's indexes to
     * get display rows, and rows not found are skipped. The state then records the result.
     */
    public void resetTableSelection(TableState ts, boolean useDataRowIndex) {
        if (ts == null) {
            return;
        }
        int[] fixedSelCols = ts.getFixedSelColumns();
        int[] fixedSelRows = ts.getFixedSelRows();
        int[] scrollSelCols = ts.getScrollSelColumns();
        int[] scrollSelRows = ts.getScrollSelRows();

        // Code below treats position z of this array as holding the data row shown at display row
        // z. Example: indexes {4,0,2} put data row 2 at display row 2 and data row 4 at display
        // row 0.
        int[] indexes = ((ExternalDataTableModel)fixedTable.getModel()).getIndexes();

        //map the selection row indexes to the data row indexes
        if (useDataRowIndex) {
            fixedSelRows = ts.getFixedSelRowData();
            scrollSelRows = ts.getFixedSelRowData();
        }

        if ((fixedSelCols == null) || (fixedSelRows == null) || (scrollSelCols == null) || (scrollSelRows == null)) {
            return;
        }

        int j = -1;
        int selCol = -1;
        int firstRow = -1;
        boolean scroll = false;

        // With several rows, checking is off while they are added one by one. It is turned back on
        // just before the last row, so only the final addition mirrors the complete selection to
        // the other table.
        if ((fixedSelRows.length > 1) || (scrollSelRows.length > 1)) {
            ignoreChecking = true;
        }

        fixedTable.removeSelection();
        scrollableTable.removeSelection();
        if ((fixedSelCols.length > 0) && (scrollSelCols.length > 0) ) {
            //whole rows are selected
            if (fixedSelRows.length == 1) {
                // A single row passes scroll=true, so its own selection call scrolls to it. With
                // several rows, the tables are instead scrolled once after the loop, to the
                // smallest selected row.
                scroll = true;
            }
            for (int i = 0 ; i < fixedSelRows.length; i++)  {
                if (i == fixedSelRows.length - 1) {
                    ignoreChecking = false;
                }
                j = fixedSelRows[i];
                if (useDataRowIndex) {
                    for (int z=0; z < indexes.length; z++) {
                        if (j == indexes[z]) {
                            firstRow = processSelectionArray(firstRow, z);
                            fixedTable.selectWholeRow_step1(z, true, false, scroll);
                            break;
                        }
                    }
                }  else {
                    firstRow = processSelectionArray(firstRow, j);
                    fixedTable.selectWholeRow_step1(j, true, false, scroll);
                }
            }
            if (!scroll) {
                if (firstRow >= 0)  {
                    scrollTables(firstRow, 0);
                }
            }
        }  else {
            if ((fixedSelCols.length == 1) && (scrollSelCols.length == 0))  {
                //fixed table has a selection
                selCol = fixedSelCols[0];
                if (fixedSelRows.length == 1) {
                    scroll = true;
                }
                for (int i = 0 ; i < fixedSelRows.length; i++)  {
                    if (i == fixedSelRows.length - 1)  {
                        ignoreChecking = false;
                    }
                    j = fixedSelRows[i];
                    if (useDataRowIndex) {
                        for (int z=0; z < indexes.length; z++) {
                            if (j == indexes[z]) {
                                firstRow = processSelectionArray(firstRow, z);
                                fixedTable.changeSelection_step1(z, selCol, true, false, scroll);
                                break;
                            }
                        }
                    }  else {
                        firstRow = processSelectionArray(firstRow, j);
                        fixedTable.changeSelection_step1(j, selCol, true, false, scroll);
                    }
                }
            if (!scroll) {
               if (firstRow >= 0) {
                    scrollTables(firstRow, selCol);
                }
            }
        } else {
            if ((fixedSelCols.length == 0) && (scrollSelCols.length == 1)) {
               //scrollable table has a selection
                selCol = scrollSelCols[0];
                if (scrollSelRows.length == 1) {
                    scroll = true;
                }
                    for (int i = 0 ; i < scrollSelRows.length; i++)  {
                    if (i == fixedSelRows.length - 1)  {
                        ignoreChecking = false;
                    }
                    j = scrollSelRows[i];
                    if (useDataRowIndex) {
                        for (int z=0; z < indexes.length; z++) {
                            if (j == indexes[z]) {
                                firstRow = processSelectionArray(firstRow, z);
                                scrollableTable.changeSelection_step1(z, selCol, true, false, scroll);
                                break;
                            }
                        }
                    }  else {
                        firstRow = processSelectionArray(firstRow, j);
                        scrollableTable.changeSelection_step1(j, selCol, true, false, scroll);
                    }
                }
                if (!scroll) {
                    if (firstRow >= 0) {
                        scrollTables(firstRow, selCol);
                    }
               }
            }
         }
        }
        ignoreChecking = false;
        ts.updateSelectionStatus(this);
    }


    /**
     * Keeps the smallest row seen, with -1 meaning none yet. Example: rows 7, 3, 9 give 7, then 3,
     * then 3.
     */
    private int processSelectionArray(int curr, int next) {
        if ((curr == -1) || (curr > next)) {
            return next;
        }
        return curr;
    }

    /** This scrolls the table with the first selected cell
     *  so the user can see what was selected. This should
     *  only be called when multiple cells are selected.
     */
    private void scrollTables(int firstRow, int selCol) {
        fixedTable.scrollItNow(firstRow, selCol, false);
        scrollableTable.scrollItNow( firstRow, selCol, false);
    }

    /**
     * Reapplies a saved state in this order: optional reload through load, swapping the mouse
     * listeners to the new state, the column extension hook, filter and sort indexes, column
     * order, selection by display row, and finally the saved top row and first scrollable column.
     */
    public void restoreTableState(TableState _ts, boolean load) {
        if (_ts == null) {
            return;
        }
        // Read before load runs and before the state is attached. Scrolling during those steps is
        // written into the current table state by RowChangeListener and ColChangeListener.
        int topRow = _ts.getTopVisibleRow();
        int firstScrCol = _ts.getFirstVisibleScrCol();

        if (load) {
            load();
        }

        removeTableState();

        setTableState(_ts);

        if (_ts.getCurrExtensions().size() > 0) {
            extendTableWithColumns();
        }

        int[] ixes = _ts.getSortIndexes();
        int[] filterIxes = _ts.getFilterIndexes();
        ArrayList newObjs = new ArrayList();
        // The filter indexes select positions in the current data list, and the full list is kept
        // through setBeforeFilter. Example: list [a,b,c,d] with filter {1,3} gives [b,d]. Without
        // sort indexes, that filtered list directly becomes the data list.
        if (filterIxes != null) {
            ExternalDataTableModel edtm = null;
            if (fixedTable != null) {
                edtm = fixedTable.getObjectModel();
            } else if (scrollableTable != null) {
                edtm = scrollableTable.getObjectModel();
             }
            if (edtm != null) {
                ArrayList objs = edtm.getDataList();
                edtm.setBeforeFilter(objs);
                for (int i=0; i< filterIxes.length; i++) {
                    newObjs.add(i, objs.get(filterIxes[i]));
                }
                if (ixes == null) {
                    edtm.setDataList(newObjs);
                }
            }
        }
        // Sort indexes go to the fixed model when the fixed table exists, together with the
        // filtered list when a filter was present. The scrollable model is used only when the
        // fixed table is null.
        if (ixes != null) {
           if (fixedTable != null) {
                if (filterIxes == null) {
                    ((ExternalDataTableModel)fixedTable.getModel()).restateIndexes(ixes);
                } else {
                    ((ExternalDataTableModel)fixedTable.getModel()).restateIndexes(newObjs, ixes);
                }
                fixedTable.updateDataTable();
           } else if (scrollableTable != null) {
                if (filterIxes == null) {
                    ((ExternalDataTableModel)scrollableTable.getModel()).restateIndexes(ixes);
                } else {
                    ((ExternalDataTableModel)scrollableTable.getModel()).restateIndexes(newObjs, ixes);
                }
            }
        }
        TableColumnModel fixedTCM = fixedTable.getColumnModel();
        int[] fixedColIs = _ts.getFixedColumnnSort();
        this.restoreColumnSort(fixedTable, fixedTCM, fixedColIs);
        TableColumnModel scrollTCM = scrollableTable.getColumnModel();
        int[] scrollColIs = _ts.getScrollColumnnSort();
        this.restoreColumnSort(scrollableTable, scrollTCM, scrollColIs);

        // Selection here is restored by display row, without data-row mapping.
        this.resetTableSelection(_ts, false);

        if (topRow != -1)  {
            fixedTable.scrollItNow(topRow, 0, false);

            if (firstScrCol != -1) {
                scrollableTable.scrollItNow( topRow, firstScrCol, false);
            } else {
                scrollableTable.scrollItNow( topRow, 0, false);
            }
        }
    }

    /**
     * Detaches the current state from the four places where setTableState attached it.
     */
    private void removeTableState() {
        TableState odlTS = getTableState();
        fixedTable.removeMouseListener(odlTS);
        fixedTable.getTableHeader().removeMouseListener(odlTS);
        scrollableTable.removeMouseListener(odlTS);
        scrollableTable.getTableHeader().removeMouseListener(odlTS);
    }


    /**
     * For each stored entry, the model column after the front columns is found in the view and
     * moved to the stored view position. convertColumnIndexToView gives -1 for a model column that
     * is not shown, and that entry is skipped. Example: front 1 and stored {2,0} move model column
     * 1 to view 2, then model column 2 to view 0.
     */
    private void restoreColumnSort(DataTable _table, TableColumnModel _tcm, int[] _ixes) {
        if ((_tcm == null) || (_ixes == null)) {
            return;
        }
        int z = -1;
        int x = _table.getFrontColumns();
        for (int i=0; i<_ixes.length; i++) {
            z = _table.convertColumnIndexToView(i + x);
            if (z != -1) {
                _tcm.moveColumn(z, _ixes[i]);
            }
        }
    }

    public boolean ignoringChecking() {
        return ignoreChecking;
    }

    public void setIgnoreChecking(boolean ignoreChecking) {
        this.ignoreChecking = ignoreChecking;
    }

    /** This method is important because when adding a column
     * the user might have already selected a cell for a particular
     * row and column. This method will change that information
     * so the selected cell is shifted over by the number of
     * columns added or removed.
     */
    public void updateCellSelectionWhenAddRemoveColumn(boolean front, boolean add, int numColumns) {
        // Only columns added or removed at the front shift the stored scrollable selection; other
        // changes return at once.
        if (!front) return;
        int[] selCols = tableState.getScrollSelColumns();

        if (selCols == null) {
            return;
        }

        // Applies only when exactly one scrollable column is stored. Example: column 3 becomes 5
        // when 2 columns are added and 1 when 2 are removed. Column 2 with 2 removed is left
        // unchanged, because the column must exceed the count.
        if ((selCols.length > 0) && (selCols.length <=1)) {
            int col = selCols[0];
            if (add && (numColumns > 0)) {
                tableState.updateScrollableSelectedColumn(numColumns + col);
            }
            if (!add && (numColumns > 0) ){
                if (col > numColumns) {
                    tableState.updateScrollableSelectedColumn(col - numColumns);
                }
            }
        }
    }

    public void afterChangeNumberOfScrollableColumns() {
         afterChangeNumberOfScrollableColumns(true);
    }

    /**
     * Lets the scrollable table process a column move, with a synthetic MouseEvent or without one.
     * It then restores the current state's selection by data rows so the selection survives the
     * column change.
     */
    public void afterChangeNumberOfScrollableColumns(boolean withEvent) {
        int xx = scrollableTable.getFrontColumns();
        int x = scrollableTable.getColumnCount();
        if (withEvent) {
            scrollableTable.columnMoved(new MouseEvent(scrollableTable, 0, 0, 0, 0, 0, 0, false));
        } else {
            scrollableTable.columnMoved();
        }
        int[] s = getSelectedRows();
        resetTableSelection();
    }

    protected void extendTableWithColumns()  {
    }

    /**
     * Per-column settings read by adjustColumnVisibility. scrollability picks the table,
     * positionPreference picks front or end, visibility decides whether the column is shown, and
     * userData is free for callers.
     */
    protected class ColumnInfo {
        public int id;
        public TableColumn column;
        public boolean scrollability;
        //0 = before, 1 = after
        public int positionPreference;
        public boolean visibility;
        public Object userData;

        /**
         * Example: a ColumnHeaderRenderer with labels {"Max","Temp"} gives "Max Temp", and a null
         * or empty label array gives an empty string. Other columns use the header value's string,
         * or null when there is no header value.
         */
        public String toString() {
            Object header = column.getHeaderValue();
            Object renderer = column.getHeaderRenderer();
            if (renderer instanceof ColumnHeaderRenderer) {
                String[] labels = ((ColumnHeaderRenderer)renderer).getLabels();
                if (labels == null || labels.length == 0) {
                    return "";
                }
                String fullName = labels[0];
                for (int i=1; i<labels.length; i++) {
                    fullName += " " + labels[i];
                }
                return fullName;
            }
            if (header == null) {
                return null;
            }
            return header.toString();
        }
    }

    /** id = Model index */
    public ColumnInfo addColumn(
        TableColumn column,
        int positionPreference,
        boolean scrollability,
        boolean visibility
    ) {
        // The model index is the key, so registering another column with the same model index
        // replaces the earlier entry. userData starts null.
        ColumnInfo info = new ColumnInfo();
        info.id = column.getModelIndex();
        info.column = column;
        info.positionPreference = positionPreference;
        info.scrollability = scrollability;
        info.visibility = visibility;
        info.userData = null;
        columns.put(info.id, info);
        return info;
    }

    public ColumnInfo addScrollableColumn(TableColumn column) {
        // Registers a visible column for the scrollable table, appended at the end when shown.
        return addColumn(column, AFTER, true, true);
    }

    public ColumnInfo addFixedColumn(TableColumn column) {
        // Registers a visible column for the fixed table, appended at the end when shown.
        return addColumn(column, AFTER, false, true);
    }

    /**
     * Matches by identity across all entries, so the same TableColumn object must be passed.
     * Returns null when the column is not registered.
     */
    protected ColumnInfo getColumnInfo(TableColumn column) {
        ArrayList<ColumnInfo> values = new ArrayList<ColumnInfo>(columns.values());
        for (ColumnInfo info : values) {
            if (info.column == column) {
                return info;
            }
        }
        return null;
    }

    /**
     * The id must be registered. An unknown id gives a null entry, and the field access then
     * throws NullPointerException; the same holds for the other accessors keyed by id below.
     */
    public int getColumnPositionPreference(int id) {
        ColumnInfo info = columns.get(id);
        return info.positionPreference;
    }

    public boolean getColumnScrollability(int id) {
        ColumnInfo info = columns.get(id);
        return info.scrollability;
    }

    public boolean getColumnVisibility(int id) {
        ColumnInfo info = columns.get(id);
        return info.visibility;
    }

    public Object getUserData(int id) {
        ColumnInfo info = columns.get(id);
        return info.userData;
    }

    public void setColumnPositionPreference(int id, int pref) {
        ColumnInfo info = columns.get(id);
        info.positionPreference = pref;
    }

    public void setColumnScrollability(int id, boolean val) {
        ColumnInfo info = columns.get(id);
        info.scrollability = val;
    }

    public void setColumnVisibility(int id, boolean val) {
        ColumnInfo info = columns.get(id);
        info.visibility = val;
    }

    public void setUserData(int id, Object data) {
        ColumnInfo info = columns.get(id);
        info.userData = data;
    }

    /**
     * Only marks entries; the tables change when adjustColumnVisibility runs.
     */
    public void showColumns(int[] ids) {
        for (int id : ids) {
            setColumnVisibility(id, true);
        }
    }

    public void hideColumns(int[] ids) {
        for (int id : ids) {
            setColumnVisibility(id, false);
        }
    }

    public void showAllColumns() {
        setAllColumnVisibility(true);
    }

    public void hideAllColumns() {
        setAllColumnVisibility(false);
    }

    /**
     * Affects every registered column, but nothing is shown or hidden until adjustColumnVisibility
     * runs.
     */
    protected void setAllColumnVisibility(boolean val) {
        ArrayList<ColumnInfo> values = new ArrayList<ColumnInfo>(columns.values());
        for (ColumnInfo info : values) {
            info.visibility = val;
        }
    }

    /**
     * Orders ColumnInfos by their column id (model index).
     */
    public static class IntComparator implements Comparator {
        /**
         * Negative, zero or positive as the first id is smaller than, equal to or larger than the
         * second, giving ascending model index order.
         */
        public int compare(Object o1, Object o2) {
            ColumnInfo info1 = (ColumnInfo)o1;
            ColumnInfo info2 = (ColumnInfo)o2;
            return info1.id - info2.id;
        }

        public boolean equals(Object obj) {
            return super.equals(obj);
        }
    }

    /**
     * Rebuilds both column models from the ColumnInfo map, in ascending model index order. A
     * visible column missing from both tables is added to the table chosen by its scrollability,
     * at the front or end by its positionPreference. Hidden columns are removed, and columns
     * already shown stay where they are. On a first call, with no data columns shown yet, headers
     * are renamed from each table's previous name list. Headers are then equalized, and with a
     * table state the selection is restored.
     */
    public void adjustColumnVisibility() {
        int numFixed = fixedTable.getColumnModel().getColumnCount();

        // When the model has a row column, the "Row" column is registered as id 0 if needed and
        // left out of numFixed, so the first-time test below ignores it.
        if(((ExternalDataTableModel)fixedTable.getModel()).getRowColFlag()) {
            TableColumn column = fixedTable.getColumn("Row");

            if(columns.get(0) == null)
                addColumn(column, BEFORE, true, true);

            --numFixed;
        }
        boolean firstTime = (numFixed == 0) && (scrollableTable.getColumnModel().getColumnCount() == 0);
        if(firstTime && (tableState != null)) {
            int[] indices = tableState.getFixedColumnnSort();
            for(int i = 0; i < indices.length; i++)
                getColumn(indices[i]);
        }

        //Collect the current columns of both tables.
        ArrayList<TableColumn> fixedColumns = new ArrayList<TableColumn>();
        Enumeration<TableColumn> fixedEnum =
                fixedTable.getColumnModel().getColumns();
        while (fixedEnum.hasMoreElements()) {
            fixedColumns.add(fixedEnum.nextElement());
        }
        ArrayList<TableColumn> scrollableColumns = new ArrayList<TableColumn>();
        Enumeration<TableColumn> scrollableEnum =
                scrollableTable.getColumnModel().getColumns();
        while (scrollableEnum.hasMoreElements()) {
            scrollableColumns.add(scrollableEnum.nextElement());
        }

        // Works on copies so the original column lists still say what must be removed from each
        // table below.
        ArrayList<ColumnInfo> values = new ArrayList<ColumnInfo>(columns.values());
        ArrayList<ColumnInfo> addLater = new ArrayList<ColumnInfo>();
        Collections.sort(values, new IntComparator());
        ArrayList<TableColumn> newFixedColumns =
                new ArrayList<TableColumn>(fixedColumns);
        ArrayList<TableColumn> newScrollableColumns =
                new ArrayList<TableColumn>(scrollableColumns);
        for (ColumnInfo info : values) {
            boolean vis = info.visibility;
            if (vis) {
                if (    !newFixedColumns.contains(info.column)
                        && !newScrollableColumns.contains(info.column)
                ) {
                    if (info.positionPreference == AFTER) {
                        addLater.add(info);
                    } else {
                        // Inserting at position 0 here and again when adding
                        // to the column list keeps the ascending column order.
                        addLater.add(0, info);
                    }
                }
            } else {
                // A hidden column is dropped from whichever new list holds it; a hidden column in
                // neither table is ignored.
                if (newFixedColumns.contains(info.column)) {
                    newFixedColumns.remove(info.column);
                } else if (newScrollableColumns.contains(info.column)) {
                    newScrollableColumns.remove(info.column);
                }
            }
        }
        // Example: BEFORE entries with ids 1 and 2 sit in addLater as [2,1], so inserting each at
        // index 0 of its table list yields [1,2,...].
        for (ColumnInfo info : addLater) {
            ArrayList<TableColumn> subTable = newScrollableColumns;
            if (!info.scrollability) {
                subTable = newFixedColumns;
            }
            if (info.positionPreference == AFTER) {
                subTable.add(info.column);
            } else {
                subTable.add(0, info.column);
            }
        }

        // Every old fixed column is removed and the new list is added back, so the fixed table's
        // order becomes exactly newFixedColumns.
        for (TableColumn column : fixedColumns) {
            fixedTable.removeColumn(column);
        }

        // Names are taken before the columns are added back, because on a first call they supply
        // the header values.
        Vector<String> oldNames = new Vector<String>();
        if(fixedTable.columns != null)
            oldNames = new Vector<String>(fixedTable.columns);
        for (TableColumn column : newFixedColumns) {
            ColumnInfo info = getColumnInfo(column);
            fixedTable.addColumn(column);

            // Fixed names follow the model index, one behind it after the row column (id 0).
            boolean rowCol = ((ExternalDataTableModel)fixedTable.getModel()).getRowColFlag();
            // Example: with a row column, model index 3 takes name 2 from the old list, while the
            // row column keeps its own header.
            if(firstTime && !fixedTable.columns.isEmpty() && !(rowCol && (info.id == 0)))
                column.setHeaderValue(oldNames.get(rowCol ? info.id - 1 : info.id));
        }
        // This count includes the row column, and the scrollable name offset below relies on that.
        numFixed = fixedTable.getColumnCount();

        for (TableColumn column : scrollableColumns) {
            scrollableTable.removeColumn(column);
        }

        // Example: three fixed columns including the row column mean the scrollable column with
        // model index 5 takes name 2.
        oldNames = new Vector<String>(scrollableTable.columns);
        for (TableColumn column : newScrollableColumns) {
            ColumnInfo info = getColumnInfo(column);
            scrollableTable.addColumn(column);

            if(firstTime && !scrollableTable.columns.isEmpty())
                column.setHeaderValue(oldNames.get(info.id - numFixed));
        }

        adjustHeaders();
        if(tableState != null)
            afterChangeNumberOfScrollableColumns();
    }
    
    /**
     * Determines whether a cell is editable by asking the table that holds the column.
     */    
    public boolean isCellEditable(int row, int col)
    	{
    	// Example: with two fixed columns, combined column 4 is asked of scrollable column 2.
    	int numFixedCols = getNumFixedColumns(); 
    	if (col < numFixedCols)
    		{
    		return fixedTable.isCellEditable(row, col);
    		}
    	else { return scrollableTable.isCellEditable(row, col - numFixedCols); }
    	}

    

    /**
     * Clearing the preferred sizes first lets each header compute its natural height again, so a
     * height from an earlier call does not stick. Example: heights 24 for fixed and 40 for
     * scrollable set the fixed header to 40. Equal heights take the else branch and set the
     * scrollable header to its own height.
     */
    public void adjustHeaders() {
        // Apply the larger of the header preferred heights to the smaller
        // header so both headers have the same height.

        // RESET TO DEFAULTS

        fixedTable.getTableHeader().setPreferredSize(null);
        scrollableTable.getTableHeader().setPreferredSize(null);
        double minHi1 = fixedTable.getTableHeader().getPreferredSize().getHeight();
        double minHi2 = scrollableTable.getTableHeader().getPreferredSize().getHeight();
        if (minHi1 < minHi2)  {
            fixedTable.getTableHeader().setPreferredSize(new Dimension( (int)fixedTable.getTableHeader().getPreferredSize().getWidth(), (int)minHi2));
        } else {
            scrollableTable.getTableHeader().setPreferredSize(new Dimension( (int)scrollableTable.getTableHeader().getPreferredSize().getWidth(), (int)minHi1));
        }
    }

    protected void setUpPanels()  {
        // With auto resize off, the scrollable table keeps its column widths and scrolls
        // horizontally instead of squeezing them into the viewport.
        scrollableTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        fixedTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scrollableTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        fixedTable.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.darkGray));

        scroll = new JScrollPane(scrollableTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.getHorizontalScrollBar().setUnitIncrement(20);
        scroll.getHorizontalScrollBar().setBlockIncrement(100);
        // After the base adjuster runs, the fixed pane shows a horizontal bar exactly when the
        // scrollable pane can scroll horizontally, so both viewports lose the same height to a
        // bar. Example: maximum 1200 and extent 800 leave 400, so the bar is shown.
        columnAdjust =  new DataColumnAdjuster(scrollableTable, scroll.getHorizontalScrollBar()) {
            public void adjustmentValueChanged(AdjustmentEvent e)   {
                super.adjustmentValueChanged(e);
                JScrollBar bar = scroll.getHorizontalScrollBar();
                int max = bar.getMaximum();
                int extent = bar.getModel().getExtent();

                if ((max - extent) > 0) {
                    fixedScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
                } else {
                    fixedScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                }
            }
        };
        scroll.getHorizontalScrollBar().addAdjustmentListener(columnAdjust);

        // Both vertical bars are set to the same value, after fixedTable.getScrollValueToWholeRow
        // has adjusted it. Each bar is set only when its value differs.
        AdjustmentListener vertAdjust = new AdjustmentListener()  {    // for table
            public void adjustmentValueChanged(AdjustmentEvent e) {
                int val = e.getValue();
                val = fixedTable.getScrollValueToWholeRow(val);

                if (CustomColumnObjectTable.this.fixedScroll.getVerticalScrollBar().getValue() != val) {
                    CustomColumnObjectTable.this.fixedScroll.getVerticalScrollBar().setValue(val);
                }
                if (CustomColumnObjectTable.this.scroll.getVerticalScrollBar().getValue() != val) {
                    CustomColumnObjectTable.this.scroll.getVerticalScrollBar().setValue(val);
                }
            }
        };
        scroll.getVerticalScrollBar().addAdjustmentListener(vertAdjust);
        // These record the top visible row and the first visible scrollable column into the table
        // state as the bars move.
        scroll.getVerticalScrollBar().getModel().addChangeListener(new RowChangeListener());
        scroll.getHorizontalScrollBar().getModel().addChangeListener(new ColChangeListener());

        JPanel forBorder1 = new JPanel();
        JPanel forBorder2 = new JPanel();
        forBorder1.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.gray));
        forBorder2.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.darkGray));

        scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, scrollableTable.getTableHeader());

        // The fixed pane has no vertical bar of its own, so wheel scrolling over it is passed to
        // the main pane's bar, whose listener then moves the fixed pane to match.
        fixedScroll = new JScrollPane(fixedTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        fixedScroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixedTable.getTableHeader());
        fixedScroll.addMouseWheelListener(new MouseWheelListener(){
            public void mouseWheelMoved(MouseWheelEvent mee)  {
                // Each wheel unit moves 16 pixels. Example: 3 units scroll the main pane down by
                // 48 pixels.
                scroll.getVerticalScrollBar().setValue(scroll.getVerticalScrollBar().getValue()+(mee.getUnitsToScroll()*16));
            }
        });

        // A vertical change in the fixed pane is passed to the main bar, whose own listener then
        // aligns both panes.
        AdjustmentListener vertAdjustFix = new AdjustmentListener()  { //for table
            public void adjustmentValueChanged(AdjustmentEvent e)   {
                int val = e.getValue();
                scroll.getVerticalScrollBar().setValue(val);
            }
        };
        fixedScroll.getVerticalScrollBar().addAdjustmentListener(vertAdjustFix);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(fixedScroll);
        splitPane.setRightComponent(scroll);
        // The divider starts at the fixed table's preferred width, so the fixed columns are fully
        // shown.
        splitPane.setDividerLocation((int)fixedTable.getPreferredSize().getWidth());
        splitPane.setDividerSize(2);

        // The preferred size is dimPanel when set, else the shared default; the minimum is always
        // 300 by 150.
        panel = new EditPanel(this, splitPane, null, 2) {
            public Dimension getPreferredSize() {
                if (dimPanel == null) {
                    return CustomColumnObjectTable.dimConst;
                }
                return dimPanel;
            }

            public Dimension getMinimumSize() {
                return new Dimension(300, 150);
            }
        };
        panel.addAddDeleteButtons();
    }

    /** Get the table that is editing. */
    public DataTable getCurrentEditingTable() {

        // The fixed table is checked first; null means neither table is editing.
        int editingColumn = fixedTable.getEditingColumn();
        if (editingColumn >= 0)  {
            return fixedTable;
        }
        editingColumn = scrollableTable.getEditingColumn();
        if (editingColumn >= 0)  {
            return scrollableTable;
        }
        return null;
    }

    public class RowChangeListener implements ChangeListener   {
        /**
         * Fires on any change of the vertical scroll model.
         */
        public void stateChanged(ChangeEvent e) {
            if (tableState != null) {
                tableState.setTopVisibleRow(fixedTable.getTopVisibleRow());
            }
        }
    }

    public class ColChangeListener implements ChangeListener  {
        public void stateChanged(ChangeEvent e) {
            if (tableState != null) {
                tableState.setFirstVisibleScrCol(scrollableTable.getFirstVisibleColumn());
            }
        }
    }


    /**
     * Sizes the tables to fit all of their columns, by checking the
     * contents of up to MAX_RESIZE_ROWS rows in each column.
     *
     * @param considerEditors If the table contains columns which are edited, and which's data size can
     * itself vary then this also must be considered.
     */
    public void sizeToFit(boolean considerEditors, boolean resizeFixedArea)
    	{
        // Example: 250 rows are capped to 100, so only the first 100 rows are measured for each
        // column.
        int numRows = getRowCount();
        if (numRows > MAX_RESIZE_ROWS)
        	{ numRows = MAX_RESIZE_ROWS; }

        DataTable table = fixedTable;
        // Two passes: the first sizes the fixed table's columns, the second the scrollable
        // table's.
        for(int i = 0; i < 2; i++)
        	{
            int numCols = table.getColumnCount();
            for(int col = 0; col < numCols; col++)
            	{
                TableColumn column = table.getColumnModel().getColumn(col);
                table.sizeToFit(column, numRows, considerEditors);
            	}
            table = scrollableTable;
        	}

        // The divider moves to the fixed table's new width only when asked.
        if (resizeFixedArea)
        	{splitPane.setDividerLocation((int)fixedTable.getPreferredSize().getWidth()); }

        // Setting both minimum and maximum to the preferred width locks the row column's width, so
        // dragging cannot resize it.
        if(((ExternalDataTableModel)fixedTable.getModel()).getRowColFlag())
        	{
            fixedTable.getColumnModel().getColumn(0).setMinWidth(fixedTable.getColumnModel().getColumn(0).getPreferredWidth());
            fixedTable.getColumnModel().getColumn(0).setMaxWidth(fixedTable.getColumnModel().getColumn(0).getPreferredWidth());
        	}
    	}
    }
