/*
 * Tests building a conditional in QueryAssignmentWindow: a premise is set in a nested QueryWindow,
 * then a key and a value are picked to assign. Evaluating the conditional both returns the
 * matching objects and writes the value into them. A second test uses the premise window's field
 * picker to compare one key with another key.
 */
package anl.query.gui;

import static anl.gui.window.dialog.DialogDriver.button;
import static anl.gui.window.dialog.DialogDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anl.query.DefaultQuerySummary;
import anl.query.Query;
import anl.query.QueryObjectSummary;
import anl.query.predicate.ConditionalStatement;
import anl.query.predicate.PredicateExpression;


import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Test;

public class QueryAssignmentWindowTest extends Gui {

    @Test
    public void premiseAndValueGiveAConditionalThatAssigns() throws Exception {
        DefaultQuerySummary qs = sample();
        QueryAssignmentWindow win = edt(() -> new QueryAssignmentWindow(null, "Assign", new QueryObjectSummary[] {qs}));
        QueryAssignmentPanel panel = win.getQueryPanel();
        // The private Set button opens a modal QueryWindow, which clickOpening waits for.
        JButton set = field(panel, "ivjSetButton");
        QueryWindow premise = clickOpening(set::doClick, QueryWindow.class);
        QueryWindowTest.item(QueryWindowTest.items(premise), "A", ">=", "7");
        press(premise, "OK");
        JTextField shown = call(panel, "getPredicateField");
        // The premise field fills in after the nested window closes, so the test polls for up to
        // 10 s.
        waitFor(() -> shown.getText().length() > 0);
        assertEquals("A>=7", shown.getText());

        QueryItemPanel items = call(panel, "getQueryItemPanel");
        select((JTree) call(items, "getkeyJTree"), "field4");
        edt(() -> {
            ((JList) call(items, "getValueList")).setSelectedIndex(0);
            return null;
        });
        clickOpening(() -> win.setVisible(true), QueryAssignmentWindow.class);
        press(win, "OK");
        ConditionalStatement c = edt(win::getConditional);
        assertEquals("if  (A>=7) then field4=false", c.toString());
        // A >= 7 matches objs[1] and objs[2]. Evaluating writes field4=false into them, so objs[0]
        // (A = 5) keeps true and objs[2] turns false.
        assertEquals(2, Query.evaluate(qs, c).length);
        assertTrue(objs[0].field4);
        assertFalse(objs[2].field4);
    }

    /** The premise window's field picker: "Set..." with a Field comparison gives a MethodValue. */
    @Test
    public void fieldPickerComparesWithAnotherKey() throws Exception {
        QueryWindow win = edt(() -> new QueryWindow(null, "Query", new QueryObjectSummary[] {sample()}));
        QueryItemPanel items = QueryWindowTest.items(win);
        // Advanced Mode is switched on before the Field comparison type is chosen.
        click(win.queryPanel1, "Advanced Mode");
        select((JTree) call(items, "getkeyJTree"), "A");
        edt(() -> {
            ((JComboBox) call(items, "getComparisonTypeComboBox")).setSelectedItem("Field");
            ((JComboBox) call(items, "getOperComboBox")).setSelectedItem(">");
            return null;
        });
        QueryItemWindow picker = clickOpening(() -> button(items, "Set...").doClick(), QueryItemWindow.class);
        select((JTree) call(picker.queryItemPanel1, "getkeyJTree"), "field1");
        press(picker, "OK");
        // The method value arrives after the picker closes, so the test polls for it.
        waitFor(() -> items.getMethodValue() != null);
        PredicateExpression e = edt(win::getExpression);
        assertEquals("A>getField1()", e.toString());
        // A > field1 holds for 5 > 1, 7 > 2 and 9 > 3, so all three match.
        assertEquals(3, edt(win.queryPanel1::evaluate).length);
    }
}
