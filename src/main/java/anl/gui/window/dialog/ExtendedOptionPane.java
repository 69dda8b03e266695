package anl.gui.window.dialog;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * JOptionPane with a helper that keeps a parent window in front while a child chooser is shown.
 */
public class ExtendedOptionPane extends JOptionPane {

	/**
	 * Sets the always-on-top state of the window that holds the component. A null component, or
	 * one outside any window, is ignored.
	 */
	public static void setWindowAlwaysOnTop(Component c, boolean onTop) {
		if (c == null) return;
		Window w = (c instanceof Window) ? (Window) c : SwingUtilities.getWindowAncestor(c);
		if (w != null) w.setAlwaysOnTop(onTop);
	}
}
