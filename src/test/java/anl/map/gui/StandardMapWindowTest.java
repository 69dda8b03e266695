/*
 * Drives a StandardMapWindow in a shown JFrame whose menu bar carries the View items and the Zoom
 * menu the window looks up. A WVS shoreline tree and a harbour map file are set up once through
 * the WVS and MAP_PATHS system properties. Most steps run on the event thread through onEdt, with
 * local and centre turning longitude and latitude into visible canvas pixels and back. Tests cover
 * zooming, panning, fitting, coordinate readout, selection, the Map Properties window, and saving,
 * exporting and printing the map. MapPropertiesWindow.window and StandardThumbWindow.window are
 * static and outlive a test's frame.
 */
package anl.map.gui;

import static org.junit.Assert.*;

import anl.graphics.background.Background;
import anl.graphics.background.Overlay;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObjectList;
import anl.graphics.draw.DrawRectangle;
import anl.gui.menu.ExtendedMenuBar;
import anl.gui.menu.RadioMenu;
import anl.gui.window.dialog.DialogDriver;
import anl.map.rpf.RpfTOC;
import anl.map.rpf.RpfTOCEntry;
import anl.map.source.BackgroundsTest;
import anl.map.source.DTEDBackground;
import anl.map.source.MapFileBackground;
import anl.map.source.WVSBackground;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** StandardMapWindow in a JFrame whose ExtendedMenuBar holds the View menu and its Zoom menu. */
public class StandardMapWindowTest {

    interface Edt { void run() throws Exception; }

    /**
     * invokeAndWait blocks until the body has run on the event thread; a checked exception is kept
     * in the array and rethrown here, while a failed assertion, being an Error, reaches the caller
     * wrapped in an InvocationTargetException.
     */
    static void onEdt(Edt r) throws Exception {
        Exception[] e = new Exception[1];
        SwingUtilities.invokeAndWait(() -> { try { r.run(); } catch (Exception x) { e[0] = x; } });
        if (e[0] != null) throw e[0];
    }

    /**
     * Temporary directory holding the harbour map file; its path is given to MAP_PATHS.
     */
    static File maps;
    JFrame frame;
    StandardMapWindow win;

    @BeforeClass
    public static void data() throws Exception {
        // Set once before any window exists; the first test checks that the window then holds both
        // a WVSBackground and a MapFileBackground.
        System.setProperty("WVS", BackgroundsTest.wvsTree(true).getPath());
        maps = Files.createTempDirectory("maps").toFile();
        BackgroundsTest.harbour(maps);
        System.setProperty("MAP_PATHS", maps.getPath());
    }

    @Before
    public void open() throws Exception {
        onEdt(() -> {
            frame = new JFrame("Map");
            ExtendedMenuBar bar = new ExtendedMenuBar();
            // The window finds these items by menu and label, as in findMenuItem("View", "Print
            // Map"), so the labels must match.
            JMenu view = bar.addMenu("View", new String[] {"Thumbnail", "Map Properties", "Export Map", "Print Map"}, false, false, null);
            view.add(new RadioMenu("Zoom"));
            frame.setJMenuBar(bar);
            win = new StandardMapWindow("Map", frame);
            frame.getContentPane().add(win);
            frame.setSize(800, 700);
            frame.setVisible(true);
        });
        Thread.sleep(300);
    }

    @After
    public void close() throws Exception {
        onEdt(() -> {
            // The properties window is held in a static field, so it is disposed here or it would
            // stay open into the next test.
            if (MapPropertiesWindow.window != null) MapPropertiesWindow.window.dispose();
            frame.dispose();
        });
    }

    void mouse(int id, int x, int y, int clicks, int modifiers) {
        win.can.dispatchEvent(new MouseEvent(win.can, id, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON1_MASK | modifiers, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    /**
     * The middle of the scroll panel's visible area becomes a canvas point through
     * getScrolledPoint, then a global longitude and latitude.
     */
    GlobalPoint centre() {
        Point p = win.can.getScrolledPoint(new Point(win.scrollPanel.getSize().width / 2, win.scrollPanel.getSize().height / 2));
        return win.can.coords.toGlobal(p);
    }

    /**
     * The inverse of centre: the canvas pixel for the position, less the scroll offset of the
     * visible origin, truncated to whole pixels.
     */
    Point local(double lon, double lat) {
        java.awt.geom.Point2D p = win.can.coords.toLocal(lon, lat);
        Point s = win.can.getScrolledPoint(new Point(0, 0));
        return new Point((int) p.getX() - s.x, (int) p.getY() - s.y);
    }

    @Test
    public void worldMapZoomPanPreviousAndFit() throws Exception {
        onEdt(() -> {
            boolean wvs = false, picture = false;
            for (Object b : win.getBackgrounds()) {
                wvs |= b instanceof WVSBackground;
                picture |= b instanceof MapFileBackground;
            }
            assertTrue(wvs && picture);
            double world = win.can.getCurrentScale();
            // At the whole-world scale the degree grid is drawn every 10 degrees of latitude.
            assertEquals(10, win.degreesOverlay.latInterval);

            // Preset zoom: choosing a closer scale waits for the click that places it.
            GeographicZoomFunctions zoom = (GeographicZoomFunctions) win.zoomFunctions;
            zoom.zoomScale(zoom.stringToScale("1:10,000,000"));
            Point at = local(20, 20);
            mouse(MouseEvent.MOUSE_CLICKED, at.x, at.y, 1, 0);
            // The click both applies the preset and centres the view on it, at ten times the world
            // scale within 1%.
            assertEquals(world * 10, win.can.getCurrentScale(), world * 0.01);
            // Equal lat/lon pixels stay square: degrees per pixel match across and down.
            GlobalPoint t = win.can.coords.getTop(), u = win.can.coords.getBottom();
            java.awt.Dimension size = win.can.coords.getLocalSize();
            assertEquals((u.x - t.x) / size.width, (t.y - u.y) / size.height, (u.x - t.x) / size.width * 0.005);
            assertEquals(20, centre().x, 0.5);
            assertEquals(20, centre().y, 0.5);
            // At the closer scale the grid interval drops to 2 degrees.
            assertEquals(2, win.degreesOverlay.latInterval);

            // Pan: the next click becomes the centre.
            zoom.pan();
            at = local(25, 15);
            mouse(MouseEvent.MOUSE_CLICKED, at.x, at.y, 1, 0);
            assertEquals(25, centre().x, 0.5);
            assertEquals(15, centre().y, 0.5);

            // Box zoom on lon 10..20, lat 10..20.
            double before = win.can.getCurrentScale();
            zoom.zoomUser();
            Point a = local(10, 20), b = local(20, 10);
            // A press, two drags and a release draw the box from (10, 20) to (20, 10); the scale
            // must grow by more than half and the centre must fall inside the box.
            mouse(MouseEvent.MOUSE_PRESSED, a.x, a.y, 1, 0);
            mouse(MouseEvent.MOUSE_DRAGGED, (a.x + b.x) / 2, (a.y + b.y) / 2, 1, 0);
            mouse(MouseEvent.MOUSE_DRAGGED, b.x, b.y, 1, 0);
            mouse(MouseEvent.MOUSE_RELEASED, b.x, b.y, 1, 0);
            assertTrue(win.can.getCurrentScale() > before * 1.5);
            assertTrue(centre().x > 10 && centre().x < 20 && centre().y > 10 && centre().y < 20);

            zoom.zoomUp();                                   // previous: back to 1:10,000,000
            assertEquals(world * 10, win.can.getCurrentScale(), world * 0.01);

            zoom.zoomToFit();
            // Fit returns to within 20% of the starting world scale, centred within 5 degrees of
            // longitude 0.
            assertEquals(world, win.can.getCurrentScale(), world * 0.2);
            assertEquals(0, centre().x, 5);
        });
    }

    @Test
    public void coordinateReadoutInEachUnit() throws Exception {
        onEdt(() -> {
            GlobalPoint gp = new GlobalPoint(-74.0, 40.7);
            // Entry i of expected is the text for coordUnits i: degrees-minutes-seconds, decimal
            // degrees, UTM and MGRS, the same values CoordinatesTest derives for 40.7N 74W.
            String[] expected = {"40 42 0 N   74 0 0 W", "40.7N 74W", "UTM: 18N 584482 4505936", "MGRS: 18TWL8448205936"};
            for (int unit = 0; unit < 4; unit++) {
                win.coordUnits = unit;
                // Each call rewrites coordinateText in the unit chosen by coordUnits.
                win.showCoordinates(new Point(1, 1), gp);
                assertEquals(expected[unit], win.coordinateText.getText());
            }
        });
    }

    /** A selection listener that keeps what the box or click selects. */
    static class Picker extends MapSelectionListener {
        DrawObjectList picked = new DrawObjectList();
        Picker(MapWindow w) { super(w); }
        public void addToList(DrawObjectList l) { picked.addAll(l); }
        public void removeFromList(DrawObjectList l) { picked.removeAll(l); }
    }

    @Test
    public void boxAndClickSelection() throws Exception {
        onEdt(() -> {
            win.loadCoords(new GlobalPoint(0, 30), new GlobalPoint(30, 0));
            Overlay ov = new Overlay();
            ov.name = "Sites";
            DrawRectangle site = new DrawRectangle(15, 15, 0.5, -0.5, Color.black, Color.red);
            ov.add(site);
            win.getStaticOverlays().add(ov);
            win.can.resetCoords();
            Picker picker = new Picker(win);
            win.selectionHandler.setExclusiveListener(picker);

            Point a = local(10, 20), mid = local(12, 18), b = local(20, 10);
            mouse(MouseEvent.MOUSE_PRESSED, a.x, a.y, 1, 0);
            mouse(MouseEvent.MOUSE_DRAGGED, mid.x, mid.y, 1, 0);
            mouse(MouseEvent.MOUSE_DRAGGED, b.x, b.y, 1, 0);
            mouse(MouseEvent.MOUSE_RELEASED, b.x, b.y, 1, 0);
            // The box over lon 10..20, lat 10..20 takes in the one rectangle at (15, 15).
            assertEquals(1, picker.picked.size());

            Point s = local(15, 15);
            mouse(MouseEvent.MOUSE_CLICKED, s.x, s.y, 1, InputEvent.CTRL_DOWN_MASK | InputEvent.CTRL_MASK);
            assertEquals(0, picker.picked.size());         // Control removes
        });
    }

    @Test
    public void propertiesDialogFromTheViewMenu() throws Exception {
        onEdt(() -> {
            // The four-argument RpfTOCEntry constructor is reached through reflection with
            // setAccessible to make a DTED cell.
            Constructor<RpfTOCEntry> make = RpfTOCEntry.class.getDeclaredConstructor(int.class, String.class, String.class, String.class);
            make.setAccessible(true);
            new RpfTOC();
            RpfTOCEntry cell = make.newInstance(RpfTOCEntry.DTED, "DTED", "DTED1", "");
            win.addBackground(cell, 0, true);
            for (Object b : win.getBackgrounds())
                if (b instanceof WVSBackground) ((WVSBackground) b).features = null;   // no colours read yet
            win.menubar.findMenuItem("View", "Map Properties").doClick();
            MapPropertiesWindow props = MapPropertiesWindow.window;
            assertNotNull(props);
            assertTrue(props.isVisible());
            // DTED index - 2 equals tab count - 3 only when DTED is the last tab.
            assertEquals(props.cardPanel.getTabCount() - 3, props.cardPanel.indexOfTab("DTED") - 2);
            assertTrue(props.cardPanel.indexOfTab("Backgrounds") >= 0);

            // Blank DTED fields keep the background's values.
            DTEDBackground dted = props.dtedPanel.dtedBackground;
            props.dtedPanel.sun.setText("");
            props.dtedPanel.vert.setText("");
            props.dtedPanel.typeBox.setSelectedIndex(dted.SUN_ANGLE_SHADING);
            // With both fields blank, performChanges keeps the sun angle of 45 and the vertical
            // exaggeration of 4.
            props.dtedPanel.performChanges();
            assertEquals(45, dted.getSunAngle());
            assertEquals(4, dted.getVerticalExaggeration());

            // Backgrounds move in the table even with its columns reordered.
            BackgroundPanel.BackgroundTable table = props.backgroundPanel.table;
            // Field 1 of a row is the Background object itself, as the final assertSame shows.
            Object top = table.getFields(0).elementAt(1);
            // The view's columns are reordered first, so the move is checked with view and model
            // column orders differing.
            table.moveColumn(0, 3);
            ((anl.gui.table.ExtendedTable.CustomSelectionModel) table.getSelectionModel()).toggleSelection(1);
            // Row 1 is selected and moved up, which puts the former top row's background into row
            // 1.
            table.doUpAction();
            assertSame(top, table.getFields(1).elementAt(1));
            assertTrue(props.backgroundPanel.performChanges());
            // Row 1 matches the second-last background in the window's list, so the table rows run
            // from the end of the list.
            Background last = (Background) win.getBackgrounds().get(win.getBackgrounds().size() - 2);
            assertSame(top, last);
        });
    }

    @Test
    public void shorelineColoursChangedInTheProperties() throws Exception {
        onEdt(() -> {
            win.redraw();                                    // the first paint reads the colours
            win.doViewMenu("Map Properties");
            MapPropertiesWindow props = MapPropertiesWindow.window;
            assertTrue(props.cardPanel.indexOfTab("Colors") >= 0);
            // The first colour button's new colour is set directly, and doAction applies it.
            props.colorPanel.buttons[0].newColor = Color.orange;
            props.doAction();
            win.loadCoords(new GlobalPoint(0, 30), new GlobalPoint(30, 0));
            win.redraw();
            // The pixel at 17.5E 16.5N, drawn from the WVS data, must come out orange.
            Point land = local(17.5, 16.5);
            BufferedImage im = new BufferedImage(win.can.getWidth(), win.can.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.setClip(0, 0, im.getWidth(), im.getHeight());
            win.can.paint(g);
            assertEquals(Color.orange.getRGB(), im.getRGB(land.x, land.y));
        });
    }

    @Test
    public void savedMapReadsBackWithItsHeader() throws Exception {
        File gif = new File(Files.createTempDirectory("saved").toFile(), "view.gif");
        onEdt(() -> {
            GeographicZoomFunctions zoom = (GeographicZoomFunctions) win.zoomFunctions;
            zoom.zoomCanvas(zoom.stringToScale("1:20,000,000"), new GlobalPoint(20, 20));
            Overlay marks = new Overlay();
            marks.add(new DrawRectangle(22, 22, 0.2, -0.2, null, Color.magenta));
            // The magenta mark is in a dynamic overlay, so the last check shows that such overlays
            // are part of the saved picture.
            win.getDynamicOverlays().add(marks);
            win.can.resetCoords();
            win.redraw();
            win.saveMap(gif.getPath());
        });
        BufferedImage saved = ImageIO.read(gif);
        onEdt(() -> {
            assertEquals(win.can.getWidth(), saved.getWidth());
            assertEquals(win.can.getHeight(), saved.getHeight());
            // Read back, the picture covers the view it was saved from.
            MapFileBackground back = new MapFileBackground(gif.getPath(), gif.getPath() + ".geo", saved.getWidth(), saved.getHeight());
            back.visible = true;
            back.resetCoords(win.can.coords);
            assertFalse(back.drawOutlineOnly());
            Point mid = local(17, 17);
            // showInformation at a point inside the picture gives its file name without the .gif
            // extension.
            assertEquals("view", back.showInformation(mid));
            BufferedImage again = new BufferedImage(saved.getWidth(), saved.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = again.createGraphics();
            g.setClip(0, 0, again.getWidth(), again.getHeight());
            back.paint(g);
            // Painting the reloaded background reproduces the saved pixel at the same screen
            // point, so the header placed it over the view it came from.
            assertEquals(saved.getRGB(mid.x, mid.y), again.getRGB(mid.x, mid.y));
            Point mark = local(22, 22);
            assertEquals(Color.magenta.getRGB(), saved.getRGB(mark.x, mark.y));
        });
    }

    @Test
    public void thumbnailPansTheMap() throws Exception {
        onEdt(() -> {
            win.menubar.findMenuItem("View", "Thumbnail").doClick();
            assertNotNull(StandardThumbWindow.window);
            // performPan centres the main map on the given point, here 30E 10N, to within a
            // degree.
            StandardThumbWindow.window.performPan(new GlobalPoint(30, 10));
            assertEquals(30, centre().x, 1);
            assertEquals(10, centre().y, 1);
            StandardThumbWindow.window.dispose();
        });
    }

    /** Clicks a View item whose job opens a modal dialog, answers the dialog, and waits for the job to end. */
    void clickAndAnswer(String item, String title, Consumer<Dialog> answer) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The click is queued with invokeLater, not onEdt, because the modal dialog it opens
        // blocks inside doClick until answered; the finally counts the latch down even if the job
        // throws.
        SwingUtilities.invokeLater(() -> {
            try { win.menubar.findMenuItem("View", item).doClick(); } finally { done.countDown(); }
        });
        // The dialog is found from the test thread by its title; the answer still runs on the
        // event thread, which the open modal dialog keeps pumping.
        Dialog d = DialogDriver.dialog(title);
        onEdt(() -> answer.accept(d));
        // The menu job gets up to 20 seconds to return after the answer, and the dialog must be
        // gone.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertFalse(d.isShowing());
    }

    @Test
    public void exportMapWritesTheGifNamedInItsFileWindow() throws Exception {
        File dir = Files.createTempDirectory("export").toFile();
        clickAndAnswer("Export Map", "Export Map", d -> {
            JFileChooser chooser = DialogDriver.all(d, JFileChooser.class).get(0);
            chooser.setSelectedFile(new File(dir, "world"));
            chooser.approveSelection();
        });
        BufferedImage gif = ImageIO.read(new File(dir, "world.gif"));   // ".gif" is added to the name
        assertEquals(win.can.getWidth(), gif.getWidth());
        assertEquals(win.can.getHeight(), gif.getHeight());
        // A .geo header is written next to the exported GIF, named as the full file name plus
        // .geo.
        assertTrue(new File(dir, "world.gif.geo").isFile());
    }

    /**
     * Read by the lookup registered in the print test; set to null afterwards so that lookup then
     * reports no services.
     */
    static PrintService printer;

    @Test
    public void printMapPrintsOnePageThroughThePrintDialog() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The first factory that renders pageable documents as PostScript gives a print service
        // writing into the byte array.
        printer = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
            "application/postscript")[0].getPrintService(printed);
        // The registered lookup makes that stream service the default and only service it reports.
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService getDefaultPrintService() { return printer; }
            public PrintService[] getPrintServices(DocFlavor f, AttributeSet a) { return printer == null ? new PrintService[0] : new PrintService[] {printer}; }
            public PrintService[] getPrintServices() { return getPrintServices(null, null); }
            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] f, AttributeSet a) { return new MultiDocPrintService[0]; }
        });
        try {
            clickAndAnswer("Print Map", "Print", d -> DialogDriver.button(d, "Print").doClick());
        } finally {
            printer = null;
        }
        String ps = printed.toString();
        assertTrue(ps.startsWith("%!PS"));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every %%Page: marker; exactly one page is expected.
        assertEquals(1, ps.split("%%Page: ", -1).length - 1);
    }

    @Test
    public void flatZoomBoxLeavesTheScale() throws Exception {
        onEdt(() -> {
            double before = win.can.getCurrentScale();
            ((GeographicZoomFunctions) win.zoomFunctions).zoomUser();
            mouse(MouseEvent.MOUSE_PRESSED, 100, 100, 1, 0);
            // The drag stays on y = 100, giving a box of zero height, so the scale must not change
            // at all.
            mouse(MouseEvent.MOUSE_DRAGGED, 120, 100, 1, 0);
            mouse(MouseEvent.MOUSE_DRAGGED, 200, 100, 1, 0);
            mouse(MouseEvent.MOUSE_RELEASED, 200, 100, 1, 0);
            assertEquals(before, win.can.getCurrentScale(), 0);
        });
    }
}
