/*
 * Captures console output. The static block opens a time-stamped log file and replaces System.out
 * and System.err with the Console wrappers, which call back into the log methods. Each private log
 * call echoes its message to the saved original stream, appends it to an optional StyledDocument
 * in a named colour style, and writes it to the buffered file, flushing after every 50 calls.
 * setLoggerDocument attaches a document and replays the file so far. saveLog, setLogFileName and
 * resetLogFileName swap the file writer.
 */
package anl.util;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
  *  Captures console output into a log file and, optionally, a styled text document
  */
public class DataLogger {

  private static FileOutputStream logLockStream = null;
  private static BufferedWriter logFileStream = null;
  private static StyledDocument textDoc = null;
  private static File logFile = null;
  private static ConsolePrintStream stream;
  private static ConsoleErrorPrintStream errStream;
  static ConsolePrintStream stream2;
  /**
   * The original console streams. log writes to these and not to System.out or System.err, which
   * would route straight back into log through the wrappers.
   */
  static PrintStream outData;
  static PrintStream errData;
  public static DataLogger log;
  /**
   * Counts log calls since the last periodic flush.
   */
  private static int flushCounter = 0;
  private static String filePath = "";
  /**
   * Largest document length, in characters, before the oldest text is trimmed.
   */
  private static int logLength = 20000;

  static {
    if(logLockStream == null) {
      try{
        // The TMP_DIR system property picks the directory; otherwise a DataLogger folder under
        // user.home is made with mkdir, and its result is not checked.
        if (System.getProperty("TMP_DIR") == null)
        {
          filePath = System.getProperty("user.home") + File.separator + "DataLogger";

          File filePathDir = new File(filePath);
          if(!filePathDir.exists()) filePathDir.mkdir();
        }
        else
        {
          filePath = System.getProperty("TMP_DIR");
        }
        // The time stamp gives each run its own file; FileWriter without the append flag truncates
        // any file already at that path.
        logFile = new File(filePath + File.separator + "LogFile_" + DateFunctions.getDateTimeStamp()+ ".log");
        logFileStream = new BufferedWriter(new FileWriter(logFile));
      } catch (IOException ioe) {
        // On failure logFileStream stays null, and log then skips file writes.
        ioe.printStackTrace();
      }
      // The originals are saved before setOut and setErr, so outData and errData hold the real
      // console streams, not the wrappers.
      outData = System.out;
      errData = System.err;
      stream = new ConsolePrintStream(outData);
      errStream = new ConsoleErrorPrintStream(errData);
      System.setOut(stream);
      System.setErr(errStream);
      // This line already passes through the new wrapper, so it is the first entry in the file.
      System.out.println("logFile="+logFile.getAbsolutePath());
    }
  }

  public static void setLoggerDocument(StyledDocument ptextDoc) {
    // Does nothing unless both a document and an open file writer exist.
    if (ptextDoc != null && logFileStream != null) {
      textDoc = ptextDoc;
      setInitStyle(textDoc);
	    try{
        // Flushing first puts all buffered text on disk before the file is read back. Each line is
        // inserted in black with '\n' appended, and this replay does not trim to logLength.
        logFileStream.flush();
        BufferedReader in = new BufferedReader(new FileReader(logFile));
        String input;
        input = in.readLine();
        while(input != null) {
          textDoc.insertString(textDoc.getLength(), input + '\n', textDoc.getStyle("black"));
          input = in.readLine();
        }
        in.close();
	    } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The public methods differ only in style, target and newline: error is red and goes to stderr,
   * SQL is blue, trace is green and plain is black; the logln forms add a newline.
   */
  public static void logError(String msg) {
    log(msg, "red", true, false);
  }

  public static void logSQL(String msg) {
    log(msg, "blue", false, false);
  }

  public static void logTrace(String msg) {
     log(msg, "green", false, false);
  }

  public static void log(String msg) {
    log(msg, "black", false, false);
  }

  public static void loglnError(String msg) {
    log(msg, "red", true, true);
  }

  public static void loglnSQL(String msg) {
    log(msg, "blue", false, true);
  }

  public static void loglnTrace(String msg) {
     log(msg, "green", false, true);
  }

  public static void logln(String msg) {
    log(msg, "black", false, true);
  }

  /**
   * Runs the three outputs in order: console, document, file. A null message is logged as "null".
   */
  private static void log(String imsg, String color, boolean isError,
    boolean isOnALine) {
  String msg;

    if (imsg == null) msg = "null";
    else msg = imsg;
    if(isOnALine) {
      if(isError) {
        errData.println(msg);
      } else {
        outData.println(msg);
      }
    } else {
      if(isError) {
        errData.print(msg);
      } else {
        outData.print(msg);
      }
    }
    if(textDoc != null) {
  	  try{
        if (isOnALine) {
  		    textDoc.insertString(textDoc.getLength(), msg + '\n', textDoc.getStyle(color));
        } else {
  		    textDoc.insertString(textDoc.getLength(), msg, textDoc.getStyle(color));
        }
        // Keeps the newest logLength/2 characters; with 20000, a document that reaches 20005
        // characters loses its first 10005. The notice goes only to the original stderr.
        if(textDoc.getLength() >= logLength) {
          errData.println("CLEARING data (after " + textDoc.getLength()  + " characters)");
          try {
            textDoc.remove(0, textDoc.getLength() - (logLength/2));
          } catch (Exception e) {
          }
        }
  	  } catch(BadLocationException ble) {
        // System.err is the error wrapper here, so this output routes back into log.
        System.err.println(ble.offsetRequested());
          ble.printStackTrace();
  	  }
  	}
    try {
      if (logFileStream != null) {
        if(isOnALine) {
          logFileStream.write(msg);
          logFileStream.write('\n');
        } else {
          logFileStream.write(msg);
        }
      }
      // The counter advances even when no file is open, and it resets to 0 at 50.
      flushCounter++;
      if(flushCounter >= 50) {
        if (logFileStream != null) logFileStream.flush();
        flushCounter = 0;
      }
    }
    catch (IOException ioe) {
      errData.println(ioe.getMessage());
      ioe.printStackTrace();
    }
  }

  /**
   * log looks styles up by these names, so they must match the colour strings that the public
   * methods pass.
   */
  private static void setInitStyle(StyledDocument ptextDoc) {
    Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

    Style blue = ptextDoc.addStyle("blue", def);
    StyleConstants.ColorConstants.setForeground(blue, Color.blue);

    Style red = ptextDoc.addStyle("red", def);
    StyleConstants.ColorConstants.setForeground(red, Color.red);

    Style green = ptextDoc.addStyle("green", def);
    StyleConstants.ColorConstants.setForeground(green, new Color(0, 150, 0));

    Style black = ptextDoc.addStyle("black", def);
    StyleConstants.ColorConstants.setForeground(black, Color.black);

  }

  /**
    * Copies the current log file to the given file.
    */
   public static void saveLog(File saveFile) {
     BufferedReader in = null;
     BufferedWriter out = null;
     try {
       // Closing flushes all pending text before the file is copied line by line, with "\n" after
       // each line.
       logFileStream.close();
       in = new BufferedReader(new FileReader(logFile));
       out = new BufferedWriter(new FileWriter(saveFile));
       String input;

       input = in.readLine();
       while(input != null) {
         out.write (input  + "\n");
         input = in.readLine();
       }
       in.close();
       out.close();
       // Without the append flag this truncates logFile, so after a successful save the live log
       // starts empty; the failure path reopens it in append mode.
       logFileStream = new BufferedWriter(new FileWriter(logFile));
    } catch (IOException ioe) {
      try {
        if (in != null) in.close();
      } catch (IOException e) {
      }
      try {
        if (out != null) out.close();
      } catch (IOException e) {
      }
      try {
        logFileStream = new BufferedWriter(new FileWriter(logFile, true));
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Logged after the writer is reopened, so the error also reaches the file.
      logError("IO ERROR!  " + ioe.getMessage());
    }
   }

   /**
    * An instance method, though it returns the static logFile.
    */
   public File getLogFile() {
    return logFile;
   }

  public static void flush() {
    try{
      logFileStream.flush();
    }catch(IOException ioe) {
      ioe.printStackTrace();
    }
  }

   /**
    * The announcement and the flush go to the old writer; the file is reopened in append mode
    * before the old writer is closed, so nothing is lost or truncated.
    */
   public static void resetLogFileName() {
    try {
        logln("Setting logfile to: " + logFile.toString());
        logFileStream.flush();
        BufferedWriter oldStream = logFileStream;
        logFileStream = new BufferedWriter(new FileWriter(logFile, true));
        oldStream.close();
     } catch(IOException ioe) {
      System.err.println(ioe.toString());

       ioe.printStackTrace();
     }
   }

   /**
    * The new file sits in filePath with ".log" appended. It becomes logFile, so
    * setLoggerDocument and saveLog read it from then on.
    */
   public static void setLogFileName(String fileName) {
    // If the new FileWriter fails, logFile and logFileStream stay unchanged and logging continues
    // to the old file.
    try {
        File newLogFile = new File(filePath + File.separator + fileName + ".log");
        logln("Setting logfile to: " + newLogFile.toString());
        logFileStream.flush();
        BufferedWriter oldStream = logFileStream;
        logFileStream = new BufferedWriter(new FileWriter(newLogFile, true));
        logFile = newLogFile;
        oldStream.close();
     } catch(IOException ioe) {
      System.err.println(ioe.toString());
       ioe.printStackTrace();
     }
   }

 public static void setLogLength(int length) {
   // Lengths below 1000 become 1000, so setLogLength(500) sets 1000; the new limit applies from
   // the next log call.
   if (length >= 1000) {
     if(length > Integer.MAX_VALUE) logLength = Integer.MAX_VALUE;
     else logLength = length;
   }
   else logLength = 1000;
   // Goes through the System.out wrapper, so it is logged like any other output.
   System.out.println("Setting log length to " + logLength);
 }
}
