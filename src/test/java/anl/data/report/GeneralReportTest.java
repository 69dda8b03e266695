/*
 * Tests GeneralReport and the report paths of tables, lists, text areas, trees and StatusGraph,
 * plus its CSV writer. Reports are printed onto Drawn, a Graphics2D that forwards each call to an
 * off-screen image while recording some drawn strings with their x and some image heights, so a
 * test can read what a page shows. body() checks and strips the four strings that each first page
 * starts with. Reports shown in their own window are found through shownReport, and cleanUp
 * disposes every frame and clears InfoCell's static default format so the tests stay apart.
 */
package anl.data.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.text.AttributedCharacterIterator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import anl.GRIP.InfoCell;
import anl.GRIP.InfoContainer;
import anl.GRIP.InfoPanel;
import anl.gui.misc.EditTree;
import anl.gui.table.ExtendedTable;
import anl.gui.table.dataTable.DataTable;
import anl.gui.window.SecurityWindow;
import anl.util.csv.ExcelCSVParser;

public class GeneralReportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        InfoCell.setDefaultNumberFormat(null);
        // Disposing every frame keeps a later shownReport from finding this test's report.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /** The report that repaint() showed in a window of its own. */
    private static InfoContainer shownReport() {
        // Searches only showing frames, so the host frames that tests pack but never show are
        // skipped; the result is null when no report is on screen.
        for (Frame f : Frame.getFrames()) {
            InfoContainer c = f.isShowing() ? find(f) : null;
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * Works depth first: each component is checked before its children, and the first
     * InfoContainer found is returned, or null.
     */
    private static InfoContainer find(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c instanceof InfoContainer) {
                return (InfoContainer) c;
            }
            InfoContainer found = (c instanceof Container) ? find((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws a page onto an image, keeping each string drawn with its x and each image's height. */
    static class Drawn extends Graphics2D {
        /**
         * texts and xs share an index, with one entry for each recorded string.
         */
        final ArrayList<String> texts = new ArrayList<String>();
        final ArrayList<Integer> xs = new ArrayList<Integer>();
        final ArrayList<Integer> imageHeights = new ArrayList<Integer>();
        /**
         * Drawing goes to a real image so that fonts, metrics and clips behave as they would on a
         * printed page.
         */
        private final Graphics2D g = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).createGraphics();

        /** What print() draws on page number page of the report. */
        static Drawn page(InfoContainer report, int page) {
            Drawn d = new Drawn();
            // Every page is printed with page 0's format, and the page must exist.
            assertEquals(Printable.PAGE_EXISTS, report.print(d, report.getPageFormat(0), page));
            return d;
        }

        /**
         * Only this int overload of drawString is recorded; the float and attributed forms pass
         * through unrecorded.
         */
        public void drawString(String s, int x, int y) { texts.add(s); xs.add(x); g.drawString(s, x, y); }
        /**
         * Only this scaled drawImage records a height.
         */
        public boolean drawImage(Image i, int x, int y, int w, int h, ImageObserver o) { imageHeights.add(h); return g.drawImage(i, x, y, w, h, o); }
        public void draw(Shape s) { g.draw(s); }
        public boolean drawImage(Image i, AffineTransform t, ImageObserver o) { return g.drawImage(i, t, o); }
        public void drawImage(BufferedImage i, BufferedImageOp op, int x, int y) { g.drawImage(i, op, x, y); }
        public void drawRenderedImage(RenderedImage i, AffineTransform t) { g.drawRenderedImage(i, t); }
        public void drawRenderableImage(RenderableImage i, AffineTransform t) { g.drawRenderableImage(i, t); }
        public void drawString(String s, float x, float y) { g.drawString(s, x, y); }
        public void drawString(AttributedCharacterIterator i, int x, int y) { g.drawString(i, x, y); }
        public void drawString(AttributedCharacterIterator i, float x, float y) { g.drawString(i, x, y); }
        public void drawGlyphVector(GlyphVector v, float x, float y) { g.drawGlyphVector(v, x, y); }
        public void fill(Shape s) { g.fill(s); }
        public boolean hit(Rectangle r, Shape s, boolean onStroke) { return g.hit(r, s, onStroke); }
        public GraphicsConfiguration getDeviceConfiguration() { return g.getDeviceConfiguration(); }
        public void setComposite(Composite c) { g.setComposite(c); }
        public void setPaint(Paint p) { g.setPaint(p); }
        public void setStroke(Stroke s) { g.setStroke(s); }
        public void setRenderingHint(RenderingHints.Key k, Object v) { g.setRenderingHint(k, v); }
        public Object getRenderingHint(RenderingHints.Key k) { return g.getRenderingHint(k); }
        public void setRenderingHints(Map<?, ?> h) { g.setRenderingHints(h); }
        public void addRenderingHints(Map<?, ?> h) { g.addRenderingHints(h); }
        public RenderingHints getRenderingHints() { return g.getRenderingHints(); }
        public void translate(int x, int y) { g.translate(x, y); }
        public void translate(double x, double y) { g.translate(x, y); }
        public void rotate(double t) { g.rotate(t); }
        public void rotate(double t, double x, double y) { g.rotate(t, x, y); }
        public void scale(double x, double y) { g.scale(x, y); }
        public void shear(double x, double y) { g.shear(x, y); }
        public void transform(AffineTransform t) { g.transform(t); }
        public void setTransform(AffineTransform t) { g.setTransform(t); }
        public AffineTransform getTransform() { return g.getTransform(); }
        public Paint getPaint() { return g.getPaint(); }
        public Composite getComposite() { return g.getComposite(); }
        public void setBackground(Color c) { g.setBackground(c); }
        public Color getBackground() { return g.getBackground(); }
        public Stroke getStroke() { return g.getStroke(); }
        public void clip(Shape s) { g.clip(s); }
        public FontRenderContext getFontRenderContext() { return g.getFontRenderContext(); }
        /**
         * A graphics made by create draws on the image directly, so anything drawn through it goes
         * unrecorded.
         */
        public Graphics create() { return g.create(); }
        public Color getColor() { return g.getColor(); }
        public void setColor(Color c) { g.setColor(c); }
        public void setPaintMode() { g.setPaintMode(); }
        public void setXORMode(Color c) { g.setXORMode(c); }
        public Font getFont() { return g.getFont(); }
        public void setFont(Font f) { g.setFont(f); }
        public FontMetrics getFontMetrics(Font f) { return g.getFontMetrics(f); }
        public Rectangle getClipBounds() { return g.getClipBounds(); }
        public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
        public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
        public Shape getClip() { return g.getClip(); }
        public void setClip(Shape s) { g.setClip(s); }
        public void copyArea(int x, int y, int w, int h, int dx, int dy) { g.copyArea(x, y, w, h, dx, dy); }
        public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
        public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
        public void clearRect(int x, int y, int w, int h) { g.clearRect(x, y, w, h); }
        public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { g.drawRoundRect(x, y, w, h, aw, ah); }
        public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { g.fillRoundRect(x, y, w, h, aw, ah); }
        public void drawOval(int x, int y, int w, int h) { g.drawOval(x, y, w, h); }
        public void fillOval(int x, int y, int w, int h) { g.fillOval(x, y, w, h); }
        public void drawArc(int x, int y, int w, int h, int s, int a) { g.drawArc(x, y, w, h, s, a); }
        public void fillArc(int x, int y, int w, int h, int s, int a) { g.fillArc(x, y, w, h, s, a); }
        public void drawPolyline(int[] x, int[] y, int n) { g.drawPolyline(x, y, n); }
        public void drawPolygon(int[] x, int[] y, int n) { g.drawPolygon(x, y, n); }
        public void fillPolygon(int[] x, int[] y, int n) { g.fillPolygon(x, y, n); }
        public boolean drawImage(Image i, int x, int y, ImageObserver o) { return g.drawImage(i, x, y, o); }
        public boolean drawImage(Image i, int x, int y, Color c, ImageObserver o) { return g.drawImage(i, x, y, c, o); }
        public boolean drawImage(Image i, int x, int y, int w, int h, Color c, ImageObserver o) { return g.drawImage(i, x, y, w, h, c, o); }
        public boolean drawImage(Image i, int x1, int y1, int x2, int y2, int sx1, int sy1, int sx2, int sy2, ImageObserver o) {
            return g.drawImage(i, x1, y1, x2, y2, sx1, sy1, sx2, sy2, o);
        }
        public boolean drawImage(Image i, int x1, int y1, int x2, int y2, int sx1, int sy1, int sx2, int sy2, Color c, ImageObserver o) {
            return g.drawImage(i, x1, y1, x2, y2, sx1, sy1, sx2, sy2, c, o);
        }
        public void dispose() { g.dispose(); }
    }

    /** The strings drawn on the first page after its header, footer, date and title, which are checked. */
    private static List<String> body(Drawn page, String title) {
        // The classification is drawn twice, then today's date in the default format, then the
        // title.
        String classification = SecurityWindow.getDefaultClassification();
        assertEquals(Arrays.asList(classification, classification, DateFormat.getDateInstance().format(new Date()), title),
                page.texts.subList(0, 4));
        // A view of the recorded list that starts after those four strings.
        return page.texts.subList(4, page.texts.size());
    }

    @Test
    public void tableReportsThroughReportable() {
        Vector<String> names = new Vector<String>(Arrays.asList("Name", "Kind"));
        // each value of the data fills one row, in every column
        Vector<String> values = new Vector<String>(Arrays.asList("a", "bb"));
        DataTable table = new DataTable(names, values);
        // report(true) shows the report in a window, which is how shownReport finds it.
        table.report(true);
        InfoContainer report = shownReport();
        assertNotNull(report);
        // addReport appends the same table to this report and returns the report, which is why the
        // body lists the table twice.
        assertEquals(report, new ExtendedTable(names, values).addReport(report));
        // a column is numeric when its first value is a number
        GeneralReport.printTable(new JTable(new Object[][] {{1.5}}, new Object[] {"Speed"}), report, "T", false);
        // Page 0 now holds three tables: the two from the data and the numeric one titled T.
        Drawn page = Drawn.page(report, 0);
        String title = table.getReportTitle();
        // After each table title come the headers, then each row's value under both columns: a a,
        // then bb bb.
        assertEquals(Arrays.asList(title, "Name", "Kind", "a", "a", "bb", "bb", title, "Name", "Kind", "a", "a", "bb", "bb",
                "T", "Speed", "1.5"), body(page, title));
        // a text column is drawn left-aligned under its header, a numeric one right-aligned
        int kind = page.texts.indexOf("Kind");
        int speed = page.texts.indexOf("Speed");
        // kind + 2 is the first row's Kind cell, the second a after the header.
        assertEquals(page.xs.get(kind), page.xs.get(kind + 2));
        // speed + 1 is the 1.5 cell, which starts to the right of its header.
        assertTrue(page.xs.get(speed + 1) > page.xs.get(speed));
    }

    @Test
    public void listReportIsOneColumn() {
        DefaultListModel<String> model = new DefaultListModel<String>();
        model.addElement("first change");
        model.addElement("second change");
        InfoContainer report = GeneralReport.printList(new JList<String>(model), "Undo Log Report", null,
                "Items changed", false);
        // The heading is drawn twice before the items, and each item has a line of its own.
        assertEquals(Arrays.asList("Items changed", "Items changed", "first change", "second change"),
                body(Drawn.page(report, 0), "Undo Log Report"));
    }

    @Test
    public void textAreaReportFillsOnePagePerImage() {
        JTextArea text = new JTextArea();
        StringBuilder b = new StringBuilder();
        // A hundred lines make the text taller than one page.
        for (int i = 0; i < 100; i++) {
            b.append("line ").append(i).append('\n');
        }
        text.setText(b.toString());
        // Packing the never-shown frame lays the text area out so it has a size to image, without
        // making it visible to shownReport.
        JFrame host = new JFrame();
        host.add(new JScrollPane(text));
        host.pack();
        InfoContainer report = GeneralReport.printTextArea(text, "Log", null, false);
        // Only the opening strings are checked here, since the body is an image.
        body(Drawn.page(report, 0), "Log");
        assertTrue(report.getNumberOfPages() > 1);
        int height = 0;
        // the first image fits under the date and the title, each other image fills a page
        for (int p = 0; p < report.getNumberOfPages(); p++) {
            // Each page is printed afresh into its own recorder.
            List<Integer> images = Drawn.page(report, p).imageHeights;
            // Each page carries exactly one image.
            assertEquals(1, images.size());
            height += images.get(0);
        }
        // The image heights together reach the text's preferred height to within 20 pixels.
        assertTrue(height >= text.getPreferredSize().height - 20);
    }

    @Test
    public void treeReportsThroughEditTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        for (int i = 0; i < 4; i++) {
            root.add(new DefaultMutableTreeNode("child " + i));
        }
        EditTree tree = new EditTree();
        tree.setRoot(root);
        JFrame host = new JFrame();
        // The tree's scroll pane is packed into a frame that is never shown, so the tree gets a
        // size while shownReport still finds only the report window.
        host.add(tree.scrollPane);
        host.pack();
        tree.report(true);
        InfoContainer report = shownReport();
        assertNotNull(report);
        Drawn page = Drawn.page(report, 0);
        body(page, "Edit Tree");
        // The tree is drawn as one image, as tall as its row count times the first row's height.
        assertEquals(Arrays.asList(tree.getRowCount() * tree.getRowBounds(0).height), page.imageHeights);
    }

    /**
     * Prints page 0 onto a fresh page-sized image and counts the pixels exactly equal to
     * Color.red.
     */
    private static int redPixels(InfoContainer report) {
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        // The return value is ignored; only what lands on the image counts.
        report.print(page.createGraphics(), report.getPageFormat(0), 0);
        int n = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < page.getHeight(); y++) {
                n += (page.getRGB(x, y) == Color.red.getRGB()) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void statusGraphDrawsAppendedPoints() {
        // StatusGraph is itself the report, so it is printed directly.
        StatusGraph graph = new StatusGraph(new JPanel(), "Speed", "m/s");
        // a graph on the fixed axes, x 0 to 200 and y 0 to 1000
        assertEquals(Arrays.asList("0", "0", "100", "500", "200", "1000"), Drawn.page(graph, 0).texts);
        assertEquals(0, redPixels(graph));
        for (int i = 0; i < 10; i++) {
            // Ten points from (0, 0) to (180, 900), all inside the fixed axes.
            graph.addData(i * 20, i * 100);
        }
        // Plotted points add red pixels, whereas the empty graph drew none.
        assertTrue(redPixels(graph) > 100);
    }

    @Test
    public void makeTableTypesTheColumns() {
        // Two fraction digits, set through a new instance, apply to the float column below.
        new GeneralReport().setFormatFraction(2);
        ArrayList<Object> data = new ArrayList<Object>();
        // data holds one array per column: floats first, then strings.
        data.add(new Float[] {1.5f, 3.14159f});
        data.add(new Object[] {"x", "y"});
        // setup makes the report, and addGraph makes the panel that the table is added to.
        InfoContainer report = GeneralReport.setup("Graph");
        InfoPanel panel = GeneralReport.addGraph(report);
        GeneralReport.makeTable("Page", new ArrayList<String>(Arrays.asList("F", "S")), data, panel);
        // Cells come row by row after the headers, with each float formatted to two places.
        assertEquals(Arrays.asList("F", "S", String.format("%.2f", 1.5), "x", String.format("%.2f", 3.14159), "y"),
                body(Drawn.page(report, 0), "Graph"));
    }

    @Test
    public void makeCSVFileWritesTypedHeadersAndEmptyMarkers() throws Exception {
        ArrayList<String> headers = new ArrayList<String>(Arrays.asList("Name", "Speed", "Count"));
        // Each header is written with its type in angle brackets, as in Name<String>.
        ArrayList<String> types = new ArrayList<String>(Arrays.asList("String", "Float", "Integer"));
        ArrayList<Object> arrays = new ArrayList<Object>();
        arrays.add(new String[] {"a", "b"});
        // Infinity here and Integer.MAX_VALUE below both come out as empty cells.
        arrays.add(new Float[] {1.5f, Float.POSITIVE_INFINITY});
        arrays.add(new Integer[] {Integer.MAX_VALUE, 7});
        ArrayList<Object> lists = new ArrayList<Object>();
        // The same data as lists, so both column forms can be checked to write the same file.
        for (Object column : arrays) {
            lists.add(new ArrayList<Object>(Arrays.asList((Object[]) column)));
        }
        String[][] expected = {{"Title"}, {"Name<String>", "Speed<Float>", "Count<Integer>"},
                {"a", "1.5", ""}, {"b", "", "7"}};
        for (ArrayList<Object> columns : Arrays.asList(arrays, lists)) {
            // The same path is reused, so the second pass also shows the file is rewritten rather
            // than appended.
            File file = new File(tmp.getRoot(), "out.csv");
            GeneralReport.makeCSVFile("Title", headers, columns, types, file.getPath());
            FileInputStream in = new FileInputStream(file);
            // getAllValues returns rows of cells, compared as a whole with deepEquals.
            assertTrue(Arrays.deepEquals(expected, new ExcelCSVParser(in).getAllValues()));
            in.close();
        }
        // a file that can't be opened writes nothing and throws nothing
        String missing = new File(tmp.getRoot(), "no/dir/out.csv").getPath();
        // The parent directories do not exist, so opening the file fails.
        GeneralReport.makeCSVFile("Title", headers, arrays, types, missing);
        assertTrue(!new File(missing).exists());
    }

    @Test
    public void makeTableTakesObjectArraysOfNumbers() {
        ArrayList<Object> data = new ArrayList<Object>();
        // Integers in an Object array are drawn as plain numbers with no fraction.
        data.add(new Object[] {2, 30});
        InfoContainer report = GeneralReport.setup("Graph");
        GeneralReport.makeTable("Page", new ArrayList<String>(Arrays.asList("I")), data, GeneralReport.addGraph(report));
        assertEquals(Arrays.asList("I", "2", "30"), body(Drawn.page(report, 0), "Graph"));
    }

    @Test
    public void makeCSVFileWritesAMissingListCellEmpty() throws Exception {
        ArrayList<Object> lists = new ArrayList<Object>();
        lists.add(new ArrayList<Object>(Arrays.asList("a", "b", "c")));
        // The null in the middle row becomes an empty cell, and the rows follow the list lengths.
        lists.add(new ArrayList<Object>(Arrays.asList(1, null, 3)));
        File file = new File(tmp.getRoot(), "out.csv");
        GeneralReport.makeCSVFile("Title", new ArrayList<String>(Arrays.asList("Name", "Count")), lists,
                new ArrayList<String>(Arrays.asList("String", "Integer")), file.getPath());
        FileInputStream in = new FileInputStream(file);
        String[][] expected = {{"Title"}, {"Name<String>", "Count<Integer>"}, {"a", "1"}, {"b", ""}, {"c", "3"}};
        assertTrue(Arrays.deepEquals(expected, new ExcelCSVParser(in).getAllValues()));
        in.close();
    }
}
