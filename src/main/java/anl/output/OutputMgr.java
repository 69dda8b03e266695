package anl.output;

import anl.gui.window.dialog.ExtendedOptionPane;
import anl.util.DateFunctions;

import java.awt.Container;
import java.awt.Window;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

public class OutputMgr 
{
/**
 * Stays NaN until getVMVersion first runs.
 */
private static double VM_VERSION = Double.NaN;
public static JFrame defaultFrame = new OutputFrame("Default Frame");
public static final Object staticLock = new Object();
public static int fontSize = 14;
public static int lrHeaderFooterFontSize = 11;
public static int defaultTableFontSize = 12;
public static int tableFontSize = defaultTableFontSize;
private static boolean alwaysOnTop = false;
private static String currentDirectory = "";
public static int printOrientation = 0;
protected static JWindow sizingWindow = null;
public static String separator = System.getProperty("line.separator");
public static String fileSeparator = System.getProperty("file.separator");
public static String pathSeparator = System.getProperty("path.separator");
public static final String HTMLClose = "</CENTER></BODY></HTML>";
public static Window previewer = null;
public static String exportDir = null;

public static final int UNKNOWN_OS = 0;
public static final int OTHER_OS = 1;
public static final int WINDOWS_OS = 2;
public static final int SUN_OS = 3;
private static int OS = UNKNOWN_OS;

public static final int UNKNOWN_VM_VENDOR = 0;
public static final int OTHER_VM_VENDOR = 1;
public static final int SUN_VM_VENDOR = 2;
private static int VM_VENDOR = UNKNOWN_VM_VENDOR;

public static final int	NONE = 0;
public static final int	TEXT = 1;
public static final int	MSEXCEL = 2;
public static final int	MSPOWERPOINT = 3;
public static final int	SERIALIZED = 4;
public static final int	SAS = 5;
public static final int	PREVIEW = 6;
public static final int	PRINT = 7;
public static final int	MSWORD = 8;
public static final int	JPEG = 9;
public static final int HTML = 10;
public static final int CSV = 11;
public static final int BMP = 12;

/**
 * These values are also the option indices used in usePath.
 */
public static final int CANCEL = 0;
public static final int WRITE = 1;
public static final int APPEND = 2;

/**
 * Returns an integer that identifies the operating system on which the
 * current system is running.
 *
 * @return Integer version of OS
 */
public static int getOS()
{
	synchronized (staticLock)
	{
		// Computed once and cached; the check and the assignment share staticLock so concurrent
		// callers see one result.
		if (OS == UNKNOWN_OS)
		{
			String osName = System.getProperty("os.name");
			// A missing os.name ends up as OTHER_OS.
			if(osName == null)
			{
				osName = "";
			}
			else
			{
				osName = osName.trim();
			}
			// The match is case-sensitive.
			if (osName.indexOf("Windows") >= 0)
			{
				OS = WINDOWS_OS;
			}
			else if(osName.indexOf("SunOS") >= 0)
			{
				OS = SUN_OS;
			}
			else
			{
				OS = OTHER_OS;
			}
		}	
	}
	return OS;
}

/**
 * Returns an integer that identifies the VM vendor under which the
 * current system is running.
 *
 * @return Integer version of VM vendor
 */
public static int getVMVendor()
{
	synchronized (staticLock)
	{
		if (VM_VENDOR == UNKNOWN_VM_VENDOR)
		{
			String vmVendor = System.getProperty("java.vendor").trim();
			if (vmVendor.indexOf("Sun Microsystems Inc.") >= 0)
			{
				VM_VENDOR = SUN_VM_VENDOR;
			}
			else
			{
				VM_VENDOR = OTHER_VM_VENDOR;
			}
		}	
	}
	return VM_VENDOR;
}

/**
 * Returns a double that identifies the VM version of the
 * current system.
 *
 * @return Double version of VM
 */
public static double getVMVersion()
{
	synchronized (staticLock)
	{
		// NaN marks the version as not yet read, so it is computed once and cached under
		// staticLock.
		if (Double.isNaN(VM_VERSION))
		{
			boolean dot = false;
			String vmVersion = "";
			String vmVersionRaw = System.getProperty("java.version").trim();
			// Only digits and the first dot are kept, so "1.6.0_20" becomes "1.6020" and parses to
			// 1.602.
			for (int i = 0; i < vmVersionRaw.length(); i++)
			{
				char nextChar = vmVersionRaw.charAt(i);
				if ((Character.getType(nextChar) ==
									Character.DECIMAL_DIGIT_NUMBER) ||
									((nextChar == '.') && (!dot)))
				{
					vmVersion += nextChar;
				}
				if (nextChar == '.')
				{
					dot = true;
				}
			}
			try
			{
				VM_VERSION = Double.parseDouble(vmVersion);
			}
			catch (Exception e)
			{
				// A version that cannot be parsed, such as one with no digits, is stored as 0.0;
				// since that is not NaN, it is never recomputed.
				VM_VERSION = 0.0;
			}
		}	
	}
	return VM_VERSION;
}
/**
 * Returns whether or not the user has requested that subsequent new windows be
 * always on top of the opening window.
 *
 * @return Whether or not we're always on top
 */
public static boolean isAlwaysOnTop()
	{
	return alwaysOnTop;
	}

public static int getPrintOrientation()
{
	return printOrientation;
}

public static void setPrintOrientation(int orient)
{
	printOrientation = orient;
}

/**
 * Set the export directory to the string provided.
 *
 * @param dir The export directory
 */
public static void setExportDir(String dir)
{
	exportDir = dir;
}


/**
 * Perform any actions which may require a new OutputComponent's width and height.
 *
 */
public static void size(JComponent newComponent)
{
		// Packing inside a window lays the component out so its width and height are set before
		// use.
		clearSizingWindow();
		sizingWindow = new OutputWindow();

		sizingWindow.getContentPane().add(newComponent);
		sizingWindow.pack();
}

public static void clear(JComponent newComponent)
{
	// Labels are not removed here, and the sizing window is then left in place.
	if (!(newComponent instanceof JLabel) && (sizingWindow != null)) 
	{
		sizingWindow.getContentPane().remove(newComponent);
		clearSizingWindow();
	}
}

public static void clearSizingWindow()
{
	if (sizingWindow != null)
	{
		sizingWindow.removeAll();
		sizingWindow.dispose();
		sizingWindow = null;
	}
}

/**
 * Set up an Export to a file from the OutputComponent provided.
 *
 * 
 */
public static boolean export(OutputComponent comp)
{
	int fileFormat = getFileFormat();
	if (fileFormat == NONE)
	{
		return false;
	}
	String fileName = getFileName(true);
	if (fileName == null)
	{
		return false;
	}
	return comp.export(fileFormat, fileName);
}

/**
 * Export the OutputComponent provided to an MS Excel file.
 *
 * 
 */
public static boolean exportToExcel(OutputComponent comp,
									boolean showNow)
{
	return exportToExcel(comp, showNow, false);
}

/**
 * Export the OutputComponent provided to an MS Excel file.
 *
 * 
 */
public static boolean exportToExcel(OutputComponent comp,
									boolean showNow,
									boolean asSet)
{
	boolean retVal = false;
	int fileFormat = OutputMgr.MSEXCEL;
	String fileName = "";

	String dir = createExportDir();
	// The resolved directory is stored so later exports and the export file chooser start from it.
	exportDir = dir;

    Calendar today = Calendar.getInstance();
    Date date = today.getTime();
	// The base name comes from the current date and time in DateTimeForFileNameFormat, so that
	// format's resolution decides whether two quick exports get distinct names.
	String baseFileName = dir + File.separator + DateFunctions.formatDate(
									date,
									DateFunctions.DateTimeForFileNameFormat);
	fileName = baseFileName + ".xls";

	retVal = comp.export(fileFormat, fileName);
	
	return retVal;
}

/**
 * Export the OutputComponent provided to an MS PowerPoint file.
 *
 * 
 */
public static boolean exportToPowerPoint(OutputComponent comp,
									boolean showNow)
{
	return exportToPowerPoint(comp, showNow, false);
}

/**
 * Export the OutputComponent provided to an MS PowerPoint file.
 *
 * 
 */
public static boolean exportToPowerPoint(OutputComponent comp,
									boolean showNow,
									boolean asSet)
{
	boolean retVal = false;
	int fileFormat = OutputMgr.MSPOWERPOINT;
	String fileName = "";

		String dir = createExportDir();
		exportDir = dir;
	
	 Calendar today = Calendar.getInstance();
	 Date date = today.getTime();
	String baseFileName = dir + File.separator + DateFunctions.formatDate(
									date,
									DateFunctions.DateTimeForFileNameFormat);

	fileName = baseFileName + ".ppt";

	retVal = comp.export(fileFormat, fileName);

	
	return retVal;
}

/**
 * Creates the export directory.
 *
 * 
 */
public static String createExportDir()
{
	String defaultDir = null;
	String dir = exportDir;

	// With no export directory set, the default is used and may still be offered for creation.
	if (dir == null)
	{
			dir = createDefaultExportDir();
	}
	
	File dirFile = new File(dir);
	if (! dirFile.exists())
	{
		int response = JOptionPane.showConfirmDialog(
			null,
			"The export directory (" + dir + ") does not exist.\n" +
			"Should it be created?",
			"Create New Export Directory",
			JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION)
		{
			// mkdir creates only the last path element, so a missing parent leaves the directory
			// absent and the next check falls back to the default.
			dirFile.mkdir();
		}
		else
		{
			if (defaultDir == null)
			{
				defaultDir = createDefaultExportDir();
			}
			// A declined default is neither created nor checked again here.
			if (! defaultDir.equals(dir))
			{
				dirFile = new File(defaultDir);
				dirFile.mkdir();
			}
			dir = defaultDir;
		}
	}
	// After the user declines another directory, dirFile refers to the default directory, which
	// is checked here as well.
	if (! dirFile.isDirectory())
	{
		defaultDir = createDefaultExportDir();
		JOptionPane.showMessageDialog(
			null,
			"The export directory (" + dir + ") is not a valid directory.\n" +
			"A default directory (" + defaultDir+ ") will be used.",
			"Invalid Directory",
			JOptionPane.WARNING_MESSAGE);
		dir = defaultDir;
	}

	return dir;
}

/**
 * Returns the path of the default export directory.
 *
 * 
 */
public static String createDefaultExportDir()
{
	String dir = "";
	
	// HOMEDRIVE holds a drive such as "D:", giving "D:\tmp"; without it "C:\tmp" is used.
	dir = System.getenv("HOMEDRIVE");
	if (dir == null)
	{
		dir = "C:\\tmp";
	}
	else
	{
		dir = dir + "\\tmp";
	}
	
	return dir;
}

/**
 * Search the given directory tree for the Excel executable and return the
 * path of the directory that contains it, or null if none is found.
 *
 * 
 */
public static String findExcelExecutable(File dirFile)
{
	String excelFilePath = null;
	
	FilenameFilter excelFilter = new FilenameFilter()
								{
									/**
									 * Accept specific file paths.
									 */
									public boolean accept(File dir, String name)
									{
										boolean retVal = false;
										
										// Only the all-lower and all-upper spellings match,
										// anywhere in the name.
										if ((name.indexOf("excel.exe") != -1) ||
											(name.indexOf("EXCEL.EXE") != -1))
										{
											retVal = true;
										}
										
										return retVal;
									}
								};

	FileFilter dirFilter = new FileFilter()
							{
								/**
								 * Accept directories.
								 */
								public boolean accept(File pathname)
								{
									boolean retVal = false;
										
									if (pathname.isDirectory())
									{
										retVal = true;
									}
										
									return retVal;
								}
							};

	// The search is depth-first and returns the first directory holding a match; a missing path or
	// one that is not a directory gives null.
	if ((dirFile.exists()) && (dirFile.isDirectory()))
	{
		String [] files = dirFile.list(excelFilter);
		if ((files != null) && (files.length > 0))
		{
			// The directory path is returned, not the path of the executable.
			excelFilePath = dirFile.getPath();
		}
		else
		{
			File [] subdirs = dirFile.listFiles(dirFilter);
			for (int i=0; (subdirs != null) && (i<subdirs.length); i++)
			{
				excelFilePath = findExcelExecutable(subdirs[i]);
				if (excelFilePath != null)
				{
					return excelFilePath;
				}
			}
		}
	}

	return excelFilePath;
}

/**
 * Attempt to find an executable from which to launch the file named provided.
 *
 * 
 */
public static boolean findAndOpenExecutable(String filePath)
{
	boolean retVal = false;

	String os = System.getProperty("os.name");
	
	// Opening is only tried when os.name contains "Win"; elsewhere false is returned with no
	// message.
	if (os.indexOf("Win") != -1)
	{
		File file = new File(filePath);
		try
		{
                   Desktop.open(file);
                   retVal = true;
		}
		catch (DesktopException de)
		{
                    JOptionPane.showMessageDialog(null, 
                        "The associated executable could not be found, but the export file was written to:\n" +
							filePath, "Executable Not Found", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	return retVal;
}

/**
 * Attempt to execute the command provide in the String array.  The first
 * element of the array should be the path and name of the program to be run.
 * Subsequent elements of the array should be the arguments and parameters to
 * be provided to the program.
 *
 * 
 */
public static void executeProgram(String [] programAndArgs)
{

	OutputRunnable programRunnable = OutputRunnable.getNewOutputRunnable(
		programAndArgs);

	// The program runs on its own thread so the caller is not blocked while it executes.
	Thread programThread = new Thread(programRunnable);
	programThread.start();
}

/**
 * Serialize the OutputComponent provided to a file in the given directory.
 *
 * 
 */
public static boolean serializeAll(OutputComponent comp,
								   String dir,
								   String fileName)
{
	return serializeAll(comp, dir, fileName, false);
}

/**
 * Serialize the OutputComponent provided to a file in the given directory.
 *
 * 
 */
public static boolean serializeAll(OutputComponent comp,
								   String dir,
								   String fileName,
								   boolean asSet)
{
	boolean retVal = false;

	File dirFile = new File(dir);
	// Only the last path element is created; the isDirectory check below catches a failed creation
	// and also a path that names an existing file.
	if (! dirFile.exists())
	{
		dirFile.mkdir();
	}
	if (! dirFile.isDirectory())
	{
		System.out.println("Error: Cannot serialize an InfoContainer; the given directory (" + dir + ") is not a valid directory!");

		return false;
	}
	
	retVal = comp.exportSerialized("InfoContainer", dir + File.separator + fileName);

	return retVal;
}

/**
 * Split the file name into the name without its extension and the extension
 * without the separating '.' character.
 *
 * @param fileName The original file name
 * @return A list holding the name and the extension
 */
public static ArrayList getFileNameTemplates(String fileName)
{
	int index = 0;

	ArrayList partsOfFileName = new ArrayList(2);

	// "report.xls" gives ["report", "xls"], "a.b.xls" gives ["a.b", "xls"], and "name." gives
	// ["name", ""].
	index = fileName.lastIndexOf(".");
	try
	{
		// With no dot the index is -1, substring throws, and the whole name is kept with an empty
		// extension.
		partsOfFileName.add(fileName.substring(0, index));
	}
	catch (StringIndexOutOfBoundsException e)
	{
		partsOfFileName.add(fileName);
	}

	try
	{
		if (index >= 0)
		{
			partsOfFileName.add(fileName.substring(index + 1));
		}
		else
		{
			partsOfFileName.add("");
		}
	}
	catch (StringIndexOutOfBoundsException e)
	{
		partsOfFileName.add("");
	}

	return partsOfFileName;
}


/**
 * Open a FileWriter for the export file according to the chosen operation
 * (cancel, write or append).  HTML and Word files get their HTML header when
 * written anew; when appended, their closing HTML tags are removed first.
 *
 *
 * 
 */
	public static FileWriter getFileWriter(OutputComponent comp,
											int fileFormat,
											String fileName,
											int operation)
	{
		FileWriter fileWriter = null;

	    try
	    {
			switch (operation)
			{
				// CANCEL and unknown operations return null without touching the file.
				case CANCEL:
					return null;

				case WRITE:
					fileWriter = new FileWriter(fileName);
					break;

				case APPEND:
					if ((fileFormat == HTML) || (fileFormat == MSWORD))
					{
						RandomAccessFile raf = new RandomAccessFile(
							fileName, "rw");
						try
						{
						// HTML and Word exports end with HTMLClose, so appending first strips it
						// and the new content lands inside the body. With HTMLClose at 23
						// characters, a 1000-byte file is checked from offset 977 and cut back to
						// 977 bytes.
						long fileLength = raf.length() - HTMLClose.length();
						// A file shorter than HTMLClose skips the check and is appended to as it
						// stands.
						if (fileLength >= 0)
						{
							raf.seek(fileLength);
							for (int i = 0; i < HTMLClose.length(); i++)
							{
								// Each byte is read as one character, which matches only while the
								// tail is plain ASCII.
								char c = (char) raf.readByte();
								// Any mismatch in the tail means the file does not end the way
								// closeFileWriter leaves it, so nothing is truncated and no writer
								// is returned.
								if (c != HTMLClose.charAt(i))
								{
									ExtendedOptionPane.showMessageDialog(
										null,
										"The format of file \"" + fileName +
										"\" does not allow appending.",
										"Export File Error",
										JOptionPane.ERROR_MESSAGE);
									raf.close();

									return null;
								}
							}
							raf.setLength(fileLength);
						}
						}
						finally
						{
							raf.close();
						}
					}

					fileWriter = new FileWriter(fileName, true);
					break;

				default:
					return null;
			}

			// A newly written HTML or Word file gets its opening tags here; an appended one
			// already has them.
			if (((fileFormat == HTML) || (fileFormat == MSWORD)) &&
				(operation == WRITE))
			{
				fileWriter.write("<HTML><HEAD>");
				if (comp.getHeader() != null)
				{
					fileWriter.write("<TITLE>" +
						comp.getHeader() + "</TITLE>");
				}
				fileWriter.write("</HEAD>");
				fileWriter.write("<BODY><CENTER>");
				fileWriter.write(separator);
			}
		}
		catch (IOException e)
		{
			ExtendedOptionPane.showMessageDialog(
				null, "The export file \"" + fileName + "\" could not be opened.",
				"Export File Error", JOptionPane.ERROR_MESSAGE);

			return null;
		}

		return fileWriter;
	}

	/**
	 * Close the FileWriter of the export file, first writing the closing HTML
	 * tags for HTML and Word files.
	 *
	 *
	 * 
	 */
	public static boolean closeFileWriter(int fileFormat,
											FileWriter fileWriter,
											String fileName)
	{
		try
		{
			if ((fileFormat == HTML) || (fileFormat == MSWORD))
			{
				// The closing tags must be the last bytes written, since the append path in
				// getFileWriter looks for them exactly at the end of the file.
				fileWriter.write(separator);
				fileWriter.write(HTMLClose);
			}

			fileWriter.close();
		}
		catch (IOException e)
		{
			ExtendedOptionPane.showMessageDialog(
				null, "The export file \"" + fileName + "\" could not be closed.",
				"Export File Error", JOptionPane.ERROR_MESSAGE);

			return false;
		}

		return true;
	}

	/**
	 * Simply a convenience method to handle closing the spreadsheet and any
	 * exceptions that might arise.
	 */
	public static boolean writeAndCloseSpreadsheet(HSSFWorkbook wb,
		String fileName)
	{
		try
		{
			FileOutputStream fileOut = new FileOutputStream(fileName);
			try
			{
				wb.write(fileOut);
			}
			finally
			{
				fileOut.close();
			}
		}
		catch (IOException e)
		{
			ExtendedOptionPane.showMessageDialog(
				null, "The export file \"" + fileName + "\" could not be closed.",
				"Export File Error", JOptionPane.ERROR_MESSAGE);

			return false;
		}

		return true;
	}

	/**
	 * Method to get the file format that the user would like to employ
	 * for the output.
	 *
	 * 
	 */
	public static int getFileFormat()
	{
		boolean fileFormatSelected = false;
		int fileFormat = 0;
	 	String selectedValue = null;
 		String dialogTitle = "Export Format Selection";
		String header = "Please select an export format:";
		String [] optionList = new String [] { "Microsoft Excel Format (*.xls)",
			"Microsoft PowerPoint (*.ppt)",
			"Microsoft Word Format (*.doc)", "HTML Format (*.html)",
			"SAS Format (*.dat)", "Text Format (*.txt)",
			"Delimited Text Format (*.csv)", "JPEG Format (*.jpg)",
			"Bitmap Format (*.bmp)",
			"Java Serialized Format (*.ser)" };

		// The dialog is shown again until a listed option is chosen or it is cancelled, which
		// returns NONE.
		while (! fileFormatSelected)
		{
			OutputRadioBox exportTypeRadioBox = OutputRadioBox.getNewOutputRadioBox(
				defaultFrame, dialogTitle, header, optionList);
			selectedValue = exportTypeRadioBox.showDialog();
			exportTypeRadioBox.dispose();

			if (selectedValue == null)
			{
				fileFormat = NONE;
				fileFormatSelected = true;
			}
			else
			{
				for (int counter = 0; counter < optionList.length; counter++)
				{
					if (selectedValue.equals(optionList[counter]))
					{
						// The case numbers are positions in optionList, so the list and the switch
						// must be kept in the same order.
						switch (counter)
						{
							case 0:
								// It is an MS Excel file...
								fileFormat = MSEXCEL;
								fileFormatSelected = true;
								break;

							case 1:
								// It is a MS PowerPoint file...
								fileFormat = MSPOWERPOINT;
								fileFormatSelected = true;
								break;

							case 2:
								// It is a MS Word file...
								fileFormat = MSWORD;
								fileFormatSelected = true;
								break;

							case 3:
								// It is an HTML file...
								fileFormat = HTML;
								fileFormatSelected = true;
								break;

							case 4:
								// It is a SAS file...
								fileFormat = SAS;
								fileFormatSelected = true;
								break;

							case 5:
								// It is a text file...
								fileFormat = TEXT;
								fileFormatSelected = true;
								break;

							case 6:
								// It is a delimited text file...
								fileFormat = CSV;
								fileFormatSelected = true;
								break;

							case 7:
								// It is a JPEG file...
								fileFormat = JPEG;
								fileFormatSelected = true;
								break;

							case 8:
								// It is a BITMAP file...
								fileFormat = BMP;
								fileFormatSelected = true;
								break;

							case 9:
								// It is a serialized file...
								fileFormat = SERIALIZED;
								fileFormatSelected = true;
								break;

						}
	 				}
	 			}
	 		}
		}
		return fileFormat;
	}

	/**
	 * Method to get the name of the file that the user would like to write for
	 * the output.
	 *
	 * 
	 */
	public static String getFileName(boolean exporting)
	{
		String fileName = null;
	 	JFileChooser fileChooser = null;

	 	synchronized (currentDirectory)
		{
			fileChooser = new JFileChooser(currentDirectory);
		}
		int retVal;
		// When exporting, the chooser starts in exportDir rather than in currentDirectory.
		if (exporting)
		{
			fileChooser.setDialogTitle("Export File Name");
			if (exportDir == null)
			{
				exportDir = createExportDir();
			}
			File exportFile = new File(exportDir);
			fileChooser.setCurrentDirectory(exportFile);
			retVal = fileChooser.showDialog(
				defaultFrame, "Export");
		}
		else
		{
			SerializedFileFilter filter = SerializedFileFilter.getNewSerializedFileFilter();
			fileChooser.setFileFilter(filter);
			fileChooser.setDialogTitle("Import File Name");
			retVal = fileChooser.showDialog(
				defaultFrame, "Import");
		}
 		// Any result other than approval, such as cancelling, returns null.
 		if (retVal == JFileChooser.APPROVE_OPTION)
	 	{
	 		fileName = fileChooser.getSelectedFile().getPath();
	  	}

		return fileName;
	}

	/**
	 * If the export operation is to a text file, then check to see if the file
	 * already exists.  If the file already exists, then ask the user what to do
	 * (cancel the operation, append to the existing file, or overwrite the
	 * existing file) and return an int that indicates the user's choice.
	 *
	 *
	 * 
	 */
	public static int usePath(int fileFormat, String pathName)
	{
		int choice = 0;
		int results = WRITE;
		String cancelMessage = "Cancel the Export Operation";
		String overwriteMessage = "Overwrite the Existing File";
		String appendMessage = "Append to the Existing File";
		Object [] options = (Object [] ) null;

		File testFile = new File(pathName);
		if (testFile.exists())
		{
			// Only these formats offer appending; the others can only be overwritten or cancelled.
			if ((fileFormat == TEXT) || (fileFormat == MSPOWERPOINT) ||
				(fileFormat == MSWORD) || (fileFormat == HTML) ||
				(fileFormat == SAS) || (fileFormat == CSV))
			{
				options = new String [3];
				options[0] = cancelMessage;
				options[1] = overwriteMessage;
				options[2] = appendMessage;
			}
			else
			{
				options = new String [2];
				options[0] = cancelMessage;
				options[1] = overwriteMessage;
			}
			choice = ExtendedOptionPane.showOptionDialog(null,
					"The export file \"" + pathName + "\" already exists.  Please select an option:",
					"Export File Exists",
					ExtendedOptionPane.DEFAULT_OPTION,
	        		JOptionPane.WARNING_MESSAGE,
	        		null,
	        		options,
	        		options[0]);

			// The option index doubles as the result: the options are ordered cancel, overwrite,
			// append to line up with CANCEL, WRITE and APPEND, so reordering them changes the
			// meaning. Any other index, such as from a closed dialog, cancels the export.
			switch (choice)
			{
				case CANCEL:
					results = CANCEL;
					break;

				case WRITE:
					results = WRITE;
					break;

				case APPEND:
					results = APPEND;
					break;

				default:
					results = CANCEL;
					break;
			}
		}

		return results;
	}

	public static void showPrintPreviewer(
		OutputComponent comp,
		OutputPrintable printable,
		Book book,
		String title)
	{
		Container container = ((DefaultOutputComponent) comp).container;
		// A component shown inside a dialog gets a previewer owned by that dialog.
		if (container instanceof JDialog)
		{
			previewer = new OutputPrintPreviewerDlg((JDialog) container);
		}
		else
		{
			previewer = new OutputPrintPreviewer();
		}
		PageFormat format = null;
		if (previewer instanceof OutputPrintPreviewer)
		{
			((OutputPrintPreviewer) previewer).setTitle(title);
			format = ((OutputPrintPreviewer) previewer).getPageFormat();
		}
		else
		{
			((OutputPrintPreviewerDlg) previewer).setTitle(title);
			format = ((OutputPrintPreviewerDlg) previewer).getPageFormat();
		}
		// Without a page format nothing is added to the book and no previewer is shown.
		if (format != null)
		{
			printable.setPageFormat(format);
			book.append(printable, format, printable.getPageCount());
			if (previewer instanceof OutputPrintPreviewer)
			{
				((OutputPrintPreviewer) previewer).setPageable(book);
				((OutputPrintPreviewer) previewer).setSource(comp);
			}
			else
			{
				((OutputPrintPreviewerDlg) previewer).setPageable(book);
				((OutputPrintPreviewerDlg) previewer).setSource(comp);
			}
			previewer.pack();
			previewer.show();

			format = null;
		}
	}

	public static void printToPaper(
		OutputComponent comp,
		OutputPrintable printable,
		Book book,
		String title,
		String jobName)
	{
		OutputPrinter printer = new OutputPrinter();
		printer.setTitle(title);
	    PageFormat format = printer.getPageFormat();
	    // Without a page format nothing is printed and the printer is not disposed.
	    if (format != null)
	    {
	    	printable.setPageFormat(format);
			book.append(printable, format, printable.getPageCount());
			printer.setPageable(book);
			printer.print(jobName);

			printer.dispose();
			printer = null;
			format = null;
	    }
	}

	public static void printFileToPaper(String fileName)
	{
		DefaultOutputComponent outputComp = prepareFileForPrinting(fileName);
		if (outputComp == null)
		{
			return;
		}

		OutputPrintable printable = OutputPrintable.getNewOutputPrintable(
			outputComp.getOutputList());
		OutputPrinter printer = new OutputPrinter();
		printer.setTitle(fileName);
	    PageFormat format = printer.getPageFormat();
	    if (format != null)
	    {
	    	printable.setPageFormat(format);
	    	Book book = new Book();
			book.append(printable, format, printable.getPageCount());
			printer.setPageable(book);
			printer.print(fileName);

			outputComp = null;
			printable.dispose();
			printable = null;
			printer.dispose();
			printer = null;
			format = null;
			book = null;
	    }
	}

	public static DefaultOutputComponent prepareFileForPrinting(String fileName)
	{
		DefaultOutputComponent outputComp =
			DefaultOutputComponent.getNewDefaultOutputComponent(null);

		FileReader fileReader = null;
		BufferedReader reader = null;

		try
		{
			fileReader = new FileReader(fileName);
			reader = new BufferedReader(fileReader);
		}
		catch (FileNotFoundException fnfe)
		{
			System.out.println(
				"OutputMgr: Could not print; file not found (" + fileName + ").");
		}

		// An unopenable file is the only case that returns null; a read error keeps the lines read
		// so far.
		if (reader == null)
		{
			return null;
		}

		String line = null;
		ArrayList<String> lines = new ArrayList<String>();

		try
		{
			while ((line = reader.readLine()) != null)
			{
				lines.add(line);
			}
		}
		catch (IOException e)
		{
			System.out.println(
				"OutputMgr: Could not read the file to be printed.");
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
			}
		}

		outputComp.getOutputList();
		ArrayList <OutputElement> list = new ArrayList<OutputElement>();

		if (lines != null)
		{
			OutputElement outputElement;
			for (int i=0; i<lines.size(); i++)
			{
				outputElement = new OutputElement();
				outputElement.setElement(lines.get(i));
				// Every line becomes an element with purpose 2.
				outputElement.setPurpose(2);
				list.add(outputElement);
			}
			outputComp.setOutputList(list);

			return outputComp;
		}

		return outputComp;
	}
}
