package anl.util.csv;

import java.io.IOException;

/**
 * This interface can read an arbitrary delimited data file.
 * 
 *
 */

public interface CSVParse {
	
    /**
     * Get the next value in the data file. 
     * @return the next value
     */
    public String nextValue() throws IOException;
    
    /**
    Get the number of the last line read.
    @return the number of the last (most recent) line
     of numbers that was parsed.
    */
    public int lastLineNumber();
	/**
    * Return the collection of values corresponding to
    * the next line in the data file as an array of Strings
    * (or null if there is no parsable line left).
    * @return the array of values from the next line.
    * @exception IOException if an IOException occurs.
    */
   public String[] getLine() throws IOException;
	
	
   /**
    * Kept alongside lastLineNumber, so every implementation must supply both.
    */
   public int getLastLineNumber();

 
 public String[][] getAllValues() throws  IOException ;
 
 /*
	 * Adapt to a file that uses different 
	 * delimiter or quote characters
	 */
   public void changeDelimiter(char delimiter) throws BadDelimiterException;
   /**
    * Both exceptions are unchecked, so these throws clauses document rather than force handling.
    */
   public void changeQuote(char quote) throws BadQuoteException;

   public void close() throws IOException;
   

}
