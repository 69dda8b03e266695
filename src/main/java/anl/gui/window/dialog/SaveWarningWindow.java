/*
 * Asks whether to save changes with a Yes/No/Cancel dialog titled after the frame, and records the
 * answer in two public flags that callers read after construction. Cancel clears continueFlag, and
 * Yes sets saveFirst. Any other answer leaves continueFlag true and saveFirst false.
 */
package anl.gui.window.dialog;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SaveWarningWindow {   
  public boolean saveFirst = false;
  public boolean continueFlag = true;
  
  public SaveWarningWindow (JFrame fr,String saveItem) {
  	int choice = ExtendedOptionPane.showConfirmDialog (fr,"Do you want to save changes to "+saveItem+"?",
  			fr.getTitle()+" Window",JOptionPane.YES_NO_CANCEL_OPTION);
  	if (choice==JOptionPane.CANCEL_OPTION)  
  		continueFlag=false;
  	else {
  		if (choice==JOptionPane.YES_OPTION) 
  			saveFirst=true;
  		else  
  			saveFirst=false;
  	}
  }
  
  public SaveWarningWindow (JFrame fr,String saveItem,ArrayList messageList) {
    // The array has one slot more than the list. The list items come first as strings and the save
    // question goes last, so a two-item list gives a three-line message.
    String [] messages = new String [messageList.size()+1];
    for (int i=0; i<messageList.size();i++) {
    	messages[i]=messageList.get(i).toString(); 
    }
    messages[messageList.size()]="Do you want to save changes to "+saveItem+"?";
  	int choice = ExtendedOptionPane.showConfirmDialog (fr,messages,
  			fr.getTitle()+" Window",JOptionPane.YES_NO_CANCEL_OPTION);
  	if (choice==JOptionPane.CANCEL_OPTION)  
  		continueFlag=false;
  	else {
  		if (choice==JOptionPane.YES_OPTION) 
  			saveFirst=true;
  		else  
  			saveFirst=false;
  	}
  }
  
  
}
