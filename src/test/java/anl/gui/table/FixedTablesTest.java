/*
 * Checks that FixedColumnTable and FixedColumnObjectTable present a fixed part and a scrolled part
 * as one table. getValueAt, setValueAt, addRow, deleteRow and getRowCount take combined column
 * indices, and a header click on either part reorders the rows of both. PeopleTable builds a
 * single ObjectTableModel over Vector rows and gives it to both fixedTable and scrollableTable, so
 * one row order serves both parts.
 */
package anl.gui.table;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.TableColumn;

import org.junit.Test;

/** FixedColumnTable and FixedColumnObjectTable: a fixed part and a scrolled part kept in step. */
public class FixedTablesTest {

    /**
     * Varargs shorthand for a Vector, used both for column-name lists and for row data.
     */
    static Vector v(Object... o) {
        return new Vector(Arrays.asList(o));
    }

    @Test
    public void fixedColumnTableSortsBothPartsAndAddsAndDeletesRows() {
        FixedColumnTable t = new FixedColumnTable(v("Name", "Age", "City"),
            v(v("b", 2, "x"), v("a", 1, "y"), v("c", 3, "z")), 1);
        // Sorts by Name through the fixed part's header; reading all three combined columns shows
        // that the scrolled Age and City cells moved with it.
        ExtendedTableTest.clickHeader(t.fixedTable, 5);
        assertEquals(Arrays.asList("a", 1, "y"), Arrays.asList(t.getValueAt(0, 0), t.getValueAt(0, 1), t.getValueAt(0, 2)));
        // Inserts at view row 1, right after "a".
        t.addRow(1, v("d", 4, "w"));
        assertEquals(Arrays.asList("d", 4, "w"), Arrays.asList(t.getValueAt(1, 0), t.getValueAt(1, 1), t.getValueAt(1, 2)));
        // Removes "a", so "d" moves to row 0 and "b" to row 1; the scrolled cells "w" and "x"
        // confirm that both parts dropped the same row.
        t.deleteRow(0);
        assertEquals(3, t.getRowCount());
        assertEquals("w", t.getValueAt(0, 2));
        assertEquals("b", t.getValueAt(1, 0));
        assertEquals("x", t.getValueAt(1, 2));
    }

    @Test
    public void deletingTheOnlyRowThenSortingTheEmptyTable() {
        FixedColumnTable t = new FixedColumnTable(v("Name", "Age"), v(v("a", 1)), 1);
        // After the only row is gone, the sort click runs on an empty model and must leave zero
        // rows without failing.
        t.deleteRow(0);
        ExtendedTableTest.clickHeader(t.fixedTable, 5);
        assertEquals(0, t.getRowCount());
    }

    /** One object model behind both parts: column 0 fixed, columns 1 and 2 scrolled. */
    static class PeopleTable extends FixedColumnObjectTable {
        protected void setUpColumns() {
            fixedTable.columns = v("Name", "Age", "City");
            fixedTable.setObjects(new ArrayList(Arrays.asList(v("b", 2, "x"), v("a", 1, "y"))));
            // Both accessors index the row Vector by model column: 0 is Name, 1 is Age, 2 is City.
            ObjectTableModel m = new ObjectTableModel(this, true) {
                public Object getValue(int row, int column) {
                    return ((Vector) getObject(row)).get(column);
                }

                public void setValue(Object value, int row, int column) {
                    ((Vector) getObject(row)).set(column, value);
                }
            };
            // Runs once the object list is in place; sortsAColumnWhoseFirstCellIsEmpty calls it
            // again after appending a row to that list.
            m.reallocateIndices();
            // Automatic column creation is off in both parts, so each part shows only the
            // TableColumns added below: model column 0 in the fixed part, and 1 and 2 in the
            // scrolled part.
            fixedTable.setAutoCreateColumnsFromModel(false);
            scrollableTable.setAutoCreateColumnsFromModel(false);
            fixedTable.setModel(m);
            scrollableTable.setModel(m);
            fixedTable.addColumn(new TableColumn(0));
            scrollableTable.addColumn(new TableColumn(1));
            scrollableTable.addColumn(new TableColumn(2));
        }
    }

    @Test
    public void fixedColumnObjectTableAddressesScrolledColumnsAfterTheFixedOnes() {
        PeopleTable t = new PeopleTable();
        // Combined index 2 is the scrolled part's second column, City, whose class is String.
        assertEquals("City", t.getColumnName(2));
        assertEquals(String.class, t.getColumnClass(2));
        assertEquals("x", t.getValueAt(0, 2));
        // x = 5 clicks the scrolled part's first column, Age, so rows sort by 1 then 2 and the
        // fixed Name column follows them.
        ExtendedTableTest.clickHeader(t.scrollableTable, 5);
        assertEquals(Arrays.asList("a", 1, "y"), Arrays.asList(t.getValueAt(0, 0), t.getValueAt(0, 1), t.getValueAt(0, 2)));
        t.setValueAt("q", 0, 2);
        assertEquals("q", t.getValueAt(0, 2));
    }

    @Test
    public void sortsAColumnWhoseFirstCellIsEmpty() {
        PeopleTable t = new PeopleTable();
        t.fixedTable.getObjects().add(v("c", 3, "z"));
        ((ObjectTableModel) t.fixedTable.getModel()).reallocateIndices();
        // Empties City in row "b"; x = 80 falls past the first 75-pixel default column into City,
        // and the null cell is expected first, ahead of "y" and "z".
        t.setValueAt(null, 0, 2);
        ExtendedTableTest.clickHeader(t.scrollableTable, 80);
        assertEquals(Arrays.asList(null, "y", "z"), Arrays.asList(t.getValueAt(0, 2), t.getValueAt(1, 2), t.getValueAt(2, 2)));
    }
}
