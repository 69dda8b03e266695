package anl.gui.button;

import anl.gui.menu.JPopupMenuWTitle;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A button menu whose popup lists its choices as check box items.
 *
 */
public class CheckBoxButtonMenu extends ButtonMenu {
	public CheckBoxButtonMenu(String l,String[] choices) {
		// Choices are passed to super as null and set on menuChoices below.
		super(l,null,null);

		setBorderPainted(false);
		setContentAreaFilled(false);
		setText(" ");
		menuChoices = choices;
		// ButtonMenu's constructor registered a listener showing a plain popup; only the check box
		// popup below is wanted, beside the button's own toggle listener.
		for (ActionListener listener : getActionListeners()) {
			if (listener != this) removeActionListener(listener);
		}
		addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent event) {
			popup = new JPopupMenuWTitle();
			ActionListener actOnMenu = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
					String text = item.getText();
					menuItemSelected(text);
				}
			};
			for(int j = 0; j < menuChoices.length; j++) {
				// Items are recreated unchecked on every press, so check state does not carry over
				// between presses.
				JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(menuChoices[j]);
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
}
