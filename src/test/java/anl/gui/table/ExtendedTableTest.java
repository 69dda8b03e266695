/*
 * Drives ExtendedTable, EditTable and DataTable through real Swing calls and checks the values
 * they show. The two static helpers are shared with FixedTablesTest. clickHeader sends a synthetic
 * left click to a table's header. column reads one view column top to bottom, so each assertion
 * sees rows in their displayed, sorted order rather than model order.
 */
package anl.gui.table;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import anl.gui.table.dataTable.DataTable;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/** ExtendedTable and its ExtendedTableModel: header sort, and rows added and deleted while sorted. */
public class ExtendedTableTest {

    /**
     * Dispatches one MOUSE_CLICKED with click count 1 at (x, 5) on the header, so x alone picks
     * the column; x = 5 lands in the first column.
     */
    static void clickHeader(JTable t, int x) {
        JTableHeader h = t.getTableHeader();
        h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, x, 5, 1, false, MouseEvent.BUTTON1));
    }

    static Object[] column(JTable t, int c) {
        Object[] v = new Object[t.getRowCount()];
        // Reads through the table's getValueAt, so the result follows the sorted view order.
        for (int r = 0; r < v.length; r++) v[r] = t.getValueAt(r, c);
        return v;
    }

    @Test
    public void editTableSortsByHeaderAndAddsAndDeletesRows() {
        EditTable t = new EditTable(new Vector(Arrays.asList("Name")), new Vector(Arrays.asList("b", "c", "a")), true);
        // The first click sorts ascending and the second click on the same column reverses it.
        clickHeader(t, 5);
        assertArrayEquals(new Object[] {"a", "b", "c"}, column(t, 0));
        clickHeader(t, 5);
        assertArrayEquals(new Object[] {"c", "b", "a"}, column(t, 0));

        t.addRowSelectionInterval(0, 0);
        // With view row 0 selected in the descending view, the new row, holding a single space,
        // appears above "c".
        t.doAddAction();
        assertArrayEquals(new Object[] {" ", "c", "b", "a"}, column(t, 0));
        t.clearSelection();
        t.addRowSelectionInterval(1, 1);
        // Deletes view row 1, which holds "c" after the add, leaving " ", "b", "a".
        t.doDeleteAction();
        assertEquals(3, t.getRowCount());
        assertEquals(Arrays.asList(" ", "b", "a"), Arrays.asList(column(t, 0)));
    }

    @Test
    public void aRowOfValuesFillsItsColumnsAndAValueFillsItsRow() {
        Vector names = new Vector(Arrays.asList("Name", "Kind"));
        // The second entry is a bare String rather than a Vector, and the assertions expect it
        // copied into every column of its row.
        Vector rows = new Vector(Arrays.asList(new Vector(Arrays.asList("a", "x")), "b"));
        for (JTable t : new JTable[] {new ExtendedTable(names, rows), new DataTable(names, rows)}) {
            assertArrayEquals(new Object[] {"a", "b"}, column(t, 0));
            assertArrayEquals(new Object[] {"x", "b"}, column(t, 1));
        }
    }

    @Test
    public void addWithNoRowSelectedAndATableOnAFilledModel() {
        EditTable t = new EditTable(new Vector(Arrays.asList("Name")), new Vector(Arrays.asList("b")), false);
        t.doAddAction();                                  // nothing selected: the row goes on top
        assertArrayEquals(new Object[] {" ", "b"}, column(t, 0));
        ExtendedTable filled = new ExtendedTable(new javax.swing.table.DefaultTableModel(new Object[] {"A", "B"}, 2));
        assertEquals(2, filled.getColumnCount());
    }
}
