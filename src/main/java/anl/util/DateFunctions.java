package anl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class contains a collection of functions for converting floating point
 * days into String dates or times, strings to java.sql dates, etc.
 **/
public class DateFunctions
{
	/**
	 * Patterns with MMM or EEE produce and parse month and weekday names in the JVM default
	 * locale. Every formatter in this class uses the default time zone.
	 */
	static public String ELISTDateFormat     = "MMM dd yyyy";
	static public String ELISTDateTimeFormat = "MMM dd yyyy HH:mm:ss";
	static public String OracleDateFormat 	 = "yyyy-MM-dd HH:mm:ss.S";
	static public String TARGETDateFormat	 = "dd-MMM-yyyy";
	static public String TARGETTimeFormat 	 = "EEE MMM dd HH:mm:ss yyyy"; //Java Format
	static public String DateTimeForFileNameFormat = "ddMMMyyyy-HHmmss";
	/**
	*  Converts cdays (counting days) to a string of the form Cddddhhmm,
	* with an N prefix instead of C for negative days.
	* @param time  cdays to be converted to a string.
	* @return  A string representation of the time.
	*/
	static public String cdaysToString(float time)
	{
		// Example: 2.5 cdays gives C + 0002 + 12 + 00 = C00021200. For times from 0 up to 10000
		// the result is always 9 characters.
		StringBuffer strb = new StringBuffer();
		// This uses floor, not truncation, so a negative time counts the partial day: -1.25 gives
		// N0002 in the day field.
		int days = Math.round((int)Math.floor(time));

		if(days < 0)
		{
			strb.append("N");
			days *= -1;
		}
		else
			strb.append("C");

		// The day count is padded to four digits. Counts of 1000 or more get no padding and are
		// capped at 9999.
		if(days < 10)
			strb.append("000");
		else if(days < 100)
			strb.append("00");
		else if(days < 1000)
			strb.append("0");
		else
			days = Math.min(days, 9999);

		strb.append(days);

		double dhours = (time - Math.floor(time)) * 24;
		int hours = Math.round((int)Math.floor(dhours));

		if(hours < 10)
			strb.append("0");

		strb.append(hours);

		double dmins = (dhours - hours) * 60;
		int mins = Math.round((int)Math.floor(dmins));

		if(mins < 10)
			strb.append("0");

		strb.append(mins);

		return strb.toString();
	}
	/**
	*  Converts days (floating point) to a string of the form dd_hh:mm.
	* @param time  cdays to be converted to a string.
	* @return  A string representation of the time.
	*/
	static public String daysToString(float time)
	{
		String str;
		// Example: 1.75 gives "  1 18:00". Days are right-aligned in three columns, hours are
		// space-padded to two, and minutes are zero-padded.
		double days = Math.floor(time);
		double rest = (time - days) * 24;
		double hours = Math.floor(rest);
		rest = (rest - hours) * 60;
		double mins = Math.floor(rest);

		if(days  < 10)
			str = "  " + String.valueOf((int) days) + " ";
		else if(days < 100)
			str = " " + String.valueOf((int) days) + " ";
		else
			str = String.valueOf((int) days) + " ";

		if(hours < 10)
			str += " " + String.valueOf((int) hours);
		else
			str += String.valueOf((int) hours);

		if(mins < 10)
			str += ":0" + String.valueOf((int) mins);
		else
			str += ":" + String.valueOf((int) mins);

		return str;
	}
    static public String daysToString(Number time)
    {
    	// A null value yields an empty string rather than an exception.
    	if(time == null)
        	return "";
        else
        	return daysToString(time.floatValue());
    }
	/**
	*  Converts days (floating point) to a string of the form dddd hh:mm:ss.
	* @param time  cdays to be converted to a string.
	* @return  A string representation of the time.
	*/
	static public String daysToStringLong(float time)
	{
		String str;
		// This uses the same layout as daysToString with seconds added: 10.5 gives " 10 12:00:00".
		double days = Math.floor(time);
		double rest = (time - days) * 24;
		double hours = Math.floor(rest);
		rest = (rest - hours) * 60;
		double mins = Math.floor(rest);
		rest = (rest - mins) * 60;   // seconds.
		double secs = Math.floor(rest); 

		if(days  < 10)
			str = "  " + String.valueOf((int) days) + " ";
		else if(days < 100)
			str = " " + String.valueOf((int) days) + " ";
		else
			str = String.valueOf((int) days) + " ";

		if(hours < 10)
			str += " " + String.valueOf((int) hours);
		else
			str += String.valueOf((int) hours);

		if(mins < 10)
			str += ":0" + String.valueOf((int) mins);
		else
			str += ":" + String.valueOf((int) mins);

		if(secs < 10)
			str += ":0" + String.valueOf((int) secs);
		else
			str += ":" + String.valueOf((int) secs);

		return str;
	}
	/**
	*  Converts days (floating point) to a string of the form
	* dddd hh:mm, omitting the time part when it is 0.
	* @param time  cdays to be converted to a string.
	* @return  A string representation of the time.
	*/
	static public String daysToStringShort(float time)
	{
		String str;
		double days = Math.floor(time);
		str = String.valueOf((int) days);

		double rest = (time - days) * 24;
		// Whole days print as the bare count, so 3.0 gives "3". Otherwise hours are zero-padded,
		// so 3.5 gives "3 12:00".
		if(rest == 0)
			return str;

		double hours = Math.floor(rest);
		rest = (rest - hours) * 60;
		double mins = Math.floor(rest);

		if(hours < 10)
			str += " " + "0" + String.valueOf((int) hours);
		else
			str += " " + String.valueOf((int) hours);

		if(mins < 10)
			str += ":0" + String.valueOf((int) mins);
		else
			str += ":" + String.valueOf((int) mins);

		return str;
	}
	static public String formatDate(Date inDate)
	{
		if(inDate == null)
		{
			return new String();
		} // Return a blank string.

		// A new formatter is made per call because SimpleDateFormat is not thread-safe and must
		// not be shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat (ELISTDateFormat);
		String outDate  = formatter.format(inDate);
		return outDate;
	}

	static public String formatDate(Date inDate, String format)
	{
		if(inDate == null)
		{
			return new String();
		} // Return a blank string.

		SimpleDateFormat formatter = new SimpleDateFormat (format);
		String outDate  = formatter.format(inDate);
		return outDate;
	}

	static public String formatDate(String inDateStr, String inFormat, String outFormat)
	{
		Date inDate;
		String retVal = new String();
		if(inDateStr != null)
		{
			// inDateStr must match inFormat. getDate returns null when it does not, and a blank
			// string is then returned.
			inDate = getDate(inDateStr, inFormat);
			SimpleDateFormat formatter = new SimpleDateFormat (outFormat);
			if(inDate != null)
				retVal = formatter.format(inDate);
		}
		return retVal;
	}

	// Parse a string to return a date, using the given format.
	static public Date getDate(String pStr, String format)
	{
		SimpleDateFormat formatter = new SimpleDateFormat (format);

		Date date = null;
		try
		{
			// On a parse failure the error is logged and null is returned, so callers must check
			// the result.
			date = formatter.parse(pStr);
		}
		catch (ParseException e)
		{
			DataLogger.loglnError("Could not parse date String <" + pStr + "> " + e);
		}
		return date;
	}

	static public String formatDateTime(Date inDate)
	{
		if(inDate == null)
		{
			return new String();
		} // Return a blank string.

		SimpleDateFormat formatter = new SimpleDateFormat (ELISTDateTimeFormat);
		String outDate  = formatter.format(inDate);
		return outDate;
	}

	/**
	* Return the current date as a string.
	*/
	static public String getDate()
	{
		// The java.sql.Date still holds the current time of day. Only the pattern drops it.
		java.sql.Date     cdate = new java.sql.Date(System.currentTimeMillis());
		SimpleDateFormat  formatter = new SimpleDateFormat (ELISTDateFormat);
		String tdate  = formatter.format(cdate);
		return tdate;
	}

	/**
	* Return the current date and time as a string.
	*/
	static public String getDateTime()
	{
		java.sql.Date     cdate = new java.sql.Date(System.currentTimeMillis());
		SimpleDateFormat  formatter = new SimpleDateFormat (ELISTDateTimeFormat);
		String tdate  = formatter.format(cdate);
		return tdate;
	}

	/**
	* Return a java.sql.Date object.  If the
    * string cannot be parsed into a Date, this function returns
	* today's date.
	*/
	static public java.sql.Date getDateFromString(String pstring)
	{
		SimpleDateFormat  formatter = new SimpleDateFormat (ELISTDateFormat);
		java.sql.Date     tdate;
		try
		{
			// Any parse failure, including an empty string, falls back to the current moment. Only
			// non-empty failures are logged, so an unparsable value cannot be told apart from a
			// real today.
			tdate   = new java.sql.Date(formatter.parse(pstring).getTime());
		}
		catch (ParseException e)
		{
			if(!pstring.equals(""))
			{
				DataLogger.logln("Could not parse date <" + pstring + "> " + e);
				DataLogger.logln("   defaulting to today");
			}
			// Default (sync) the date to the current date.
			tdate = new java.sql.Date(System.currentTimeMillis());
		}
		return tdate;
	}

	static public java.sql.Date getDateTimeFromString(String pstring)
	{
		SimpleDateFormat  formatter = new SimpleDateFormat (ELISTDateTimeFormat);
		java.sql.Date     tdate;
		try
		{
			// java.sql.Date keeps the full millisecond value, so the parsed time of day survives
			// even though its toString shows only the date.
			tdate   = new java.sql.Date(formatter.parse(pstring).getTime());
		}
		catch (ParseException e)
		{
			DataLogger.logln("Could not parse date <" + pstring + "> " + e);
			DataLogger.logln("   defaulting to today");
			// Default (sync) the date to the current date.
			tdate = new java.sql.Date(System.currentTimeMillis());
		}
		return tdate;
	}

	/**
	* Return a java.sql.Date object.
	*/
	static public java.sql.Date getValidDateFromString(String pstring)
	{
		java.sql.Date     tdate;
		SimpleDateFormat  formatter = new SimpleDateFormat (ELISTDateFormat);
		try
		{
			// Unlike getDateFromString, a failure here returns null instead of today.
			tdate   = new java.sql.Date(formatter.parse(pstring).getTime());
		}
		catch (ParseException e)
		{
			DataLogger.loglnError("Could not parse date <" + pstring + "> " + e);
			return null;
		}
		return tdate;
	}

	static public java.sql.Date getValidDateTimeFromString(String pstring)
	{
		java.sql.Date     tdate;
		SimpleDateFormat  formatter = new SimpleDateFormat (ELISTDateTimeFormat);
		try
		{
			tdate   = new java.sql.Date(formatter.parse(pstring).getTime());
		}
		catch (ParseException e)
		{
			DataLogger.loglnError("Could not parse date <" + pstring + "> " + e);
			return null;
		}
		return tdate;
	}

	/**
	* Return the current date(time) as a java.util.Date object.
	*/
	static public java.util.Date getNow()
	{
		java.util.Date     now = new java.util.Date(System.currentTimeMillis());
		return now;
	}

	/**
	* Return the a String with a timestamp of the form year-month-day_hour.minute.second
	*/
	static public String getDateTimeStamp()
	{
		GregorianCalendar cal = new GregorianCalendar();
		// Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so stamps vary
		// in length and do not sort as text.
		String ts = String.valueOf(cal.get(Calendar.YEAR)) + "-" +
		(1+cal.get(Calendar.MONTH)) + "-" +
		cal.get(Calendar.DAY_OF_MONTH) + "_" +
		cal.get(Calendar.HOUR_OF_DAY) + "." +
		cal.get(Calendar.MINUTE) + "." +
		cal.get(Calendar.SECOND);

		return ts;
	}
}
