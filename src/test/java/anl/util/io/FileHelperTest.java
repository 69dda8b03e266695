/*
 * Writes data files with ColorList.write and FileHelper.writeDataLines into a temporary folder,
 * then reads them back with FileHelper.readData, readDataLines and ColorList.read. readData gives
 * one Vector per row, with numbers as Double and other fields as String. readDataLines gives the
 * raw lines, and both readers give null for a missing file.
 */
package anl.util.io;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import anl.gui.color.ColorList;

public class FileHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void colorListRoundTripKeepsQuotedCommas() throws Exception {
        String file = new File(tmp.getRoot(), "colors.dat").getPath();
        Color custom = new Color(10, 20, 30);
        // The first name holds a comma and quotes and must come back as one field. The second
        // entry pairs the name 42 with a color reference rather than a Color.
        ColorList.write(file, new String[] {"roads, \"main\"", "42"},
                new Object[] {custom, ColorList.getColorRef(Color.red)});

        Vector rows = FileHelper.readData(file);
        assertEquals("roads, \"main\"", ((Vector) rows.elementAt(0)).elementAt(0));
        assertEquals("42", ((Vector) rows.elementAt(1)).elementAt(0));
        Object[] colors = ColorList.read(file);
        assertEquals(custom, colors[0]);
        // A custom Color reads back as an equal Color, and a color reference as the same reference
        // value.
        assertEquals(ColorList.getColorRef(Color.red), colors[1]);
    }

    @Test
    public void numbersReadAsDoublesAndLinesRaw() throws Exception {
        String file = new File(tmp.getRoot(), "map.geo").getPath();
        Vector lines = new Vector();
        // Three lines go in (data, blank, SECRET); readData yields two rows from them, while
        // readDataLines returns all three unchanged.
        lines.addElement("40.5, -75,text");
        lines.addElement("");
        lines.addElement("SECRET");
        FileHelper.writeDataLines(file, lines);

        Vector rows = FileHelper.readData(file);
        assertEquals(2, rows.size());
        Vector first = (Vector) rows.elementAt(0);
        // 40.5 and -75 parse as Double even with a space after the comma, and text stays a String.
        assertEquals(Double.valueOf(40.5), first.elementAt(0));
        assertEquals(Double.valueOf(-75), first.elementAt(1));
        assertEquals("text", first.elementAt(2));
        assertEquals(lines, FileHelper.readDataLines(file));
    }

    @Test
    public void missingFileGivesNull() {
        String file = new File(tmp.getRoot(), "none.dat").getPath();
        assertNull(FileHelper.readData(file));
        assertNull(FileHelper.readDataLines(file));
    }
}
