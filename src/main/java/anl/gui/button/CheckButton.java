package anl.gui.button;

import anl.gui.misc.HelpListener;

/**
 * Image button class used for showing toggled state using checked an unchecked component.
 *
 */
public class CheckButton extends ImageButton {

	public CheckButton(String message, HelpListener obj) {

		// The unchecked image is the normal icon; the checked image is the pressed and selected
		// icon.
		super(message,CheckButton.class.getResource("icons/UnChecked.gif"),CheckButton.class.getResource("icons/Checked.gif"),obj);
		}
}
