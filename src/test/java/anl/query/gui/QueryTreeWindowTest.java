/*
 * Tests QueryTreeWindow, which holds premises as a tree joined by logical operators. filled builds
 * a two-premise window, and the tests check what OK returns and that Cancel restores the tree
 * after edits. They also check where Add inserts a premise and that main opens a single tree
 * window. Every window is driven through the Gui helpers, with modal windows shown from the event
 * thread and polled for.
 */
package anl.query.gui;

import static anl.gui.window.dialog.DialogDriver.button;
import static anl.gui.window.dialog.DialogDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import anl.query.QueryObjectSummary;
import anl.query.predicate.SimplePredicateExpression;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTree;

import org.junit.Test;

public class QueryTreeWindowTest extends Gui {

    /** A window holding A>=7 or field1=1, snapshotted for Cancel. */
    static QueryTreeWindow filled() throws Exception {
        return edt(() -> {
            QueryTreeWindow w = new QueryTreeWindow(null, "Premises", new QueryObjectSummary[] {sample()});
            QueryTreePanel p = w.getQueryTreePanel();
            p.addLastButton_ActionPerformed(new SimplePredicateExpression("A", null, ">=", 7));
            p.setLogicalOper("Or");
            p.addLastButton_ActionPerformed(new SimplePredicateExpression("field1", null, "=", 1));
            w.updatePanel();
            return w;
        });
    }

    @Test
    public void okGivesTheFilledExpressionOverTheSummaries() throws Exception {
        QueryTreeWindow win = filled();
        clickOpening(() -> win.setVisible(true), QueryTreeWindow.class);
        press(win, "OK");
        assertEquals("(A>=7||field1=1)", edt(win::getExpression).toString());
        // A >= 7 matches objs[1] and objs[2], and field1 = 1 matches objs[0], so the union covers
        // all three.
        assertEquals(3, edt(() -> win.getQueryTreePanel().evaluate()).length);
    }

    @Test
    public void cancelRestoresTheSnapshot() throws Exception {
        QueryTreeWindow win = filled();
        QueryTreePanel panel = win.getQueryTreePanel();
        clickOpening(() -> win.setVisible(true), QueryTreeWindow.class);
        JTree tree = call(panel, "getPredicateTree");
        selectText(tree, "field1=1");
        // Deletes a premise while the window is open, so that Cancel has something to undo.
        click(panel, "Delete");
        edt(() -> {
            // A null value leaves the premise incomplete, and it shows as "A>=<<Incomplete>>".
            panel.addLastButton_ActionPerformed(new SimplePredicateExpression("A", null, ">=", null));
            return null;
        });
        selectText(tree, "A>=<<Incomplete>>");
        assertFalse("OK follows the invalid tree", edt(() -> {
            java.lang.reflect.Field f = anl.gui.window.dialog.OKWindow.class.getDeclaredField("buttonPanel");
            f.setAccessible(true);
            return button((Container) f.get(win), "OK").isEnabled();
        }));
        press(win, "Cancel");
        assertEquals("(A>=7||field1=1)", edt(win::getExpression).toString());
        // The restore reaches both the window's expression and the panel's expression.
        assertEquals("(A>=7||field1=1)", edt(panel::getExpression).toString());
        // After the restore, each tree button must hold exactly one action listener.
        for (String b : new String[] {"Delete", "Nest", "Unnest"})
            assertEquals(1, button(panel, b).getActionListeners().length);
        clickOpening(() -> win.setVisible(true), QueryTreeWindow.class);
        JTree shown = call(panel, "getPredicateTree");
        // The reopened tree shows two rows, matching the restored two premises.
        assertEquals(2, edt(shown::getRowCount).intValue());
        press(win, "OK");
    }

    /** With a simple premise selected, Add puts the new one right after it. */
    @Test
    public void addGoesAfterTheSelectedPremise() throws Exception {
        QueryTreePanel panel = filled().getQueryTreePanel();
        selectText(call(panel, "getPredicateTree"), "A>=7");
        edt(() -> {
            panel.addLastButton_ActionPerformed(new SimplePredicateExpression("field1", null, "=", 2));
            return null;
        });
        // field1=2 lands right after the selected A>=7, ahead of field1=1.
        assertEquals("(A>=7||field1=2||field1=1)", edt(panel::getExpression).toString());
    }

    @Test
    public void mainOpensOneTreeWindow() throws Exception {
        // main opens a modal window and blocks, so it runs on its own thread, started through
        // clickOpening.
        Thread main = new Thread(() -> QueryTreeWindow.main(new String[0]));
        QueryTreeWindow win = clickOpening(main::start, QueryTreeWindow.class);
        int panels = 0;
        for (Component c : win.getContentPane().getComponents())
            if (c instanceof QueryTreePanel)
                panels++;
        assertEquals(1, panels);
        press(win, "Cancel");
        main.join(5000);
        // After Cancel, the main thread is expected to finish within 5 s.
        assertFalse(main.isAlive());
    }
}
