/*
 * Offers Excel export, general export, print preview and print for a table that is opened with a
 * popup menu. doMenuChoice picks which table to output and then sends the command string to the
 * matching action method. If the reference table's selection reference holds a
 * CustomColumnObjectTable, that table is wrapped in an OutputTable and used in its place. Each
 * action method wraps the chosen table in a DefaultOutputComponent and fills the component's
 * output list if it is empty. It then passes the component to OutputMgr or to the component's own
 * print method.
 */
package anl.output;

import anl.gui.table.dataTable.CustomColumnObjectTable;
import anl.gui.table.dataTable.DataTable;
import anl.gui.table.dataTable.SelectionReference;
import anl.gui.table.dataTable.TablePopupMenuHelper;

import java.util.ArrayList;

import javax.swing.JTable;

public class ExportPopupMenuHelper extends TablePopupMenuHelper {

	// BEGIN ATTRIBUTES

	public static final String EXPORT_TO_EXCEL = "Export to Excel";

	public static final String EXPORT = "Export...";

	public static final String PRINT_PREVIEW = "Print Preview";

	public static final String PRINT = "Print...";

	// END ATTRIBUTES

	// BEGIN CONSTRUCTOR

	public ExportPopupMenuHelper(ArrayList _objectList) {
		super(_objectList);
	}

	// END CONSTRUCTOR

	public ArrayList<String> getOptions() {
		// Returns the four command strings that doMenuChoice compares against the chosen command.
		ArrayList<String> al = new ArrayList<String>();
		al.add(EXPORT_TO_EXCEL);
		al.add(EXPORT);
		al.add(PRINT_PREVIEW);
		al.add(PRINT);
		return al;
	}

	// BEGIN INTERNAL FUNCTIONS

	public void doMenuChoice(String command) {
		JTable newTable = null;
		CustomColumnObjectTable ccTable = null;
		newTable = getReferenceTable();
		// The cast requires the reference table to be a DataTable. A CustomColumnObjectTable from
		// the selection reference replaces it as the table to output.
		SelectionReference sr = ((DataTable) newTable).getSelectionReference();
		if (sr != null) {
			ccTable = sr.getCustomColumnObjectTable();
			if (ccTable != null) {
				newTable = new OutputTable(ccTable);
			}
		}
		// A command that matches none of the four constants leaves the table unused, so nothing is
		// exported or printed.
		if (command.equals(EXPORT_TO_EXCEL)) {
			exportTableToExcel(newTable);
		} else if (command.equals(EXPORT)) {
			exportTable(newTable);
		} else if (command.equals(PRINT_PREVIEW)) {
			printPreviewTable(newTable);
		} else if (command.equals(PRINT)) {
			printTable(newTable);
		}
		newTable = null;
	}

	public void exportTableToExcel(JTable table) {
		DefaultOutputComponent outputComp = DefaultOutputComponent
				.getNewDefaultOutputComponent(table);
		// The output list is filled before export so that the component has at least the table to
		// write.
		prepareOutputList(table, outputComp);
		OutputMgr.exportToExcel(outputComp, true);
	}

	public void exportTable(JTable table) {
		DefaultOutputComponent outputComp = DefaultOutputComponent
				.getNewDefaultOutputComponent(table);
		prepareOutputList(table, outputComp);
		OutputMgr.export(outputComp);
	}

	public void printPreviewTable(JTable table) {
		DefaultOutputComponent outputComp = DefaultOutputComponent
				.getNewDefaultOutputComponent(table);
		// The list must be ready before print is called, since print renders whatever the output
		// list holds.
		prepareOutputList(table, outputComp);
		// 6 = print preview
		outputComp.print(6, "", "JTable printing");
	}

	public void printTable(JTable table) {
		DefaultOutputComponent outputComp = DefaultOutputComponent
				.getNewDefaultOutputComponent(table);
		prepareOutputList(table, outputComp);
		// 7 = immediate print
		outputComp.print(7, "", "JTable printing");
	}

	public void prepareOutputList(JTable table, DefaultOutputComponent outputComp) {
		// If the output component has no output list yet, give it one holding
		// only the table.
		ArrayList outputList = outputComp.getOutputList();
		// A null list and an empty list both become a one-element list that wraps the table. A
		// list that already has elements is kept as it is, and the table is not added to it.
		if ((outputList == null) || (outputList.size() == 0)) {
			OutputElement outputElement = new OutputElement();
			outputElement.setElement(table);
			ArrayList<OutputElement> list = new ArrayList<OutputElement>(1);
			list.add(outputElement);
			outputComp.setOutputList(list);
		}
	}
}
