package anl.gui.panel;

import anl.gui.button.ButtonGrp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

/** CheckBoxPanel extends ButtonGrp and automatically calls addButton
	for a list of buttons given as a String array.  Optionally (this is
	the default), an extra button labeled "All of the above" is added.
	Selecting it selects every checkbox in the panel, and deselecting
	any other checkbox while it is selected deselects it.
*/

public class CheckBoxPanel extends ButtonGrp{
	/**
	 * Only the caller's labels. The extra "All of the above" box is not in this array.
	 */
	String[] labels;
	/**
	 * True only when the extra box was added. It makes a selection count of labels.length + 1 mean
	 * everything is selected.
	 */
	boolean haveAddButton = false;
	
	/***********************************************************/
	
	public class OptionListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			//Cause the "All of the above" checkbox to be
			//deselected if the event is the deselection
			//of another checkbox while the "All of the
			//above" checkbox is selected.
			
			JCheckBox thisItem = (JCheckBox)e.getSource();
			// Only deselection needs handling here.
			if (thisItem.isSelected()) return;
			
			Vector checkBoxes = getSelectedButtons();
			
			JCheckBox box;
			
			for (int i = checkBoxes.size() - 1;i > -1;i--){
				box = (JCheckBox)(checkBoxes.get(i));								
				// Matching is by text, so a caller label reading "All of the above" would be
				// treated the same way.
				if (box.getText().equals("All of the above") 
				&& box.isSelected()){
					box.setSelected(false);
					return;
				}//end if				
			}//end inner loop	
						
		}//end actionPerformed method
	}//end OptionListener class
	/***********************************************************/
	
	public class SelectAllListener implements ActionListener{
		/**
		 * Checking the extra box checks every labelled box. Unchecking it leaves the others as
		 * they are.
		 */
		public void actionPerformed(ActionEvent e){
			//Cause all checkboxes to be selected in this group.

			JCheckBox thisItem = (JCheckBox)e.getSource();
			if (!thisItem.isSelected()) return;
			
			for (int i = 0;i < labels.length;i++){
				setSelected(labels[i],true);					
			}//end inner loop			
		}//end actionPerformed
	}//end class SelectAllListener
	/***********************************************************/
	
	/** 
	Constructor for a panel containing checkboxes.  A checkbox labeled 
	"All of the above" is automatically added to the panel with this
	constructor.
	@param buttonLabels A list of the labels for the checkboxes in this 
		panel.
	*/
	
	public CheckBoxPanel(String[] buttonLabels){
		this(buttonLabels,BoxLayout.Y_AXIS,true);
	}//end constructor
	/***********************************************************/
	/** 
	Constructor for a panel containing checkboxes.  A checkbox labeled
	"All of the above" is automatically added to the panel with this
	constructor.
	@param buttonLabels A list of the labels for the checkboxes in this 
		panel.
		@param title Not used.
	*/
	
	public CheckBoxPanel(String[] buttonLabels,String title){
		// The title is ignored. This builds the same panel as the one-argument constructor.
		this(buttonLabels,BoxLayout.Y_AXIS,true);
	}//end constructor
	/***********************************************************/
	
	/** 
	Constructor for a panel containing checkboxes.  This constructor 
	allows for setting the alignment of the checkboxes.  An extra 
	checkbox labeled "All of the above" is automatically added to the panel 
	by this constructor.
	@param buttonLabels A list of the labels for the checkboxes in this 
		panel.
		@param axis The alignment passed on to ButtonGrp.
	*/
	
	public CheckBoxPanel(String[] buttonLabels,int axis){
		this(buttonLabels,axis,true);
	}//end constructor
	
	/***********************************************************/
	/** 
	Constructor for a panel containing checkboxes.  This constructor 
	allows for specifying whether an extra button labeled 
	"All of the above" is to be automatically added to the panel.
	@param buttonLabels A list of the labels for the checkboxes in this 
		panel.
		@param axis The alignment passed on to ButtonGrp.
		@param addAllButton if true, then the extra button labeled
			"All of the above" is automatically added to the option
			group.  This is the default case (when using the other
			contructors listed above).  False results in no extra button.
	*/
	
	public CheckBoxPanel(String[] buttonLabels,int axis,boolean addAllButton){
		// The first argument is always BoxLayout.Y_AXIS. The caller's axis goes second.
		super(BoxLayout.Y_AXIS,axis);
		
		labels = buttonLabels;
		
		addButtons(labels,addAllButton);

	}//end constructor

	/***********************************************************/
	/**
    Constructor for a panel containing checkboxes.
    @param buttonLabels A list of the labels for the checkboxes in this
		panel.
    @param axis The alignment passed on to ButtonGrp.
	@param title A String to appear at the top of the panel using
		a TitledBorder.
    @param addAllButton if true, then the extra button labeled
		"All of the above" is automatically added to the option
		group.  Note that this is the default case when using
		one of the other contructors.
    */

	public CheckBoxPanel(	String[] buttonLabels,
					int axis,
					String title,
					boolean addAllButton){
		super(BoxLayout.Y_AXIS,axis,title,false);

		labels = buttonLabels;
		
		addButtons(labels,addAllButton);
		
	}//end constructor
	
	/***********************************************************/
	
	private void addButtons(String[] buttonLabels, boolean addAllButton){
		// Without the extra box, no listeners are attached, so the boxes are fully independent.
		if (addAllButton){
			for (int i = 0; i < buttonLabels.length;i++){
				addButton(buttonLabels[i],new OptionListener());
			}//end for loop
			// Added after all labelled boxes.
			addButton("All of the above",new SelectAllListener());
			haveAddButton = true;
		}else{
			for (int i = 0; i < buttonLabels.length;i++){
				addButton(buttonLabels[i],null);
			}			
		}//end else					
	}//end addButtons method

	/***********************************************************/
	
	/** Returns the labels of all of the checkboxes that have been
	selected.  When every checkbox including "All of the above" is
	selected, the original list of labels is returned.
	@return A String array containing the labels of 
		all checkboxes selected by the user.  If no labels
		are found, it returns an empty string array.
	*/	

	public String[] getSelectedLabels(){
		Vector boxes = getSelectedButtons();	
		// A null from getSelectedButtons becomes an empty array.
		if (boxes == null) return new String[0];

		// With 3 labels, 4 selected boxes means every box is selected. The labels field itself is
		// returned, so the caller shares that array.
		if (haveAddButton && (boxes.size() == labels.length + 1)){
			return labels;
		}
		
		//This code is called only when not all options were 
		//selected.
		String[] selectedNames = new String[boxes.size()];
		
		for (int i = 0; i < boxes.size();i++){
			// Texts come in the order that getSelectedButtons gives them.
			selectedNames[i] = ( (JCheckBox)boxes.get(i) ).getText();			
		}//end inner loop		
		return selectedNames;
	}//end getSelectedLabels method
	
	/***********************************************************/

	/** Returns the indices of all of the checkboxes that are selected.
	This method differs from getSelectedCheckBoxIndices in the 
	case where every checkbox including "All of the above" is selected.
	In that case, this method will return an integer array containing
	the index of every labeled button in the group.
	@return An integer array containing the indices of all
		checkboxes selected by the user.  If no labels
		are found, it returns an empty array.
	*/	

	public int[] getSelectedIndices(){
		Vector boxes = getSelectedCheckBoxIndices();		
		if (boxes == null) return new int[0];

		// When everything is selected, this returns 0 to labels.length-1 and leaves out the extra
		// box's own index.
		if (haveAddButton && (boxes.size() == labels.length + 1)){
			int[] indices = new int[labels.length];
			for (int i = 0; i < labels.length;i++){
				indices[i] = i;				
			}//end for			
			return indices;
		}else{		
			int[] indexArray = new int[boxes.size()];		
			for (int i = 0; i < boxes.size();i++){
				// getSelectedCheckBoxIndices holds Integer objects.
				indexArray[i] = ((Integer)(boxes.get(i))).intValue();
			}//end inner loop		
		
			return indexArray;
		}//end else
	}//end getSelectedIndices method
	/***********************************************************/
	
}//end CheckBoxPanel class
