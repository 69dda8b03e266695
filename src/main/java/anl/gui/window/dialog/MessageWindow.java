package anl.gui.window.dialog;

import java.awt.Component;
import java.awt.Panel;

import javax.swing.JOptionPane;

/**
 *
 *	The Message window class will pop up a message dialog showing the
 *		given lines of text to the user
 * <P>
 */
public class MessageWindow
{
	protected Panel         messagePanel;
	protected Panel         centerPanel;


/**
* Constructor: shows an information message dialog.
* @param Component the parent of the dialog; if null the default parent is used
* @param String the title of the dialog
* @param String[] the lines of text displayed in the dialog
* @return none
*/
	public MessageWindow(Component fr, String title, String[] messages) 
	{
		this(fr, title, messages, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * The dialog is shown by the constructor itself and no state is kept. A null parent is
	 * replaced with the default parent from ExtendedDialog. type is a JOptionPane message type.
	 */
	public MessageWindow(Component fr, String title, String[] messages, int type)
	{
		if (fr == null)
		{
			fr = ExtendedDialog.getDefaultParent();
		}
		ExtendedOptionPane.showMessageDialog(fr, messages, title, type);

	}
}
