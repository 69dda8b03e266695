package anl.util;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

public class TimeClock implements Cloneable, Serializable, BeanInfo
{
  final long serialVersionUID = 1068295226871889286L;

  private long startTime = -1;
  private long stopTime = -1;
  private long lastTime = -1;

  /**
   * Timing starts as soon as the object is built.
   */
  public TimeClock()
  {
    start();
    return;
  }

  /**
   *  Return an array of objects representing additiona beans.  This returns 'null' because we are
   *  returning values based on this object
   */
  @Override
  public BeanInfo[] getAdditionalBeanInfo()
  {
    return null;
  }

  @Override
  /*
   *  Return a descriptor, since we extend BeanInfo. We're a pure bean, so no descriptor necessary.
   */
  public BeanDescriptor getBeanDescriptor() { return null; }
  @Override
  /*
   *  Return the event set descriptors, since we extend BeanInfo. We're a pure bean, so no event set
   *  descriptors is necessary.
   */
  public EventSetDescriptor[] getEventSetDescriptors() { return null; }
  @Override
  /*
   *  Return the index value of the 'default' event for this bean, since we extend BeanInfo.
   *  We're a pure bean, so there is no 'default' event and we'll return a -1 value.
   */
  public int getDefaultEventIndex()
  {
    return -1;
  }
  @Override
  /*
   *  Return the index value of the 'default' property for this bean, since we extend BeanInfo.
   *  We're a pure bean, so there is no 'default' property and we'll return a -1 value.
   */
  public int getDefaultPropertyIndex()
  {
    return -1;
  }



  @Override
  /*
   *  Return the image for this bean, since we extend BeanInfo.
   *  We're a pure bean, so no image is necessary.
   */
  public Image getIcon(int type)
  {
    return null;
  }

// Return the elapsed time for this bean and reset the lastTime to now
  public long getInterval()
  {
    // While running, this returns the time since start or the previous getInterval call, then
    // resets lastTime. Each call uses up that lap.
    if (stopTime <= -1)
    {
      long nowTime = System.currentTimeMillis();
      long interval = System.currentTimeMillis() - lastTime;
      lastTime = nowTime;
      return interval;
    }
    return stopTime - startTime;
  }

  public long getTotalInterval()
  {
    // Measured from start; lastTime is not touched, so laps are unaffected.
    if (stopTime <= -1)
    {
      return System.currentTimeMillis() - startTime;
    }
    return stopTime - startTime;
  }

// Return the methods of this bean to expose to the Java Bean Builder,
//  since we extend BeanInfo.  We're a pure bean, so no method is really
//  exposed and null is returned.
  @Override
  public MethodDescriptor[] getMethodDescriptors()
  {
    return null;
  } //getMethodDescriptors()


// Return the properties that are exported from this bean to the Java Bean
//  Builder, since we extend BeanInfo.  We're a pure bean, so no property
//  is really exposed and null is returned.
  @Override
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  } //getPropertyDescriptors()

  public String getStatus()
  {
    long interval = getInterval();
    return getStatus(interval);
  }

  /**
   * Splits milliseconds into units, skipping zero ones, with "and" before the last one. For
   * example, 3723004 gives " 1 hour 2 minutes 3 seconds and 4 milliseconds elapsed". Zero or
   * negative gives "No time elapsed".
   */
  public String getStatus(long interval)
  {
    long hours = 0;
    long minutes = 0;
    long seconds = 0;
    String message = "";
    if (interval > 0)
    {
      hours = interval / 3600000;
      interval -= hours * 3600000;
      minutes = interval / 60000;
      interval -= minutes * 60000;
      seconds = interval / 1000;
      interval -= seconds * 1000;
      if (hours > 0)
      {
        message += " " + hours;
        if (hours == 1)
        {
          message += " hour";
        }
        else
        {
          message += " hours";
        }
      }
      // "and" goes here only when minutes are the last nonzero unit. For example, 3660000 gives "
      // 1 hour and 1 minute elapsed".
      if (hours > 0 && minutes > 0 && seconds == 0 && interval == 0)
      {
        message += " and";
      }
      if (minutes > 0)
      {
        message += " " + minutes;
        if (minutes == 1)
        {
          message += " minute";
        }
        else
        {
          message += " minutes";
        }
      }
      if ((hours > 0 || minutes > 0) && seconds > 0 && interval == 0)
      {
        message += " and";
      }
      if (seconds > 0)
      {
        message += " " + seconds;
        if (seconds == 1)
        {
          message += " second";
        }
        else
        {
          message += " seconds";
        }
      }
      if ((hours > 0 || minutes > 0 || seconds > 0) && interval > 0)
      {
        message += " and";
      }
      if (interval > 0)
      {
        message += " " + interval;
        if (interval == 1)
        {
          message += " millisecond";
        }
        else
        {
          message += " milliseconds";
        }
      }
      message += " elapsed";
    }
    else
    {
      message = "No time elapsed";
    }
    return (message);
  }

  public void log()
  {
    log("");
    return;
  }

  public void log(String message)
  {
    // Compared by content: any empty message gets the short form.
    if (!"".equals(message))
    {
      // The status is padded to 80 columns so messages line up. A longer status is not cut.
      DataLogger.logln(pad(getStatus(getInterval()) + " ", 80) + message);
    }
    else
    {
      DataLogger.logln(getStatus(getInterval()) + ".");
    }
    System.out.flush();
    return;
  }

  public void log2(String message)
  {
    // Reports the total since start, so the current lap is left running.
    if (!"".equals(message))
    {
      DataLogger.logln(pad(" Total:" + getStatus(getTotalInterval()) + " ", 80) + message);
    }
    else
    {
      DataLogger.logln(" Total:" + getStatus(getTotalInterval()) + ".");
    }
    System.out.flush();
    return;
  }

  public String pad(String message, int length)
  {
    String results = message;
    // Adds length minus the message length in spaces, or none when the message is already that
    // long.
    for (int i = 0; i < length - message.length(); i++)
    {
      results += " ";
    }
    return (results);
  }

  public void start()
  {
    startTime = System.currentTimeMillis();
    lastTime = startTime;
    stopTime = -1;
    return;
  }

  public void step(String message)
  {
    log(message);
    return;
  }

  public void stop(String message)
  {
    // Only logs the running total; no timing field changes.
    log2(message);
    return;
  }
}
