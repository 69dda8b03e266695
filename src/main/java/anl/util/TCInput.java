package anl.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a text file either as whole lines or as tokens separated by space, tab or newline.
 */
public class TCInput
{
  /** The buffered reader for the file. */
    private BufferedReader br;

  /**  Flag to indicate if leading and trailing white space should be removed
    *  when reading lines.  Note that it is not removed from the return value of
    *  readStringFromFile.  Default is true, that is, remove all spaces by default.
    */
    private boolean trimSpaces;

  /**
   * The file to be read.
   */
    protected String filename;

  /**
   * TCInput constructor
   *
   * @param filename  file to be opened for reading
   */
    public TCInput(String filename)
    {
        this.filename = filename;
        trimSpaces = true;
        try
        {
            // If the open fails, the error is logged and br stays null, so any later read or close
            // throws NullPointerException.
            openReader();
        }
        catch (MethodFailedException e)
        {
        // Do nothing, but filename is set so can tell where the problem was
        }
        return;
    }

  /**  close file
    */
    public void close()
    {
        try
        {
            br.close();
        }
        catch(java.io.IOException e)
        {
            DataLogger.loglnError("TCInput Error: file (" + filename + ") could not be closed");
        }
        return;
    } //  end close

  /**
   * Open the BufferedReader and FileReader.
   *
   * @exception MethodFailedException if opening fails
   */
    public void openReader() throws MethodFailedException
    {
        try
        {
            br = new BufferedReader(new FileReader(filename));
        }
        catch(FileNotFoundException e)
        {
            DataLogger.loglnError("TCInput Error: file (" + filename + ") not found");
            throw new MethodFailedException();
        }
        return;
    } //  end openReader

  /**
   * Returns the double value of the next input after the current location
   *
   * @return double  value to be parsed from the next part of the file
   */
    public double readDoubleFromFile()
    {
        // At end of file readStringFromFile returns null, which parseDouble rejects with
        // NullPointerException. A malformed token throws NumberFormatException. The float and int
        // readers behave the same way.
        return Double.parseDouble(readStringFromFile());
    } //  end readDoubleFromFile

  /**
   * Returns the float value of the next input after the current location
   *
   * @return float  value to be parsed from the next part of the file
   */
    public float readFloatFromFile()
    {
        return Float.parseFloat(readStringFromFile());
    } //  end readFloatFromFile

  /**
   * Returns the integer value of the next input after the current location
   *
   * @return integer value to be parsed from the next part of the file
   */
    public int readIntFromFile()
    {
        return Integer.parseInt(readStringFromFile());
    } //  end readIntFromFile

  /**
   * Read a single line from the input.
   *
   * @exception IOException from reading the line
   */
    public String readLine() throws IOException
    {
        // Ignores trimSpaces and returns null at end of file.
        return br.readLine();
    } //  end readLine


  /**  Set the trimSpaces flag so that leading and trailing spaces will be removed
    *  when reading lines.  readStringFromFile is not affected since it is already
    *  delimited.
    *
    *  @param trim  boolean flag to indicate if white space is to be trimmed
    */
    public void setTrimSpaces(boolean trim)
    {
        trimSpaces = trim;
        return;
    }

  /**
   * Returns a whole line from the input.  This reads from the current read
   * position to the end of the input line.  This reads through line delimiters.
   * Failure to read the line causes "null" to be returned.
   *
   * @return String  read in from the current location in the file
   */
    public String readLineFromFile()
    {
        String temp = null;
        String lineSep = System.getProperty("line.separator");
        try
        {
            temp = br.readLine();
            // With trimming on, blank lines are skipped by recursion, one stack frame per
            // consecutive blank line. With trimming off, a blank line comes back as "".
            if ((temp != null) && trimSpaces)
            {
                temp = temp.trim();

                if (temp.startsWith(lineSep) || (temp.length() == 0))
                {
                    //  This shouldn't happen, but recurse to ensure we read a line that isn't empty
                    temp = readLineFromFile();
                }
            }
        }
        catch(java.io.IOException e)
        {
            // An IOException returns null, just as end of file does.
            DataLogger.loglnError("TCInput IOError: reading a line from the file (" + filename + ")");
        }
        return temp;
    } // readLineFromFile



  /**
   * Returns a String value of the next input after the current location.
   * This reads to the next line feed, space, tab or end of file.
   * The calling method will parse the string value into int, float, double, etc.
   * Carriage returns are ignored.
   * If there is failure to find a string, then return "null".
   * @return String  read in from the current location in the file
   */

    public String readStringFromFile()
    {
        String inputStr = new String();
        char   inputChar;
        int    inputByte = 0;
        try
        {
            // Carriage returns are dropped, so CRLF files give the same tokens as LF files. Other
            // whitespace, such as form feed, stays part of the token.
            inputByte = br.read();
            inputChar = (char)inputByte;
    
            // Loop until at a 'delimiter' with invalid inputByte (-1) also being a delimiter
            // Note that carriage returns are skipped in collecting of chars to the string
            while((inputChar != ' ') && (inputChar != '\n') && (inputChar != '\t')
                && (inputByte != -1))
            {
                if (inputChar != '\r')
                {
                    inputStr = inputStr + inputChar;
                }
                inputByte = br.read();
                inputChar = (char)inputByte;
            }
        }
        catch( FileNotFoundException e)
        {
            DataLogger.loglnError("File (" + filename +")does not exist");
        }
        catch( IOException e)
        {
            DataLogger.loglnError("TCInput IOError: reading a string from the file (" + filename + ")");
        }
    
        // If EOF then return null so we know something
    
        if (inputByte == -1 && inputStr.equals(""))
        {
            return null;
        }
        else if (inputStr.equals(""))
        {
            // Consecutive delimiters give an empty token, which is skipped by reading again.
            return readStringFromFile();
        }
        else
        {
            return inputStr;
        }

    } // end readStringFromFile


}  //  end TCInput
