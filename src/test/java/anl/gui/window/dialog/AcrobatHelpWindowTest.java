/*
 * Checks that AcrobatHelpWindow shows a PDF in a Viewer inside a dialog. It also checks that a
 * second call reuses that dialog with the new title and prints a message when the file does not
 * exist. System.out is captured around the calls and restored afterwards.
 */
package anl.gui.window.dialog;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import com.adobe.acrobat.Viewer;

import java.awt.Dialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JFrame;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AcrobatHelpWindowTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void helpShowsTheDocumentAndCloses() throws Exception {
		File pdf = tmp.newFile("help.pdf");
		// PDFBox writes a real two-page PDF for the viewer to load.
		PDDocument doc = new PDDocument();
		doc.addPage(new PDPage());
		doc.addPage(new PDPage());
		doc.save(pdf);
		doc.close();
		JFrame frame = new JFrame("App");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer so the test can check what the window prints.
		System.setOut(new PrintStream(printed, true));
		try {
			AcrobatHelpWindow.showContents(frame, "Help", pdf.getPath());
			Dialog d = dialog("Help");
			assertTrue(all(d, Viewer.class).get(0).isShowing());
			// A document that exists produces no output.
			assertEquals("", printed.toString());
			// the open window is reused for the next document, and tells when it is missing
			AcrobatHelpWindow.showContents(frame, "Other", new File(tmp.getRoot(), "none.pdf").getPath());
			assertEquals("Other", d.getTitle());
			assertTrue(printed.toString().startsWith("Help file not found!"));
			close(d);
			assertFalse(d.isDisplayable());
			// Closing through the close box clears the static field that holds the open window.
			assertNull(AcrobatHelpWindow.window);
		} finally {
			// The real stream is restored even if an assertion fails.
			System.setOut(out);
			frame.dispose();
		}
	}
}
