package anl.util;

import javax.swing.JFrame;

/**
 * Class for printing out debugging statements.
 * <p>
 * Example usage: <PRE>
 * Debug.print1("I am first !!!\n");
 * Debug.print2("I am second\n");
 * Debug.print3("I am third\n");
 * Debug.print4("I am fourth\n");
 * </PRE>
 */
public class Debug
{
/**
 * All four levels are enabled until setOutputFlag or setOutputFlags turns them off.
 */
protected static boolean writeOutLevel1 = true;
protected static boolean writeOutLevel2 = true;
protected static boolean writeOutLevel3 = true;
protected static boolean writeOutLevel4 = true;
/**
 * When this is true, debuggingWin must be non-null. setUseDialog creates the window before it sets
 * this flag.
 */
static protected boolean useDialog = false;
static protected DebuggingWin debuggingWin;

/**
 * This method prints out an error message.
 */
public static void Error(String string)
	{
	DataLogger.logln("+------------------ ERROR ---------------------+");
	DataLogger.logln("+------------------ ERROR ---------------------+");
	DataLogger.logln("+ ");
	DataLogger.logln(string);
	DataLogger.logln("+------------------ ERROR ---------------------+");
	if (useDialog)
		{
		debuggingWin.addMessageWNewLine("+------------------ ERROR ---------------------+");
		debuggingWin.addMessageWNewLine("+------------------ ERROR ---------------------+");
		// addMessage adds no newline, so in the dialog the message follows "+ " on the same line.
		// The log puts them on separate lines.
		debuggingWin.addMessage("+ ");
		debuggingWin.addMessageWNewLine(string);
		debuggingWin.addMessageWNewLine("+------------------ ERROR ---------------------+");
		}
	}


/**
 * method print1: Print out a Debug line with level 1
 *
 * @param  string
 */
public static void print1( String string)
	{
	if (writeOutLevel1)
		{
		// The log always gets a full line. print and println differ only in whether the dialog
		// copy ends with a newline.
		DataLogger.logln(string);
		if (useDialog)
			debuggingWin.addMessage(string);
		}
	}

/**
 * method print2: Print out a Debug line with level 2
 *
 * @param  string
 */
public static void print2( String string)
	{
	if (writeOutLevel2)
		{
		DataLogger.logln(string);
		if (useDialog)
			debuggingWin.addMessage(string);
		}
	}

/**
 * method print3: Print out a Debug line with level 3
 *
 * @param  string
 */
public static void print3( String string)
	{
	if (writeOutLevel3)
		{
		DataLogger.logln(string);
		if (useDialog)
			debuggingWin.addMessage(string);
		}
	}

/**
 * method print4: Print out a Debug line with level 4
 *
 * @param  string
 */
public static void print4( String string)
	{
	if (writeOutLevel4)
		{
		DataLogger.logln(string);
		if (useDialog)
			debuggingWin.addMessage(string);
		}
	}

/**
 * method println1: Print out a Debug line with level 1
 *
 * @param  string
 */
public static void println1( String string)
	{
	if (writeOutLevel1)
		{
		DataLogger.logln(string);
		if (useDialog)
			debuggingWin.addMessageWNewLine(string);
		}
	}

/**
 * method println2: Print out a Debug line with level 2
 *
 * @param  string
 */
public static void println2( String string)
	{
	if (writeOutLevel2)
		{
		DataLogger.logln(string);
		if (useDialog)
			debuggingWin.addMessageWNewLine(string);
		}
	}

/**
 * method println3: Print out a Debug line with level 3
 *
 * @param  string
 */
public static void println3( String string)
	{
	if (writeOutLevel3)
		{
		DataLogger.logln(string);
		if (useDialog)
			debuggingWin.addMessageWNewLine(string);
		}
	}

/**
 * method println4: Print out a Debug line with level 4
 *
 * @param  string
 */
public static void println4( String string)
	{
	if (writeOutLevel4)
		{
		DataLogger.logln(string);
		if (useDialog)
			debuggingWin.addMessageWNewLine(string);
		}
	}

/**
 * method setOutputFlag: Sets the value of the output flag of one level;
 * unknown levels set level 1
 *
 * @param  level
 * @param  flagValue
 */
public static void setOutputFlag(int level, boolean flagValue)
	{
	// Levels outside 1 to 4 fall through to level 1.
	switch (level)
		{
		case 1:
			writeOutLevel1 = flagValue;
		break;

		case 2:
			writeOutLevel2 = flagValue;
		break;

		case 3:
			writeOutLevel3 = flagValue;
		break;

		case 4:
			writeOutLevel4 = flagValue;
		break;

		default:
			writeOutLevel1 = flagValue;
		break;
		}
	}

/**
 * method setOutputFlags: Sets the value of the output flags
 *
 * @param  value1
 * @param  value2
 * @param  value3
 * @param  value4
 */
public static void setOutputFlags(boolean value1, boolean value2, boolean value3, boolean value4)
	{
	writeOutLevel1 = value1;
	writeOutLevel2 = value2;
	writeOutLevel3 = value3;
	writeOutLevel4 = value4;
	}

/**
 * method setUseDialog: Indicate whether a debugging dialog window should be used
 * @param owner is the JFrame owning the dialog window to be created
 * @param value - true if the dialog window should be created and used from now on
 **/
static public void setUseDialog(JFrame owner, boolean value)
	{
	// Only the first enabling call creates the window. Disabling leaves it in place, so a later
	// enable reuses it.
	if (value && debuggingWin == null)
		{
        debuggingWin = new DebuggingWin("Debugging Information");
		debuggingWin.setVisible(true);
		}
	// This is set only after the window exists. The DebuggingWin constructor logs through
	// Debug.println3, which would reach the still-null window if useDialog were already true.
	useDialog = value;
	}

/**
 * method Warning: Print out an warning message.
 *
 * @param  string
 */
public static void Warning(String string)
	{
	DataLogger.logln("+------------------ WARNING ---------------------+");
	DataLogger.logln("+ ");
	DataLogger.logln(string);
	DataLogger.logln("+------------------ WARNING ---------------------+");
	if (useDialog)
		{
		debuggingWin.addMessageWNewLine("+------------------ WARNING ---------------------+");
		debuggingWin.addMessage("+ ");
		debuggingWin.addMessageWNewLine(string);
		debuggingWin.addMessageWNewLine("+------------------ WARNING ---------------------+");
		}
	}

} // End of Debug.
