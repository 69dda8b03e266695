package anl.util.csv;

import java.io.InputStream;

/**
 * Reads Excel-style comma separated values. The work is done by the served
 * com.Ostermiller.util.ExcelCSVParser; this class gives it the project's CSVParse
 * type and reports a bad quote or delimiter with the project's own exceptions.
 */
public class ExcelCSVParser extends com.Ostermiller.util.ExcelCSVParser implements CSVParse {

	public ExcelCSVParser(InputStream in) {
		super(in);
	}

	@Override
	public void changeDelimiter(char newDelimiter) throws BadDelimiterException {
		try {
			super.changeDelimiter(newDelimiter);
		} catch (com.Ostermiller.util.BadDelimiterException e) {
			throw new BadDelimiterException(e.getMessage());
		}
	}

	@Override
	public void changeQuote(char newQuote) throws BadQuoteException {
		try {
			super.changeQuote(newQuote);
		} catch (com.Ostermiller.util.BadQuoteException e) {
			throw new BadQuoteException(e.getMessage());
		}
	}
}
