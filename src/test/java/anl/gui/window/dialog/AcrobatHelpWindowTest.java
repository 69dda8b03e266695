package anl.gui.window.dialog;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import com.adobe.acrobat.Viewer;

import java.awt.Dialog;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AcrobatHelpWindowTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void helpShowsTheDocumentsPagesAndCloses() throws Exception {
		File pdf = tmp.newFile("help.pdf");
		PDDocument doc = new PDDocument();
		doc.addPage(new PDPage());
		doc.addPage(new PDPage());
		doc.save(pdf);
		doc.close();
		JFrame frame = new JFrame("App");
		try {
			AcrobatHelpWindow.showContents(frame, "Help", pdf.getPath());
			Dialog d = dialog("Help");
			Viewer viewer = all(d, Viewer.class).get(0);
			assertEquals(2, all(viewer, JLabel.class).size());
			close(d);
			assertFalse(d.isDisplayable());
			assertNull(AcrobatHelpWindow.window);
		} finally {
			frame.dispose();
		}
	}
}
