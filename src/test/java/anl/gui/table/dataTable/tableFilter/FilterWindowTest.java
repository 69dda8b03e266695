/*
 * Opens a FilterWindow on a TablePrivateFilter holding City values "x" and "z", presses the first
 * row of its filter table so Remove becomes enabled, and clicks Remove. The picked value must
 * leave both the filter and the window's table, and dispose releases the window at the end.
 */
package anl.gui.table.dataTable.tableFilter;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;

import org.junit.Test;

/** The "Remove Filters..." window: a picked value leaves the table's private filter. */
public class FilterWindowTest {

    @Test
    public void removeTakesThePickedValueOutOfTheFilter() {
        TablePrivateFilter ptf = new TablePrivateFilter();
        ptf.put("City", new ArrayList(Arrays.asList("x", "z")));
        FilterWindow w = new FilterWindow(null, "people Filter", false, ptf);
        JTable t = w.getFilterTable();
        // A left press near the table's top-left corner picks "x", the first listed value.
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 2, 1, false, MouseEvent.BUTTON1));
        assertTrue(w.getRemoveButton().isEnabled());
        w.getRemoveButton().doClick();
        assertEquals(Arrays.asList("z"), ptf.get("City"));
        assertEquals(1, t.getColumnCount());
        assertEquals("z", t.getValueAt(0, 0));
        w.dispose();
    }
}
