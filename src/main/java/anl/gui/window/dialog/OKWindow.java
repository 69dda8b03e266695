package anl.gui.window.dialog;

import anl.gui.button.ExtendedButton;
import anl.gui.panel.layout.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JPanel;

/**
 * The OKWindow adds one action button, OK, to the bottom of the window. OK runs doAction and
 * closes the window when it returns true.
 */
public class OKWindow extends ExtendedDialog implements ActionListener, WindowListener {

	/** The panel at the bottom of the window holding the action buttons (a GridBagPanel). */
	protected JPanel buttonPanel;

	public OKWindow(Frame fr, String title, boolean state) {
		super(fr, title, state);
		init();
	}

	public OKWindow(Dialog fr, String title, boolean state) {
		super(fr, title, state);
		init();
	}

	private void init() {
		buttonPanel = new GridBagPanel(GridBagPanel.HORIZONTAL);
		buttonPanel.add(new ExtendedButton("OK", this));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		addWindowListener(this);
	}

	/**
	 * Adds a Print button, which calls doPrint.
	 */
	public void addPrintButton() {
		buttonPanel.add(new ExtendedButton("Print", this));
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (command == "OK") {
			oKAction();
		} else if (command == "Print") {
			doPrint();
		}
	}

	/**
	 * Runs doAction and closes the window if it succeeded.
	 */
	public void oKAction() {
		if (doAction()) dispose();
	}

	/**
	 * The work done on OK; returns false to keep the window open.
	 */
	public boolean doAction() {
		return true;
	}

	/**
	 * Prints the window's contents; meant to be overridden.
	 */
	public void doPrint() {
	}

	/**
	 * Returns the frame that owns this window, directly or through owning dialogs.
	 */
	public Frame getParentFrame() {
		Window w = getOwner();
		while (w != null && !(w instanceof Frame))
			w = w.getOwner();
		return (Frame) w;
	}

	public void windowClosing(WindowEvent e) {
		dispose();
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}
