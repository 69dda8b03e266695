/*
 * Logs the current time, and the milliseconds between successive showElapsedTime calls, through
 * DataLogger.
 */
package anl.util;

public class SystemStats
{
  // Time of the previous call to showElapsedTime; -1 until the first call.
    static long firstTime = -1;

    public static void showCurrentTime()
    {
        DataLogger.logln("Current Time: " + System.currentTimeMillis());
    }

    public static void showElapsedTime()
    {
        // The first call only records the time. With calls at 1000 and 1250, the second call logs
        // "Elapsed Time: 1250 250".
        if (firstTime == -1)
        {
            firstTime = System.currentTimeMillis();
        }
        else
        {
            long newTime = System.currentTimeMillis();
            DataLogger.logln("Elapsed Time: " + newTime + " " + (newTime-firstTime));
            firstTime = newTime;
        }
    }

}
