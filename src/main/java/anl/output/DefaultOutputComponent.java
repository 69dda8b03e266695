package anl.output;

import anl.gui.table.ColumnHeaderRenderer;
import anl.gui.window.dialog.ExtendedOptionPane;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * A DefaultOutputComponent is used to provide default output capabilities to
 *    exportable objects. A limited number of different file formats available are accessible.
 *
**/

public class DefaultOutputComponent extends Component implements OutputComponent {

	//Object instance variables.
	protected Component component = null;  //The component which will provide
																			//  the default output capabilities.
	protected Container container = null; //An optional parent container which
																				//  may also need to be exported.

	protected String leftHeader = null;
	/**
	 * The default is empty, but every constructor assigns this field, so the factory methods leave
	 * it null.
	 */
	protected String header = "";
	protected String rightHeader = null;
	protected String leftFooter = null;
	protected String footer = "";
	protected String rightFooter = null;

	protected String title = null; //Can be used to provide the title for plots
																	//  and other forms of output. This is useful
																	//  for Power Point documents and other outputs
																	//  which don't use headers and footers.

	protected ArrayList outputList = null; //The output objects.

		//Need for excel export (for when creating new sheets).
	protected HSSFSheet currentSheet = null;


	protected DefaultOutputComponent(String leftHeader, String header, String rightHeader,
				String leftFooter, String footer, String rightFooter, String title,
				Component component, ArrayList outputList) {
		// Delegates with no parent container.
		this(leftHeader, header, rightHeader, leftFooter, footer, rightFooter,
						title, component, null, outputList);

	}

	protected DefaultOutputComponent(String leftHeader, String header, String rightHeader,
										String leftFooter, String footer, String rightFooter,
										String title, Component component, Container container,
										ArrayList outputList) {
		this.leftHeader = leftHeader;
		this.header = header;
		this.rightHeader = rightHeader;
		this.leftFooter = leftFooter;
		this.footer = footer;
		this.rightFooter = rightFooter;
		this.title = title;
		this.component = component;
		this.container = container;
		this.outputList = outputList;
	}

	//---------------------------------------------------------------------------
	public static DefaultOutputComponent getNewDefaultOutputComponent() {
		// All text fields and the output list are null here. setOutputList must be called before
		// export or print, since both iterate the list.
		return new DefaultOutputComponent(null, null, null, null, null, null, null,
						null, null);
	}

	public static DefaultOutputComponent getNewDefaultOutputComponent(Component component) {
		return new DefaultOutputComponent(null, null, null, null, null, null, null,
						component, null);
	}

	public static DefaultOutputComponent getNewDefaultOutputComponent(Component component,
						 Container container) {
		return new DefaultOutputComponent(null, null, null, null, null, null, null,
						component, container, null);
	}

	public static DefaultOutputComponent getNewDefaultOutputComponent(String leftHeader,
						String header, String rightHeader, String leftFooter, String footer,
						String rightFooter, String title, Component component, ArrayList outputList) {
		return new DefaultOutputComponent(leftHeader, header, rightHeader,
						leftFooter, footer, rightFooter, title, component, outputList);
	}

	//---------------------------------------------------------------------------
	// Header and footer controls.

	public String getLeftHeader() {
		return leftHeader;
	}

	public void setLeftHeader(String hdr) {
		leftHeader = hdr;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String hdr) {
		header = hdr;
	}

	public String getRightHeader() {
		return rightHeader;
	}

	public void setRightHeader(String hdr) {
		rightHeader = hdr;
	}

	public String getLeftFooter() {
		return leftFooter;
	}

	public void setLeftFooter(String ftr) {
		leftFooter = ftr;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String ftr) {
		footer = ftr;
	}

	public String getRightFooter() {
		return rightFooter;
	}

	public void setRightFooter(String ftr) {
		rightFooter = ftr;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// Need to provide a way to change the output list after creation,
	//  so that default outputs can be edited, where needed.

	public ArrayList getOutputList() {
		return outputList;
	}

	public void setOutputList(ArrayList outputList) {
		this.outputList = outputList;
	}

	public Container getContainer() {
		return container;
	}

	//---------------------------------------------------------------------------
	public boolean export(int fileFormat, String fileName) {
		boolean results = false;
		int operation = 0;

		// Element 1 of the templates is the suffix. An extension for the format is added only when
		// the suffix is empty, e.g. "results" with format 2 becomes "results.xls". An existing
		// suffix is kept even if it does not match the format.
		ArrayList parts = OutputMgr.getFileNameTemplates(fileName);
		String fileNameSuffix = (String) parts.get(1); //suffix

    //No suffix given, so add the one for the file format.
    if (fileNameSuffix.equals(""))
      switch (fileFormat) {
        case 5: { fileName += ".dat"; break; }
        case 2: { fileName += ".xls"; break; }
        case 10: { fileName += ".html"; break; }
        case 9: { fileName += ".jpg"; break; }
        case 3: { fileName += ".ppt"; break; }
        case 4: { fileName += ".ser"; break; }
        case 1: { fileName += ".txt"; break; }
        case 8: { fileName += ".doc"; break; }
        case 11: { fileName += ".csv"; break; }
        case 12: { fileName += ".bmp"; break; }
      }

    //Indicate this is for export.
		for (int i = 0; i < outputList.size(); i++) {
			Object outputObj = outputList.get(i);

			if (outputObj instanceof OutputElement) {
				OutputElement elem = (OutputElement) outputObj;
				elem.setPurpose(1);
			}
		}

		//Check if the path for the file name will work.
		//If not get a new path or determine that the export will not continue.
		switch (fileFormat) {
			case 1:
			case 5:
      case 11:
				// usePath returns 0 when the export should not go ahead. Any non-zero value is
				// passed on as the operation.
				if ((operation = OutputMgr.usePath(fileFormat, fileName)) != 0) {
					//Create a object to write the contents to file.
					FileWriter fileWriter = OutputMgr.getFileWriter(this, fileFormat, fileName, operation);
					//Export the object contents.
					results = exportText(fileFormat, fileWriter, fileName);
					//Close the file.
					OutputMgr.closeFileWriter(fileFormat, fileWriter, fileName);
          // Format 5 is written but, unlike 1 and 11, it is not opened afterwards.
          if ((results == true) && ((fileFormat == 1) || (fileFormat == 11)))
            OutputMgr.findAndOpenExecutable(fileName);
        }
				break;
			case 8:
			case 10:
				if ((operation = OutputMgr.usePath(fileFormat, fileName)) != 0) {
					//Create a object to write the contents to file.
					FileWriter fileWriter = OutputMgr.getFileWriter(this, fileFormat, fileName, operation);
					//Export the object contents.
					results = exportHTML(fileFormat, fileWriter, fileName);
					//Close the file.
					OutputMgr.closeFileWriter(fileFormat, fileWriter, fileName);
					if (results == true)
						OutputMgr.findAndOpenExecutable(fileName);
				}
				break;
			case 2:
				if ((operation = OutputMgr.usePath(fileFormat, fileName)) != 0) {
					HSSFWorkbook wb = new HSSFWorkbook();
					currentSheet = wb.createSheet("Data");
					int rowCount = exportExcel(fileName, wb, currentSheet, 0);

					//Write and close the worksheet.
					if (rowCount > -1) {
						results = OutputMgr.writeAndCloseSpreadsheet(wb, fileName);
						if (results == true)
							OutputMgr.findAndOpenExecutable(fileName);
					}
				}
				break;
			case 3:
				if ((operation = OutputMgr.usePath(fileFormat, fileName)) != 0) {
					results = exportPPT(fileName, operation);
					if (results == true)
						OutputMgr.findAndOpenExecutable(fileName);
				}
				break;
			case 4:
				if ((operation = OutputMgr.usePath(fileFormat, fileName)) != 0) {
					//Get the name of the class of the component.
					String compName = component.getClass().toString();
				  //Strip off the package information.
					int dotIndex = compName.lastIndexOf('.');
					// getClass().toString() gives "class " plus the full name, and cutting after
					// the last dot leaves the simple name, e.g. "class a.b.Plot" gives "Plot".
					// With no package, dotIndex is -1 and the whole string is kept, prefix
					// included.
					compName = compName.substring(dotIndex+1);
					results = exportSerialized(compName, fileName);
				}
				break;
		case 9:
			if ((operation = OutputMgr.usePath(fileFormat, fileName)) != 0) {
				results = exportJPEG(fileName);
				if (results == true)
					OutputMgr.findAndOpenExecutable(fileName);
	  	}
			break;
    	case 12:
	      if ((operation = OutputMgr.usePath(fileFormat, fileName)) != 0) {
	        results = exportBMP(fileName);
	        if (results == true)
	         OutputMgr.findAndOpenExecutable(fileName);
        }
      break;
		}

		// A format whose export did not run or failed returns false.
		return results;
	}

	//---------------------------------------------
	public boolean exportText(int fileFormat, FileWriter writer, String fileName) {
		try {
			// Write contents.
			if (((getHeader() != null) && (fileFormat == 1))
          || (fileFormat == 11))
				writer.write(OutputString.newStringToText(getHeader())
						+ OutputMgr.separator);
			if (((getLeftHeader() != null) && (fileFormat == 1))
          || (fileFormat == 11))
				writer.write(OutputString.newStringToText(getLeftHeader())
						+ OutputMgr.separator);
			if (((getRightHeader() != null) && (fileFormat == 1))
          || (fileFormat == 11))
				writer.write(OutputString.newStringToText(getRightHeader())
						+ OutputMgr.separator);
			// A blank line separates the headers from the contents. The same is done before the
			// footers.
			if ((fileFormat == 1) || (fileFormat == 11))
				writer.write(OutputMgr.separator);

			exportTextContents(fileFormat, getOutputList(), writer, fileName);

			if ((fileFormat == 1) || (fileFormat == 11))
				writer.write(OutputMgr.separator);

			if (((getFooter() != null) && (fileFormat == 1))
          || (fileFormat == 11))
				writer.write(OutputString.newStringToText(getFooter())
						+ OutputMgr.separator);
			if (((getLeftFooter() != null) && (fileFormat == 1))
          || (fileFormat == 11))
				writer.write(OutputString.newStringToText(getLeftFooter())
						+ OutputMgr.separator);
			if (((getRightFooter() != null) && (fileFormat == 1))
          || (fileFormat == 11))
				writer.write(OutputString.newStringToText(getRightFooter())
						+ OutputMgr.separator);

		} catch (IOException e) {
			ExtendedOptionPane.showMessageDialog(null,
					"The export file \"" + fileName
							+ "\" could not be fully created.",
					"Export File Error", ExtendedOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	public boolean exportTextContents(int fileFormat, ArrayList contents, FileWriter writer, String fileName)
			throws IOException {
		int index = -1;
		Object next = null;
		String linkFileName = fileName;
		String imageFileName = null;
		String imageFileNameRoot = fileName;
		File mainContainerDir = null;

		// Exports the contents of container, and all of its components.
		if (contents != null) {
			for (int counter = 0; counter < contents.size(); counter++) {
				OutputElement outputElem = (OutputElement) contents
						.get(counter);

				next = outputElem.getElement();
				//Check if the contents are to be exported.
				if ((next == null) || (next instanceof Image)){
					//Don't export the image or null elements.
				} else if (next instanceof String) {
					if ((fileFormat == 1)
              || (fileFormat == 11))
						writer.write(OutputString.newStringToText((String) next)
								+ OutputMgr.separator);
				} else if (next instanceof JLabel) {
					if ((fileFormat == 1)
              || (fileFormat == 11))
						writer.write(((JLabel) next).getText()
								+ OutputMgr.separator);
				} else if (next instanceof JTextComponent) {
					if ((fileFormat == 1)
              || (fileFormat == 11))
						writer.write(((JTextComponent) next).getText()
								+ OutputMgr.separator);
				} else if (next instanceof AbstractButton) {
					if ((fileFormat == 1)
              || (fileFormat == 11))
						writer.write(((AbstractButton) next).getText()
								+ OutputMgr.separator);
				} else if (next instanceof JTable) {
					JTable table = (JTable) next;
					// Tables are passed on for every text format, not only 1 and 11.
					// writeJTableAsText decides which parts each format gets.
					writeJTableAsText(fileFormat, writer, table);
 				} else if (next instanceof ArrayList) {
					// Text export does not use the name for files. The name passed down only gains
					// "L" plus the index.
					exportTextContents(fileFormat, (ArrayList) next, writer,
							fileName + "L" + counter);
				}
			}

			return true;
		} else
			return true;
	}

	public boolean writeJTableAsText(int fileFormat, FileWriter writer, JTable table)
			throws IOException {
		// Headings are written only for formats 1 and 11. Other formats get the data rows alone.
		if ((fileFormat == 1) || (fileFormat == 11)) {
			//Write the column headings.
			TableColumnModel columnMdl = table.getColumnModel();
			for (int col = 0; col < columnMdl.getColumnCount(); col++) {
				// The first heading has no leading separator. Column 0 always uses its plain
				// header value, even when its renderer has labels.
				if (col == 0)
					writer.write((String) columnMdl.getColumn(col)
						.getHeaderValue());
				else {
          if (fileFormat == 1)
					  writer.write("\t" + (String) columnMdl.getColumn(col)
					    .getHeaderValue());
          else { // CSV 
            TableCellRenderer renderer = table.getColumnModel().getColumn(col)
              .getHeaderRenderer();
            String headerVal = null;
            
          
            if (renderer instanceof ColumnHeaderRenderer) {
              ColumnHeaderRenderer colRenderer = (ColumnHeaderRenderer) renderer;

              //Has associated labels.
              String[] labels = colRenderer.getLabels();

              //Put the labels into a StringBuffer.
              StringBuffer outputBuff = new StringBuffer("\"");
              // Multi-line labels are joined with newlines inside one quoted CSV field, e.g.
              // labels "Mass" and "kg" become "Mass\nkg" in quotes. At least one label is
              // required.
              outputBuff.append(labels[0]);
              for (int j = 1; j < labels.length; j++)
                outputBuff.append("\n" + labels[j]);
              
              outputBuff.append("\"");
              
              headerVal = outputBuff.toString();
            } else 
              headerVal = (String) columnMdl.getColumn(col).getHeaderValue();
            
            writer.write("," + headerVal); 
          }
        }
			}
		}

		//Write the data.
		TableModel dataMdl = table.getModel();
		for (int row = 0; row < dataMdl.getRowCount(); row++) {
			// Each row starts with a separator, which also ends the heading line. The last row is
			// left without one.
			writer.write(OutputMgr.separator);
			for (int col = 0; col < dataMdl.getColumnCount(); col++) {
				Object valueObj = dataMdl.getValueAt(row, col);
				String valueStr = null;

				// Numbers keep their toString form, and anything else has its HTML tags stripped
				// first. Cell values must not be null, since toString is called on every one.
				if ((valueObj instanceof Number))
					valueStr = valueObj.toString();
				else {
					valueStr = valueObj.toString();
					valueStr = OutputString.stripHTMLTags(valueStr);
				}

				if (col == 0) {
          // In CSV, a value containing a comma is wrapped in quotes so that it stays one field.
          if ((fileFormat == 11) && (valueStr.indexOf(',') != -1))
            writer.write("\"" + valueStr + "\"");
          else
					  writer.write(valueStr);
        }
				else {
          if (fileFormat == 1)
            writer.write("\t" + valueStr);
          else if (fileFormat == 11) {
            //If contains a comma, put the item in quotes.
            if (valueStr.indexOf(',') != -1)
              writer.write(",\"" + valueStr + "\"");
            else
              writer.write("," + valueStr);
          } else
					  writer.write(" " + valueStr);
        }
			}
		}

		return true;
	}

	//---------------------------------------------
	public boolean exportHTML(int fileFormat, FileWriter writer, String fileName) {
		String combinedStr = null;
		try {
			// Write contents.
			combinedStr = "<P>";
			// Header parts are joined in the order left, "  :  ", centre, "  :  ", right.
			if (getLeftHeader() != null)
				combinedStr += OutputString.newStringToText(getLeftHeader())
						+ "  :  ";
			if (getHeader() != null)
				combinedStr += OutputString.newStringToText(getHeader());
			if (getRightHeader() != null)
				combinedStr += OutputString
						.newStringToText("  :  " + getRightHeader());

			// The text starts as "<P>", so an unchanged value means no header part was set, and no
			// empty paragraph is written.
			if (!combinedStr.equals("<P>")) {
				combinedStr += "</P>";
				writer.write(combinedStr);
				writer.write(OutputMgr.separator);
			}

			exportHTMLContents(fileFormat, getOutputList(), writer, fileName);

			// The blank line before the footer is written only if some footer part is set.
			if ((getLeftFooter() != null) || (getFooter() != null)
					|| (getRightFooter() != null))
				writer.write(OutputMgr.separator);
			
			combinedStr = "<P>";
			if (getLeftFooter() != null)
				combinedStr += OutputString.newStringToText(getLeftFooter())
						+ "  :  ";
			if (getFooter() != null)
				combinedStr += OutputString.newStringToText(getFooter());
			if (getRightFooter() != null)
				combinedStr += OutputString
						.newStringToText("  :  " + getRightFooter());

			if (!combinedStr.equals("<P>")) {
				combinedStr += "</P>";
				writer.write(combinedStr);
			}

		} catch (IOException e) {
			ExtendedOptionPane.showMessageDialog(null,
					"The export file \"" + fileName
							+ "\" could not be fully created.",
					"Export File Error", ExtendedOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	public boolean exportHTMLContents(int fileFormat, ArrayList contents, FileWriter writer, String fileName)
			throws IOException {
		int index = -1;
		Object next = null;
		String linkFileName = fileName;
		String imageFileName = null;
		String imageFileNameRoot = fileName;
		File mainContainerDir = null;

		// Exports the contents of container, and all of its components.
		if (contents != null) {
			for (int counter = 0; counter < contents.size(); counter++) {
				OutputElement outputElem = (OutputElement) contents
						.get(counter);
				next = outputElem.getElement();

				//Check if the contents are to be exported.
				if (next != null) {
					if (next instanceof Image) {
						// Images are saved only for formats 10 and 8. Other formats skip them.
						if ((fileFormat == 10)
								|| (fileFormat == 8)) {
							//Construct a file name with the appropriate extension.
							if (fileName.toLowerCase().endsWith(".html"))
								imageFileNameRoot = fileName.substring(0,
										fileName.length() - 5);
							else if (fileName.toLowerCase().endsWith(".doc"))
								imageFileNameRoot = fileName.substring(0,
										fileName.length() - 4);
							else
								imageFileNameRoot = fileName;

							//Create a sub-directory to put the image files in.
							imageFileNameRoot = imageFileNameRoot + "_files"
									+ OutputMgr.fileSeparator;
							try {
								mainContainerDir = new File(imageFileNameRoot);
								// mkdir returns false when the folder already exists. That result
								// and any exception are ignored, so images from several elements
								// share one folder. The image name below adds the element index
								// and the current time in milliseconds, so names differ between
								// elements and between exports made at different times.
								mainContainerDir.mkdir();
							} catch (Exception e) {
							}

							//Create a name based on the root name and time.
							imageFileName = imageFileNameRoot + "Image"
									+ counter + System.currentTimeMillis()
									+ ".jpg";
							//Export the contents to the file.
							OutputImage.exportJPEG((Image) next,
									9, imageFileName);

							//Generate reference in HTML.
							//Just use the file names, since the different directories
							//  should be adjoining and can be dealt with later.
							index = imageFileName
									.lastIndexOf(OutputMgr.fileSeparator);
							index = imageFileName.lastIndexOf(
									OutputMgr.fileSeparator, index - 1);
							if (index >= 0)
								linkFileName = imageFileName.substring(index + 1);
							else
								linkFileName = imageFileName;

							//Write the reference link to the file.
							writer
									.write("<P><IMG SRC=\"" + linkFileName
											+ "\"ALT=\"Graph\"></P>");
							writer.write(OutputMgr.separator);
						}
					} else if (next instanceof String) {
						writer.write("<P>"
								+ OutputString.newStringToText((String) next)
								+ "</P>");
						writer.write(OutputMgr.separator);
					} else if (next instanceof JLabel) {
						writer.write("<P>" + ((JLabel) next).getText() + "</P>");
						writer.write(OutputMgr.separator);
					} else if (next instanceof JTextComponent) {
						writer.write("<P>" + ((JTextComponent) next).getText()
								+ "</P>");
						writer.write(OutputMgr.separator);
					} else if (next instanceof AbstractButton) {
						writer
								.write("<P>" + ((AbstractButton) next).getText()
										+ "</P>");
						writer.write(OutputMgr.separator);
					} else if (next instanceof JTable) {
						JTable table = (JTable) next;
						writeJTableAsHTML(writer, table);
					} else if (next instanceof ArrayList) {
						String fileNameRoot = fileName;

						//Strip off the file extension.
						if (fileName.toLowerCase().endsWith(".html"))
							fileNameRoot = fileName.substring(0, fileName
									.length() - 5);
						else if (fileName.toLowerCase().endsWith(".doc"))
							fileNameRoot = fileName.substring(0, fileName
									.length() - 4);

						// The extension is stripped so that nested image folders are named from
						// the root plus "L" and the element index.
						exportHTMLContents(fileFormat, (ArrayList) next,
								writer, fileNameRoot + "L" + counter);
					}
				}

				// A separator follows every element, including null ones and images that are
				// skipped for other formats.
				writer.write(OutputMgr.separator);
			}

			return true;
		} else
			return true;
	}

	public boolean writeJTableAsHTML(FileWriter writer, JTable table)
			throws IOException {
		writer.write(OutputMgr.separator);
		// Headings go in ordinary td cells of the first row. Multi-label headers are joined with
		// newlines.
		writer.write("<table border=\"1\">");
		writer.write(OutputMgr.separator);
		writer.write("<tr>");

		//Write the column headings.
		TableColumnModel columnMdl = table.getColumnModel();
		for (int col = 0; col < columnMdl.getColumnCount(); col++) {
			//Check if has a multiple labels.
			TableCellRenderer renderer = table.getColumnModel().getColumn(col)
					.getHeaderRenderer();
			String headerVal = null;

			if (renderer instanceof ColumnHeaderRenderer) {
				ColumnHeaderRenderer colRenderer = (ColumnHeaderRenderer) renderer;

				//Has associated labels.
				String[] labels = colRenderer.getLabels();

				//Put the labels into a StringBuffer.
				StringBuffer outputBuff = new StringBuffer(labels[0]);
				for (int j = 1; j < labels.length; j++)
					outputBuff.append("\n" + labels[j]);
				headerVal = outputBuff.toString();
			} else
				headerVal = (String) columnMdl.getColumn(col).getHeaderValue();

			writer.write("<td>" + headerVal + "</td>");
		}

		writer.write("</tr>");

		//Write the data.
		TableModel dataMdl = table.getModel();

		for (int i = 0; i < dataMdl.getRowCount(); i++) {
			writer.write(OutputMgr.separator);
			writer.write("<tr>");

			for (int j = 0; j < dataMdl.getColumnCount(); j++) {
				Object valueObj = dataMdl.getValueAt(i, j);
				String valueStr = null;

				if ((valueObj instanceof Number)) {
					valueStr = valueObj.toString();
					writer.write("<td>" + valueStr + "</td>");
				} else {
					String value = valueObj.toString();
					//Strip out any HTML tags.
					value = OutputString.stripHTMLTags(value);

					writer.write("<td>" + value + "</td>");
				}
			}

			writer.write("</tr>");
		}

		writer.write(OutputMgr.separator);
		writer.write("</table>");

		return true;
	}

	//-----------------------------------------------------------------------
	public int exportExcel(String fileName, HSSFWorkbook wb, HSSFSheet sheet, int rowCount) {
		HSSFRow row = null;
		HSSFCell cell = null;

		// incrementExcelRowCount may replace currentSheet, so every row is created through this
		// field rather than through the sheet parameter.
		currentSheet = sheet;

		try {
			// Output the header, if available.
			if ((getLeftHeader() != null) || (getHeader() != null)
					|| (getRightHeader() != null)) {
				row = currentSheet.createRow(rowCount);
				// The row is created before the count advances. If the advance opens a new sheet,
				// this header row still belongs to the previous one.
				rowCount = incrementExcelRowCount(wb, rowCount);
				if (getLeftHeader() != null) {
					// Left, centre and right texts go to columns 0, 4 and 8 of one row.
					cell = POIUtils.createAlignedCell(wb, row,
							(short) 0,
							(short) 1);
					cell.setCellValue(OutputString
							.newStringToText(getLeftHeader()));
				}
				if (getHeader() != null) {
					cell = POIUtils.createAlignedCell(wb, row,
							(short) 4,
							(short) 2);
					cell.setCellValue(OutputString
							.newStringToText(getHeader()));
				}
				if (getRightHeader() != null) {
					cell = POIUtils.createAlignedCell(wb, row,
									(short) 8,
									(short) 3);
					cell.setCellValue(OutputString
							.newStringToText(getRightHeader()));
				}
			}

			rowCount = exportExcelContents(fileName, wb, currentSheet, rowCount);

			int numSheets = wb.getNumberOfSheets();
			// Rows may have spilled onto sheets that incrementExcelRowCount created during the
			// contents, so the footer goes on the last sheet, not on the one passed in.
			currentSheet = wb.getSheetAt(numSheets-1); //The highest numbered sheet.

			if (rowCount == -1) //Could not export to the existing file.
				return -1;
      
			//Output the footer, if it exists.
			if ((getLeftFooter() != null) || (getFooter() != null)
					|| (getRightFooter() != null)) {
				// This extra increment leaves one empty row between the contents and the footer.
				rowCount = incrementExcelRowCount(wb, rowCount);
				row = currentSheet.createRow(rowCount);
				rowCount = incrementExcelRowCount(wb, rowCount);
				if (getLeftFooter() != null) {
					cell = POIUtils.createAlignedCell(wb, row,
							(short) 0,
							(short) 1);
					cell.setCellValue(OutputString
							.newStringToText(getLeftFooter()));
				}
				if (getFooter() != null) {
					cell = POIUtils.createAlignedCell(wb, row,
							(short) 4,
							(short) 2);
					cell.setCellValue(OutputString
							.newStringToText(getFooter()));
				}
				if (getRightFooter() != null) {
					cell = POIUtils.createAlignedCell(wb, row,
							(short) 8,
							(short) 3);
					cell.setCellValue(OutputString
							.newStringToText(getRightFooter()));
				}
			}
		} catch (IOException e) {
			ExtendedOptionPane.showMessageDialog(null,
					"The export file \"" + fileName
							+ "\" could not be fully created.",
					"Export File Error", ExtendedOptionPane.ERROR_MESSAGE);
			return -1;
		}

		return rowCount;
	}
  
  /** Checks if rowCount is too large and needs to create a new worksheet. Increments rowCount and returns the results. */
  public int incrementExcelRowCount(HSSFWorkbook wb, int rowCount) {
    //Check if need to create a new work sheet.
    rowCount++;
    // An .xls sheet holds at most 65536 rows, indexed 0 to 65535, so reaching 65536 starts a new
    // sheet at row 0. Callers create a row before calling this, so that row stays on the old sheet
    // and the next one lands on the new sheet.
    if (rowCount >= 65536) {
      // The name uses the sheet count before the new sheet is added, so the second sheet is "Data
      // 1" and the third "Data 2".
      currentSheet = wb.createSheet("Data " + wb.getNumberOfSheets());
      rowCount = 0;
    }
    
    return rowCount;
  }

	//---------------------------------------------------------------------
	/** Sub-function, which allows a sub-part of document to be exported. */
	public int exportExcelContents(String fileName, HSSFWorkbook wb, HSSFSheet sheet, int rowCount)
			throws IOException {
		return exportExcelContents(fileName, wb, sheet, rowCount, getOutputList());
	}

	private int exportExcelContents(String fileName, HSSFWorkbook wb, HSSFSheet sheet, int rowCount,
			ArrayList contents) throws IOException {
		HSSFRow row = null;
		HSSFCell cell = null;
		Object next = null;

		// Exports the contents ArrayList, and all of its components.
		if (contents != null) {
			for (int counter = 0; counter < contents.size(); counter++) {
				OutputElement outputElem = (OutputElement) contents
						.get(counter);
				next = outputElem.getElement();

				// Images and types not listed below add no rows.
				if (next == null) {
					//Don't export null elements.
				} else if (next instanceof String) {
					row = currentSheet.createRow(rowCount);
					rowCount = incrementExcelRowCount(wb, rowCount);
					cell = POIUtils.createAlignedCell(wb, row,
							(short) 4,
							(short) 2);
					cell.setCellValue(OutputString
							.newStringToText((String) next));
				} else if (next instanceof JLabel) {
					row = currentSheet.createRow(rowCount);
					rowCount = incrementExcelRowCount(wb, rowCount);
					cell = POIUtils.createAlignedCell(wb, row,
							(short) 4,
							(short) 2);
					cell.setCellValue(OutputString
							.newStringToText(((JLabel) next).getText()));
				} else if (next instanceof JTextComponent) {
					row = currentSheet.createRow(rowCount);
					rowCount = incrementExcelRowCount(wb, rowCount);
					cell = POIUtils.createAlignedCell(wb, row,
							(short) 4,
							(short) 2);
					cell.setCellValue(OutputString
							.newStringToText(((JTextComponent) next).getText()));
				} else if (next instanceof AbstractButton) {
					row = currentSheet.createRow(rowCount);
					rowCount = incrementExcelRowCount(wb, rowCount);
					cell = POIUtils.createAlignedCell(wb, row,
							(short) 4,
							(short) 2);
					cell.setCellValue(OutputString
							.newStringToText(((AbstractButton) next).getText()));
				} else if (next instanceof JTable) {
					JTable table = (JTable) next;
					rowCount = writeJTableAsExcel(wb, currentSheet, table, rowCount);
				} else if (next instanceof ArrayList) {
					rowCount = exportExcelContents(fileName, wb, currentSheet, rowCount, (ArrayList) next);
				}
			}

			return rowCount;
		} else
			return rowCount;
	}

	public int writeJTableAsExcel(HSSFWorkbook wb, HSSFSheet sheet, JTable table, int rowCount)
			throws IOException {
		HSSFRow row = null;
		HSSFCell cell = null;

		// One heading row is written, then one row per table row. rowCount advances once per row
		// and may move onto a new sheet.
		row = currentSheet.createRow(rowCount);
		rowCount = incrementExcelRowCount(wb, rowCount);

		//Write the column headings.
		TableColumnModel columnMdl = table.getColumnModel();
		for (int col = 0; col < columnMdl.getColumnCount(); col++) {
			//Check if it has multiple labels.
			TableCellRenderer renderer = table.getColumnModel().getColumn(col)
					.getHeaderRenderer();
			String headerVal = null;

			if (renderer instanceof ColumnHeaderRenderer) {
				// Multi-label headings get a wrapping cell, and their labels are joined with
				// newlines.
				cell = POIUtils.createAlignedWrappingCell(wb, row, (short) col,
						(short) 2);
				ColumnHeaderRenderer colRenderer = (ColumnHeaderRenderer) renderer;

				//Has associated labels.
				String[] labels = colRenderer.getLabels();

				//Put the labels into a StringBuffer.
				StringBuffer outputBuff = new StringBuffer(labels[0]);
				for (int j = 1; j < labels.length; j++)
					outputBuff.append("\n" + labels[j]);
				headerVal = outputBuff.toString();
			} else {
				cell = POIUtils.createAlignedCell(wb, row, (short) col,
						(short) 2);
				headerVal = (String) columnMdl.getColumn(col).getHeaderValue();
			}

			cell.setCellValue(headerVal);
		}

		//Write the data.
		TableModel dataMdl = table.getModel();

		for (int i = 0; i < dataMdl.getRowCount(); i++) {
			row = currentSheet.createRow(rowCount);
			rowCount = incrementExcelRowCount(wb, rowCount);

			for (int j = 0; j < dataMdl.getColumnCount(); j++) {
				cell = POIUtils
						.createAlignedCell(wb, row, (short) j,
								(short) 2);
				Object valueObj = dataMdl.getValueAt(i, j);
				// Only Double, Float, Integer and Long are stored as numbers. Any other Number
				// type leaves the cell empty. Non-numbers are stored as text with HTML tags
				// stripped.
				if ((valueObj instanceof Number)) {
					if (valueObj instanceof Double) {
						double value = ((Double) valueObj).doubleValue();
						cell.setCellValue(value);
					} else if (valueObj instanceof Float) {
						float value = ((Float) valueObj).floatValue();
						cell.setCellValue(value);
					} else if (valueObj instanceof Integer) {
						int value = ((Integer) valueObj).intValue();
						cell.setCellValue(value);
					} else if (valueObj instanceof Long) {
						long value = ((Long) valueObj).longValue();
						cell.setCellValue(value);
					}
				} else {
					String value = valueObj.toString();
					//Strip out any HTML tags.
					value = OutputString.stripHTMLTags(value);

					cell.setCellValue(value);
				}

			}
		}

		return rowCount;
	}

	//-----------------------------------------------------------------------
	/**
	 * This method is used to export the contents of the default output to
	 * Power Point.
	 * @param fileName
	 * @param operation The operation to be performed on the file.
	 * @return
	 */
	public boolean exportPPT(String fileName, int operation) {
		// results is never changed, so this always returns true.
		boolean results = true;
		ArrayList newExportList = null;
		OutputSlideExporter slideExporter = null;
		OutputSlideSource slideSource = null;

		//Create a expanded copy of the outputList.
		newExportList = OutputElement.expandOutputList(getOutputList());

		//Create the Document exporter.
		slideExporter = new OutputSlideExporter();
		//Create the source.
		slideSource = new OutputSlideSource(newExportList);
		// The exporter works on an expanded copy of the list and takes its headers and footers
		// from this object.
		slideSource.setHeadersAndFooters(this);

		//Hook up the exporter to the source.
		slideExporter.setSlideSource(slideSource);

		//Export.
		slideExporter.export(fileName, operation);

		//Clean-up.
		slideExporter.dispose();
		slideExporter = null;
		slideSource.dispose();
		slideSource = null;
		newExportList = null;

		return results;
	}

	//-----------------------------------------------------------------------
	/**
	 * This method is used to export the contents to a .bmp file.
	 * @param fileName
	 * @return
	 */
	public boolean exportBMP(String fileName) {

		Rectangle rect = null;
	    BufferedImage fileImage = null;
		Graphics g = null;
		OutputStream outFile = null;

		//Check if is a JTable. If so, setup for export.
	    if (component instanceof JTable) {
			//Create a temporary table containing all of the rows.
			JTable table = (JTable) component;
			// The temporary table covers rows 0 to getRowCount()-1, and its header sits above it,
			// so the image holds the heading and every row.
			JTable tempTbl = (JTable) new OutputTable(table, 0, table.getRowCount()-1);

			//Combine the table with its header into a panel.
			JPanel panel = new JPanel();
	      	panel.setLayout(new BorderLayout());
	      	panel.add(tempTbl.getTableHeader(), BorderLayout.NORTH);
	      	panel.add(tempTbl, BorderLayout.CENTER);

	      	//Lay out the panel in a temporary window.
			OutputWindow outputWin = new OutputWindow();
			outputWin.getContentPane().add(panel);
			// pack lays out the panel and gives it a size. Without it getBounds would be empty,
			// and a zero-width BufferedImage cannot be created.
			outputWin.pack();

	      	//Get the bounds of the display area.
	      	rect = panel.getBounds();

	      	//Get the panel as an Image.

				fileImage = new BufferedImage(rect.width, rect.height,
	                      BufferedImage.TYPE_INT_RGB);
		   	    g = fileImage.createGraphics();

	      	//Print to the image.
			try {
		      	//Paint the panel to the image.
				panel.paint(g);
			} catch (Exception e) {
			}

			//Remove the display.
			outputWin.getContentPane().remove(panel);
			// The window is used only for layout and is disposed once the image has been painted.
			outputWin.removeAll();
			outputWin.dispose();
			outputWin = null;
			panel = null;
	    } else {
			//Get the bounds of the display area.
			rect = component.getBounds();

			//Get the component as an Image.
			fileImage = new BufferedImage(rect.width, rect.height,
					BufferedImage.TYPE_INT_RGB);
			// Other components are painted at their current bounds, so they must already be laid
			// out with a non-zero size. Paint errors are ignored, leaving the image as far as it
			// was drawn.
			g = fileImage.createGraphics();

			//Print to the image.
			try {
				//Paint the component to the image.
				component.paint(g);
			} catch (Exception e) {
			}
	    }

		//Open the output file.
		try {
			outFile = new FileOutputStream(fileName);

			BMPEncodeParam param = new BMPEncodeParam();

	        // The whole image is written as BMP with default encoder parameters.
	        ImageEncoder enc = ImageCodec.createImageEncoder("BMP", outFile,
	                                                         param);

	        enc.encode(fileImage);
    	} catch (IOException e) {
			ExtendedOptionPane.showMessageDialog(null,
					"The export file \"" + fileName
							+ "\" could not be opened.", "Export File Error",
					ExtendedOptionPane.ERROR_MESSAGE);
			return false;
		} finally {
			// Both branches above set g, so it is disposed here. The stream is closed even when
			// encoding fails.
			g.dispose();
			try {
				if (outFile != null)
					outFile.close();
			} catch (IOException e) {
				ExtendedOptionPane
						.showMessageDialog(null,
								"The export file \"" + fileName
										+ "\" could not be closed.",
								"Export File Error",
								ExtendedOptionPane.ERROR_MESSAGE);
			}
		}

		return true;
	}

	//-----------------------------------------------------------------------
	/**
	 * This method is used to export the contents to a Jpeg (image) file.
	 * @param fileName
	 * @return
	 */
	public boolean exportJPEG(String fileName) {

		Rectangle rect = null;
	    Image fileImage = null;
		Graphics g = null;
		OutputStream outFile = null;

		//Check if is a JTable. If so, setup for export.
	    if (component instanceof JTable) {
			//Create a temporary table containing all of the rows.
			JTable table = (JTable) component;
			JTable tempTbl = (JTable) new OutputTable(table, 0, table.getRowCount()-1);

			//Combine the table with its header into a panel.
			JPanel panel = new JPanel();
	      	panel.setLayout(new BorderLayout());
	      	panel.add(tempTbl.getTableHeader(), BorderLayout.NORTH);
	      	panel.add(tempTbl, BorderLayout.CENTER);

	      	//Lay out the panel in a temporary window.
			OutputWindow outputWin = new OutputWindow();
			outputWin.getContentPane().add(panel);
			outputWin.pack();

	      	//Get the bounds of the display area.
	      	rect = panel.getBounds();

	      	//Get the panel as an Image.

				fileImage = new BufferedImage(rect.width, rect.height,
	                      BufferedImage.TYPE_INT_RGB);
		    g = fileImage.getGraphics();

	      	//Print to the image.
			try {
		      	//Paint the panel to the image.
				panel.paint(g);
			} catch (Exception e) {
			}

			//Remove the display.
			outputWin.getContentPane().remove(panel);
			outputWin.removeAll();
			outputWin.dispose();
			outputWin = null;
			panel = null;
		} else {
			//Get the bounds of the display area.
			rect = component.getBounds();

			//Get the component as an Image.
			fileImage = component.createImage(rect.width, rect.height);
	      	// createImage needs a displayable component. The image takes the component's current
	      	// size.
	      	g = fileImage.getGraphics();

			//Print to the image.
			try {
				//Paint the component to the image.
				component.paint(g);
			} catch (Exception e) {
			}
		}

		//Open the output file.
		try {
			outFile = new FileOutputStream(fileName);

			//Encode the image.
			OutputJPEGEncoder coder = new OutputJPEGEncoder(fileImage,
											100, outFile);
			coder.Compress();
		} catch (IOException e) {
			ExtendedOptionPane.showMessageDialog(null,
					"The export file \"" + fileName
							+ "\" could not be opened.", "Export File Error",
					ExtendedOptionPane.ERROR_MESSAGE);
			return false;
		} finally {
			g.dispose();
			try {
				if (outFile != null)
					outFile.close();
			} catch (IOException e) {
				ExtendedOptionPane
						.showMessageDialog(null,
								"The export file \"" + fileName
										+ "\" could not be closed.",
								"Export File Error",
								ExtendedOptionPane.ERROR_MESSAGE);
			}
		}

		return true;
	}

	//-----------------------------------------------------------------------
	public boolean exportSerialized(String objName, String fileName) {
		FileOutputStream ostream = null;
		ObjectOutputStream objStream = null;

		//Open the output file.
		try {
			ostream = new FileOutputStream(fileName);

			objStream = new ObjectOutputStream(ostream);
			//Write the name of the object to the file.
			//writeObject is called directly by output object writeObject
			// methods, and does not have an automatic signature.
			try {
				objStream.writeObject(objName);
				// The file holds the simple class name first, then the fields in writeObject
				// order. A reader must read them in the same order.
				this.writeObject(objStream);
				writeObjectContents(objStream, getOutputList());
				objStream.flush();
			} catch (IOException e) {
				ExtendedOptionPane.showMessageDialog(null,
						"The export file \"" + fileName
								+ "\" could not be fully created.",
						"Export File Error", ExtendedOptionPane.ERROR_MESSAGE);
				return false;
			} finally {
				// Only the underlying stream is closed here. The object stream was flushed above.
				ostream.close();
			}

		} catch (IOException e) {
			ExtendedOptionPane.showMessageDialog(null,
					"The export file \"" + fileName
							+ "\" could not be opened.", "Export File Error",
					ExtendedOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * This (Default) method writeObject serializes the object.
	 * The title, headers and footers are saved to the file.
	 * @param out The ObjectOutputStream.
	 * @exception IOException If an I/O error has occurred.
	 */
	public void writeObject(ObjectOutputStream out) throws IOException {
		// This order is the file layout: title, left header, header, right header, left footer,
		// footer, right footer.
		out.writeObject(title);
		out.writeObject(leftHeader);
		out.writeObject(header);
		out.writeObject(rightHeader);
		out.writeObject(leftFooter);
		out.writeObject(footer);
		out.writeObject(rightFooter);
	}

	private void writeObjectContents(ObjectOutputStream out, ArrayList contents) throws IOException {
		boolean warnedAboutError = false;

		// Each list is written as the element count, then one entry per element. An entry is the
		// tag "ArrayList" followed by a nested list, or the tag "Other" followed by the object.
		out.writeInt(contents.size());

		for (int i = 0; i < contents.size(); i++) {
			if (contents.get(i) instanceof ArrayList) {
				out.writeObject("ArrayList");
				writeObjectContents(out, (ArrayList) contents.get(i));
			} else {
				try {
					//Indicate that this is an arbitrary object.
					out.writeObject("Other"); //A tag (Other) to inform reconstitute that this field is an arbitrary object.
					out.writeObject(contents.get(i));
				} catch (Exception e) {
					//Can't be serialized error.
					if (!warnedAboutError) {
						ExtendedOptionPane
								.showMessageDialog(
										null,
										"Some parts of this OutputComponent could not be serialized.  All of the serializable contents where exported.",
										"Export File Error",
										ExtendedOptionPane.ERROR_MESSAGE);
						warnedAboutError = true;
					}
				}
			}
		}
	}

	//---------------------------------------------------------------------------
	public boolean print(int printFormat, String fileName, String jobName) {
		boolean results = true;
		String title = null;
		ArrayList newPrintingList = null;
		OutputPrintable printable = null;
		Book book = null;

		//Indicate this is for printing.
		for (int i = 0; i < getOutputList().size(); i++) {
			// Every entry must be an OutputElement here. Purpose 2 marks printing.
			OutputElement elem = (OutputElement) getOutputList().get(i);
			elem.setPurpose(2);
		}
		//Create a expanded copy of the outputList.
		newPrintingList = OutputElement.expandOutputList(getOutputList());

		//Create the Document printer.
		printable = OutputPrintable.getNewOutputPrintable(newPrintingList);

		//Check if a title exists, and if not, find one from the headers/footers.
		if (getTitle() == null)
			if (getHeader() != null) title = getHeader();
			else title = getFooter();
		else
			title = getTitle();

		// The title is taken from the title, else the header, else the footer.
		if (title == null) title = ""; //So that it is not null and returns a valid print job.

		printable.setHeadersAndFooters(this);

		book = new Book();
		// Format 6 opens the print preview. Any other value prints directly under the job name.
		if (printFormat == 6)
			OutputMgr.showPrintPreviewer(this, printable, book, title);
		else
			OutputMgr.printToPaper(this, printable, book, title, jobName);

		title = null;
		printable = null;
		newPrintingList = null;
		book = null;

		return results;
	}

}
