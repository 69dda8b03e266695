package anl.gui.menu;

import javax.swing.JMenuItem;

/**
 * <p>
 * The interface for retreiving events from ExtendedMenu and ExtendedMenuBar.
 * MenuItem selection events can more easily be handled by using this interface
 * 
 */
public interface ExtendedMenuBarListener {
	/**
	 * mi can be null when an ExtendedMenu finds no item with the pressed item's text.
	 */
	public void menuItemPressed(JMenuItem mi);
}
