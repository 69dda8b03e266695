/*
 * Exercises ChangeLog against the test database in three ways: writing recorded additions,
 * updates, key changes and deletions; undoing them in memory; and undoing through a row chosen in
 * UndoLogWindow. Each test begins with TestDatabase.open, and rows reads the widget table back as
 * id|name|qty strings in id order.
 */
package anl.data.changeLog;

import static org.junit.Assert.*;

import anl.data.TestDatabase;
import anl.data.TestDatabase.Widget;
import anl.data.database.SQLClass;
import anl.gui.window.UndoLogWindow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ChangeLogTest {

  private static List<String> rows() {
    ArrayList[] r = SQLClass.getNewArrayListArray(3);
    SQLClass.generalTypedSQLCall("select id, name, qty from widget order by id", r);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < r[0].size(); i++) out.add(r[0].get(i) + "|" + r[1].get(i) + "|" + r[2].get(i));
    return out;
  }

  @Test
  public void actOnDatabaseCommitsTheRecordsOrRollsAllBack() throws Exception {
    TestDatabase.open(false);
    ChangeLog log = new ChangeLog();
    Widget a = new Widget(null, "a", 1, null);
    log.recordAddition(a);
    GroupRecord g = log.recordGroup("two more");
    Widget c = new Widget(null, "c", 2, null);
    Widget d = new Widget(null, "d", 3, null);
    g.recordAddition(c);
    g.recordAddition(d);
    // Recording an addition already puts the object in Widget.all, and this holds inside a group
    // as well.
    assertEquals(List.of(a, c, d), Widget.all);
    assertTrue(log.actOnDatabase());
    // The widgets were made with null ids; the rows hold 1, 2 and 3 in the order the widgets were
    // recorded.
    assertEquals(List.of("1|a|1", "2|c|2", "3|d|3"), rows());

    log = new ChangeLog();
    log.recordUpdate(a);
    a.qty = 5;
    c.id = 10;
    // The key change is given the old key, 2, to find c's row, which then holds 10.
    log.recordUpdateKey(c, 2);
    assertTrue(log.actOnDatabase());
    assertEquals(List.of("1|a|5", "3|d|3", "10|c|2"), rows());

    // a save that fails rolls back the deletion made before it
    log = new ChangeLog();
    log.recordDeletion(d);
    log.recordUpdate(a);
    // This name is longer than the 40-character column, so the update fails, and the deletion of d
    // made earlier in the same call is rolled back with it.
    a.name = "a name far too long for the forty characters of its column";
    try {
      log.actOnDatabase();
      fail();
    } catch (SQLException expected) {
    }
    assertEquals(List.of("1|a|5", "3|d|3", "10|c|2"), rows());
  }

  @Test
  public void undoInMemoryWorksNewestFirst() throws Exception {
    TestDatabase.open(false);
    Widget a = new Widget(1, "a", 5, null);
    Widget d = new Widget(2, "d", 1, null);
    Widget.all.add(a);
    Widget.all.add(d);
    ChangeLog log = new ChangeLog();
    log.recordUpdate(a);
    a.qty = 6;
    log.recordUpdate(a); // same object again: one record keeps the oldest state
    log.recordGroup("later").recordUpdate(a);
    a.qty = 7;
    Widget x = new Widget(null, "x", 0, null);
    log.recordAddition(x);
    log.recordDeletion(d);
    assertEquals(List.of(a, x), Widget.all);

    assertTrue(log.undoInMemory());
    assertEquals(Integer.valueOf(5), a.qty);
    assertEquals(List.of(a, d), Widget.all);
    // Four records remain after the in-memory undo: the merged update of a, the group, the
    // addition of x and the deletion of d.
    assertEquals(4, log.getRecentChangeRecords().size());
  }

  static class UndoWindow extends UndoLogWindow {
    UndoWindow(ChangeLog log) {
      super(null, "Change Log", log);
    }

    /**
     * Selects a row of the protected changeList and runs the window's action on it.
     */
    void undoThrough(int row) {
      changeList.setSelectedIndex(row);
      doAction();
    }
  }

  @Test
  public void undoLogWindowUndoesThroughTheSelectedChange() throws Exception {
    TestDatabase.open(false);
    Widget a = new Widget(1, "a", 1, null);
    ChangeLog log = new ChangeLog();
    log.recordUpdate(a);
    a.qty = 2;
    log.recordGroup("second").recordUpdate(a);
    a.qty = 3;
    log.recordGroup("third").recordUpdate(a);
    a.qty = 4;
    UndoWindow w = new UndoWindow(log);
    try {
      // the list shows the newest change first; undoing through row 1 undoes the two newest
      w.undoThrough(1);
      // Undoing "third" restores 3 and then undoing "second" restores 2, which leaves the first
      // record as the log's only entry.
      assertEquals(Integer.valueOf(2), a.qty);
      assertEquals(1, log.size());
      assertEquals(0, log.getRecentChangeRecords().size());
    } finally {
      w.dispose();
    }
  }
}
