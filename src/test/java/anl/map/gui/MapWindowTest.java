/*
 * Before each test, builds a MapWindow inside a shown JFrame on the event thread, with a white 600
 * x 600 background and Coords mapping global 0..600 onto 600 pixels, so overlay positions match
 * pixel positions to within a unit. Tests drive the window with synthetic mouse events dispatched
 * straight to the canvas and with menu items, all run through StandardMapWindowTest.onEdt. They
 * cover moving and undoing, double-click details, overlay visibility, ListWindow ordering and
 * OverlayTable row moves.
 */
package anl.map.gui;

import static org.junit.Assert.*;

import anl.graphics.background.Background;
import anl.graphics.background.Overlay;
import anl.graphics.background.OverlayList;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawRectangle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The base MapWindow with its own menus, over a plain 0..600 canvas. */
public class MapWindowTest {

    JFrame frame;
    MapWindow win;

    @Before
    public void open() throws Exception {
        StandardMapWindowTest.onEdt(() -> {
            frame = new JFrame("Base");
            win = new MapWindow("Base", frame);
            win.can.setBackground(new Background(600, 600, Color.white));
            win.can.setCoords(new Coords(new GlobalPoint(0, 0), new GlobalPoint(600, 600), new Dimension(600, 600)));
            frame.getContentPane().add(win);
            frame.setSize(700, 700);
            frame.setVisible(true);
        });
        // The pause gives the shown frame time to be laid out before any test dispatches events to
        // it.
        Thread.sleep(300);
    }

    @After
    public void close() throws Exception {
        StandardMapWindowTest.onEdt(() -> frame.dispose());
    }

    /**
     * Button-1 down masks are set on every event, so a MOUSE_DRAGGED reads as a left-button drag;
     * the click count is one.
     */
    void mouse(int id, int x, int y) {
        win.can.dispatchEvent(new MouseEvent(win.can, id, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void movedObjectIsPutBackByUndoMove() throws Exception {
        StandardMapWindowTest.onEdt(() -> {
            Overlay ov = new Overlay();
            ov.name = "Sites";
            DrawRectangle site = new DrawRectangle(100, 100, 10, 10, Color.black, Color.red);
            ov.add(site);
            win.getStaticOverlays().add(ov);
            win.can.resetCoords();
            win.doEditMenu("Select");
            // In Select mode, pressing on the rectangle and dragging by (50, 30) moves it to (150,
            // 130), about one unit per pixel.
            mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
            mouse(MouseEvent.MOUSE_DRAGGED, 150, 130);
            mouse(MouseEvent.MOUSE_RELEASED, 150, 130);
            assertEquals(150, site.getPosition().x, 1);
            assertEquals(130, site.getPosition().y, 1);
            // Undo Move restores the start position and leaves no move to undo.
            win.menubar.findMenuItem("Edit", "Undo Move").doClick();
            assertEquals(100, site.getPosition().x, 1);
            assertEquals(100, site.getPosition().y, 1);
            assertTrue(win.previousMoves.noPreviousMoves());
        });
    }

    @Test
    public void doubleClickShowsTheObjectsData() throws Exception {
        StandardMapWindowTest.onEdt(() -> {
            // A one-element array lets the anonymous subclass record the call, since captured
            // locals must be effectively final.
            boolean[] shown = new boolean[1];
            Overlay ov = new Overlay();
            ov.add(new DrawRectangle(300, 300, 10, 10, Color.black, Color.red) {
                public void showFullData(java.awt.Frame f, java.awt.Graphics g) { shown[0] = true; }
            });
            win.getStaticOverlays().add(ov);
            win.can.resetCoords();
            // A MOUSE_CLICKED with a click count of 2 on the rectangle calls its showFullData.
            win.can.dispatchEvent(new MouseEvent(win.can, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON1_MASK, 300, 300, 2, false, MouseEvent.BUTTON1));
            assertTrue(shown[0]);
        });
    }

    @Test
    public void overlaysMenuHidesAnOverlay() throws Exception {
        StandardMapWindowTest.onEdt(() -> {
            Overlay ov = new Overlay();
            ov.name = "Sites";
            win.getStaticOverlays().add(ov);
            win.menubar.findMenuItem("View", "Overlays").doClick();
            OverlayVisibilityWindow shown = null;
            // The menu click does not return the Overlays window, so it is found as the visible
            // OverlayVisibilityWindow among all windows.
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof OverlayVisibilityWindow && w.isVisible()) shown = (OverlayVisibilityWindow) w;
            assertNotNull(shown);
            ((javax.swing.JCheckBox) shown.checkboxPanel.getComponent(0)).setSelected(false);
            // doAction applies the cleared check box, hiding the overlay.
            shown.doAction();
            assertFalse(ov.visible);
            shown.dispose();
        });
    }

    @Test
    public void listShowsItsItemsInTheGivenOrder() throws Exception {
        StandardMapWindowTest.onEdt(() -> {
            ArrayList items = new ArrayList(Arrays.asList("beta", "alpha", "gamma"));
            ArrayList order = new ArrayList(Arrays.asList("gamma", "beta", "alpha"));
            // The list model follows the order list, not the order of the items list.
            ListWindow list = new ListWindow(win, "Items", items, order, false, false, false);
            for (int i = 0; i < order.size(); i++)
                assertEquals(order.get(i), list.objectList.listModel.get(i));
            list.dispose();
        });
    }

    @Test
    public void anAddedObjectCanBeRemoved() throws Exception {
        StandardMapWindowTest.onEdt(() -> {
            ArrayList items = new ArrayList(Arrays.asList("beta", "alpha"));
            ListWindow list = new ListWindow(win, "Items", items, null, false, false, false);
            list.addObject("gamma");
            list.removeObject("gamma");
            // Adding and then removing the same object leaves the two starting items.
            assertEquals(2, list.objectList.listModel.size());
            list.dispose();
        });
    }

    @Test
    public void overlayMovesDownWithTheColumnsSwapped() throws Exception {
        StandardMapWindowTest.onEdt(() -> {
            OverlayList ovs = new OverlayList();
            Overlay a = new Overlay(), b = new Overlay();
            ovs.add(a);
            ovs.add(b);
            OverlayTable table = new OverlayTable(ovs);   // rows b, a
            // Moving b from the top row down makes the rows a, b, which changeOverlays turns back
            // into a list starting with b; swapping the columns first checks that the move does
            // not depend on column order.
            table.moveColumn(0, 1);
            table.addRowSelectionInterval(0, 0);
            table.doDownAction();
            assertSame(b, table.changeOverlays(ovs).get(0));
        });
    }
}
