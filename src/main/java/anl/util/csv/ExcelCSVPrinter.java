package anl.util.csv;

import java.io.OutputStream;
import java.io.Writer;

/**
 * Writes Excel-style comma separated values. The work is done by the served
 * com.Ostermiller.util.ExcelCSVPrinter; this class gives it the project's package
 * and reports a bad quote or delimiter with the project's own exceptions.
 */
public class ExcelCSVPrinter extends com.Ostermiller.util.ExcelCSVPrinter {

	public ExcelCSVPrinter(OutputStream out) {
		super(out);
	}

	public ExcelCSVPrinter(Writer out) {
		super(out);
	}

	public ExcelCSVPrinter(Writer out, boolean alwaysQuote, boolean autoFlush) {
		super(out, alwaysQuote, autoFlush);
	}

	public ExcelCSVPrinter(Writer out, char quote, char delimiter)
			throws BadDelimiterException, BadQuoteException {
		super(out, quote, delimiter);
	}

	public ExcelCSVPrinter(Writer out, char quote, char delimiter,
			boolean alwaysQuote, boolean autoFlush)
			throws BadDelimiterException, BadQuoteException {
		super(out, quote, delimiter, alwaysQuote, autoFlush);
	}

	// The served class's constructors set the quote and delimiter through these two methods, so
	// they report a bad one with the project's exceptions as well.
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
