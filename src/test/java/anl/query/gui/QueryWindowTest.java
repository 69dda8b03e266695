/*
 * Drives QueryWindow through its panels to check how the predicate tree is built and edited, and
 * what the window returns. The helpers items, item and pickValue reach getters of QueryItemPanel
 * by their name strings through call, so renaming a getter breaks these tests at run time rather
 * than at compile time. Each test picks a key, operator and value in the item panel and presses a
 * placement button of the QueryPanel. It then reads the tree's root label with root, which prints
 * the whole expression as text. OK and Cancel decide whether getExpression returns the built
 * predicate or null.
 */
package anl.query.gui;

import static anl.gui.window.dialog.DialogDriver.button;
import static anl.gui.window.dialog.DialogDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anl.query.DefaultQuerySummary;
import anl.query.ExampleQueryObject;
import anl.query.QueryObjectSummary;
import anl.query.SimpleExampleQueryObject;
import anl.query.predicate.PredicateExpression;


import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class QueryWindowTest extends Gui {

    /**
     * Reaches the item panel through a getter looked up by name on queryPanel1, the window's
     * QueryPanel field.
     */
    static QueryItemPanel items(QueryWindow w) throws Exception {
        return call(w.queryPanel1, "getQueryItemPanel");
    }

    /** Picks key, operator and typed value in the item panel. */
    static void item(QueryItemPanel items, String key, String oper, String value) throws Exception {
        // Key first, then operator, then value: every test that builds an item through this helper
        // follows that order.
        select((JTree) call(items, "getkeyJTree"), key);
        edt(() -> {
            ((JComboBox) call(items, "getOperComboBox")).setSelectedItem(oper);
            return null;
        });
        // The value goes into the integer text field, so this helper fits integer keys such as A;
        // a real-valued key like field2 uses getRealTextField instead, as in
        // applyCopiesUserArguments.
        type(call(items, "getIntTextField"), value);
    }

    /**
     * Picks an enumerated value by its position in the value list instead of typing one; index 0
     * on field3 yields the item field3=1 in the first test.
     */
    static void pickValue(QueryItemPanel items, String key, int index) throws Exception {
        select((JTree) call(items, "getkeyJTree"), key);
        edt(() -> {
            ((JList) call(items, "getValueList")).setSelectedIndex(index);
            return null;
        });
    }

    /**
     * The root node's user object prints the full expression, and every tree assertion compares
     * against that text.
     */
    static String root(JTree tree) throws Exception {
        return edt(() -> ((DefaultMutableTreeNode) tree.getModel().getRoot()).getUserObject().toString());
    }

    @Test
    public void advancedTreeIsBuiltNestedAndPreviewed() throws Exception {
        QueryWindow win = edt(() -> {
            QueryWindow w = new QueryWindow(null, "Query", new QueryObjectSummary[] {sample()});
            return w;
        });
        QueryPanel panel = win.queryPanel1;
        QueryItemPanel items = items(win);
        JTree tree = call(panel, "getPredicateTree");
        // A>=7 is added with Last, then field3=1 is added with First, which puts it ahead; the
        // root reads (field3=1&&A>=7), so && is what joins items before any logical operator is
        // picked.
        item(items, "A", ">=", "7");
        click(panel, "Last");
        pickValue(items, "field3", 0);
        click(panel, "First");
        assertEquals("(field3=1&&A>=7)", root(tree));
        // With A>=7 selected and Or picked, A<6 goes Before it and A=9 goes After field3=1. The
        // text (field3=1||A=9||A<6&&A>=7) shows || ahead of both new items, while && stays ahead
        // of A>=7.
        selectText(tree, "A>=7");
        edt(() -> {
            ((JComboBox) call(panel, "getLogicalOperComboBox")).setSelectedItem("Or");
            return null;
        });
        item(items, "A", "<", "6");
        click(panel, "Before");
        selectText(tree, "field3=1");
        item(items, "A", "=", "9");
        click(panel, "After");
        assertEquals("(field3=1||A=9||A<6&&A>=7)", root(tree));

        // Modify loads the selected A<6 into the item panel, and typing 4 then Apply rewrites that
        // node in place, giving A<4 with its || kept.
        click(panel, "Modify");
        selectText(tree, "A<6");
        type(call(items, "getIntTextField"), "4");
        click(panel, "Apply");
        assertEquals("(field3=1||A=9||A<4&&A>=7)", root(tree));
        click(panel, "Add");

        // Nest groups the two selected items into one bracketed node at the end: (A=9||A<4) moves
        // after A>=7, and field3=1 is then joined by &&. Unnest flattens the group back, and
        // Delete removes the selected A<4.
        selectText(tree, "A=9", "A<4");
        click(panel, "Nest");
        assertEquals("(field3=1&&A>=7||(A=9||A<4))", root(tree));
        selectText(tree, "(A=9||A<4)");
        click(panel, "Unnest");
        assertEquals("(field3=1&&A>=7||A=9||A<4)", root(tree));
        selectText(tree, "A<4");
        click(panel, "Delete");
        assertEquals("(field3=1&&A>=7||A=9)", root(tree));

        // Preview opens a QueryPreviewWindow, and its result list must hold one entry for the
        // current expression over the sample summary.
        QueryPreviewWindow preview = clickOpening(() -> button(panel, "Preview").doClick(), QueryPreviewWindow.class);
        assertEquals(1, edt(() -> ((JList) call(call(preview, "getpreviewPanel"), "getresultList")).getModel().getSize()).intValue());
        press(preview, "OK");

        // Showing the window again and pressing OK makes getExpression return an expression whose
        // text equals the tree's root label.
        clickOpening(() -> win.setVisible(true), QueryWindow.class);
        press(win, "OK");
        assertEquals("(field3=1&&A>=7||A=9)", edt(win::getExpression).toString());
    }

    @Test
    public void previewMainOpensItsWindowAtASize() throws Exception {
        // main runs on its own thread so that the test can keep pressing buttons while main shows
        // its window; clickOpening starts that thread and hands back the window it opens.
        Thread main = new Thread(() -> QueryPreviewWindow.main(new String[0]));
        QueryPreviewWindow win = clickOpening(main::start, QueryPreviewWindow.class);
        assertTrue(win.getSize().toString(), win.getWidth() > 100 && win.getHeight() > 100);
        press(win, "OK");
        // main shows it once more after the modal show returns
        press(clickOpening(() -> { }, QueryPreviewWindow.class), "OK");
        // The join, capped at 5000 ms, and the isAlive check show that main returns once both
        // showings are dismissed.
        main.join(5000);
        assertFalse(main.isAlive());
    }

    /** Modify mode applies the new user argument of the selected expression too. */
    @Test
    public void applyCopiesUserArguments() throws Exception {
        // ExampleQueryObject gives field2 a list of user arguments in getArgComboBox; per the
        // asserted tree text, index 0 prints as Double and index 2 as Triple.
        ExampleQueryObject o = new ExampleQueryObject();
        DefaultQuerySummary qs = new DefaultQuerySummary();
        qs.addObject(o);
        QueryWindow win = edt(() -> new QueryWindow(null, "Query", new QueryObjectSummary[] {qs}));
        QueryPanel panel = win.queryPanel1;
        QueryItemPanel items = items(win);
        JTree tree = call(panel, "getPredicateTree");
        select((JTree) call(items, "getkeyJTree"), "field2");
        edt(() -> {
            ((JComboBox) call(items, "getArgComboBox")).setSelectedIndex(0);
            ((JComboBox) call(items, "getOperComboBox")).setSelectedItem(">");
            return null;
        });
        type(call(items, "getRealTextField"), "2");
        click(panel, "Last");
        // The 2 typed in the real-number field prints as 2.0 in the tree.
        assertEquals("(field2(Double)>2.0)", root(tree));
        click(panel, "Modify");
        selectText(tree, "field2(Double)>2.0");
        edt(() -> {
            ((JComboBox) call(items, "getArgComboBox")).setSelectedIndex(2);
            return null;
        });
        type(call(items, "getRealTextField"), "3");
        click(panel, "Apply");
        assertEquals("(field2(Triple)>3.0)", root(tree));
    }

    /** An "is undefined" premise on a number key loads for Modify, and the tree stays usable. */
    @Test
    public void undefinedNumberPremiseLoadsForModify() throws Exception {
        QueryWindow win = edt(() -> new QueryWindow(null, "Query", new QueryObjectSummary[] {sample()}));
        QueryPanel panel = win.queryPanel1;
        QueryItemPanel items = items(win);
        JTree tree = call(panel, "getPredicateTree");
        // is undefined takes no value, so no text field is typed before Last.
        select((JTree) call(items, "getkeyJTree"), "A");
        edt(() -> {
            ((JComboBox) call(items, "getOperComboBox")).setSelectedItem("is undefined");
            return null;
        });
        click(panel, "Last");
        click(panel, "Modify");
        // The node text ends with a space, and the selection string must keep it to match.
        selectText(tree, "A is undefined ");
        assertTrue(edt(tree::isEnabled));
    }

    /** A category node of the key tree is no key. */
    @Test
    public void categoryIsNoKey() throws Exception {
        // keyCategory answers All for every key, so each key sits under an All category node;
        // selecting that node must leave no key selected and no expression.
        DefaultQuerySummary qs = new DefaultQuerySummary();
        qs.addObject(new SimpleExampleQueryObject() {
            public String keyCategory(String key) {
                return "All";
            }
        });
        QueryWindow win = edt(() -> new QueryWindow(null, "Query", new QueryObjectSummary[] {qs}));
        select((JTree) call(items(win), "getkeyJTree"), "All");
        assertNull(edt(items(win)::getSelectedKey));
        assertNull(edt(win::getExpression));
    }

    @Test
    public void mainOpensAnEmptyQueryWindow() throws Exception {
        Thread main = new Thread(() -> QueryWindow.main(new String[0]));
        QueryWindow win = clickOpening(main::start, QueryWindow.class);
        press(win, "Cancel");
        main.join(5000);
        assertFalse(main.isAlive());
    }

    @Test
    public void basicQueryOkGivesPredicateCancelGivesNull() throws Exception {
        QueryWindow win = edt(() -> {
            QueryWindow w = new QueryWindow();
            w.setQuerySummarys(sample());
            return w;
        });
        // Advanced Mode is clicked before the item is built.
        click(win.queryPanel1, "Advanced Mode");
        item(items(win), "A", ">=", "7");
        clickOpening(() -> win.setVisible(true), QueryWindow.class);
        JTree keys = call(items(win), "getkeyJTree");
        // Row 0 of the key tree renders as All, which the assertion message ties to keys that have
        // no category.
        assertEquals("keys without category", "All", edt(() -> ((JLabel) keys.getCellRenderer().getTreeCellRendererComponent(keys,
            keys.getPathForRow(0).getLastPathComponent(), false, true, false, 0, false)).getText()));
        // Cancel makes getExpression null. The second showing then returns A>=7 on OK without the
        // item being entered again, so the panel keeps its input across a cancelled showing.
        press(win, "Cancel");
        assertNull(edt(win::getExpression));
        clickOpening(() -> win.setVisible(true), QueryWindow.class);
        press(win, "OK");
        PredicateExpression e = edt(win::getExpression);
        assertEquals("A>=7", e.toString());
    }
}
