/*
 * Keeps one process-wide database session in static fields and runs SQL through it for the rest of
 * the program. SQLsetup stores the connection settings, picks an SQLFunctionsInterface
 * implementation from a type string and calls SQLresetup, which opens the connection either
 * through a JNDI DataSource or through DriverManager and creates one shared Statement. The
 * execute, query and update helpers first check SQLOpened, may echo the SQL to DataLogger and a
 * BufferedWriter, and log failures instead of throwing, except for the Ex variants. Higher-level
 * helpers build insert-select copy statements from catalog column lists and keep a REFERENCE_IDs
 * counter next to table maxima.
 */
package anl.data.database;

import anl.gui.window.dialog.ExtendedOptionPane;
import anl.util.DataLogger;
import anl.util.io.FileHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Every member is static, so all callers share the same connection, Statement, last ResultSet and
 * settings; the synchronized methods serialise use of them.
 */
public class SQLClass
{
  /**
   * When true, each helper logs the SQL it runs and, where a writer is given, writes it there as
   * well.
   */
  private static boolean printSQL = false;
  /**
   * Chosen by setSQLObject from the type string; getDBType and getMaxValueEx delegate to it, so
   * SQLsetup must run before either of them.
   */
  public static SQLFunctionsInterface SQLObject;
  /**
   * Set by the resetup methods and cleared by SQLclose or a failed resetup; every execution helper
   * returns early with null, -1, 0 or nothing while it is false.
   */
  private static boolean SQLOpened = false;
  private static Connection conn = null;
  private static Statement statement = null;
  /**
   * Holds the ResultSet from the most recent executeQuery, whichever Statement produced it; a JDBC
   * Statement closes its current ResultSet when it executes again, so an earlier reference can go
   * stale.
   */
  private static ResultSet results = null;
  private static String dbDriver;
  private static String dbSetup;
  private static String dbUserID;
  private static String dbPasswd;
  private static String dbName;
  /**
   * Only the exact value WEB selects the JNDI path in SQLresetup; the system property
   * DB_CONNECTION sets it at class load, and SQLsetup later overwrites it.
   */
  private static String dbConnection = System.getProperty("DB_CONNECTION", "oracle");

  /**
   * Read from the system property elist.fetchSize, defaulting to 100, and applied only to the
   * shared Statement created by the resetup methods.
   */
  private static int fetchSize = Integer.getInteger("elist.fetchSize", 100).intValue();

  public SQLClass()
  {
  }

  // Moves the columns named in putFirst to the front of columns, in the same order.
  private static boolean reorderColumns(ArrayList columns, ArrayList putFirst)
  {
    // Fails when either list is null or when there are more names to place than columns exist.
    if ((columns == null) || (putFirst == null) || (putFirst.size() > columns.size())) {
      return false;
    }

    // After pfi.next(), pfi.previousIndex() is the slot the current name must take, so the k-th
    // name in putFirst ends up at index k.
    ListIterator pfi = putFirst.listIterator();
    while (pfi.hasNext()) {
      String searchColumn = (String)pfi.next();
      if ((searchColumn == null) || (searchColumn.length() == 0)) {
        return false;
      }

      // The search starts at the target slot because earlier slots already hold names placed in
      // previous rounds and must not be moved again.
      ListIterator ci = columns.listIterator(pfi.previousIndex());

      boolean found = false;
      while (ci.hasNext()) {
        String columnName = (String)ci.next();
        if (searchColumn.equalsIgnoreCase(columnName)) {
          found = true;
          break;
        }
      }

      // A name missing from the remaining columns fails the whole call, and swaps made in earlier
      // rounds stay in the list.
      if (!found) {
        return false;
      }

      // Swaps the found column with the one in the target slot, and the target takes the spelling
      // from putFirst. Example: columns [A, B, C, D] with putFirst [C] gives [C, B, A, D].
      ci.set(columns.get(pfi.previousIndex()));
      columns.set(pfi.previousIndex(), searchColumn);
    }

    return true;
  }

  /**
   * Builds an insert-select that copies rows of a table into the same table, with the first
   * changeVals.size() columns replaced by literal values. Example: columns [ID, NAME, QTY],
   * changeCols [ID] and changeVals ["7"] give "insert into T (ID, NAME, QTY) select 7, NAME, QTY
   * from T". No where clause is added, so callers append one.
   */
  public static String buildSQLCopyStatement(String tableName, ArrayList changeCols, ArrayList changeVals)
  {
    // The list is empty when the connection is closed or the catalog lookup fails, and the method
    // then returns null.
    ArrayList columns = getColumns(tableName);
    if (columns.size() == 0) {
      return null;
    }

    // Reordering moves the changed columns to the front of the insert column list, so the values
    // emitted first line up with them by position.
    if (!reorderColumns(columns, changeCols)) {
      return null;
    }

    if ((changeCols == null) || (changeVals == null) || (changeCols.size() != changeVals.size())) {
      return null;
    }

    StringBuffer sql = new StringBuffer("insert into ");
    sql.append(tableName);
    sql.append(" (");

    ListIterator ci = columns.listIterator();
    while (ci.hasNext()) {
      sql.append((String)ci.next());
      if (ci.hasNext())
        sql.append(", ");
      else {
        sql.append(") select ");
      }
    }
    ListIterator vi = changeVals.listIterator();
    while (vi.hasNext()) {
      sql.append((String)vi.next());
      if (vi.hasNext()) {
        sql.append(", ");
      }
    }
    // The separating comma is only needed when there are both values and columns left over after
    // them.
    if ((changeVals.size() > 0) && (changeVals.size() < columns.size())) {
      sql.append(", ");
    }
    // Picks up the column list after the slots already filled by values, so each column appears
    // exactly once in the select.
    ListIterator ci1 = columns.listIterator(changeVals.size());
    while (ci1.hasNext()) {
      sql.append((String)ci1.next());
      if (ci1.hasNext()) {
        sql.append(", ");
      }
    }
    sql.append(" from ");
    sql.append(tableName);

    return sql.toString();
  }

  /**
   * The DriverManager path turns auto-commit off, so changes made through that connection stay
   * pending until this runs. When the connection is closed it does nothing.
   */
  public static synchronized void commit()
    throws SQLException
  {
    if (!SQLOpened) {
      return;
    }

    DataLogger.loglnSQL("Calling SQLClass.commit");

    conn.commit();
  }

  /**
   * Returns one text line per row of ELIST_DB_STATUS in update_date order, and an empty list when
   * the connection is closed or the query fails.
   */
  public static ArrayList getDBHistory()
  {
    ArrayList returns = new ArrayList();
    getDBSubHistory("ELIST", returns);

    return returns;
  }

  private static void getDBSubHistory(String db, ArrayList returns)
  {
    // The database builds each line with || concatenation, giving the form "DB: version /
    // date:description".
    String sql = "select '" + db + ": '||update_version||' / '||update_date||':'||update_Description from " + db + "_DB_STATUS order by update_date";

    ResultSet rs = executeQuery(sql);
    if (rs != null)
      try {
        while (rs.next()) {
          String s = rs.getString(1);
          returns.add(s);
        }
      }
      catch (SQLException e) {
        DataLogger.loglnError("Exception in getDBHistory().");
        e.printStackTrace();
      }
      finally
      {
        try {
          // Closed in finally so the shared Statement's ResultSet is released even when reading a
          // row fails.
          rs.close();
        } catch (SQLException ce) {
          DataLogger.loglnError("Exception closing resultSet of getDBHistory().");
          ce.printStackTrace();
        }
      }
  }

  /**
   * Builds SQL that copies the rows whose keyVar equals keyVal, writing newVal into keyVar.
   * Example: ("T", "ID", 5, 9) gives "insert into T (ID, ...) select 9, ... from T where ID = 5".
   */
  public static String createInsertForTable(String tableName, String keyVar, int keyVal, int newVal)
  {
    ArrayList cols = new ArrayList();
    cols.add(keyVar);
    ArrayList vals = new ArrayList();
    vals.add(String.valueOf(newVal));

    DataLogger.loglnTrace("try again");
    String sql = buildSQLCopyStatement(tableName, cols, vals) + " where " + keyVar + " = " + keyVal;

    DataLogger.logln("generated SQL <" + sql + ">");

    return sql;
  }

  public static synchronized void execute(String query)
  {
    execute(query, null);
  }

  /**
   * Runs any statement on the shared Statement and discards its outcome; SQL errors are logged and
   * written to bw but never reach the caller.
   */
  public static synchronized void execute(String query, BufferedWriter bw)
  {
    if (!SQLOpened) {
      return;
    }
    if (printSQL) {
      DataLogger.loglnSQL("SQL: " + query);
      if (bw != null) {
        try {
          bw.write("calling: SQL: " + query);
          bw.newLine();
        } catch (IOException e) {
          DataLogger.loglnError("Could not output to log file :SQL: " + query);
        }
      }
    }
    try {
      statement.execute(query);
    }
    catch (SQLException e)
    {
      DataLogger.loglnError("ERROR: " + "SQL:1: Could not execute db command: " + query + ": " + e.getMessage());
      if (bw != null)
        try {
          bw.write("ERROR: " + "SQL:1: Could not execute db command: " + query + ": " + e.getMessage());
          bw.newLine();
        } catch (IOException e2) {
          DataLogger.loglnError("Could not output to log file :SQL: " + query + " / " + e2.getMessage());
        }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static synchronized ResultSet executeQuery(String query)
  {
    return executeQuery(query, (BufferedWriter)null);
  }

  /**
   * Returns the ResultSet from the shared Statement and also stores it in results, or returns null
   * when the connection is closed or the query fails.
   */
  public static synchronized ResultSet executeQuery(String query, BufferedWriter bw)
  {
    if (!SQLOpened) {
      return null;
    }
    if (printSQL) {
      DataLogger.loglnSQL("SQL: " + query);
      if (bw != null) {
        try {
          bw.write("calling: SQL: " + query);
          bw.newLine();
        } catch (IOException e) {
          DataLogger.loglnError("Could not output to log file :SQL: " + query);
        }
      }
    }
    try {
      results = statement.executeQuery(query);
    }
    catch (SQLException e)
    {
      DataLogger.loglnError("ERROR: " + "SQL:1: Could not execute query: " + query + ": " + e.getMessage());
      if (bw != null)
        try {
          bw.write("ERROR: " + "SQL:1: Could not execute query: " + query + ": " + e.getMessage());
          bw.newLine();
        } catch (IOException e2) {
          DataLogger.loglnError("Could not output to log file :SQL: " + query + " / " + e2.getMessage());
        }
      return null;
    } catch (Exception e) {
      DataLogger.loglnError(e.getMessage());
      return null;
    }

    return results;
  }

  /**
   * Same as the shared-Statement query, except the caller's Statement runs the SQL and the caller
   * stays responsible for closing it.
   */
  public static synchronized ResultSet executeQuery(String query, Statement statement)
  {
    return executeQuery(query, null, statement);
  }

  public static synchronized ResultSet executeQuery(String query, BufferedWriter bw, Statement statement)
  {
    if (!SQLOpened) {
      return null;
    }
    if (printSQL) {
      DataLogger.loglnSQL("SQL: " + query);
      if (bw != null) {
        try {
          bw.write("calling: SQL: " + query);
          bw.newLine();
        } catch (IOException e) {
          DataLogger.loglnError("Could not output to log file :SQL: " + query);
        }
      }
    }
    try {
      // The parameter named statement hides the shared field here, so the caller's Statement
      // executes the query.
      results = statement.executeQuery(query);
    }
    catch (SQLException e)
    {
      DataLogger.loglnError("ERROR: " + "SQL:1: Could not execute query: " + query + ": " + e.getMessage());
      if (bw != null)
        try {
          bw.write("ERROR: " + "SQL:1: Could not execute query: " + query + ": " + e.getMessage());
          bw.newLine();
        } catch (IOException e2) {
          DataLogger.loglnError("Could not output to log file :SQL: " + query + " / " + e2.getMessage());
        }
      return null;
    } catch (Exception e) {
      DataLogger.loglnError(e.getMessage());
      return null;
    }

    return results;
  }

  /**
   * Closes the Statement that produced the given ResultSet, and with it the ResultSet. Given a
   * ResultSet from the shared Statement, it closes that shared Statement, and later shared calls
   * fail until SQLresetup creates a new one.
   */
  public static synchronized void closeResultSetsStatement(ResultSet results)
  {
    try {
      results.getStatement().close();
    } catch (SQLException e) {
      DataLogger.loglnError("ERROR: " + "SQL:1: Could not close Statement: " + e.getMessage());
    }
  }

  public static synchronized void executeUpdate(String query)
  {
    executeUpdate(query, (BufferedWriter)null);
  }

  /**
   * Like execute but uses executeUpdate, so a query that returns rows ends in the logged
   * SQLException branch; the affected-row count is dropped.
   */
  public static synchronized void executeUpdate(String query, BufferedWriter bw)
  {
    if (!SQLOpened) {
      return;
    }
    if (printSQL) {
      DataLogger.loglnSQL("SQL: " + query);
      if (bw != null) {
        try {
          bw.write("calling: SQL: " + query);
          bw.newLine();
        } catch (IOException e) {
          DataLogger.loglnError("Could not output to log file :SQL: " + query);
        }
      }
    }
    try {
      statement.executeUpdate(query);
    }
    catch (SQLException e)
    {
      DataLogger.loglnError("ERROR: " + "SQL:1: Could not execute update: " + query + ": " + e.getMessage());
      if (bw != null)
        try {
          bw.write("ERROR: " + "SQL:1: Could not execute update: " + query + ": " + e.getMessage());
          bw.newLine();
        } catch (IOException e2) {
          DataLogger.loglnError("Could not output to log file :SQL: " + query + " / " + e2.getMessage());
        }
    }
    catch (Exception e)
    {
      DataLogger.loglnError(e.getMessage());
    }
  }

  public static synchronized int executeUpdate(String query, Statement statement)
  {
    return executeUpdate(query, null, statement);
  }

  /**
   * Returns the affected-row count, or -1 when the connection is closed or an SQLException occurs.
   * Any other exception also yields -1, because exitVal keeps its starting value.
   */
  public static synchronized int executeUpdate(String query, BufferedWriter bw, Statement statement)
  {
    int exitVal = -1;
    if (!SQLOpened) {
      return -1;
    }
    if (printSQL) {
      DataLogger.loglnSQL("SQL: " + query);
      if (bw != null) {
        try {
          bw.write("calling: SQL: " + query);
          bw.newLine();
        } catch (IOException e) {
          DataLogger.loglnError("Could not output to log file :SQL: " + query);
        }
      }
    }
    try {
      exitVal = statement.executeUpdate(query);
    }
    catch (SQLException e)
    {
      DataLogger.loglnError("ERROR: " + "SQL:1: Could not execute update: " + query + ": " + e.getMessage());
      if (bw != null)
        try {
          bw.write("ERROR: " + "SQL:1: Could not execute update: " + query + ": " + e.getMessage());
          bw.newLine();
        } catch (IOException e2) {
          DataLogger.loglnError("Could not output to log file :SQL: " + query + " / " + e2.getMessage());
        }
      return -1;
    }
    catch (Exception e) {
      DataLogger.loglnError(e.getMessage());
    }
    return exitVal;
  }

  public static synchronized int generalSQLNoReturn(String sqlString)
  {
    return generalSQLNoReturn(sqlString, null);
  }

  /**
   * Returns the affected-row count, or 0 when the connection is closed or the update failed, so 0
   * does not tell "no rows" apart from failure. The failure is logged both here and inside
   * generalSQLNoReturnEx.
   */
  public static synchronized int generalSQLNoReturn(String sqlString, BufferedWriter bw)
  {
    try {
      return generalSQLNoReturnEx(sqlString, bw);
    } catch (SQLException e) {
      DataLogger.loglnError("SQL: " + sqlString + ": " + e.getMessage());
    }
    return 0;
  }

  public static synchronized int generalSQLNoReturnEx(String sqlString)
    throws SQLException
  {
    return generalSQLNoReturnEx(sqlString, null);
  }

  public static synchronized int generalSQLNoReturnEx(String sqlString, BufferedWriter bw)
    throws SQLException
  {
    if (!SQLOpened) {
      return 0;
    }
    if (printSQL) {
      DataLogger.loglnSQL("SQL: " + sqlString);
    }
    // Unlike the other helpers, this writes the SQL to bw whether or not printSQL is set.
    if (bw != null) {
      try {
        bw.write("SQL: " + sqlString);
        bw.newLine();
      } catch (IOException e) {
        DataLogger.loglnError("ERROR: writing Oracle log file");
      }
    }
    try
    {
      return statement.executeUpdate(sqlString);
    }
    catch (SQLException e)
    {
      DataLogger.loglnError("**********************************************");
      DataLogger.loglnError("ERROR: " + "SQL:2: Could not execute query: " + sqlString + ": " + e.getMessage());
      DataLogger.loglnError("**********************************************");

      DataLogger.loglnError("bw=" + bw);
      if (bw != null) {
        try {
          bw.write("**********************************************");
          bw.newLine();
          bw.write("ERROR: " + "SQL:2: Could not execute query: " + sqlString + ": " + e.getMessage());
          bw.newLine();
          bw.write("**********************************************");
          bw.newLine();
        } catch (IOException e2) {
          DataLogger.loglnError("ERROR: writing Oracle log file " + e2.getMessage());
        }
      }
      // Rethrown after logging so that callers such as getMaxValueEx can react to the failure.
      throw e;
    }
  }

  /**
   * Returns the row count, or 0 when the query or reading the results failed; the exception goes
   * no further.
   */
  public static synchronized int generalTypedSQLCall(String sqlString, ArrayList[] returns)
  {
    try
    {
      return generalTypedSQLCallEx(sqlString, returns);
    }
    catch (SQLException e) {
    }
    return 0;
  }

  /**
   * Reads the first returns.length columns of every row into the matching lists and returns the
   * number of rows. Example: a two-element array and a query giving three rows leave three values
   * in each list and return 3. Every element must already be a list, as getNewArrayListArray
   * supplies, and the query needs at least that many columns.
   */
  public static synchronized int generalTypedSQLCallEx(String sqlString, ArrayList[] returns)
    throws SQLException
  {
    int cnt = 0;

    results = executeQuery(sqlString);
    // executeQuery returns null both when the connection is closed and after a logged SQL error,
    // and both cases become an SQLException here.
    if (results == null) {
      throw new SQLException("Could not execute query: " + sqlString);
    }

    int i = 0;
    try {
      while (results.next()) {
        for (i = 1; i <= returns.length; i++) {
          // getObject passes the driver's Java type through, so callers cast each value
          // themselves.
          Object value = results.getObject(i);
          returns[(i - 1)].add(value);
        }
        cnt++;
      }
    } catch (SQLException e) {
      DataLogger.loglnError("Error with results: " + e.getMessage());
      throw e;
    } finally {
      try {
        if (results != null)
          results.close();
      }
      catch (SQLException e)
      {
        e.printStackTrace();
        throw e;
      }
    }

    if (printSQL) {
      DataLogger.loglnSQL("\treturning: " + cnt);
    }
    return cnt;
  }

  /**
   * Treats tableName as a synonym owned by the current user, upper-cased and formatted by
   * FileHelper, and lists the columns of the table it points to. A name with no synonym gives an
   * empty list.
   */
  private static ArrayList getColumns(String tableName)
  {
    ArrayList columns = new ArrayList();

    String sql = "select cols.column_name from all_tab_columns cols, user_synonyms syns where syns.synonym_name = " + FileHelper.formDatabaseString(tableName.toUpperCase()) + " and cols.owner = syns.table_owner and cols.table_name = syns.table_name";

    ResultSet rs = executeQuery(sql);
    if (rs != null)
      try {
        while (rs.next())
          columns.add(rs.getString(1));
        rs.close();
      }
      catch (SQLException e)
      {
        DataLogger.loglnError("Exception encountered getting table columns:");
        DataLogger.loglnError("Could not execute sql <" + sql + ">: " + e.getMessage());
        e.printStackTrace();
        // Cleared so that callers see an empty list rather than a partial one and treat the table
        // as unknown.
        columns.clear();
      }
    return columns;
  }

  /**
   * For each listed table other than keyTableName, copies the rows whose keyColumnName equals
   * copyNum, writing newNum into that column. Example: table B with columns [NUM, X], column NUM,
   * newNum 9, copyNum 4 gives "insert into B (NUM,X) select 9,X from B where NUM = 4".
   */
  public static boolean copyTables(String[] tableNames, String keyTableName, String keyColumnName, int newNum, int copyNum)
  {
    for (int i = 0; i < tableNames.length; i++) {
      String tableName = tableNames[i];
      if (!tableName.equals(keyTableName)) {
        ArrayList columns = getColumns(tableName);
        String sql = "insert into " + tableName + " (";
        String columnName;
        for (int col = 0; col < columns.size(); col++) {
          columnName = (String)columns.get(col);
          if (col == 0) {
            sql = sql + columnName;
          }
          else {
            sql = sql + "," + columnName;
          }
        }
        sql = sql + ") select ";
        for (int col = 0; col < columns.size(); col++) {
          columnName = (String)columns.get(col);
          // The column name is matched case-sensitively against the catalog's spelling; a
          // non-matching case copies the key column's old value unchanged.
          if (columnName.equals(keyColumnName)) {
            columnName = String.valueOf(newNum);
          }
          if (col == 0) {
            sql = sql + columnName;
          }
          else {
            sql = sql + "," + columnName;
          }
        }
        sql = sql + " from " + tableName + " where " + keyColumnName + " = " + copyNum;

        // Failures are only logged by generalSQLNoReturn, so the loop goes on and the method
        // returns true; nothing is committed here.
        generalSQLNoReturn(sql);
      }
    }
    return true;
  }

  public static Connection getConn()
  {
    return conn;
  }

  public static Connection getConnection()
  {
    return conn;
  }

  public static String getDBMachine()
  {
    String fullName = dbSetup;
    StringTokenizer tokenizer = new StringTokenizer(fullName, ":");
    Vector subStrings = new Vector(tokenizer.countTokens());
    while (tokenizer.hasMoreTokens()) {
      subStrings.addElement(new String(tokenizer.nextToken()));
    }
    if (subStrings.size() > 3) {
      String machine = (String)subStrings.get(3);
      if (machine.charAt(0) == '@') {
        return machine.substring(1);
      }
    }
    return fullName;
  }

  public static String getDBName()
  {
    return dbName;
  }

  public static String getDBSetup()
  {
    return dbSetup;
  }

  public static String getModDatabase()
  {
    StringTokenizer intok = new StringTokenizer(dbSetup, ":");

    int num_tokens = intok.countTokens();
    String[] tokens = new String[num_tokens];
    int i = 0;
    while (intok.hasMoreTokens()) {
      tokens[i] = intok.nextToken();
      i++;
    }

    if (num_tokens == 6) {
      if ((tokens[3] != null) && (tokens[3].length() > 0)) {
        String retVal = tokens[3].substring(1) + ":" + tokens[5];
        return retVal;
      }

      String retVal = tokens[3] + ":" + tokens[5];
      return retVal;
    }
    // For any count other than six that is above two, takes the third-from-last and last tokens;
    // with fewer tokens the setup string is returned unchanged.
    if (num_tokens > 2) {
      String retVal = tokens[(num_tokens - 3)] + ":" + tokens[(num_tokens - 1)];
      return retVal;
    }
    return dbSetup;
  }

  public static String getDBType()
  {
    return SQLObject.getDBtype();
  }

  public static String getDBUser()
  {
    return dbUserID;
  }

  /**
   * Returns -1 when getMaxValueEx throws.
   */
  public static int getMaxValue(String column, String table)
  {
    try
    {
      return getMaxValueEx(column, table);
    } catch (SQLException e) {
    }
    return -1;
  }

  /**
   * Takes the larger of the column's current maximum and the stored max_num in Reference_IDs for
   * this table, stores that value plus one, and returns the value without the one. Example: table
   * maximum 41 and stored 45 return 45 and store 46; with no stored row, 41 is returned and a row
   * holding 42 is inserted.
   */
  public static synchronized int getMaxValueEx(String column, String table)
    throws SQLException
  {
    int maxNum = -1;

    // The SQLFunctionsInterface implementation supplies the select expression for the maximum, so
    // its form depends on the database type chosen at setup.
    String maxName = SQLObject.getMaxFormat(column);
    String query = "select " + maxName + " from " + table;

    results = executeQuery(query);

    try {
      // maxNum stays -1 when the query gives no row or fails, including the case where results is
      // null and next() throws.
      if (results.next()) { maxNum = results.getInt(1);
      }
    }
    catch (Exception e)
    {
      DataLogger.loglnError("error getting num");
      if (results != null)
        DataLogger.loglnError("results.getString(1)=" + results.getString(1));
    }

    if (results != null)
      results.close();
    query = "select max_num from Reference_IDs where data_set='" + table.toUpperCase() + "'";

    results = executeQuery(query);

    boolean hasMax = false;
    try {
      if (results.next()) {
        int tmaxNum = results.getInt(1);
        if (tmaxNum > maxNum) maxNum = tmaxNum;
        hasMax = true;
      }
    }
    catch (Exception e) {
    }
    if (results != null) results.close();
    if (hasMax)
      try {
        String update = "update REFERENCE_IDs set max_num=" + (maxNum + 1) + " where data_set='" + table.toUpperCase() + "'";

        generalSQLNoReturnEx(update);
        // commit covers every pending change on the shared connection, including any uncommitted
        // work the caller made earlier.
        commit();
      } catch (Exception ee) {
        DataLogger.loglnError("Warning: REFERENCE_IDS does not exist");
      }
    else {
      try {
        String update = "insert into REFERENCE_IDs (max_num,data_set) values (" + (maxNum + 1) + ",'" + table.toUpperCase() + "')";

        generalSQLNoReturnEx(update);
        commit();
      } catch (Exception ee) {
        DataLogger.loglnError("Warning: REFERENCE_IDS does not exist");
      }
    }
    return maxNum;
  }

  /**
   * Builds the per-column lists that generalTypedSQLCall fills, one list per column read.
   */
  public static ArrayList[] getNewArrayListArray(int numArrays)
  {
    ArrayList[] tempArrayListArray = new ArrayList[numArrays];
    for (int i = 0; i < numArrays; i++) {
      tempArrayListArray[i] = new ArrayList();
    }
    return tempArrayListArray;
  }

  public static ArrayList[] getNewArrayListArray(int numArrays, int initialSize)
  {
    ArrayList[] arrays = new ArrayList[numArrays];
    for (int i = 0; i < numArrays; i++) {
      arrays[i] = new ArrayList(initialSize);
    }
    return arrays;
  }

  public static boolean getPrintSQL() {
    return printSQL;
  }
  /**
   * Returns whatever ResultSet the most recent executeQuery stored; it may be null or already
   * closed.
   */
  public static ResultSet getResults() { return results; }

  public static SQLFunctionsInterface getSQLObject() {
    return SQLObject;
  }
  public static Statement getStatement() { return statement; }
  public static String getUserName() {
    return dbUserID;
  }
  public static String getUserPassword() {
    return dbPasswd;
  }

  public static boolean isOpened() { return SQLOpened; }

  public static synchronized void rollback()
    throws SQLException
  {
    if (!SQLOpened) {
      return;
    }

    conn.rollback();
  }

  public static void setPrintSQL(boolean val) {
    printSQL = val;
  }

  /**
   * Only the exact strings ORACLE and SYBASE are accepted; any other value ends the process, even
   * when called from SQLsetupWithoutExiting.
   */
  protected static void setSQLObject(String dbtype) {
    if (dbtype.equals("ORACLE")) {
      SQLObject = new SQLFunctionsOracle();
    }
    else if (dbtype.equals("SYBASE")) {
      SQLObject = new SQLFunctionsSybase();
    }
    else {
      DataLogger.loglnError("Don't know Database type <" + dbtype + ">, exiting");
      System.exit(0);
    }
  }

  /**
   * A Statement that fails to close is only logged, but a connection that fails to close ends the
   * process with status 1, so SQLOpened is reset only after a successful close.
   */
  public static synchronized void SQLclose()
  {
    if (SQLOpened) {
      try {
        statement.close();
      } catch (SQLException e) {
        DataLogger.loglnError("**********************************************");
        DataLogger.loglnError("SQL: Could not close statement: " + e.getMessage());

        DataLogger.loglnError("**********************************************");

        // If the statement cannot be closed, the connection is still closed below.
      }
      try
      {
        conn.close();
      } catch (SQLException e) {
        DataLogger.loglnError("**********************************************");
        DataLogger.loglnError("Could not close connection");
        DataLogger.loglnError("**********************************************");
        System.exit(1);
      }
      SQLOpened = false;
    }
  }

  /**
   * Reconnects with the stored settings: the exact value WEB uses the JNDI DataSource, and any
   * other value uses DriverManager.
   */
  public static synchronized boolean SQLresetup()
  {
    if (dbConnection.equals("WEB")) {
      return SQLresetupForWeb();
    }
    return SQLresetupForOracle();
  }

  public static synchronized boolean SQLresetupForWeb()
  {
    // The flag is set before connecting and set back to false on each failure branch that returns.
    SQLOpened = true;
    try
    {
      DataSource ds = null;
      Context ctx = null;
      Hashtable ht = new Hashtable();
      // Fixed JNDI environment with the initial context factory and provider address; the named
      // DataSource below is looked up from it.
      ht.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
      ht.put("java.naming.provider.url", "t3://appserver.example:7001");
      try {
        ctx = new InitialContext(ht);
        ds = (DataSource)ctx.lookup("ELIST_JDBCDataSource_1");
        conn = ds.getConnection();
      } catch (NamingException e) {
        e.printStackTrace();
        SQLOpened = false;
        return SQLOpened;
      }
    } catch (SQLException e) {
      e.printStackTrace();

      DataLogger.loglnError("**********************************************");
      DataLogger.loglnError("SQL: Data Error: Could not connect to database");
      DataLogger.loglnError("**********************************************");

      SQLOpened = false;
      return SQLOpened; } catch (Exception e) {
      e.printStackTrace();
    }try
    {
      // The shared Statement gets the configured fetch size here as on the DriverManager path;
      // auto-commit is not changed on this path.
      statement = conn.createStatement(1003, 1007);

      statement.setFetchSize(fetchSize);
    }
    catch (SQLException e) {
      DataLogger.loglnError("**********************************************");
      DataLogger.loglnError("SQL: Could not create statement: " + e.getMessage());
      DataLogger.loglnError("**********************************************");
      DataLogger.loglnError("");
      SQLOpened = false;
      return SQLOpened;
    }
    return SQLOpened;
  }

  public static synchronized boolean SQLresetupForOracle()
  {
    SQLOpened = true;
    try
    {
      // Loading the driver class by name registers it with DriverManager before the connection is
      // requested.
      Class.forName(dbDriver);
    } catch (ClassNotFoundException e) {
      DataLogger.loglnError("**********************************************");
      DataLogger.loglnError("SQL: Could not open database: " + e.getMessage());
      DataLogger.loglnError("\t Driver was: <" + dbDriver + ">");
      DataLogger.loglnError("**********************************************");
      SQLOpened = false;
      return SQLOpened;
    }
    try {
      conn = DriverManager.getConnection(dbSetup, dbUserID, dbPasswd);
      // With auto-commit off, every change through the shared connection needs commit() or
      // rollback().
      conn.setAutoCommit(false);
    } catch (SQLException e) {
      DataLogger.loglnError("**********************************************");
      DataLogger.loglnError("SQL: Data Error: Could not connect to database");
      DataLogger.logError("SQL: " + e.getMessage());
      DataLogger.loglnError("**********************************************");
      // When the error message contains that code, the user is also shown a dialog saying the
      // database password has expired.
      if (e.getMessage().contains("ORA-28001")) {
        ExtendedOptionPane.showMessageDialog(null, "SQL Error: Your database password is expired, please contact your DB administrator.");
      }

      SQLOpened = false;
      return SQLOpened;
    }
    try
    {
      statement = conn.createStatement();

      statement.setFetchSize(fetchSize);
      // The fetch direction is set only on this path, not on the JNDI path.
      statement.setFetchDirection(1000);
    }
    catch (SQLException e) {
      DataLogger.loglnError("**********************************************");
      DataLogger.loglnError("SQL: Could not create statement: " + e.getMessage());
      DataLogger.loglnError("**********************************************");
      DataLogger.loglnError("");
      SQLOpened = false;
      return SQLOpened;
    }
    return SQLOpened;
  }

  /**
   * Uses the DriverManager path whatever DB_CONNECTION says, because it passes oracle as the
   * connection kind.
   */
  public static void SQLsetup(String driver, String setup, String uid, String pwd, String db, String dbtype)
  {
    SQLsetup(driver, setup, uid, pwd, db, dbtype, "oracle");
  }

  /**
   * The result of SQLresetup is dropped, so callers learn about a failed connection only through
   * isOpened.
   */
  public static void SQLsetup(String driver, String setup, String uid, String pwd, String db, String dbtype, String dbconnection)
  {
    dbDriver = driver;
    dbSetup = setup;
    dbUserID = uid;
    dbPasswd = pwd;
    dbName = db;
    dbConnection = dbconnection;

    setSQLObject(dbtype);
    SQLresetup();
  }

  /**
   * Same as SQLsetup but returns whether the connection opened; an unknown dbtype still ends the
   * process inside setSQLObject.
   */
  public static boolean SQLsetupWithoutExiting(String driver, String setup, String uid, String pwd, String db, String dbtype, String dbconnection)
  {
    dbDriver = driver;
    dbSetup = setup;
    dbUserID = uid;
    dbPasswd = pwd;
    dbName = db;
    dbConnection = dbconnection;

    setSQLObject(dbtype);
    return SQLresetup();
  }

  public static String getdbConnection()
  {
    return dbConnection;
  }

  /**
   * Takes the last path component of the ORACLE_HOME system property, strips leading non-digits
   * and returns the first remaining character. Example: ".../product/9.2.0" gives "9". A path with
   * no digits returns its last character, and a missing property throws NullPointerException.
   */
  public static String getOracleVersion()
  {
    String ver = System.getProperty("ORACLE_HOME");

    int offset = ver.length() - 1;
    while ((offset > 0) && (ver.charAt(offset) != File.separatorChar)) {
      offset--;
    }
    ver = ver.substring(offset);
    while ((ver.length() > 1) && (!Character.isDigit(ver.charAt(0)))) {
      ver = ver.substring(1);
    }
    ver = ver.substring(0, 1);
    return ver;
  }

  /**
   * Null is rejected, an exact match is accepted, and current 8 against test 9 is rejected; any
   * other mismatch is logged and accepted. Example: current 9 with test 8 returns true.
   */
  public static boolean validOracleVersion(String testVersion)
  {
    if (testVersion == null)
    {
      DataLogger.loglnError("Unknown oracle version");
      return false;
    }

    String currentVersion = getOracleVersion();
    if (currentVersion.equals(testVersion)) {
      return true;
    }

    if ((currentVersion.equals("8")) && (testVersion.equals("9")))
    {
      return false;
    }
    DataLogger.loglnError("Help - don't know how to compare this oracle version (" + currentVersion + ") with data " + "oracle version (" + testVersion + ")");
    return true;
  }
}
