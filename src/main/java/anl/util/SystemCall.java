package anl.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Static helpers that start external processes, optionally wait for their output, and kill them.
 */
public class SystemCall
{

    public static Process exec(String[] cmdAndArgs)
    {
        return exec(cmdAndArgs, false);
    } // exec


    public static Process exec(String[] cmdAndArgs, boolean killFlag)
    {
        System.out.println("SystemCall: Executing, and waiting for, process (" + cmdAndArgs[0] + ")");
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec(cmdAndArgs);

            // Waits by reading output until stdout ends. The null stream means the output is read
            // and discarded, not printed.
            waitForAndCaptureOutput(process, null);
        }
        catch (IOException e)
        {
            System.out.println("SystemCall: Process error: " + e);
            // Any IOException ends the whole JVM, not just this call.
            System.exit(-1);
        }
        if (killFlag)
        {
            // With killFlag the process is destroyed after its output ends and null is returned.
            killProcess(process);
            return null;
        }
        else
        {
            return process;
        }
    } // exec


    public static Process execNoWait(String[] cmdAndArgs)
    {
        return execNoWait(cmdAndArgs, false);
    } // execNoWait


    public static Process execNoWait(String[] cmdAndArgs, boolean killFlag)
    {
        System.out.println("SystemCall: Executing process and not waiting for it to complete (" + cmdAndArgs[0] + ")");
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec(cmdAndArgs);
        }
        catch (IOException e)
        {
            System.out.println("SystemCall: Process error: " + e);
            System.exit(-1);
        }
        catch (java.lang.NullPointerException e)
        {
            System.out.print("SystemCall: Null pointer error (" + e + ") while executing the command: ");
            System.out.print(cmdAndArgs[0]);
            for (int i = 0; i < cmdAndArgs.length - 1; i++)
            {
                System.out.print(cmdAndArgs[i] + " ");
            } // for
            System.out.println(cmdAndArgs[cmdAndArgs.length - 1]);
        }
        if (killFlag)
        {
            killProcess(process);
            return null;
        }
        else
        {
            return process;
        }
    } // execNoWait


    public static void killProcess(Process process)
    {
        if (process != null)
        {
            process.destroy();
            System.out.println("Killing process: " + process);
        }
    } // killProcess


    public static void waitForAndCaptureOutput(Process process, PrintStream printStream)
    {
        boolean done = false;
	BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
	BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
    
        try
        {
            String outLine = null, errLine = null;
        
	
            outLine = in.readLine();
            // stderr is read only when ready() reports data, so the read never blocks on an idle
            // error stream.
            if (err.ready())
            {
        	errLine = err.readLine();
            }
	    while (!done)
	    {
		// The loop ends on the first pass where stdout is at end and no stderr line is ready.
		if (outLine == null && errLine == null)
		{
		    done = true;
	        }
                else
		{
		    if (outLine != null)
		    {
			if (printStream != null)
			{
			    printStream.println(outLine);
			}
		    }
                    if (errLine != null)
		    {
			if (printStream != null)
			{
			    printStream.println(errLine);
			}
		    }
		}
		outLine = in.readLine();
		if (err.ready())
		{
		    errLine = err.readLine();
                }
		else
		{
		    errLine = null;
                }
            } // while
        }
        catch (IOException e)
	{
	    System.out.println("Warning: could not redirect a process's (" + process +
                ") standard output/error!");
	}
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
            }
            try
            {
                err.close();
            }
            catch (IOException e)
            {
            }
        }
    } // waitForAndCaptureOutput

}
