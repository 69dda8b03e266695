/*
 * Drives a JTreeTable built by its no-argument constructor with synthetic mouse presses. The test
 * expands a tree row, ticks a child's check box, paints the result, opens a widget-column editor
 * and collapses the row again. A second test checks how DefaultMutableTreeTableNode orders a child
 * that is added twice.
 */
package anl.gui.treeTable;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;
import javax.swing.JTree;

import org.junit.Test;

/** JTreeTable over its example model: tree column clicks, check boxes and widget columns. */
public class JTreeTableTest {

    /**
     * Set by the table's checkboxChanged override, so the test can see which node the click
     * reported.
     */
    TreeTableNode changed;

    /**
     * The override only records the node, so a check-box click can be checked without any other
     * effect.
     */
    JTreeTable table = new JTreeTable() {
        public void checkboxChanged(TreeTableNode node) {
            changed = node;
        }
    };

    /**
     * Sends a left-button press and then a release at x, two pixels below the top of the row's
     * column-0 cell, so the point falls inside that row.
     */
    void press(int row, int x) {
        int y = table.getCellRect(row, 0, true).y + 2;
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Maps a visible row to its node through the tree's path for that row.
     */
    DefaultMutableTreeTableNode node(int row) {
        return (DefaultMutableTreeTableNode) table.getTree().getPathForRow(row).getLastPathComponent();
    }

    @Test
    public void treeColumnExpandsAndChecksAndWidgetsEdit() {
        JTree tree = table.getTree();
        assertEquals(4, table.getRowCount());
        Rectangle r = tree.getRowBounds(1);
        // Eight pixels left of the row's bounds is where the expand handle lies; expanding row 1
        // adds four rows, taking the count from 4 to 8.
        press(1, r.x - 8);
        assertEquals(8, table.getRowCount());
        assertEquals("blue", table.getValueAt(2, 0) instanceof Object[] ? ((Object[]) table.getValueAt(2, 0))[0] : null);

        DefaultMutableTreeTableNode blue = node(2);
        // The x is the row's left edge plus the node's check-box offset plus 3, which lands inside
        // the check box.
        press(2, tree.getRowBounds(2).x + blue.getCheckBoxOffset() + 3);
        assertTrue(blue.isSelected());
        assertSame(blue, changed);
        // Ticking one child does not select the parent, but the parent reports that some child is
        // selected.
        assertFalse(node(1).isSelected());
        assertTrue(node(1).anyChildrenSelected());
        table.setSize(300, 200);
        // The table gets a size and paints into an offscreen image, so the renderers run with a
        // ticked child present.
        table.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());

        int x = table.getCellRect(2, 1, true).x + 3;
        press(2, x);
        assertTrue(table.isEditing());
        assertTrue(table.getEditorComponent() instanceof JRadioButton);

        // The same point as the first press collapses row 1, which brings the count back to 4.
        press(1, r.x - 8);
        assertEquals(4, table.getRowCount());
    }

    @Test
    public void addingAChildAgainMovesItToTheEnd() {
        // Adding a node that is already a child takes it out first, so a ends up after b rather
        // than being listed twice.
        DefaultMutableTreeTableNode p = new DefaultMutableTreeTableNode("p");
        DefaultMutableTreeTableNode a = new DefaultMutableTreeTableNode("a");
        DefaultMutableTreeTableNode b = new DefaultMutableTreeTableNode("b");
        p.add(a);
        p.add(b);
        p.add(a);
        assertSame(b, p.getChildAt(0));
        assertSame(a, p.getChildAt(1));
    }
}
