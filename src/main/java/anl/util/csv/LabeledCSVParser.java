package anl.util.csv;

import java.io.IOException;

/**
 * Reads a CSV file whose first line holds the column labels. The work is done by the
 * served com.Ostermiller.util.LabeledCSVParser over the project's ExcelCSVParser.
 */
public class LabeledCSVParser extends com.Ostermiller.util.LabeledCSVParser implements CSVParse {

	/** The format version of the file being read, shared by every parser; -1 when unknown. */
	protected static int fileFormatVersion = -1;

	public LabeledCSVParser(ExcelCSVParser parse) throws IOException {
		super(parse);
	}

	public static void setFileFormatVersion(int version) {
		fileFormatVersion = version;
	}
}
