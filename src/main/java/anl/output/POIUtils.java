/*
 * Creates HSSF cells with a given alignment and optional text wrap, and reuses one cell style per
 * alignment and wrap pair in each workbook. All three public methods pass through the synchronized
 * createCell, which caches style indexes in a WeakHashMap keyed by workbook.
 */
package anl.output;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class POIUtils {
	private POIUtils() {}
	public static HSSFCell createAlignedCell(HSSFWorkbook wb, HSSFRow row, short column, short align) {
		return createCell(wb, row, column, align, false, HSSFCell.CELL_TYPE_STRING);
	}
	public static HSSFCell createAlignedCell(HSSFWorkbook wb, HSSFRow row, short column, short align, int cellType) {
		return createCell(wb, row, column, align, false, cellType);
	}
	public static HSSFCell createAlignedWrappingCell(HSSFWorkbook wb, HSSFRow row, short column, short align) {
		return createCell(wb, row, column, align, true, HSSFCell.CELL_TYPE_STRING);
	}
	/**
	 * Index of the style made for each alignment and wrapping, per workbook, since an .xls workbook
	 * holds at most 4000 styles.
	 */
	private static final Map<HSSFWorkbook, Map<String, Short>> styleIndexes = new WeakHashMap<HSSFWorkbook, Map<String, Short>>();

	/**
	 * Synchronized because every thread shares the static map. A cache miss calls
	 * wb.createCellStyle and stores the new style's index; a hit reloads that style with
	 * getCellStyleAt.
	 */
	private static synchronized HSSFCell createCell(HSSFWorkbook wb, HSSFRow row, short column, short align, boolean shouldWrap, int cellType) {
		HSSFCell cell = row.createCell(column);
		Map<String, Short> indexes = styleIndexes.get(wb);
		if (indexes == null) {
			indexes = new HashMap<String, Short>();
			styleIndexes.put(wb, indexes);
		}
		// The key joins alignment and wrap flag, so align 2 gives "2 true" or "2 false", and each
		// is a separate style.
		Short index = indexes.get(align + " " + shouldWrap);
		HSSFCellStyle cellStyle = (index == null) ? wb.createCellStyle() : wb.getCellStyleAt(index);
		cellStyle.setAlignment(align);
		if (shouldWrap) {
			cellStyle.setWrapText(true);
		}
		indexes.put(align + " " + shouldWrap, cellStyle.getIndex());
		cell.setCellStyle(cellStyle);
		cell.setCellType(cellType);
		return cell;
	}
}
