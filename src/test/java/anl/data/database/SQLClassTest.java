/*
 * Runs the static SQLClass helper against the test database, with setUp rebuilding an empty t_part
 * table before each test. The tests cover execution, commit and rollback, typed reads into one
 * list per column, id reservation in REFERENCE_IDs, row copying, the version history and behaviour
 * after close.
 */
package anl.data.database;

import static org.junit.Assert.*;

import anl.data.TestDatabase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class SQLClassTest {

  @Before
  public void setUp() throws Exception {
    TestDatabase.open(false);
    SQLClass.execute("drop table if exists t_part");
    SQLClass.execute("create table t_part (id integer, name varchar(20), amount integer)");
    // Committed so the table exists outside the transactions that the tests roll back.
    SQLClass.commit();
  }

  /**
   * Element i holds column i, with one entry per row, so cols must equal the number of selected
   * columns.
   */
  private static ArrayList[] query(String sql, int cols) {
    ArrayList[] r = SQLClass.getNewArrayListArray(cols);
    SQLClass.generalTypedSQLCall(sql, r);
    return r;
  }

  @Test
  public void executeQueryUpdateCommitRollbackAndClose() throws Exception {
    assertEquals(1, SQLClass.generalSQLNoReturn("insert into t_part values (1, 'bolt', null)"));
    // ifNullExpression turns the null amount of the new row into 7, which the read below confirms.
    SQLClass.executeUpdate("update t_part set amount = " + SQLClass.SQLObject.ifNullExpression("amount", "7"));
    SQLClass.commit();
    // This insert is rolled back, so only row 1 is read below.
    SQLClass.execute("insert into t_part values (2, 'nut', 3)");
    SQLClass.rollback();
    ArrayList[] r = query("select id, name, amount from t_part order by id", 3);
    assertEquals(Arrays.asList(1), r[0]);
    assertEquals(Arrays.asList("bolt"), r[1]);
    assertEquals(Arrays.asList(7), r[2]);
    // a failing statement is reported to the caller of the Ex form
    try {
      SQLClass.generalSQLNoReturnEx("insert into no_such_table values (1)");
      fail();
    } catch (java.sql.SQLException expected) {
      SQLClass.rollback();
    }
    SQLClass.SQLclose();
    // Once the database is closed, executeQuery returns null instead of throwing.
    assertNull(SQLClass.executeQuery("select 1"));
  }

  @Test
  public void getMaxValueReservesIdsThroughReferenceIds() throws Exception {
    SQLClass.generalSQLNoReturn("insert into t_part values (41, 'a', 1)");
    // The first call returns the table maximum, 41, and stores 42 in REFERENCE_IDs under the
    // upper-cased table name.
    assertEquals(41, SQLClass.getMaxValue("id", "t_part"));
    assertEquals(Arrays.asList(42), query("select max_num from REFERENCE_IDs where data_set = 'T_PART'", 1)[0]);
    // the stored number now wins over the table's own maximum
    assertEquals(42, SQLClass.getMaxValue("id", "t_part"));
    // Each call hands out the stored number and advances it, here returning 42 and storing 43.
    assertEquals(Arrays.asList(43), query("select max_num from REFERENCE_IDs where data_set = 'T_PART'", 1)[0]);
  }

  @Test
  public void copiesRowsThroughTheDictionaryViews() throws Exception {
    SQLClass.generalSQLNoReturn("insert into t_part values (7, 'gear', 2)");
    SQLClass.generalSQLNoReturn("insert into t_part values (9, 'cam', 4)");
    // createInsertForTable takes the source key before the new one, so the row with ID 7 is copied
    // as ID 8.
    SQLClass.generalSQLNoReturn(SQLClass.createInsertForTable("t_part", "ID", 7, 8));
    // copyTables takes the new key first, so row 9 is copied as 10.
    assertTrue(SQLClass.copyTables(new String[] {"t_part", "widget"}, "widget", "ID", 10, 9));
    ArrayList[] r = query("select id, name, amount from t_part order by id", 3);
    assertEquals(Arrays.asList(7, 8, 9, 10), r[0]);
    assertEquals(Arrays.asList("gear", "gear", "cam", "cam"), r[1]);
    // a table the dictionary does not know yields no statement
    assertNull(SQLClass.buildSQLCopyStatement("no_such_table", new ArrayList(), new ArrayList()));
  }

  @Test
  public void readsTheDatabaseHistory() throws Exception {
    // The rows go in newest first, yet the history lists the older version first.
    SQLClass.generalSQLNoReturn("insert into ELIST_DB_STATUS values ('2.1', date '2024-03-01', 'second')");
    SQLClass.generalSQLNoReturn("insert into ELIST_DB_STATUS values ('2.0', date '2023-01-05', 'first')");
    assertEquals(Arrays.asList("ELIST: 2.0 / 2023-01-05 00:00:00:first", "ELIST: 2.1 / 2024-03-01 00:00:00:second"), SQLClass.getDBHistory());
  }

  @Test
  public void aFailedQueryReturnsNoRowsAndCloseMarksTheDatabaseClosed() throws Exception {
    assertEquals(0, SQLClass.generalTypedSQLCall("select id from no_such_table", SQLClass.getNewArrayListArray(1)));
    SQLClass.SQLclose();
    assertFalse(SQLClass.isOpened());
  }
}
