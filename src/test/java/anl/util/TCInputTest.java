/*
 * Reads an int, a double and a string token in turn from one file with TCInput, then expects null
 * at end of file.
 */
package anl.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TCInputTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTokensUpToEndOfFile() throws Exception {
        File f = tmp.newFile("in.txt");
        // The separators vary on purpose (a run of spaces, a CRLF and a tab), and the three tokens
        // must still read as 12, 3.5 and last.
        Files.write(f.toPath(), "12  3.5\r\n\tlast".getBytes("UTF-8"));
        TCInput in = new TCInput(f.getPath());
        assertEquals(12, in.readIntFromFile());
        assertEquals(3.5, in.readDoubleFromFile(), 0);
        assertEquals("last", in.readStringFromFile());
        // A further string read after the last token gives null rather than throwing.
        assertNull(in.readStringFromFile());
        in.close();
    }
}
