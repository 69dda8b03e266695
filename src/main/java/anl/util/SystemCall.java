/*
 * Starts external programs with Runtime.exec, where element 0 is the program and each later
 * element is one argument, with no shell involved. exec blocks until the child's standard output
 * and error have both been read to their end, and execNoWait returns as soon as the process
 * starts. With killFlag set, either method destroys the process and returns null.
 * waitForAndCaptureOutput drains both streams and prints their lines to a given PrintStream, or
 * discards them when that stream is null.
 */
package anl.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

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

            // With a null stream the output is read and dropped, which keeps the child from
            // stalling on a full pipe.
            waitForAndCaptureOutput(process, null);
        }
        catch (IOException e)
        {
            System.out.println("SystemCall: Process error: " + e);
            // A program that can't be started gives null, as killFlag does.
            return null;
        }
        // At this point both output streams have reached their end and been closed, so the kill
        // acts on a process that has finished or is finishing.
        if (killFlag)
        {
            killProcess(process);
            return null;
        }
        else
        {
            // The returned process's output streams have already been drained and closed by the
            // capture step.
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
            // Nothing reads the child's output here, so the caller has to consume it or the child
            // may block.
            process = Runtime.getRuntime().exec(cmdAndArgs);
        }
        catch (IOException e)
        {
            System.out.println("SystemCall: Process error: " + e);
            return null;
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
            // destroy only requests termination and does not wait for the process to exit.
            process.destroy();
            System.out.println("Killing process: " + process);
        }
    } // killProcess


    public static void waitForAndCaptureOutput(Process process, final PrintStream printStream)
    {
        boolean done = false;
	BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
	final BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
	// stderr is drained on its own thread, so a child that fills it while stdout is idle does
	// not block, and the stdout reads below always come to an end.
	Thread errReader = new Thread()
	{
	    public void run()
	    {
		try
		{
		    for (String line = err.readLine(); line != null; line = err.readLine())
		    {
			if (printStream != null)
			{
			    printStream.println(line);
			}
		    }
		}
		catch (IOException e)
		{
		}
	    }
	};
	// The stderr thread has to be running before the blocking stdout reads start.
	errReader.start();
    
        try
        {
            String outLine = null;
        
	
            outLine = in.readLine();
	    while (!done)
	    {
		// The loop ends when stdout is at end.
		if (outLine == null)
		{
		    done = true;
	        }
                else
		{
		    if (printStream != null)
		    {
			printStream.println(outLine);
		    }
		}
		outLine = in.readLine();
            } // while
            // The join ensures all of stderr has been read before the finally block closes the
            // readers.
            errReader.join();
        }
        catch (InterruptedException e)
        {
            // The interrupt flag is restored so the caller can still see the interruption.
            Thread.currentThread().interrupt();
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
