/*
 * Drives OutputMgr's interactive export paths end to end, answering its dialogs from a second
 * thread through DialogDriver. The export folder is static state in OutputMgr, so reset clears it
 * after every test. Tests that should skip the folder prompts set the folder to the temporary
 * folder first. File contents are checked with the table, list, component and pick helpers from
 * OutputExportTest.
 */
package anl.output;

import static anl.gui.window.dialog.DialogDriver.*;
import static anl.output.OutputExportTest.*;
import static anl.output.OutputTableTest.v;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import anl.gui.table.dataTable.DataTable;

/** The export jobs OutputMgr runs: the dialog path, Excel and PowerPoint, and a DataTable's Export entries. */
public class OutputMgrTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void reset() {
		// Without this, a folder set by one test would suppress the directory prompts that another
		// test expects.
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

		// The second run picks the same file, so the exists prompt appears, and overwriting
		// replaces the earlier rows.
		driver = start(() -> {
			format("Delimited Text Format (*.csv)");
			pick("Export File Name", f);
			click(dialog("Export File Exists"), "Overwrite the Existing File");
			return null;
		});
		assertTrue(OutputMgr.export(component(t, list("Only"))));
		result(driver);
		assertFalse(new String(Files.readAllBytes(f.toPath())).contains("a,b"));

		// Cancelling the format choice makes export return false.
		answer("Export Format Selection", "Cancel");
		assertFalse(OutputMgr.export(component(t, list(t))));
	}

	@Test
	public void closingTheFileExistsDialogKeepsTheFile() throws Exception {
		File f = tmp.newFile("kept.csv");
		FutureTask<Void> driver = start(() -> {
			close(dialog("Export File Exists"));
			return null;
		});
		// usePath returns CANCEL when the prompt is closed rather than answered.
		assertEquals(OutputMgr.CANCEL, OutputMgr.usePath(OutputMgr.CSV, f.getPath()));
		result(driver);
	}

	/** Picks the format in the export format dialog. */
	static void format(String name) throws Exception {
		// Selects the option by its label, then confirms it.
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
		// The Excel file name is generated, so only its extension is checked; the PowerPoint
		// export leaves a _files folder beside its .ppt.
		assertTrue(String.join(" ", names), String.join(" ", names).matches(".*\\.xls.*"));
		File[] ppt = tmp.getRoot().listFiles((d, n) -> n.endsWith(".ppt"));
		assertEquals(1, ppt.length);
		String root = ppt[0].getPath().replaceAll("\\.ppt$", "_files");
		assertTrue(new File(root, "List.xml").exists());
		assertTrue(new File(root, "slide1.htm").exists());
	}

	@Test
	public void exportToExcelEntryWritesTheTable() throws Exception {
		OutputMgr.setExportDir(tmp.getRoot().getPath());
		DataTable dt = new DataTable(v("Name", "Kind"), v("a", "b"));
		dt.setUseExport(true);
		// The popup menu is built and its Export to Excel entry clicked on the event thread; the
		// file goes into the export folder set above.
		SwingUtilities.invokeAndWait(() -> {
			JPopupMenu menu = dt.getPopupMenu(new MouseEvent(dt, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true));
			button(menu, ExportPopupMenuHelper.EXPORT_TO_EXCEL).doClick();
		});
		File[] files = tmp.getRoot().listFiles((d, n) -> n.endsWith(".xls"));
		assertEquals(1, files.length);
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(files[0]))) {
			HSSFSheet s = wb.getSheet("Data");
			// Kind is read from row 0, column 1, and the data value b from row 2.
			assertEquals("Kind", s.getRow(0).getCell(1).getStringCellValue());
			assertEquals("b", s.getRow(2).getCell(1).getStringCellValue());
		}
	}
}
