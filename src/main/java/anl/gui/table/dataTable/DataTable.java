package anl.gui.table.dataTable;

import anl.GRIP.InfoContainer;
import anl.data.report.GeneralReport;
import anl.data.report.Reportable;
import anl.gui.drilldown.DrillDownFactory;
import anl.gui.drilldown.DrillDownPopupMenuHelper;
import anl.gui.drilldown.DrillDownable;
import anl.gui.drilldown.GeneralMenu;
import anl.gui.drilldown.GeneralPopupMenu;
import anl.gui.drilldown.PopupMenuHelper;
import anl.gui.table.ColoredTableCellRenderer;
import anl.gui.table.ColumnHeaderRenderer;
import anl.gui.table.dataTable.tableFilter.TableState;
import anl.gui.window.dialog.FindWindow;
import anl.output.DefaultOutputComponent;
import anl.output.ExportPopupMenuHelper;
import anl.output.OutputElement;
import anl.output.OutputMgr;
import anl.util.DataLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.TableUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * DataTable improves on the default JTable class by offering:
 * <UL>
 * <li>Better handling for synchronized tables
 * <li>Integration with Global Filter
 * <li>Drill down popup menu behavior
 * <li>Sorting menu options
 * </UL>
 */
public class DataTable extends JTable implements Reportable {

    /** a reference to the most recently used table */
    static DataTable lastActiveTable = null;
    private boolean keyCallDone = false;
    /** a vector of column headings */
    public Vector columns;
    /** tool tip text for each column */
    public HashMap<Integer, String> columnToolTips;
    /** whether each column is editable */
    public HashMap<Integer, Boolean> columnEditable;
    /** a list of objects that are the basis for the table */
    protected List objects;
    /** a count of how many columns that have been added */
    protected int numAddedColumns = 0;
    /** to determine whether a table is sortable or not */
    private boolean sortIt = false;
    /** a reference to a synchronized table */
    private SelectionReference sr = null; // to keep track of corresponding
    // tables
    /** how many columns are on the left if this is a synced table */
    private int frontColumns = 0;
    /** a pointer to the click listener */
    private TableMouseAdapter clickListener = null;
    /** an icon used to display which column is sorted */
    static ImageIcon upIcon = new ImageIcon(
            DataTable.class.getResource("icons/up.gif"));
    /** an icon used to display which column is sorted */
    static ImageIcon downIcon = new ImageIcon(
            DataTable.class.getResource("icons/down.gif"));
    /** what used to manage the export process */
    private DefaultOutputComponent outputComp;
    /** whether to include filter functions in the table menu */
    protected boolean useFilter;
    /** whether to include export functions in the table menu */
    protected boolean useExport;
    /** the helper object that handles filter options */
    protected FilterPopupMenuHelper filterHelper;
    /** the object that performs the copy and paste operations */
    private CopyPaste copypaste = null;
    /** whether to allow callbacks */
    protected boolean stopCallbacks = false;
    /**
     * Handles assigning drilldown options for types of objects- useful for defining 
     * customized menus for different objects in different implementations.
     */
    static DrillDownFactory drillDownFactory = null;

    /**
     * Standard constructor
     */
    public DataTable() {
        this(false);
    }

    /**
     * Standard constructor specifing whether table is sortable or not
     * @param sortable whether to allow table to be sorted
     */
    public DataTable(boolean sortable) {
        this(sortable, null);
    }

    /** create a table using defined data model
     * @param sortable whether to allow table to be sorted
     * @param etm an internal data model
     */
    public DataTable(boolean sortable, InternalDataTableModel etm) {
        // sortIt must be set before setInternalDataTableParameters, which reads it to add the
        // header sort listener.
        sortIt = sortable;

        if (etm == null)
            etm = new InternalDataTableModel(sortable);

        // The model goes in before the parameters, because getDefaultModel returns null until an
        // InternalDataTableModel is set.
        setModel(etm);
        setInternalDataTableParameters();
    }

    /** create a table using defined data model
     * @param model an internal data model
     */
    public DataTable(InternalDataTableModel model) {
        super(model);
        // Columns were already built from the model by the JTable constructor. Turning auto-create
        // off keeps them on later model changes. sortIt stays false here, so no header sort
        // listener is added.
        setAutoCreateColumnsFromModel(false);
        setInternalDataTableParameters();
    }
    
    /**
     * create a table specifying columns and associated values
     * 
     * @param columnNames
     *            a vector of column names
     * @param initialData
     *            a Vector of Vectors containing initial data
     */
    public DataTable(Vector columnNames, Vector initialData) {
        this();
        setColumns(columnNames, initialData);
    }

    /**
     * create a table specifying columns and associated values, plus whether
     * sortable or not
     * 
     * @param columnNames
     *            a vector of column names
     * @param initialData
     *            a vector of Vectors containing initial data
     * @param sortable
     *            whether to allow table to be sorted
     */
    public DataTable(Vector columnNames, Vector initialData, boolean sortable) {
        this(sortable);
        setColumns(columnNames, initialData);
    }

    /**
     * create a table with a given sort state
     * 
     * @param sortable
     *            whether to allow table to be sorted
     * @param colIndex
     *            initial sort column index
     * @param ascending
     *            whether to set sort order ascending
     */
    public DataTable(boolean sortable, int colIndex, boolean ascending) {

        sortIt = sortable;
        setModel(new InternalDataTableModel(sortable, colIndex, ascending));
        setInternalDataTableParameters();
    }

    /**
     * create a table using objects
     * 
     * @param objs
     *            a list containing objects
     */
    public DataTable(ArrayList objs) {
        objects = objs;
        setDataTableParameters();
    }

    /**
     * create a table using JTable components where individual cells point to a
     * source list of objects
     * 
     * @param objs
     *            a list containing objects
     * @param model
     *            the model that helps make this connection; can be null if to
     *            be created later
     */
    public DataTable(ArrayList objs, ExternalDataTableModel model) {
        this(objs);
        // The parameters run again after the model is set, replacing the UI, the selection model
        // and the output component made by this(objs).
        setModel(model);
        setDataTableParameters();
    }

    /** set table params assuming we are using an internal model */
    public void setInternalDataTableParameters() {
        if (sortIt) {
            // A sortable table must have an InternalDataTableModel here, because getDefaultModel
            // returns null for other models.
            getDefaultModel().addMouseListenerToHeaderInTable(this);
        }

        setDataTableParameters();
    }
    
    /** set table's display and interactive parameters (height, width, tool tips, etc.) */
    public void setDataTableParameters() {
        // Column selection together with multiple intervals lets users select blocks of cells.
        this.setColumnSelectionAllowed(true);
        // Keeps added columns when setModel is called later, since JTable would otherwise rebuild
        // them from the model.
        this.setAutoCreateColumnsFromModel(false);
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); // multi-selection
        JTableHeader header = getTableHeader();
        if (header != null) {
            header.setReorderingAllowed(true);
        }
        fixJTableBehaviors();

        // A new output component is made on each call, which drops any prepared output list.
        outputComp = DefaultOutputComponent.getNewDefaultOutputComponent(this,
                null);
    }

    /** set the model for the table 
     * @param mod the model
     * @see InternalDataTableModel
     * @see ExternalDataTableModel
     */
    public void setModel(TableModel mod) {
        super.setModel(mod);
   }
    
    /**
     * add a new column (defualt is not sortable)
     * 
     * @param column
     *            the instructions to render this column; note that a custom
     *            header will be created for this column unless one exists
     * @see ColumnHeaderRenderer
     */
    public void addColumn(TableColumn column) {
        super.addColumn(column);
        // The count includes every column added, including the row-number column from showRows.
        numAddedColumns++;
        // A renderer already set, such as one from createMultiLineHeader, is kept.
        if (column.getHeaderRenderer() == null) {
            DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table,
                        Object value, boolean isSelected, boolean hasFocus,
                        int row, int col) {
                    // The table may be null, as in sizeToFit. The label then keeps its own colours
                    // and font.
                    if (table != null) {
                        JTableHeader header = table.getTableHeader();
                        if (header != null) {
                            setForeground(header.getForeground());
                            setBackground(header.getBackground());
                            setFont(header.getFont());
                        }
                    }
                    setText((value == null) ? "" : value.toString());
                    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                    return this;
                }
            };
            label.setHorizontalAlignment(SwingConstants.CENTER);
            // Text sits left of the icon, so the sort arrow set by adjustColumnHeaders appears
            // after the name. This renderer is a JLabel and receives that icon.
            label.setHorizontalTextPosition(SwingConstants.LEFT);
            column.setHeaderRenderer(label);
        }

    }

    /**
     * add table data directly to table
     * 
     * @param initialData
     *            a Vector of values corresponding to each column
     */
    public void addData(Vector initialData) {
        // The columns vector must already be set. Each element becomes one row. A Vector holds a
        // value for each column, and any other element's text fills every column; e.g. 3 columns
        // and data [a, [b, c, d]] give rows a a a and b c d.
        Vector data = null;
        if (initialData != null) {
            data = new Vector();
            Enumeration e = initialData.elements();
            while (e.hasMoreElements()) {
                Object val = e.nextElement();
                String text = val.toString();
                Vector rowData = new Vector(columns.size());
                for (int i = 0; i < columns.size(); i++) {
                    rowData.addElement((val instanceof Vector) ? ((Vector) val).elementAt(i) : text);
                }
                data.addElement(rowData);
            }
        }

        // Replaces all rows. The model must be an InternalDataTableModel.
        getDefaultModel().setDataVector(data, columns);
    }

    /* (non-Javadoc)
     * @see anl.data.report.Reportable#addReport(anl.GRIP.InfoContainer)
     */
    public InfoContainer addReport(InfoContainer container) {
        return GeneralReport.printTable(this, container, getReportTitle(), false);
    }

    /**
     * gives the column headers icons for sorting columns
     * 
     * @param column
     *            the column number that is sorted
     * @param ascending
     *            whether the column is sorted ascending
     */
    public void adjustColumnHeaders(int column, boolean ascending) {
        TableColumnModel temp = getColumnModel();

        for (int i = 0; i < temp.getColumnCount(); i++) {
            TableColumn tableColumn = temp.getColumn(i);
            TableCellRenderer renderer = tableColumn.getHeaderRenderer();

            // column is a view index. Ascending shows the down icon and descending the up icon;
            // all other headers lose their icon.
            if (renderer instanceof ColumnHeaderRenderer) {
                JLabel label = ((ColumnHeaderRenderer)renderer).getFirstLabel();
                if (i == column) {
                    if (ascending) {
                        label.setIcon(downIcon);
                    } else {
                        label.setIcon(upIcon);
                    }
                } else {
                    label.setIcon(null);
                }
            }
            else if (renderer instanceof JLabel) {
                if (i == column) {
                    if (ascending) {
                        ((JLabel)renderer).setIcon(downIcon);
                    } else {
                        ((JLabel)renderer).setIcon(upIcon);
                    }
                } else {
                    ((JLabel)renderer).setIcon(null);
                }
                
            }
        }
        // Only the renderers changed and no model event fires, so the header is redrawn by hand.
        getTableHeader().revalidate();
        getTableHeader().repaint();
    }

    /**
     * when an add action occurs, this method does what is needed to update
     * graphically
     * 
     * @param pos
     *            the position that new row was added
     */
    public void completeAddAction(int pos) {
        getAbstractModel().fireTableRowsInserted(pos, pos);
        completeAction(pos);
    }

    /**
     * when a delete action occurs, this method does what is needed to update
     * graphically
     * 
     * @param pos
     *            the position that row was deleted
     */
    public void completeDeleteAction(int pos) {
        getAbstractModel().fireTableRowsDeleted(pos, pos);
        completeAction(pos);
    }

    /**
     * when a delete action occurs, this method does what is needed to update
     * graphically
     * 
     * @param pos
     *            an array showing what rows were deleted
     */
    public void completeDeleteAction(int[] pos) {
        // pos must be non-empty and sorted ascending. One event covers the whole range from first
        // to last.
        getAbstractModel().fireTableRowsDeleted(pos[0], pos[pos.length - 1]);
        showScroll();
    }

    /**
     * for ExternalDataTableModels, prepares table to reallocate indexes in a
     * table
     * 
     * @param pos
     *            an array showing what rows were modified
     */
    public void completeAction(int[] pos) {
        ExternalDataTableModel model = getObjectModel();
        if ((model != null) && (model.sortable)) {
            // pos is sorted in place, so the caller's array is reordered. Indexes are then
            // reallocated from the highest position down.
            Arrays.sort(pos);
            for (int i = pos.length - 1; i >= 0; i--) {
                model.reallocateIndexes(pos[i]);
            }
        }
        showScroll();
    }

    /**
     * for ExternalDataTableModels, prepares table to reallocate indexes in a
     * table
     * 
     * @param pos
     *            the position where row was modified
     */
    public void completeAction(int pos) {
        ExternalDataTableModel model = getObjectModel();
        if ((model != null) && (model.sortable)) {
            model.reallocateIndexes(pos);
        }
        showScroll();
    }

    /**
     * used to set Tool Tip text on a column level
     * 
     * @param x
     *            location in component x pixels from the left
     * @param y
     *            location in component x pixels from the top
     * @return whether component contains (x, y)
     */
    public boolean contains(int x, int y) {
        // Called on every hit test. Setting non-null tooltip text registers the table with the
        // tooltip manager, and setting null unregisters it. Tips are keyed by view column, so they
        // follow position, not the moved column.
        if (columnToolTips != null) {
            Point p = new Point(x, y);
            int col = columnAtPoint(p);
            int row = rowAtPoint(p);
            if ((col >= 0) && (row < getRowCount()) && (row > -1)) {
                String toolTip = columnToolTips.get(col);
                // A column with no tip keeps whatever text was set before.
                if (toolTip != null)
                    setToolTipText(toolTip);
            } else
                setToolTipText(null);
        } else {
            setToolTipText(null);
        }
        return super.contains(x, y);
    }

    /**
     * add action on back-end of table (for InternalDataTableModels)
     * 
     * @param pos
     *            position for the add action
     */
    public void doAddAction(int pos) {
        // The columns vector must be set. The new row holds a single blank per column.
        Vector fields = new Vector(columns.size());
        for (int i = 0; i < columns.size(); i++) {
            fields.addElement(" ");
        }

        getDefaultModel().insertRow(pos, fields);
        completeAddAction(pos);
    }

    /**
     * add action on back-end of table (for InternalDataTableModels)
     * 
     * @param pos
     *            position for the add action
     * @param fields
     *            a Vector of values for the new row
     */
    public void doAddAction(int pos, Vector fields) {
        getDefaultModel().insertRow(pos, fields);
        completeAddAction(pos);
    }

    /**
     * delete action on back-end of table (for InternalDataTableModels)
     * 
     * @param pos
     *            position for the add action
     */
    public void doDeleteAction(int pos) {
        getDefaultModel().removeRow(pos);
        completeDeleteAction(pos);
    }

    /** get the model behind the table with sortability
     * @return the model  
     * @see InternalDataTableModel
     */
    public AbstractTableModel getAbstractModel() {
        // The model must be an AbstractTableModel or this cast fails.
        return (AbstractTableModel)dataModel;
    }

    /**
     * get the x location of the beginning of a column in
     * @param xval the x value to query
     * @return starting x location for column
     */
    public int getBeginningOfColumn(int xval) {
        TableColumnModel temp = getColumnModel();
        int colNum = temp.getColumnIndexAtX(xval);
        if (colNum == -1)
            return 0;
        Enumeration e = temp.getColumns();

        int width = 0;
        // Sums width plus margin of the columns before the one at xval, and gives 0 when xval is
        // past the columns. Example: widths 50 and 60 with margin 1, and xval in the third column,
        // give 112.
        for (int i = 0; i < colNum; i++) {
            TableColumn col = (TableColumn)e.nextElement();
            width += col.getWidth() + temp.getColumnMargin();
        }
        return width;
    }

    /**
     * get the x location of the end of a column in
     * @param xval the x value to query
     * @return ending x location for column
     */
    public int getEndOfColumn(int xval) {
        TableColumnModel temp = getColumnModel();
        int colNum = temp.getColumnIndexAtX(xval);
        if (colNum == -1)
            return xval;
        Enumeration e = temp.getColumns();

        int width = 0;
        // Also includes the column at xval, and gives xval unchanged outside the columns. Example:
        // widths 50 and 60 with margin 1, and xval in the second column, give 112.
        for (int i = 0; i < colNum + 1; i++) {
            TableColumn col = (TableColumn)e.nextElement();
            width += col.getWidth() + temp.getColumnMargin();
        }
        return width;
    }

    /** get the model behind the table when InternalDataTableModels
     * @return the model
     * @see InternalDataTableModel
     */
    public InternalDataTableModel getDefaultModel() {
        if ((dataModel != null)
                && (dataModel instanceof InternalDataTableModel))
            return (InternalDataTableModel)dataModel;

        return null;
    }

    /** get the model behind the table
     * @return the model
     * @see ExternalDataTableModel
     */
    public TableModel getModel() {
        if ((dataModel != null)
                && ((dataModel instanceof ExternalDataTableModel) || (dataModel instanceof InternalDataTableModel)))
            return dataModel;
        else {
            return super.getModel();
        }
    }

    /** get the model behind the table when ExternalDataTableModel
     * @return the model
     * @see ExternalDataTableModel
     */
    public ExternalDataTableModel getObjectModel() {
        if ((dataModel != null)
                && (dataModel instanceof ExternalDataTableModel))
            return (ExternalDataTableModel)dataModel;

        return null;
    }

    /** get the list of objects behind table
     * @return objects
     */
    public List getObjects() {
        return objects;
    }

    /** get title used on report
     * @return the title
     */
    public String getReportTitle() {
        return "No title given";
    }
    
    /** get first selected row in table
     * @return the row number
     */
    public int getSelectedRow() {
        int[] rows = getSelectedRows();
        // -1 when nothing is selected. Otherwise the lowest selected view row, since
        // getSelectedRows is ascending.
        if (rows.length==0) return -1;
        return rows[0];
    }

    /** get first selected row in back-end
     * @return the row number
     */
    public int getSelectedRowNum() {
        int temp = getSelectedRow();

        // Maps the view row to the back-end row through whichever internal or external model is
        // set.
        if (getObjectModel() != null) {
            return getObjectModel().indexForRow(temp);
        } else if (getDefaultModel() != null) {
            return getDefaultModel().indexForRow(temp);
        } else
            return temp;
    }

    /** get subtitle used with report
     * @return the subtitle
     */
    public String getSubTitle() {
        return null;
    }

    /**
     * Returns the top visible row number
     * @return row number
     * */
    public int getTopVisibleRow() {
        Container component = this.getParent();
        // -1 when the table is not inside a viewport.
        if (!(component instanceof JViewport))
            return -1;
        JViewport viewport = (JViewport)component;
        int rowIndex = rowAtPoint(viewport.getViewPosition());

        if (rowIndex == getRowCount())
            return rowIndex;

        Point pt = viewport.getViewPosition();
        Rectangle rect = getCellRect(rowIndex, 0, true);

        // A row cut off at the top is skipped, so only a fully shown row counts. Example: row
        // height 16 and view top 20 give row 2.
        if (pt.y > rect.y) {
            rowIndex++;
        }

        return rowIndex;
    }

    /**
     * Returns the first visible column number
     * @return column number
     * */
    public int getFirstVisibleColumn() {
        Container component = this.getParent();
        if (!(component instanceof JViewport))
            return -1;

        JViewport viewport = (JViewport)component;
        int colIndex = columnAtPoint(viewport.getViewPosition());

        if (colIndex == getColumnCount())
            return colIndex;

        Point pt = viewport.getViewPosition();
        Rectangle rect = getCellRect(0, colIndex, true);

        if (pt.x > rect.x) {
            colIndex++;
        }

        return colIndex;
    }

    /**
     * Returns the appropriate vertical scroll setting considering whole rows
     * @param val the vertical scroll position
     * @return value from a scroll event
     * */
    public int getScrollValueToWholeRow(int val) {
        Container component = this.getParent();
        if (!(component instanceof JViewport))
            return -1;

        JViewport viewport = (JViewport)component;
        Point pt = new Point(0, val);
        int rowIndex = rowAtPoint(pt);

        if (rowIndex == getRowCount())
            return val;

        Rectangle rect = getCellRect(rowIndex, 0, true);

        // Rounds forward to the start of the next row. Example: row height 16 and val 20 give row
        // 2 at y 32, so 32 is returned; a val already on a row boundary is unchanged.
        if (pt.y > rect.y) {
            rowIndex++;
        }
        rect = getCellRect(rowIndex, 0, true);

        val += Math.abs(pt.y - rect.y);
        return val;
    }

    /**
     * 
     * Returns the bottom visible row number
     * @return row number
     * */
    public int getBottomVisibleRow() {
        Container component = this.getParent();

        if (!(component instanceof JViewport))
            return -1;

        JViewport viewport = (JViewport)component;
        // The row at the bottom edge may be only partly visible. Past the last row it becomes the
        // last row, and an empty table gives -1.
        int y = viewport.getViewPosition().y
                + (int)viewport.getExtentSize().getHeight() - 1;
        int bottomVisibleRow = rowAtPoint(new Point(0, y));
        if (bottomVisibleRow < 0) {
            bottomVisibleRow = getRowCount() - 1;
        }

        return bottomVisibleRow;
    }

    /**
     * get tool tip text for a location in table
     * @param event the location
     * @return tool tip text
     */
    public String getToolTipText(MouseEvent event) {
        // A column tip takes precedence over any tip from the cell renderer.
        if (columnToolTips != null) {
            Point p = new Point(event.getX(), event.getY());
            int col = columnAtPoint(p);
            int row = rowAtPoint(p);
            if ((col >= 0) && (row < getRowCount()) && (row > -1)) {
                String toolTip = columnToolTips.get(col);
                if (toolTip != null) {
                    return toolTip;
                }
            }
        }
        return super.getToolTipText(event);
    }

    /** establish array for whether columns can be edited
     * @param size number of columns
     */
    public void initColumnEdits(int size) {
        // Replaces any earlier settings, making every column editable.
        columnEditable = new HashMap<Integer, Boolean>();
        for (int i = 0; i < size; i++) {
            columnEditable.put(i, true);
        }
    }

    /**
     * set whether cell is editable
     * @param row row number
     * @param col column number
     * @return whether it is editable
     */
    public boolean isCellEditable(int row, int col) {
        // The map is keyed by view column. Columns missing from it fall back to JTable's check.
        if (columnEditable != null) {
            Boolean val = columnEditable.get(col);
            if (val != null)
                return val.booleanValue();
        }
        return super.isCellEditable(row, col);
    }

    /* (non-Javadoc)
     * @see anl.data.report.Reportable#report(boolean)
     */
    public void report(boolean displayIt) {
		GeneralReport.printTable(this, getReportTitle(),
				getSubTitle(), getReportTitle(), true);
	}

    /**
     * set column editable
     * @param col column number
     * @param val whether editable
     */
    public void setColumnEditable(int col, boolean val) {
        if (columnEditable == null) {
            columnEditable = new HashMap<Integer, Boolean>();
        }
        columnEditable.put(col, val);
    }

    /**
     * set column names
     * @param names string array of column headers
     */
    public void setColumnNames(String[] names) {
        if (names != null) {
            // Only the names vector is replaced. Headers and editability are untouched, and null
            // is ignored.
            columns = new Vector(names.length);
            for (int i = 0; i < names.length; i++) {
                columns.addElement(names[i]);
            }
        }
    }

    /**
     * set column names
     * @param columnNames vector of column headers
     */
    public void setColumnNames(Vector columnNames) {
        setColumnNames(columnNames, true);
    }

    /**
     * set column names
     * @param columnNames vector of column headers
     * @param doHeader whether to do header
     */
    public void setColumnNames(Vector columnNames, boolean doHeader) {
        // Elements must be Strings. Editability is reset to all-true. When columns exist there
        // must be at least as many as names, since headers are set by view position.
        columns = new Vector(columnNames.size());
        initColumnEdits(columnNames.size());
        TableColumnModel colModel = getColumnModel();
        int colCount = colModel.getColumnCount();
        for (int i = 0; i < columnNames.size(); i++) {
            String name = (String)columnNames.elementAt(i);
            columns.addElement(name);
            if (colCount > 0) {
				if (doHeader)
					colModel.getColumn(i).setHeaderValue(name);
            }
        }
    }

    /**
     * set columns and data
     * @param columnNames vector of column headers
     * @param initialData vector or arrays
     */
    public void setColumns(Vector columnNames, Vector initialData) {
    	setColumns(columnNames, initialData, null);
    }
    
    /**
     * set columns and data
     * @param columnNames vector of column headers
     * @param initialData vector or arrays
     * @param toolTips vector or arrays for tool tip text
     */
    public void setColumns(Vector columnNames, Vector initialData, Vector toolTips) {
        for (int i = 0; i < columnNames.size(); i++) {
            // Columns must exist before setColumnNames so their headers can be labelled, and names
            // must be set before addData, which sizes rows from them.
            addColumn(new TableColumn(i, 20, null, new DefaultCellEditor(
                    new JTextField(""))));
        }
        setColumnNames(columnNames);
        addData(initialData);
        setColumnToolTips(toolTips);
    }
    
    /**
     * set columns and data
     * @param columnNames vector of column headers
     * @param initialData vector or arrays
     * @param toolTips vector or arrays for tool tip text
     * @param columnWidth int array of column widths
     */
    public void setColumns(Vector columnNames, Vector initialData, Vector toolTips, int[] columnWidth) {
        for (int i = 0; i < columnNames.size(); i++) {
            // columnWidth needs an entry for every name.
            addColumn(new TableColumn(i, columnWidth[i], null, new DefaultCellEditor(
                    new JTextField(""))));
        }
        setColumnNames(columnNames);
        addData(initialData);
        setColumnToolTips(toolTips);
    }

    /**
     * set column toop tip text
     * @param toolTips string array of tool tips
     */
    public void setColumnToolTips(String[] toolTips) {
        if (toolTips != null) {
            if (columnToolTips == null) {
                columnToolTips = new HashMap<Integer, String>();
            }
            // Entries are merged into the existing map and never cleared. A null tip is treated as
            // no tip.
            for (int i = 0; i < toolTips.length; i++) {
                columnToolTips.put(i, toolTips[i]);
            }
        }
    }

    /**
     * set column toop tip text
     * @param toolTips vector of tool tips
     */
    public void setColumnToolTips(Vector toolTips) {
        if (toolTips != null) {
            if (columnToolTips == null) {
                columnToolTips = new HashMap<Integer, String>();
            }
            for (int i = 0; i < toolTips.size(); i++) {
                columnToolTips.put(i, (String)toolTips.elementAt(i));
            }
        }
    }

    /** setting back-end objects that are the source for table
     * @param objs list of objects
     */
    public void setObjects(List objs) {
        objects = objs;
    }

    /** places the table in a non-edited state
     * so updates can occur
     */
    public void stopEditing() {
        if (isEditing()) {
            // Commits the editor's value to the model and removes the editor.
            editingStopped(new ChangeEvent(this));
        }
    }

    /** method provided to handle added rows and columns */
    public void showScroll() {
        revalidate();
    }

    /** see if table is sortable
     * @return whether sortable
     */
    public boolean isSortIt() {
        return sortIt;
    }

    /**
     * Hook into the mechanism by which the default tableUI get mouse and focus
     * listeners installed. After installation, remove the default listener(s).
     */
    public void checkMouseListeners() {
        // The UI's own mouse handler is recognised as the listener that implements both
        // MouseInputListener and FocusListener. It is replaced by a handler that routes selection
        // through the click listener's mousePressedReleased. The UI must be a BasicTableUI, which
        // fixJTableBehaviors installs, or the cast below fails.
        MouseListener[] mls = getMouseListeners();
        MouseListener ml = null;
        JTable table = this;

        // This local shadows the field. It must be a MyTableMouseAdapter when a click reaches the
        // handler, because myAdjustFocusAndSelection casts it.
        if (getClickListener() == null) {
            this.clickListener = new MyTableMouseAdapter(this);
        }
        TableMouseAdapter clickListener = getClickListener();

        for (int i = 0; i < mls.length; i++) {
            ml = mls[i];
            if ((ml instanceof MouseInputListener)
                    && (ml instanceof FocusListener)) {
                removeMouseListener(ml);

                TableUI tui = getUI();
                BasicTableUI ui = (BasicTableUI)tui;
                BasicTableUI.MouseInputHandler mil = ui.new MouseInputHandler() {

                    private Component myDispatchComponent;

                    private boolean mySelectedOnPress = false;

                    // A press that is already consumed leaves mySelectedOnPress false. The release
                    // then does the selection work instead.
                    public void mousePressed(MouseEvent e) {
                        if (e.isConsumed()) {
                            mySelectedOnPress = false;
                            return;
                        }
                        mySelectedOnPress = true;

                        myAdjustFocusAndSelection(e);
                    }

                    // After a handled press, the release only goes to the cell editor and ends the
                    // adjusting state. Selection is not repeated on release.
                    public void mouseReleased(MouseEvent e) {
                        if (mySelectedOnPress) {
                            if (myShouldIgnore(e)) {
                                return;
                            }
                            repostEvent(e);
                            myDispatchComponent = null;
                            setValueIsAdjusting(false);
                        } else {
                            myAdjustFocusAndSelection(e);
                        }
                    }

                    void myAdjustFocusAndSelection(MouseEvent e) {
                        if (myShouldIgnore(e)) {
                            return;
                        }
                        Point p = e.getPoint();
                        int row = table.rowAtPoint(p);
                        int column = table.columnAtPoint(p);

                        // ignore points outside the table's cells
                        if ((column == -1) || (row == -1)) {
                            return;
                        }

                        // When editing starts, the press is forwarded to the deepest editor child
                        // under the mouse, so a component such as a check box reacts to the same
                        // click. Otherwise the table takes focus.
                        if (table.editCellAt(row, column, e)) {
                            setMyDispatchComponent(e);
                            repostEvent(e);
                        } else if (table.isRequestFocusEnabled()) {
                            table.requestFocus();
                        }

                        CellEditor editor = table.getCellEditor();
                        // Selection changes only when no editor is active or the editor agrees to
                        // select the cell.
                        if ((editor == null) || editor.shouldSelectCell(e)) {
                            // Selection models are marked adjusting on press and released by
                            // mouseReleased. Listeners that check getValueIsAdjusting then see
                            // only the final state.
                            boolean adjusting = (e.getID() == MouseEvent.MOUSE_PRESSED);
                            setValueIsAdjusting(adjusting);
                            ((MyTableMouseAdapter)clickListener)
                                    .mousePressedReleased(e);
                        }
                    }

                    // Only unconsumed left-button events on an enabled table are handled.
                    private boolean myShouldIgnore(MouseEvent e) {
                        return e.isConsumed()
                                || !(SwingUtilities.isLeftMouseButton(e) && table
                                        .isEnabled());
                    }

                    private boolean repostEvent(MouseEvent e) {
                        // forward the event to the editor component while editing
                        if ((myDispatchComponent != null)
                                && table.isEditing()) {
                            // Coordinates are converted from table space into the editor child
                            // before dispatch.
                            MouseEvent e2 = SwingUtilities
                                    .convertMouseEvent(table, e,
                                            myDispatchComponent);
                            myDispatchComponent.dispatchEvent(e2);
                            return true;
                        }
                        return false;
                    }

                    private void setMyDispatchComponent(MouseEvent e) {
                        Component editorComponent = table.getEditorComponent();
                        Point p = e.getPoint();
                        Point p2 = SwingUtilities.convertPoint(table, p,
                                editorComponent);
                        myDispatchComponent = SwingUtilities
                                .getDeepestComponentAt(editorComponent, p2.x,
                                        p2.y);
                    }

                    private void setValueIsAdjusting(boolean flag) {
                        table.getSelectionModel().setValueIsAdjusting(flag);
                        table.getColumnModel().getSelectionModel()
                                .setValueIsAdjusting(flag);
                    }
                };
                addMouseListener(mil);
            }
        }
    }

    /** select both sides of table
     */
    public void selectWholeBothTables() {
        ListSelectionModel rsm = getSelectionModel();
        ListSelectionModel csm = getColumnModel().getSelectionModel();

        int allRows = getRowCount();

        SelectionReference _sr = getSelectionReference();
        boolean scroll = false;

        // ignoreChecking is set only when there is more than one row. It is cleared just before
        // the last row is selected, so only that final step runs with checking on.
        if ((_sr != null) && (allRows > 1)) {
            _sr.getCustomColumnObjectTable().ignoreChecking = true;
        }
        // A toggle on an unselected cell with rowSelection true selects columns 0 to the last
        // column.
        changeSelectionModelForCol(csm, 0, true, false, false, true);
        // An empty table gives the interval 0..-1, which leaves the selection unchanged.
        removeRowSelectionInterval(0, getRowCount() - 1);

        for (int i = 0; i < allRows; i++) {
            if (i == allRows - 1) {
                // Scrolling is requested only for the last row, so the view moves once instead of
                // once per row.
                scroll = true;
                if (_sr != null) {
                    _sr.getCustomColumnObjectTable().ignoreChecking = false;
                }
            }
            if (i == 0) {
                // The first row replaces the selection and later rows are added. When this table
                // has front columns and a partner, its own rows are left to the partner's call.
                if ((frontColumns == 0) || (_sr == null))
                    changeSelectionModelForRow(rsm, i, false, false, false);
                if (_sr != null)
                    _sr.getPartnerTable(this).selectWholeRow_step1(i, false,
                            false, scroll);
            } else {
                if ((frontColumns == 0) || (_sr == null))
                    changeSelectionModelForRow(rsm, i, true, false, false);
                if (_sr != null)
                    _sr.getPartnerTable(this).selectWholeRow_step1(i, true,
                            false, scroll);
            }
        }

    }

    /**
     * force class to use a default selection model and also override default
     * key actions for TABLE: Ctrl+A, Ctrl+C, Ctrl+V
     */
    public void fixJTableBehaviors() {
        // The UI is replaced, so listeners installed by the previous UI are gone.
        // checkMouseListeners must run after this to swap the new UI's handler.
        setUI(new BasicTableUI());
        // Selection events are muted while stopCallbacks is set. The super call installs this
        // model directly on JTable.
        super.setSelectionModel(new FastSelectionModel());

        // capture Ctrl+A command
        KeyStroke ksCtrlA = KeyStroke.getKeyStroke(KeyEvent.VK_A,
                KeyEvent.CTRL_MASK, false);
        Action ctrlA_Action = new AbstractAction("CTRLA") {
            public void actionPerformed(ActionEvent ae) {
                DataTable dTable = (DataTable)ae.getSource();
                ((BasicTableUI)dTable.getUI()).processKeyTyped("CTRLA");
                dTable.selectWholeBothTables();
            }
        };
        // The binding goes into the focused-component input map, replacing the table's default
        // ctrl+A action.
        getInputMap().put(ksCtrlA, "CTRLA");
        getActionMap().put("CTRLA", ctrlA_Action);

        // capture Ctrl+C command
        KeyStroke ksCtrlC = KeyStroke.getKeyStroke(KeyEvent.VK_C,
                KeyEvent.CTRL_MASK, false);
        Action ctrlC_Action = new AbstractAction("CTRLC") {
            public void actionPerformed(ActionEvent ae) {
                DataTable dTable = (DataTable)ae.getSource();
                ((BasicTableUI)dTable.getUI()).processKeyTyped("CTRLC");
                // Each ctrl+C starts a fresh CopyPaste, clearing any cell remembered by an earlier
                // copy. Ctrl+V reuses the existing one so it can paste what was just copied.
                copypaste = new CopyPaste(dTable);
                copypaste.doCopy();
            }
        };
        getInputMap().put(ksCtrlC, "CTRLC");
        getActionMap().put("CTRLC", ctrlC_Action);

        // capture Ctrl+V command
        KeyStroke ksCtrlV = KeyStroke.getKeyStroke(KeyEvent.VK_V,
                KeyEvent.CTRL_MASK, false);
        Action ctrlV_Action = new AbstractAction("CTRLV") {
            public void actionPerformed(ActionEvent ae) {
                DataTable dTable = (DataTable)ae.getSource();
                ((BasicTableUI)dTable.getUI()).processKeyTyped("CTRLV");
                if (copypaste == null) {
                    copypaste = new CopyPaste(dTable);
                }
                copypaste.doPaste();
            }
        };
        getInputMap().put(ksCtrlV, "CTRLV");
        getActionMap().put("CTRLV", ctrlV_Action);

    }

    /** get mouse adapter used by table */
    public TableMouseAdapter getClickListener() {
        return clickListener;
    }

    /** remove selection */
    protected void removeSelection() {
        // Does nothing when the table has no columns or nothing is selected.
        if (getColumnCount() == 0)
            return;

        if ((getSelectedColumnCount() == 0) && (getSelectedRowCount() == 0))
            return;

        if (getRowCount() > 0)
            removeRowSelectionInterval(0, getRowCount() - 1);

        removeColumnSelectionInterval(0, getColumnCount() - 1);

    }

    /**
     * method to assure that row selection objects aren't reused
     */
    private void resetOldSelRows() {
        getClickListener().setOldSelRows();
    }

    /** set type of relationship between this table and another */
    public void setSelectionReference(SelectionReference _sr) {
    	sr = _sr;
    }
    
    /** get type of relationship between this table and another */
    public SelectionReference getSelectionReference() {
        return sr;
    }

    /** set number of front columns in synced table */
    public void setFrontColumns(int i) {
        frontColumns = i;
    }

    /** get number of front columns in synced table */
    public int getFrontColumns() {
        return frontColumns;
    }

    /**
     * select cell
     * 
     * @param row
     * @param col
     * @return
     */
    public boolean selectCell(int row, int col) {
        boolean result = false;
        changeSelection(row, col, false, false);

        return true;
    }

    /** deselect cell */
    public void deselectCell(int row, int col) {
        changeSelection(row, col, true, false);
    }

    /** select whole row 
     * @param row the row
     * @param ctrlDown if ctrl is depressed
     * @param shiftDown if shift is held
     * @return if successful
     */
    public boolean selectWholeRow(int row, boolean ctrlDown, boolean shiftDown) {
        return selectWholeRow_step1(row, ctrlDown, shiftDown, true);
    }

    /** selects whole row */
    public boolean selectWholeRow_step1(int row, boolean ctrlDown,
            boolean shiftDown, boolean scroll) {
        boolean result = false;
        int col = -1;
        SelectionReference _sr = getSelectionReference();
        // A table with front columns must have a SelectionReference, since _sr is used without a
        // null check. The row starts at the first visible scroll column, or column 0 when that is
        // -1.
        if (frontColumns > 0)
            col = _sr.getCustomColumnObjectTable().getTableState()
                    .getFirstVisibleScrCol();
        if (col == -1)
            col = 0;
        changeSelection_step2ForRow(row, col, ctrlDown, shiftDown, true, scroll);

        // Only the table without front columns forwards to its partner. This keeps a pair where
        // one side has front columns from calling each other in a loop.
        if ((_sr != null) && (frontColumns == 0)) {
            _sr.getPartnerTable(this).selectWholeRow_step1(row, ctrlDown,
                    shiftDown, scroll);
        }

        // The result is always true.
        return true;
    }

    /** deselect whole row */
    public void deSelectWholeRow(int row, boolean ctrlDown, boolean shiftDown) {
        ListSelectionModel rsm = getSelectionModel();
        ListSelectionModel csm = getColumnModel().getSelectionModel();
        int j = -1;

        int[] selectedRows = getSelectedRows();
        boolean scroll = false;

        SelectionReference _sr = getSelectionReference();

        // Same ignoreChecking pattern as selectWholeBothTables: it is set while rows are
        // re-selected one by one and cleared before the last one.
        if ((_sr != null) && (selectedRows.length > 1)) {
            _sr.getCustomColumnObjectTable().ignoreChecking = true;
        }

        // When this is the only selected row and there are no front columns, the column selection
        // is cleared as well.
        if ((getSelectedRowCount() == 1) && (frontColumns == 0))
            removeColumnSelectionInterval(0, getColumnCount() - 1);

        // The remaining rows are rebuilt from the saved list, skipping the row being removed. The
        // first kept row replaces the selection and the others are added.
        removeRowSelectionInterval(0, getRowCount() - 1);

        for (int i = 0; i < selectedRows.length; i++) {
            if ((i == selectedRows.length - 1) && (_sr != null)) {
                _sr.getCustomColumnObjectTable().ignoreChecking = false;
            }
            if (i == row)
                scroll = true;
            else
                scroll = false;
            j = selectedRows[i];
            if (j != row) {
                if (i == 0) {
                    changeSelectionModelForRow(rsm, j, false, false, false);
                    if ((_sr != null) && (frontColumns == 0))
                        _sr.getPartnerTable(this).selectWholeRow_step1(j,
                                false, false, scroll);
                } else {
                    changeSelectionModelForRow(rsm, j, true, false, false);
                    if ((_sr != null) && (frontColumns == 0))
                        _sr.getPartnerTable(this).selectWholeRow_step1(j, true,
                                false, scroll);
                }
            }
        }

    }

    /**
     * reacts to mouse events
     * @param event mouse event
     */
    public void processMouseEvent(MouseEvent event) {
        // Only a right-button popup trigger opens the menu. The event still reaches super so
        // normal mouse handling continues.
        if (SwingUtilities.isRightMouseButton(event)
                && event.isPopupTrigger()) {
            DataLogger.logln("processMouseEvent");
            displayPopup(event);
        }
        super.processMouseEvent(event);
    }

    /**
     * checks whether background color of a cell at mouse location is correct
     * @param e mouse event
     */
    protected void checkCellBackground(MouseEvent e) {

        int row = ((JTable)e.getSource()).rowAtPoint(e.getPoint());
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());

        int column = convertColumnIndexToModel(viewColumn);

        if (isCellEditable(row, viewColumn)) {
            Color selectedBackground = getSelectionBackground();

            if (isCellSelected(e)) {
                TableCellRenderer renderer = getCellRenderer(row, viewColumn);

                e.consume();
            }

        }

    }

    /**
     * display the popup menu
     * @param e mouse event
     */
    public void displayPopup(MouseEvent e) {
        JPopupMenu pm = null;
        Point p = e.getPoint();

        int[] selRows = getSelectedRows();

        pm = getPopupMenu(e);

        if (pm != null) {
            int x = e.getX();
            int y = e.getY();

            // The anchor and model column are set before the menu is shown, so the chosen action
            // applies to the clicked column even after columns were reordered.
            DataTableColumnFilter.setAnchorPoint(x, y);
            int viewColumn = columnModel.getColumnIndexAtX(x);
            int column = convertColumnIndexToModel(viewColumn);

            if (filterHelper != null) {
                filterHelper.setCurrentModelColumn(column);
            }
            if (pm instanceof GeneralPopupMenu) {
                ((GeneralPopupMenu)pm).setCurrentModelColumn(column);
            }

            pm.show(e.getComponent(), x, y);
        }
        
    }

    /**
     * get all cell objects of DrillDownable
     *@param col column number
     *@return ArrayList 
     */
    public ArrayList getAllCellObjects(int col) {
        ArrayList results = new ArrayList();
        /* you must iterate through all rows */
        Object obj;
        for (int row = 0; row < getRowCount(); row++) {
            obj = ((SortableTableModel)getModel()).getCellObject(row, col);
            // Objects are kept once each by equals. The result is null rather than empty when no
            // row has an object.
            if (obj != null && !results.contains(obj))
                results.add(obj);
        }
        if (results.isEmpty())
            return null;
        else
            return results;
    }
    
    /**
     * get all selected cell objects of DrillDownable
     *@param col column number
     *@return ArrayList 
     */
    public ArrayList getSelectedCellObjects(int col) {
        ArrayList results = new ArrayList();
        /* you must iterate through all rows */
        Object obj;
        for (int row = 0; row < getRowCount(); row++) {
            if (isCellSelected(row, col)) {
                int convertedCol = convertColumnIndexToModel(col);
                // Selected view rows and columns are converted to model indexes before reading
                // objects. Duplicates by equals are dropped, and null is returned when nothing is
                // found.
                int[] indexes = ((SortableTableModel)getModel()).getIndexes();
                int convertedRow = (indexes == null) ? row : indexes[row];
                obj = ((SortableTableModel)getModel()).getCellObject(convertedRow, convertedCol);
                if (obj != null && !results.contains(obj))
                    results.add(obj);
            }
        }
        if (results.isEmpty())
            return null;
        else
            return results;
    }

    /**
     * get all selected cell objects of DrillDownable
     *@return ArrayList 
     */
    public ArrayList getSelectedRowObjects() {
        ArrayList results = new ArrayList();
        /* you must iterate through all rows */
        Object obj;
        for (int row = 0; row < getRowCount(); row++) {
            if (isRowSelected(row)) {
                // Row objects are read from model column 0.
                int[] indexes = ((SortableTableModel)getModel()).getIndexes();
                int convertedRow = (indexes == null) ? row : indexes[row];
                obj = ((SortableTableModel)getModel()).getCellObject(convertedRow, 0);
                if (obj != null && !results.contains(obj))
                    results.add(obj);
            }
        }
        if (results.isEmpty())
            return null;
        else
            return results;
    }

    /**
     * get the DrillDown Menu 
     *@param menu the menu
     *@param e mouse event
     *@return the menu 
     */
    public GeneralPopupMenu getDrillDownMenu(GeneralPopupMenu menu, MouseEvent e) {
        // An empty table returns the menu unchanged, which may be null.
        if (getRowCount() == 0)
            return menu;

        if (menu == null)
            menu = new GeneralPopupMenu();
        
        Object source = e.getSource();
        // A click on the header returns null, discarding any menu passed in. The next builder then
        // starts a fresh one.
        if (source instanceof JTableHeader)
            return null;
        int rowIndex = ((JTable)source).rowAtPoint(e.getPoint());
        int colIndex = ((JTable)source).columnAtPoint(e.getPoint());
        int convertedColIndex = convertColumnIndexToModel(colIndex);
        
        if (rowIndex >= 0 && colIndex >= 0) {
            // The clicked view row is mapped through the model's index array (none when not
            // sortable) to the model row, and the column to the model column.
            int[] indexes = ((SortableTableModel)getModel()).getIndexes();
            int convertedRowIndex = (indexes == null) ? rowIndex : indexes[rowIndex];
            DrillDownPopupMenuHelper helper = null;
            DrillDownPopupMenuHelper rowHelper = null;
            GeneralMenu submenu;
            Object obj = ((SortableTableModel)getModel()).getCellObject(convertedRowIndex, convertedColIndex);
            if (obj != null) {
                if (obj instanceof DrillDownable) {
                    submenu = ((DrillDownable)obj).getMenu(null);
                    if (submenu != null) {
                        // A submenu with a single item is flattened into that item, labelled "menu
                        // : item", e.g. "Part : Open".
                        if (submenu.getItemCount() == 1) {
                            JMenuItem item = submenu.getItem(0);
                            // the helper still gets the option itself as the command
                            item.setActionCommand(item.getText());
                            item.setText(submenu.getText() + " : " + item.getText());
                            menu.add(item);
                            menu.getMenuHelpers().addAll(submenu.getMenuHelpers());
                        }
                        else
                            menu.add(submenu);
                    }
                }
                else if (drillDownFactory != null) {
                    helper = drillDownFactory.getDrilldownHelperFor(obj);
                    if (helper != null) {
                        System.out.println("helper " + helper);
                        if (helper != null) {
                            submenu = helper.getMenu(null);
                            if (submenu != null) {
                                if (submenu.getItemCount() == 1) {
                                    JMenuItem item = submenu.getItem(0);
                                    // the helper still gets the option itself as the command
                                    item.setActionCommand(item.getText());
                                    item.setText(submenu.getText() + " : " + item.getText());
                                    menu.add(item);
                                    menu.getMenuHelpers().addAll(submenu.getMenuHelpers());
                                }
                                else
                                    menu.add(submenu);
                            }
                        }
                    }
                }
            }
            
            /* row objects */
            Object rowObj = ((SortableTableModel)getModel()).getCellObject(convertedRowIndex, 0);
            // The row object comes from column 0. It is added only when it is a different instance
            // from the clicked cell's object.
            if (rowObj != null && rowObj != obj) { 
                if (rowObj instanceof DrillDownable) {
                    submenu = ((DrillDownable)rowObj).getMenu(null);
                    if (submenu != null) {
                        menu.add(submenu);
                    }
                }
                else if (drillDownFactory != null) {
                    rowHelper = drillDownFactory.getDrilldownHelperFor(rowObj);
                    if (rowHelper != null) {
                        submenu = rowHelper.getMenu(null);
                        if (submenu != null) {
                            menu.add(submenu);
                        }
                    }
                }
            }

            /* column selected objects */
            if (isCellSelected(rowIndex, colIndex)) {
                if (obj != null) {
                    if (obj instanceof DrillDownable) {
                        ArrayList selectedCells = getSelectedCellObjects(colIndex);
                        if (selectedCells != null && selectedCells.size() > 1) {
                            submenu = ((DrillDownable)obj).getMenu(selectedCells);
                            if (submenu != null) {
                                menu.add(submenu);
                                submenu.setText("Selected " + submenu.getText());
                            }
                        }
                    }
                    else if (helper != null) {
                        ArrayList selectedCells = getSelectedCellObjects(colIndex);
                        if (selectedCells != null && selectedCells.size() > 1) {
                            submenu = helper.getMenu(selectedCells);
                            if (submenu != null) {
                                menu.add(submenu);
                                submenu.setText("Selected " + submenu.getText());
                            }
                        }
                    }
                }
                if (rowObj != null && rowObj != obj) {
                    if (rowObj instanceof DrillDownable) {
                        ArrayList selectedRows = getSelectedRowObjects();
                        if (selectedRows != null && selectedRows.size() > 1) {
                            submenu = ((DrillDownable)rowObj).getMenu(selectedRows);
                            if (submenu != null) {
                                menu.add(submenu);
                                submenu.setText("Selected " + submenu.getText());
                            }
                        }
                    }
                    else if (rowHelper != null) {
                        ArrayList selectedRows = getSelectedRowObjects();
                        if (selectedRows != null && selectedRows.size() > 1) {
                            submenu = rowHelper.getMenu(selectedRows);
                            if (submenu != null) {
                                menu.add(submenu);
                                submenu.setText("Selected " + submenu.getText());
                            }
                        }
                    }
                }
            }
            
        }
        return menu;
    }

    /**
     * get the filter menu
     *@param pm the menu
     *@param e mouse event
     *@return the menu 
     */
    public GeneralPopupMenu getFilterMenu(GeneralPopupMenu pm, MouseEvent e) {
        boolean cellSelected = false;
        boolean sameColFlag = false;
        int colIndex = -1;
        
        Object source = e.getSource();
        
        if (source instanceof JTable) {
            // The clipboard is read each time the menu is built, so the filter options reflect its
            // current contents.
            cellSelected = isCellSelected(e);
        }
        
        // need to get the current clipboard information
        ArrayList objectList = getClipboardObjects();
        Object o = null;

        int rowIndex = 0;
        if (cellSelected) {
            if (getModel() instanceof InternalDataTableModel) {
                rowIndex = ((JTable)e.getSource()).rowAtPoint(e
                        .getPoint());
                o = getModel().getValueAt(rowIndex, 0);
            }

            if (getModel() instanceof ExternalDataTableModel) {
                if ((objectList != null) && (objectList.size() > 0))
                    o = objectList.get(rowIndex);
            }
        }

        int[] selCols = getSelectedColumns();

        if (source instanceof JTableHeader) {
            colIndex = ((JTableHeader)source).columnAtPoint(e.getPoint());
        } else if (source instanceof JTable) {
            colIndex = ((JTable)source).columnAtPoint(e.getPoint());
        }

        // sameColFlag is true when the clicked column is one of the selected columns.
        for (int i = 0; i < selCols.length; i++) {
            if (colIndex == selCols[i]) {
                sameColFlag = true;
                break;
            }
        }
        
        // get the filter menu
        if (useFilter) {
            if (pm == null) {
                pm = new GeneralPopupMenu(objectList);
            }
            pm.addSeparatorIfNeeded();
            // A new helper is made for each menu. displayPopup and callFilterAction then use this
            // latest one.
            filterHelper = new FilterPopupMenuHelper(objectList);
            ArrayList options = filterHelper.getMenuOptions();
            boolean state;
            for (String option : (ArrayList<String>) options) {
                state = false;
                if (colIndex != -1) {
                    // The clipboard-to-selected-cells filters are enabled only when the clicked
                    // column is selected. Where no column is under the mouse, every option also
                    // needs a selected cell under it.
                    if (sameColFlag &&
                            (option
                                    .equals("Negated Filter from Clipboard to Selected Cells") || option
                                    .equals("Filter from Clipboard to Selected Cells"))) {
                        state = sameColFlag
                                && GeneralMenuOptions.isItemAvailable(option);
                    } else if (!sameColFlag
                            && (option
                                    .equals("Negated Filter from Clipboard to Selected Cells") || option
                                    .equals("Filter from Clipboard to Selected Cells"))) {
                        state = false;
                    } else {
                        state = GeneralMenuOptions.isItemAvailable(option);
                    }
                } else {
                    state = cellSelected
                            && GeneralMenuOptions.isItemAvailable(option);
                }
                pm.addMenuOption(option, filterHelper, state);
            }
            return pm;
        } else
            return pm;
    }

    /**
     * get the General Table menu
     *@param pm the menu
     *@param e mouse event
     *@return the menu 
     */
    public GeneralPopupMenu getGeneralTableMenu(GeneralPopupMenu pm, MouseEvent e) {
        if (pm == null) {
            pm = new GeneralPopupMenu();
        }
        pm.addSeparatorIfNeeded();
        PopupMenuHelper findHelper = new PopupMenuHelper(null) {
            public void actionPerformed(ActionEvent e) {
                TableModel tm = DataTable.this.getModel();
                if (tm instanceof ExternalDataTableModel) {
                    CustomColumnObjectTable table = ((ExternalDataTableModel) tm).getTable();
                    TableState state = table.getTableState();
                    String name = table.toString();
                    if (state != null) {
                        name = state.getTableName();
                    }
                    FindWindow.showWindow(null, name, table);
                }
            }
        };
        
        TableModel tm = getModel();
        
        // "Find Item" is offered only for an ExternalDataTableModel backed by a table, even with
        // nothing selected. The action reads the model again when clicked.
        if (tm instanceof ExternalDataTableModel) {
            // show table items even when nothing is selected
            CustomColumnObjectTable table = ((ExternalDataTableModel) tm).getTable();
            if (table != null) {
                pm.addMenuOption("Find Item", findHelper, true);
            }
        }
        
        return pm;
    }

    /**
     * get the Graphing menu
     *@param pm the menu
     *@param e mouse event
     *@return the menu 
     */
    public GeneralPopupMenu getGraphMenu(GeneralPopupMenu pm, MouseEvent e) {
        if (pm == null) {
            pm = new GeneralPopupMenu();
        }
        
        pm.addSeparatorIfNeeded();
        
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());

        int column = convertColumnIndexToModel(viewColumn);

        // Always added and always disabled.
        pm.addMenuOption("Graph by Field", null, false);
        return pm;
    }

    /**
     * get the Export menu
     *@param pm the menu
     *@param e mouse event
     *@return the menu 
     */
    public GeneralPopupMenu getExportMenu(GeneralPopupMenu pm, MouseEvent e) {

        // Export items appear only when useExport is set.
        if (useExport) {
            {
                if (pm == null) {
                    pm = new GeneralPopupMenu();
                }

                pm.addSeparatorIfNeeded();

                ExportPopupMenuHelper exportHelper = new ExportPopupMenuHelper(
                        null);
                pm.addMenuOptions(exportHelper.getOptions(), exportHelper);
            }
        }

        return pm;
    }

    /** get the entire menu (a conglomeration of other menus)
     * @param e mouse event
     * @return the menu
     */
    public JPopupMenu getPopupMenu(MouseEvent e) {
        GeneralPopupMenu pm = null;

        // Order sets the menu layout: drill-down, sort, copy/paste, table, filter, graph, export.
        // Each section adds a separator only when needed.
        pm = getDrillDownMenu(pm, e);
        pm = getSortMenu(pm, e);
        pm = getCopyPasteMenu(pm, e);
        pm = getGeneralTableMenu(pm, e);
        pm = getFilterMenu(pm, e);
		pm = getGraphMenu(pm, e);
		pm = getExportMenu(pm, e);
		
        PopupMenuHelper pmh = null;
        // When no items were added the result is null, and displayPopup then shows nothing.
        if (pm.menuItemExists() == false) {
            return null;
        } else {
            ArrayList helpers = null;
            helpers = pm.getMenuHelpers();
            if (helpers != null) {
                for (int i = 0; i < helpers.size(); i++) {
                    pmh = (PopupMenuHelper)helpers.get(i);
                    // Each table-aware helper is pointed at this table before the menu is shown.
                    if (pmh instanceof TablePopupMenuHelper) {
                        ((TablePopupMenuHelper)pmh).setReferenceTable(this);
                    }
                }
            }
        }
        return pm;
    }

    /**
     * check to see if an object is in list
     *@param o the object to check
     *@param al the array 
     */
    public void checkIfInList(ArrayList al, Object o) {
        boolean present = false;

        if (o != null) {
            for (int k = 0; k < al.size(); k++) {
                // Membership is by equals, and nulls are ignored.
                if (o.equals(al.get(k))) {
                    present = true;
                    break;
                }
            }
            if (present == false) {
                al.add(o);
            }
        }

    }

    /**
     * get objects in the clipboard
     *@return ArrayList 
     */
    private ArrayList getClipboardObjects() {
        ArrayList cObjects = new ArrayList();

        Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
        TableModel tm = getModel();
        // The clipboard is read for an InternalDataTableModel, and for an ExternalDataTableModel
        // only when it is ready to validate; otherwise the list is empty.
        boolean validate = !(tm instanceof ExternalDataTableModel) || ((ExternalDataTableModel)tm).isReadyToValidate();
        if (validate) {
            String trstring = null;
            String rowstring = null;
            String value = null;
            try {
                
                Transferable clipData = system.getContents(this);
                if ((clipData != null)
                        && (!clipData
                                .isDataFlavorSupported(DataFlavor.stringFlavor))) {
                    // no string content available
                } else {
                    trstring = (String)(system.getContents(this)
                            .getTransferData(DataFlavor.stringFlavor));
                    // Lines split on "\n", and empty lines are skipped. Only the first
                    // tab-separated field of each line is kept. Example: "A\t1\nB\t2\nA\t3" yields
                    // [A, B].
                    StringTokenizer st1 = new StringTokenizer(trstring, "\n");
                    while (st1.hasMoreTokens()) {
                        rowstring = st1.nextToken();
                        StringTokenizer st2 = new StringTokenizer(rowstring,
                                "\t");
                        if (st2.hasMoreTokens()) {
                            value = st2.nextToken();
                        } else {
                            value = rowstring;
                        }
                        if (value != null) {
                            checkIfInList(cObjects, value); // add it in if wasn't
                        }
                    }
                }
                
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return cObjects;
    }

    /**
     * is the cell at mouse location selected?
     *@param e mouse event
     *@return whether selected 
     */
    public boolean isCellSelected(MouseEvent e) {
        boolean selected = false;

        // Only the lowest selected column counts. A click in any other selected column reports not
        // selected.
        int selColumn = getSelectedColumn();
        if (selColumn < 0) {
            return selected;
        }
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        if (selColumn != viewColumn) {
            return selected;
        }

        int rowIndex = ((JTable)e.getSource()).rowAtPoint(e.getPoint());
        int[] selRows = getSelectedRows();
        for (int i = 0; i < selRows.length; i++) {
            if (selRows[i] == rowIndex) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * update data tables (takes into account synced tables)
     */
    public void updateDataTable() {
        TableModel tm = null;
        SelectionReference _sr = getSelectionReference();

        if (_sr == null)
        {
            updateThisDataTableOnly();
            return;
        }

        tm = getModel();

        // With a SelectionReference, both the fixed and the scrolling table are refreshed through
        // the model. Other model types are not refreshed on this path.
        if (tm instanceof ExternalDataTableModel) {
            ((ExternalDataTableModel)tm).getFixedTable()
                    .updateThisDataTableOnly();
            ((ExternalDataTableModel)tm).getScrollTable()
                    .updateThisDataTableOnly();
        }
    }

    /**
     * update table only (not any synced tables)
     * */
    protected void updateThisDataTableOnly() {
        updateThisDataTableOnly(true);
    }

    /**
     * update table only (not any synced tables)
     * @param clearSel whether it should remove selection
     * */
    protected void updateThisDataTableOnly(boolean clearSel) {
        // Clearing the selection is the default. Paste passes false to keep it.
        if (clearSel)
            clearSelection();
        revalidate();
        repaint();
    }

    /**
     * method to export table to a file
     * */
    public void exportTable() {
        prepareOutputList();
        OutputMgr.export(outputComp);
    }

    /**
     * method to show a preview of the to do before printing
     * */
    public void printPreviewTable() {
        prepareOutputList();

        // Print and preview share the same output list.
        outputComp.print(6, "",
                "DataTable printing");
    }

    /**
     * method to print table data
     * */
    public void printTable() {
        prepareOutputList();

        outputComp.print(7, "",
                "DataTable printing");
    }

    /** handles preparing output */
    public void prepareOutputList() {
        // A list that was set earlier is kept. A default one holding only this table is made just
        // when it is missing or empty.
        ArrayList outputList = outputComp.getOutputList();
        if ((outputList == null) || (outputList.size() == 0)) {
            OutputElement outputElement = new OutputElement();
            outputElement.setElement(this);

            ArrayList list = new ArrayList(1);
            list.add(outputElement);
            outputComp.setOutputList(list);

        }
    }

    /** whether to show export options in menu */
    public boolean getUseExport() {
        return useExport;
    }
    
    /** whether to show export options in menu */
    public void setUseExport(boolean useExport) {
        this.useExport = useExport;
    }
    
    /** whether to show Filter options in menu */
    public boolean getUseFilter() {
        return useFilter;
    }
    
    /** whether to show filter options in menu */
    public void setUseFilter(boolean useFilter) {
        this.useFilter = useFilter;
    }

    /** set last active table */
    public static void setLastActiveTable(DataTable dt) {
        // The first table is stored without closing the find window. Passing null, or switching to
        // a table that is not this one's partner, closes it. Moving between partner tables keeps
        // it open.
        if (lastActiveTable == null) {
            lastActiveTable = dt;
        } else if (dt == null) {
            lastActiveTable = dt;
            // close the find window when the searched table was closed
            FindWindow.closeWidow();
        } else if (lastActiveTable.equals(dt)) {
            return;
        } else if ((dt.sr != null)
                && (lastActiveTable.equals(dt.sr.getPartnerTable(dt)))) {
            lastActiveTable = dt;
        } else {
            FindWindow.closeWidow();
            lastActiveTable = dt;
        }
    }

    /** get last active table
     * @return the table
     */
    public static DataTable getLastActiveTable() {
        return lastActiveTable;
    }

    /** used to call any GlobalFilter action
     * @param action the action
     */
    public void callFilterAction(String action) {
        ArrayList al = null;
        
        // "Filter to Selections" filters by the selected view rows only when the table is synced,
        // then refreshes and returns in either case. With no rows selected it falls through with a
        // null object list.
        if ((action != null)
                && (action.equalsIgnoreCase("Filter to Selections"))) {
            final int[] selRows = getSelectedRows();
            if ((selRows != null) && (selRows.length > 0)) {
                if (sr != null) {
                    ArrayList<Integer> newObjList = new ArrayList<Integer>();
                    for (int i = 0; i < selRows.length; i++) {
                        newObjList.add(selRows[i]);
                    }
                    ((ExternalDataTableModel) getModel()).filterSelection(
                                        this, newObjList);
                }
                updateDataTable();
                return;
            }
        } else {
            al = getClipboardObjects();  
        }

        if (filterHelper == null) {
            filterHelper = new FilterPopupMenuHelper(al);
        } else {
            filterHelper.setObjectList(al);
        }
        // The helper first targets the last active table. With exactly one selected column it is
        // switched to this table and that column.
        filterHelper.setReferenceTable(lastActiveTable);

        int[] selCols = columnModel.getSelectedColumns();

        // With no or several selected columns, only "Clear Filters" and "Display Global Filter"
        // are carried out. These names match case-sensitively, unlike the first check.
        if ((selCols.length <= 0) || (selCols.length > 1)) {
            if ((action != null)
                    && ((action.equals("Clear Filters")) || (action
                            .equals("Display Global Filter")))) {
                filterHelper.doMenuChoice(action);
            }
        } else {

            int viewColumn = selCols[0];

            int column = convertColumnIndexToModel(viewColumn);

            if (filterHelper != null) {
                filterHelper.setCurrentModelColumn(column);
                filterHelper.setReferenceTable(this);
            }

            filterHelper.doMenuChoice(action);

        }
    }

    /** to add a column of row numbers*/
    public void showRows() {
        // The new column shows model column 0, is 40 wide and goes at the end of the view. The
        // model must be an ExternalDataTableModel.
        TableColumn tc = new TableColumn(0, 40, new ColoredTableCellRenderer(),
                null);
        tc.setHeaderValue("Row");
        addColumn(tc);
        ((ExternalDataTableModel)getModel()).setRowColFlag(true);
    }

    /**
     * method to change selection when specified from the outside
     * try going with it
     * @param rowIndex row number
     * @param columnIndex column number
     * @param toggle whether ctrl is depressed
     * @param extend whether shift is held
     * */
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle,
            boolean extend) {
        // Every JTable selection change routes here with scrolling on.
        changeSelection_step1(rowIndex, columnIndex, toggle, extend, true);
    }

    /**
     * method to change selection with argument that says whether to scroll or not
     * @param rowIndex row number
     * @param columnIndex column number
     * @param toggle whether ctrl is depressed
     * @param extend whether shift is held
     * @param scroll whether to honor scroll posiiton
     * */
    public void changeSelection_step1(int rowIndex, int columnIndex,
            boolean toggle, boolean extend, boolean scroll) {
        changeSelection_step1_1(rowIndex, columnIndex, toggle, extend, scroll,
                false);
    }    

    /**
     * method to change selection when specified from the outside
     * try going with it
     * @param rowIndex row number
     * @param columnIndex column number
     * @param toggle whether ctrl is depressed
     * @param extend whether shift is held
     * @param scroll whether to honor scroll posiiton
     * @param ignoreCellSel whether to skip deselecting an already selected row
     */
    public void changeSelection_step1_1(int rowIndex, int columnIndex,
            boolean toggle, boolean extend, boolean scroll,
            boolean ignoreCellSel) {
        SelectionReference _sr = getSelectionReference();
        int selectionCategory = -1;

        boolean rowSelection = false;
        // Read before anything changes, so the toggle decision uses the state prior to this click.
        boolean cellSelected = isCellSelected(rowIndex, columnIndex);

        // With no front columns, column 0 acts as a row header, and clicking it selects the whole
        // row.
        if (frontColumns == 0) {
            if (columnIndex == 0) {
                rowSelection = true;
            }
        }

        // this also covers the partner table
        setLastActiveTable(this);

        if (_sr != null) {
            selectionCategory = _sr.getSelectionCategory(this);
        } else {
            if (rowSelection) {
                selectWholeRow(rowIndex, toggle, extend);
            } else {
                changeSelection_step2(rowIndex, columnIndex, toggle, extend,
                        false, scroll);
            }
            return;
        }
        // Category 0 proceeds unchanged. Category 1 ignores ctrl/shift clicks outside a selected
        // column. Category 2 ignores ctrl/shift clicks and clears the partner table. Category 3
        // lets row-header clicks proceed; otherwise it clears the partner and selects the single
        // cell with modifiers dropped. Any other value is logged and ignored.
        switch (selectionCategory) {
        case 0:

            break;
        case 1:
            if (((toggle) || (extend))
                    && (!(isColumnSelected(columnIndex)))) {
                return;
            }
            break;
        case 2:
            if (((toggle) || (extend))) {
                return;
            }
            _sr.removeSelectionFromPartner(this);

            break;
        case 3:
            if (rowSelection) {
                break;
            }
            if (((toggle) || (extend))) {
                return;
            }
            _sr.removeSelectionFromPartner(this);

            changeSelection_step2(rowIndex, columnIndex, false, false, false, scroll);
            return;
        default:
            DataLogger
                    .logln("DataTable.changeSelection: Selection problem encountered.");
            return;
        }
        if (rowSelection) {
            int selectedRowsCount = getSelectedRows().length;
            
            // A ctrl-click on an already selected row-header cell removes that row. When
            // ignoreCellSel is set, the row is left as is.
            if ((cellSelected) && (toggle)) {
                if (!ignoreCellSel) {
                    deSelectWholeRow(rowIndex, toggle, extend);
                }
            } else {
                selectWholeRow(rowIndex, toggle, extend);
            }
        } else {
            changeSelection_step2(rowIndex, columnIndex, toggle, extend, false, scroll);
        }
    }

    /**
     * method to change selection when specified from the outside
     * this overrides JTable method
     * Note that more than one selection can be in one call.
     * @param rowIndex row number
     * @param columnIndex column number
     * @param toggle whether ctrl is depressed
     * @param extend whether shift is held
     * @param rowSelection whether row was selected
     * */
    private void changeSelection_step2(int rowIndex, int columnIndex,
            boolean toggle, boolean extend, boolean rowSelection, boolean scroll) {
        ListSelectionModel rsm = getSelectionModel();
        ListSelectionModel csm = getColumnModel().getSelectionModel();

        // Captured before either selection model is touched. The column update would otherwise
        // change the answer the row update relies on.
        boolean selected = isCellSelected(rowIndex, columnIndex);

        // Columns are passed extend=false, so shift-click extends rows only. The column side
        // reacts to ctrl alone.
        changeSelectionModelForCol(csm, columnIndex, toggle, false, selected,
                rowSelection);

        changeSelectionModelForRow(rsm, rowIndex, toggle, extend, selected);

        if (scroll == false)
            return;
        // Scrolls only when scroll is true and autoscrolls are on.
        scrollItNow(rowIndex, columnIndex, false);
    }
    
    /**
     * method to change selection when specified from the outside
     * this overrides JTable method
     * Note that more than one selection can be in one call.
     * @param rowIndex row number
     * @param columnIndex column number
     * @param toggle whether ctrl is depressed
     * @param extend whether shift is held
     * @param rowSelection whether row was selected
     * */
    private void changeSelection_step2ForRow(int rowIndex, int columnIndex,
            boolean toggle, boolean extend, boolean rowSelection, boolean scroll) {
        ListSelectionModel rsm = getSelectionModel();
        ListSelectionModel csm = getColumnModel().getSelectionModel();

        boolean selected = isCellSelected(rowIndex, columnIndex);

        // Column 0 with rowSelection selects every column of the row.
        changeSelectionModelForCol(csm, 0, toggle, false, selected,
                rowSelection);

        changeSelectionModelForRow(rsm, rowIndex, toggle, extend, selected);

        if (scroll == false)
            return;
        scrollItNow(rowIndex, columnIndex, false);
    }
        
    /**
     * method to change selection when specified from the outside
     * Note that more than one selection can be in one call.
     * @param rowIndex row number
     * @param columnIndex column number
     * @param spacing what spacing to provide
     * */
    public void scrollItNow(int rowIndex, int columnIndex, boolean spacing) {
        if (getAutoscrolls()) {
            Rectangle cellRect = getCellRect(rowIndex, columnIndex, false);
            if (cellRect != null) {
                scrollRectToVisible(cellRect);
            }
        }
    }


    /**
     * method to change selection for column when specified from the outside
     * @param sm the selection model
     * @param index the index to provide selection for 
     * @param toggle whether ctrl is depressed
     * @param extend whether shift is held
     * @param selected whether selected
     * @param rowSelection whether row was selected
     */
    private void changeSelectionModelForCol(ListSelectionModel sm, int index,
            boolean toggle, boolean extend, boolean selected, boolean rowSelection) {
        // Column rules: shift with ctrl only moves the anchor; shift alone selects from the anchor
        // to index. Ctrl on a selected cell removes the column only when exactly one row is
        // selected. Row selections span from index to the last column, e.g. 5 columns and index 0
        // select 0..4.
        if (extend) {
            if (toggle) {
                sm.setAnchorSelectionIndex(index);
            } else {
                sm.setSelectionInterval(sm.getAnchorSelectionIndex(), index);
            }
        } else if (toggle) {
            if (selected) {
                int iMin = getSelectionModel().getMinSelectionIndex();
                int iMax = getSelectionModel().getMaxSelectionIndex();

                if ((iMin > -1) && (iMin == iMax)) {
                    sm.removeSelectionInterval(index, index);
                } else {
                    if (rowSelection) {
                        sm.setSelectionInterval(index, getColumnCount() - 1);
                    }
                }
            } else {
                if (rowSelection) {
                    sm.setSelectionInterval(index, getColumnCount() - 1);
                } else {
                    sm.setSelectionInterval(index, index);
                }
            }
        } else if (rowSelection) {
            sm.setSelectionInterval(index, getColumnCount() - 1);
        } else {
            sm.setSelectionInterval(index, index);
        }
    }

    /** method to change selection for row
     * @param sm the selection model
     * @param index the index to provide selection for 
     * @param toggle whether ctrl is depressed
     * @param extend whether shift is held
     * @param selected whether selected
     * *** */
    private void changeSelectionModelForRow(ListSelectionModel sm, int index,
            boolean toggle, boolean extend, boolean selected) {
        int j = -1;

        try {
            if (extend) {
                if (toggle) {
                    sm.setAnchorSelectionIndex(index);
                } else {
                    // Shift extends from the highest selected row, not from the anchor. Example:
                    // with rows 2 and 5 selected, shift-click on 3 adds 3..5, and shift-click on 8
                    // adds 5..8. Nothing is added when no row is selected.
                    int iMax = selectionModel.getMaxSelectionIndex();
                    if (iMax > -1) {
                        j = iMax;
                    }
                    if (j >= 0) {
                        if (j < index) {
						    sm.addSelectionInterval(j, index);
                        } else {
						    sm.addSelectionInterval(index, j);
                        }
                    }
                }
            } else if (toggle) {
                if (selected) {
                    // save current row selection
                    int[] selRowsArray = getSelectedRows();
                    sm.removeSelectionInterval(0, getRowCount() - 1);
                    for (int i = 0; i < selRowsArray.length; i++) {
                        j = selRowsArray[i];
                        if (j != index) {
                            if (i == 0) {
                                sm.setSelectionInterval(j, j);
                            } else {
                                sm.addSelectionInterval(j, j);
                            }
                        }
                    }
                    return;
                } else {
                    sm.addSelectionInterval(index, index);
                }
            } else {
                sm.setSelectionInterval(index, index);
            }
        } catch (Exception e) {
            DataLogger.loglnError("Error in table selection: "
                    + e.getMessage());
            e.printStackTrace();
        }
    }

    /* used with margin offset */
    public void columnMoved(MouseEvent e) {
        CustomColumnObjectTable ccot = null;
        int columnCount = getColumnCount();
        int[] updatedIndexes = new int[columnCount];
        Object[] info = new Object[2];
        int viewColumn = -1;
        for (int i = 0; i < columnCount; i++) {
            // updatedIndexes[i] is the view position of model column i + frontColumns. Example:
            // with frontColumns 2, entry 0 holds the view position of model column 2. Model
            // indexes with no view column give -1.
            viewColumn = convertColumnIndexToView(i + frontColumns);
            updatedIndexes[i] = viewColumn;
        }
        info[0] = new Integer(frontColumns);
        info[1] = updatedIndexes;
        if (sr != null) {
            ccot = sr.getCustomColumnObjectTable();
            // The array and the offset go to the shared object table as a "COLUMNMOVED" state
            // update.
            if (ccot != null)
                ccot.updateTableState("COLUMNMOVED", info);
        }
    }

    /** used with margin offset */
    public void columnMoved() {
        CustomColumnObjectTable ccot = null;
        int columnCount = getColumnCount();
        int[] updatedIndexes = new int[columnCount];
        Object[] info = new Object[2];
        int viewColumn = -1;
        for (int i = 0; i < columnCount; i++) {
            viewColumn = convertColumnIndexToView(i + frontColumns);
            updatedIndexes[i] = viewColumn;
        }
    }

    /**
     * handles sort menu        
     *@param pm the menu to add to
     *@param e mouse event
     *@return the menu 
     */
    public GeneralPopupMenu getSortMenu(GeneralPopupMenu pm, MouseEvent e) {
        TableModel tm = null;

        int colIndex = -1;

        Object source = e.getSource();
        
        if (source instanceof JTableHeader) {
            colIndex = ((JTableHeader)source).columnAtPoint(e.getPoint());

        } else {
            colIndex = ((JTable)e.getSource()).columnAtPoint(e.getPoint());
        }

        int convertedColIndex = convertColumnIndexToModel(colIndex);

        if (pm == null) {
            pm = new GeneralPopupMenu();
        }

        if ((getModel() instanceof ExternalDataTableModel)
                && (!(((ExternalDataTableModel)getModel()).sortable))) {
            return pm;
        }

        pm.addSeparatorIfNeeded();

        SortPopupMenuHelper sortHelper = new SortPopupMenuHelper(null);
        ArrayList options = sortHelper.getMenuOptions();
        boolean state;
        for (String option : (ArrayList<String>) options) {
            state = true;
            // "Sort by Usage" is enabled only for a SimResultModel that has results for the
            // clicked model column.
            if (option.equals("Sort by Usage")) {
                        tm = getModel();
                        if (!(tm instanceof SimResultModel)) {
                            state = false;
                        } else {
                            state = ((SimResultModel)tm).resultsAreAvailable(this, convertedColIndex);
                        }
            }
            pm.addMenuOption(option, sortHelper, state);
        }

        // The helper learns both the view column and the model column, so it can act on either.
        sortHelper.setReferenceTable(this);
        sortHelper.setViewColumn(colIndex);
        sortHelper.setCurrentModelColumn(convertedColIndex);
        return pm;
    }

    /** Handles copy and paste.
     *@param pm the menu to add to
     *@param e mouse event
     *@return the menu 
     */
    public GeneralPopupMenu getCopyPasteMenu(GeneralPopupMenu pm, MouseEvent e) {
        int colIndex = -1;
        boolean editable = false;

        Object source = e.getSource();
        
        if (source instanceof JTableHeader) {
            colIndex = ((JTableHeader)source).columnAtPoint(e.getPoint());
        } else {
            colIndex = ((JTable)e.getSource()).columnAtPoint(e.getPoint());
        }
        int convertedColIndex = convertColumnIndexToModel(colIndex);

        if (pm == null) {
            pm = new GeneralPopupMenu();
        }

        pm.addSeparatorIfNeeded();

        int[] selCols = getSelectedColumns();
        int[] selRows = getSelectedRows();

        CopyPastePopupMenuHelper cpHelper = new CopyPastePopupMenuHelper(null);
        ArrayList<String> options = cpHelper.getMenuOptions();

        // Paste is enabled when any selected row is
        // editable in the first selected column; the other options need at least one selected
        // column.
        TableModel model = getModel();
        if ((selCols != null) && (selCols.length > 0) && (selRows != null) && (selRows.length>0)) {
        	int c = convertColumnIndexToModel(selCols[0]);
        	int i = 0;
        	int r;
        	
        	while ((editable == false) && (i < selRows.length)) {
        		r = selRows[i];
        		editable = model.isCellEditable(r, c);
        		i++;
        	}
        }
        for (String option : options) {
            boolean state = false;
            if ((editable == false) && (option.equals("Paste (ctrl+V)"))) { // for
                // pasting
                state = false;
            } else if ((selCols != null) && (selCols.length > 0)) {
                state = true;
            } else {
                state = false;
            }
            pm.addMenuOption(option, cpHelper, state);
        }

        cpHelper.setReferenceTable(this);
        cpHelper.setViewColumn(colIndex);
        cpHelper.setCurrentModelColumn(convertedColIndex);
        return pm;
    }

    /** set number of added columns when using a virtual table
     * @param num the number of columns
     */
    public void setNumAddedColumns(int num) {
        numAddedColumns = num;
    }

    /**
     * manages the copy operation
     */
    public void doCopy() {
        if (copypaste == null) {
            copypaste = new CopyPaste(this);
        }
        copypaste.doCopy();
    }

    /**
     * manages the paste operation
     */
    public void doPaste() {
        if (copypaste == null) {
            copypaste = new CopyPaste(this);
        }
        copypaste.doPaste();
    }

    private class CopyPaste {

        int cpCol = -1;
        int cpRow = -1;
        Object cpO = null;
        DataTable dTable = null;
        private Clipboard system;
        private StringSelection stsel;
        private String rowstring;
        private String value;

        public CopyPaste(DataTable _dTable) {
            dTable = _dTable;
            system = Toolkit.getDefaultToolkit().getSystemClipboard();
        }

        /** Handle a copy operation. */
        public void doCopy() {
            int selCol = -1;
            int selRow = -1;

            Object selO = null;
            StringBuffer sbf = new StringBuffer();
            int[] selCols = dTable.getSelectedColumns();
            int[] selRows = dTable.getSelectedRows();

            if (dTable == null) {
                return;
            }
            if (selRows == null) {
                return;
            }

            // Copy and paste work on exactly one selected column. Zero or several columns do
            // nothing.
            if ((selCols == null) || (selCols.length > 1)
                    || (selCols.length == 0))
                return;

            selCol = selCols[0];
            int modelColumn = dTable.convertColumnIndexToModel(selCol);
            for (int i = 0; i < selRows.length; i++) {
                selO = dTable.getModel().getValueAt(selRows[i], modelColumn);
                if (selO == null) {
                    selO = "";
                }
                // One line per selected row, with null shown as empty. Example: values "a", null,
                // "c" give "a\n\nc\n".
                sbf.append(selO);
                sbf.append("\n");
            }

            TableModel tm = dTable.getModel();
            boolean validate;
            // When the model is an ExternalDataTableModel not ready to validate, the
            // first selected cell and its view column are remembered for the next paste.
            validate = !(tm instanceof ExternalDataTableModel) || ((ExternalDataTableModel)tm).isReadyToValidate();
            if (validate == false) {
                if (selO != null) {
                    selRow = selRows[0];
                    selO = dTable.getModel().getValueAt(selRow,
                            modelColumn);
                    cpCol = selCol;
                    cpRow = selRow;
                    cpO = selO;
                }
            }

            stsel = new StringSelection(sbf.toString());
            system = Toolkit.getDefaultToolkit().getSystemClipboard();
            system.setContents(stsel, stsel);
        }

        /** Handle a paste operation. */
        public void doPaste() {
            int selCol = -1;
            int selRow = -1;
            Object selO = null;

            int[] selCols = dTable.getSelectedColumns();
            int[] selRows = dTable.getSelectedRows();

            if (dTable == null) {
                return;
            }
            if (selRows == null) {
                return;
            }

            if ((selCols == null) || (selCols.length > 1)
                    || (selCols.length == 0))
                return;

            selCol = selCols[0];
            TableModel tm = dTable.getModel();
            boolean validate = !(tm instanceof ExternalDataTableModel) || ((ExternalDataTableModel)tm)
                    .isReadyToValidate();
            // With validation ready, the first tab-separated field of the clipboard's first line
            // is pasted into every editable selected cell. Clipboard errors are printed and the
            // paste is dropped.
            if (validate) {
                value = null;
                try {

                    Transferable clipData = system.getContents(this);
                    if ((clipData != null)
                            && (!clipData
                                    .isDataFlavorSupported(DataFlavor.stringFlavor))) {
                        return;
                    }

                    String trstring = (String)(system.getContents(this)
                            .getTransferData(DataFlavor.stringFlavor));
                    StringTokenizer st1 = new StringTokenizer(trstring, "\n");
                    if (st1.hasMoreTokens()) {
                        rowstring = st1.nextToken();
                        StringTokenizer st2 = new StringTokenizer(rowstring,
                                "\t");
                        if (st2.hasMoreTokens()) {
                            value = st2.nextToken();
                        } else {
                            value = rowstring;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                cpO = value;
            } else {
                // Without validation, the remembered cell value is pasted only into the same view
                // column it was copied from.
                if (cpCol != selCol) {
                    return;
                }
            }

            for (int i = 0; i < selRows.length; i++) {
                selRow = selRows[i];
                if (dTable.isCellEditable(selRow, selCol)) {
                    tm
                            .setValueAt(cpO, selRow, dTable
                                    .convertColumnIndexToModel(selCol));
                }
            }

            // Refreshes without clearing the selection, so the pasted cells stay selected.
            dTable.updateThisDataTableOnly(false);
        }
    }

    // UTILITIES *****************
    /** 
     * try to ideally size a column so it looks nice
     * @param column the column to size
     * @param numRows number of rows to fill
     * @param considerEditors whether to consider editing
     * */
    public void sizeToFit(TableColumn column, int numRows,
            boolean considerEditors) {
        TableCellRenderer renderer = column.getCellRenderer();
        if (renderer == null) {
            renderer = this.getDefaultRenderer(this.getModel().getColumnClass(
                    0));
        }
        TableCellEditor editor = column.getCellEditor();
        TableCellRenderer header = column.getHeaderRenderer();

        // The header renderer must not be null. It is called with a null table, which the renderer
        // from addColumn accepts.
        Component headerComponent = header.getTableCellRendererComponent(null,
                column.getHeaderValue(), false, false, 0, 0);

        int colIndex = column.getModelIndex();
        int viewColIndex = colIndex;

        // The width is the largest of the header width + 7 and each cell width + 5. Example: a
        // header of 40 and cells of 30 and 60 give 65. Combo box editors are compared by their own
        // width when considerEditors is set.
        int headerWid = headerComponent.getPreferredSize().width + 7;

        int wid = headerWid;

        viewColIndex = convertColumnIndexToView(viewColIndex);

        boolean oldUseIcon = false;

        // Icon spacing is turned off while measuring and restored afterwards.
        if (renderer instanceof ColoredTableCellRenderer) {
            oldUseIcon = ((ColoredTableCellRenderer)renderer).getUseIconSpacing();
            ((ColoredTableCellRenderer)renderer).setUseIconSpacing(false);
        }

        try {
            // numRows must not exceed the row count. A failure is logged, and the width measured
            // so far is still applied.
            for (int rowIndex = 0; rowIndex < numRows; rowIndex++) {
                Component comp = renderer.getTableCellRendererComponent(this,
                        getValueAt(rowIndex, viewColIndex), false, false,
                        rowIndex, viewColIndex);

                int compWid = comp.getPreferredSize().width + 5;
                
                if (considerEditors && (editor != null)) {
                    Component comp2 = editor.getTableCellEditorComponent(this,
                            getValueAt(rowIndex, viewColIndex), false,
                            rowIndex, viewColIndex);

                    if (comp2 instanceof JComboBox) {
                        int compWid2 = comp2.getPreferredSize().width;
                        if (compWid2 > compWid) {
                            compWid = compWid2;
                        }
                    }
                }
                if (compWid > wid) {
                    wid = compWid;
                }
            }
        } catch (Exception e) {
            DataLogger.loglnError("Error in sizeToFit: " + e.getMessage());
        }

        column.setPreferredWidth(wid);

        if (renderer instanceof ColoredTableCellRenderer) {
            ((ColoredTableCellRenderer)renderer).setUseIconSpacing(oldUseIcon);
        }
    }

    /** 
     * try to ideally size a column so it looks nice
     * @param modelId id of column in model
     * @param considerEditors whether to consider editing
     * */
    public void sizeToFit(int modelId, boolean considerEditors) {
        sizeToFit(getColumnModel().getColumn(convertColumnIndexToView(modelId)), getRowCount(),
                considerEditors);
    }

    /** 
     * cut a string into lines for a column name
     * @param name name to disect
     * @param maxLen maximum line length
     * @return string array of text
     */
    public static String[] divideName(String name, int maxLen) {
        int numStrings = 5;
        StringTokenizer st = new StringTokenizer(name);
        ArrayList<String> strings = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            strings.add(st.nextToken().trim());
        }
        int len = 0;
        for (String str: strings) {
            if (len < str.length()) {
                len = str.length();
            }
        }
        // The starting width is the smaller of maxLen and the larger of the longest word and a
        // third of the name (integer division). A small maxLen can therefore start below the
        // longest word; such a word then gets a line of its own.
        int len2 = name.length() / 3;
        if (len < len2) {
            len = len2;
        }
        if (maxLen > len) {
            maxLen = len;
        }
        ArrayList<String> newStrings = new ArrayList<String>();
        String newString;
        // Widens the line width by one character per pass until the name fits in at most three
        // lines. Example: "Total Available Hours Per Week" has a longest word of 9 and 30/3 = 10,
        // so wrapping starts at width 10. Widths 10 to 13 give four lines (Total / Available /
        // Hours Per / Week). Width 14 gives three lines (Total / Available / Hours Per Week),
        // which ends the loop.
        while (numStrings > 3) {
            newStrings.clear();
            newString = "";
            for (String str: strings) {
                if (newString.length()+str.length()+1 <= maxLen) {
					if (newString.length() == 0) {
						newString = str;
					} else {
						newString += " " + str;
					}
                } else {
                    if (!newString.equals("")) {
                        newStrings.add(newString);
                    }
                    newString = new String(str);
                }
            }
            // The last partial line is always added. An empty or all-blank name therefore yields a
            // single empty line rather than an empty array.
            newStrings.add(newString);
            numStrings = newStrings.size();
            maxLen ++;
        }
        //reassign
        String[] finalStrings = new String[newStrings.size()];
        int i=0;
        for (String str: newStrings) {
            finalStrings[i] = str;
            i++;
        }
        return finalStrings;
    }
    
    
    /** 
     * create a header with multiple lines (to avoid dragging out width of table) 
     * @param column column that needs to be fixed
     * @param name name to disect
     * @param minHeaderLen minimum length before worry about clipping
     * @param maxHeaderLen maximum length of line
     */
    public static void createMultiLineHeader(TableColumn column, String name, int minHeaderLen, int maxHeaderLen) {
        String[] brokenUpName = {name};
        // Names up to minHeaderLen characters stay on one line. Any existing header renderer is
        // replaced, so addColumn keeps this one.
        if (name.length() > minHeaderLen) {
            brokenUpName = divideName(name, maxHeaderLen);
        }
        column.setHeaderRenderer(new ColumnHeaderRenderer(brokenUpName));        
    }
        
    
    /** 
     * set size of table
     * @param size the size as dimension
     */
    public void setSize(Dimension size) {
        super.setSize(size);
        // After each resize the header's preferred width follows the table's preferred width, and
        // its height is kept.
        int scrlTblWid = getPreferredSize().width;
        int scrlTblHi = getTableHeader().getPreferredSize().height;
        Dimension scrlTblDim = new Dimension(scrlTblWid, scrlTblHi);
        getTableHeader().setPreferredSize(scrlTblDim);
    }
    
    /**
     * reacts to list selection event
     * @param e the event
     */
    public void valueChanged(ListSelectionEvent e) {
        // While callbacks are stopped, JTable ignores selection and model events, so the view does
        // not follow changes made in that time. A refresh is needed afterwards.
        if (this.isStopCallbacks() == false)
            super.valueChanged(e);
    }
    
    /**
     * reacts to table change event
     * @param e the event
     */
    public void tableChanged(TableModelEvent e) {
        if (this.isStopCallbacks() == false)
            super.tableChanged(e);
    }
    
    /** To know whether to stop callbacks 
     * @return whether to stop callbacks 
     */
    public boolean isStopCallbacks() {
        return stopCallbacks;
    }
    
    /** To know whether to stop callbacks 
     * @param stopCallbacks whether to stop callbacks
     */
    public void setStopCallbacks(boolean stopCallbacks) {
        this.stopCallbacks = stopCallbacks;
    }
    
    /** set the factory for drilldowns */
    public static void setDrillDownFactory(DrillDownFactory factory) {
        drillDownFactory = factory;
    }
    
    /** get the factory for drilldowns */
    public static DrillDownFactory getDrillDownFactory() {
        return drillDownFactory;
    }
    
    /**
     * class to redefine selection definition
     */
    public class CustomSelectionModel extends DefaultListSelectionModel {

        CustomSelectionModel() {
        }

        /**
         * @param index0 start index
         * @param index1 end index
         */
        public void setSelectionInterval(int index0, int index1) {
            if (getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION)
                super.setSelectionInterval(index0, index1);
            else if (getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
                super.setSelectionInterval(index0, index1);
            else if (isSelectionEmpty())
                if (index0 == index1)
                    super.removeSelectionInterval(index0, index1);
                else
                    super.setSelectionInterval(index0, index1);
            else if (index0 == index1) {
                if (isSelectedIndex(index0)) {
                    super.addSelectionInterval(index0, index1);
                } else {
                    super.removeSelectionInterval(index0, index1);
                }
            } else
                super.setSelectionInterval(index0, index1);
        }

        /**
         * @param ndx index
         */
        public void toggleSelection(int ndx) {
            // Flips a single index between selected and not selected.
            if (super.isSelectedIndex(ndx)) {
                super.removeSelectionInterval(ndx, ndx);
            } else {
                super.addSelectionInterval(ndx, ndx);
            }
        }

    }
    
    /**
     * mouse pressed and released
     */
    class MyTableMouseAdapter extends TableMouseAdapter {
        public MyTableMouseAdapter(JTable _tableView) {
            super(_tableView);
        }

        /**
         * Mouse pressed.
         * 
         * @param e
         *            the e
         */
        public void mousePressed(MouseEvent e) {
            // Intentionally empty. Presses and releases reach mousePressedReleased through the
            // handler installed in checkMouseListeners.
            return; // used by mouse listener added to table ui
        }

        /**
         * Mouse released.
         * 
         * @param e
         *            the e
         */
        public void mouseReleased(MouseEvent e) {
            // Intentionally empty. Releases are handled by the same UI handler path as presses.
            return; // used by mouse listener added to table ui
        }

        /**
         * Mouse pressed.
         * 
         * @param e
         *            the e
         */
        public void mousePressedReleased(MouseEvent e) {
            if (e.isConsumed()) {
                selectedOnPress = false;
                return;
            }
            selectedOnPress = true;

            int index = ((JTable)e.getSource()).rowAtPoint(e.getPoint()); // mouse
            // index

            int selColumns = tableView.getSelectedColumnCount();
            
            int viewColumn = DataTable.this.columnModel.getColumnIndexAtX(e.getX());

            int column = tableView.convertColumnIndexToModel(viewColumn);
            // Copies this table's front column count onto the adapter before the selection logic
            // uses it.
            setFrontColumns(((DataTable)tableView).getFrontColumns());
            SelectionReference _sr = ((DataTable)tableView)
                    .getSelectionReference();

            DataTable.setLastActiveTable((DataTable)tableView);

            boolean cellSelected = false;
            if (e.getButton() == MouseEvent.BUTTON1) {
                // On the first click in this table after its partner held the selection, the
                // partner is cleared and this cell is selected. A ctrl-click in that case is
                // ignored.
                if ((_sr != null) && (_sr.wasISelectedBefore(e) == false)) { 
                
                    if (e.isControlDown()) {
                        return;
                    }
                    _sr.removeSelectionFromPartner((DataTable)tableView);

                    selectCells(e);
                } else if ((_sr != null) && (_sr.wasISelectedBefore(e) == true)) {
                    if (e.isControlDown()) {
                        // When several columns are selected, or the column has been moved so its
                        // view and model index differ, a ctrl-click always selects.
                        if ((selColumns > 1) || (viewColumn != column)) {
                            selectCells(e);
                            return; // if more than one column, always select
                        }
                        // A ctrl-click on a cell that is already selected deselects it instead of
                        // adding it.
                        cellSelected = checkIfSelectedAlready(e);
                        if (cellSelected) {
                        	deSelectCell(e);
                            return;
                        }
                        selectCells(e);
                        setOldSelRows();
                    } else if (!e.isShiftDown()) {
                        selectCells(e);
                        return;
                    }
                }
            }
            if ((e.getClickCount() > 1)) {

                // A plain double left click, with no modifier keys, leaves only the clicked row
                // selected.
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    ((JTable)e.getSource())
                            .getSelectionModel().clearSelection();
                    ((JTable)e.getSource())
                            .getSelectionModel().addSelectionInterval(index, index);
                }
            }
        }

    }

    /**
     * selection model that suppresses events while callbacks are stopped
     */
    public class FastSelectionModel extends DefaultListSelectionModel {

        FastSelectionModel() {
        }
        
        /**
         * @param isAdjusting adjusting
         */
        protected void fireValueChanged(boolean isAdjusting) {
            // Events raised while callbacks are stopped are dropped, not queued.
            if (DataTable.this.isStopCallbacks() == false)
                super.fireValueChanged(isAdjusting);
        }

        /**
         * @param firstIndex first index changed
         * @param lastIndex last index changed
         * @param isAdjusting adjusting
         */
        protected void fireValueChanged(int firstIndex, int lastIndex,
                boolean isAdjusting) {
            if (DataTable.this.isStopCallbacks() == false)
                super.fireValueChanged(firstIndex, lastIndex, isAdjusting);
        }

        /**
         * @param firstIndex first index changed
         * @param lastIndex last index changed
         */
        protected void fireValueChanged(int firstIndex, int lastIndex) {
            if (DataTable.this.isStopCallbacks() == false)
                super.fireValueChanged(firstIndex, lastIndex);
        }

    }


}
