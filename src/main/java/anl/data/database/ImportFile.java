/*
 * Loads a data file line by line, using rules read first from a separate format file. Each
 * non-blank, non-'#' line of the format file becomes a LineFormat, kept in file order. Then each
 * data line is offered to those formats in turn until one's importRecord returns 1. A missing
 * format or data file sets load status -1 and an error text and stops the constructor, so callers
 * read getLoadedStatus and getError afterwards; other read errors are only logged.
 */
package anl.data.database;

import anl.data.persistence.PersistenceBroker;
import anl.util.DataLogger;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

public class ImportFile {
	/**
	 * 1 after construction unless a file could not be opened, in which case -1.
	 */
	private int load_status;
	private String load_error;

	public ImportFile(String format_name, String data_name, String[] my_args) {
		String newrecord = null;
		load_status = 1;
		load_error = "No Errors Reported";

		// read the format file

		ArrayList formats = new ArrayList(); // list of line formats
		BufferedReader fin = new BufferedReader(new StringReader("Initialize"));
		boolean loopagain;
		try {
			// If the open fails, the constructor returns before the earlier reader is ever read.
			fin = new BufferedReader(new InputStreamReader(new FileInputStream(format_name)));
			loopagain=true;
		} catch (FileNotFoundException fnf) {
			DataLogger.loglnError("Cannot find format file <" + format_name + ">");
			load_status = -1;
			load_error = "Cannot find format file <" + format_name + ">";
			return;
		}

		// Ends on a null line, an EOFException or any other IOException; the last two leave
		// newrecord null, so the null check below also skips them.
		while (loopagain) {
			newrecord = null;
			try {
				newrecord = fin.readLine();
			} catch (EOFException eof) {
				loopagain = false;
			} catch (IOException ioe) {
				DataLogger.loglnError("IO Exception " + ioe.getMessage());
				loopagain = false;
			}
			if (newrecord == null) {
				loopagain = false;
				continue;
			}
			// Lines starting with '#' are comments in both the format file and the data file; blank
			// lines are passed over too.
			if (newrecord.trim().length() == 0 || newrecord.charAt(0) == '#') {
				continue;
			}

			// The open reader is passed along with the line, so LineFormat shares the reader's
			// position and any lines it reads are not seen by this loop.
			LineFormat lf = new LineFormat(newrecord, fin);
			formats.add(lf);
		}
		try {
			fin.close();
		} catch (IOException ioe) {
			DataLogger.loglnError("IO Exception " + ioe.getMessage());
		}

		BufferedReader din = new BufferedReader(new StringReader("Initialize"));
		try {
			din = new BufferedReader(new InputStreamReader(new FileInputStream(data_name)));
			loopagain=true;
		} catch (FileNotFoundException fnf) {
			DataLogger.loglnError("Cannot find data file <" + data_name + ">");
			load_status = -1;
			load_error = "Cannot find data file <" + data_name + ">";
			return;
		}	

		while (loopagain) {
			newrecord = null;
			try {
				newrecord = din.readLine();
			} catch (EOFException eof) {
				loopagain = false;
			} catch (IOException ioe) {
				DataLogger.loglnError("IO Exception " + ioe.getMessage());
				loopagain = false;
			}
			if (newrecord == null) {
				loopagain = false;
				continue;
			}
			if (newrecord.trim().length() == 0 || newrecord.charAt(0) == '#') {
				continue;
			}

			// Holds only the last importRecord result, so a line counts as unparsed when the final
			// format tried returns 0; with no formats at all it stays 0 and every data line is
			// logged.
			int found = 0;
			for (int i = 0; i < formats.size(); i++) {
				LineFormat templf = (LineFormat) formats.get(i);
				// The format's 1-based position in the format file is passed with the line and the
				// caller's extra arguments.
				found = templf.importRecord( (i + 1), newrecord, my_args);
				if (found == 1) {
					// Setting i past the end stops at the first format that accepts the line.
					i = formats.size();
				}
			}
			if (found == 0) {
				DataLogger.loglnError("Could not parse <" + newrecord + ">");
			}
		}
		try {
			din.close();
		} catch (IOException ioe) {
			DataLogger.loglnError("IO Exception " + ioe.getMessage());
		}
	}

	public String getError() {
		return load_error;
	}

	public int getLoadedStatus() {
		return load_status;
	}

	public static void main(String[] args) {
		if (args.length < 2) {
			DataLogger.logln("Call with: FORMAT_FILE DATA_FILE ARGs");
			DataLogger.logln("\twhere FORMAT_FILE is the name of the data format file");
			DataLogger.logln("\t\t\t\tDATA_FILE is the name of the file to be imported");
			DataLogger.logln("\t\t\t\tARGs is the list of arguments passed to the file (max of 10)");
			System.exit(0);
		}
		// Everything after the two file names is forwarded; for arguments "f.fmt d.dat a b",
		// my_args is {"a", "b"}.
		String[] my_args = new String[args.length - 2];
		for (int i = 2; i < args.length; i++) {
			my_args[i - 2] = args[i];
		}
		DataLogger.logln("trying ImportFile");
		// The database comes from the same settings as PersistenceBroker.connectToDB reads.
		try {
			new PersistenceBroker().connectToDB();
			new ImportFile(args[0], args[1], my_args);
			// Runs after the import so that the records written by it are committed together; any
			// exception skips the commit.
			SQLClass.commit();
		} catch (Exception e) {
			DataLogger.loglnError("Import failed: " + e.getMessage());
		}
		DataLogger.logln("Done importing files: " + args[0] + ", " + args[1]);
	}
}
