/*
 * Shows one logical table as two ExtendedTables that share row order: the first numFixedColumns
 * columns sit in a viewport used as the scroll pane's row header, so they stay put while the
 * remaining columns scroll sideways. Callers use whole-table column indexes, and the routing
 * methods send a column below numFixedColumns to the fixed table and shift any other column down
 * by numFixedColumns for the scrollable table. Each sorter copies its sorted index array to the
 * other, and each table's selection listener mirrors its selected row onto the other, so both
 * halves always show the same rows in the same order. Cell writes set the altered flag, and the
 * focus handlers commit an edit left open in one half when the other half gains focus. viewport is
 * only created in setUpPanels, so addRow needs setData with setPanel true, or the four-vector
 * constructor, to run first.
 */
package anl.gui.table;

import anl.gui.misc.BasicComponent;
import anl.gui.panel.EditListener;
import anl.gui.panel.EditPanel;
import anl.gui.text.IntTextField;
import anl.gui.text.PositiveIntTextField;
import anl.gui.text.PositiveRealTextField;
import anl.gui.text.RealTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class FixedColumnTable implements EditListener, BasicComponent
{
    protected EditPanel panel;
    protected ExtendedTable fixedTable, scrollableTable;
    protected ExtendedTableModel fixedSorter, scrollSorter;
    protected JScrollPane scroll;
    protected boolean columnsSet = false;
    protected boolean altered = false;
    protected int numFixedColumns;
    
    /**
     * Integer text field used by the shared integer editor, limited to 9 characters.
     */
    public static class DefaultIntTextField extends IntTextField
    {
	public DefaultIntTextField()
	{
	    super(9);
	    setMaximumCharacters(9);
	}
    }
    public static IntTextField defaultIntField;
    public static class DefaultIntEditor extends DefaultCellEditor
    {
	public DefaultIntEditor(IntTextField field)
	{
	    super(field);
	}
	
	/**
	 * Converts the field's value through its string form. An empty field (null value) gives 0, and
	 * a value whose string does not parse as an integer gives -1.
	 */
	public Object getCellEditorValue()
	{
	    IntTextField intField = (IntTextField)getComponent();
	    try
	    {
		Object hold = intField.getValue();
		if (hold==null)
		    return (new Integer(0));
		return (new Integer(hold.toString()));
	    }
	    catch (NumberFormatException e)
	    {return (new Integer(-1));}
	}
    }
    /**
     * One editor instance, created in the static block, is shared by every table that registers
     * it.
     */
    public static DefaultIntEditor intEditor;
    public static class DefaultPositiveIntTextField extends PositiveIntTextField
    {
	public DefaultPositiveIntTextField()
	{
	    super(9);
	    setMaximumCharacters(9);
	}
    }
    public static PositiveIntTextField defaultPositiveIntField;
    public static class DefaultPositiveIntEditor extends DefaultCellEditor
    {
	public DefaultPositiveIntEditor(PositiveIntTextField field)
	{
	    super(field);
	}
	
	/**
	 * Same conversion as the integer editor: null gives 0 and a string that does not parse gives
	 * -1.
	 */
	public Object getCellEditorValue()
	{
	    PositiveIntTextField intField = (PositiveIntTextField)getComponent();
	    try
	    {
		Object hold = intField.getValue();
		if (hold==null)
		    return (new Integer(0));
		return (new Integer(hold.toString()));
	    }
	    catch (NumberFormatException e)
	    {return (new Integer(-1));}
	}
    }
    public static DefaultPositiveIntEditor positiveIntEditor;
    /**
     * Real text field with up to 15 characters and one digit set through setNumDigits.
     */
    public static class DefaultRealTextField extends RealTextField
    {
	public DefaultRealTextField()
	{
	    super(15);
	    setMaximumCharacters(15);
	    setNumDigits(1);
	}
    }
    public static RealTextField defaultRealField;
    public static class DefaultRealEditor extends DefaultCellEditor
    {
	public DefaultRealEditor(RealTextField field)
	{
	    super(field);
	}
	
	/**
	 * Null gives 0.0 and a string that does not parse as a float gives -1.0.
	 */
	public Object getCellEditorValue()
	{
	    RealTextField realField = (RealTextField)getComponent();
	    try
	    {
		Object hold = realField.getValue();
		if (hold==null)
		    return (new Float(0.0));
		return (new Float(hold.toString()));
	    }
	    catch (NumberFormatException f)
	    {return (new Float(-1.0));}
	}
    }
    public static DefaultRealEditor realEditor;
    public static class DefaultPositiveRealTextField extends PositiveRealTextField
    {
	public DefaultPositiveRealTextField()
	{
	    super(15);
	    setMaximumCharacters(15);
	    setNumDigits(1);
	}
    }
    public static PositiveRealTextField defaultPositiveRealField;
    public static class DefaultPositiveRealEditor extends DefaultCellEditor
    {
	public DefaultPositiveRealEditor(PositiveRealTextField field)
	{
	    super(field);
	}
	
	/**
	 * Parses the value like the real editor, then clamps it to the field's bounds when they are
	 * set. For example, with a minimum of 1.0, a typed 0.5 returns the field's own minimum object
	 * instead of a new Float. A null value gives 0.0 and an unparseable one gives -1.0.
	 */
	public Object getCellEditorValue()
	{
	    PositiveRealTextField realField = (PositiveRealTextField)getComponent();
	    try
	    {
		Object hold = realField.getValue();
		if (hold==null)
		    return (new Float(0.0));
		Float val = new Float(hold.toString());
		if ((realField.getMinValue()!=null)&&(val<realField.getMinValue().floatValue()))
		    return (realField.getMinValue());
		if ((realField.getMaxValue()!=null)&&(val>realField.getMaxValue().floatValue()))
		    return (realField.getMaxValue());
		return (val);
	    }
	    catch (NumberFormatException f)
	    {return (new Float(-1.0));}
	}
    }
    public static DefaultPositiveRealEditor positiveRealEditor;
    /**
     * Row-header viewport that holds the fixed table. It stays null until setUpPanels runs.
     */
    protected JViewport viewport;
    /**
     * Records which half lost focus most recently, so a focus gain in the other half can tell
     * whether an open edit must be committed.
     */
    protected boolean fixedSelectedLast = true;
    
    /**
     * Builds both sorters and tables without any columns. The panel made at the end wraps an empty
     * scroll pane, and setUpPanels later replaces both the scroll pane and the panel.
     */
    public FixedColumnTable()
    {
	numFixedColumns = 0;

	// set up fixed table
	fixedSorter = new ExtendedTableModel(true)
	{
	    // After sorting, the scrollable sorter receives the same index array so its rows follow
	    // the same order, and both selections reset to the first row when any rows exist.
	    public void sortByColumn(int column, boolean ascending)
	    {
		super.sortByColumn(column, ascending);
		
		// now sort and match scrollable table sorter indexes
		int tempInd[] = getIndexes();
		scrollSorter.setIndexes(tempInd);
		fixedTable.clearSelection();
		scrollableTable.clearSelection();
		if (fixedTable.getRowCount() > 0)
		{
		    fixedTable.setRowSelectionInterval(0, 0);
		    scrollableTable.setRowSelectionInterval(0, 0);
		}
	    }
	};

	// set up scrollable table
	scrollSorter = new ExtendedTableModel(true)
	{
	    public void sortByColumn(int column, boolean ascending)
	    {
		super.sortByColumn(column, ascending);
		
		// now sort and match fixed table sorter indexes
		int tempInd[] = getIndexes();
		fixedSorter.setIndexes(tempInd);
		fixedTable.clearSelection();
		scrollableTable.clearSelection();
		if (fixedTable.getRowCount() > 0)
		{
		    fixedTable.setRowSelectionInterval(0, 0);
		    scrollableTable.setRowSelectionInterval(0, 0);
		}
	    }
	};

	// Each table's overrides tie it to its partner: selection changes are mirrored, cell writes
	// mark the table changed, and the editingStopped override wraps the commit in the
	// beforeEditEnd and afterEditEnd hooks.
	fixedTable = new ExtendedTable(fixedSorter)
	{
	    public void valueChanged(ListSelectionEvent e)
	    {
		super.valueChanged(e);
		if (FixedColumnTable.this != null)
		    checkSelection(true);
	    }
	    public void setValueAt(Object value, int row, int column)
	    {
		super.setValueAt(value, row, column);
		setChanged(true);
	    }

	    public void editingStopped(ChangeEvent e)
	    {
		beforeEditEnd();
		super.editingStopped(e);
		afterEditEnd();
	    }
	    // If the scrollable half lost focus last and is still editing when this half gains focus,
	    // its edit is committed. Without this step, the edit would stay open in a table the user
	    // has left.
	    public void processFocusEvent(FocusEvent e)
	    {
		super.processFocusEvent(e);		
		if (e.getID() == FocusEvent.FOCUS_LOST)
		    fixedSelectedLast = true;
		if (e.getID() == FocusEvent.FOCUS_GAINED && 
		    !fixedSelectedLast && 
		    scrollableTable.isEditing())
		{
		    scrollableTable.editingStopped(new ChangeEvent(scrollableTable));
		}
	    }

	}; 
	fixedSorter.addMouseListenerToHeaderInTable(fixedTable);
	   
	scrollableTable = new ExtendedTable(scrollSorter)
	{
	    // Mirrors the selection the other way. Setting the fixed table's selection fires its own
	    // valueChanged, but by then both indexes match, so checkSelection makes no further change.
	    public void valueChanged(ListSelectionEvent e)
	    {
		super.valueChanged(e);
		if (FixedColumnTable.this != null)
		    checkSelection(false);
	    }

	    public void setValueAt(Object value, int row, int column)
	    {
		super.setValueAt(value, row, column);
		setChanged(true);
	    }

	    public void editingStopped(ChangeEvent e)
	    {
		beforeEditEnd();
		super.editingStopped(e);
		afterEditEnd();
	    }

	    public void processFocusEvent(FocusEvent e)
	    {
		super.processFocusEvent(e);		
		if (e.getID() == FocusEvent.FOCUS_LOST)
		    fixedSelectedLast = false;
		if (e.getID() == FocusEvent.FOCUS_GAINED && 
		    fixedSelectedLast && 
		    fixedTable.isEditing())
		{
		    fixedTable.editingStopped(new ChangeEvent(fixedTable)); 
		}
	    }
	    
	};

	scrollSorter.addMouseListenerToHeaderInTable(scrollableTable);
   	
	// Stop auto-resizing
	fixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	scrollableTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	// Set up row selection on individual row basis
	fixedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	scrollableTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
	scroll = new JScrollPane();
	scroll.getHorizontalScrollBar().setUnitIncrement(20);
	scroll.getHorizontalScrollBar().setBlockIncrement(100);
	scroll.getHorizontalScrollBar().addAdjustmentListener(new ColumnAdjuster(scrollableTable, scroll.getHorizontalScrollBar()));
	
	panel = new EditPanel(this, scroll, null, 2);
    }

    /**
     * Runs the no-argument setup, then splits columnNames and each row at pnumFixedColumns and
     * builds the panels.
     */
    public FixedColumnTable(Vector columnNames, Vector initialData, int pnumFixedColumns)
    {
	this();
	numFixedColumns = pnumFixedColumns;
	setData(columnNames, initialData, numFixedColumns);
    }
    
    /**
     * Takes columns and data already split into the two halves. numFixedColumns comes from the
     * number of fixed names, and the name vectors are also passed as the column identifiers.
     */
    public FixedColumnTable(Vector fixedNames, Vector fixedColumnData, Vector scrollNames, Vector scrollColumnData)
    {
	this();
	numFixedColumns = fixedNames.size();
	fixedTable.setColumns(fixedNames, fixedColumnData, fixedNames);
	scrollableTable.setColumns(scrollNames, scrollColumnData, scrollNames);
	
	columnsSet = true;
	setUpPanels();
    }

    /**
     * Splits rowData at numFixedColumns and inserts both parts at pos in view order. For example,
     * with 2 fixed and 5 total columns, [a,b,c,d,e] becomes [a,b] and [c,d,e]. rowData needs at
     * least getColumnCount() elements. The new row is then selected in both halves, and the
     * viewport is resized so the row header grows with the fixed table.
     */
    public void addRow(int pos, Vector rowData)
    {

	Vector fixedData=new Vector();
	Vector scrollData=new Vector();
	for(int f=0;f<numFixedColumns;f++)
	{
	    fixedData.add(rowData.get(f));
	}
	for(int f=numFixedColumns;f<getColumnCount();f++)
	{
	    scrollData.add(rowData.get(f));
	}
	fixedTable.getDefaultModel().insertRow(pos,fixedData);
	fixedTable.getDefaultModel().fireInserts(pos,pos);
	fixedTable.getDefaultModel().tableChanged(new TableModelEvent(fixedTable.getDefaultModel()),pos);
	fixedTable.showScroll();
	scrollableTable.getDefaultModel().insertRow(pos,scrollData);
	scrollableTable.getDefaultModel().fireInserts(pos,pos);
	scrollableTable.getDefaultModel().tableChanged(new TableModelEvent(scrollableTable.getDefaultModel()),pos);
	scrollableTable.showScroll();
	setRowSelectionInterval(pos, pos);
	viewport.setPreferredSize(fixedTable.getPreferredSize());
    }

    /**
     * afterEditEnd and beforeEditEnd do nothing here. The editingStopped overrides call them
     * around every commit, so subclasses can override them to act there.
     */
    public void afterEditEnd()
    {
    }
    public void beforeEditEnd()
    {
    }
    public void cancelChanges()
    {
    }
    /**
     * Keeps the two tables on the same selected row. isFixedTable tells which table fired, and
     * that table's selection is copied to the other one.
     */
    protected void checkSelection(boolean isFixedTable)
    {
	// Selection events fire while the tables are still being built.
	if (fixedTable == null || scrollableTable == null) return;
	int fixedSelectedIndex = fixedTable.getSelectedRow();
	int selectedIndex = scrollableTable.getSelectedRow();
	if (fixedSelectedIndex != selectedIndex)
		{
	// A table left with no selected row clears the other one.
	if (isFixedTable && fixedSelectedIndex == -1)
	    scrollableTable.clearSelection();
	else if (isFixedTable)
	    scrollableTable.setRowSelectionInterval(fixedSelectedIndex, fixedSelectedIndex);
		else if (selectedIndex == -1)
		    fixedTable.clearSelection();
		else
		    fixedTable.setRowSelectionInterval(selectedIndex,selectedIndex);
		}
   }
    /**
     * num is a view row. It is mapped to a model index for the delete, and the selection then
     * stays at the same view position. For example, deleting row 4 of 5 leaves 4 rows, so num
     * equals the count and row 3 is selected. Deleting row 1 selects the row that moved up into
     * position 1.
     */
    public void deleteRow(int num)
    {
	int index=indexForRow(num);
	fixedTable.doDeleteAction(index);
	scrollableTable.doDeleteAction(index);
	fixedTable.getDefaultModel().tableChanged(new TableModelEvent(fixedTable.getDefaultModel()),num);
	scrollableTable.getDefaultModel().tableChanged(new TableModelEvent(scrollableTable.getDefaultModel()),num);
	if (getRowCount()==0)
	{
	    fixedTable.clearSelection();
	    scrollableTable.clearSelection();
	}
	else if (num==getRowCount())
	{
	    fixedTable.setRowSelectionInterval(num-1,num-1);
	    scrollableTable.setRowSelectionInterval(num-1,num-1);
	}
	else
	{
	    fixedTable.setRowSelectionInterval(num,num);
	    scrollableTable.setRowSelectionInterval(num,num);
	}
	setChanged(true);

    }
    /**
     * Adds through both tables using the fixed table's selected row. Nothing happens when no row
     * is selected.
     */
    public void doAddAction()
    {
	int num=fixedTable.getSelectedRow();
	int index=fixedTable.getSelectedRowNum();
	if (num>=0)
	{
	    fixedTable.doAddAction(index);
	    scrollableTable.doAddAction(index);
	    fixedTable.getDefaultModel().tableChanged(new TableModelEvent(fixedTable.getDefaultModel()),num);
	    scrollableTable.getDefaultModel().tableChanged(new TableModelEvent(scrollableTable.getDefaultModel()),num);
	    setChanged(true);
	}
    }
    
    public void doCopyAction()
    {
    }
    public void doDeleteAction()
    {
	int num=fixedTable.getSelectedRow();
	if (num>=0)
	{
	    deleteRow(num);
	}
    }
    public void doDownAction()
    {
    }
    public void doEditAction()
    {
    }
    public void doUpAction()
    {
    }
    
    /**
     * JTable.getColumn throws IllegalArgumentException for an unknown identifier, so the
     * scrollable half is searched first and the fixed half is the fallback. An identifier found in
     * both halves resolves to the scrollable column.
     */
    public  TableColumn getColumn(Object identifier)
    {
    
	try
	{
	    return scrollableTable.getColumn(identifier);
	}
	catch (IllegalArgumentException a)
	{
	    return fixedTable.getColumn(identifier);
	}
    }
    public Class getColumnClass(int column)
    {
	if (column<numFixedColumns)
	    return fixedTable.getColumnClass(column);
	else
	    return scrollableTable.getColumnClass(column-numFixedColumns);
    }
    
    /**
     * Counts the columns currently in both halves, not numFixedColumns.
     */
    public int getColumnCount()
    {
	int fixCount = fixedTable.getColumnCount();
	int scrollCount=scrollableTable.getColumnCount();
	return fixCount+scrollCount;
    }
    public String getColumnName(int column)
    {
	if (column<numFixedColumns)
	    return fixedTable.getColumnName(column);
	else
	    return scrollableTable.getColumnName(column-numFixedColumns);
	
    }
    /**
     * Returns a whole-table index. For example, with 3 fixed columns, editing scrollable column 1
     * gives 4. When neither half is editing, the fixed table's -1 is returned.
     */
    public int getEditingColumn()
    {
	if (scrollableTable.getEditingColumn()>-1)
	    return scrollableTable.getEditingColumn()+numFixedColumns;
	else
	    return fixedTable.getEditingColumn();
    }
    /**
     * Rows line up in both halves, so the row index needs no offset.
     */
    public int getEditingRow()
    {
	if (scrollableTable.getEditingRow()>-1)
	    return scrollableTable.getEditingRow();
	else
	    return fixedTable.getEditingRow();
    }
    
    /**
     * This is the fixed sorter's index array, which matches the scrollable one after any header
     * sort because each sort copies its indexes across.
     */
    protected int[] getModelIndexes()
    {
	return fixedTable.getDefaultModel().getIndexes();
    }
    
    public EditPanel getPanel()
    {
	return panel;
    }
    /**
     * The fixed table is the reference for row count and selection, and checkSelection keeps the
     * scrollable table in step with it.
     */
    public int getRowCount()
    {
	return fixedTable.getRowCount();
    }
    public int getSelectedRow()
    {
	return fixedTable.getSelectedRow();
    }
    public Object getValueAt(int row, int column)
    {
	if (column<numFixedColumns)
	    return fixedTable.getValueAt(row, column);
	else
	    return scrollableTable.getValueAt(row, column-numFixedColumns);
    }
    /**
     * Reads the position of the main viewport, which shows the scrollable table, and looks the row
     * up in the fixed table. This works because rows have the same positions in both halves. It
     * gives -1 when no row is at that point.
     */
    public int getTopVisibleRow()
    {
    	JViewport viewport = scroll.getViewport();
    	return fixedTable.rowAtPoint(viewport.getViewPosition());
    }
    /**
     * rowAtPoint returns -1 past the last row. For example, with view y 200 and extent height 300,
     * y is 499, and when no row covers that point the last row is used.
     */
    public int getBottomVisibleRow()
    {
    	JViewport viewport = scroll.getViewport();
        int y = viewport.getViewPosition().y + (int)viewport.getExtentSize().getHeight() - 1;
        int bottomVisibleRow = fixedTable.rowAtPoint(new Point(0, y));
        // An empty table gives a count of 0, so the result is -1.
        if (bottomVisibleRow < 0)
            bottomVisibleRow = fixedTable.getRowCount() - 1;
            
        return bottomVisibleRow;
    }

/**
 * Maps a view row to its model row through the fixed sorter.
 */
public int indexForRow(int inRow)
{
	return fixedTable.getDefaultModel().indexForRow(inRow);
}

    public boolean isChanged()
    {
	return altered;
    }
    public boolean isEditing()
    {
	if (fixedTable.isEditing() || scrollableTable.isEditing())
	    return true;
	else
	    return false;
    }
    
    public void load()
    {
    }
    /**
     * loadFromDatabase and saveToDatabase only clear the changed flag here.
     */
    public void loadFromDatabase()
    {
	setChanged(false);
    }
    
   public void repaint()
	{
		fixedTable.repaint();
		scrollableTable.repaint();
	}
	public void revalidate()
	{
		fixedTable.revalidate();
		scrollableTable.revalidate();
	}
    
    public void save()
    {
    }
    public void saveToDatabase()
    {
	setChanged(false);
    }
    public void setChanged(boolean state)
    {
	altered=state;
    }

    public void setData(Vector columnNames, Vector initialData, int pnumFixedColumns)
    {
	setData(columnNames, initialData, pnumFixedColumns, true);
    }
    
    /**
     * The column names are split only on the first call. Later calls keep the existing columns and
     * replace the rows, still splitting each row at columnNames.size(). A null initialData returns
     * before setUpPanels, so the panel is not rebuilt. Each row vector needs at least
     * columnNames.size() elements.
     */
    public void setData(Vector columnNames, Vector initialData, int pnumFixedColumns, boolean setPanel)
    {
	
	numFixedColumns=pnumFixedColumns;

	Vector fixedNames = new Vector();
	Vector otherNames = new Vector();
	Vector fixedColumnData = new Vector();
	Vector otherColumnData = new Vector();
	
	if (!columnsSet)
	{
	    for (int i=0; i<numFixedColumns;i++)
		fixedNames.addElement(columnNames.get(i));
	    
	    for (int i=numFixedColumns;i<columnNames.size();i++)
		otherNames.addElement(columnNames.get(i));
       
	    fixedTable.setColumns(fixedNames, fixedColumnData, fixedNames);
	    scrollableTable.setColumns(otherNames, otherColumnData, otherNames);

	    columnsSet = true;
	}

	if (initialData == null) return;

	Vector tempVector = new Vector();

	for(int k=0;k<initialData.size();k++)
	{
	    tempVector = (Vector)initialData.get(k);
	    Vector fixedRowVect = new Vector();
	    Vector otherRowVect = new Vector();
	    
	    for (int j=0;j<numFixedColumns;j++)
		fixedRowVect.addElement(tempVector.get(j));
	   
	    fixedColumnData.addElement(fixedRowVect);

	    for (int j=numFixedColumns;j<columnNames.size();j++)
		otherRowVect.addElement(tempVector.get(j));

	    otherColumnData.addElement(otherRowVect);

	}
	
	fixedTable.getDefaultModel().setDataVector(fixedColumnData,fixedTable.columns);
	scrollableTable.getDefaultModel().setDataVector(otherColumnData,scrollableTable.columns);
	fixedTable.revalidate();
	scrollableTable.revalidate();
	if (setPanel)
	    setUpPanels();
	
    }
    
    /**
     * Registers the same editor instance in both halves, so a column class edits the same way on
     * either side.
     */
    public void setDefaultEditor(Class columnClass, TableCellEditor editor)
    {
	fixedTable.setDefaultEditor(columnClass, editor);
	scrollableTable.setDefaultEditor(columnClass, editor);
    }
    public void setEditable()
    {
    }
    public void setRowSelectionInterval(int begin, int end)
    {
	fixedTable.setRowSelectionInterval(begin,end);
	scrollableTable.setRowSelectionInterval(begin,end);
    }
   /**
    * Gives fixed columns a preferred width of 150 and scrollable columns 75. It then replaces the
    * constructor's scroll pane and attaches the column listener to the new horizontal bar. The
    * fixed table goes into the row header, whose vertical position JScrollPane keeps in step with
    * the main view. Its header goes in the upper-left corner so both headers sit on one line.
    */
   private void setUpPanels() 
	{
       
		for (int i = 0; i < fixedTable.getColumnCount(); i++)
		{
		    fixedTable.getColumn(fixedTable.columns.get(i)).setPreferredWidth(150);
		}
		fixedTable.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.darkGray)); 

	for (int v = 0; v < scrollableTable.getColumnCount(); v++)
	{
	    scrollableTable.getColumn(scrollableTable.columns.get(v)).setPreferredWidth(75);
	}
	
	scroll = new JScrollPane(scrollableTable, 
				 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				 JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

	scroll.getHorizontalScrollBar().setUnitIncrement(20);
	scroll.getHorizontalScrollBar().setBlockIncrement(100);
	scroll.getHorizontalScrollBar().addAdjustmentListener(new ColumnAdjuster(scrollableTable, scroll.getHorizontalScrollBar()));
	
	viewport = new JViewport();
       
	viewport.setView(fixedTable);
	viewport.setPreferredSize(fixedTable.getPreferredSize());

	JPanel forBorder1 = new JPanel();
	JPanel forBorder2 = new JPanel();

	forBorder1.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.gray));
	forBorder2.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.darkGray));

	scroll.setRowHeaderView(viewport);
	scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixedTable.getTableHeader());
	scroll.setCorner(JScrollPane.LOWER_LEFT_CORNER, forBorder1);
	scroll.setCorner(JScrollPane.UPPER_RIGHT_CORNER, forBorder2);
	
	// The panel is rebuilt around the new scroll pane with a fixed preferred and minimum size, so
	// getPanel returns a different object after this runs.
	panel = new EditPanel(this, scroll, null, 2)
	    {
	    	public Dimension getPreferredSize() 
	    	{
	    		return new Dimension(850, 480);
	    	}
	    	public Dimension getMinimumSize() 
	    	{
	    		return new Dimension(300, 150);
	    	}
	    };

    }
   
   /**
    * Routes the write to the right half. The table's own setValueAt override then marks the table
    * changed.
    */
   public void setValueAt(Object value, int row, int column)
    {
	if (column<numFixedColumns)
	    fixedTable.setValueAt(value, row, column);
	else
	    scrollableTable.setValueAt(value, row, column-numFixedColumns);
    }
   public void setViewable()
   {
   }
   
   public void setVisible(boolean state)
   {
	   getPanel().setVisible(state);
   }
   
   /**
    * Commits any open edit in each half, calling the before and after hooks for each one.
    */
   public void stopEditing()
   {
	   if (fixedTable.isEditing())
	   {
		   fixedTable.editingStopped(new ChangeEvent(fixedTable));
	   }
	   if (scrollableTable.isEditing())
	   {
		   scrollableTable.editingStopped(new ChangeEvent(scrollableTable));
	   }

   }

    /**
     * Runs once when the class loads, so the shared fields and editors exist before any table is
     * built.
     */
    static
    {
	defaultIntField = new DefaultIntTextField();
	intEditor = new DefaultIntEditor(defaultIntField);
	defaultPositiveIntField = new DefaultPositiveIntTextField();
	positiveIntEditor = new DefaultPositiveIntEditor(defaultPositiveIntField);
	defaultRealField = new DefaultRealTextField();
	realEditor = new DefaultRealEditor(defaultRealField);
	defaultPositiveRealField = new DefaultPositiveRealTextField();
	positiveRealEditor = new DefaultPositiveRealEditor(defaultPositiveRealField);
    }
}
