package anl.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RunOSoracle
{
    /**
     * Read on every executeCommand call. RunOS overwrites it before each call.
     */
    public static boolean useJava = false;

    /*
    Params:
    0 -- command to execute
    1 -- username
    2 -- password
    3 -- logfile
    */
    private static boolean callRuntime(String[] cmd)
    {
        Process proc = null;
        try
        {
            proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line = null;
            // Standard output and error lines are copied to the log before waitFor, so the log
            // follows the process's own output order.
            while ((line = reader.readLine()) != null)
            {
                DataLogger.logln(line);
            }
            proc.waitFor();
            DataLogger.logln("Returned exit value <" + proc.exitValue() + ">");
            // Only an exit value above zero counts as failure. Zero or a negative value returns
            // true.
            if (proc.exitValue() > 0)
            {
                return false;
            }
        }
        catch (Exception e)
        {
            DataLogger.loglnError("RunOS: Error trying to execute command");
            e.printStackTrace();
            return false;
        }
        finally
        {
            if (proc != null)
            {
                closeQuietly(proc.getInputStream());
                closeQuietly(proc.getOutputStream());
                closeQuietly(proc.getErrorStream());
            }
        }
        return true;
    }

    private static void closeQuietly(java.io.Closeable c)
    {
        try
        {
            c.close();
        }
        catch (java.io.IOException e)
        {
        }
    }
    
    /*
    Params:
    0 -- command to execute
    1 -- username
    2 -- password
    3 -- logfile
    */
    private static boolean callSystem(String[] cmd)
    {
        // Stays -1 if the call throws, so an exception always yields false. Any nonzero status is
        // failure.
        int stat = -1;
        try
        {
            stat = anl.util.system.SystemCall.system(cmd);
        }
        catch (Exception e)
        {
            DataLogger.loglnError("RunOS: Error trying to execute command");
            e.printStackTrace();
        }
        finally
        {
            // The finally block logs the status on both success and exception.
            DataLogger.logln("Status of process: " + stat);
        }
        if (stat == 0)
        {
    DataLogger.logln("callSystem returning: true");
            return true;
        }
        else
        {
    DataLogger.logln("callSystem returning: false");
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
        // Use switch to toggle between using java.lang.Runtime's exec and the system call class
        if (useJava)
        {
            return callRuntime(cmd);
        }
        else
        {
            return callSystem(cmd);
        }
    }
}
