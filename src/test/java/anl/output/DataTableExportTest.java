package anl.output;

import static anl.gui.window.dialog.DialogDriver.*;
import static anl.output.OutputTableTest.v;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import anl.gui.table.dataTable.DataTable;

/** The Export entries of a DataTable's popup menu. */
public class DataTableExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void reset() {
		OutputMgr.setExportDir(null);
	}

	@Test
	public void exportToExcelEntryWritesTheTable() throws Exception {
		OutputMgr.setExportDir(tmp.getRoot().getPath());
		DataTable dt = new DataTable(v("Name", "Kind"), v("a", "b"));
		dt.setUseExport(true);
		SwingUtilities.invokeAndWait(() -> {
			JPopupMenu menu = dt.getPopupMenu(new MouseEvent(dt, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true));
			button(menu, ExportPopupMenuHelper.EXPORT_TO_EXCEL).doClick();
		});
		File[] files = tmp.getRoot().listFiles((d, n) -> n.endsWith(".xls"));
		assertEquals(1, files.length);
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(files[0]))) {
			HSSFSheet s = wb.getSheet("Data");
			assertEquals("Kind", s.getRow(0).getCell(1).getStringCellValue());
			assertEquals("b", s.getRow(2).getCell(1).getStringCellValue());
		}
	}
}
