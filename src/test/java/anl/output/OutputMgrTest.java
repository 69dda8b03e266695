package anl.output;

import static anl.output.OutputExportTest.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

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
		Thread driver = DialogDriver.answer(DialogDriver.choose("Delimited Text Format (*.csv)"),
				DialogDriver.click("No"), DialogDriver.click("OK"), DialogDriver.file(f, c -> {}));
		assertTrue(OutputMgr.export(component(t, list(t))));
		driver.join();
		assertEquals("\"a,b\",0.5", Files.readAllLines(f.toPath()).get(5));

		driver = DialogDriver.answer(DialogDriver.choose("Delimited Text Format (*.csv)"),
				DialogDriver.file(f, c -> {}), DialogDriver.click("Overwrite the Existing File"));
		assertTrue(OutputMgr.export(component(t, list("Only"))));
		driver.join();
		assertFalse(new String(Files.readAllBytes(f.toPath())).contains("a,b"));

		DialogDriver.answer(DialogDriver.click("Cancel"));
		assertFalse(OutputMgr.export(component(t, list(t))));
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
