package anl.output;

import static anl.gui.window.dialog.DialogDriver.*;
import static anl.output.OutputExportTest.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The export jobs OutputMgr runs: the dialog path, Excel and PowerPoint. */
public class OutputMgrTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void reset() {
		OutputMgr.setExportDir(null);
	}

	@Test
	public void exportDialogChoosesFormatFileAndOverwrite() throws Exception {
		JTable t = table(2);
		File f = new File(tmp.getRoot(), "chosen.csv");
		// No export has set a folder yet: the program offers its default one, which is declined.
		FutureTask<Void> driver = start(() -> {
			format("Delimited Text Format (*.csv)");
			click(dialog("Create New Export Directory"), "No");
			click(dialog("Invalid Directory"), "OK");
			pick("Export File Name", f);
			return null;
		});
		assertTrue(OutputMgr.export(component(t, list(t))));
		result(driver);
		assertEquals("\"a,b\",0.5", Files.readAllLines(f.toPath()).get(5));

		driver = start(() -> {
			format("Delimited Text Format (*.csv)");
			pick("Export File Name", f);
			click(dialog("Export File Exists"), "Overwrite the Existing File");
			return null;
		});
		assertTrue(OutputMgr.export(component(t, list("Only"))));
		result(driver);
		assertFalse(new String(Files.readAllBytes(f.toPath())).contains("a,b"));

		answer("Export Format Selection", "Cancel");
		assertFalse(OutputMgr.export(component(t, list(t))));
	}

	/** Picks the format in the export format dialog. */
	static void format(String name) throws Exception {
		Dialog d = dialog("Export Format Selection");
		click(d, name);
		click(d, "OK");
	}

	@Test
	public void exportToExcelAndPowerPointWriteIntoTheExportFolder() throws Exception {
		OutputMgr.setExportDir(tmp.getRoot().getPath());
		JTable t = table(2);
		assertTrue(OutputMgr.exportToExcel(component(t, list(t)), true));
		assertTrue(OutputMgr.exportToPowerPoint(component(t, list(t)), true));
		String[] names = tmp.getRoot().list();
		assertTrue(String.join(" ", names), String.join(" ", names).matches(".*\\.xls.*"));
		File[] ppt = tmp.getRoot().listFiles((d, n) -> n.endsWith(".ppt"));
		assertEquals(1, ppt.length);
		String root = ppt[0].getPath().replaceAll("\\.ppt$", "_files");
		assertTrue(new File(root, "List.xml").exists());
		assertTrue(new File(root, "slide1.htm").exists());
	}
}
