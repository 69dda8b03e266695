/*
 * Runs the RunScripts exports and imports against the test database, with ORACLE_HOME pointing at
 * stubs/oracle. The tools there write their command lines, with the password masked, to the files
 * the assertions read. An export builds a jar in the data folder holding the manifest, a query or
 * dump file and a loader control file. The imports run the loader or imp on such files, and
 * import_routine copies rows from troute into route.
 */
package anl.data.database;

import static org.junit.Assert.*;

import anl.data.TestDatabase;
import anl.util.DataLogger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RunScriptsTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private String dir;

  @Before
  public void setUp() throws Exception {
    TestDatabase.open(false);
    // The tools are looked up under ORACLE_HOME and SHELL_TOOLS, and temporary files go to this
    // test's own folder.
    System.setProperty("ORACLE_HOME", new File("stubs/oracle").getAbsolutePath());
    System.setProperty("SHELL_TOOLS", "/bin");
    System.setProperty("TMP_DIR", tmp.getRoot().getPath());
    System.setProperty("LARGE_RBS", "AUTO");
    // Ends with a separator because folder and file names are joined by plain concatenation, as
    // the expected spool path dir + rawexport.sql shows.
    dir = tmp.getRoot().getPath() + File.separator;
    SQLClass.execute("drop table if exists route, troute");
    SQLClass.execute("create table route (id integer, name varchar(20))");
    // Two rows, ids 1 and 2. The exports filter them with where id = 1, and the import test adds
    // to them.
    SQLClass.execute("insert into route values (1, 'north'), (2, 'south')");
    SQLClass.commit();
  }

  /**
   * Entry names come back in the order they are stored in the jar, and the assertions compare that
   * order exactly.
   */
  private static List<String> entries(String jar) throws Exception {
    List<String> names = new ArrayList<>();
    try (JarFile j = new JarFile(jar)) {
      j.stream().forEach(e -> names.add(e.getName()));
    }
    return names;
  }

  private static String entry(String jar, String name) throws Exception {
    try (JarFile j = new JarFile(jar)) {
      return new String(j.getInputStream(j.getJarEntry(name)).readAllBytes());
    }
  }

  /** Runs an export on another thread and returns the title of the modal log window it shows. */
  private static String logWindowOf(Runnable export) throws Exception {
    // The export runs on its own thread because the modal log window blocks it until the window is
    // closed. The loop polls every 50 ms, up to 200 times, for a visible ExternalLogWindow. It
    // disposes the window on the event thread so the export can return, then waits up to 10
    // seconds for that thread. A null result means no window appeared.
    Thread t = new Thread(export);
    t.start();
    for (int i = 0; i < 200; i++) {
      for (java.awt.Window w : java.awt.Window.getWindows()) {
        if (w instanceof anl.gui.window.ExternalLogWindow && w.isVisible()) {
          String title = ((java.awt.Dialog) w).getTitle();
          javax.swing.SwingUtilities.invokeAndWait(w::dispose);
          t.join(10000);
          return title;
        }
      }
      Thread.sleep(50);
    }
    t.join(10000);
    return null;
  }

  @Test
  public void exportScenarioASCIIWritesTheQueriesAndControlFileJarsThemAndShowsTheLogs() throws Exception {
    Files.write(new File(dir + "export.xml").toPath(), "<dependency name=\"base\"/>".getBytes());
    // Each table is a String array whose first entry is its name, paired by index with a where
    // clause. A replace row of table, column and value turns that column into a constant in the
    // control file instead of a selected field.
    ArrayList tables = new ArrayList();
    tables.add(new String[] {"ROUTE"});
    ArrayList wheres = new ArrayList(List.of(" where id = 1"));
    ArrayList replace = new ArrayList();
    replace.add(new String[] {"ROUTE", "ID", "7"});
    javax.swing.JFrame frame = new javax.swing.JFrame();
    try {
      assertEquals("Export Log", logWindowOf(() -> RunScripts.exportScenarioASCII(frame, dir, "export.sql", "export.xml",
          "scen.jar", "unused", tables, wheres, replace, null, new String[0])));
    } finally {
      frame.dispose();
    }
    // The manifest comes first, then the query script, then the control file.
    assertEquals(List.of("export.xml", "export.sql", "sqlimportexport.sql"), entries(dir + "scen.jar"));
    String queries = entry(dir + "scen.jar", "export.sql");
    // ID is left out of the select because it is replaced. NAME is wrapped in double quotes with
    // inner quotes doubled, each line starts with 0000, and the output is spooled to rawexport.sql
    // in the folder.
    assertTrue(queries, queries.endsWith("spool " + dir + "rawexport.sql\nSELECT '0000,'||'\"'||REPLACE(NAME,'\"','\"\"') ||'\"' FROM ROUTE where id = 1;\nspool off\nexit;\n"));
    String control = entry(dir + "scen.jar", "sqlimportexport.sql");
    // The data file is named through the ~ELIST_DATA_DIRECTORY~ placeholder, which importASCII
    // replaces later. NAME's length of 20 comes from the column's varchar(20).
    assertTrue(control, control.startsWith("LOAD DATA\nINFILE '~ELIST_DATA_DIRECTORY~rawexport.sql'\nAPPEND\nINTO TABLE ROUTE\n"));
    assertTrue(control, control.contains("\tID \tCONSTANT 7,\n"));
    assertTrue(control, control.contains("\tNAME CHAR ( 20 )"));
  }

  @Test
  public void anEtpfddTableIsStillLoadedByItsTableNumber() throws Exception {
    Files.write(new File(dir + "export.xml").toPath(), "<dependency name=\"base\"/>".getBytes());
    ArrayList tables = new ArrayList();
    tables.add(new String[] {"ROUTE"});
    ArrayList replace = new ArrayList();
    // An empty replacement value makes the constant come from the where clause, id = 1.
    replace.add(new String[] {"ROUTE", "ID", ""});
    javax.swing.JFrame frame = new javax.swing.JFrame();
    try {
      // The last argument names ROUTE, so its INTO TABLE gets a WHEN test on the 0000 that starts
      // each exported line.
      logWindowOf(() -> RunScripts.exportScenarioASCII(frame, dir, "export.sql", "export.xml", "scen.jar", "unused",
          tables, new ArrayList(List.of(" where id = 1")), replace, null, new String[] {"ROUTE"}));
    } finally {
      frame.dispose();
    }
    String control = entry(dir + "scen.jar", "sqlimportexport.sql");
    assertTrue(control, control.contains("\nINTO TABLE ROUTE\nWHEN (01:04) = '0000'\n"));
    assertTrue(control, control.contains("\tID \tCONSTANT 1,\n"));   // the id from the where clause
  }

  @Test
  public void exportASCIIWritesTheSelectAndTheControlFileFromTheDictionary() throws Exception {
    Files.write(new File(dir + "export.xml").toPath(), "<dependency name=\"base\"/>".getBytes());
    ArrayList tables = new ArrayList();
    tables.add(new String[] {"ROUTE"});
    ArrayList replace = new ArrayList();
    replace.add(new String[] {"ROUTE", "ID", "7"});
    // Here the temporary folder and the data folder are passed separately, and the control file is
    // named sqlimportexport.ctl.
    assertTrue(RunScripts.exportASCII(null, dir, dir, "export.sql", "export.xml", "scen.jar", "unused", tables,
        new ArrayList(List.of(" where id = 1")), replace));
    String queries = entry(dir + "scen.jar", "export.sql");
    assertTrue(queries, queries.endsWith("\nSELECT '0000,'||'\"'||REPLACE(NAME,'\"','\"\"') ||'\"' FROM ROUTE where id = 1;\nspool off\nexit;\n"));
    String control = entry(dir + "scen.jar", "sqlimportexport.ctl");
    assertTrue(control, control.contains("\nINTO TABLE ROUTE\n"));
    assertTrue(control, control.contains("\tID \tCONSTANT 7,\n\tNAME CHAR ( 20 )\n)\n"));

    // a temporary folder on another file system, as /dev/shm is: the jar is moved into the data folder
    File shm = new File("/dev/shm");
    // Skipped where /dev/shm does not exist. The jar built in the temporary folder there must end
    // up in the data folder.
    if (shm.isDirectory()) {
      String temp = Files.createTempDirectory(shm.toPath(), "export").toString() + File.separator;
      Files.write(new File(temp + "export.xml").toPath(), "<dependency name=\"base\"/>".getBytes());
      assertTrue(RunScripts.exportASCII(null, temp, dir, "export.sql", "export.xml", "moved.jar", "unused", tables,
          new ArrayList(List.of(" where id = 1")), replace));
      assertTrue(entries(dir + "moved.jar").contains("export.sql"));
    }
  }

  @Test
  public void importASCIIReplacesInTheControlFileAndRunsSqlLoaderOnIt() throws Exception {
    Files.write(new File(dir + "raw.ctl").toPath(), "INFILE '~ELIST_DATA_DIRECTORY~raw.sql'\n\tNAME \tCONSTANT '~NAME~',\n\tLAB \tCONSTANT '~LAB~',\n".getBytes());
    ArrayList replace = new ArrayList();
    // Each row reads its first file, replaces the third string with the fourth and writes the
    // second file, so the three rows chain raw.ctl through to load.ctl. The lower-case placeholder
    // still replaces the upper-case one in the file.
    replace.add(new String[] {dir + "raw.ctl", dir + "dir.ctl", "~elist_data_directory~", dir});
    replace.add(new String[] {dir + "dir.ctl", dir + "lab.ctl", "~LAB~", "R&D+1"});
    replace.add(new String[] {dir + "lab.ctl", dir + "load.ctl", "~NAME~", "O'Hare & North"});
    assertTrue(RunScripts.importASCII(dir + "load.ctl", dir + "load.log", dir + "load.bad", dir + "load.out", replace));
    // A value containing an apostrophe is put in double quotes in place of the single ones, while
    // & and + stay inside single quotes.
    assertEquals("INFILE '" + dir + "raw.sql'\n\tNAME \tCONSTANT \"O'Hare & North\",\n\tLAB \tCONSTANT 'R&D+1',\n", new String(Files.readAllBytes(new File(dir + "load.ctl").toPath())));
    // The loader is given the control, log and bad files, and its output file and its log both
    // hold this command line.
    String line = "sqlldr stand-in: anl/********@anltest control='" + dir + "load.ctl' log='" + dir + "load.log' bad='" + dir + "load.bad'\n";
    assertEquals(line, new String(Files.readAllBytes(new File(dir + "load.out").toPath())));
    assertEquals(line, new String(Files.readAllBytes(new File(dir + "load.log").toPath())));
  }

  @Test
  public void exportRunsExpAndJarsTheDumpWithTheManifest() throws Exception {
    Files.write(new File(dir + "export.xml").toPath(), "<dependency name=\"base\"/>".getBytes());
    ArrayList tables = new ArrayList();
    tables.add(new String[] {"route"});
    ArrayList wheres = new ArrayList(List.of(" where id = 1"));
    assertTrue(RunScripts.export(null, dir, "export.dmp", "export.xml", "scen.jar", "unused", tables, wheres));
    assertEquals(List.of("export.xml", "export.dmp"), entries(dir + "scen.jar"));
    // The exp log is named after the jar with .explog added, and it lists troute for the route
    // table.
    String log = new String(Files.readAllBytes(new File(dir + "scen.jar.explog").toPath()));
    assertTrue(log, log.startsWith("exp stand-in: anl/********@anltest file=" + dir + "export.dmp"));
    assertTrue(log, log.contains("tables= troute"));
    File run = tmp.newFile("run.log");
    DataLogger.saveLog(run);
    String shown = new String(Files.readAllBytes(run.toPath()));
    // The last process status recorded in the saved run log must be 0.
    assertTrue("the log was shown with cat", shown.substring(shown.lastIndexOf("Status of process: ")).startsWith("Status of process: 0"));
  }

  @Test
  public void importRunsImpOnTheDumpFromTheJarAndLeavesAnExistingFromNodeColumnAlone() throws Exception {
    SQLClass.execute("drop table if exists tasset_pool_location");
    SQLClass.execute("create table tasset_pool_location (pool_num integer, is_from_node integer)");
    SQLClass.execute("insert into tasset_pool_location values (1, null)");
    SQLClass.commit();
    Files.write(new File(dir + "export.dmp").toPath(), "dump".getBytes());
    // The dump is jarred first. imp_routine is then given the folder and base name scen, and the
    // implog is named from that base.
    assertTrue(RunScripts.jarFiles(dir, "scen.jar", new ArrayList(List.of("export.dmp"))));
    java.io.BufferedWriter log = RunScripts.open_logfile(dir + "imp.sqllog");
    assertTrue(RunScripts.imp_routine(dir + "scen", log));
    RunScripts.close_logfile(log);
    String implog = new String(Files.readAllBytes(new File(dir + "scen.implog").toPath()));
    assertEquals("imp stand-in: anl/********@anltest file=" + dir + "export.dmp log=" + dir + "scen.implog full=Y buffer=90000 ignore=Y\n", implog);
    ArrayList[] r = SQLClass.getNewArrayListArray(1);
    SQLClass.generalTypedSQLCall("select is_from_node from tasset_pool_location", r);
    // The existing null in is_from_node is left as it was, and no export.dmp remains in the folder
    // after the import.
    assertEquals(java.util.Arrays.asList((Object) null), r[0]);
    assertFalse(new File(dir + "export.dmp").exists());
  }

  @Test
  public void importRoutineWithoutASetClauseCopiesEveryImportedRow() throws Exception {
    SQLClass.execute("create table troute (id integer, name varchar(20))");
    SQLClass.execute("insert into troute values (3, 'east')");
    SQLClass.commit();
    ArrayList tables = new ArrayList();
    tables.add(new String[] {"route"});
    java.io.BufferedWriter log = RunScripts.open_logfile(dir + "imp.sqllog");
    // With empty strings where a set clause would go, every troute row is copied, so east follows
    // north and south.
    assertTrue(RunScripts.import_routine(log, tables, new String[] {""}, null, new String[] {""}, false));
    RunScripts.close_logfile(log);
    ArrayList[] r = SQLClass.getNewArrayListArray(1);
    SQLClass.generalTypedSQLCall("select name from route order by id", r);
    assertEquals(List.of("north", "south", "east"), r[0]);
  }

  @Test
  public void importVehiclesRunsImpOnADumpWhosePathHasASpace() throws Exception {
    File dump = new File(tmp.newFolder("my dumps"), "vehicles.dmp");
    Files.write(dump.toPath(), "dump".getBytes());
    // The dump's folder name contains a space. The implog shows the whole path reached imp as one
    // file argument, and the log is written next to the dump.
    RunScripts.import_vehicles_routine(null, dump.getPath(), new ArrayList(), new ArrayList(), false, false, false, 1);
    String implog = new String(Files.readAllBytes(new File(dump.getPath() + ".implog").toPath()));
    assertTrue(implog, implog.startsWith("imp stand-in: anl/********@anltest file=" + dump.getPath() + " log=" + dump.getPath() + ".implog "));
  }
}
