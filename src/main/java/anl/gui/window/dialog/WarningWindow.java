/*
 * Shows a two-button confirm dialog and stores in continueFlag whether the first button was
 * chosen. The constructors differ only in the message type, which defaults to a warning, and in
 * the first button's label.
 */
package anl.gui.window.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

public class WarningWindow {
  public boolean continueFlag = false;
  
  public WarningWindow (Component fr, String title, Object messages) {	
  	showDialog (fr, title, messages, JOptionPane.WARNING_MESSAGE, null);
  }
  
  public WarningWindow (Component fr, String title, Object messages, int type) {	
  	showDialog (fr, title, messages, type, null);
  }
  
  public WarningWindow (Component fr, String title, Object messages, int type, String firstWord) {	
  	showDialog (fr, title, messages, type, firstWord);
  }
  
  public void showDialog (Component fr, String title, Object messages, int type, String firstWord) {
    // A non-null firstWord replaces the OK label. Cancel is passed as the initially selected
    // option.
    Object [] options = {"OK", "Cancel"};
    if (firstWord!=null)
      options[0] = firstWord;
  	int choice = ExtendedOptionPane.showOptionDialog(fr, messages, 
  			title, JOptionPane.YES_NO_OPTION,
        type,
			  null, options, options[1]);	
   	if (choice==JOptionPane.YES_OPTION) 
  		continueFlag=true;
  	else {  
  		continueFlag=false;
  	}
  }
}
