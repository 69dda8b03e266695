package anl.gui.menu;

import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * <p>
 * This extended version of JMenuBar allows the user to more easily add JMenus
 * to a JMenuBar and get notification when the MenuItems in one of the MenuBars
 * JMenus are selected. To get the notification, the parent container of the
 * menu bar must implement the ExtendedMenuBarListener interface. This
 * interface contains the single method:
 * <p>
 * void menuItemPressed(JMenuItem menuItem);
 * <p>
 * This method is called by the ExtendedMenuBar whenever one of the MenuItems on
 * one of its JMenus is selected.
 * <p>
 */
public class ExtendedMenuBar extends JMenuBar implements ItemListener, ActionListener, MenuListener {
	/**
	 * The parent is told only if it implements ExtendedMenuBarListener. Otherwise the selection is
	 * dropped without notice.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		JMenu menu = findMenu((JMenuItem) event.getSource());
		if (menu != null) {
			JMenuItem mi = findMenuItem(menu, command);
			if (mi != null) {
				// Only the direct parent is checked. Containers further up are not searched.
				Container mc = this.getParent();
				if (mc != null) {
					if (mc instanceof ExtendedMenuBarListener) {
						((ExtendedMenuBarListener) mc)
								.menuItemPressed(mi);
					}
				}
			}
		}
	}

	/**
	 * Adds a new ExtendedMenu to the menu bar with the specified name,
	 * notifying listenerObject and containing a menu item for each String in
	 * the array menuStrings. If checkboxes is true, creates menu items with
	 * checkboxes. The help flag is not used. Returns the new JMenu.
	 * 
	 * @param menuName
	 * @param menuStrings
	 * @param checkboxes
	 * @param help
	 * @return
	 */
	public JMenu addMenu(String menuName, String[] menuStrings, boolean checkboxes, boolean help,
			ExtendedMenuBarListener listenerObject) {
		// The menu carries its own listener, so its items report through ExtendedMenu to
		// listenerObject, not through this bar. The help flag is ignored.
		JMenu menu = new ExtendedMenu(menuName, listenerObject);
		for (int i = 0; i < menuStrings.length; i++) {
			addMenuItem(menu, menuStrings[i], checkboxes);
		}
		this.add(menu);
		return menu;
	}

	/**
	 * Adds a new MenuItem to the specified menu. If the checkboxes flag =
	 * true, a new checkbox MenuItem is added. Otherwise a standard menu item
	 * is added.
	 * 
	 * @param menu
	 * @param newItem
	 * @param checkboxes
	 * @return
	 */
	public JMenuItem addMenuItem(JMenu menu, String newItem, boolean checkboxes) {
		// ExtendedMenu instances use their own rules for "-", checkboxes and listeners.
		if (menu instanceof ExtendedMenu) {
			return ((ExtendedMenu) menu).addMenuItem(newItem, checkboxes);
		} else {
			if (checkboxes) {
				JCheckBoxMenuItem ch = new JCheckBoxMenuItem(newItem, false);
				menu.add(ch);
				if (menu instanceof ExtendedMenu) {
					ch.addItemListener((ItemListener) menu);
				} else {
					// Checkbox toggles on a plain JMenu report through itemStateChanged below,
					// plain items through actionPerformed.
					ch.addItemListener(this);
				}
				return ch;
			} else {
				// The separator rule matches ExtendedMenu: "-" gives a separator and a null
				// return, but only for non-checkbox items.
				if (newItem.equals("-")) {
					menu.addSeparator();
					return null;
				}
				JMenuItem mi = new JMenuItem(newItem);
				menu.add(mi);
				mi.addActionListener(this);
				return mi;
			}
		}
	}

	/**
	 * Create a menu item for each of the Strings in the array menuStrings. If
	 * the checkboxes flag = true, create checkbox menu items. Otherwise,
	 * creates standard menu items.
	 */
	public JMenu addMenuItems(JMenu menu, String[] menuStrings, boolean checkboxes) {
		for (int i = 0; i < menuStrings.length; i++) {
			addMenuItem(menu, menuStrings[i], checkboxes);
		}
		return menu;
	}

	/**
	 * Search through the Menu bar's menus for a menu with the specified name.
	 * Returns the Menu if found. Returns null otherwise.
	 * 
	 * @param menuString
	 * @return
	 */
	public JMenu findMenu(String menuString) {
		JMenu m;
		int count = this.getMenuCount();
		for (int i = 0; i < count; i++) {
			m = this.getMenu(i);
			// The menu's text must match exactly, and the first matching menu is returned.
			if (m.getText().equals(menuString)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Tries to find a JMenu on this menu bar that contains the JMenuItem
	 * menuItem.
	 * 
	 * @param menuItem
	 * @return
	 */
	public JMenu findMenu(JMenuItem menuItem) {
		JMenu m;
		JMenuItem mi;
		int count = this.getMenuCount();
		for (int i = 0; i < count; i++) {
			m = this.getMenu(i);
			int count2 = m.getMenuComponentCount();
			for (int j = 0; j < count2; j++) {
				mi = m.getItem(j);
				// Items are compared by identity, so items with the same label are told apart.
				// Only direct items are searched, not submenu contents.
				if (mi == menuItem) {
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * Finds a JMenuItem given an implementation of the ItemSelectable
	 * interface. Searches all the items of all the menus. Returns null if not
	 * found
	 * 
	 * @param item
	 * @return
	 */
	public JMenuItem findMenuItem(ItemSelectable item) {
		JMenu m;
		JMenuItem mi;
		int count = this.getMenuCount();
		for (int i = 0; i < count; i++) {
			m = this.getMenu(i);
			int count2 = m.getMenuComponentCount();
			for (int j = 0; j < count2; j++) {
				mi = m.getItem(j);
				if (mi == item) {
					return mi;
				}
			}
		}
		return null;
	}

	/**
	 * Finds a JMenuItem given its menu name and its own name. Returns null if
	 * not found
	 * 
	 * @param menuName
	 * @param menuItemName
	 * @return
	 */
	public JMenuItem findMenuItem(String menuName, String menuItemName) {
		// A missing menu gives null here, and findMenuItem below returns null for it.
		JMenu menu = findMenu(menuName);
		return findMenuItem(menu, menuItemName);
	}

	/**
	 * Search through the Menu's items for an item with the specified name.
	 * Returns the item if found. Returns null otherwise.
	 */
	public JMenuItem findMenuItem(JMenu menu, String menuItemName) {
		JMenuItem mi;
		if (menu == null) {
			return null;
		}
		int count = menu.getMenuComponentCount();
		for (int i = 0; i < count; i++) {
			mi = menu.getItem(i);
			if (mi != null) {
				if (mi.getText().equals(menuItemName)) {
					return mi;
				}
			}
		}
		return null;
	}

	/**
	 * Fires on every state change, so checking and unchecking an item both notify the parent.
	 */
	public void itemStateChanged(ItemEvent event) {
		ItemSelectable item = event.getItemSelectable();
		JMenuItem mi = findMenuItem(item);
		if (mi != null) {
			Container mc = this.getParent();
			if (mc != null) {
				if (mc instanceof ExtendedMenuBarListener) {
					((ExtendedMenuBarListener) mc)
							.menuItemPressed(mi);
				}
			}
		}
	}

	public void menuCanceled(MenuEvent e) {
	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuSelected(MenuEvent e) {
	}

	/**
	 * Does nothing if the menu or the item is not found.
	 */
	public void setItemEnabled(String menuString, String subItem,
			boolean state) {
		JMenuItem mi;
		mi = findMenuItem(menuString, subItem);
		if (mi != null) {
			mi.setEnabled(state);
		}
		return;
	}

	/**
	 * For checkbox menu items. Sets all the check box menu items in menu to
	 * "unchecked" except the one specified with the pointer item. Returns true
	 * if at least one checkbox menu item was found. Otherwise, returns false.
	 * 
	 * @param menu
	 * @param item
	 * @return
	 */
	public boolean setSelectedItem(JMenu menu, JCheckBoxMenuItem item) {
		boolean found = false;
		JMenuItem mi;
		JCheckBoxMenuItem ch;
		Component[] items = menu.getMenuComponents();
		int count = items.length;
		for (int i = 0; i < count; i++) {
			mi = menu.getItem(i);
			if (mi != null) {
				// Radio button items are not JCheckBoxMenuItems, so they are left untouched.
				if (mi instanceof JCheckBoxMenuItem) {
					ch = (JCheckBoxMenuItem) mi;
					// Checked by identity. An item that is not in this menu, or null, leaves every
					// checkbox unchecked, yet found is still true.
					ch.setState((ch == item));
					found = true;
				}
			}
		}
		return found;
	}
}
