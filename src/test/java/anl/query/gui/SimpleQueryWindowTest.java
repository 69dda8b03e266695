/*
 * Checks SimpleQueryWindow and SimpleQueryPanel, where each query key gets one SimpleQueryItem row
 * with an enable box, an operator and value fields. The helper row looks up a row in the panel's
 * items map by field name and fills it in, and rows counts the row components of the item panel.
 * The tests cover how many rows several summaries yield and what OK and Cancel return. They also
 * check that is-undefined tests cannot query the database, that enumerated values list in numeric
 * order, and what the panel's own main shows.
 */
package anl.query.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import anl.query.DefaultQuerySummary;
import anl.query.Query;
import anl.query.QueryObjectSummary;
import anl.query.SimpleExampleQueryObject;
import anl.query.predicate.PredicateExpression;

import java.awt.Component;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;

public class SimpleQueryWindowTest extends Gui {

    /** Enables the key's row and fills in operator and integer value. */
    static void row(SimpleQueryPanel panel, String key, String oper, String value) throws Exception {
        // The items map is keyed by query key name, so key must be a key the panel shows.
        SimpleQueryItem item = (SimpleQueryItem) ((Map) field(panel, "items")).get(key);
        edt(() -> {
            ((JCheckBox) call(item, "getEnableCheckBox")).doClick();
            ((JComboBox) call(item, "getOperComboBox")).setSelectedItem(oper);
            return null;
        });
        // A null value skips typing, for operators such as is undefined or for rows whose value
        // comes from a combo box.
        if (value != null)
            type(call(item, "getIntTextField"), value);
    }

    /**
     * Only SimpleQueryItem components count, so any other component in the item panel does not add
     * to the total.
     */
    static int rows(SimpleQueryPanel panel) throws Exception {
        int n = 0;
        for (Component c : ((JPanel) call(panel, "getItemPanel")).getComponents())
            if (c instanceof SimpleQueryItem)
                n++;
        return n;
    }

    @Test
    public void okGivesTheEnabledRowsOneRowAKey() throws Exception {
        DefaultQuerySummary qs = sample(), more = new DefaultQuerySummary();
        // The second summary's object has only key A, yet the window shows five rows: one per key,
        // not one per summary.
        more.addObject(new SimpleExampleQueryObject(new String[] {"A"}, new Object[] {8}, (short) 1, 0f, 1, true));
        SimpleQueryWindow win = edt(() -> new SimpleQueryWindow(null, "Query", null, new QueryObjectSummary[] {qs, more}));
        assertEquals(5, rows(win.queryPanel));
        // The no-argument constructor still puts exactly one SimpleQueryPanel in the content pane.
        SimpleQueryWindow empty = edt(SimpleQueryWindow::new);
        assertEquals(1, java.util.Arrays.stream(empty.getContentPane().getComponents()).filter(c -> c instanceof SimpleQueryPanel).count());
        row(win.queryPanel, "A", ">=", "7");
        clickOpening(() -> win.setVisible(true), SimpleQueryWindow.class);
        press(win, "Cancel");
        assertNull(edt(win::getExpression));
        clickOpening(() -> win.setVisible(true), SimpleQueryWindow.class);
        press(win, "OK");
        PredicateExpression e = edt(win::getExpression);
        assertEquals("A>=7", e.toString());
        // Over both summaries, A>=7 matches three objects, and the added object with A=8 is among
        // them.
        assertEquals(3, Query.evaluate(new QueryObjectSummary[] {qs, more}, e).length);
    }

    @Test
    public void undefinedTestsNeverQueryTheDatabase() throws Exception {
        DefaultQuerySummary qs = new DefaultQuerySummary();
        qs.addObject(new SimpleExampleQueryObject(new String[] {"name"}, new Object[] {"x"}, (short) 1, 0f, 1, true));
        SimpleQueryWindow win = edt(() -> new SimpleQueryWindow(null, "Query", new String[] {"name"}, new QueryObjectSummary[] {qs}));
        // name gets is undefined and no value; with the query-DB box turned on, the expression
        // must still report canQueryDB false.
        row(win.queryPanel, "name", "is undefined", null);
        PredicateExpression e = edt(() -> {
            ((JCheckBox) call(win.queryPanel, "getQueryDBCheckBox")).setSelected(true);
            return win.queryPanel.getExpression();
        });
        assertFalse(e.canQueryDB());
    }

    /** Offers field1's values as 10, 2 and 1, with no labels. */
    public static class TenTwoOne extends SimpleExampleQueryObject {
        /**
         * Keys are Integer values autoboxed from int, and every label is an empty string. A
         * Hashtable keeps no order, so the panel must sort the values; a text sort would give 1 10
         * 2 instead of the expected 1 2 10.
         */
        public Hashtable keyEnumeratedValues(String key) {
            if (!key.equals("field1"))
                return super.keyEnumeratedValues(key);
            Hashtable t = new Hashtable();
            for (int v : new int[] {10, 2, 1})
                t.put(v, "");
            return t;
        }
    }

    @Test
    public void enumeratedValuesListInTheirNumericOrder() throws Exception {
        DefaultQuerySummary qs = new DefaultQuerySummary();
        qs.addObject(new TenTwoOne());
        SimpleQueryWindow win = edt(() -> new SimpleQueryWindow(null, "Query", null, new QueryObjectSummary[] {qs}));
        String shown = edt(() -> {
            JComboBox values = call(((Map) field(win.queryPanel, "items")).get("field1"), "getValueComboBox");
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < values.getItemCount(); i++)
                b.append(values.getItemAt(i)).append(' ');
            return b.toString();
        });
        assertEquals("1 2 10 ", shown);
    }

    @Test
    public void panelMainRunsInItsFrame() throws Exception {
        // main builds its frame. The frame is then found among the open windows by its
        // SimpleQueryPanel content pane, and if several match, the last one found is used.
        edt(() -> {
            SimpleQueryPanel.main(new String[0]);
            return null;
        });
        SimpleQueryPanel p = edt(() -> {
            SimpleQueryPanel panel = null;
            for (Window w : Window.getWindows())
                if (w instanceof JFrame && ((JFrame) w).getContentPane() instanceof SimpleQueryPanel)
                    panel = (SimpleQueryPanel) ((JFrame) w).getContentPane();
            return panel;
        });
        // field1 is enabled with =, and index 0 of its value combo, which is 1, gives field1=1
        // once update has run.
        row(p, "field1", "=", null);
        PredicateExpression e = edt(() -> {
            ((JComboBox) call(((Map) field(p, "items")).get("field1"), "getValueComboBox")).setSelectedIndex(0);
            p.update();
            return p.getExpression();
        });
        assertEquals("field1=1", e.toString());
    }
}
