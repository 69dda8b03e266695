package anl.gui.window.dialog;

import java.awt.Component;

/**
 * A modal message window displaying a list of strings with an
 * icon denoting that there was an error.
 */

public class ErrorWindow extends MessageWindow {
    
    /**
     * Constructs an ErrorWindow with the input title, and with the
     * input message strings displayed along with an error icon.
     * @param fr  the parent frame.
     * @param title  the title of the window.
     * @param messages  the list of messages to display.
     */
    public ErrorWindow(Component fr, String title, String[]messages) {
	// Passes 0, the value of JOptionPane.ERROR_MESSAGE, to get the error icon.
	super(fr, title, messages, 0);
    }
}
