package anl.gui.window.dialog;

import anl.gui.panel.CheckBoxPanel;

import java.awt.Frame;

/**
 * A modal window containing a single-column list of check boxes.
 * @see CheckBoxPanel
 */

public class CheckBoxWindow extends OKCancelWindow {

	
	/**
	 * Boolean value for passing information back to
	 * the class that called this window, informing
	 * it if the action was cancelled inside this window.
	 * True if the user hit the OK button.
	 */
	public boolean selectedOK = false; 
	
	/**
	 * The panel containing the contents for the window.
	 */
	protected CheckBoxPanel panel;

	//------------------------------------------------------------------------
	//	CONSTRUCTORS
	//------------------------------------------------------------------------	
	
	/**
	 * Constructs a modal CheckBoxWindow with the input title
	 * filled with check boxes for the input option labels, and with
	 * the check boxes of the input selected labels marked as initially
	 * selected.
	 * @param fr  the parent frame.
	 * @param title  the window/dialog title.
	 * @param optionLabels  the labels for the check boxes.
	 * @param selectedLabels  the text labels of the initially selected
	 * 		check boxes.
	 */
	public CheckBoxWindow(Frame fr, String title, String[] optionLabels, 
		String[]selectedLabels) {
		// Modal, so the window is finished by the time the constructor returns and the caller can
		// read selectedOK and the selections.
		super(fr, title, true);

		panel = new CheckBoxPanel(optionLabels);
		// A null selectedLabels means nothing is preselected.
		if (selectedLabels != null) {
			for (int i=0; i<selectedLabels.length; i++) {
				panel.setSelected(selectedLabels[i], true);
			}
		}
		getContentPane().add(panel);

		setLocation(250, 200);
		pack();
		show();
	}


	//------------------------------------------------------------------------
	//	PUBLIC METHODS
	//------------------------------------------------------------------------
	
	/**
	 * Callback for notification that the user hit the OK button.
	 * @return  true if the operation was successful, and false if
	 * 		there was an error (in which case the window will remain open).
	 */
	public boolean doAction() {
		// Set only here, so it stays false unless OK was pressed.
		selectedOK = true;
		return true;
	}

	/**
	 * Returns an array of the labels of the selected
     * check boxes, to pass to the class that called this
     * window.
	 */
	public String[] getSelectedLabels() {
		// The panel is kept after the window closes, so this can still be read then.
		return panel.getSelectedLabels();
	}

	/**
	 * Returns an array of the indices of the selected
     * check boxes, to pass to the class that called this
     * window.
	 */
	public int[] getSelectedIndices() {
		return panel.getSelectedIndices();
	}
}
