package anl.data.database;

import anl.util.DataLogger;
import anl.util.MethodFailedException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads comma-delimited text files quickly.
 *
 */

public class FastFileReader {

	public static boolean DEBUG = false;
	protected BufferedReader br;
	protected String filename;
	protected String modelName;
	protected short delimiter;
	protected int endw;
	protected int startw = 0;
	protected String strBuffer;
	protected boolean reachedEOS;
	protected String[] tokens;
	protected short numTokens;
	// delimiter types
	public static final short COMMA = 0;
	public static final short SPACE = 1;

	//=====================================
	//
	// Constructors
	//
	/**
	 * Default delimiter type is COMMA.
	 * @param name string filename
	 */
	public FastFileReader(String name) {
		// Delegates with start 0, COMMA and an empty model name, so log messages get no model
		// prefix.
		this(name, 0, COMMA, "");
	}

	/**
	 * Constructor.
	 * @param name string filename
	 * @param start int not used
	 * @param delim short delimiter type.
	 * @param model string name used in output
	 */
	public FastFileReader(String name, int start, short delim, String model) {
		DataLogger.logln("Constructing an Input for file '" + name + "'");

		// initialize variables
		filename = name;
		delimiter = delim;
		reachedEOS = false;

		// determine the model in which I'm being used (for logging output)
		if (model.equals("")) {
			modelName = model;
		} else {
			// The trailing space separates the model name from the text that follows it in log
			// lines, e.g. "Sim Error: ...".
			modelName = model + " ";
		}
	}

	/** Closes the file.*/
	public void dispose() {
		try {
			// br is only assigned in openReader, so openReader must have succeeded before dispose
			// is called.
			br.close();
		} catch (IOException e) {
			DataLogger.loglnError(modelName
					+ "Error: file (" + filename + ") could not be closed");
		}
	}



	/** Opens the file (a BufferedReader). */
	public void openReader() throws MethodFailedException {
		// open the specified file
		try {
			br = new BufferedReader(new FileReader(filename));
		} catch (FileNotFoundException e) {
			DataLogger.loglnError(modelName
					+ "Error: file (" + filename + ") not found");
			// The cause is only logged; callers see a bare MethodFailedException.
			throw new MethodFailedException();
		}
	}


	/**
	 * Reads a line from the file, and tokenizes it.
	 * @return String[] null if end of file reached, an empty array if an empty or comment line is read.
	 */
	public String[] readLineAsTokens() {
		String[] temp = null;
		// Keep adding tokens until we run into a null.
                                // Then reallocate (while copying) a new tokens of just the right length.
		temp = readLineAsTokens(300);
		if (temp == null) {
			return null;
		}
		for (int i = 0; i < temp.length; i++) {
			if (temp[i] == null) {
				String[] temp2 = new String[i];
				for (int j = 0; j < i; j++) {
					temp2[j] = temp[j];
				}
				// Keeps the tokens field equal to the array returned.
				tokens = temp2;
				return temp2;
			}
		}
		// Reached only when no slot is null; temp is returned with its
		// original length.
		return temp;

	}

	/** 
	 * Takes an input line and processes it into tokens.
	 */
	public String[] readLineAsTokens(int asize) {
		// A fresh array for every line, so tokens from the previous line never leak into this one.
		tokens = new String[asize];
		try {
			String line = br.readLine();

			if (line == null) {
				// End of file; the new all-null tokens array is left in the field.
				return null;
			}

			char[] lineChars = line.toCharArray();
			int lineLength = lineChars.length;

			boolean reachedEOL = false;
			int startToken = 0;
			int tokenOffset = startToken;
			int endToken = startToken;
			int numTokenChars = 0;
			numTokens = 0;

			while (!reachedEOL) {

                                                // We may get an empty line or a comment line.
                                                if ((lineLength == 0) || (lineChars[0] == '#')) {
                                                                // An empty line or a line whose first character is
                                                                // '#' yields no tokens; the returned array is all
                                                                // nulls.
                                                                reachedEOL = true;
                                                        }
                                                else {

                                                                // skip leading spaces
                                                            while ((startToken < lineLength) && (lineChars[startToken] == ' ')) {
                                                                    // Only leading spaces are skipped; spaces before a
                                                                    // comma stay in the token.
                                                                    startToken++;
                                                            }

                                                            // Find the end of the token
                                                            numTokenChars = 0;
                                                            tokenOffset = startToken;
                                                            endToken = startToken;
                                                            if ((startToken < lineLength) && (lineChars[startToken] == '"')) {
                                                                    // Step past the opening quote so it is not part of
                                                                    // the token. Commas inside quotes do not end the
                                                                    // token.
                                                                    tokenOffset++;
                                                                    endToken++;
                                                                    // end at a double-quote, or at the end of the line.
                                                                    while ((endToken < lineLength) && (lineChars[endToken] != '"')) {
                                                                            endToken++;
                                                                            numTokenChars++;
                                                                    }
                                                            } else {
                                                                    // end at a comma, or at the end of the line.
                                                                    while ((endToken < lineLength) && (lineChars[endToken] != ',')) {
                                                                            endToken++;
                                                                            numTokenChars++;
                                                                    }
                                                            }


                                                            if (endToken == lineLength) {
                                                                    // No delimiter was found, so this is the last token
                                                                    // on the line.
                                                                    reachedEOL = true;
                                                            } else {



                                                                    // Skip the delimiter. After a closing quote, one
                                                                    // more character (the expected comma) is skipped
                                                                    // too. For "a,b",c the quote sits at index 4, so the
                                                                    // next token starts at 6.
                                                                    startToken = endToken + 1;
                                                                    if (lineChars[endToken] == '"') {
                                                                            startToken++;
                                                                    }

                                                                    // A trailing comma or a closing quote at line end
                                                                    // leaves nothing after it. For "a," startToken is 2
                                                                    // and lineLength is 2, so no empty last token is
                                                                    // produced.
                                                                    if (startToken >= lineLength) {
                                                                            DataLogger.logln("\tno more tokens on line, after quoted token: startToken,lineLength: " + startToken + ", " + lineLength);
                                                                            reachedEOL = true;
                                                                    }
                                                            }

                                                            try {
                                                                    tokens[numTokens] = new String(lineChars, tokenOffset, numTokenChars);
                                                            } catch (IndexOutOfBoundsException ex) {
                                                                    // must resize tokens
                                                                    String tokens2[] = new String[numTokens + 10];
                                                                    for (int t = 0; t < numTokens; t++) {
                                                                            tokens2[t] = tokens[t];
                                                                    }
                                                                    tokens = tokens2;
                                                                    tokens[numTokens] = new String(lineChars, tokenOffset, numTokenChars);
                                                            }
                                                            numTokens++;
                                                        }
			}

		} catch (IOException e) {
			// If readLine fails, nothing has been parsed and the fresh all-null array is returned
			// rather than null.
			DataLogger.loglnError(modelName
					+ "Error: while reading a line from file (" + filename + ").");
		}

		// Slots past numTokens are null; the no-argument overload relies on this to find the
		// length.
		return tokens;
	}
}
