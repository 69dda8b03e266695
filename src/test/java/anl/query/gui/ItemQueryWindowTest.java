/*
 * Drives ItemQueryWindow with its preset detail panel and with a list panel. Each test builds the
 * window on the event thread, sets the operator and value as a user would, then presses OK. It
 * checks the expression the window returns, its SQL form and the objects it matches. The summary
 * maps each key to a database column, so the SQL strings read "A_COL".
 */
package anl.query.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import anl.query.DefaultQuerySummary;
import anl.query.Query;
import anl.query.QueryMapEntry;
import anl.query.SimpleExampleQueryObject;
import anl.query.predicate.PredicateExpression;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.Test;

public class ItemQueryWindowTest extends Gui {

    /** Sample objects whose keys map to database columns KEY_COL. */
    static DefaultQuerySummary columns() {
        // Three objects with A set to 5, 7 and 9; their keyDBField appends "_COL" to every key.
        DefaultQuerySummary qs = new DefaultQuerySummary();
        for (int a : new int[] {5, 7, 9})
            qs.addObject(new SimpleExampleQueryObject(new String[] {"A"}, new Object[] {a}, (short) 1, 0f, 1, true) {
                public String keyDBField(String key) {
                    return key + "_COL";
                }
            });
        return qs;
    }

    static PredicateExpression ok(ItemQueryWindow win) throws Exception {
        // A visible modal window blocks its caller, so clickOpening shows it later on the event
        // thread and waits until it appears.
        clickOpening(() -> win.setVisible(true), ItemQueryWindow.class);
        press(win, "OK");
        // The expression is read on the event thread once OK has closed the window.
        return edt(win::getExpression);
    }

    @Test
    public void presetDetailPanelGivesTheKeysSql() throws Exception {
        DefaultQuerySummary qs = columns();
        ItemQueryWindow win = edt(() -> {
            ItemQueryWindow w = new ItemQueryWindow(null, "Item");
            w.setDesc("A value");
            w.setReturnType(Integer.class);
            w.setQuerySummarys("A", qs);
            return w;
        });
        DetailItemQueryPanel panel = (DetailItemQueryPanel) win.getItemQueryPanel();
        edt(() -> {
            ((JComboBox) call(panel, "getOperComboBox")).setSelectedItem(">=");
            return null;
        });
        // type fires a key release after setting the text, so the panel takes in the value just as
        // it does when a user types.
        type(call(panel, "getIntTextField"), "7");
        PredicateExpression e = ok(win);
        assertEquals("A_COL >= 7", e.toSQLString());
        // A >= 7 matches the objects holding 7 and 9.
        assertEquals(2, Query.evaluate(qs, e).length);
    }

    @Test
    public void listPanelExcludesEverySelectedValue() throws Exception {
        DefaultQuerySummary qs = columns();
        ListItemQueryPanel list = edt(ListItemQueryPanel::new);
        ItemQueryWindow win = edt(() -> {
            ItemQueryWindow w = new ItemQueryWindow(null, "Values", true, list);
            list.setValueList(new ArrayList(Arrays.asList(new QueryMapEntry("five", 5), new QueryMapEntry("seven", 7),
                new QueryMapEntry("nine", 9))));
            list.setSelOper("!=");
            w.setQuerySummarys("A", qs);
            return w;
        });
        edt(() -> {
            JList values = call(list, "getValueList");
            // The list shows 5, 9, 7 rather than the order of insertion, so indexes 0 and 2 select
            // 5 and 7.
            assertEquals("[5, 9, 7]", Arrays.toString(listed(values)));
            values.setSelectedIndices(new int[] {0, 2});
            return null;
        });
        PredicateExpression e = ok(win);
        assertEquals("(A!=5&&A!=7)", e.toString());
        assertEquals("( (A_COL != 5) AND (A_COL != 7) )", e.toSQLString());
        // Both excluded values are joined by AND, which leaves only the third object, with A = 9.
        assertArrayEquals(new Object[] {qs.objectsForQuery().get(2)}, Query.evaluate(qs, e));
    }

    static Object[] listed(JList l) {
        Object[] o = new Object[l.getModel().getSize()];
        for (int i = 0; i < o.length; i++)
            o[i] = l.getModel().getElementAt(i);
        return o;
    }
}
