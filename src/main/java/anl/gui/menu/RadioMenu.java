package anl.gui.menu;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

@SuppressWarnings({"unchecked"})
public class RadioMenu extends ExtendedMenu {

  private ButtonGroup buttonGroup;
  // Never added to the menu. Selecting it deselects every visible button, since a group allows
  // only one selection.
  private JRadioButtonMenuItem noMenuItem;
  
  public RadioMenu(String name) {
  	super(name);
  }  
  	    
  public RadioMenu(String name, ExtendedMenuBarListener l) {
  	super(name,l);
  }

	public void addRadioButtons(ArrayList buttons) {
		if (this.buttonGroup == null) {
			this.buttonGroup = new ButtonGroup();
		}
		// hidden item, selected to clear the visible radio buttons
		this.noMenuItem = new JRadioButtonMenuItem();
		// Each call adds a fresh hidden item to the group.
		this.buttonGroup.add(this.noMenuItem);
		for (int i = 0; i < buttons.size(); i++) {
			// Labels come from toString, so a null element throws.
			String buttonName = buttons.get(i).toString();
			JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(buttonName);
			this.buttonGroup.add(menuItem);
			// Goes through ExtendedMenu.add, so radio items also notify the listener.
			this.add(menuItem);
		}
		return;
	}

	public void clearRadioButtons() {
		if (this.buttonGroup == null)
			return;
		// The members are copied first so the group is not changed while its enumeration is being
		// walked.
		Vector radioItems = new Vector();
		Enumeration e = this.buttonGroup.getElements();
		while (e.hasMoreElements()) {
			radioItems.addElement(e.nextElement());
		}
		for (int i = 0; i < radioItems.size(); i++) {
			JMenuItem radioItem = (JMenuItem) radioItems.elementAt(i);
			this.buttonGroup.remove(radioItem);
			// Only group members are removed, the hidden item included. Items added some other way
			// stay in the menu.
			this.remove(radioItem);
		}
		return;
	}

	/**
	 * This method finds a button with the name buttonName in this menu. If the
	 * button is found, and it is a JRadioButtonMenuItem, its state is changed
	 * to the new state (e.g., to the checked state if the new State is true).
	 * This method stays on one button so if there are several buttons with the
	 * same name, it only changes the state of the first.
	 * 
	 * @param button -
	 *            the button to set or unset
	 * @param value -
	 *            the new Value
	 */
	public void setRadioButton(String button, boolean value) {
		if (this.buttonGroup == null)
			return;
		// Looked up by exact text, and only the first item with that text is used.
		JMenuItem menuItem = findMenuItem(button);
		if (menuItem == null)
			return;
		if (menuItem instanceof JRadioButtonMenuItem) {
			JRadioButtonMenuItem radioItem = (JRadioButtonMenuItem) menuItem;
			radioItem.setSelected(value);
		}
		return;
	}

	public void unsetRadioButtons() {
		if (this.buttonGroup == null)
			return;
		// Selecting the hidden item clears whichever visible button was selected.
		this.noMenuItem.setSelected(true);
		return;
	}

	public void updateRadioButtons(ArrayList newButtonStrings) {
		// The old radio items are removed before the new ones are appended, so none of them
		// remain.
		clearRadioButtons();
		addRadioButtons(newButtonStrings);
	}

}
