/*
 * Tests the persistence layer through TestDatabase's Widget and WidgetMap: saving, retrieving, key
 * changes and deletion with the database opened both ways, plus unique id allocation and row
 * sorting. rows() reads the widget table back as id|name|qty|made strings ordered by id, with
 * nulls printed as null.
 */
package anl.data.persistence;

import static org.junit.Assert.*;

import anl.data.TestDatabase;
import anl.data.TestDatabase.Widget;
import anl.data.database.SQLClass;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PersistenceBrokerTest {
  private static final Timestamp MADE = Timestamp.valueOf("2024-03-05 13:45:00");

  private static List<String> rows() {
    ArrayList[] r = SQLClass.getNewArrayListArray(4);
    SQLClass.generalTypedSQLCall("select id, name, qty, made from widget order by id", r);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < r[0].size(); i++) out.add(r[0].get(i) + "|" + r[1].get(i) + "|" + r[2].get(i) + "|" + r[3].get(i));
    return out;
  }

  @Test
  public void savesRetrievesUpdatesAndDeletesThroughPlainStatements() throws Exception {
    PersistenceBroker b = TestDatabase.open(false);
    // The apostrophe in the name must survive into the row and back unchanged.
    Widget w = new Widget(1, "O'Ring", 4, MADE);
    assertTrue(w.save());
    assertTrue(w.isPersistent());
    new Widget(2, "Cog", null, null).save();
    b.commit();

    Widget r = new Widget();
    r.id = 1;
    assertEquals(1, r.retrieve());
    assertEquals("O'Ring|4|" + MADE, r.name + "|" + r.qty + "|" + r.made);

    w.name = "Ring";
    // Saving a persistent object again rewrites its row.
    w.save();
    w.id = 5;
    // updateKey(1) moves the row stored under 1 to the id now held in w.id, which is 5.
    w.updateKey(1);
    // The condition fragment begins with and, and the loaded objects are appended to the static
    // Widget.all.
    assertEquals(1, b.retrieveObjects(Widget.class.getName(), "and name = 'Ring'"));
    assertEquals(Integer.valueOf(5), Widget.all.get(0).id);
    w.delete();
    assertEquals(List.of("2|Cog|null|null"), rows());
    // Rolls the rename, key change and delete back to the last commit, so both original rows
    // return.
    b.rollback();
    // Cleared first because retrieval appends to Widget.all.
    Widget.all.clear();
    assertEquals(2, PersistentObject.retrieveAll(Widget.class.getName()));
    assertEquals("O'Ring", Widget.all.get(0).name);

    // a failed save is reported, not swallowed
    try {
      // Id 2 is already stored, and this duplicate save is expected to throw PersistenceException.
      new Widget(2, "again", 1, null).save();
      fail();
    } catch (PersistenceException expected) {
      b.rollback();
    }
  }

  @Test
  public void savesAndDeletesThroughPreparedStatements() throws Exception {
    PersistenceBroker b = TestDatabase.open(true);
    Widget w = new Widget(1, "Gear", 3, MADE);
    assertTrue(w.save());
    assertTrue(w.isPersistent());
    new Widget(2, null, null, null).save();
    b.commit();
    assertEquals(List.of("1|Gear|3|" + MADE, "2|null|null|null"), rows());
    w.delete();
    b.commit();
    assertEquals(List.of("2|null|null|null"), rows());
  }

  @Test
  public void uniqueIdsContinueAfterTheDatabaseMaximum() throws Exception {
    PersistenceBroker b = TestDatabase.open(false);
    new Widget(7, "seven", 1, null).save();
    b.commit();
    Widget a = new Widget();
    // One past the committed maximum of 7.
    assertEquals(8, a.setUniqueID());
    Widget c = new Widget();
    // a was never saved, yet its 8 is not handed out again, so c gets 9; undoUniqueID then gives 9
    // back for reuse.
    assertEquals(9, c.setUniqueID());
    c.undoUniqueID();
    assertEquals(9, c.setUniqueID());
    // after a reset the next id comes from the database again, past the one REFERENCE_IDs reserved
    a.resetUniqueID();
    assertEquals(9, a.setUniqueID());
  }

  @Test
  public void descendingSortUsesTheNextFieldOnATie() throws Exception {
    TestDatabase.WidgetMap m = new TestDatabase.WidgetMap(false) {
      {
        numSortFields = 2;
        sortFields = new int[] {1, 0};
        sortFieldTypes = new char[] {'c', 'i'};
        sortAscending = false;
      }
    };
    m.createClassMapping();
    // Sorting on column 1 descending puts b (id 2) first; the two a rows tie and fall back to id
    // descending, so 3 comes before 1.
    ArrayList[] r = {new ArrayList<>(Arrays.asList("1", "2", "3")), new ArrayList<>(Arrays.asList("a", "b", "a")),
        new ArrayList<>(Arrays.asList("x", "y", "z")), new ArrayList<>(Arrays.asList("", "", ""))};
    m.sort(r);
    assertEquals(Arrays.asList("2", "3", "1"), r[0]);
  }

  @Test
  public void sortPutsAMissingNumberFirst() throws Exception {
    TestDatabase.WidgetMap m = new TestDatabase.WidgetMap(false) {
      {
        numSortFields = 1;
        sortFields = new int[] {0};
        sortFieldTypes = new char[] {'i'};
        sortAscending = true;
      }
    };
    m.createClassMapping();
    // A null in an integer sort field orders before any number when ascending.
    ArrayList[] r = {new ArrayList<>(Arrays.asList("3", null, "1"))};
    m.sort(r);
    assertEquals(Arrays.asList(null, "1", "3"), r[0]);
  }
}
