package anl.gui.window.dialog;

import anl.gui.button.ExtendedButton;
import anl.gui.panel.layout.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * The CancelWindow adds one action button, Cancel, to the bottom of the window; it closes the
 * window.
 */
public class CancelWindow extends ExtendedDialog implements ActionListener {

	/** The panel at the bottom of the window holding the action buttons (a GridBagPanel). */
	protected JPanel buttonPanel;

	public CancelWindow(Frame fr, String title, boolean state) {
		super(fr, title, state);
		buttonPanel = new GridBagPanel(GridBagPanel.HORIZONTAL);
		buttonPanel.add(new ExtendedButton("Cancel", this));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand() == "Cancel") dispose();
	}
}
