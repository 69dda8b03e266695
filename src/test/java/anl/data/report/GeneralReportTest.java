package anl.data.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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
import anl.GRIP.InfoColumn;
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
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /** The report that repaint() showed in a window of its own. */
    private static InfoContainer shownReport() {
        for (Frame f : Frame.getFrames()) {
            InfoContainer c = f.isShowing() ? find(f) : null;
            if (c != null) {
                return c;
            }
        }
        return null;
    }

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

    private static void assertPage(InfoContainer report, String title) {
        String classification = "[font=X-BOLD-20]" + SecurityWindow.getDefaultClassification();
        assertEquals(classification, report.getHeader());
        assertEquals(classification, report.getFooter());
        assertEquals("[font=X-BOLD-12]" + DateFormat.getDateInstance().format(new Date()), report.getInfo(0));
        assertEquals("[font=X-BOLD-18]" + title, report.getInfo(1));
    }

    private static String cells(InfoColumn col) {
        StringBuilder b = new StringBuilder(col.getHeader() + ":");
        for (int i = 0; i < col.getCellCount(); i++) {
            b.append(col.getInfoCell(i).getText()).append(';');
        }
        return b.toString();
    }

    @Test
    public void tableReportsThroughReportable() {
        Vector<String> names = new Vector<String>(Arrays.asList("Name", "Kind"));
        // each value of the data fills one row, in every column
        Vector<String> values = new Vector<String>(Arrays.asList("a", "bb"));
        DataTable table = new DataTable(names, values);
        table.report(true);
        InfoContainer report = shownReport();
        assertNotNull(report);
        assertPage(report, table.getReportTitle());
        InfoPanel panel = (InfoPanel) report.getInfo(2);
        assertTrue(panel.isTable());
        assertEquals("Name:a;bb;", cells(panel.getInfoColumn(0)));
        assertEquals("Kind:a;bb;", cells(panel.getInfoColumn(1)));
        assertTrue(!panel.getInfoColumn(1).isNumeric());

        assertEquals(report, new ExtendedTable(names, values).addReport(report));
        assertEquals("Kind:a;bb;", cells(((InfoPanel) report.getInfo(3)).getInfoColumn(1)));
        // a column is numeric when its first value is a number
        GeneralReport.printTable(new JTable(new Object[][] {{1.5}}, new Object[] {"Speed"}), report, "T", false);
        assertTrue(((InfoPanel) report.getInfo(4)).getInfoColumn(0).isNumeric());
    }

    @Test
    public void listReportIsOneColumn() {
        DefaultListModel<String> model = new DefaultListModel<String>();
        model.addElement("first change");
        model.addElement("second change");
        InfoContainer report = GeneralReport.printList(new JList<String>(model), "Undo Log Report", null,
                "Items changed", false);
        assertPage(report, "Undo Log Report");
        InfoPanel panel = (InfoPanel) report.getInfo(2);
        assertEquals(1, panel.getColumnCount());
        assertEquals("Items changed:first change;second change;", cells(panel.getInfoColumn(0)));
        assertEquals("[font=X-BOLD-12]Items changed", panel.getHeader());
    }

    @Test
    public void textAreaReportFillsOnePagePerImage() {
        JTextArea text = new JTextArea();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            b.append("line ").append(i).append('\n');
        }
        text.setText(b.toString());
        JFrame host = new JFrame();
        host.add(new JScrollPane(text));
        host.pack();
        InfoContainer report = GeneralReport.printTextArea(text, "Log", null, false);
        assertPage(report, "Log");
        int images = report.listSizeInfo() - 2;
        assertTrue(images > 1);
        int height = 0;
        for (int i = 2; i < report.listSizeInfo(); i++) {
            height += ((Image) report.getInfo(i)).getHeight(null);
        }
        assertTrue(height >= text.getPreferredSize().height - 20);
        // the first image fits under the date and the title, each other image fills a page
        assertEquals(images, report.getNumberOfPages());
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
        host.add(tree.scrollPane);
        host.pack();
        tree.report(true);
        InfoContainer report = shownReport();
        assertNotNull(report);
        assertPage(report, "Edit Tree");
        Image image = (Image) report.getInfo(2);
        assertEquals(tree.getRowCount() * tree.getRowBounds(0).height, image.getHeight(null));
    }

    private static int redPixels(InfoContainer report) {
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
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
        StatusGraph graph = new StatusGraph(new JPanel(), "Speed", "m/s");
        InfoPanel panel = (InfoPanel) graph.getInfo(0);
        assertEquals(32L, panel.getCurrentDisplay());
        assertEquals(200.0, panel.getAbscissa().getMaximum(), 0);
        assertEquals(0, redPixels(graph));
        for (int i = 0; i < 10; i++) {
            graph.addData(i * 20, i * 100);
        }
        assertEquals(10, panel.getInfoColumn(1).getCellCount());
        assertTrue(redPixels(graph) > 100);
    }

    @Test
    public void makeTableTypesTheColumns() {
        new GeneralReport().setFormatFraction(2);
        ArrayList<Object> data = new ArrayList<Object>();
        data.add(new Float[] {1.5f, 3.14159f});
        data.add(new Object[] {"x", "y"});
        InfoPanel panel = GeneralReport.addGraph(GeneralReport.setup("Graph"));
        GeneralReport.makeTable("Page", new ArrayList<String>(Arrays.asList("F", "S")), data, panel);
        assertTrue(panel.isTable());
        assertEquals(String.format("F:%.2f;%.2f;", 1.5, 3.14159), cells(panel.getInfoColumn(0)));
        assertEquals("S:x;y;", cells(panel.getInfoColumn(1)));
    }

    @Test
    public void makeCSVFileWritesTypedHeadersAndEmptyMarkers() throws Exception {
        ArrayList<String> headers = new ArrayList<String>(Arrays.asList("Name", "Speed", "Count"));
        ArrayList<String> types = new ArrayList<String>(Arrays.asList("String", "Float", "Integer"));
        ArrayList<Object> arrays = new ArrayList<Object>();
        arrays.add(new String[] {"a", "b"});
        arrays.add(new Float[] {1.5f, Float.POSITIVE_INFINITY});
        arrays.add(new Integer[] {Integer.MAX_VALUE, 7});
        ArrayList<Object> lists = new ArrayList<Object>();
        for (Object column : arrays) {
            lists.add(new ArrayList<Object>(Arrays.asList((Object[]) column)));
        }
        String[][] expected = {{"Title"}, {"Name<String>", "Speed<Float>", "Count<Integer>"},
                {"a", "1.5", ""}, {"b", "", "7"}};
        for (ArrayList<Object> columns : Arrays.asList(arrays, lists)) {
            File file = new File(tmp.getRoot(), "out.csv");
            GeneralReport.makeCSVFile("Title", headers, columns, types, file.getPath());
            FileInputStream in = new FileInputStream(file);
            assertTrue(Arrays.deepEquals(expected, new ExcelCSVParser(in).getAllValues()));
            in.close();
        }
        // a file that can't be opened writes nothing and throws nothing
        String missing = new File(tmp.getRoot(), "no/dir/out.csv").getPath();
        GeneralReport.makeCSVFile("Title", headers, arrays, types, missing);
        assertTrue(!new File(missing).exists());
    }
}
