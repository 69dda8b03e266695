/*
 * Tests that ExtendedMenuBar builds menus from string arrays and reports each pressed item to a
 * listener, including checkbox items and menus given their own listener. It also checks lookup by
 * menu and item name, and that selecting one checkbox item in a menu clears the others.
 */
package anl.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.Test;

public class ExtendedMenuBarTest {
  /**
   * A JPanel, so it can be the bar's parent; the items added without their own listener report to
   * it.
   */
  static class Listener extends JPanel implements ExtendedMenuBarListener {
    List<JMenuItem> pressed = new ArrayList<JMenuItem>();

    public void menuItemPressed(JMenuItem mi) {
      pressed.add(mi);
    }
  }

  @Test
  public void itemsOfPlainAndExtendedMenusReportToTheListener() {
    Listener parent = new Listener();
    ExtendedMenuBar bar = new ExtendedMenuBar();
    parent.add(bar);

    JMenu file = new JMenu("File");
    bar.add(file);
    // "-" becomes a separator, so File holds Open, a separator and Close, and Wrap makes four
    // components.
    bar.addMenuItems(file, new String[] {"Open", "-", "Close"}, false);
    JCheckBoxMenuItem wrap = (JCheckBoxMenuItem) bar.addMenuItem(file, "Wrap", true);
    assertEquals(4, file.getMenuComponentCount());
    bar.findMenuItem("File", "Close").doClick();
    wrap.doClick();
    assertEquals(2, parent.pressed.size());
    assertSame(bar.findMenuItem("File", "Close"), parent.pressed.get(0));
    assertSame(wrap, parent.pressed.get(1));

    Listener other = new Listener();
    // This menu gets other as its own listener, so its items report there and not to parent.
    JMenu view = bar.addMenu("View", new String[] {"Zoom", "Pan"}, true, false, other);
    bar.findMenuItem(view, "Pan").doClick();
    assertEquals("Pan", other.pressed.get(0).getText());
    assertSame(view, bar.findMenu(bar.findMenuItem(view, "Zoom")));
    // A menu name that does not exist yields null.
    assertNull(bar.findMenuItem("Edit", "Zoom"));

    // Selecting Zoom checks it and leaves Pan unchecked in the same menu.
    bar.setSelectedItem(view, (JCheckBoxMenuItem) bar.findMenuItem(view, "Zoom"));
    assertEquals(true, ((JCheckBoxMenuItem) bar.findMenuItem(view, "Zoom")).getState());
    assertEquals(false, ((JCheckBoxMenuItem) bar.findMenuItem(view, "Pan")).getState());
  }
}
