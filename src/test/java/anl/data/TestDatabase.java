/*
 * Each test calls open first. It closes any connection an earlier test left open, connects a
 * broker holding WidgetMap, rebuilds the tables and empties Widget.all, so every test starts from
 * the same schema and an empty object list. WidgetMap tells the persistence layer how Widget's
 * getters and fields map onto the columns of the widget table.
 */
package anl.data;

import static org.junit.Assert.assertTrue;

import anl.data.database.SQLClass;
import anl.data.persistence.ClassMap;
import anl.data.persistence.PersistenceBroker;
import anl.data.persistence.PersistentEditableObject;
import anl.data.persistence.PersistentObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

/**
 * Test set-up for the anl.data tests: opens the PostgreSQL stand-in for the Oracle server through the
 * settings PersistenceBroker.connectToDB reads (defaults point at localhost, database and user made by
 * .ci/run), creates the dictionary views of stubs/sql and the schema resource, and offers a small
 * persistent class with its ClassMap, registered as a calling program would.
 */
public class TestDatabase {

  public static void defaults() {
    // A property is set only when it is still unset, so a value given on the command line
    // overrides these defaults.
    String[][] d = {{"DB_DRIVER", "org.postgresql.Driver"}, {"DB_SETUP", "jdbc:postgresql://localhost/anltest?autosave=always"},
        {"DB_USERID", "anl"}, {"DB_PASSWORD", "anl"}, {"DB_NAME", "anltest"}, {"DB_TYPE", "ORACLE"}};
    for (String[] kv : d) {
      if (System.getProperty(kv[0]) == null) System.setProperty(kv[0], kv[1]);
    }
  }

  /** Connects through a broker holding WidgetMap and makes a fresh schema; fails when the server is not reachable. */
  public static Broker open(boolean prepared) throws Exception {
    defaults();
    // A connection left open by an earlier test is rolled back, with any error ignored, and then
    // closed, so that connectToDB opens a new one for this broker.
    if (SQLClass.isOpened()) {
      try { SQLClass.rollback(); } catch (Exception e) { }
      SQLClass.SQLclose();
    }
    Broker b = new Broker(new WidgetMap(prepared));
    b.connectToDB();
    assertTrue("PostgreSQL not reachable at " + System.getProperty("DB_SETUP"), SQLClass.isOpened());
    Statement st = SQLClass.getConn().createStatement();
    // The cascade also removes anything that depends on these tables. The dictionary script runs
    // before schema.sql, which is read as a resource next to SQLClass.
    st.execute("drop table if exists REFERENCE_IDs, ELIST_DB_STATUS, widget cascade");
    st.execute(new String(Files.readAllBytes(Paths.get("stubs/sql/oracle_dictionary.sql")), StandardCharsets.UTF_8));
    try (InputStream in = SQLClass.class.getResourceAsStream("schema.sql")) {
      st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    st.execute("create table widget (id integer primary key, name varchar(40), qty integer, made date)");
    st.close();
    SQLClass.commit();
    // Objects left over from an earlier test would otherwise still be in the shared list.
    Widget.all.clear();
    return b;
  }

  public static class Broker extends PersistenceBroker {
    public Broker(ClassMap... cms) {
      // Each map is registered under its own name in the inherited maps table.
      for (ClassMap cm : cms) maps.put(cm.getName(), cm);
    }
  }

  /** A persistent, undoable object with unique ids, as a program's data class would be. */
  public static class Widget extends PersistentEditableObject {
    /**
     * The list that addToList and removeFromList keep. ChangeLog's additions, deletions and undos
     * show up here.
     */
    public static ArrayList<Widget> all = new ArrayList<>();
    public Integer id;
    public String name;
    public Integer qty;
    public Date made;

    public Widget() {
    }

    public Widget(Integer id, String name, Integer qty, Date made) {
      this.id = id; this.name = name; this.qty = qty; this.made = made;
    }

    public Number getId() { return id; }
    public String getName() { return name; }
    public Number getQty() { return qty; }
    public Date getMade() { return made; }
    public boolean addToList() { return all.add(this); }
    public boolean removeFromList() { return all.remove(this); }
    public boolean supportsOID() { return true; }
    /**
     * Takes a new id from getUniqueID, stores it in id and also returns it.
     */
    public int setUniqueID() { id = getUniqueID(); return id; }
    public Object copy() { return copyTo(new Widget()); }
    public Object copyTo(Object o) {
      Widget w = (Widget) super.copyTo(o);
      w.id = id; w.name = name; w.qty = qty; w.made = made;
      return w;
    }
    public String toString() { return "Widget " + id + " " + name; }
  }

  public static class WidgetMap extends ClassMap {
    public WidgetMap(boolean prepared) {
      super(Widget.class.getName());
      usePreparedStatements = prepared;
    }

    public void createClassMapping() throws Exception {
      dbTableName = "widget";
      // The key and field names line up by index with keyMethods and fieldMethods: ID with getId,
      // NAME with getName, QTY with getQty and MADE with getMade.
      primaryFields = new String[] {"ID"};
      fieldNames = new String[] {"NAME", "QTY", "MADE"};
      keyMethods = new java.lang.reflect.Method[] {getGetMethod(Widget.class, "getId", null)};
      fieldMethods = new java.lang.reflect.Method[] {getGetMethod(Widget.class, "getName", null),
          getGetMethod(Widget.class, "getQty", null), getGetMethod(Widget.class, "getMade", null)};
    }

    /**
     * r holds one list per column in key-then-field order: r[0] id, r[1] name, r[2] qty and r[3]
     * made. When p is given, every row is mapped onto that same object and nothing is added to
     * all. When p is null, each row becomes a new Widget that is added to all. The return value is
     * the row count.
     */
    public int createInstances(PersistentObject p, ArrayList[] r) {
      for (int i = 0; i < r[0].size(); i++) {
        Widget w = p != null ? (Widget) p : new Widget();
        mapValues(w, r, i);
        w.setPersistent(true);
        if (p == null) Widget.all.add(w);
      }
      return r[0].size();
    }

    protected void mapValues(PersistentObject p, ArrayList[] r, int i) {
      Widget w = (Widget) p;
      w.id = ((Number) r[0].get(i)).intValue();
      w.name = (String) r[1].get(i);
      // A null qty stays null. The numbers are read through Number, so any numeric type the driver
      // returns converts to int.
      w.qty = r[2].get(i) == null ? null : ((Number) r[2].get(i)).intValue();
      w.made = (Date) r[3].get(i);
    }
  }
}
