package anl.data.persistence;

import anl.data.database.SQLClass;
import anl.util.DataLogger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/** 
 * The PersistentBroker Class calls the SQLClass. Since the
 * PersistentBroker class is not specialized for the different databases,
 * a subclass of the persistentBroker can be used for a specialized database
 * application.
 */

public class PersistenceBroker {
  public static PersistenceBroker broker;
  // Contains all of the ClassMaps.
  protected HashMap maps = new HashMap();
public PersistenceBroker(){
    broker = this;
  }
/** 
 * Sets the rollback segment from LARGE_RBS for access to large tables. 
 */
public void setTransaction() throws PersistenceException {
  String big_rbs = System.getProperty("LARGE_RBS");
  if (big_rbs !=null && !big_rbs.equals("AUTO")) {
    this.commit();
    SQLClass.generalSQLNoReturn("set transaction use rollback segment "+System.getProperty("LARGE_RBS"));
  }
  else {
    DataLogger.loglnSQL("... not setting transaction, LARGE_RBS=" + big_rbs) ;
  }
}
/** 
 * Commit transactions on the database. 
 */
  public void commit() throws PersistenceException {
    this.commit(null);
  }
  /** 
   *  Commit transactions on the Database, with specific writer.
   *  @param sqlout the buffered writer to write the SQL statements to. 
   */
  public void commit(BufferedWriter sqlout) throws PersistenceException {
  try {
    if (sqlout != null) {
      try {
        sqlout.write("Oracle: commit");
        sqlout.newLine();
      } catch (IOException e1) {
	DataLogger.loglnError("ERROR: logging commit "+e1.getMessage());
      }
    }      
    SQLClass.commit();
  } catch (SQLException ex) {
      throw new PersistenceException(ex);
  }
}
public String connectToDB() throws PersistenceException {
  // Get System Properties.
  Properties p = System.getProperties();
  String driverProp = p.getProperty("DB_DRIVER");
  DataLogger.logln("DB_DRIVER=<"+driverProp+">");
  String setupProp = p.getProperty("DB_SETUP");
  DataLogger.logln("DB_SETUP=<"+setupProp+">");
  String userIdProp = p.getProperty("DB_USERID");
  DataLogger.logln("DB_USERID=<"+userIdProp+">");
  String passwordProp = p.getProperty("DB_PASSWORD");
  DataLogger.logln("DB_PASSWORD=<"+(passwordProp == null ? null : "****")+">");
  String dbNameProp = p.getProperty("DB_NAME");
  DataLogger.logln("DB_NAME=<"+dbNameProp+">");
  String dbtype = p.getProperty("DB_TYPE");
  DataLogger.logln("DB_TYPE=<"+dbtype+">");
  if (driverProp == null || setupProp == null || dbNameProp == null || dbtype == null)  {
      DataLogger.loglnError("Need to set Database Properties: DB_DRIVER, DB_SETUP, DB_NAME, DB_TYPE");
      throw new PersistenceException(new IllegalStateException("Need to set Database Properties: DB_DRIVER, DB_SETUP, DB_NAME, DB_TYPE"));
  } 
  // See if there is a user property.
  String userName = p.getProperty("user.name");

  SQLClass.SQLsetup(driverProp, setupProp, userIdProp, passwordProp, dbNameProp, dbtype, p.getProperty("DB_CONNECTION", "oracle"));
  // Re-populates the class maps.
  broker.retrieveClassMaps();
  return userName;
}

public boolean connectToDB(String driver, String setup, String userid, String password, String dbname, String dbtype) throws PersistenceException {
  return connectToDB(driver, setup, userid, password, dbname,dbtype, "oracle");
}

public boolean connectToDB(String driver, String setup, String userid, String password, String dbname, String dbtype, String dbconnection)  throws PersistenceException {
 SQLClass.SQLsetup(driver, setup, userid, password, dbname,dbtype,  dbconnection);
  if (SQLClass.isOpened()) {
    broker.retrieveClassMaps();
  }
  return SQLClass.isOpened();
}

/** 
 * Delete a PersistentObject from the database. 
 */
public boolean deleteObject(PersistentObject p) throws PersistenceException {
  try {
    ClassMap cm = (ClassMap) maps.get(p.getClassKey());
    String sqlstring = cm.getDeleteSQLFor(p);
    if (!sqlstring.equals("")) {
	SQLClass.generalSQLNoReturnEx(sqlstring);
    }
  } catch (Exception e) {
    throw new PersistenceException(e);
  }
  return true;
}
/** 
 * Disconnect from the database.
 */
public void disconnectFromDB() {
  SQLClass.SQLclose();
  DataLogger.loglnSQL("Disconnecting from DB.");
}
/** 
 * Get the Class map for a PersistenceObject.
 */
public ClassMap getClassMap (PersistentObject o) {
  return (ClassMap) maps.get(o.getClassKey());
}
/** 
 * get the ClassMap based on a key string. 
 */
public ClassMap getClassMapFromKey(String key) {
  return (ClassMap) maps.get(key);
}
/** 
 * Retrieve the name of the database. 
 */
public String getDatabaseName(){
  return SQLClass.getDBName();
}
/** 
 *  Retrieve the database username.
 */
public String getDBUserName(){
  return SQLClass.getUserName();
}
/**
 * Retrieve the user password for the database.
 */
public String getDBUserPassword(){
  return SQLClass.getUserPassword();
}
/** Get the Unique ID for a class of PersistentObjects.*/
public int getUniqueID(PersistentObject p) throws PersistenceException {
  try {
    // Get the Class Map and then get the table and first primary field
    // name for creating the max string.
    ClassMap cm = (ClassMap) maps.get(p.getClassKey());
    String table = cm.getDBTableName();
    String[] fields = cm.getDBPrimaryFields();
    return SQLClass.getMaxValue(fields[0], table);
  } catch (Exception e) {
    throw new PersistenceException(e);
  }
}
private synchronized int populateClassMapObjects(PersistentObject p, String sqlString, ClassMap cm) throws PersistenceException {
    ResultSet rs = null;
    int cnt = 0;
    rs = SQLClass.executeQuery(sqlString);
    try {
        cnt = cm.createInstances(p, rs);
    } catch (Exception e) {
        e.printStackTrace();
        throw new PersistenceException(e);
    } finally {
        try {
            if (rs!=null) rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new PersistenceException(e);
        }
    }
    return cnt;
}
public void processSQL(String sqlstring) {
    SQLClass.generalSQLNoReturn(sqlstring);
}
public void processSQL(String sqlstring, BufferedWriter bw) {
    SQLClass.generalSQLNoReturn(sqlstring, bw );
}
/** 
 *  Main retrieve routine used by retrieveObject and retrieveObjects.
 */
public int retrieve(PersistentObject p, String sqlstring, ClassMap cm) throws PersistenceException {
  int numrecs = 0;
  if (!sqlstring.equals("")) {
      try {
          if (cm.isOldMethod())
              numrecs = retrieveOld(p,sqlstring,cm);
          else
              numrecs = populateClassMapObjects(p, sqlstring, cm);
      } catch (Exception e) {
          throw new PersistenceException(e);
      }
  }
  return numrecs;
}
/** Re-populates the hash maps with ClassMaps: maps each one and gives each editable class a fresh ObjectID. */
protected void retrieveClassMaps() throws  PersistenceException {
  for (Iterator i = maps.entrySet().iterator(); i.hasNext(); ) {
    Map.Entry e = (Map.Entry) i.next();
    try {
      ((ClassMap) e.getValue()).createClassMapping();
      Class cls = Class.forName((String) e.getKey());
      if (PersistentEditableObject.class.isAssignableFrom(cls)) {
        PersistentEditableObject.oids.setValue(cls, new ObjectID());
      }
    } catch (ClassNotFoundException ce) {
      // a key that names no class has no unique ids
    } catch (Exception ex) {
      throw new PersistenceException(ex);
    }
  }
}
/** 
 * Retrieve a single object. 
 */
public int retrieveObject(PersistentObject p) throws PersistenceException {
  try { 
    ClassMap cm = (ClassMap) maps.get(p.getClassKey());
    String sqlstring = cm.getSelectSQLFor(p);
    return retrieve(p, sqlstring, cm);
  } catch (InvocationTargetException e) {
      throw new PersistenceException((Exception) e.getTargetException());
  } catch (Exception e) {
    throw new PersistenceException(e);
  }
}
/** 
 * Retrieve all the objects in a table. 
 */
public int retrieveObjects(String c) throws  PersistenceException {
    try {
        ClassMap cm = (ClassMap) maps.get(c);
        if (cm == null) {
            DataLogger.loglnSQL("RETURNED NULL CLASSMAP FOR " + c);
            return -1;
        }
        String sqlstring = cm.getSelectSQLForAll();
        return retrieve(null, sqlstring, cm);
    } catch (Exception e) {
        throw new PersistenceException(e);
    }
}
/** 
 * Retrieve all objects of a type, but use additional WHERE clause to qualify.
 */
public int retrieveObjects(String c, String andClause) throws PersistenceException {
    try {
        ClassMap cm = (ClassMap) maps.get(c);
        StringBuffer sqlString = cm.selectSQLwithWhere();
        sqlString.append(" ");
        // Take off a leading space
        if (andClause.toLowerCase().startsWith(" "))
            andClause = andClause.substring(1);
        // If there is an existing where clause just append with an AND
        if (sqlString.indexOf("where") >= 0) {
            if (!andClause.toLowerCase().startsWith("and"))
                sqlString.append("and ");
        } else {
            if (!andClause.toLowerCase().startsWith("and"))
                sqlString.append("where ");
            else {
                sqlString.append("where ");
               // take out the 'and'
               andClause = andClause.substring(3);
            }
        }
        sqlString.append(andClause);
        cm.appendOrderByClause(sqlString);
        return retrieve(null, sqlString.toString(), cm);
    } catch (Exception e) {
        throw new PersistenceException(e);
    }
}
/** 
 * Use the old SQLClass methods to retrieve the objects.
 * *sqlstring* constructed SQL string
 * *cm* The ClassMap for building the objects
 */
protected int retrieveOld(PersistentObject p, String sqlstring, ClassMap cm) throws PersistenceException {
  int numrecs = 0;
  if (!sqlstring.equals("")) {
    ArrayList[] fieldReturns = SQLClass.getNewArrayListArray(cm.getNumColumns());
    try {
      SQLClass.generalTypedSQLCallEx(sqlstring, fieldReturns);
      numrecs = cm.createInstances(p, fieldReturns);
    } catch (Exception e) {
      throw new PersistenceException(e);
    }
  }
  return numrecs;
}
  public void rollback() throws PersistenceException {
  try {
    SQLClass.rollback();
  } catch (SQLException ex) {
    throw new PersistenceException(ex);
  }
}
/** 
 * Save a PersistentObject to the database. 
 */
public boolean saveObject(PersistentObject p) throws PersistenceException {
  ClassMap cm = (ClassMap) maps.get(p.getClassKey());
  String sqlstring = "";
  try {
    if (p.isPersistent()) {
      sqlstring = cm.getUpdateSQLFor(p);
    } else {
      // Is there a prepared statement for the database to use?
      // If so then use it.
        if (cm.usePreparedStatements()) {
            PreparedStatement iStmt = cm.getInsertStatement(p);
            cm.setInsertStatementFields(iStmt, p);
            if (SQLClass.getPrintSQL()) {
                DataLogger.loglnSQL("PreparedStatment:" + cm.getInsertStatementSQL());
            }
            iStmt.executeUpdate();
            p.setPersistent(true);
        } else {
            // Get the insert string for NON-Prepared Statements
            sqlstring = cm.getInsertSQLFor(p);
        }
    }
  } catch (Exception e) {
      DataLogger.loglnError("Exception in PersistentBroker.saveObject: Could not execute PreparedStatement: " + cm.getInsertStatementSQL() + ": " + e.getMessage());
      throw new PersistenceException(e);
  }
  // Execute General SQL.
  try {
    if (!sqlstring.equals("")) {
        SQLClass.generalSQLNoReturnEx(sqlstring);
        p.setPersistent(true);
    }
  } catch (Exception f) {
    throw new PersistenceException(f);
  }
  return true;
}

/** 
 * Update the primary key. This is used to change the key for a record. 
 */
public boolean updateObjectKey(PersistentObject p, Object val) throws PersistenceException {
  ClassMap cm = (ClassMap) maps.get(p.getClassKey());
  try {
    String sqlstring = cm.getUpdateKeySQLFor(p, val);
    if (!sqlstring.equals("")) {
        SQLClass.generalSQLNoReturnEx(sqlstring);
    }
  } catch (Exception e) {
    throw new PersistenceException(e);
  }
  return true;
}
/** 
 * Return an array with all of the data for a given object. 
 */
public String[] getObjectData(PersistentObject p) throws PersistenceException {
  ClassMap cm = (ClassMap) maps.get(p.getClassKey());
  return cm.getObjectData(p);
}
/** 
 * Get column names. 
 */
public String[] getColumnNames(PersistentObject p) throws PersistenceException {
  ClassMap cm = (ClassMap) maps.get(p.getClassKey());
  return cm.fieldNames;
}
/**
 * Return a string containing the tablename for a specific ClassMap string.
 */
public String getTableName(String key) {
  ClassMap cm = (ClassMap) maps.get(key);
  if (cm != null) {
     return cm.dbTableName;
  } else return null;
}

public int getFileFormatVersion(PersistentObject p) {
  ClassMap cm = (ClassMap) maps.get(p.getClassKey());
  if (cm != null) {
      return cm.getFileFormatVersion();
  } else return 1;
}
/** 
 * Get column names for the specified object, including the primary keys.
 */
public String[] getAllColumnNames(PersistentObject p) throws PersistenceException {
  ClassMap cm = (ClassMap) maps.get(p.getClassKey());
  String[] fn = cm.fieldNames;
  String[] kn = cm.primaryFields;
  String[] ret;
  int k = 0;
  int start = 0;
  if(kn.length > 0 && kn[0].equalsIgnoreCase("SCENARIO_NUM")) {
    start = 1;
    ret = new String[fn.length + kn.length - 1];
  } else {
    ret = new String[fn.length + kn.length];
  }
  for(int i = start; i < kn.length; i++) {
    ret[k] = kn[i];
    k++;
  }
  for(int j = 0; j < fn.length; j++) {
    ret[k] = fn[j];
    k++;
  }
  return ret;
}
public ArrayList getScenarioObjects() {
    ArrayList al = new ArrayList();
    al.add("anl.elist.vehicle.VehicleTypeTruck");
    al.add("anl.elist.vehicle.VehicleTypeTrailer");
    al.add("anl.elist.vehicle.VehicleTypeTractor");
    al.add("anl.elist.vehicle.VehicleTypeRailcar");
    al.add("anl.elist.vehicle.VehicleTypeShip");
    return al;
}
}
