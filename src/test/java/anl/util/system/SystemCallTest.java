/*
 * Checks that SystemCall.system returns a command's exit status, and that a LibraryLoader for an
 * absent native library throws UnsatisfiedLinkError.
 */
package anl.util.system;

import static org.junit.Assert.*;

import org.junit.Test;

public class SystemCallTest {

    @Test
    public void exitStatusOfCommandLine() throws Exception {
        assertEquals(0, SystemCall.system(new String[] {"test", "a", "=", "a"}));
        // The POSIX test utility exits 1 when the strings differ and 0 when they match.
        assertEquals(1, SystemCall.system(new String[] {"test", "a", "=", "b"}));
    }

    @Test(expected = UnsatisfiedLinkError.class)
    public void missingLibraryThrows() {
        new LibraryLoader("NoSuchLibraryXyz");
    }
}
