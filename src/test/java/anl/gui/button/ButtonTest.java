/*
 * Checks several button widgets. An ImageButton springs back after a click unless made a toggle,
 * and a CheckBoxButtonMenu opens a check-box popup and reports the chosen label. ButtonGrp adds,
 * removes and selects buttons that each carry a command, and CmdJButton runs its command on click.
 */
package anl.gui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import anl.gui.pattern.CmdJButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ButtonTest {
  @Test
  public void imageButtonSpringsBackUnlessItToggles() {
    ImageButton button = new ImageButton(ImageButton.ADD);
    button.doClick();
    // Without toggling, a click leaves the state false.
    assertFalse(button.getState());
    button.setToggle(true);
    button.doClick();
    assertTrue(button.getState());
    assertTrue(button.isSelected());
    // As a toggle, each click flips the state and the selection together.
    button.doClick();
    assertFalse(button.getState());
  }

  @Test
  public void checkBoxButtonMenuShowsOneCheckBoxPopup() throws Exception {
    List<String> chosen = new ArrayList<String>();
    // The whole popup sequence runs on the event thread, so the selection path is read while the
    // popup is still open.
    SwingUtilities.invokeAndWait(() -> {
      CheckBoxButtonMenu menu = new CheckBoxButtonMenu("Layers", new String[] {"Roads", "Rivers"}) {
        public void menuItemSelected(String text) {
          chosen.add(text);
        }
      };
      JFrame frame = new JFrame();
      frame.add(menu);
      frame.pack();
      frame.setVisible(true);
      menu.doClick();
      assertNotNull(menu.getPopupMenu());
      // The popup comes first on the menu selection path, which shows it is the menu now open.
      assertSame(menu.getPopupMenu(), MenuSelectionManager.defaultManager().getSelectedPath()[0]);
      JCheckBoxMenuItem rivers = (JCheckBoxMenuItem) menu.getPopupMenu().getComponent(1);
      rivers.doClick();
      frame.dispose();
    });
    // Only the label of the clicked item reaches menuItemSelected.
    assertEquals(List.of("Rivers"), chosen);
  }

  @Test
  public void removedButtonsLeaveThePanelAndCommandsRunOnClick() {
    List<String> runs = new ArrayList<String>();
    ButtonGrp radios = new ButtonGrp(ButtonGrp.RADIO);
    // The group may already hold components of its own, so every count is taken against this
    // baseline.
    int empty = radios.getComponentCount();
    for (String label : new String[] {"a", "b", "c", "d"}) {
      radios.addButton(label, null, () -> runs.add(label));
    }
    ((AbstractButton) radios.getComponent(empty + 2)).doClick();
    assertEquals(List.of("c"), runs);
    radios.removeButton("b");
    // Removing one of the four buttons leaves three.
    assertEquals(empty + 3, radios.getComponentCount());
    radios.removeAllButtons();
    assertEquals(empty, radios.getComponentCount());
    assertEquals(1, Collections.list(radios.group.getElements()).size());
    radios.addButton("e", true, null);
    // deselectAll also clears "e", which was added already selected.
    radios.deselectAll();
    assertFalse(radios.isSelected("e"));

    ButtonGrp boxes = new ButtonGrp(ButtonGrp.CHECKBOX);
    boxes.addButton("x", true, null);
    boxes.addButton("y", null);
    boxes.removeButton("x");
    // Removing the selected "x" leaves only the unselected "y", so no selection remains and
    // getSelectedButton gives null.
    assertEquals(empty + 1, boxes.getComponentCount());
    assertEquals(0, boxes.getSelectedButtons().size());
    assertNull(boxes.getSelectedButton());

    new CmdJButton("go", () -> runs.add("go")).doClick();
    assertEquals(List.of("c", "go"), runs);
  }
}
