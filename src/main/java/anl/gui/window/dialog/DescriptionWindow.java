package anl.gui.window.dialog;

import anl.gui.button.ExtendedButton;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A window that allows the user to edit a description in some form.
 * 
 */
public class DescriptionWindow extends OKWindow {

	//------------------------------------------------------------------------
	//	INSTANCE VARIABLES
	//------------------------------------------------------------------------

	JPanel descriptionPanel;

	JTextArea text;

	String title;

	/**
	 * True iff the description was cancelled. 
	 */
	boolean cancelled = false;


	//--------------------------------------------------------------------
	//	CONSTRUCTOR
	//--------------------------------------------------------------------

	public DescriptionWindow(Dialog fr, String ptitle, boolean state,
		String inText) {

		super(fr, ptitle, state);
		title = ptitle;

		// Extra Cancel button, handled in actionPerformed.
		buttonPanel.add(new ExtendedButton("Cancel", this));

		addDescription(inText);

		pack();
		setVisible(true);
	}

	public DescriptionWindow(Frame fr, String ptitle, boolean state,
		String inText) {

		super(fr, ptitle, state);
		title = ptitle;

		// Extra Cancel button, handled in actionPerformed.
		buttonPanel.add(new ExtendedButton("Cancel", this));

		addDescription(inText);

		pack();
		setVisible(true);
	}

	/**
	 * Creates the titled descriptionPanel holding an editable text area
	 * filled with the input text.
	 */
	private void addDescription(String inText) {

		descriptionPanel = new JPanel();
		descriptionPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), title));
		getContentPane().add("North", descriptionPanel);

		text = new JTextArea();
		descriptionPanel.add(text);
		text.setText(inText);
	}

    // To catch the cancel button
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if(command == "Cancel") {
        	// Do cancellation things.
        	cancelAction();
        	return;
        }
        // Any command other than Cancel goes to the OKWindow handling.
        super.actionPerformed(event);
    }

    /**
     * Performs the actions to cancel the description window.
     */
	public void cancelAction() {
		// Set before dispose, so callers reading wasCancelled after the window closes see it.
		cancelled = true;
		dispose();
	}
    

    /**
     * Closing from the title bar counts as a cancel.
     */
    public void windowClosing(WindowEvent e) {
		cancelAction();
	}

	//--------------------------------------------------------------------
	//	PUBLIC METHODS
	//--------------------------------------------------------------------

	/**
	 * Returns the text currently in the description area.
	 */
	public String getDescription() {
		// Returns the text even after a cancel, so check wasCancelled first.
		return text.getText();
	}

	/**
	 * Returns true iff the window was cancelled.
	 */
	public boolean wasCancelled() {
		return cancelled;
	}
}
