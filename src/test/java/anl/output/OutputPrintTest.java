/*
 * Checks that output elements, plain text and a Swing table, are split into pages when printed
 * through OutputMgr, both in the preview window and to a print service. The class setup registers
 * a lookup that offers whatever the static service field holds as the machine's only printer. Each
 * printing test therefore calls newPrinter first, which points that field at a fresh PostScript
 * stream writing into printed. printedPages then counts the page markers in the captured bytes.
 * The preview test steps through the previewer's pages and renders one page into an image to check
 * the margins.
 */
package anl.output;

import static anl.gui.window.dialog.DialogDriver.*;
import static anl.output.OutputExportTest.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.FutureTask;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Print preview and printing through OutputPrinter, to a PostScript stream service. */
public class OutputPrintTest {

	/**
	 * JUnit creates a fresh temporary directory for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Holds the bytes of the current print job only, because newPrinter replaces it before each
	 * printing test.
	 */
	static ByteArrayOutputStream printed;
	/**
	 * The registered lookup reads this field on every call, so assigning a new service redirects
	 * printing without registering again; null means there is no printer.
	 */
	static StreamPrintService service;

	/** Offers one PostScript stream service as the machine's printer. */
	@BeforeClass
	public static void printer() {
		// The provider stays registered for the whole JVM, which is why noPrinter clears service
		// instead of removing the provider.
		PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
			public PrintService getDefaultPrintService() {
				return service;
			}

			public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
				// Flavor and attributes are ignored: the single service is offered for any
				// request, and an empty array is returned when the field is null.
				return (service == null) ? new PrintService[0] : new PrintService[] { service };
			}

			public PrintService[] getPrintServices() {
				return getPrintServices(null, null);
			}

			public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
				return new MultiDocPrintService[0];
			}
		});
	}

	@AfterClass
	public static void noPrinter() {
		service = null;
	}

	private static void newPrinter() {
		printed = new ByteArrayOutputStream();
		// Takes the first factory that can turn a Pageable into PostScript; the [0] index throws
		// if the runtime offers none.
		service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
				"application/postscript")[0].getPrintService(printed);
	}

	private static int printedPages() {
		String ps = printed.toString();
		assertTrue(ps.startsWith("%!PS"));
		// The limit of -1 keeps trailing empty pieces, so the piece count is always the marker
		// count plus one; for example, two "%%Page: " markers give three pieces and two pages.
		return ps.split("%%Page: ", -1).length - 1;
	}

	@Test
	public void previewPagesThroughAMultiPageTable() throws Exception {
		JTable t = table(200);
		ArrayList<OutputElement> elements = list("Intro", t);
		SwingUtilities.invokeAndWait(() -> component(t, elements).print(OutputMgr.PREVIEW, "", "job"));
		OutputPrintPreviewer p = (OutputPrintPreviewer) OutputMgr.previewer;
		try {
			OutputElement table = elements.get(1);
			int pages = p.getPageable().getNumberOfPages();
			assertTrue(pages > 2);
			assertEquals(table.getEndingPage() + 1, pages);
			// The table's rows fill the first page, pages minus 2 full pages, and the last page;
			// with 5 pages that is initial + 3 full + final = 200.
			assertEquals(200, table.getRowsPerInitialPage() + (pages - 2) * table.getRowsPerFullPage()
					+ table.getRowsPerFinalPage());

			SwingUtilities.invokeAndWait(() -> button(p.getContentPane(), "  Next >>  ").doClick());
			assertEquals(1, p.getPage());
			// Page indexes are zero-based, so the page count itself is rejected and the last valid
			// index is pages - 1.
			assertFalse(p.setPage(pages));
			assertTrue(p.setPage(pages - 1));
			SwingUtilities.invokeAndWait(() -> button(p.getContentPane(), "<< Previous").doClick());
			assertEquals(pages - 2, p.getPage());

			// Each page draws inside the margins; the header sits at the top of the imageable area.
			Printable page = p.getPageable().getPrintable(0);
			// 612 by 792 points is a US Letter sheet drawn at one pixel per point.
			BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, 612, 792);
			assertEquals(Printable.PAGE_EXISTS, page.print(g, p.getPageFormat(), pages - 1));
			assertEquals(Printable.NO_SUCH_PAGE, page.print(g, p.getPageFormat(), pages));
			// The top 36-point strip must stay blank, the band from 36 to 48 inside the side
			// margins must hold the header, and the bottom 36 points must stay empty.
			assertEquals(0, ink(img, 0, 0, 612, 36));
			assertTrue(ink(img, 36, 36, 576, 48) > 0);
			assertTrue(ink(img, 36, 756, 576, 792) == 0);
		} finally {
			SwingUtilities.invokeAndWait(p::dispose);
		}
	}

	/**
	 * Counts the non-white pixels in the half-open rectangle [x0, x1) by [y0, y1); alpha is masked
	 * off, so only the RGB value counts.
	 */
	private static int ink(BufferedImage img, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if ((img.getRGB(x, y) & 0xffffff) != 0xffffff)
					n++;
		return n;
	}

	@Test
	public void printingGoesToThePrintServiceOnePagePerPage() throws Exception {
		newPrinter();
		JTable t = table(120);
		ArrayList<OutputElement> elements = list("Intro", t, new OutputPageBreak(), "After");
		FutureTask<Void> driver = answer("Print", "Print");
		// Unlike in the preview test, print runs on the test thread here.
		component(t, elements).print(OutputMgr.PRINT, "", "job");
		result(driver);
		// One PostScript page per output page: the last element starts on the final page, so its
		// zero-based start plus one equals the printed count.
		assertEquals(elements.get(3).getStartingPage() + 1, printedPages());
		// The page break pushes "After" onto the page that follows the table's last page.
		assertEquals(elements.get(1).getEndingPage() + 1, elements.get(3).getStartingPage());
	}

	@Test
	public void printFileToPaperPrintsTheLinesOfAFile() throws Exception {
		newPrinter();
		File f = tmp.newFile("lines.txt");
		Files.write(f.toPath(), Collections.nCopies(100, "line"));
		FutureTask<Void> driver = answer("Print", "Print");
		OutputMgr.printFileToPaper(f.getPath());
		// At 36 lines a page, the 100 lines fill pages of 36, 36 and 28 lines, which gives three
		// pages.
		result(driver);
		// Pages are landscape by default: 540 points high hold 36 lines of 15.
		assertEquals(3, printedPages());
	}
}
