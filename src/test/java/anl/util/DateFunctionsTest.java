/*
 * Pins the text formats of DateFunctions' day counts, the blank result for a date that does not
 * match its format, and three Units conversions.
 */
package anl.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class DateFunctionsTest {

    @Test
    public void daysFormatAsStrings() {
        // 2.5 days is day 2 and 12 hours, printed as C, then 0002, then 1200.
        assertEquals("C00021200", DateFunctions.cdaysToString(2.5f));
        // a negative time counts the partial day, and its hours are those after that day began
        assertEquals("N00021800", DateFunctions.cdaysToString(-1.25f));
        // 1.75 days prints as day 1, padded to three places, at 18:00; the long form adds seconds.
        assertEquals("  1 18:00", DateFunctions.daysToString(1.75f));
        assertEquals(" 10 12:00:00", DateFunctions.daysToStringLong(10.5f));
    }

    @Test
    public void mismatchedDateFormatsBlank() {
        assertEquals("", DateFunctions.formatDate("not a date", "yyyy-MM-dd", "dd/MM/yyyy"));
    }

    @Test
    public void unitsConvert() {
        assertEquals(0.6096f, Units.convertLength(24, "in", "m"), 1e-4f);
        assertEquals(2204.6226f, Units.convertWeight(1, "mton", "lb"), 1e-2f);
        assertEquals(1.5f, Units.convertTime(90, "min", "hr"), 1e-6f);
    }
}
