/*
 * Tests that EditList keeps its selection on the same item while item vectors are added or
 * deleted, and that the panel's add, delete, up and down buttons edit the list model and move the
 * selection. The helpers build vectors and print the whole model as one string, so each assertion
 * checks both content and order.
 */
package anl.gui.list;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ListSelectionModel;

import org.junit.Test;

public class EditListTest {
  private static Vector<String> v(String... items) {
    return new Vector<String>(Arrays.asList(items));
  }

  private static String contents(EditList list) {
    return Arrays.toString(list.listModel.toArray());
  }

  @Test
  public void addingAndDeletingItemsKeepsTheSelectionOnItsItem() {
    EditList list = new EditList(5, v("a", "b"));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setSelectedIndex(1);
    list.addList(v("c", "d"));
    assertEquals("[a, b, c, d]", contents(list));
    assertEquals("b", list.getSelectedValue());

    list.setSelectedIndex(3);
    // Deleting "a" moves "d" from index 3 to index 2, yet the selection must stay on "d". The "x"
    // in the vector matches no item, and the expected result shows the list is otherwise
    // unchanged.
    list.deleteList(v("a", "x"));
    assertEquals("[b, c, d]", contents(list));
    assertEquals("d", list.getSelectedValue());
  }

  @Test
  public void panelButtonsInsertDeleteAndMoveTheSelectedItem() {
    EditList list = new EditList(5, v("a", "b", "c"));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.getPanel().addAddDeleteButtons();
    list.getPanel().addArrowButtons();
    // The buttons are found by their position in buttonPanel, which follows the order of the two
    // add calls above: add, delete, up, down.
    AbstractButton add = button(list, 0), delete = button(list, 1), up = button(list, 2),
        down = button(list, 3);
    list.setSelectedIndex(1);
    add.doClick();
    // Add inserts an item made of one space at the selected index 1, ahead of "b".
    assertEquals("[a,  , b, c]", contents(list));
    list.setSelectedIndex(1);
    // This deletes the inserted item, giving [a, b, c], so up then swaps "c" with "b" and the
    // selection follows "c" to index 1.
    delete.doClick();
    list.setSelectedIndex(2);
    up.doClick();
    assertEquals("[a, c, b]", contents(list));
    assertEquals(1, list.getSelectedIndex());
    list.setSelectedIndex(2);
    // Down on the last item changes nothing: the order and the selected index 2 both stay.
    down.doClick();
    assertEquals("[a, c, b]", contents(list));
    assertEquals(2, list.getSelectedIndex());
  }

  private static AbstractButton button(EditList list, int index) {
    return (AbstractButton) list.getPanel().buttonPanel.getComponent(index);
  }
}
