/*
 * Static helpers that convert between days, hours, minutes, seconds and milliseconds, between
 * inches, feet and miles, and between fractions and percentages, all built on the constants below.
 * The float methods stay in float arithmetic, while the methods that take a double compute in
 * double. Methods returning int or long truncate toward zero through the cast. toDaysHoursMinutes
 * and toMinutes split a minute count into parts and add the parts back up.
 */
package anl.util;

public class Calc {
	public static final int MINUTES_IN_A_DAY = 1440;
	public static final int MINUTES_IN_AN_HOUR = 60;
	public static final int SECONDS_IN_A_MINUTE = 60;
	public static final int MILLISECONDS_IN_A_MINUTE = 60000;
	public static final int INCHES_IN_A_FOOT = 12;
	public static final int INCHES_IN_A_MILE = 63360;

	public static float daysToMinutes(float days) {
		float minutes = days * MINUTES_IN_A_DAY;
		return minutes;
	}

	public static float feetToInches(float feet) {
		return feet * INCHES_IN_A_FOOT;
	}

	public static float hoursToMinutes(float hours) {
		float minutes = hours * MINUTES_IN_AN_HOUR;
		return minutes;
	}

	/**
	 * The division happens in double before narrowing to float, so 30 inches gives 2.5f.
	 */
	public static float inchesToFeet(double inches) {
		return (float) (inches / (double) INCHES_IN_A_FOOT);
	}

	public static double inchesToMiles(double inches) {
		return inches / (double) INCHES_IN_A_MILE;
	}

	public static float milesToInches(double miles) {
		return (float) (miles * (double) INCHES_IN_A_MILE);
	}

	public static double millisecondsToMinutes(double millis) {
		return millis / (double) MILLISECONDS_IN_A_MINUTE;
	}

	public static float minutesToDays(float minutes) {
		float days = minutes / MINUTES_IN_A_DAY;
		return days;
	}

	public static float minutesToHours(float minutes) {
		float hours = minutes / MINUTES_IN_AN_HOUR;
		return hours;
	}

	/**
	 * The cast drops any fraction of a millisecond, so 1.5 minutes gives 90000 and 0.00001 minutes
	 * gives 0.
	 */
	public static long minutesToMilliseconds(double minutes) {
		return (long) (minutes * MILLISECONDS_IN_A_MINUTE);
	}

	public static int minutesToSeconds(double minutes) {
		return (int) (minutes * SECONDS_IN_A_MINUTE);
	}

	/**
	 * The fraction is truncated, so 119 seconds gives 1 minute, not 2.
	 */
	public static int secondsToMinutes(double seconds) {
		return (int) (seconds / SECONDS_IN_A_MINUTE);
	}

	/**
	 * Example with 1505 minutes: 1505 / 1440 = 1 day, (1505 % 1440) / 60 = 65 / 60 = 1 hour, and
	 * 1505 % 60 = 5 minutes. Negative input gives parts that are all zero or negative, because
	 * Java's % keeps the sign.
	 */
	public static int[] toDaysHoursMinutes(int mins) {
		int[] nums = new int[3];
		nums[0] = mins / MINUTES_IN_A_DAY;         // days
		nums[1] = (mins % MINUTES_IN_A_DAY) / MINUTES_IN_AN_HOUR; // hours
		nums[2] = mins % MINUTES_IN_AN_HOUR;       // minutes

		Debug.println3("In toDaysHoursMinutes(): nums: " + nums[0] + ", " + nums[1] + ", " + nums[2]);
		return nums;
	}

	/**
	 * toDecimal(25) gives 0.25f, and toPercent reverses it.
	 */
	public static float toDecimal(float percentage) {
		float decimal = percentage / 100f;
		return decimal;
	}

	/**
	 * Inverse of toDaysHoursMinutes in int arithmetic; days * 1440 wraps once days exceeds about
	 * 1.49 million.
	 */
	public static int toMinutes(int days, int hours, int mins) {
		int minutes = mins;
		minutes += (days * MINUTES_IN_A_DAY);
		minutes += (hours * MINUTES_IN_AN_HOUR);
		return minutes;
	}

	public static float toPercent(float decimal) {
		float percentage = decimal * 100f;
		return percentage;
	}
}
