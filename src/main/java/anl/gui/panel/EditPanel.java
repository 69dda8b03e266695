/*
 * Wraps one main component in a BorderLayout panel, with an etched titled border when a name is
 * given and an optional row of buttons above or below it. Each create method builds an ImageButton
 * whose action runs the base ImageButton action and then forwards to the matching EditListener
 * callback. The add methods place those buttons into buttonPanel, so the panel must be built with
 * a button position other than NONE before any button is added.
 */
package anl.gui.panel;

import anl.gui.button.ImageButton;
import anl.gui.panel.layout.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class EditPanel extends JPanel{
	public GridBagPanel buttonPanel;
	/**
	 * Target of every button callback; the anonymous buttons read this field at click time, not
	 * when they are created.
	 */
	protected EditListener editListener;
	/**
	 * Button-row positions for the four-argument constructor: NONE builds no row, TOP places it
	 * North and BOTTOM places it South.
	 */
	public static final int NONE = 0;
	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	//--------------------------------------------------------------//
	public EditPanel(	EditListener eListener,
						Component mainComponent,
						String name){
		// Defaults the button row to the bottom edge.
		this(eListener,mainComponent,name,BOTTOM);
	}//end constructor
	//--------------------------------------------------------------//
	public EditPanel(	EditListener eListener,
						Component mainComponent,
						String name,
						int buttonPosition){
		super(new BorderLayout());
		editListener = eListener;
		if (name != null){
			setBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(),name));
		}//end if
		add(mainComponent,"Center");
		// Any value other than NONE creates buttonPanel, but only TOP or BOTTOM also adds it to
		// this panel, so another value such as 7 gives a row that is never shown.
		if (buttonPosition != NONE){
			buttonPanel = new GridBagPanel(0);
			if (buttonPosition == TOP){
				add(buttonPanel,"North");
			}//end if
			if (buttonPosition == BOTTOM){
				add(buttonPanel,"South");
			}//end if
		}//end if
	}//end constructor
	//--------------------------------------------------------------//
	public void addAddDeleteButtons(){
		addButton(createAddButton());
		addButton(createDeleteButton());		
	}//end addAddDeleteButtons
	//--------------------------------------------------------------//
	public void addDeleteButtons(){
		addButton(createDeleteButton());		
	}//end addDeleteButtons
	//--------------------------------------------------------------//
	public void addArrowButtons(){
		addButton(createUpButton());
		addButton(createDownButton());		
	}//end addArrowButtons
	//--------------------------------------------------------------//
	public void addButton(Component c){
		// With NONE, buttonPanel stays null, so this call and every method that adds buttons throw
		// a NullPointerException.
		buttonPanel.add(c,0,0.0);
	}//end addButton
	//--------------------------------------------------------------//
	public void addEditButtons(){
		// Gives the full set: add and delete first, then copy and edit.
		addAddDeleteButtons();
		addButton(createCopyButton());		
		addButton(createEditButton());				
	}//end addEditButtons
	//--------------------------------------------------------------//
	public ImageButton createAddButton(){
		return new ImageButton(0){
			// The base ImageButton action runs before the listener is told, the same order used by
			// every button factory below.
			public void actionPerformed(ActionEvent event){
				super.actionPerformed(event);									
				editListener.doAddAction();
			}//end actionPerformed
		};
	}//end createAddButton
	//--------------------------------------------------------------//
	public ImageButton createCopyButton(){
		return new ImageButton(3){
			public void actionPerformed(ActionEvent event){
				super.actionPerformed(event);									
				editListener.doCopyAction();
			}//end actionPerformed
		};
	}//end createCopyButton
	//--------------------------------------------------------------//
	public ImageButton createDeleteButton(){
		return new ImageButton(1){
			public void actionPerformed(ActionEvent event){
				super.actionPerformed(event);									
				editListener.doDeleteAction();
			}//end actionPerformed
		};
	}//end createDeleteButton
	//--------------------------------------------------------------//
	public ImageButton createDownButton(){
		return new ImageButton(5){
			public void actionPerformed(ActionEvent event){
				super.actionPerformed(event);									
				editListener.doDownAction();
			}//end actionPerformed
		};	
	}//end createDownButton
	//--------------------------------------------------------------//	
	public ImageButton createEditButton(){
		return new ImageButton(2){
			public void actionPerformed(ActionEvent event){
				super.actionPerformed(event);									
				editListener.doEditAction();
			}//end actionPerformed
		};
	}//end createEditButton
	//--------------------------------------------------------------//
	public ImageButton createUpButton(){
		return new ImageButton(4){
			public void actionPerformed(ActionEvent event){
				super.actionPerformed(event);									
				editListener.doUpAction();
			}//end actionPerformed
		};	
	}//end createUpButton
	//--------------------------------------------------------------//
	public EditListener getEditListener(){
		return editListener;
	}//end getEditListener
	//--------------------------------------------------------------//
	public void setButtonsEnabled(boolean state){
		// Covers every component in the row, including any added directly through addButton, and
		// like addButton it needs a row to exist.
		Component[] items = buttonPanel.getComponents();
		for (int i = 0;i < items.length;i++){
			items[i].setEnabled(state);
		}//end for
	}//end setButtonsEnabled
	//--------------------------------------------------------------//
}//end class EditPanel
//==============================================================//
