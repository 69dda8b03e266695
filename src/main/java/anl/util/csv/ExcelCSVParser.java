package anl.util.csv;

import java.io.InputStream;

/**
 * Reads Excel-style comma separated values. The work is done by the served
 * com.Ostermiller.util.ExcelCSVParser; this class gives it the project's CSVParse
 * type.
 */
public class ExcelCSVParser extends com.Ostermiller.util.ExcelCSVParser implements CSVParse {

	public ExcelCSVParser(InputStream in) {
		super(in);
	}
}
