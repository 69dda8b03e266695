package anl.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * <p>
 * This extended version of JMenu allows the user to more easily add
 * Menu items to a JMenu and get notification when the MenuItems are
 * selected. To get the notification, you must implement the 
 * ExtendedMenuBarListener interface. This interface contains the single
 * method:<p>
 * void menuItemPressed(JMenuItem menuItem);
 * <p>
 * This method is called by the ExtendedMenu whenever one of the 
 * menu items added to it is selected.<p>
 */
public class ExtendedMenu extends JMenu 
	implements ItemListener, ActionListener, MenuListener
		{
  
  	/**
  	 * Holds a single listener. Setting another one replaces it, and null means selections are not
  	 * reported.
  	 */
  	public ExtendedMenuBarListener listener=null;

  	public ExtendedMenu(String name) {
  		super(name);
  		// Registers itself as a menu listener, but the handlers below are empty.
  		this.addMenuListener(this);
  		this.listener = null;
  	    }
  	    
  	public ExtendedMenu(String name, ExtendedMenuBarListener l) {
  		this(name);
  		this.addExtendedMenuBarListener(l);
  	}
  	
  	public void actionPerformed(ActionEvent event) {
  		String command = event.getActionCommand();  		
  		// An item's action command defaults to its text, so this finds the first item with that
  		// text. The listener gets null if no text matches.
  		JMenuItem mi = findMenuItem(command);
  		if (mi instanceof JCheckBoxMenuItem) {
  			if (this.listener != null) this.listener.menuItemPressed(mi);
  		} else {
  			if (this.listener != null) this.listener.menuItemPressed(mi);
  		} 
  	}
  	
  	/**
  	 * Every item added through this menu, including those from addMenuItem, reports its selection
  	 * to actionPerformed.
  	 */
  	public JMenuItem add(JMenuItem menuItem) {
  		super.add(menuItem);
  		menuItem.addActionListener(this);
  		return menuItem;
  	}
  
  	public void addExtendedMenuBarListener(ExtendedMenuBarListener l) {
  		this.listener = l;
  		}
  
  	/**
   * Adds a new MenuItem to the menu.  If the checkboxes flag = true,
   * a new checkbox MenuItem is added.  Otherwise a standard menu item
   * is added.
   */
  	public JMenuItem addMenuItem(String newItem, boolean checkboxes) {
  		if (checkboxes) {
  			JCheckBoxMenuItem ch = new JCheckBoxMenuItem(newItem,false);
  			this.add(ch);
  			// itemStateChanged is empty, so checkbox toggles reach the listener through the action
  			// path.
  			ch.addItemListener(this);
  			return ch;
  		} else {
  			// "-" becomes a separator only for plain items, and the method returns null for it.
  			// With checkboxes on, "-" is a checkbox labelled "-".
  			if (newItem.equals("-")) {
  				this.addSeparator();
  				return null;
  			}
  			JMenuItem mi = new JMenuItem(newItem);
  			this.add(mi);
  			return mi;
  		}
  	}
  
  
  	/**
   * Create a menu item for each of the Strings in the array
   * menuStrings
   */
  	public void addMenuItems(String[] menuStrings) {
  		addMenuItems(menuStrings,false);
  	}
  	

  	/**
   * Create a menu item for each of the Strings in the array
   * menuStrings. If the checkboxes flag = true, create checkbox
   * menu items. Otherwise, creates standard menu items
   */
  	public void addMenuItems(String[] menuStrings, boolean checkboxes) {
  		// An empty array adds nothing.
  		for (int i = 0; i < menuStrings.length; i++) {
  			addMenuItem(menuStrings[i],checkboxes);
  		}
  		return;
  	}
  	


  	/**
 * Search through the Menu's MenuItems for a MenuItem with
 * the specified name.  Returns the MenuItem if found.  Returns
 * null otherwise.
 */
	public JMenuItem findMenuItem(String menuItemName) {
		JMenuItem mi;
		int count = this.getMenuComponentCount();
		for (int i = 0; i < count; i++) {
			// getItem returns null for separators and other non-item components, so those are
			// skipped.
			mi = this.getItem(i);
			if (mi != null) {
				// The match is exact and case-sensitive, and the first match wins.
				if (mi.getText().equals(menuItemName)) return mi;
			}
		}
		return null;
  		}
  		
	public void itemStateChanged(ItemEvent event) {
  	}

  	public void menuCanceled(MenuEvent e) {
  	}
  	
  	public void menuDeselected(MenuEvent e) {
  	}

  	public void menuSelected(MenuEvent e) {
  	}
  	
  	
	}
