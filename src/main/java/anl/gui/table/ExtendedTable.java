package anl.gui.table;

import anl.GRIP.InfoContainer;
import anl.data.report.GeneralReport;
import anl.data.report.Reportable;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Class <b>ExtendedTable</b> is an extended version of the Swing JTable
 * class.  It makes the JTable capable of using an <i>ObjectTableModel</i>.
 * This allows the Table to be able to store and use "real" 
 * objects in each row of the table, as opposed to just strings.
 */
public class ExtendedTable extends JTable implements Reportable {
    
    /** Names of the columns when you create the table. */
    public Vector columns;
    
    /** Tooltips for each column header when you create the table. */
    public Vector columnToolTips;

    /** Determines if each column is editable when you create the table. */
    public Vector columnEdits;

    /** Scroll pane wrapping this table. */
    protected JScrollPane scrollPane;
    
    /**
     * The objects contained in the table, if you are using the real object
     * model.
     */
    protected List objects;
    
    /**
     * If you remove columns and add then back (or add new columns) it uses
     * the indexHash to keep track of where the view indexes actually line up
     * to with the model indexes.
     */
    public HashMap indexHash = new HashMap ();
    
    /** Icon shown on the sorted column when the sort is not ascending. */
    static ImageIcon  upIcon;
    
    /** Icon shown on the sorted column for an ascending sort. */
    static ImageIcon  downIcon;
    static {
        // Load the icons.
        upIcon = new ImageIcon(anl.gui.table.ExtendedTable.class.getResource(                              "icons/up.gif"));
        // Both icon paths resolve relative to this class's package. getResource returns null when
        // a file is absent.
        downIcon = new ImageIcon(anl.gui.table.ExtendedTable.class.getResource(                              "icons/down.gif"));
    } 
    
    // True if sorting.
    boolean sortIt = false;
    
    /** The number of columns that you added to the table. */
    protected int numAddedColumns = 0;
    
    /**
     * Default constructor.  Will not sort columns by default.
     */
    public ExtendedTable() {
        this (false);
    }
    
    /**
     * This constructor sets up the table for using an array list
     * of objects.  Need to now add the column names and use the setModel() 
     * method to set up the model JTable should use.
     * @param objs the objects to create the table with
     */
    public ExtendedTable (ArrayList objs) {
        // The implicit JTable() call installs JTable's default model, not an ExtendedTableModel,
        // so getDefaultModel returns null and scrollPane stays null.
        this.objects = objs;
        fixJTableBehaviors();
    }
    
    /**
     * A constructor that accepts an objects list and an ObjectTableModel.
     * @param objs the objects in the table
     * @param model the ObjectTableModel for the table
     */
    public ExtendedTable (ArrayList objs, ObjectTableModel model) {
        this (objs);
        setModel(model);
    }

    /**
     * Construct a table with the given data and column names.  Turns off
     * sorting.
     * @param columnNames the column names
     * @param initialData the data for the table
     */
    public ExtendedTable (Vector columnNames, Vector initialData) {
        this ();
        setColumns (columnNames, initialData);
    }

    /**
     * Constructs a table with the given data and column names.
     * @param columnNames the column names
     * @param initialData the data for the table
     * @param sortable true indicates that the table is sortable
     */
    public ExtendedTable (Vector columnNames, Vector initialData, 
        boolean sortable) {
        this (sortable);
        setColumns (columnNames, initialData);
    }
    
    /**
     * Creates a table that uses the given model.
     * @param model the data model for the table
     */
    public ExtendedTable(DefaultTableModel model) {
        // scrollPane stays null with this constructor. getDefaultModel returns null unless the
        // model is an ExtendedTableModel.
        super (model);
        setAutoCreateColumnsFromModel (false);
        fixJTableBehaviors();
    }
    
    /**
     * Set the data model for this table to newModel and register with
     * it for listener notifications from the new datamodel.
     * @param mod the new data source for this table
     */
    public void setModel(TableModel mod) {
        super.setModel(mod);
    }

    /**
     * This constructor installs a new ExtendedTableModel.
     * @param sortable true if the table is sortable
     */
    public ExtendedTable(boolean sortable) {
        this.sortIt = sortable;
        this.setModel (new ExtendedTableModel (sortable));
        if (sortIt) {
            // getDefaultModel is non-null here, since the model just installed is an
            // ExtendedTableModel.
            getDefaultModel().addMouseListenerToHeaderInTable(this);
        }
        // setModel above ran while JTable's auto-create flag was still on, so columns the model
        // reports were already added through addColumn. Turning the flag off stops later header
        // changes from rebuilding the column model.
        setAutoCreateColumnsFromModel (false);
        // fixJTableBehaviors below replaces this selection model. The replacement is a
        // DefaultListSelectionModel, which also starts in MULTIPLE_INTERVAL_SELECTION.
        setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setColumnSelectionAllowed (false);
        // Enable re-ordering of columns.
        JTableHeader header = getTableHeader();
        if (header != null)
            header.setReorderingAllowed(true);
        scrollPane = new JScrollPane (this);
        fixJTableBehaviors();
    }
    
    /**
     * This constructor installs the given table model.
     * @param sortable true if the table is sortable
     * @param etm the table model for this table
     */
    public ExtendedTable(boolean sortable, ExtendedTableModel etm) {
        this.sortIt = sortable;
        this.setModel (etm);
        if (sortIt) {
            // etm must be non-null when sortable, because getDefaultModel returns null otherwise.
            getDefaultModel().addMouseListenerToHeaderInTable(this);
        }
        setAutoCreateColumnsFromModel (false);
        setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setColumnSelectionAllowed (false);
        // Enable re-ordering of columns.
        JTableHeader header = getTableHeader();
        if (header != null)
            header.setReorderingAllowed(true);
        scrollPane = new JScrollPane (this);
        fixJTableBehaviors();
    }
    
    /**
     * The customized table constructor for sorted tables. 
     * The created table model will allow cells to be editable.
     * @param sortable true if this table is to be sortable
     * @param colIndex the default column to sort on
     * @param ascending the default sort direction passed to the model
     */
    public ExtendedTable (boolean sortable, int colIndex, 
        boolean ascending) {
        this.sortIt = sortable;
        this.setModel (new ExtendedTableModel (sortable, colIndex,
            ascending));
        if (sortIt) {
            getDefaultModel().addMouseListenerToHeaderInTable(this);
        }
        setAutoCreateColumnsFromModel (false);
        setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setColumnSelectionAllowed (false);
        // Enable re-ordering of columns.
        JTableHeader header = getTableHeader();
        if (header != null)
            header.setReorderingAllowed(true);
        scrollPane = new JScrollPane (this);
        fixJTableBehaviors();
    }

    /**
     * Constructor to make exended exntended table model
     * @param model another table model
     * @param sortable if sortable
     * @param createCols if create columns 
     */
    public ExtendedTable (ExtendedTableModel model, boolean sortable, 
        boolean createCols) {
        this.sortIt = sortable;
        this.setModel (model);
        if (sortIt) {
            getDefaultModel().addMouseListenerToHeaderInTable(this);
        }
        // When createCols is true, each header-structure change in the model rebuilds every
        // column from the model, again through addColumn.
        setAutoCreateColumnsFromModel (createCols);
        setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setColumnSelectionAllowed (false);
        // Enable re-ordering of columns.
        JTableHeader header = getTableHeader();
        if (header != null)
            header.setReorderingAllowed(true);
        scrollPane = new JScrollPane (this);
        fixJTableBehaviors();
    }
    
    /**
     * Rebuilds the columns from the model, restarting the added-column
     * order used by indexHash.
     */
    public void createDefaultColumnsFromModel() {
        numAddedColumns = 0;
        if (indexHash != null) indexHash.clear();
        super.createDefaultColumnsFromModel();
    }
    
    /**
     * If you want to remove or add columns then you call this method
     * instead of the addColumn in TableColumnModel.  This is not for
     * the initial setup of columns.  This will keep track of where 
     * the new columns are being placed in the view index.
     */
    public void addColumn (TableColumn column) {
        // This override also runs for columns JTable creates from the model while auto-create is
        // on, so those columns are counted in numAddedColumns as well.
        super.addColumn (column);
        // JTable's constructor adds a model's columns before indexHash is set up.
        if (indexHash == null) indexHash = new HashMap ();
        // Maps a column's model index to the order in which it was added: the first added column
        // maps to 0, the second to 1, and so on. For example, columns added with model indexes 0,
        // 1 and 5 map to 0, 1 and 2. columnToolTips and columnEdits are indexed by this order, not
        // by model index. A second column with the same model index overwrites the entry.
        indexHash.put (new Integer (column.getModelIndex()), 
            new Integer (numAddedColumns));
        numAddedColumns ++;
        // Columns that already have a header renderer keep it. Each column gets its own instance,
        // so adjustColumnHeaders can set icons per column.
        if (column.getHeaderRenderer() == null) {
            DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int col) {
                    
                    if (table != null) {
                        JTableHeader header = table.getTableHeader();
                        if (header != null) {
                            setForeground (header.getForeground());    
                            setBackground (header.getBackground());    
                            setFont       (header.getFont());
                        }
                    }
                    // A null header value shows as empty text. The icon is never reset here, so an
                    // icon set by adjustColumnHeaders stays until its next call.
                    setText ((value == null) ? "" : value.toString());
                    setBorder (UIManager.getBorder ("TableHeader.cellBorder"));
                    return this;
                }
            };
            label.setHorizontalAlignment (SwingConstants.CENTER);
            // Text sits left of the icon, so the sort arrow appears after the header text.
            label.setHorizontalTextPosition (SwingConstants.LEFT);
            column.setHeaderRenderer (label);
        }
    }
    
    /**
     * Method addData will add the specified data to the table.
     * @param initialData data to be put in the table under the columns
     */
    public void addData(Vector initialData) {
        Vector data = null;
        if (initialData != null) {
            data = new Vector();
            Enumeration e = initialData.elements();
            while (e.hasMoreElements()) {
                // A Vector element is a row with a value for each column; any other element's text
                // fills every column of its row. A null element throws here.
                Object val = e.nextElement();
                String text = val.toString();
                Vector rowData = new Vector (columns.size());
                for (int i=0; i<columns.size(); i++)
                    rowData.addElement ((val instanceof Vector) ? ((Vector) val).elementAt(i) : text);
                data.addElement (rowData);
            }
        }
        // Needs an ExtendedTableModel and columns to be set. A null initialData passes a null data
        // vector on.
        getDefaultModel().setDataVector(data, columns);
    }
    
    /**
     * Implements Reportable.
     * @param container the InfoContainer to add the data to
     * @return the given info container with all appropriate data added
     */
    public InfoContainer addReport(InfoContainer container) {
        return GeneralReport.printTable (this, container, getReportTitle(), 
            false);
    }
    
    /**
     * When you sort the columns you need to display icons in the headers to
     * indicate the direction and the column.
     * @param column the column to adjust icon
     * @param ascending true if the sort is an ascending sort
     */
    public void adjustColumnHeaders (int column, boolean ascending) {
        // column is a view position, compared with the column model's order. Ascending shows
        // downIcon, otherwise upIcon, and every other column's icon is cleared.
        TableColumnModel columnModel = getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn tableColumn = columnModel.getColumn(i);
            TableCellRenderer renderer = tableColumn.getHeaderRenderer();
            if (renderer instanceof ColumnHeaderRenderer) {
                // The renderer that addColumn installs is a DefaultTableCellRenderer, a JLabel, so
                // it takes the next branch instead.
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
            } else if (renderer instanceof JLabel) {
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
        getTableHeader().revalidate();
        getTableHeader().repaint();
    }

    /**
     * Completes an add operation by firing add event to table, updating
     * table, etc.
     * @param pos index to add
     */
    public void completeAddAction(int pos) {
        // getAbstractModel casts, so the model must be an AbstractTableModel. The insertion is
        // announced first, then a sorting ObjectTableModel rebuilds its indexes from pos.
        getAbstractModel().fireTableRowsInserted(pos, pos);
        ObjectTableModel model = getObjectModel();
        // Sorting?  If so mark all rows changed.
        if (model != null && model.sorting) {
            model.reallocateIndexes(pos);
        }
        showScroll();
    }
    
    /**
     * Completes a delete operation by firing the delete event to the table.
     * @param pos index of the deleted row
     */
    public void completeDeleteAction(int pos) {
        // Same order as completeAddAction: the deletion is fired first, then a sorting
        // ObjectTableModel rebuilds its indexes.
        getAbstractModel().fireTableRowsDeleted (pos, pos);
        ObjectTableModel model = getObjectModel();
        // Sorting?  If so mark all rows changed.
        if (model != null && model.sorting) {
            model.reallocateIndexes(pos);
        }
        showScroll();
    }

    /**
     * Overrides method in JComponent to return true if this table
     * contains the event x,y point.
     * @param int x
     * @param int y
     */
    public boolean contains(int x, int y) {
        // Swing calls contains for mouse hit testing, so the tooltip text is refreshed here as the
        // pointer moves. getToolTipText repeats the same lookup.
        if (columnToolTips != null) {
            Point p = new Point (x,y);
            int col = columnAtPoint (p);
            col = convertColumnIndexToExtendedModel (col);
            int row = rowAtPoint (p);
            if (col >= 0 && row < getRowCount() && row > -1) {
                // columnToolTips needs an entry for every added column, indexed by added order.
                setToolTipText ((String)columnToolTips.elementAt(col));
            } else {
                setToolTipText (null);
            }
        } else {
            setToolTipText (null);
        }
        return super.contains (x,y);
    }

    /**
     * Used to convert the index of a column to the corresponding model
     * index.  When a new index is added to the table the view order is not
     * considered.  So when you for instance use the column model to get
     * the last added column (index numAddedColumns-1) its actual model index
     * is not necessarily numAddedColumns-1.
     * @param viewColumnIndex the index
     */
    public int convertColumnIndexToExtendedModel (int viewColumnIndex) {
        // A view index of -1 stays -1, because convertColumnIndexToModel returns negative indexes
        // unchanged and -1 has no entry in indexHash. Callers test for col >= 0.
        int modelIndex = convertColumnIndexToModel (viewColumnIndex);
        Integer hashVal = (Integer)indexHash.get (new Integer (modelIndex));
        if (hashVal == null) return modelIndex;
        else return hashVal.intValue();
    }

    public void doAddAction(int pos) {
        // One space per entry in columns. This needs columns to be set and an ExtendedTableModel
        // installed. With no row selected (-1) the row goes at the top, as in EditList.
        if (pos < 0) pos = 0;
        Vector fields = new Vector(columns.size());
        for (int i=0; i<columns.size(); i++) 
            fields.addElement(" ");
        getDefaultModel().insertRow (pos, fields);
        completeAddAction(pos);
    }
    /**
     * Inserts the given row at pos and completes the add.
     */
    public void doAddAction(int pos, Vector fields) {
        getDefaultModel().insertRow (pos, fields);
        completeAddAction(pos);
    }
    
    public void doDeleteAction(int pos) {
        getDefaultModel().removeRow (pos);
        completeDeleteAction(pos);
    }
    
    public AbstractTableModel getAbstractModel() {
        return (AbstractTableModel)dataModel;
    }
    
    /**
     * Returns the position in pixels of the start of the column at xval.
     * @param xval x position in pixels
     * @return position in pixels of the start of that column, or 0 if none
     */
    public int getBeginningOfColumn (int xval) {
        TableColumnModel columnModel = getColumnModel();
        int colNum;
        // Sums width plus margin of every column left of the one at xval. With widths 50 and 80
        // and a margin of 1, an x inside the third column gives 51 + 81 = 132. Outside every
        // column the result is 0.
        if ((colNum = columnModel.getColumnIndexAtX(xval)) == -1)
            return 0;
        Enumeration e = columnModel.getColumns();
        int width = 0;
        for (int i = 0; i < colNum; i++) {
            TableColumn col = (TableColumn)e.nextElement();
            width += col.getWidth() + columnModel.getColumnMargin();
        }
        return width;
    }

    public ExtendedTableModel getDefaultModel() {
        if (dataModel != null && dataModel instanceof ExtendedTableModel) {
            return (ExtendedTableModel)dataModel;
        }
        return null;
    }
    /**
     * Returns the position in pixels of the end of the column at xval.
     * @param xval x position in pixels
     * @return position in pixels of the end of that column, or xval if none
     */
    public int getEndOfColumn (int xval) {
        TableColumnModel columnModel = getColumnModel();
        int colNum;
        if ((colNum = columnModel.getColumnIndexAtX(xval)) == -1)
            return xval;
        Enumeration e = columnModel.getColumns();
        int width = 0;
        // Same sum, but including the column at xval itself. In the example above, a third column
        // 40 wide gives 132 + 41 = 173. Outside every column xval is returned unchanged.
        for (int i = 0; i < colNum+1; i++) {
            TableColumn col = (TableColumn)e.nextElement();
            width += col.getWidth() + columnModel.getColumnMargin();
        }
        return width;
    }

    /**
     * Returns the model for this table.  If this JTable was created using
     * an ObjectTableModel, it returns the model of type ObjectTableModel.
     * Otherwise it returns the model of type TableModel.
     *
     * @return the TableModel that provides the data displayed by this JTable
     */
    public TableModel getModel() {
        if (dataModel != null && (dataModel instanceof ObjectTableModel ||
            dataModel instanceof ExtendedTableModel)) {
            return dataModel;
        }
        return super.getModel();
    }
    /**
     * Returns the model for this table.
     * @return the ObjectTableModel model for this table
     */
    public ObjectTableModel getObjectModel() {
        if (dataModel != null && dataModel instanceof ObjectTableModel) {
            return (ObjectTableModel)dataModel;
        }
        return null;
    }
    
    /**
     * Returns the objects stored in the table.
     * @return all objects stored in the table
     */
    public List getObjects() {
        return objects;
    }
    
    /**
     * Implements Methods in Reportable.
     * @return  the title of the file
     */
    public String getReportTitle() {
        return "No title given";
    }
    
    /**
     * Returns the scroll pane associated with this table or null if
     * none is around.
     */
    public JComponent getScrollPane() {
        return scrollPane;
    }
    
    /**
     * Returns the index of the first selected row, or -1 if the
     * selection is empty.
     * <br>always in <b>view</b> terms.
     */
    public int getSelectedRow() {
        // getSelectedRows is in ascending order, so this is the lowest selected view row, not the
        // lead.
        int[] rows = getSelectedRows();
        if (rows.length == 0) return -1;
        return rows[0];
    }
    
    /**
     * Position of row selected, as per underlying model.
     */
    public int getSelectedRowNum() {
        int selectedRow = getSelectedRow();
        if (getObjectModel() != null) {
            // Translates the view row through whichever model is installed. For other models the
            // view row is returned unchanged.
            return getObjectModel().indexForRow(selectedRow);
        }
        else if (getDefaultModel() != null) {
            return getDefaultModel().indexForRow(selectedRow);
        }
        return selectedRow;
    }
    
    /**
     * Implements Reportable method.
     */
    public String getSubTitle() {
        return null;
    }
    
    /**
     * In reporting on scrollable tables, returns the top visible row.
     */
    public int getTopVisibleRow () {
        Container component = getParent();
        // Works only while the table sits directly in a viewport, as it does inside the scroll
        // pane built by the boolean constructors.
        if (! (component instanceof JViewport)) return -1;
        JViewport viewport = (JViewport)component;
        return rowAtPoint (viewport.getViewPosition());
    }
    
    /**
     * In reporting on scrollable tables, returns the bottom visible row.
     */
    public int getBottomVisibleRow () {
        Container component = getParent();
        if (! (component instanceof JViewport)) return -1;
        JViewport viewport = (JViewport)component;
        int y = viewport.getViewPosition().y+
            (int)viewport.getExtentSize().getHeight() - 1;
        int bottomVisibleRow = rowAtPoint (new Point (0, y));
        // Past the last row rowAtPoint gives -1, so the last row is used instead. An empty table
        // then yields -1.
        if (bottomVisibleRow < 0) {
            bottomVisibleRow = getRowCount ()-1;
        }
        return bottomVisibleRow;
    }
        
    /**
     * Overrides method in JComponent.
     */
    public String getToolTipText(MouseEvent event) {
        if (columnToolTips != null) {
            Point p = new Point (event.getX(), event.getY());
            int col = columnAtPoint (p);
            col = convertColumnIndexToExtendedModel (col);
            int row = rowAtPoint (p);
            if (col >= 0 && row < getRowCount() && row > -1) {
                return (String)columnToolTips.elementAt(col);
            }
        }
        return super.getToolTipText(event);
    }
        
    public void initColumnEdits (int size) {
        columnEdits = new Vector (size);
        for (int i=0;i<size;i++) {
            columnEdits.addElement (new Boolean (true));
        }
    }

    /**
     * When columnEdits is set, it decides whether a column is editable.
     */
    public boolean isCellEditable (int row, int col) {
        if (columnEdits != null) {
            col = convertColumnIndexToExtendedModel(col);
            // columnEdits is indexed by added order, so it needs an entry for every added column.
            // initColumnEdits(n) marks all n columns editable.
            return ((Boolean)columnEdits.elementAt(col)).booleanValue();
        }
        return super.isCellEditable (row,col);
    }
    
    /**
     * Prints the table as a report.
     * @param displayIt not used
     */
    public void report(boolean displayIt) {
        GeneralReport.printTable(this, getReportTitle(),
            getSubTitle(), getReportTitle(), true);
    }
    
    /**
     * Sets whether the column at index 'col' is editable.  By default all
     * columns are editable.
     * @param col the columnt to toggle
     * @param val the editable value for the column
     */
    public void setColumnEditable (int col, boolean val) {
        if (columnEdits == null) initColumnEdits (columns.size());
        // col is treated as a model index and looked up in indexHash, so it must belong to a
        // column added through addColumn. columns must be set first if columnEdits has not been
        // created yet.
        columnEdits.setElementAt (new Boolean (val),
            ((Integer)indexHash.get (new Integer (col))).intValue());
    }
    
    /**
     * The specified names will be put in the table headers.
     * @param names the string array of names used for the column names
     */
    public void setColumnNames(String[] names) {
        if (names != null) {
            columns = new Vector (names.length);
            for (int i=0; i<names.length; i++) {
                columns.addElement (names[i]);
            }
        }
    }
    /**
     * The specified names will be put in the table headers.
     * @param columnNames a vector used for the column names
     */
    public void setColumnNames(Vector columnNames) {
        setColumnNames (columnNames, true);
    }
    
    /**
     * The specified names will be put in the table headers.
     * @param columnNames a vector used for the column names
     */
    public void setColumnNames(Vector columnNames, boolean doHeader) {
        columns = new Vector (columnNames.size());
        // Resets every column to editable.
        initColumnEdits (columnNames.size());
        TableColumnModel colModel = getColumnModel();
        int colCount = colModel.getColumnCount ();
        for (int i=0; i<columnNames.size(); i++) {
            String name = (String)columnNames.elementAt (i);
            columns.addElement (name);
            // Headers are written only if the column model already has columns. It then needs at
            // least as many columns as names.
            if (colCount >0 && doHeader) {
                colModel.getColumn (i).setHeaderValue (name);
            }
        }
    }
    
    /**
     * This method can be used by subclasses to set up the table.
     * It assumes that the table is initially empty and nothing has
     * been set up yet.  Construct a table with the given data and column
     * names with default column widths and no tooltips.  Allows for
     * subclasses to removeColumn() if needed based on the data that
     * was used to create the table.
     * @param columnNames the column names
     * @param initialData the data for the table
     */
    public void setColumns (Vector columnNames, Vector initialData) {
        setColumns (columnNames, initialData, null);
    }
    
    /**
     * This method can be used by subclasses to set up the table.
     * It assumes that the table is initially empty and nothing has
     * been set up yet.  Construct a table with the given data and column
     * names with default column widths.  Allows for
     * subclasses to removeColumn() if needed based on the data that
     * was used to create the table.
     * @param columnNames the column names
     * @param initialData the data for the table
     * @param toolTips are the tool tips to be used for each column
     */
    public void setColumns (Vector columnNames, Vector initialData, 
        Vector toolTips) {
        for (int i=0;i<columnNames.size();i++) {
            // With an empty table, model indexes 0 to n-1 map to themselves in indexHash.
            this.addColumn (new TableColumn(i, 20, null, 
                new DefaultCellEditor(new JTextField(""))));
        }
        // Names are set after the columns exist so their header values can be filled in. addData
        // then relies on columns.
        this.setColumnNames (columnNames);
        this.addData (initialData);
        setColumnToolTips (toolTips);
    }
    
    /**
     * This method can be used by subclasses to set up the table.
     * It assumes that the table is initially empty and nothing has
     * been set up yet.  Construct a table with the given data and column
     * names with given column widths.  Allows for subclasses to
     * removeColumn() if needed based on the data that was used to
     * create the table.
     * @param columnNames the column names for the table
     * @param initialData the intial data to populate the table with
     * @param toolTips are the too tips for the table
     * @param int[] columnWidth is the width for the column
     */
    public void setColumns (Vector columnNames, Vector initialData, 
        Vector toolTips, int[] columnWidth) {
        for (int i=0;i<columnNames.size();i++) {
            this.addColumn
                (new TableColumn (i, columnWidth[i], null, 
                new DefaultCellEditor(new JTextField(""))));
        }
        this.setColumnNames (columnNames);
        this.addData (initialData);
        setColumnToolTips (toolTips);
    }

    /**
     * Sets the column tool tips.
     * @param toolTips the tool tips for this class
     */
    public void setColumnToolTips(String [] toolTips) {
        if (toolTips != null) {
            columnToolTips = new Vector (toolTips.length);
            for (int i=0; i<toolTips.length; i++) {
                columnToolTips.addElement (toolTips[i]);
            }
        }
    }
    /**
     * Sets the column tool tips.
     * @param toolTips the tool tips for this class
     */
    public void setColumnToolTips(Vector toolTips) {
        if (toolTips != null) {
            columnToolTips = new Vector (toolTips.size());
            for (int i=0; i<toolTips.size(); i++) {
                columnToolTips.addElement ((String)toolTips.elementAt (i));
            }
        }
    }
    
    public void setObjects (List objs) {
        this.objects = objs;
    }
    
    /**
     * If the Table is Editing an Object, the value of the cell
     * is not added to the model until the cell loses focus.
     * To get around this we need to stop editing before we read 
     * the the table.
     */
    public void stopEditing() {
        if (isEditing()) {
            // editingStopped commits the editor's current value to the model and removes the
            // editor.
            editingStopped (new ChangeEvent (this));   
        }
    }
    
    /**
     * Revalidates the table after rows have changed.
     */
    public void showScroll() { 
        revalidate ();
    }
    
    /**
     * Hook for subclasses.
     */
    public void doneSorting () {
        
    }
    
    /**
     * Hook for subclasses.
     */
    public void startingSorting () {
        
    } 
    
    /**
     * Changes the default JTable mouse and key behaviors, such that it
     * overrides the default JTable selection behaviors. This method is called
     * by the JTable constructors.
     */
    public void fixJTableBehaviors() {
        
        // Override the default selection model of JTable
        super.setSelectionModel (new CustomSelectionModel());
                
        // Clear any initial selection of the first row.
        super.getSelectionModel().removeSelectionInterval(0,0);
                
        // A plain left button press selects only the pressed row.
        // You should note this uses mousePressed, and not
        // mouseClicked.
        MouseListener clickListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e){
                int index = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
                // Only a plain left press with no modifier keys is handled here. Shift and Ctrl
                // presses are left to JTable's own handling. Clearing and then toggling leaves
                // exactly the pressed row selected.
                if (e.getModifiers() == InputEvent.BUTTON1_MASK){
                    // set the lead selection index to "index", while clearing 
                    // all other selections
                    ( (CustomSelectionModel) ( (JTable) e.getSource()).getSelectionModel() )
                        .clearSelection();
                    ( (CustomSelectionModel) ( (JTable) e.getSource()).getSelectionModel() )
                        .toggleSelection(index);
                }
            }
        };
        
        // Add all the listeners
        addMouseListener(clickListener);
        
        // Create the KeyStrokes & ActionListeners for all keyboard stuff
                
        // CTRL version of the regular keystrokes
        KeyStroke ksCtrlSpace = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK, false);
        // Ctrl+Up/Down are bound to JTable's own row-move actions. Those actions request a
        // single-row selection, and CustomSelectionModel turns that into a lead move that keeps
        // the current selection, so Ctrl+Space can then toggle the new lead row.
        KeyStroke ksCtrlDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,InputEvent.CTRL_MASK, false);
        KeyStroke ksDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0, false);
        KeyStroke ksCtrlUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP,InputEvent.CTRL_MASK, false);
        KeyStroke ksUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP,0, false);
        KeyStroke ksCtrlRight = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,InputEvent.CTRL_MASK, false);
        KeyStroke ksCtrlLeft = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK, false);

        // SHIFT Versions of the regular keystrokes
        KeyStroke.getKeyStroke(KeyEvent.VK_UP,InputEvent.SHIFT_MASK, false);
        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK, false);
        KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_MASK, false);
        KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_MASK, false);

        // Some JTable Action Events we are going to overide
            
        // control up/down action
        Action formerCtrlUpAction = getActionMap().get("selectPreviousRow");        
        // Both former actions are fetched from the look-and-feel action map before any rebinding.
        // They stay under their own names; only new input-map keys point to "UP" and "DOWN".
        Action formerCtrlDownAction = getActionMap().get("selectNextRow");                

        // Override the default behavior so that the lead selection index is
        // set to the current selection.  When a key is pressed.
        Action spaceAction = new AbstractAction("SPACE") {
            public void actionPerformed(ActionEvent ae){
                // Toggles the lead row in or out of the selection and keeps every other selected
                // row.
                int selNdx = ((JTable) ae.getSource())
                    .getSelectionModel().getLeadSelectionIndex();
                ( (CustomSelectionModel) ( (JTable) ae.getSource()).getSelectionModel() )
                    .toggleSelection(selNdx);
            }
        };

        Action upAction = new AbstractAction("UP") {
            public void actionPerformed(ActionEvent ae){
                // First call the former action.  This will set the
                // lead selection index to its new value.
                formerCtrlUpAction.actionPerformed(ae);
                // The former action has moved the lead. Clearing and toggling it leaves that one
                // row selected, so plain Up/Down drop any multi-row selection.
                int endNdx = ((JTable) ae.getSource()).getSelectionModel().getLeadSelectionIndex();
                (( (CustomSelectionModel) ( (JTable) ae.getSource())
                    .getSelectionModel() )).clearSelection();
                ( (CustomSelectionModel)
                    ( (JTable) ae.getSource())
                    .getSelectionModel() ).toggleSelection(endNdx);
            }
        };
        
        Action downAction = new AbstractAction("DOWN") {
            public void actionPerformed(ActionEvent ae){
                // First call the former action.  This will set the
                // lead selection index to its new value.
                formerCtrlDownAction.actionPerformed(ae);
                int endNdx = ((JTable) ae.getSource()).getSelectionModel().getLeadSelectionIndex();
                (( (CustomSelectionModel) ( (JTable) ae.getSource())
                    .getSelectionModel() ))
                    .clearSelection();
                ( (CustomSelectionModel) ( (JTable) ae.getSource())
                    .getSelectionModel() )
                    .toggleSelection(endNdx);
            }
        };
       
        // Register all the new KeyStrokes and ActionListeners
        getInputMap().put(ksCtrlSpace,"SPACE");        
        getInputMap().put(ksCtrlUp,"selectPreviousRow");        
        getInputMap().put(ksCtrlDown,"selectNextRow");
        getInputMap().put(ksUp,"UP");        
        getInputMap().put(ksDown,"DOWN");

        //override the former CTRL+LEFT/RIGHT actions
        getInputMap().put(ksCtrlRight,"selectNextColumn");        
        getInputMap().put(ksCtrlLeft,"selectPreviousColumn");        

        getActionMap().put("SPACE", spaceAction);
        getActionMap().put("UP", upAction);
        getActionMap().put("DOWN", downAction);

       // Finally, set Tab and Shift-Tab as the focus traversal keys
       Set aSet = new HashSet();
       // replace TAB
       aSet.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0));
       // As focus traversal keys, Tab and Shift-Tab are consumed before key bindings, so they move
       // focus out of the table instead of between cells.
       setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, aSet);
       // replace Shift-TAB
       aSet.clear();
       aSet.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
       this.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, aSet);
    }
    
    /**
     * A subclass of the DefaultListSelectionModel that overrides some of
     * the normal JTable selection behavior. Used In conjunction with the
     * JTable constructors which have been modified to use this class. 
     */
    public class CustomSelectionModel extends DefaultListSelectionModel {
        
        /**
         * Override the default implementation.  This puts a cap on the
         * way DefaultListSelectionModel. Works on the principle that
         * the lead selection index is the last thing that the user has
         * selected.  Works for both SHIFT-<someKey> (e.g., SHIFT-UP/DOWN)
         * and for different cases involving multiple selection.
         */
        public void setSelectionInterval(int index0, int index1) {
            // The single-selection modes keep the stock behavior.
            if (getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) { // single selection
                super.setSelectionInterval(index0,index1);
            } else if (getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
                super.setSelectionInterval(index0,index1);
            } else if (isSelectionEmpty()) {
                // With nothing selected, a single-index request leaves the selection empty and
                // only a range selects anything. Single rows are selected through toggleSelection
                // instead.
                if (index0 == index1) {
                    super.removeSelectionInterval(index0,index1);            
                } else {
                    super.setSelectionInterval(index0,index1);
                }
            } else if (index0 == index1) { // selected a single item
                if (isSelectedIndex(index0)) {
                    super.addSelectionInterval(index0,index1);            
                } else {
                    super.removeSelectionInterval(index0,index1);            
                }
            } else {
                // A range replaces the whole selection. For example, (3,5) with row 2 selected
                // gives rows 3 to 5.
                super.setSelectionInterval(index0,index1);
            }
        }
        
        /**
         * This method will make the current state of the object at the 
         * specified index in the called in the oppposite state; i.e., if 
         * it is currently selected, then unselect it, and vice
         * versa
         */
        public void toggleSelection(int ndx){
            if (super.isSelectedIndex(ndx)) {
                super.removeSelectionInterval(ndx,ndx);
            } else {
                super.addSelectionInterval(ndx,ndx);
            }
        }
    }
}
