package anl.gui.table;

import anl.data.persistence.PersistentEditableObject;
import anl.gui.panel.EditListener;
import anl.gui.panel.EditPanel;
import anl.gui.window.dialog.ExtendedOptionPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * This class handles editable fixed-column tables.  The table consists of two ExtendedTables (fixedTable and scrollableTable)
 * for the fixed column (or columns) and scrollable columns.  The table(s) are panel components of a containing JScrollPane that 
 * provides the scrolling functionality for the scrolling columns.  The table implements the EditListener interface to
 * rely on an EditPanel to provide the GUI functionality of handling edit events and propagating them to the
 * implementing class.
 */
public class FixedColumnObjectTable implements EditListener {
	
	
	/** GLOBAL PARAMETERS AND VALUES */
	public static Dimension dimConst = new Dimension(850,480);					
	
	/** FIELDS */
	/* Panels for fixed column (and header), column scroller, and the outer panel with add/delete buttons */		
	protected EditPanel panel;
	public ExtendedTable fixedTable;
	public ExtendedTable scrollableTable;
	protected JScrollPane scroll;
	protected boolean altered = false;
	
	/* Port to display view of the fixed column (and header) */
	protected int numFixedColumns;
	protected JViewport viewport;	
	
	/* Listeners and dimensions */
	protected boolean fixedSelectedLast = true;
	protected AdjustmentListener columnAdjust;
	protected Dimension dimPanel = null;
	
	/* Single or multiple selection mode; single as default */
	protected int selectionMode = ListSelectionModel.SINGLE_SELECTION;	
	
	/**
	 * Creates a new FixedColumnObjectTable, with a single fixed column.
	 */
	public FixedColumnObjectTable() {
		/* Create table with a single fixed column */
		this(1);				
	}
	
	/**
	 * Creates a new FixedColumnObjectTable with number of fixed columns as passed in, and the Dimension
	 * preferred for the contained panel that holds the table.  
	 * @param numFixed a number indicating the number of columns to be fixed in the table
	 * @param _dimPanel the Dimension preferred for the panel that will be built to hold the table
	 */
	public FixedColumnObjectTable(int numFixed, Dimension _dimPanel) {
		/* Create table with numFixed fixed columns */
		this(numFixed);
		
		/* Adjust panel dimension */
		dimPanel = _dimPanel;
	}
	
	/**
	 * Creates a new FixedColumnObjectTable with numFixed columns fixed.
	 * @param numFixed the number of columns to be fixed in the table
	 */
	public FixedColumnObjectTable(int numFixed) {
		
		/* Maintain number of Fixed Columns */
		numFixedColumns = numFixed;
		
		/* Use ExtendedTables for the fixed and the scrollable columns */
		
		/* Fixed column table */
		fixedTable = new ExtendedTable(new ArrayList()) {
			
			/* Use custom Selection Listener */
			public void valueChanged(ListSelectionEvent e) {
				super.valueChanged(e);
				if (FixedColumnObjectTable.this != null)
					FixedColumnObjectTable.this.checkSelection(true);			
			}
			
			/* Listen for Focus events */
			public void processFocusEvent(FocusEvent e) {
				// The two tables track focus through fixedSelectedLast, which holds the table that
				// lost focus last. When one table gains focus while the other still has an open
				// editor, that edit is committed, so only one table edits at a time.
				super.processFocusEvent(e);					
				
				/* Check for losing focus */
				if (e.getID() == FocusEvent.FOCUS_LOST)
					fixedSelectedLast = true;						
				
				/* Check for gaining focus */
				if (e.getID() == FocusEvent.FOCUS_GAINED) 
					if (!fixedSelectedLast && scrollableTable.isEditing()) 
						scrollableTable.editingStopped( new ChangeEvent(scrollableTable) );										
			}															
		};		
		
		/* Listen for mouse-drag to resize the header of the fixed column */
		MouseMotionAdapter resizeListener = new MouseMotionAdapter() {
			// Dragging the fixed header resizes its column, so the row-header viewport is resized
			// to match the fixed table's new preferred width.
			public void mouseDragged(MouseEvent e) {
				 FixedColumnObjectTable.this.resetViewportSize();					
			}
		};		    
		fixedTable.getTableHeader().addMouseMotionListener(resizeListener);
		
		/* Scrollable table */
		scrollableTable = new ExtendedTable(new ArrayList()) {
			
			/* Use custom Selection Listener */
			public void valueChanged(ListSelectionEvent e) {
				super.valueChanged(e);
				if (FixedColumnObjectTable.this != null)
					FixedColumnObjectTable.this.checkSelection(false);												
			}
			
			/* Listen for Focus events */
			public void processFocusEvent(FocusEvent e) {
				// This mirrors the fixed table: losing focus records the scrollable table as last,
				// and gaining focus commits any edit still open in the fixed table.
				super.processFocusEvent(e);

				/* Check for losing focus */
				if (e.getID() == FocusEvent.FOCUS_LOST)
					fixedSelectedLast = false;

				/* Check for gaining focus */
				if (e.getID() == FocusEvent.FOCUS_GAINED)
					if (fixedSelectedLast && fixedTable.isEditing()) 
						fixedTable.editingStopped( new ChangeEvent(fixedTable) );
			}															
		};			
		
		// setUpColumns is an overridable hook called from inside the constructor, so a subclass
		// override runs before that subclass's own field initializers. It runs before setUpPanels,
		// so columns exist before the viewport is sized from fixedTable's preferred size.
		setUpColumns();		
		setUpPanels();		
	}			

	/* Set while one table's selection is being copied to the other, to avoid re-entrant checking */
	boolean ignoreChecking = false;

	/**
	 * Helper method to accurately synchronize row selections between two tables (one with fixed columns and one 
	 * with other columns that can be scrolled horizontally).  
	 * @param isFixedTable indicates whether a fixed table should be affected by this selection check or the scrolldable table
	 */
	protected void checkSelection(boolean isFixedTable) {		
		if (ignoreChecking)
			return;
		
		/* Early exit conditions */				
		if (fixedTable == null) return;
		if (scrollableTable == null) return;
		
		/* Check for a single selection mode, the default */
		if (selectionMode == ListSelectionModel.SINGLE_SELECTION) {			
			
			/* Check for mismatch of row selections */
			int fixedSelectedIndex = fixedTable.getSelectedRow();
			int selectedIndex = scrollableTable.getSelectedRow();			
			
			/* Check if the rows match */
			if (fixedSelectedIndex != selectedIndex) {
				 
				/* Select the row in the table that currently does not have it selected; check by first selected 
				 * row in either table, which is being changed by the current table (that which is detecting the mismatch) */ 
				if (isFixedTable) {					
					// The other table's valueChanged runs checkSelection again, finds both rows
					// equal and stops, so single mode needs no ignoreChecking guard.
					if (fixedSelectedIndex == -1)
						/* Clear selection if row is -1 (nothing intentionally selected, at blank row) */
						scrollableTable.clearSelection();
					else			
						scrollableTable.setRowSelectionInterval(fixedSelectedIndex, fixedSelectedIndex);
				}
				else {
					if (selectedIndex == -1)					
						fixedTable.clearSelection();
					else
						fixedTable.setRowSelectionInterval(selectedIndex, selectedIndex);					
				}			
					
			}									
		}
		
		else { /* Multiple selections allowed */
								
			/* Compare selections */
			int [] fixedRows = fixedTable.getSelectedRows();
			int [] selectedRows = scrollableTable.getSelectedRows();			
			
			/* Check if selections are not equivalent */
			boolean sameRows = true;						
			/* Check length */						
			if (fixedRows.length != selectedRows.length)				
				sameRows = false;
			
			/* Check if same length; indicates matching selection */
			if (sameRows) {				
				/* Check if each value matches between arrays; reset flag if any mismatch */  
				for (int i = 0; i < fixedRows.length; i++) {					
					// getSelectedRows returns indices in ascending order, so an element-wise
					// comparison is enough to tell whether the two selections are equal.
					if (fixedRows[i] != selectedRows[i]) {						
						sameRows = false;
						break;
					}
				}
			}
						    			
			if (!sameRows) {
				// Each addRowSelectionInterval below fires valueChanged on the target table.
				// Without this flag, that table would see a partial selection and copy it back,
				// undoing the copy part way through.
				ignoreChecking = true;
				
				if (isFixedTable) {
					/* The fixed table has been changed, so set same selection on the scroll table */
					scrollableTable.clearSelection();
					for (int i = 0; i < fixedRows.length; i++)
						scrollableTable.addRowSelectionInterval(fixedRows[i], fixedRows[i]);
				}
				else {		/* The scroll table has been changed, so set same selection on the fixed table */
					fixedTable.clearSelection();
					for (int i = 0; i < selectedRows.length; i++)
						fixedTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
				}				
				
				ignoreChecking = false;
			}								
		}
	}
	
	/** METHODS */	
	/** 
	 * Adds an action for the add button; no implementation by default
	 */
	public void doAddAction() {}
	
	/** 
	 * Adds an action for the copy button; no implementation by default 
	 */
	public void doCopyAction() {}
	
	/**
	 * Delete action; asks for confirmation and removes the selected object from the table.
	 */
	public void doDeleteAction() {
		// Rows are selected in step across both tables, so the fixed table's row identifies the
		// object. -1 means nothing is selected.
		int num = fixedTable.getSelectedRow();
		if (num < 0)  return;
		
		/* Ask about delete */
		Object obj = fixedTable.getObjectModel().getObjectAt(num);
		
		/* Check if dialog to delete is confirmed */		
		int goOn = ExtendedOptionPane.showConfirmDialog(scrollableTable.getRootPane(),"Delete " + obj.toString() + "?",
						"CONFIRM DELETE", JOptionPane.YES_NO_OPTION);	
		
		/* Delete; if user confirmed */
		if (goOn != JOptionPane.YES_OPTION) return;
		
		/* Remove persistent object from its list and delete it */
		if (obj instanceof PersistentEditableObject) {
			PersistentEditableObject pobj = (PersistentEditableObject)obj;
			// The object is removed from its list before the delete hook runs. delete does nothing
			// here unless overridden.
			pobj.removeFromList();
			delete(pobj);
		}
		else {	/* Non-persistent*/
			// Non-persistent objects are removed straight from the fixed table's object list.
			fixedTable.getObjects().remove(obj);
		}
			
		/* Complete the actual delete action by refreshing the table */
		fixedTable.completeDeleteAction(num);
	}
	public void delete(PersistentEditableObject obj) {}
	public void doDownAction() {}		
	/* This class adds the empty functionality of edit, up, and down actions */
	public void doEditAction() { }	
	public void doUpAction() { }	
	
	/** 
	 * Returns a reference to the TableColumn singled-out by the identifier passed in
	 */
	public TableColumn getColumn(Object identifier) {
		TableColumn column = null;
		try {			
			// JTable.getColumn throws IllegalArgumentException when the identifier is absent. If
			// the fixed table lacks the identifier too, its exception propagates to the caller.
			column = scrollableTable.getColumn(identifier);
		}
		catch (IllegalArgumentException ex) {
			column = fixedTable.getColumn(identifier);
		}
		return column;
	}	   	
	
	/**
	 * Returns the class of the value needed by the column, parameter as in the AbstractTableModel 
	 */
	public Class getColumnClass(int column) {
		if (column < numFixedColumns) return fixedTable.getColumnClass(column);		
		return scrollableTable.getColumnClass(column - numFixedColumns);		
	}
	
	/**
	 * Returns the number of columns, delegated to the extended tables 
	 */
	public int getColumnCount() {
		/* Add the number of columns in the fixed table to the number of columns in the scrollpane table and return the sum */
		return fixedTable.getColumnCount() + scrollableTable.getColumnCount();					
	}
		
	/** 
	 * Returns the column name of the column passed in 
	 */
	public String getColumnName(int column) {
		if (column < numFixedColumns) return fixedTable.getColumnName(column);
		// Scrollable columns are numbered after the fixed ones. With one fixed column, column 3 is
		// scrollable column 2.
		return scrollableTable.getColumnName(column - numFixedColumns);				
	}										
	
	/** 
	 * Returns the column that contains the component currently being edited 
	 */
	public int getEditingColumn() {
		// The scrollable table's editor takes precedence. The index is returned as that table
		// reports it, with no fixed-column offset.
		if (scrollableTable.getEditingColumn() > -1)
			return scrollableTable.getEditingColumn();
		return fixedTable.getEditingColumn();
	}	
	
	/** 
	 * Returns the row that contains the component currently being edited 
	 */
	public int getEditingRow() {
		if (scrollableTable.getEditingRow() > -1)
			return scrollableTable.getEditingRow();
		return fixedTable.getEditingRow();
	}	
	
	/**
	 * Getter method for the panel containing the table
	 * @return the EditPanel containing the table (and buttons to handle data)
	 */
	public EditPanel getPanel() {		
		return panel;				
	}
	
	/**
	 * Returns the reference to the JScrollPane that contains the two table components for this implementation
	 * @return the JScrollPane which acts as a container for the two tables in this implementation
	 */
	public JScrollPane getObjectTableScrollPane() {
		return scroll;
	}
	
	/** 
	 * Returns the number of rows, delegated to the fixedTable component 
	 */
	public int getRowCount() {
		return fixedTable.getRowCount();
	}
	
	/** 
	 * Returns the (selected) row of the table, based on the fixed table component 
	 */
	public int getSelectedRow() {
		return fixedTable.getSelectedRow();
	}		
	
	/**
	 * Returns the row value at the top of the currently visible part of the table.
	 */
	public int getTopVisibleRow()  {
		// The row header scrolls vertically with the main viewport, so the main view position maps
		// onto fixedTable rows.
		return fixedTable.rowAtPoint(scroll.getViewport().getViewPosition());
	}
	
	/**
	 * Returns the row value at the bottom of the currently visible part of the table.
	 */
	public int getBottomVisibleRow()  {
		// This is the y coordinate of the last pixel row in the visible area. For example, a view
		// position of 200 with an extent height of 300 probes y = 499.
		int y = scroll.getViewport().getViewPosition().y + (int)scroll.getViewport().getExtentSize().getHeight() - 1;    	  
		int bottomVisibleRow = fixedTable.rowAtPoint(new Point(0, y));				
		// rowAtPoint returns -1 past the last row, so this falls back to the last row. An empty
		// table yields -1.
		if (bottomVisibleRow < 0)									
			bottomVisibleRow = fixedTable.getRowCount() - 1;			
		return bottomVisibleRow;
	}
					
	/** 
	 * Returns the value object at the specified coordinate 
	 */
	public Object getValueAt(int row, int column) {
		if (column < numFixedColumns) return fixedTable.getValueAt(row, column);
		return scrollableTable.getValueAt(row, column - numFixedColumns);
	}	
	
	/**
	 * Returns the index of the table row, delegated to the object model of the fixed table.
	 */
	public int indexForRow(int inRow) {
		return fixedTable.getObjectModel().indexForRow(inRow);
	}
	
	/**
	 * Returns whether editing is in progress
	 * @return true if editing, false if no editing occuring at the moment
	 */
	public boolean isEditing() {
		// Editing is reported if either table holds an active editor.
		if (!fixedTable.isEditing() && !scrollableTable.isEditing())
			return false;
		return true;
	}
	
	/** 
	 * Repaints the component tables 
	 */
	public void repaint() {
		fixedTable.repaint();
		scrollableTable.repaint();		
	}
	
	/** 
	 * Resets the viewport size for this table
	 */
	public void resetViewportSize() {
		// The row header does not follow the fixed table's width by itself. This must be called
		// after fixed columns change width or the fixed columns are clipped or padded.
		viewport.setPreferredSize(fixedTable.getPreferredSize());		
	}
	
	/** 
	 * Revalidates the component tables 
	 */
	public void revalidate() {
		fixedTable.revalidate();
		scrollableTable.revalidate();			
	}		
	
	/** 
	 * Sets the cell editor to be used for cells value instances of the class passed in 
	 */
	public void setDefaultEditor(Class columnClass, TableCellEditor editor) {
		// The same editor instance is registered on both tables, so a column class edits the same
		// way on either side.
		fixedTable.setDefaultEditor(columnClass, editor);
		scrollableTable.setDefaultEditor(columnClass, editor);
	}
	
	/** 
	 * Sets the row selection interval on both tables, based on the range of rows passed in 
	 */
	public void setRowSelectionInterval(int begin, int end) {
		// Setting the fixed table first makes the scrollable table follow through checkSelection;
		// the second call then finds both selections already equal.
		fixedTable.setRowSelectionInterval(begin, end);
		scrollableTable.setRowSelectionInterval(begin, end);		
	}		
	
	/**
	 * Sets up the table columns for this implementation
	 */
	protected void setUpColumns() {}			
	
	/**
	 * Sets up the table panels for this implementation
	 */
	protected void setUpPanels() {
		/* Choose resize mode to be used by tables  */
		fixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollableTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		
		
		/* By default, only allow single selection */				
		fixedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Both tables start in single selection to match the default selectionMode field.
		scrollableTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		/* Create extra border for the fixed column */
		fixedTable.setBorder(BorderFactory.createMatteBorder(0, 1, 0,  0,  Color.darkGray));//lines for the left
		
		/* Create scrollpane and scroll setups */
		scroll = new JScrollPane(scrollableTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		// Increments are in pixels: 20 per arrow step, 100 per page step.
		scroll.getHorizontalScrollBar().setUnitIncrement(20);
		scroll.getHorizontalScrollBar().setBlockIncrement(100);
		
		/* Create adjustment listener for the horizontal scrolling of the scrollable columns */
		columnAdjust = new ColumnAdjuster(scrollableTable, scroll.getHorizontalScrollBar()); 
		// columnAdjust is kept in a field so disableColumnAdjuster can later remove this exact
		// listener.
		scroll.getHorizontalScrollBar().addAdjustmentListener(columnAdjust);
		
		/* Create Viewport */
		viewport = new JViewport();
		// The fixed table is shown through its own viewport as the scroll pane's row header, which
		// is why it scrolls vertically but not horizontally.
		viewport.setView(fixedTable);		
		viewport.setPreferredSize( fixedTable.getPreferredSize() );				
		
		/* Border for between the top LHS column and header */
		JPanel forBorder1 = new JPanel();
		JPanel forBorder2 = new JPanel();
		forBorder1.setBorder( BorderFactory.createMatteBorder(2, 0, 0,  0, Color.gray) );
		forBorder2.setBorder( BorderFactory.createMatteBorder(0, 1, 0,  0,  Color.darkGray)  );		
					
		/* Set View port for corners */
		scroll.setRowHeaderView(viewport);				

		// The fixed table's header is placed in the upper-left corner so it sits above the row
		// header and stays in place during horizontal scrolling.
		scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixedTable.getTableHeader());
		scroll.setCorner(JScrollPane.LOWER_LEFT_CORNER, forBorder1);
		scroll.setCorner(JScrollPane.UPPER_RIGHT_CORNER, forBorder2);
		
		/*  Create an Edit Panel for this table */
		panel = new EditPanel ( this, scroll, null, 2) {
			
			/* Uses the panel dimension if set, otherwise the constant dimension */
	        public Dimension getPreferredSize() {
	        	// dimPanel is read on every call, so a Dimension set after construction still
	        	// takes effect. The fallback dimConst is one static instance shared by every
	        	// table.
	        	if (dimPanel == null)
	        		return dimConst;
	        	return dimPanel;        		
	        }
	        
	        /* Creates a panel that uses the constant (yet smaller) dimension for the minimum size */
	        public Dimension getMinimumSize() {
	        	return new Dimension(300, 150);
	        }
		};
		
		/* Add in the Add and Delete buttons to the panel */
		panel.addAddDeleteButtons();		
	}
	
	/**
	 * Sets the value object at the specified coordinate 
	 */
	public void setValueAt(Object value, int row, int column) {
		if (column < numFixedColumns) fixedTable.setValueAt(value, row, column);
		else scrollableTable.setValueAt(value, row, column - numFixedColumns);		
	}
	
	/**
	 * Sets the visibility of the component of this class 
	 */
	public void setVisible(boolean state) {
		getPanel().setVisible(state);
	}
	
	
	/**
	 * Stops the editing function of either of the component tables 
	 */
	public void stopEditing() {
		/* Stop editing on fixed table */
		if (fixedTable.isEditing())
			fixedTable.editingStopped( new ChangeEvent(fixedTable) );

		/* Stop editing on scrollable table */
		if (scrollableTable.isEditing())
			scrollableTable.editingStopped( new ChangeEvent(scrollableTable) );	
		
	}	
	
	/**
	 * Singles out a row to be scrolled.
	 */
	public void scrollToRow(int row) {
		scrollableTable.scrollRectToVisible( scrollableTable.getCellRect(row, 1, true));		
	}
	
	/**
	 * Removes the column adjuster from the horizontal scroll bar.
	 * @return always true
	 */
	public boolean disableColumnAdjuster() {		
		boolean result = false;
		// Once removed, horizontal scrolling no longer drives the column adjuster.
		scroll.getHorizontalScrollBar().removeAdjustmentListener(columnAdjust);
		result = true;		
		return result;
	}
	
	
	/**
	 * Returns the position of the horizontal scrollbar in the table
	 * @return an integer denoting the beginning of the column at the horizontal scrollbar position
	 */
	public int getScrollHorizontalPosition() {
		int pos = scroll.getHorizontalScrollBar().getValue();
		// The raw scrollbar value is converted to the start of the column at that pixel position.
		int newval = scrollableTable.getBeginningOfColumn(pos);
		return (newval);
	}
	
	/**
	 * Sets the horizontal position of the scroll bar, based on the position passed in as a parameter
	 * @param pos the new value of the horizontal scroll bar
	 */
	public void setScrollHorizontalPosition(int pos) {
		scroll.getHorizontalScrollBar().setValue(pos);
	}
	
	
	/**
	 * Sets the selection mode for the table to be multiple-selection; default is a single selection mode
	 */
	public void setMultipleSelections() {
		// This field must match the tables' selection mode, because checkSelection picks its
		// single or multiple path from it and not from the tables.
		selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
		fixedTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scrollableTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	
}
