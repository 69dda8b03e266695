package anl.util.csv;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * 
 * This class overrides printlnComment and writelnComment from ExcelCSVPrinter
 * so that the comment is written exactly as given.
 *
 */
public class LabeledCSVPrinter extends ExcelCSVPrinter {

	public LabeledCSVPrinter(OutputStream out) {
		super(out);
	}

	public LabeledCSVPrinter(Writer out) {
		super(out);
	}

	public LabeledCSVPrinter(Writer out, boolean alwaysQuote, boolean autoFlush) {
		super(out, alwaysQuote, autoFlush);
	}

	/**
	 * @throws BadDelimiterException
	 * @throws BadQuoteException
	 */
	public LabeledCSVPrinter(Writer out, char quote, char delimiter)
			throws BadDelimiterException, BadQuoteException {
		super(out, quote, delimiter);
	}

	/**
	 * @throws BadDelimiterException
	 * @throws BadQuoteException
	 */
	public LabeledCSVPrinter(Writer out, char quote, char delimiter,
			boolean alwaysQuote, boolean autoFlush)
			throws BadDelimiterException, BadQuoteException {
		super(out, quote, delimiter, alwaysQuote, autoFlush);
	}

	/**
	 * This implementation does not prepend a comment character; users must
	 * do so themselves.
	 * Prints out the newline character after the comment.
	 * @param comment the textual comment
	 */
	@Override
	public void printlnComment(String comment) {
		try {
			// Goes straight to the writer, skipping quoting and delimiter handling, so delimiters,
			// quotes or newlines in the comment are emitted verbatim.
			out.write(comment);
			println();
		
		} catch (IOException iox) {
			error = true;
		}
	}
  
	/**
	 * This implementation does not prepend a comment character; users must
	 * do so themselves.
	 * Write a newline character after the comment.
	 * @param comment the textual comment
	 * @see #printlnComment(String)
	 *	@exception IOException if an IOException occurs.
	 */
  @Override
  public void writelnComment(String comment) throws IOException {
		try {
			out.write(comment);
			writeln();
			
		} catch (IOException iox) {
			// Unlike printlnComment, this sets the flag and also rethrows.
			error = true;
			throw iox;
		}
	}
   
}
