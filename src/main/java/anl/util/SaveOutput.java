/*
 * Copies everything written to System.out and System.err into one log file. start keeps the
 * original streams, opens the file and installs a SaveOutput around each stream; both wrappers
 * write every byte to the shared static file and, while traceToConsole is set, also to the stream
 * they wrap. stop puts the original streams back and closes the file. Because this state is
 * static, only one log can be open at a time.
 */
package anl.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class SaveOutput extends PrintStream
{
    static FileOutputStream logfile;
    static PrintStream oldStdout;
    static PrintStream oldStderr;
    static boolean started = false;
    static int counter = 2;
    public static boolean traceToConsole = true;

    public SaveOutput(PrintStream stream)
    {
        super(stream);
        return;
    }

    public static void start() throws IOException
    {
        start("ELIST.log");
        return;
    }

    public static void start(String fileName) throws IOException
    {
        // A second start is ignored, even with a different file name; output keeps going to the
        // first file.
        if (started)
        {
            return;
        }
        started = true;
        oldStdout = System.out;
        oldStderr = System.err;
        if (fileName == null)
        {
            fileName = "local.log";
        }
        // FileOutputStream opened without append, so an existing log of the same name is
        // overwritten.
        logfile = new FileOutputStream(fileName);
        DataLogger.logln(fileName);
        System.setOut(new SaveOutput(System.out));
        System.setErr(new SaveOutput(System.err));
        return;
    }

    public static void stop()
    {
        if (!started)
        {
            return;
        }
        started = false;
        // The original streams are restored before the file is closed, so later prints go to the
        // console instead of into a closed file.
        System.setOut(oldStdout);
        System.setErr(oldStderr);
        try
        {
            logfile.close();
            DataLogger.logln("Closed log file");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return;
    }

    @Override
    public void write(byte[] buf, int off, int len)
    {
        try
        {
            logfile.write(buf, off, len);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failed file write only sets the error flag that checkError reports; the console
            // copy below is still made.
            setError();
        }
        if (traceToConsole)
        {
            super.write(buf, off, len);
        }
        return;
    }

    @Override
    public void write(int b)
    {
        try
        {
            logfile.write(b);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            setError();
        }
        if (traceToConsole)
        {
            super.write(b);
        }
        return;
    }
}
