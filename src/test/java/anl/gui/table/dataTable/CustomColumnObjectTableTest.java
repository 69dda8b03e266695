/*
 * Exercises CustomColumnObjectTable on a small ExternalDataTableModel, with a frozen Name column
 * in fixedTable and Age and City in scrollableTable, both parts sharing one model. Model serves
 * rows from a list of Object arrays whose fourth slot is a float that stands as the usage and
 * simulation-result value. Each test gets a fresh People table from the field initializer.
 * sortScrolled fetches the scrolled header's popup menu for a right click and clicks the named
 * sort item. The remaining tests cover hiding columns, saving and restoring table state, filtering
 * with a confirmed delete, restoring a selection, the renderers and the row-number column.
 */
package anl.gui.table.dataTable;

import static anl.gui.window.dialog.DialogDriver.answer;
import static org.junit.Assert.*;

import anl.gui.table.ColoredTableCellRenderer;
import anl.gui.table.ColumnHeaderRenderer;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import org.junit.Test;

/** CustomColumnObjectTable over an ExternalDataTableModel: Name frozen, Age and City scrolled. */
public class CustomColumnObjectTableTest {

    /**
     * Each row is Name, Age, City, usage; Model copies these row references into its own
     * ArrayList, so reordering that list leaves this array's order alone.
     */
    static Object[][] rows = {{"b", 2, "x", 0.5f}, {"a", 3, "y", 0.1f}, {"c", 1, "z", 0.9f}};

    static class Model extends ExternalDataTableModel implements SimResultModel {
        ArrayList list = new ArrayList(Arrays.asList(rows));

        Model(CustomColumnObjectTable t) { super(t, true); }
        /**
         * Only column 1, Age, reports Integer; every other column, City included, reports String.
         */
        public Class getColumnClass(int c) { return c == 1 ? Integer.class : String.class; }
        public ArrayList getDataList() { return list; }
        public void setDataList(ArrayList l) { list = l; }
        public Object getValue(int row, int col) { return ((Object[]) list.get(row))[col]; }
        public Object getCellObject(int row, int col) { return getValue(row, col); }
        /**
         * Ignores the column and returns the row's fourth element, so a usage sort orders rows by
         * 0.1 for "a", 0.5 for "b" and 0.9 for "c" whichever column is clicked.
         */
        public Object getUsage(int row, int col) { return ((Object[]) list.get(row))[3]; }
        public Float getSimResultValue(int row, int col) { return (Float) getUsage(row, col); }
        /**
         * Results are reported as available for every column, and the usage sort item is then used
         * here; DataTableTest expects that item disabled.
         */
        public boolean resultsAreAvailable(DataTable t, int col) { return true; }
    }

    static class People extends CustomColumnObjectTable {
        /**
         * Both parts get the model before any column is added, so they share one row order; the
         * per-part names become header values, and setIndexes runs last, after the columns exist
         * and visibility has been adjusted.
         */
        protected void setUpColumns() {
            Model m = new Model(this);
            fixedTable.setModel(m);
            scrollableTable.setModel(m);
            fixedTable.setColumnNames(new String[] {"Name"});
            scrollableTable.setColumnNames(new String[] {"Age", "City"});
            addFixedColumn(new TableColumn(0, 60));
            addScrollableColumn(new TableColumn(1, 60));
            addScrollableColumn(new TableColumn(2, 60));
            adjustColumnVisibility();
            m.setIndexes(new int[] {0, 1, 2}, false);
        }

        protected void setTableState() {
            // Saves state under the name "people", which every People instance uses.
            setTableState("people", this);
        }
    }

    People table = new People();

    Object[] row(int r) {
        return new Object[] {table.getValueAt(r, 0), table.getValueAt(r, 1), table.getValueAt(r, 2)};
    }

    void sortScrolled(int x, String how) {
        // A right-button click with the popup-trigger flag set; the menu is returned rather than
        // shown, and each item whose text equals how is fired with doClick.
        MouseEvent e = new MouseEvent(table.scrollableTable.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0,
            InputEvent.BUTTON3_DOWN_MASK, x, 5, 1, true, MouseEvent.BUTTON3);
        JPopupMenu pm = table.scrollableTable.getPopupMenu(e);
        for (Component c : pm.getComponents())
            if (c instanceof JMenuItem && how.equals(((JMenuItem) c).getText())) ((JMenuItem) c).doClick();
    }

    @Test
    public void frozenColumnFollowsSortsOfTheScrolledPart() {
        assertEquals(1, table.fixedTable.getColumnCount());
        assertEquals(2, table.scrollableTable.getColumnCount());
        assertEquals("Name", table.fixedTable.getColumnModel().getColumn(0).getHeaderValue());
        assertEquals("City", table.scrollableTable.getColumnModel().getColumn(1).getHeaderValue());
        assertArrayEquals(new Object[] {"b", 2, "x"}, row(0));
        // x = 5 is the scrolled part's first column, Age; an ascending value sort puts Age 1, row
        // "c", on top, and the frozen Name follows it.
        sortScrolled(5, SortPopupMenuHelper.SORTBYVALUE);
        assertArrayEquals(new Object[] {"c", 1, "z"}, row(0));
        // A second sort on the same column goes descending by usage: c 0.9, b 0.5, a 0.1, so "c"
        // stays first and "a" comes last.
        sortScrolled(5, SortPopupMenuHelper.SORTBYUSAGE); // same column again: descending
        assertArrayEquals(new Object[] {"c", 1, "z"}, row(0));
        assertArrayEquals(new Object[] {"a", 3, "y"}, row(2));
        // With 60-pixel columns, x = 65 falls in City; the left click selects that column together
        // with all three rows.
        table.scrollableTable.getTableHeader().dispatchEvent(new MouseEvent(table.scrollableTable.getTableHeader(),
            MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, 65, 5, 1, false, MouseEvent.BUTTON1));
        assertArrayEquals(new int[] {1}, table.scrollableTable.getSelectedColumns());
        assertEquals(3, table.scrollableTable.getSelectedRowCount());
    }

    @Test
    public void hiddenColumnComesBackAtTheEndAndEditabilityFollowsIt() {
        // Hides model column 1, Age; the test calls adjustColumnVisibility after each visibility
        // change before counting columns.
        table.hideColumns(new int[] {1});
        table.adjustColumnVisibility();
        assertEquals(1, table.scrollableTable.getColumnCount());
        table.showAllColumns();
        table.adjustColumnVisibility();
        // City now sits at scrolled index 0, so Age came back after it, at the end.
        assertEquals("City", table.scrollableTable.getColumnName(0));
        // Turns off editing for scrolled view column 0, City; combined column 1 maps to that
        // column and reports not editable, while combined column 2, now Age, stays editable.
        table.scrollableTable.setColumnEditable(0, false);
        assertFalse(table.isCellEditable(0, 1));
        assertTrue(table.isCellEditable(0, 2));
    }

    @Test
    public void restoredStateSortsAnotherTable() {
        sortScrolled(5, SortPopupMenuHelper.SORTBYVALUE);
        People other = new People();
        // Applies the first table's saved state to a fresh People; the Age sort carries over, so
        // row 0 reads c, 1, z.
        other.restoreTableState(table.getTableState(), false);
        assertArrayEquals(new Object[] {"c", 1, "z"}, new Object[] {other.getValueAt(0, 0), other.getValueAt(0, 1), other.getValueAt(0, 2)});
    }

    @Test
    public void confirmedDeleteOfAFilteredRowKeepsTheOthers() {
        ExternalDataTableModel m = table.fixedTable.getObjectModel();
        // Keeps only the rows whose City, model column 2, is "x" or "z", so "a" drops out and two
        // rows remain.
        m.applyFilterToColumn(false, 2, new ArrayList(Arrays.asList("x", "z")), table.scrollableTable);
        assertEquals(2, table.getRowCount());
        table.selectWholeRow(1, false, false);
        // Arranges for "Yes" to answer the "CONFIRM DELETE" dialog, so the delete runs without
        // waiting on a person.
        answer("CONFIRM DELETE", "Yes");
        // View row 1 of the filtered table is "c"; after it is deleted only "b" is left visible.
        table.doDeleteAction();
        assertEquals(1, table.getRowCount());
        assertArrayEquals(new Object[] {"b", 2, "x"}, row(0));
    }

    @Test
    public void restoredCellSelectionInTheScrolledPartLeavesMirroringOn() {
        // Selects scrolled column 1 in row 0 and then toggles row 2 in, saves that selection into
        // the table state and resets the table from it.
        table.scrollableTable.changeSelection(0, 1, false, false);
        table.scrollableTable.changeSelection(2, 1, true, false);
        table.getTableState().updateSelectionStatus(table);
        table.resetTableSelection();
        // Per the test name, a false ignoringChecking here means the two parts are mirroring
        // selections again.
        assertFalse(table.ignoringChecking());
        assertArrayEquals(new int[] {0, 2}, table.scrollableTable.getSelectedRows());
    }

    @Test
    public void renderersFormatDecimalsBoldDrillDownCellsAndStackHeaderLines() {
        TableColumn age = table.scrollableTable.getColumnModel().getColumn(0);
        // The expected labels show how the text breaks: "Total", "Available", then "Hours Per
        // Week".
        DataTable.createMultiLineHeader(age, "Total Available Hours Per Week", 10, 10);
        // Sorting Age afterwards must put a sort icon on the header's first label.
        sortScrolled(5, SortPopupMenuHelper.SORTBYVALUE);
        ColumnHeaderRenderer header = (ColumnHeaderRenderer) age.getHeaderRenderer();
        assertArrayEquals(new String[] {"Total", "Available", "Hours Per Week"}, header.getLabels());
        assertNotNull(header.getFirstLabel().getIcon());

        // The 2 matches the two decimal places in "1.00"; the integer 1 renders right-aligned.
        ColoredTableCellRenderer r = new ColoredTableCellRenderer(2);
        JLabel cell = (JLabel) r.getTableCellRendererComponent(table.scrollableTable, 1, false, false, 0, 0);
        assertEquals("1.00", cell.getText());
        assertEquals(SwingConstants.RIGHT, cell.getHorizontalAlignment());
        // The cell rendered for the scrolled part is bold, while the fixed-part cell below is not.
        assertTrue(cell.getFont().isBold());
        cell = (JLabel) r.getTableCellRendererComponent(table.fixedTable, "c", false, false, 0, 0);
        assertFalse(cell.getFont().isBold());
    }

    @Test
    public void showRowsAddsARowNumberColumn() {
        // showRows adds a "Row" column after Name in the fixed part; view row 2 shows 3, so
        // numbering starts at 1.
        table.fixedTable.showRows();
        assertEquals("Row", table.fixedTable.getColumnModel().getColumn(1).getHeaderValue());
        assertEquals(3, table.fixedTable.getValueAt(2, 1));
    }
}
