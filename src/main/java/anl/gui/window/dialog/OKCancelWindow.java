package anl.gui.window.dialog;

import anl.gui.button.ExtendedButton;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * The OKCancelWindow adds two action buttons to the bottom of the window: OK and Cancel.
 *
 */
public class OKCancelWindow extends OKWindow
{

/**
* Constructor: instantiates an instance of the OKCancelWindow class.
* @param Dialog the dialog the dialog is created in
* @param String the title of the dialog
* @param boolean determine whether or not the dialog is modal or not
* @return none
*/

	public OKCancelWindow(Dialog fr, String title, boolean state)
	{
		super (fr, title, state);

			// Cancel is appended after the buttons that OKWindow adds.
			buttonPanel.add( new ExtendedButton("Cancel",this) );

	}

	/**
	* Constructor: instantiates an instance of the OKCancelWindow class.
	* @param Frame the frame the dialog is created in
	* @param String the title of the dialog
	* @param boolean determine whether or not the dialog is modal or not
	* @return none
	*/
	public OKCancelWindow(Frame fr, String title, boolean state)
	{
		super (fr, title, state);

			buttonPanel.add( new ExtendedButton("Cancel",this) );

	}

	
	/**
	 * Cancel is handled here and never reaches OKWindow, so doAction does not run on cancel.
	 */
	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		if( command == "Cancel")
		{
			cancelAction();
			return;
		}
		
		super.actionPerformed(event);
	}

	public void cancelAction()
	{
		dispose();
	}

    /**
     * Closing the window from the title bar is treated exactly like Cancel.
     */
    public void windowClosing(WindowEvent e) {
        cancelAction();
    }
	 
}
