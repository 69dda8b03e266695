/*
 * Checks that DataLogger keeps writing after its log file is renamed and after a save fails. Each
 * test logs a line, saves the log to a temporary file, and searches the saved text for that line.
 */
package anl.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataLoggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedLogFollowsRenamedLogFile() throws Exception {
        // nanoTime gives each run its own file name, so files from earlier runs do not collide.
        String name = "DataLoggerTest" + System.nanoTime();
        DataLogger.setLogFileName(name);
        DataLogger.logln("after the switch");
        File saved = new File(tmp.getRoot(), "saved.log");
        DataLogger.saveLog(saved);
        String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        assertTrue(text, text.contains("after the switch"));
    }

    @Test
    public void loggingGoesOnAfterAFailedSave() throws Exception {
        // Saving to a directory instead of a file is the failing save; the next logln and saveLog
        // must still work.
        DataLogger.saveLog(tmp.getRoot());
        DataLogger.logln("after the failed save");
        File saved = new File(tmp.getRoot(), "saved.log");
        DataLogger.saveLog(saved);
        String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        assertTrue(text, text.contains("after the failed save"));
    }
}
