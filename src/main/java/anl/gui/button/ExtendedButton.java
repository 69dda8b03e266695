package anl.gui.button;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
  * Extended JButton to handle getting Frame Parent.
  */

public class ExtendedButton extends JButton implements ActionListener{

	/**
	  * Constructor.
	  */
	public ExtendedButton(){
		// Unlike the title constructor, this one does not register itself as a listener.
		super();
	}
	public ExtendedButton(String title){
		super(title);
		addActionListener(this);
	}
	public ExtendedButton(String title,ActionListener container){
		super(title);
		addActionListener(container);
	}

	public void actionPerformed(ActionEvent event){
		//Meant to be overridden.
	}

	/**
	  * Method to return frame holding panel.
	  */
	public Frame getFrame(){
		// Precondition: the button must sit inside a Frame, or the walk reaches a null parent and
		// throws.
		Container obj = getParent();
		while(!(obj instanceof Frame))
			obj = obj.getParent();
		return (Frame)obj;
	}
}
