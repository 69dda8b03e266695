/*
 * Checks three things: how OutputTable copies a source table into a standalone snapshot, how
 * OutputString turns bracket markup into HTML, strips it and measures text, and how OutputTextBox
 * reports Cancel or OK. Table contents are checked cell by cell against the source, and text sizes
 * are compared with one another rather than against fixed widths, apart from line heights.
 */
package anl.output;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.FutureTask;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import anl.gui.table.ColoredTableCellRenderer;
import anl.gui.table.dataTable.CustomColumnObjectTable;
import anl.gui.table.dataTable.DataTable;

/** OutputTable snapshots, OutputString markup and the OutputTextBox dialog. */
public class OutputTableTest {

	/**
	 * DataTable's constructor takes Vectors, so this wraps the varargs in a new mutable Vector.
	 */
	static Vector<Object> v(Object... o) {
		return new Vector<>(Arrays.asList(o));
	}

	@Test
	public void snapshotOfACustomColumnTableJoinsFixedAndScrollableColumns() {
		CustomColumnObjectTable cc = new CustomColumnObjectTable(1) {
			protected DataTable getFixedDataTable() {
				return new DataTable(v("Name"), v("a", "b"));
			}

			protected DataTable getScrollableDataTable() {
				// Each data value fills every column of its row.
				return new DataTable(v("X", "Y"), v("x1", "x2"));
			}
		};
		// The fixed column comes first, followed by the two scrollable ones: 1 + 2 = 3 columns.
		OutputTable t = new OutputTable(cc);
		assertEquals(3, t.getColumnCount());
		assertEquals(2, t.getRowCount());
		// Row 1 reads "b", "x2", "x2" across its three columns, so columns 0 and 2 come from
		// different source tables.
		assertEquals("b", t.getValueAt(1, 0));
		assertEquals("x2", t.getValueAt(1, 2));
		assertEquals("x1", t.getValueAt(0, 1));
		assertEquals("Y", t.getModel().getColumnName(2));
	}

	@Test
	public void snapshotOfARowRangeRendersLikeItsSource() throws Exception {
		JTable source = new JTable(new Object[][] { { "p", 1 }, { "q", 2 }, { "r", 3 } }, new Object[] { "A", "B" });
		source.getColumnModel().getColumn(1).setCellRenderer(new ColoredTableCellRenderer());
		// Rows 1 to 2 of the source are copied inclusively, giving "q" and "r"; cell (1, 1) is
		// then r's value, 3.
		OutputTable t = new OutputTable(source, 1, 2);
		assertEquals(2, t.getRowCount());
		assertEquals("q", t.getValueAt(0, 0));
		assertEquals(3, t.getValueAt(1, 1));
		assertEquals("B", t.getModel().getColumnName(1));
		// The snapshot is not sorted, and its cells have no drill-down object to show in bold.
		SwingUtilities.invokeAndWait(() -> {
			// Rendering is checked on the event thread, through the renderer copied from the
			// source column.
			Component c = t.prepareRenderer(t.getCellRenderer(1, 1), 1, 1);
			assertEquals(Font.PLAIN, c.getFont().getStyle());
		});
	}

	@Test
	public void markupIsTurnedIntoHtmlStrippedAndMeasured() {
		assertEquals("<B>Big</B><BR>top", OutputString.cleanText("[BOLD]Big[/BOLD][NEWLINE]top", false));
		assertEquals("<A HREF=\"p.html\">x</A>", OutputString.cleanText("[HREF:p.html]x[/HREF]", false));
		// With false, a font tag is dropped entirely rather than turned into HTML.
		assertEquals("a", OutputString.cleanText("[FONT-ARIAL-BOLD-10]a", false));
		String full = OutputString.cleanText("[FONT-ARIAL-BOLD-10]a[DEFAULT_FONT]", true, true);
		// With the three-argument form, the 10-point Arial bold tag becomes a FONT element of SIZE
		// "2" around a bold run.
		assertTrue(full, full.contains("<FONT FACE=\"ARIAL\" SIZE=\"2\"><B>a</B></FONT>"));
		// The escaped two-character sequence backslash-n becomes a line break, just like
		// [NEWLINE].
		assertEquals("a<BR>b", OutputString.cleanText("a\\nb", false));

		assertEquals("Big top", OutputString.stripBWTTags("[BOLD]Big[/BOLD] top"));
		assertEquals("cell", OutputString.stripHTMLTags("<b>cell</b>"));
		// Both a real newline and the escaped one become the separator, and the markup is removed.
		assertEquals("a|b|c", OutputString.newStringToText("[BOLD]a\nb\\nc", "|"));
		assertEquals(10, OutputString.findFontSize("[FONT-ARIAL-BOLD-10]"));

		// At size 11 each line is 12 pixels high, so adding <BR> doubles the height to 24. The
		// width stays that of the widest line, and tags add no width.
		Dimension one = OutputString.sizeText("ab", 11);
		Dimension two = OutputString.sizeText("ab<BR>a", 11);
		assertEquals(12, one.height);
		assertEquals(24, two.height);
		assertEquals(one.width, two.width);
		assertEquals(one, OutputString.sizeText("<B>ab</B>", 11));
		// a typographic quote and the euro sign take their Windows-1252 widths, as in "\u0092" and "\u0080"
		assertEquals(OutputString.sizeText("it\u0092s \u0080"), OutputString.sizeText("it\u2019s \u20ac"));
	}

	@Test
	public void textBoxReportsCancel() throws Exception {
		FutureTask<Void> driver = answer("Note", "Cancel");
		OutputTextBox box = new OutputTextBox(null, "Note", "Single line");
		result(driver);
		assertTrue(box.isCancelled());

		driver = answer("Help", "OK");
		box = new OutputTextBox(null, "Help", "first\nsecond");
		result(driver);
		// The empty task flushes the events queued before it, so the dialog has closed before
		// isShowing is read.
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse(box.isCancelled());
		assertFalse(box.isShowing());
	}
}
