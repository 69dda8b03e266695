package anl.output;

import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Contract for anything the output package can export or print. The plain export methods report
 * failure through their return value (boolean, or int for Excel). The *Contents variants declare
 * IOException, so a failed write reaches the caller as an exception. In this package, print is
 * called with 6 for preview and 7 for immediate print.
 */
public interface OutputComponent {

	/**
	 * Returns the contents of the Left header properties bean.
	 * 
	 * @return java.lang.String containing the contents of the Left header
	 *         properties bean.
	 */
	public String getLeftHeader();

	/**
	 * Returns the contents of the Center header properties bean.
	 * 
	 * @return java.lang.String containing the contents of the Center header
	 *         properties bean.
	 */
	public String getHeader();

	/**
	 * Returns the contents of the Right header properties bean.
	 * 
	 * @return java.lang.String containing the contents of the Right header
	 *         properties bean.
	 */
	public String getRightHeader();

	/**
	 * Returns the contents of the Left footer properties bean.
	 * 
	 * @return java.lang.String containing the contents of the Left footer
	 *         properties bean.
	 */
	public String getLeftFooter();

	/**
	 * Returns the contents of the Center footer properties bean.
	 * 
	 * @return java.lang.String containing the contents of the Center footer
	 *         properties bean.
	 */
	public String getFooter();

	/**
	 * Returns the contents of the Right footer properties bean.
	 * 
	 * @return java.lang.String containing the contents of the Right footer
	 *         properties bean.
	 */
	public String getRightFooter();

	/**
	 * Returns the contents of the print title properties bean.
	 * 
	 * @return java.lang.String containing the contents of the print title
	 *         properties bean.
	 */
	public String getTitle();

	/**
	 * Returns the list of output elements of this instance.
	 * 
	 * @return ArrayList of output elements.
	 */
	public ArrayList getOutputList();

	/**
	 * Exports this instance's output to the file specified by fileName.
	 * 
	 * @param fileType
	 *            HTML export, text export, or XLS (Excel) export.
	 * @param fileName
	 *            File location to be exported to.
	 * @return Export success status (true = success).
	 */
	public boolean export(int fileType, String fileName);

	/**
	 * Exports this instance's output to the file opened by the FileWriter
	 * parameter.
	 * 
	 * @param fileType
	 *            HTML export, text export, or XLS (Excel) export.
	 * @param f
	 *            File object to be exported to.
	 * @param outputID
	 *            A tag that is associated with the exported output, unique to
	 *            the set of all exported output.
	 * @return Export success status (true = success).
	 */
	public boolean exportText(int fileType, FileWriter f, String outputID);

	/**
	 * Text counterpart of exportText that writes the output list it is given rather than this
	 * instance's own list. It lets IOException propagate, so the caller owns the FileWriter and
	 * must close it on failure.
	 */
	public boolean exportTextContents(int fileType, ArrayList outputList, FileWriter fileWriter,
			String outputID) throws IOException;;

	/**
	 * Exports this instance's output to the file opened by the FileWriter
	 * parameter.
	 * 
	 * @param fileType
	 *            HTML export, text export, or XLS (Excel) export.
	 * @param f
	 *            File object to be exported to.
	 * @param outputID
	 *            A tag that is associated with the exported output, unique to
	 *            the set of all exported output.
	 * @return Export success status (true = success).
	 */
	public boolean exportHTML(int fileType, FileWriter f, String outputID);

	/**
	 * HTML counterpart of exportHTML that writes the given output list into an already open
	 * writer. It throws IOException instead of returning false.
	 */
	public boolean exportHTMLContents(int fileType, ArrayList outputList, FileWriter outfile,
			String outputID) throws IOException;;

	/**
	 * Exports this instance's output to the given Excel workbook sheet.
	 * 
	 * @param fileName
	 *            File location to be exported to.
	 * @param xlsFile
	 *            Workbook to be exported to.
	 * @param sheet
	 *            Sheet to be exported to.
	 * @param outputID
	 *            A tag that is associated with the exported output.
	 * @return Export status value.
	 */
	public int exportExcel(String fileName, HSSFWorkbook xlsFile, HSSFSheet sheet, int outputID);

	/**
	 * Excel counterpart of exportExcel that writes into a workbook and sheet the caller has
	 * already created. It returns the same int status as exportExcel but may throw IOException.
	 */
	public int exportExcelContents(String fileName, HSSFWorkbook xlsFile, HSSFSheet sheet,
			int outputID) throws IOException;;

	/**
	 * Exports this instance's output to the file specified by exportFile, in
	 * PPT format.
	 * 
	 * @param exportFile
	 *            Full file location/name.
	 * @param presentationPurpose
	 *            Purpose of the presentation.
	 */
	public boolean exportPPT(String exportFile, int presentationPurpose);

	/**
	 * Exports this instance's output to the file specified by exportFile, in
	 * BMP format.
	 * 
	 * @param exportFile
	 *            Full file location/name.
	 */
	public boolean exportBMP(String exportFile);

	/**
	 * Exports this instance's output to the file specified by exportFile, in
	 * JPEG format.
	 * 
	 * @param exportFile
	 *            Full file location/name.
	 */
	public boolean exportJPEG(String exportFile);

	/**
	 * Exports this instance's output to the file specified by exportFile, in
	 * serialized format.
	 * 
	 * @param exportFile
	 *            Full file location/name.
	 */
	public boolean exportSerialized(String exportFile, String exportClass);

	/**
	 * Called when this instance is being serialized.
	 * 
	 * @param out
	 *            ObjectOutPutStream to serialze to.
	 */
	public void writeObject(ObjectOutputStream out) throws IOException;;

	/**
	 * Prints this instance's output.
	 * 
	 * @param printType
	 *            Preview or immediate print.
	 * @param printerName
	 *            If immediate print, the name of the printer for this print job.
	 * @param printJobName
	 *            Name for this print job.
	 * @return Print success status (true = success)
	 */
	public boolean print(int printType, String printerName, String printJobName);
};
