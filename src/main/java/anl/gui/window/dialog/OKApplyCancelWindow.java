package anl.gui.window.dialog;

import anl.gui.button.ExtendedButton;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * The OKApplyCancelWindow adds three action buttons to the bottom of the window: OK, Apply and Cancel.
 *
 */
public class OKApplyCancelWindow extends OKCancelWindow
{
/**
* Constructor: instantiates an instance of the OKApplyCancelWindow class.
* @param Frame the frame the dialog is created in
* @param String the title of the dialog
* @param boolean determine whether or not the dialog is modal or not
* @return none
*/

	public OKApplyCancelWindow(Frame fr, String title, boolean state)
	{
		super (fr, title, state);

			// The panel is emptied and rebuilt so that Apply sits between OK and Cancel.
			buttonPanel.removeAll();
			buttonPanel.add( new ExtendedButton("OK",this) );
			buttonPanel.add( new ExtendedButton("Apply",this) );
			buttonPanel.add( new ExtendedButton("Cancel",this) );

	}

	/**
	 * Apply runs doAction and returns without passing the event on, so the window stays open. All
	 * other commands go to OKCancelWindow.
	 */
	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		if( command == "Apply")
		{
			doAction();
			return;
		}
		
		super.actionPerformed(event);
	}
}
