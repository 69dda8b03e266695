/*
 * Shows a message label above a filename text field in a dialog built on OKCancelWindow; both
 * constructors build the content, pack it, place the dialog at the owner's location and make it
 * visible. When the base class calls doAction, the field's value is stored, and a null value makes
 * it return false; getFilename then returns that stored value, which stays null until doAction has
 * read the field.
 */
package anl.gui.window.dialog;

import anl.gui.panel.layout.GridBagPanel;
import anl.gui.text.FilenameTextField;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JLabel;

public class FilenameWindow extends OKCancelWindow {
	
	FilenameTextField field;
	String filename;
	
	public FilenameWindow(Dialog fr, String title, String message, boolean state) {
		super(fr, title, state);
		addContent(message);
		pack();
		setLocation(fr.getLocation());
		setVisible(true);
	}
	
	public FilenameWindow(Frame fr, String title, String message, boolean state) {
		super(fr, title, state);
		addContent(message);
		pack();
		setLocation(fr.getLocation());
		setVisible(true);
	}
	
	public void addContent(String message) {
		filename = null;
		GridBagPanel panel = new GridBagPanel(0);
		panel.add(new JLabel(message));
		field = new FilenameTextField(30);
		panel.add(field);
		getContentPane().add("Center", panel);
	}
	
	@Override
	public boolean doAction() {
		// The field's value is cast to String, so the text field must supply a String or null.
		filename = (String)field.getValue();
		if (filename==null) return false;
		return true;
	}
	
	public String getFilename() {
		return filename;
	}

}
