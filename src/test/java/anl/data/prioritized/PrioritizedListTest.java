/*
 * Tests PrioritizedList and PrioritizedObjectTable with Task, an entry whose priority setter
 * records itself in a GroupRecord before the change so that ChangeLog can undo renumbering. The
 * tests cover insert and remove renumbering, undo, fixPriorities and a table add action that makes
 * several objects. state() prints each task as its name followed by its priority, in list order.
 */
package anl.data.prioritized;

import static org.junit.Assert.*;

import anl.data.changeLog.ChangeLog;
import anl.data.changeLog.GroupRecord;
import anl.gui.table.dataTable.ExternalDataTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.table.TableColumn;

import org.junit.Test;

public class PrioritizedListTest {

  /** A prioritized, undoable entry of one list, as a program's class would be. */
  static class Task implements PrioritizedObject {
    String name;
    int priority;
    PrioritizedList<Task> list;

    Task(String name, int priority, PrioritizedList<Task> list) {
      this.name = name;
      this.priority = priority;
      this.list = list;
    }

    public int getPriority() { return priority; }
    /**
     * recordUpdate runs before the assignment, so the group records the task before its priority
     * changes.
     */
    public void setPriority(GroupRecord grp, int p) { grp.recordUpdate(this); priority = p; }
    public boolean insertInList(ChangeLog log, int pos) { return list.insertInList(log, this, pos); }
    public boolean insertInList(GroupRecord grp, int pos) { return list.insertInList(grp, this, pos); }
    /**
     * Orders by priority alone, and list.sort relies on this to restore priority order.
     */
    public int compareTo(Object o) { return Integer.compare(priority, ((Task) o).priority); }
    public boolean addToList() { return list.add(this); }
    public boolean removeFromList() { return list.remove(this); }
    public Object copy() { return new Task(name, priority, list); }
    public Object copyTo(Object o) { ((Task) o).priority = priority; return o; }
    public boolean isValid() { return true; }
    public String toString() { return name; }
  }

  static String state(List<Task> l) {
    return l.stream().map(t -> t.name + t.priority).collect(Collectors.joining(" "));
  }

  @Test
  public void insertAndRemoveRenumberInOneGroupThatUndoes() {
    PrioritizedList<Task> list = new PrioritizedList<>();
    ChangeLog log = new ChangeLog();
    Task a = new Task("a", 1, list), b = new Task("b", 2, list), c = new Task("c", 3, list);
    list.addAll(Arrays.asList(a, b, c));
    // Inserting n with priority 2 at position 1 shifts b and c up by one, giving a1 n2 b3 c4, and
    // logs one group of three records.
    assertTrue(new Task("n", 2, list).insertInList(log, 1));
    assertEquals("a1 n2 b3 c4", state(list));
    assertEquals(3, ((GroupRecord) log.get(0)).getVector().size());
    // Removing a renumbers the rest down to n1 b2 c3 and logs a second group.
    assertTrue(list.removeFromList(log, a));
    assertEquals("n1 b2 c3", state(list));
    assertEquals(2, log.size());
    // Undoing both groups drops n, gives b and c back 2 and 3, and re-adds a at the end, so only
    // the sort restores priority order.
    log.undoInMemory();
    assertEquals("b2 c3 a1", state(list));
    list.sort();
    assertEquals("a1 b2 c3", state(list));
  }

  @Test
  public void fixPrioritiesCloseGapsAndTiesOnlyWhenNeeded() {
    PrioritizedList<Task> list = new PrioritizedList<>();
    // Priorities 5, 2, 5 have a gap and a tie; fixing them renumbers from 1 in priority order,
    // with the tied a before c as listed.
    list.addAll(Arrays.asList(new Task("a", 5, list), new Task("b", 2, list), new Task("c", 5, list)));
    ChangeLog log = new ChangeLog();
    assertTrue(list.fixPriorities(log));
    list.sort();
    assertEquals("b1 a2 c3", state(list));
    assertEquals("Group Record: Fix existing priorities", log.get(0).toString());
    // With nothing left to fix, the call returns false and logs no group.
    assertFalse(list.fixPriorities(log));
    assertEquals(1, log.size());
    // An add of a task whose own list is null is reported as -1.
    assertEquals(-1, new PrioritizedList<Task>().addToList(log, new Task("x", 1, null)));
  }

  static class TaskTable extends PrioritizedObjectTable<Task> {
    /**
     * Returned as is by makeNewObject, so a test decides what an add action creates.
     */
    ArrayList<Task> toMake = new ArrayList<>();

    TaskTable(ChangeLog log, PrioritizedList<Task> tasks) {
      super(null, log, 1);
      objectList = tasks;
    }

    protected void setUpColumns() {
      // One model backs both tables: column 0 shows the name and column 1 the priority, taken from
      // whatever objectList holds.
      ExternalDataTableModel m = new ExternalDataTableModel(this, true) {
        public ArrayList getDataList() { return objectList == null ? new ArrayList() : objectList; }
        public void setDataList(ArrayList l) { }
        public Class getColumnClass(int c) { return c == 1 ? Integer.class : String.class; }
        public Object getValue(int row, int col) {
          Task t = (Task) getDataList().get(row);
          return col == 0 ? t.name : (Object) t.priority;
        }
        public Object getCellObject(int row, int col) { return getValue(row, col); }
      };
      fixedTable.setModel(m);
      scrollableTable.setModel(m);
      fixedTable.columns = new Vector(Arrays.asList("Task"));
      scrollableTable.columns = new Vector(Arrays.asList("Priority"));
      addFixedColumn(new TableColumn(0, 60));
      addScrollableColumn(new TableColumn(1, 60));
      adjustColumnVisibility();
      m.setIndexes(new int[0], false);
      super.setUpColumns();
    }

    protected void setTableState() { setTableState("tasks", this); }
    protected ArrayList<Task> makeNewObject(java.awt.Container parent, PrioritizedObject copy, int priority) { return toMake; }
    protected void removeDependents(GroupRecord grp, PrioritizedObject ob) { }
    public PrioritizedList getDataObjectList() { return objectList; }
    /**
     * Reads the row object through the fixed table's model.
     */
    Object rowObject(int row) { return fixedTable.getObjectModel().getObjectAt(row); }
  }

  @Test
  public void addingSeveralObjectsToTheTableShowsEveryOne() {
    PrioritizedList<Task> tasks = new PrioritizedList<>();
    ChangeLog log = new ChangeLog();
    TaskTable table = new TaskTable(log, tasks);
    table.load();
    table.toMake.addAll(Arrays.asList(new Task("x", 1, tasks), new Task("y", 2, tasks)));
    // With two objects made, both appear as rows and the add is logged as one entry.
    table.doAddAction();
    assertEquals(2, table.getRowCount());
    assertEquals("x y", table.rowObject(0) + " " + table.rowObject(1));
    assertEquals(1, log.size());
  }
}
