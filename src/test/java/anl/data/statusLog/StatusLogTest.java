/*
 * Tests for StatusLog run CheckedObject parts through checkObject, which keeps a single record per
 * invalid object and drops it once the object checks valid. A second test goes through a ChangeLog
 * whose undo rechecks or drops the records of the objects it restores. Part supplies its own
 * checker, so each test controls validity just by editing the part's fields.
 */
package anl.data.statusLog;

import static org.junit.Assert.*;

import anl.data.changeLog.ChangeLog;
import anl.data.changeLog.EditableObjectAdapter;

import org.junit.Test;

public class StatusLogTest {

  /** A checked, undoable part: invalid with no name or a negative quantity. */
  static class Part extends EditableObjectAdapter implements CheckedObject {
    String name;
    int qty;

    Part(String name, int qty) {
      super(null);
      this.name = name;
      this.qty = qty;
    }

    public Object copy() { return new Part(name, qty); }
    public Object copyTo(Object o) { ((Part) o).name = name; ((Part) o).qty = qty; return o; }

    public StatusChecker getChecker() {
      // The checker rebuilds its id and message lists on each call, and the object counts as valid
      // only when no id was added.
      return new DefaultStatusChecker() {
        public boolean check(Object object) {
          // Without clearing first, faults from an earlier check would stay in the lists and keep
          // a fixed part invalid.
          clearArrays();
          if (name.isEmpty()) { ids.add("part"); messages.add(": no name"); }
          if (qty < 0) { ids.add(name); messages.add(": negative quantity"); }
          return ids.isEmpty();
        }
      };
    }
  }

  @Test
  public void checkObjectKeepsOneCurrentRecordPerInvalidObject() {
    StatusLog log = new StatusLog();
    Part p = new Part("", -1);
    assertFalse(log.checkObject(p));
    p.name = "P1";
    // Checking the same object a second time replaces its record instead of adding one, so the
    // size stays 1 and only the new text remains.
    assertFalse(log.checkObject(p));
    assertEquals(1, log.size());
    assertEquals("P1: negative quantity", log.get(0).toString());
    p.name = "";
    log.checkObject(p);
    // With both faults present, the record puts each id and message pair on a line of its own.
    assertEquals("part: no name\n: negative quantity", log.get(0).toString());
    p.name = "P1";
    p.qty = 2;
    assertTrue(log.checkObject(p));
    assertTrue(log.isEmpty());
    // An object that is not a CheckedObject passes and adds nothing to the log.
    assertTrue(log.checkObject("not checked"));
    assertTrue(log.isEmpty());
  }

  @Test
  public void undoingChangesRechecksOrDropsTheRecords() {
    StatusLog status = new StatusLog();
    ChangeLog log = new ChangeLog();
    log.setStatusLog(status);
    Part p = new Part("P1", 3);
    log.recordUpdate(p);
    p.qty = -3;
    status.checkObject(p);
    Part added = new Part("", 1);
    log.recordAddition(added);
    status.checkObject(added);
    assertEquals(2, status.size());
    // Undo puts qty back to 3 and takes back the addition, and neither record survives in the
    // status log.
    log.undoInMemory();
    assertEquals(3, p.qty);
    assertTrue(status.isEmpty());
  }
}
