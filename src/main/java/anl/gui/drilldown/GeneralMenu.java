/*
 * Turns lists of option strings and nested lists into Swing menu items and submenus, wiring each
 * to a PopupMenuHelper. Each helper used is recorded once in menuHelpers, so GeneralPopupMenu.add
 * can collect the helpers of a whole menu tree. A "-" option becomes a separator.
 */
package anl.gui.drilldown;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class GeneralMenu extends JMenu {
	ArrayList objectList = null;
	ArrayList menuHelpers = null;
	
	/**
	 * Item type flags for addMenuOptions; any value other than RADIO builds plain JMenuItems.
	 */
	public static final int REGULAR = 1;
	public static final int RADIO = 2;
	
	public GeneralMenu() {
		super();
		menuHelpers = new ArrayList();
	}

	public GeneralMenu(String item) {
		super(item);
		menuHelpers = new ArrayList();
	}
	
	public GeneralMenu(ArrayList _objectList) {
		this();
		objectList = _objectList;
	}
	
	/**
	 * The three shorter overloads delegate here. Every item and submenu gets the same enabled
	 * state and pmh as listener; elements that are neither String nor ArrayList are skipped.
	 */
	public void addMenuOptions(ArrayList options, PopupMenuHelper pmh, boolean state, int itemType) {
		addPopupMenuHelper(pmh);
		for(int i = 0 ; i < options.size();i++) {
			Object item = options.get(i);
			if (item instanceof String){
				String option = (String) item;
		        if (option.equals("-"))
		          addSeparator();
		        else {
		        	if (itemType == RADIO) {
		        		JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(option);
		        		menuItem.setEnabled(state);
		        		menuItem.addActionListener(pmh);
		        		add(menuItem);
		        	} else {
		        		JMenuItem menuItem = new JMenuItem(option);
		        		menuItem.setEnabled(state);
		        		menuItem.addActionListener(pmh);
		        		add(menuItem);
		        	}
		        }
			} else if (item instanceof ArrayList) {
				// A nested list's first element must be the String title and the rest its
				// contents, so ["Sort","Asc","Desc"] yields submenu Sort holding items Asc and
				// Desc.
				ArrayList list = (ArrayList) item;
				String option = (String) list.get(0);
				GeneralMenu menuItem = new GeneralMenu(option);
				menuItem.setEnabled(state);
				menuItem.addActionListener(pmh);
				add(menuItem);
				// The shallow clone lets the title be dropped without changing the caller's list.
				ArrayList itemList = (ArrayList)list.clone();
				itemList.remove(0);
				// The recursion registers pmh on the submenu too, and passes state and itemType
				// down to every level.
				menuItem.addMenuOptions(itemList, pmh, state,itemType);
			}
				
		}
	}
	
	/**
	 * Add menu items to the menu.
	 * 
	 * @param options List of options
	 * @param pmh PopupMenuHelper interface
	 */
	public void addMenuOptions(ArrayList<String> options, PopupMenuHelper pmh) {
        addMenuOptions(options, pmh, true, REGULAR);
    }
	
	/**
	 * Add menu items to the menu.
	 * 
	 * @param options List of options
	 * @param pmh PopupMenuHelper interface
	 * @param state <code>true</code> if the menu items are enabled,
	 *              <code>false</code> if disabled
	 */
	public void addMenuOptions(ArrayList<String> options, PopupMenuHelper pmh, boolean state) {
        addMenuOptions(options, pmh, state, REGULAR);
	}
	
	public void addMenuOptions(ArrayList<String> options, PopupMenuHelper pmh, int itemType) {
        addMenuOptions(options, pmh, true, itemType);
}
	
	/**
	 * Keeps menuHelpers free of duplicates, so one helper used across many options is stored once.
	 */
	protected void addPopupMenuHelper(PopupMenuHelper pmh) {
		if (!menuHelpers.contains(pmh))
			menuHelpers.add(pmh);
	}
	
	protected void removePopupMenuHelper(PopupMenuHelper pmh) {
		menuHelpers.remove(pmh);
	}

	/**
	 * Any item counts, separators included.
	 */
	public boolean menuItemExists() {
		Component []comp = getMenuComponents();
		if(comp.length == 0)
			return false;
		
		return true;
	}

	protected void setObjectList(ArrayList ol) {
		objectList = ol;
	}
	
	/**
	 * Only adds a separator after existing content, so a menu never starts with one.
	 */
	public void addSeparatorIfNeeded(){
		if (menuItemExists())
			addSeparator();
	}

	/**
	 * Returns the live list, not a copy; GeneralPopupMenu.add reads it when this menu is added.
	 */
	public ArrayList getMenuHelpers() {
		return menuHelpers;
	}
}
