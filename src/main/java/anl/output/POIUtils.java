package anl.output;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Helpers that create a styled cell in a given column of a row.
 */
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
	 * Every call adds a new cell style to the workbook, so the style count grows with the number
	 * of cells created.
	 */
	private static HSSFCell createCell(HSSFWorkbook wb, HSSFRow row, short column, short align, boolean shouldWrap, int cellType) {
		HSSFCell cell = row.createCell(column);
		HSSFCellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(align);
		if (shouldWrap) {
			cellStyle.setWrapText(true);
		}
		cell.setCellStyle(cellStyle);
		// The type is set after the style. The overloads without a type use string cells.
		cell.setCellType(cellType);
		return cell;
	}
}
