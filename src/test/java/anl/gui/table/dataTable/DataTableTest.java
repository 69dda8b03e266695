/*
 * Tests DataTable over its own default model using synthetic mouse events, the table's key
 * bindings and its popup menus. setUp builds a Name and Num table with rows c/3, a/1, b/2 in that
 * order, so any sort shows as a change of order. The helpers build mouse events, run Ctrl-key
 * actions straight from the input and action maps, read a column in view order, and find a menu
 * item by text, failing the test if none matches.
 */
package anl.gui.table.dataTable;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

import org.junit.Before;
import org.junit.Test;

import anl.gui.drilldown.GeneralPopupMenu;

/** DataTable over an InternalDataTableModel: mouse selection, sorting, keys and the popup menu. */
public class DataTableTest {

    DataTable table;

    static Vector row(Object... v) {
        return new Vector(Arrays.asList(v));
    }

    @Before
    public void setUp() {
        Vector cols = row("Name", "Num");
        // Rows start null and are filled through the model's setDataVector, which is given the
        // same column Vector.
        table = new DataTable(cols, null, true);
        table.getDefaultModel().setDataVector(row(row("c", 3), row("a", 1), row("b", 2)), cols);
    }

    MouseEvent mouse(Component c, int id, int x, int y, int button) {
        // Picks the modifier mask that matches the button, so the event reads as a press of that
        // button.
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        return new MouseEvent(c, id, 0, mask, x, y, 1, false, button);
    }

    void key(int code) {
        // Looks up the binding for Ctrl plus the key and runs its action directly, without focus
        // or key dispatch.
        Object name = table.getInputMap().get(KeyStroke.getKeyStroke(code, InputEvent.CTRL_MASK));
        table.getActionMap().get(name).actionPerformed(new ActionEvent(table, 0, null));
    }

    Object[] column(int c) {
        Object[] v = new Object[table.getRowCount()];
        for (int r = 0; r < v.length; r++) v[r] = table.getValueAt(r, c);
        return v;
    }

    JMenuItem item(JPopupMenu pm, String text) {
        for (Component c : pm.getComponents())
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
        // fail throws, so the null return after it is never reached.
        fail("no menu item " + text);
        return null;
    }

    @Test
    public void pressInColumnZeroSelectsTheWholeRow() {
        // One row height plus 2 pixels lands inside view row 1.
        int y = table.getRowHeight() + 2;
        table.dispatchEvent(mouse(table, MouseEvent.MOUSE_PRESSED, 5, y, MouseEvent.BUTTON1));
        table.dispatchEvent(mouse(table, MouseEvent.MOUSE_RELEASED, 5, y, MouseEvent.BUTTON1));
        assertArrayEquals(new int[] {1}, table.getSelectedRows());
        // A press in column 0 selects every column of the row, 0 and 1 both.
        assertArrayEquals(new int[] {0, 1}, table.getSelectedColumns());
    }

    @Test
    public void headerClickSelectsColumnAndPopupSortsByValue() {
        // The click at x = 25 is expected to select column 1, Num, together with all three rows.
        table.getTableHeader().dispatchEvent(mouse(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 25, 5, MouseEvent.BUTTON1));
        assertArrayEquals(new int[] {1}, table.getSelectedColumns());
        assertEquals(3, table.getSelectedRowCount());

        MouseEvent right = mouse(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 25, 5, MouseEvent.BUTTON3);
        JPopupMenu pm = table.getPopupMenu(right);
        // The usage sort item is expected disabled here, while CustomColumnObjectTableTest uses
        // it.
        assertFalse(item(pm, SortPopupMenuHelper.SORTBYUSAGE).isEnabled());
        item(pm, SortPopupMenuHelper.SORTBYVALUE).doClick();
        assertArrayEquals(new Object[] {1, 2, 3}, column(1));
        // The first call's menu is thrown away; the item comes from a freshly built menu, and a
        // second value sort on Num reverses the order to descending.
        table.getPopupMenu(right);
        item(table.getPopupMenu(right), SortPopupMenuHelper.SORTBYVALUE).doClick();
        assertArrayEquals(new Object[] {3, 2, 1}, column(1));
    }

    @Test
    public void keysSelectAllCopyAndPaste() throws Exception {
        // Ctrl+A selects all three rows and both columns.
        key(KeyEvent.VK_A);
        assertEquals(3, table.getSelectedRowCount());
        assertEquals(2, table.getSelectedColumnCount());

        table.setColumnSelectionInterval(1, 1);
        table.setRowSelectionInterval(0, 0);
        key(KeyEvent.VK_C);
        // Copy puts the selected cell's value followed by a newline on the system clipboard.
        assertEquals("3\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        table.setRowSelectionInterval(2, 2);
        key(KeyEvent.VK_V);
        // Paste writes into the selected cell without the trailing newline, and the value comes
        // back as the String "3", not the Integer 3.
        assertEquals("3", table.getValueAt(2, 1));
    }

    @Test
    public void selectedRowObjectsFollowTheSortedRows() {
        // Sorting by model column 1 puts "a", with Num 1, first; the selected row object is "a",
        // not "c" from model row 0.
        table.getDefaultModel().doValueSorting(1, table);
        table.setRowSelectionInterval(0, 0);
        assertEquals(Arrays.asList("a"), table.getSelectedRowObjects());
    }

    @Test
    public void filterOnUndefinedKeepsTheEmptyCells() {
        table.getDefaultModel().setDataVector(row(row(null, 3), row("a", 1)), row("Name", "Num"));
        // Filtering column 0 on "Undefined" keeps only the row whose Name is null, seen through
        // its Num of 3.
        table.getDefaultModel().applyFilterToColumn(false, 0, new ArrayList(Arrays.asList("Undefined")), table);
        assertArrayEquals(new Object[] {3}, column(1));
    }

    JPopupMenu popup(int x, int y, int modelColumn) {
        // Builds the menu for a right press at (x, y), then sets the model column by hand so the
        // filter items act on that column.
        JPopupMenu pm = table.getPopupMenu(mouse(table, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3));
        ((GeneralPopupMenu) pm).setCurrentModelColumn(modelColumn);
        return pm;
    }

    @Test
    public void popupFiltersColumnFromClipboardAndClears() {
        table.setUseFilter(true);
        table.setUseExport(true);
        // The clipboard holds "a" and "b", one per line; the column filter keeps just those names,
        // clearing restores all three rows, and the negated filter keeps only "c".
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("a\nb\n"), null);
        JPopupMenu pm = popup(5, 2, 0);
        for (String s : new String[] {"Export to Excel", "Export...", "Print Preview", "Print..."})
            assertTrue(item(pm, s).isEnabled());
        item(pm, GeneralMenuOptions.APPLYFILTERCOLUMN).doClick();
        assertArrayEquals(new Object[] {"a", "b"}, column(0));
        item(popup(5, 2, 0), GeneralMenuOptions.CLEARFILTER).doClick();
        assertEquals(3, table.getRowCount());
        item(popup(5, 2, 0), GeneralMenuOptions.APPLYNEGATEFILTERCOLUMN).doClick();
        assertArrayEquals(new Object[] {"c"}, column(0));
    }

    @Test
    public void sortedConstructorSortsAndListensToTheHeader() {
        Vector cols = row("Name", "Num");
        table = new DataTable(true, 1, false);
        table.setColumns(cols, null);
        table.getDefaultModel().setDataVector(row(row("c", 3), row("a", 1), row("b", 2)), cols);
        // The rows are expected in descending Num order as soon as the data is set, with no header
        // click.
        assertArrayEquals(new Object[] {3, 2, 1}, column(1));
        table.getTableHeader().dispatchEvent(mouse(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 5, 5, MouseEvent.BUTTON1));
        assertArrayEquals(new int[] {0}, table.getSelectedColumns());
    }

    @Test
    public void firstVisibleColumnSkipsAPartlyShownColumn() {
        Vector cols = row("A", "B", "C", "D");
        table = new DataTable(cols, null);
        table.getDefaultModel().setDataVector(row(row(1, 2, 3, 4), row(5, 6, 7, 8)), cols);
        // With auto resize off, the columns keep their own widths instead of being squeezed into
        // the 80-pixel table; the view is then scrolled 45 pixels so the leftmost column is only
        // partly shown.
        table.setAutoResizeMode(DataTable.AUTO_RESIZE_OFF);
        JViewport viewport = new JViewport();
        viewport.setView(table);
        table.setSize(80, 40);
        viewport.setViewPosition(new Point(45, 0));
        assertEquals(3, table.getFirstVisibleColumn());
    }
}
