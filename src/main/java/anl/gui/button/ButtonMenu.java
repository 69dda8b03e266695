/*
 * An ImageButton that builds a fresh popup on each press, listing the choice strings (with icons
 * in the second full constructor), and shows it beside the button. Choosing an item calls
 * menuItemSelected with the item's text; that method is empty here and can be overridden by
 * subclasses. ImageButton also registers itself as a listener, so a press toggles the button state
 * as well.
 */
package anl.gui.button;

import anl.gui.menu.JPopupMenuWTitle;
import anl.gui.misc.HelpListener;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * An image button that shows a popup menu of choices when pressed.
 *
 */
public class ButtonMenu extends ImageButton {
	/**
	 * Null until the first press, and replaced by a new menu on every press.
	 */
	JPopupMenuWTitle popup;
	public String[] menuChoices;
	public Icon[] menuIcons;

	public ButtonMenu(String l,HelpListener container,String[] choices) {
		// getResource returns null when the icon is absent, and ImageButton logs the load failure.
		this(l,ButtonMenu.class.getResource("icons/ButtonMenu.gif"),null,container,choices);
	}
	public ButtonMenu(String l,URL file1,URL file2,HelpListener container,String[] choices) {
		super(l,file1,file2,container);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setText(" ");
		menuChoices = choices;
		addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent event) {
			popup = new JPopupMenuWTitle();
			ActionListener actOnMenu = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JMenuItem item = (JMenuItem)e.getSource();
					String text = item.getText();
					menuItemSelected(text);
				}
			};
			for(int j = 0; j < menuChoices.length; j++) {
				JMenuItem menuItem = new JMenuItem(menuChoices[j]);
				menuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
				menuItem.addActionListener(actOnMenu);
				popup.add(menuItem);
			}
			// Places the menu's left edge at the button width minus its minimum width, aligned to
			// the top. For example, a button 40 wide with minimum width 24 opens the menu 16
			// pixels in.
			JComponent source = (JComponent)event.getSource();
			Rectangle rect = source.getBounds();
			Dimension size = source.getMinimumSize();
			popup.show(source,rect.width-size.width,0);
		}
		});
	}
	public ButtonMenu(String l,URL file1,URL file2,HelpListener container,String[] choices, URL[] choiceURLs) {
		super(l,file1,file2,container);
		setBorderPainted(false);
		setContentAreaFilled(false);
                setText(l);
		menuChoices = choices;
		// choiceURLs needs at least as many entries as choices. The icons are loaded once here and
		// matched to menuChoices by index whenever the popup is built.
		this.menuIcons = new Icon[choices.length];
		for(int j=0; j < choices.length; j++) {
			this.menuIcons[j]=new ImageIcon(choiceURLs[j]);
		}

		addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent event) {
			popup = new JPopupMenuWTitle();
			ActionListener actOnMenu = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JMenuItem item = (JMenuItem)e.getSource();
					String text = item.getText();
					menuItemSelected(text);
				}
			};
			for(int j = 0; j < menuChoices.length; j++) {
				JMenuItem menuItem = new JMenuItem(menuChoices[j],menuIcons[j]);
				menuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
				menuItem.addActionListener(actOnMenu);
				popup.add(menuItem);
			}

			JComponent source = (JComponent)event.getSource();
			Rectangle rect = source.getBounds();
			Dimension size = source.getMinimumSize();
			popup.show(source,rect.width-size.width,0);
		}
		});
	}

	public void menuItemSelected(String text) {}
	/**
	 * Returns null before the first press.
	 */
	public JPopupMenuWTitle getPopupMenu() {return popup;}
}
