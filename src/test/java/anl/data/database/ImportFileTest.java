/*
 * Runs ImportFile on a small format file and a data file, then checks the rows it leaves in the
 * tables. In the format, each IF block compares characters of a data line with a value. When they
 * match, the block runs its INSERT, UPDATE or loop statement, with fields cut from fixed offsets
 * of the line, taken from the run's arguments or set to the current date.
 */
package anl.data.database;

import static org.junit.Assert.*;

import anl.data.TestDatabase;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportFileTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static final String FORMAT = String.join("\n",
      "# items", "IF,1,2,AA", "INSERT,imp_item", "FIELD,id,NUMBER,OFFSET,3,5", "FIELD,name,STRING,OFFSET,6,15",
      "FIELD,lat,LATITUDE,OFFSET,16,22", "FIELD,lon,LONGITUDE,OFFSET,23,30", "FIELD,day,TPFDD_DATE,OFFSET,31,34",
      "FIELD,loaded,CURRENT_DATE", "FIELD,src,STRING,ARG,1", "ENDIF",
      "IF,1,2,BB", "UPDATE,imp_item", "FIELD,qty,NUMBER,OFFSET,6,8", "WHERE,id,=,NUMBER,OFFSET,3,5", "ENDIF",
      "IF,1,2,CC", "INSERT_LOOP,imp_leg,0,2,5", "FIELD,item,NUMBER,OFFSET,3,5", "FIELD,leg,STRING,OFFSET_LOOP,6,10", "ENDIF",
      "IF,1,2,DD", "UPDATE_LOOP,imp_leg,0,1,5", "FIELD,note,STRING,ARG,2", "WHERE,leg,=,STRING,OFFSET_LOOP,6,10", "ENDIF",
      "IF,1,2,EE", "UPDATE,imp_leg", "FIELD,note,STRING,ARG,2", "WHERE,leg,=,STRING_NO_BLANK,PREPEND_OFFSET,LEG01,6,6", "ENDIF",
      "IF,1,2,'FF'", "INSERT,imp_leg", "FIELD,item,NUMBER,OFFSET,3,5", "FIELD,leg,STRING,OFFSET,6,10", "ENDIF", "");

  /**
   * Only lines whose first two characters match an IF are used, so the blank line and the ZZ line
   * are skipped.
   */
  private static final String DATA = String.join("\n",
      "AA001O'Neil    393000N0874500WN005", "AA002Bravo     100000S0100000EC012", "", "BB001 42",
      "CC001LEG01LEG02", "DD001LEG02", "EE001 ", "FF009LEG09", "ZZ no format matches this line", "");

  private static List<String> rows(Connection c, String sql) throws Exception {
    List<String> out = new ArrayList<>();
    try (ResultSet rs = c.createStatement().executeQuery(sql)) {
      while (rs.next()) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) b.append(i > 1 ? "|" : "").append(rs.getString(i));
        out.add(b.toString());
      }
    }
    return out;
  }

  @Test
  public void mainImportsTheMatchingLinesIntoTheTables() throws Exception {
    TestDatabase.open(false);
    SQLClass.execute("drop table if exists imp_item, imp_leg");
    SQLClass.execute("create table imp_item (id integer, name varchar(20), lat float, lon float, day integer,"
        + " loaded date, src varchar(20), qty integer)");
    SQLClass.execute("create table imp_leg (item integer, leg varchar(10), note varchar(20))");
    SQLClass.commit();
    // The connection is closed so that main connects on its own; the results are then read over a
    // separate JDBC connection built from the same properties.
    SQLClass.SQLclose();
    File format = tmp.newFile("items.fmt");
    File data = tmp.newFile("items.dat");
    Files.write(format.toPath(), FORMAT.getBytes());
    Files.write(data.toPath(), DATA.getBytes());

    ImportFile.main(new String[] {format.getPath(), data.getPath(), "feed7", "checked"});

    try (Connection c = DriverManager.getConnection(System.getProperty("DB_SETUP"), System.getProperty("DB_USERID"),
        System.getProperty("DB_PASSWORD"))) {
      // Worked from the AA lines: positions 3 to 5 give id 1; positions 6 to 15 give the trimmed
      // name, apostrophe kept; 393000N gives 39.5 and 0874500W gives -87.75; N005 gives -5 and
      // C012 gives 12. src is the first argument after the two files, and qty 42 comes from the BB
      // update on id 1.
      assertEquals(List.of("1|O'Neil|39.5|-87.75|-5|t|feed7|42", "2|Bravo|-10|10|12|t|feed7|null"),
          rows(c, "select id, name, lat, lon, day, loaded = current_date, src, qty from imp_item order by id"));
      // The CC line yields two legs, LEG01 and LEG02, from consecutive five-character slots. DD
      // sets the second argument as the note on LEG02. The blank position in the EE line leaves
      // LEG01's note null. The quoted 'FF' still matches FF.
      assertEquals(List.of("1|LEG01|null", "1|LEG02|checked", "9|LEG09|null"), rows(c, "select * from imp_leg order by leg"));
    }
  }

  @Test
  public void shortRecordsAndBlankPositionsDoNotStopTheImport() throws Exception {
    TestDatabase.open(false);
    SQLClass.execute("drop table if exists imp_pos");
    SQLClass.execute("create table imp_pos (id integer, lat float, lon float)");
    File format = tmp.newFile("pos.fmt");
    File data = tmp.newFile("pos.dat");
    Files.write(format.toPath(), String.join("\n", "IF,1,4,ITEM", "INSERT,imp_pos", "FIELD,id,NUMBER,OFFSET,5,7",
        "FIELD,lat,LATITUDE,OFFSET,8,14", "FIELD,lon,LONGITUDE,OFFSET,15,22", "ENDIF", "").getBytes());
    // Blank latitude and longitude load as 0. The END line, too short for the IF test, is passed
    // over. A missing longitude loads as 0 while the latitude is kept.
    Files.write(data.toPath(), String.join("\n", "ITEM001               ", "END", "ITEM002393000N0874500W", "ITEM003393000N", "").getBytes());

    assertEquals(1, new ImportFile(format.getPath(), data.getPath(), new String[0]).getLoadedStatus());
    assertEquals(List.of("1|0|0", "2|39.5|-87.75", "3|39.5|0"), rows(SQLClass.getConn(), "select * from imp_pos order by id"));
  }
}
