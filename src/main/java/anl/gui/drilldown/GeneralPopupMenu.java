/*
 * Titled popup menu that holds GeneralMenus and flat option items, and gathers every
 * PopupMenuHelper behind them into menuHelpers without duplicates. setCurrentModelColumn then
 * forwards a table column to each gathered helper that is a TablePopupMenuHelper, so menus and
 * options should be added before it is called.
 */
package anl.gui.drilldown;

import anl.gui.menu.JPopupMenuWTitle;
import anl.gui.table.dataTable.TablePopupMenuHelper;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JMenuItem;

public class GeneralPopupMenu extends JPopupMenuWTitle {
	ArrayList objectList = null;
	ArrayList<PopupMenuHelper> menuHelpers = null;
	
	public GeneralPopupMenu() {
		super();
		menuHelpers = new ArrayList<PopupMenuHelper>();
	}

	public GeneralPopupMenu(ArrayList _objectList) {
		this();
		objectList = _objectList;
	}
	
	/**
	 * The submenu's helpers are merged after it is added, so they also receive
	 * setCurrentModelColumn; a null helper list just skips the merge.
	 */
	public void add(GeneralMenu menu) {
		ArrayList pmhs = menu.getMenuHelpers();
		
		super.add(menu);
		
		if (pmhs == null)
			return;
		
		for(Object pmh:pmhs)
			addPopupMenuHelper((PopupMenuHelper)pmh);
	}
	
	/**
	 * Options here are flat: each element is cast to String, so nested lists are not supported,
	 * unlike GeneralMenu.
	 */
	public void addMenuOptions(ArrayList options, PopupMenuHelper pmh, boolean state) {
		if(pmh != null)
			addPopupMenuHelper(pmh);
        for(int i = 0 ; i < options.size();i++) {
          String option = (String) options.get(i);
          if (option.equals("-"))
            addSeparator();
          else {
            JMenuItem menuItem = new JMenuItem(option);
            menuItem.setEnabled(state);
            // A null pmh is allowed; the item is still added and enabled per state but has no
            // listener.
            if(pmh != null)
            	menuItem.addActionListener(pmh);
            add(menuItem);
          }
        }
      }
	
	/**
	 * Single-option form of addMenuOptions with the same separator and null-pmh rules.
	 */
	public void addMenuOption(String option, PopupMenuHelper pmh, boolean state) {
		if(pmh != null)
			addPopupMenuHelper(pmh);
        if (option.equals("-"))
          addSeparator();
        else {
          JMenuItem menuItem = new JMenuItem(option);
          menuItem.setEnabled(state);
          if(pmh != null)
          	menuItem.addActionListener(pmh);
          add(menuItem);
        }
      }
	
	/**
	 * Add menu items to the menu.
	 * 
	 * @param options List of options
	 * @param pmh PopupMenuHelper interface
	 */
	public void addMenuOptions(ArrayList options, PopupMenuHelper pmh) {
        addMenuOptions(options, pmh, true);
	}
	
	protected void addPopupMenuHelper(PopupMenuHelper pmh) {
		if (!menuHelpers.contains(pmh))
			menuHelpers.add(pmh);
	}
	
	protected void removePopupMenuHelper(PopupMenuHelper pmh) {
		menuHelpers.remove(pmh);
	}

	/**
	 * getComponents includes separators, so a popup holding only a separator counts as non-empty.
	 */
	public boolean menuItemExists() {
		Component []comp = getComponents();
		if(comp.length == 0)
			return false;
		
		return true;
	}

	protected void setObjectList(ArrayList ol) {
		objectList = ol;
	}
	
	public void addSeparatorIfNeeded(){
		if (menuItemExists())
			addSeparator();
	}

	public ArrayList<PopupMenuHelper> getMenuHelpers() {
		return menuHelpers;
	}
	
	 /**
	  * Helpers that are not TablePopupMenuHelpers are ignored.
	  */
	 public void setCurrentModelColumn(int column) {
    	for(PopupMenuHelper helper:menuHelpers) {
    		if (helper instanceof TablePopupMenuHelper)
    			((TablePopupMenuHelper)helper).setCurrentModelColumn(column);
    	}
    }
}
