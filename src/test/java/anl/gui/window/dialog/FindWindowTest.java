/*
 * Tests FindWindow on a small four-row table, of which two columns are fixed and one scrolls. Each
 * test builds the table and window on the event thread and clears leftover search state. The find
 * helper sets the text, match rule and column, then presses a button. Messages are checked for
 * Find Next and Find Previous under each rule, with and without wrapping, and Find All is checked
 * for its list and for how it grows the window.
 */
package anl.gui.window.dialog;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import anl.gui.table.dataTable.CustomColumnObjectTable;
import anl.gui.table.dataTable.ExternalDataTableModel;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.table.TableColumn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FindWindowTest {

	JFrame frame = new JFrame("Table");
	CustomColumnObjectTable table;
	FindWindow w;

	/**
	 * The rows hold a number, a name and a city; "Boston" and "Bostonia" both begin with "bos".
	 */
	static final Object[][] ROWS = {
		{1, "Ann", "Boston"}, {2, "Bob", "Austin"}, {3, "Anna", "Boise"}, {4, "Dan", "Bostonia"}};

	/** A table of ROWS: No. and Name fixed, City scrollable. */
	static class People extends CustomColumnObjectTable {
		/**
		 * A single model backs both the fixed and the scrollable table; columns 0 and 1 go to the
		 * fixed part and column 2 to the scrollable part.
		 */
		protected void setUpColumns() {
			ExternalDataTableModel model = new ExternalDataTableModel(this) {
				{ indexes = new int[] {0, 1, 2, 3}; }
				public Class getColumnClass(int c) { return Object.class; }
				public ArrayList getDataList() { return new ArrayList<Object>(Arrays.asList(ROWS)); }
				public void setDataList(ArrayList list) { }
				public Object getValue(int r, int c) { return ROWS[r][c]; }
				public Object getCellObject(int r, int c) { return ROWS[r][c]; }
			};
			fixedTable.setModel(model);
			scrollableTable.setModel(model);
			fixedTable.setColumnNames(new String[] {"No.", "Name"});
			scrollableTable.setColumnNames(new String[] {"City"});
			addFixedColumn(new TableColumn(0));
			addFixedColumn(new TableColumn(1));
			addScrollableColumn(new TableColumn(2));
			adjustColumnVisibility();
		}
		protected void setTableState() { setTableState("People", this); }
	}

	@Before
	public void setUp() throws Exception {
		// The table and window are built on the event thread. showWindow keeps the window in the
		// static currentWindow field, and the static lastFindText is reset so no earlier test's
		// search carries over.
		edt(new Runnable() { public void run() {
			table = new People();
			frame.getContentPane().add(table.getPanel());
			frame.pack();
			frame.setVisible(true);
			FindWindow.showWindow(frame, "People", table);
			w = FindWindow.currentWindow;
			FindWindow.lastFindText = null;
			w.findBox.setSelected(false);
		} });
	}

	@After
	public void tearDown() {
		// The static window is closed so the next test's showWindow starts fresh.
		FindWindow.closeWidow();
		frame.dispose();
	}

	/**
	 * rule is one of FindWindow's match constants and column is an index into the column choice;
	 * here 0 searches names and 1 cities.
	 */
	void find(final String text, final int rule, final int column, String button) throws Exception {
		edt(new Runnable() { public void run() {
			w.findText.setText(text);
			w.containsBox.setSelectedIndex(rule);
			w.columnChoice.setSelectedIndex(column);
		} });
		click(w, button);
	}

	@Test
	public void findsByRuleAndWraps() throws Exception {
		assertEquals("Find in People", w.getTitle());
		// The first click turns wrapping off: after row 4, Find Next reports no match until the
		// second click turns it back on.
		click(w.wrapBox.getParent(), "Wrap");
		// a new search starts below the top visible row
		find("bos", FindWindow.BEGINS, 1, "Find Next");
		assertEquals("Match found at row 4.", w.messageText.getText());
		click(w, "Find Next");
		assertEquals("No match found.", w.messageText.getText());
		click(w.wrapBox.getParent(), "Wrap");
		click(w, "Find Next");
		assertEquals("Match found at row 1.", w.messageText.getText());
		// EXACT ignores case here, since "ANNA" matches "Anna" in row 3.
		find("ANNA", FindWindow.EXACT, 0, "Find Next");
		assertEquals("Match found at row 3.", w.messageText.getText());
		// From row 3, Find Previous with ENDS "tin" finds "Austin" in row 2.
		find("tin", FindWindow.ENDS, 1, "Find Previous");
		assertEquals("Match found at row 2.", w.messageText.getText());
		find("nn", FindWindow.CONTAINS, 0, "Find Previous");
		assertEquals("Match found at row 3.", w.messageText.getText());
	}

	@Test
	public void findAllListsEveryMatchOnce() throws Exception {
		// The window system may still adjust the new dialog's size: wait until it holds still.
		int height;
		// Samples the height, sleeps, flushes the event queue and repeats until two samples agree.
		do {
			height = w.getHeight();
			Thread.sleep(300);
			edt(new Runnable() { public void run() { } });
		} while (height != w.getHeight());
		// CONTAINS "an" matches Ann, Anna and Dan, and each list entry reads table; column; row;
		// value.
		find("an", FindWindow.CONTAINS, 0, "Find All");
		JList list = all(w, JList.class).get(0);
		assertEquals(3, list.getModel().getSize());
		assertEquals("People; Name; 1; Ann", list.getModel().getElementAt(0));
		assertEquals(height + 350, w.getHeight());
		click(w, "Find All");
		// A second Find All leaves the height where it is, so the window grows by 350 only once.
		assertEquals(height + 350, w.getHeight());
	}
}
