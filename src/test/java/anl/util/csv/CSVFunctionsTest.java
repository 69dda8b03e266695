/*
 * Checks the CSVFunctions helpers that open CSV printers and labeled parsers by path or URL, and
 * its plain and theater-filtered file copies. It also checks LabeledCSVPrinter's delimiter check
 * and comment lines. path, read and write map a bare file name into the temporary folder and move
 * UTF-8 text in and out of it. Each test writes its input there, runs one helper, and compares the
 * whole output text or the parsed fields.
 */
package anl.util.csv;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVFunctionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void writtenFileReadsBackByLabel() throws Exception {
        ExcelCSVPrinter out = CSVFunctions.getCSVPrinter(path("t.csv"));
        out.writeln(new String[] {"name", "note"});
        // A comma in one field and embedded quotes in the other must survive quoting on write and
        // come back unchanged by label.
        out.writeln(new String[] {"Smith, J", "said \"hi\""});
        out.close();

        // The first line becomes the labels, so getLine returns the data row first and then null.
        LabeledCSVParser in = CSVFunctions.getCSVParser(path("t.csv"));
        assertArrayEquals(new String[] {"name", "note"}, in.getLabels());
        assertEquals(1, in.getLabelIdx("note"));
        assertNotNull(in.getLine());
        assertEquals("Smith, J", in.getValueByLabel("name"));
        assertEquals("said \"hi\"", in.getValueByLabel("note"));
        assertNull(in.getLine());
        in.close();

        // Opening by file URL also takes the first line as labels, so the first getLine here is
        // the data row, with name at index 0.
        LabeledCSVParser byUrl = CSVFunctions.getCSVParser(new File(path("t.csv")).toURI().toURL());
        assertEquals("Smith, J", byUrl.getLine()[0]);
        byUrl.close();
    }

    @Test
    public void missingFileGivesNullParser() {
        // A missing file gives a null parser, not an exception.
        assertNull(CSVFunctions.getCSVParser(path("none.csv")));
    }

    @Test(expected = BadDelimiterException.class)
    public void delimiterEqualToQuoteIsRefused() throws Exception {
        // A delimiter equal to the quote character is refused when the printer is built.
        new LabeledCSVPrinter(new StringWriter(), '"', '"');
    }

    @Test
    public void labeledPrinterWritesCommentsVerbatim() throws Exception {
        StringWriter sw = new StringWriter();
        LabeledCSVPrinter out = new LabeledCSVPrinter(sw);
        // The comment is written as is, comma and quotes included, while in the data row only y,z
        // gets quoted.
        out.writelnComment("# a,\"b\"");
        out.println(new String[] {"x", "y,z"});
        out.flush();
        // The split accepts either line ending.
        String[] lines = sw.toString().split("\r?\n");
        assertEquals("# a,\"b\"", lines[0]);
        assertEquals("x,\"y,z\"", lines[1]);
    }

    @Test
    public void copyFileEndsEveryLineWithNewline() throws Exception {
        // The CRLF comes out as a bare newline, and the missing final newline is added.
        write("in.txt", "a\r\nb");
        CSVFunctions.copyFile(path("in.txt"), path("out.txt"));
        assertEquals("a\nb\n", read("out.txt"));
    }

    @Test
    public void copyTheaterFileKeepsHeaderAndTheaterLines() throws Exception {
        // Header lines from <HEADER> to </header> (the case differs) and the labels line are kept.
        // Among the data lines, the EUR lines stay and PAC,2 is dropped.
        write("in.txt", "<HEADER>\nh1\n</header>\nlabels\nEUR,1\nPAC,2\nEUR,3\n");
        CSVFunctions.copyTheaterFile(path("in.txt"), path("out.txt"), "EUR");
        assertEquals("<HEADER>\nh1\n</header>\nlabels\nEUR,1\nEUR,3\n", read("out.txt"));
    }

    @Test
    public void copyTheaterFileEndsAtUnclosedHeader() throws Exception {
        // With no closing tag, every line is copied as header.
        write("in.txt", "<header>\nh1\nh2\n");
        CSVFunctions.copyTheaterFile(path("in.txt"), path("out.txt"), "EUR");
        assertEquals("<header>\nh1\nh2\n", read("out.txt"));
    }
}
