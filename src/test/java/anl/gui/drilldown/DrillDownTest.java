/*
 * Tests that DrillDownFactory finds a helper class in a given package by the name of a cell
 * value's class followed by PopupHelper, and tests the menu that helper builds. PartPopupHelper
 * keeps its options and its last choice in static fields, so the tests share them. The second test
 * replaces the options outright, so it does not depend on what the first one left behind.
 */
package anl.gui.drilldown;

import static org.junit.Assert.*;

import anl.gui.table.dataTable.DataTable;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import org.junit.Test;

/** Drill-down menus that DrillDownFactory finds by the "<Name>PopupHelper" convention. */
public class DrillDownTest {

    public static class Part {
        public String toString() { return "p1"; }
    }

    /** Found for Part; offers options (one by default) and records the table of the last choice. */
    public static class PartPopupHelper extends DrillDownPopupMenuHelper {
        /**
         * Static so the test can set what the next helper offers and read back what it did after
         * the click.
         */
        static ArrayList options = new ArrayList(Arrays.asList("Open"));
        static PartPopupHelper chosen;
        static String command;

        public PartPopupHelper(ArrayList objectList, Object obj) {
            super(objectList, obj);
        }

        public ArrayList getMenuOptions() {
            return options;
        }

        public void doMenuChoice(String command) {
            chosen = this;
            PartPopupHelper.command = command;
        }
    }

    @Test
    public void singleItemDrillDownReachesItsTable() {
        Part part = new Part();
        Vector cols = new Vector(Arrays.asList("Part", "Name"));
        DataTable table = new DataTable(cols, null);
        // The single row has a Part in its first cell, and that Part is the value the factory
        // resolves to PartPopupHelper.
        table.getDefaultModel().setDataVector(new Vector(Arrays.asList(new Vector(Arrays.asList(part, "x")))), cols);
        DataTable.setDrillDownFactory(new DrillDownFactory("anl.gui.drilldown"));
        // The press uses the third button and is marked as a popup trigger.
        JPopupMenu pm = table.getPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0,
            InputEvent.BUTTON3_DOWN_MASK, 5, 2, 1, true, MouseEvent.BUTTON3));
        JMenuItem item = (JMenuItem) pm.getComponent(0);
        // The item text joins the object's toString and the option with " : ".
        assertEquals("p1 : Open", item.getText());
        item.doClick();
        // The helper that handled the choice knows the table whose popup created it.
        assertSame(table, PartPopupHelper.chosen.getReferenceTable());
        assertEquals("Open", PartPopupHelper.command);
    }

    @Test
    public void menuItemsArePlainAndSeparated() {
        PartPopupHelper.options = new ArrayList(Arrays.asList("Open", "Close"));
        GeneralMenu menu = new PartPopupHelper(null, new Part()).getMenu(null);
        // The two options plus the added separator make three components.
        menu.addSeparatorIfNeeded();
        assertEquals(3, menu.getMenuComponentCount());
        assertFalse(menu.getItem(0) instanceof JRadioButtonMenuItem);
        // RADIO options go after the existing items, so "Red" is at index 3 as a radio item.
        menu.addMenuOptions(new ArrayList(Arrays.asList("Red")), null, GeneralMenu.RADIO);
        assertTrue(menu.getItem(3) instanceof JRadioButtonMenuItem);
    }
}
