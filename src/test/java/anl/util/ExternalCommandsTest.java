/*
 * Runs FileFunctions.CopyFileCmd, SystemCall.exec and FileFunctions.scrubDir against real files
 * and processes in a temporary folder. The tests rely on sh, a /bin tool directory and symbolic
 * links, so they need a Unix-like system.
 */
package anl.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Copies and processes run through FileFunctions.CopyFileCmd and SystemCall.exec. */
public class ExternalCommandsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyFileCmdCopiesWithTheShellTools() throws Exception {
        // The property is JVM-wide, so it stays set for any test that runs after this one.
        System.setProperty("SHELL_TOOLS", "/bin");
        // The space in the name checks that the path reaches the copy command as a single
        // argument.
        File source = tmp.newFile("a b.txt");
        Files.write(source.toPath(), "data".getBytes());
        File dest = new File(tmp.getRoot(), "copy.txt");
        assertTrue(FileFunctions.CopyFileCmd(source.getPath(), dest.getPath()));
        assertEquals("data", new String(Files.readAllBytes(dest.toPath())));
    }

    /**
     * 2000 lines of 100 digits plus a newline make about 200 KB on stderr; the 20 s timeout fails
     * the test if exec stalls on a full pipe.
     */
    @Test(timeout = 20000)
    public void execEndsWhenTheChildWritesMuchToStderr() {
        // 200 KB on stderr, more than a pipe holds, before anything on stdout
        assertNotNull(SystemCall.exec(new String[] {"sh", "-c", "i=0; while [ $i -lt 2000 ]; do "
            + "echo 0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789 >&2; "
            + "i=$((i+1)); done; echo done"}));
        // A program that cannot start makes exec return null rather than throw.
        assertNull(SystemCall.exec(new String[] {"no-such-program-here"}));   // and the program goes on
    }

    @Test
    public void scrubDirDeletesALinkButNotWhatItLinksTo() throws Exception {
        File kept = tmp.newFolder("kept");
        File inKept = new File(kept, "a.txt");
        Files.write(inKept.toPath(), "a".getBytes());
        File scrubbed = tmp.newFolder("scrubbed");
        // scrubbed holds only a link to kept; scrubDir must remove scrubbed and the link, while
        // a.txt inside kept survives.
        Files.createSymbolicLink(new File(scrubbed, "link").toPath(), kept.toPath());
        assertTrue(FileFunctions.scrubDir(scrubbed.getPath()));
        assertTrue(inKept.exists());
        assertFalse(scrubbed.exists());
    }
}
