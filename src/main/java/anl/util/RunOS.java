package anl.util;

import anl.data.database.SQLClass;

public class RunOS
{
    /**
     * Copied into RunOSoracle.useJava on every executeCommand call. It chooses between
     * Runtime.exec and the system call.
     */
    public static boolean useJava = false;

    /**
     * JNLP is compared ignoring case, but DB_CONNECTION must be exactly "WEB".
     */
    public static boolean isWeb()
    {
        String jnlp = System.getProperty("JNLP");
        String dbConnection = System.getProperty("DB_CONNECTION");
        // Running on the web requires both the JNLP flag set to 'true' and a WEB database connection
        if ((jnlp != null) && (jnlp.equalsIgnoreCase("true"))
            && (dbConnection != null) && (dbConnection.equals("WEB")))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    //  Determine if running as a JavaWebStart application.
    public static boolean isJNLP()
    {
        String jnlp = System.getProperty("JNLP");
        if ((jnlp != null) && (jnlp.equalsIgnoreCase("true")))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /*
    Params:
    0 -- command to execute
    1 -- username
    2 -- password
    3 -- logfile
    */
    public static boolean executeCommand(String[] cmd)
    {
        // Elements of cmd are rewritten in place (quoted, backslashes converted), so the caller
        // sees and runs the changed strings. A null element throws NullPointerException.
        DataLogger.logln("About to execute command: ");
        // Need to log the system call command in a way in which the userid, password are not revealed
        for (int i = 0; i < cmd.length; i++)
        {
            if (cmd[i].indexOf(' ') != -1)
            {
                // Put quotes around any strings including a space
                if (cmd[i].indexOf('>') != -1)
                {
                    if (System.getProperty("os.arch").equals("sparc") || System.getProperty("os.name").equals("SunOS") || System.getProperty("os.name").equals("Linux"))
                    {
                        cmd[i] = "'" + cmd[i] + "'";
                    }
                    else
                    {
                        //  Other platforms: only begin with a tick
                        cmd[i] = "'" + cmd[i];
                    }
                }
                else
                {
                    cmd[i] = "'" + cmd[i] + "'";
                }
                //  Need to convert backslash to slash (on UNIX, backslash is escape character)
                int offset = 0;
                // Converts every backslash, but only in arguments that contain a space. For
                // example, C:\a b becomes 'C:/a b'.
                offset = cmd[i].indexOf('\\', offset);
                while (offset != -1)
                {
                    cmd[i] = cmd[i].substring(0, offset) + '/' + cmd[i].substring(offset+1);
                    offset = cmd[i].indexOf('\\', offset+1);
                }
            }
            DataLogger.log(" ");
            // Put asterisk in place of password
            if (cmd.length > 6 && i == 3)
            {
                for (int c = 0; c < cmd[i].length(); c++)
                {
                    DataLogger.log("*");
                }
            }
            // Put in an asterisk for the password in the userid/password/db construction
            else if (cmd.length == 3 && i == 2)
            {
                String text = cmd[i];
                int slash = text.indexOf("/");
                int at = text.indexOf("@");
                if (slash > 0 && at > 0)
                {
                    String masked = text.substring(0, slash+1);
                    for (int s = slash+1; s < at; s++)
                    {
                        masked = masked + "*";
                    }
                    masked = masked + text.substring(at);
                    DataLogger.log(masked);
                }
                else
                {
                    DataLogger.log(cmd[i]);
                }
            }
            // Otherwise, log the parameter straightly
            else
            {
                DataLogger.log(cmd[i]);
            }
        }
        DataLogger.logln("");
        DataLogger.logln("");
        boolean retflag = true;
        long start = System.currentTimeMillis();
        //  With a web database connection, no system call is made
        if (SQLClass.getdbConnection().equals("WEB"))
        {
            retflag = false;
        }
        else
        {
            RunOSoracle.useJava = useJava;
            retflag = RunOSoracle.executeCommand(cmd);
        }
        long end = System.currentTimeMillis();
        DataLogger.loglnTrace("System call took: " + (end - start) + " milliseconds");
        return retflag;
    }
}
