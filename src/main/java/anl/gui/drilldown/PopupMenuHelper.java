package anl.gui.drilldown;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Base of the popup menu helpers. A helper lists its menu options and handles the chosen one:
 * by default a menu item's command is passed on to doMenuChoice.
 */
public class PopupMenuHelper implements ActionListener {

	/** The objects the menu works on; may be null. */
	protected ArrayList objectList;

	public PopupMenuHelper(ArrayList objectList) {
		this.objectList = objectList;
	}

	/**
	 * The menu options: Strings ("-" for a separator), or ArrayLists whose first element is the
	 * title of a submenu. None by default.
	 */
	public ArrayList getMenuOptions() {
		return new ArrayList();
	}

	/** Handles the chosen option. Does nothing by default. */
	public void doMenuChoice(String command) {
	}

	/** A menu item's action command is its text unless set otherwise. */
	public void actionPerformed(ActionEvent e) {
		doMenuChoice(e.getActionCommand());
	}
}
