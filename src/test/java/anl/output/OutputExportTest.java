/*
 * Exports a DefaultOutputComponent to each format OutputMgr offers and reads the written files
 * back to check their layout. table, list and image build the inputs: a two-column table whose
 * first row holds a comma, output lists that wrap each object in an OutputElement, and a 40 by 30
 * red picture. Where an export asks a question or opens a file chooser, DialogDriver answers it
 * from another thread: answer for the next dialog, and pick for a chooser. Each test writes into
 * its own TemporaryFolder.
 */
package anl.output;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Export of a DefaultOutputComponent to each format it offers, read back from the files. */
public class OutputExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Row 0 is named "a,b" so CSV quoting can be checked; row i holds i + 0.5, so row 2 is r2 with
	 * 2.5.
	 */
	static JTable table(int rows) {
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Name", "Value" }, 0);
		for (int i = 0; i < rows; i++)
			model.addRow(new Object[] { (i == 0) ? "a,b" : "r" + i, Double.valueOf(i + 0.5) });
		return new JTable(model);
	}

	/**
	 * Each argument, including a nested ArrayList, becomes one OutputElement, in the order given.
	 */
	static ArrayList<OutputElement> list(Object... elements) {
		ArrayList<OutputElement> list = new ArrayList<>();
		for (Object o : elements) {
			OutputElement e = new OutputElement();
			e.setElement(o);
			list.add(e);
		}
		return list;
	}

	static BufferedImage image() {
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 40, 30);
		g.dispose();
		return img;
	}

	/** Picks the file in the file chooser of the dialog with this title. */
	static JFileChooser pick(String title, File f) throws Exception {
		// Takes the first JFileChooser inside the titled dialog; selection and approval run
		// through edt on the Swing event thread.
		JFileChooser c = all(dialog(title), JFileChooser.class).get(0);
		edt(() -> {
			c.setSelectedFile(f);
			c.approveSelection();
		});
		return c;
	}

	/**
	 * Arguments are the left, centre and right header, the left, centre and right footer, then
	 * title, table and output list; the centre header carries [BOLD] markup.
	 */
	static DefaultOutputComponent component(JTable table, ArrayList<OutputElement> list) {
		return DefaultOutputComponent.getNewDefaultOutputComponent("Left", "[BOLD]Centre[/BOLD]", "Right",
				"LFoot", "Foot", "RFoot", "Title", table, list);
	}

	private String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	/** 3000 rows give more cells than an .xls workbook has cell styles. */
	@Test
	public void excelExportHoldsHeadersContentsAndFooters() throws Exception {
		JTable t = table(3000);
		File base = new File(tmp.getRoot(), "out");
		// export appends .xls to the base path it is given.
		assertTrue(component(t, list("Intro", t)).export(OutputMgr.MSEXCEL, base.getPath()));
		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(base + ".xls"));
		HSSFSheet s = wb.getSheet("Data");
		// Row 0 is the header, with left at column 0, centre at 4 and right at 8; the centre text
		// loses its [BOLD] tags.
		assertEquals("Left", s.getRow(0).getCell(0).getStringCellValue());
		assertEquals("Centre", s.getRow(0).getCell(4).getStringCellValue());
		assertEquals("Right", s.getRow(0).getCell(8).getStringCellValue());
		// Row 1 holds Intro, row 2 the column names, rows 3 to 3002 the 3000 data rows; row 3003
		// stays empty and row 3004 holds the footer.
		assertEquals("Intro", s.getRow(1).getCell(4).getStringCellValue());
		assertEquals("Name", s.getRow(2).getCell(0).getStringCellValue());
		assertEquals("a,b", s.getRow(3).getCell(0).getStringCellValue());
		assertEquals(1.5, s.getRow(4).getCell(1).getNumericCellValue(), 0);
		assertEquals("r2999", s.getRow(3002).getCell(0).getStringCellValue());
		assertNull(s.getRow(3003));
		assertEquals("Foot", s.getRow(3004).getCell(4).getStringCellValue());
		wb.close();
	}

	@Test
	public void excelNestedListIsExported() throws Exception {
		DefaultOutputComponent comp = component(table(1), list("Outer", list("Inner")));
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Data");
		// Starting at row 0, exportExcel returns 5 as its result, and the nested string goes on
		// the row after the outer one, both in column 4.
		assertEquals(5, comp.exportExcel("x.xls", wb, sheet, 0));
		assertEquals("Outer", sheet.getRow(1).getCell(4).getStringCellValue());
		assertEquals("Inner", sheet.getRow(2).getCell(4).getStringCellValue());
	}

	@Test
	public void excelRowsPastTheSheetLimitGoOnANewSheet() throws Exception {
		DefaultOutputComponent comp = component(table(10), null);
		comp.setOutputList(list(table(10)));
		HSSFWorkbook wb = new HSSFWorkbook();
		// Starting at 65530 leaves only a few of an .xls sheet's 65536 rows: the column names land
		// at row 65531 of Data, and later rows continue on Data 1, where r7 is at row 3.
		comp.exportExcel("x.xls", wb, wb.createSheet("Data"), 65530);
		assertEquals(2, wb.getNumberOfSheets());
		HSSFSheet second = wb.getSheet("Data 1");
		assertEquals("r7", second.getRow(3).getCell(0).getStringCellValue());
		assertEquals("Name", wb.getSheet("Data").getRow(65531).getCell(0).getStringCellValue());
	}

	@Test
	public void textCsvAndSasExports() throws Exception {
		JTable t = table(2);
		File txt = new File(tmp.getRoot(), "out.txt");
		assertTrue(component(t, list("Intro", t)).export(OutputMgr.TEXT, txt.getPath()));
		List<String> lines = Files.readAllLines(txt.toPath());
		assertEquals("Centre", lines.get(0));
		assertEquals("Left", lines.get(1));
		assertEquals("Intro", lines.get(4));
		assertEquals("Name\tValue", lines.get(5));
		assertEquals("a,b\t0.5", lines.get(6));
		assertTrue(lines.contains("Foot"));

		File csv = new File(tmp.getRoot(), "out.csv");
		assertTrue(component(t, list(t)).export(OutputMgr.CSV, csv.getPath()));
		lines = Files.readAllLines(csv.toPath());
		assertEquals("Name,Value", lines.get(4));
		assertEquals("\"a,b\",0.5", lines.get(5));

		File dat = new File(tmp.getRoot(), "out");
		assertTrue(component(t, list("Intro", t)).export(OutputMgr.SAS, dat.getPath()));
		// The SAS .dat file holds only the data rows, space-separated and each preceded by a line
		// separator, with no header or Intro.
		assertEquals(System.lineSeparator() + "a,b 0.5" + System.lineSeparator() + "r1 1.5",
				read(new File(dat + ".dat")));
	}

	@Test
	public void htmlAndWordExportsWriteImagesAsJpeg() throws Exception {
		JTable t = table(2);
		for (int format : new int[] { OutputMgr.HTML, OutputMgr.MSWORD }) {
			String ext = (format == OutputMgr.HTML) ? ".html" : ".doc";
			File f = new File(tmp.getRoot(), "page" + ext);
			assertTrue(component(t, list("Intro", image(), t)).export(format, f.getPath()));
			String html = read(f);
			// The title keeps the raw [BOLD] markup, while the body's header line joins the three
			// parts with "  :  ".
			assertTrue(html.startsWith("<HTML><HEAD><TITLE>[BOLD]Centre[/BOLD]</TITLE>"));
			assertTrue(html.contains("<P>Left  :  Centre  :  Right</P>"));
			assertTrue(html.contains("<tr><td>a,b</td><td>0.5</td></tr>"));
			assertTrue(html.endsWith(OutputMgr.HTMLClose));
			// Images go as JPEG into a sibling page_files folder; the file is deleted after each
			// format so the count of one still holds for the next format.
			File[] images = new File(tmp.getRoot(), "page_files").listFiles((d, n) -> n.endsWith(".jpg"));
			assertEquals(1, images.length);
			assertTrue(html.contains("<IMG SRC=\"page_files/" + images[0].getName() + "\""));
			assertEquals(40, ImageIO.read(images[0]).getWidth());
			images[0].delete();
		}
	}

	@Test
	public void htmlExportAppendsToAnExistingFile() throws Exception {
		JTable t = table(1);
		File f = new File(tmp.getRoot(), "page.html");
		component(t, list("First")).export(OutputMgr.HTML, f.getPath());
		// Queues the answer for the dialog that the second export raises because the file already
		// exists.
		answer("Export File Exists", "Append to the Existing File");
		assertTrue(component(t, list("Second")).export(OutputMgr.HTML, f.getPath()));
		String html = read(f);
		assertTrue(html.indexOf("<P>First</P>") < html.indexOf("<P>Second</P>"));
		// Appended content goes in before the closing tag, so that tag appears only once.
		assertEquals(html.indexOf(OutputMgr.HTMLClose), html.lastIndexOf(OutputMgr.HTMLClose));
	}

	@Test
	public void slideExportWritesListAndSlidesAndAppends() throws Exception {
		File f = new File(tmp.getRoot(), "show.ppt");
		File dir = new File(tmp.getRoot(), "show_files");
		assertTrue(component(table(2), list("Intro", new OutputImage(image()), table(2))).export(
				OutputMgr.MSPOWERPOINT, f.getPath()));
		// The .ppt refers to show_files/List.xml, and each slide is an .htm in that folder.
		assertTrue(read(f).contains("href=\"./show_files/List.xml\""));
		String slide = read(new File(dir, "slide1.htm"));
		assertTrue(slide.contains(">Intro</span>"));
		assertTrue(slide.contains(">a,b</span>"));
		// The greedy leading .* means the last imagedata src on the slide is captured.
		String img = slide.replaceAll("(?s).*<v:imagedata src=\"([^\"]*)\".*", "$1");
		assertTrue(img, img.matches("slide1I\\d+\\.jpg"));
		assertEquals(40, ImageIO.read(new File(dir, img)).getWidth());

		// Appending adds slide2 to List.xml and keeps slide1.
		answer("Export File Exists", "Append to the Existing File");
		assertTrue(component(table(1), list("More")).export(OutputMgr.MSPOWERPOINT, f.getPath()));
		String listXml = read(new File(dir, "List.xml"));
		assertTrue(listXml.contains("<p:slide id=\"1\" href=\"slide1.htm\"/>"));
		assertTrue(listXml.contains("<p:slide id=\"2\" href=\"slide2.htm\"/>"));
		assertTrue(read(new File(dir, "slide2.htm")).contains(">More</span>"));
	}

	@Test
	public void slideExportDrawsEachTableWithItsOwnColumns() throws Exception {
		JTable wide = new JTable(new Object[][] { { "w1", "w2", "w3" } }, new Object[] { "A", "B", "C" });
		File f = new File(tmp.getRoot(), "two.ppt");
		// The three-column and two-column tables share slide 1, and w3 shows that the first table
		// keeps its third column.
		assertTrue(component(table(2), list(wide, table(2))).export(OutputMgr.MSPOWERPOINT, f.getPath()));
		String slide = read(new File(tmp.getRoot(), "two_files/slide1.htm"));
		assertTrue(slide.contains(">w3</span>"));
		assertTrue(slide.contains(">a,b</span>"));
	}

	/** A caption moved with a component taller than what an empty slide leaves below it. */
	@Test
	public void captionAndTallComponentPaginate() throws Exception {
		javax.swing.JPanel tall = new javax.swing.JPanel();
		tall.setSize(300, 752);
		// A 752-pixel panel cannot fit below the caption before it, and the count of 3 slides is
		// taken off the test thread through start and result.
		OutputSlideSource source = new OutputSlideSource(list(new OutputImage(image()), "Intro", "1\n2\n3\n4\n5\n6", tall));
		assertEquals(3, (int) result(start(() -> source.getSlideCount())));
	}

	@Test
	public void htmlImagesOfANestedListLinkToTheirFiles() throws Exception {
		File f = new File(tmp.getRoot(), "nest.html");
		assertTrue(component(table(1), list(list(image(), image()))).export(OutputMgr.HTML, f.getPath()));
		// Each SRC link has to resolve relative to the HTML file's folder; the two nested images
		// give exactly two links.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("SRC=\"([^\"]*)\"").matcher(read(f));
		int links = 0;
		for (; m.find(); links++)
			assertTrue(m.group(1), new File(tmp.getRoot(), m.group(1)).exists());
		assertEquals(2, links);
	}

	@Test
	public void jpegAndBitmapSnapshotsOfATable() throws Exception {
		JTable t = table(3);
		File jpg = new File(tmp.getRoot(), "snap.jpg");
		File bmp = new File(tmp.getRoot(), "snap.bmp");
		assertTrue(component(t, list(t)).export(OutputMgr.JPEG, jpg.getPath()));
		assertTrue(component(t, list(t)).export(OutputMgr.BMP, bmp.getPath()));
		BufferedImage a = ImageIO.read(jpg);
		BufferedImage b = ImageIO.read(bmp);
		assertEquals(a.getWidth(), b.getWidth());
		// The snapshot's height is the header's preferred height plus three row heights; the .bmp
		// starts with the B of its file signature.
		assertEquals(t.getTableHeader().getPreferredSize().height + 3 * t.getRowHeight(), b.getHeight());
		assertEquals('B', Files.readAllBytes(bmp.toPath())[0]);
	}

	@Test
	public void serializedExportHoldsHeadersAndContents() throws Exception {
		JTable t = table(1);
		File f = new File(tmp.getRoot(), "saved.ser");
		assertTrue(component(t, list("Intro", list("Inner"))).export(OutputMgr.SERIALIZED, f.getPath()));

		// The chooser is driven from another thread while getFileName(false) waits on it; with
		// false it opens the Import File Name chooser.
		FutureTask<JFileChooser> driver = start(() -> pick("Import File Name", f));
		String name = OutputMgr.getFileName(false);
		JFileChooser c = result(driver);
		assertTrue(c.getFileFilter() instanceof SerializedFileFilter);
		assertTrue(c.getFileFilter().accept(f));
		assertFalse(c.getFileFilter().accept(new File("x.txt")));
		assertEquals(f.getPath(), name);
		// Read order: type tag, title, Left plus five more header and footer strings, the element
		// count, then an "Other" tag and an OutputElement for each element.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(name))) {
			assertEquals("JTable", in.readObject());
			assertEquals("Title", in.readObject());
			assertEquals("Left", in.readObject());
			for (int i = 0; i < 5; i++)
				in.readObject();
			assertEquals(2, in.readInt());
			assertEquals("Other", in.readObject());
			assertEquals("Intro", ((OutputElement) in.readObject()).getElement());
			assertEquals("Other", in.readObject());
			OutputElement nested = (OutputElement) in.readObject();
			assertEquals("Inner", ((OutputElement) ((ArrayList<?>) nested.getElement()).get(0)).getElement());
		}
	}
}
