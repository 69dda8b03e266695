/*
 * Lays out a row or column of radio buttons, check boxes or plain buttons on a grid bag panel.
 * Callers add, remove, select, enable, show, hide and relabel the buttons by their label. The
 * buttonType chosen at construction fixes where buttons are kept: radio buttons sit in a
 * ButtonGroup that also holds one hidden button, and check boxes and plain buttons sit in the
 * buttons Vector. Radio lookups match the action command, which addButton sets to the original
 * label; the other types match the current text. Methods branch on buttonType, and those limited
 * to one type return null or false, or do nothing, for the others.
 */
package anl.gui.button;

import anl.gui.misc.StaticFont;
import anl.gui.panel.layout.ExtGridBagPanel;
import anl.gui.pattern.CmdJRadioButton;
import anl.gui.pattern.Command;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Gui component for holding buttons and arranging them horizontally or vertically.
 * Supports radio, regular buttons, and check boxes as well as enabling, disabling,
 * and hiding them.
 * It can be useful to interrupt the laying out of the component vertically or horizontally..
 * Useful for selecting or deselecting options.
 *
 */
public class ButtonGrp extends ExtGridBagPanel {

  /** Buttons created acts as radio buttons. */
  public static final int RADIO = 0;
  /** Buttons created acts as check boxes. */
  public static final int CHECKBOX = 1;
  /** Buttons created acts as regular buttons. */
  public static final int REGULAR = 2;

  /**
   * Exists only for RADIO. It starts with the hidden deselect button, which is never added to the
   * panel.
   */
  protected ButtonGroup group;
  /**
   * One of RADIO, CHECKBOX or REGULAR; the methods below use it to choose between group and
   * buttons.
   */
  protected int buttonType;
  /**
   * Exists only for CHECKBOX and REGULAR. It holds buttons in the order they were added, which is
   * the index order getSelectedCheckBoxIndices reports.
   */
  protected Vector buttons;


  /**
   * Sets the direction to 0 and goes through the private constructor, which adds a title label
   * with no text.
   */
  public ButtonGrp(int buttonType) {
    this(buttonType,0,null);
  }
  public ButtonGrp(int buttonType, int buttondir) {
    this(buttonType,buttondir,null);
  }
  public ButtonGrp(int buttonType, String title) {
    this(buttonType,0,title);
  }
  /**
   * Hands the title and etched flag to the panel. The private constructor instead shows the title
   * as a small bold label added first.
   */
  public ButtonGrp(int buttonType, int buttonDir, String title,boolean etched) {
    super(buttonDir, title,etched);

    this.buttonType = buttonType;
    if(buttonType == RADIO) {
            // add a bogus button to create a null selection option.
      this.group = new ButtonGroup();
      // The group holds this button but the panel never shows it. Selecting it clears every
      // visible radio button, because a ButtonGroup keeps at most one member selected.
      JRadioButton button = new JRadioButton("deselect all buttons");
      this.group.add(button);
    }
    else if(buttonType == CHECKBOX || buttonType == REGULAR){
      this.buttons = new Vector();
    }
  }
  /**
   * The title label is added before any button, so it takes the first place in the row or column.
   */
  private ButtonGrp(int buttonType, int buttonDir, String title) {
    super(buttonDir);
    JLabel lbl = new JLabel(title);
    lbl.setFont(StaticFont.SmallBOLD);
    add(lbl,GridBagConstraints.WEST);
    this.buttonType = buttonType;
    if(buttonType == RADIO) {
            // add a bogus button to create a null selection option.
      this.group = new ButtonGroup();
      JRadioButton button = new JRadioButton("deselect all buttons");
      this.group.add(button);
    }
    else if(buttonType == CHECKBOX || buttonType == REGULAR){
      this.buttons = new Vector();
    }
  }
  
  /**
   * With titleInBorder true, the title and etched flag go to the panel. With false, etched is
   * ignored and the title is shown as a leading bold label.
   */
  public static ButtonGrp getNewButtonGrp(int buttonType, int buttonDir, String title, boolean etched,boolean titleInBorder){
    ButtonGrp grp = null;
    if(titleInBorder)
      grp = new ButtonGrp(buttonType,buttonDir,title,etched);
    else
      grp = new ButtonGrp(buttonType,buttonDir,title);
    return grp;  
  }

  /**
   * This function returns a vector of selected buttons.
   * It is intended for button groups with more than one
   * button able to be selected.
   */
  public Vector getSelectedButtons() {
    Vector boxes = null;
    // Returns null, not an empty Vector, unless the group holds check boxes. The result keeps the
    // order in which the boxes were added.
    if(this.buttonType == CHECKBOX) {
      boxes = new Vector(this.buttons.size());
      for(int i = 0;i < this.buttons.size();i++) {
        JCheckBox checkbox = (JCheckBox)this.buttons.elementAt(i);
        if(checkbox.isSelected()) {
          boxes.addElement(checkbox);
        }
      }
    }
    return boxes;
  }
  public AbstractButton getSelectedButton() {
    AbstractButton button = null;
    // Returns the first selected button, or null if none is selected. After
    // deselectAllRadioButtons the selected member is the hidden deselect button, so that button is
    // what comes back.
    if(this.buttonType == RADIO) {
      Enumeration elements = this.group.getElements();
      while(elements.hasMoreElements()) {
        JRadioButton tmpBtn = (JRadioButton)elements.nextElement();
        if(tmpBtn.isSelected()) {
          button = tmpBtn;
          break;
        }
      }
    }
    else {
      // For CHECKBOX this yields only the first selected box; getSelectedButtons returns all of
      // them.
      for(int i = 0;i < this.buttons.size();i++) {
        AbstractButton tmpBtn = (AbstractButton)this.buttons.elementAt(i);
        if(tmpBtn.isSelected()) {
          button = tmpBtn;
          break;
        }
      }
    }
    return button;
  }
  public Vector getSelectedCheckBoxIndices() {
    Vector boxes = null;
    if(this.buttonType == CHECKBOX) {
      boxes = new Vector(this.buttons.size());
      for(int i = 0;i < this.buttons.size();i++) {
        JCheckBox checkbox = (JCheckBox)this.buttons.get(i);
        if(checkbox.isSelected()) {
          // Indices are positions in buttons, so removing a box shifts every later index. For
          // example, boxes A, B, C with C selected give [2]; after A is removed, the same
          // selection gives [1].
          boxes.add(new Integer(i));
        }
      }
    }
    return boxes;
  }
  /**
   * Collects the current text of each selected box, so labels changed through setText appear in
   * their new form.
   */
  public ArrayList<String> getSelectedCheckBoxLabels() {
    ArrayList<String> labels = null;
    if(this.buttonType == CHECKBOX) {
      labels = new ArrayList<String>(this.buttons.size());
      for(int i = 0;i < this.buttons.size();i++) {
        JCheckBox checkbox = (JCheckBox)this.buttons.get(i);
        if(checkbox.isSelected()) {
          labels.add(checkbox.getText());
        }
      }
    }
    return labels;
  }

  /**
   * Method to return if button is selected.
   */
  public boolean isSelected(String label) {
    boolean flag = false;
    // REGULAR buttons always report false here.
    if(this.buttonType == CHECKBOX) {
      flag = isCheckBoxSelected(label);
    }
    else if(this.buttonType == RADIO) {
      flag = isRadioButtonSelected(label);
    }
    return flag;
  }
  public boolean isCheckBoxSelected(String label) {
    boolean retVal = false;
    if(this.buttonType == CHECKBOX) {
      for(int i = 0;i < this.buttons.size();i++) {
        JCheckBox checkbox = (JCheckBox)this.buttons.get(i);
        // The scan continues after a match, so with duplicate labels any selected one yields true.
        if(checkbox.getText().equals(label)) {
          if(checkbox.isSelected()) {
            retVal = true;
          }
        }
      }
    }
    return retVal;
  }
  public boolean isRadioButtonSelected(String label) {
    boolean retVal = false;
    if(this.buttonType == RADIO) {
      // Compares the selected button's text, not its action command. After setText, pass the new
      // text here, while setSelected still expects the original label.
      AbstractButton button = getSelectedButton();
      if(button != null && button.getText().equals(label)) {
        retVal = true;
      }
    }
    return retVal;
  }

  /**
   * Method to enable a button.
   */
  public void setEnabled(String label, boolean enabled) {
    if(this.buttonType == RADIO) {
      Enumeration elements = this.group.getElements();
      while(elements.hasMoreElements()) {
        JRadioButton button = (JRadioButton)elements.nextElement();
        // Radio buttons are found by action command, which stays the label given to addButton even
        // after setText. Every match is changed, not only the first.
        if(button.getActionCommand().equals(label)) {
          button.setEnabled(enabled);
        }
      }
    }
    else {
      for(int i = 0;i < this.buttons.size();i++) {
        AbstractButton button = (AbstractButton)this.buttons.elementAt(i);
        // Check boxes and plain buttons are found by their current text.
        if(button.getText().equals(label)) {
          button.setEnabled(enabled);
        }
      }
    }
  }
  /**
   * Method to select a button.
   */
  public void setSelected(String label, boolean selected) {
     if(this.buttonType == RADIO) {
      Enumeration elements = this.group.getElements();
      while(elements.hasMoreElements()) {
        JRadioButton button = (JRadioButton)elements.nextElement();
        // Stops at the first match. Passing false leaves a selected radio button selected, because
        // ButtonGroup ignores a request to clear its current selection; use
        // deselectAllRadioButtons to clear it.
        if(button.getActionCommand().equals(label)) {
          button.setSelected(selected);
          break;
        }
      }
    }
    else {
      for(int i = 0;i < this.buttons.size();i++) {
        AbstractButton button = (AbstractButton)this.buttons.get(i);
        if(button.getText().equals(label)) {
          button.setSelected(selected);
          break;
        }
      }
    }
  }
  /**
   * Method to deselect all buttons.
   */
  public void deselectAll() {
    // Check boxes and plain buttons are cleared one by one. Radio buttons are cleared by selecting
    // the hidden button instead.
    if(this.buttonType != ButtonGrp.RADIO) {
      for(int i = 0;i < this.buttons.size();i++) {
        AbstractButton button = (AbstractButton)this.buttons.elementAt(i);
        button.setSelected(false);
      }
    }
    else {
      deselectAllRadioButtons();
    }
  }
  /**
   * Method to deselect all radio buttons.
   */
  public void deselectAllRadioButtons() {
    if(this.buttonType == ButtonGrp.RADIO) {
      // The hidden button has no explicit action command, so JRadioButton returns its text in its
      // place. This string must therefore match the constructors' text exactly.
      setSelected("deselect all buttons", true);
    }
  }

  /**
   * Method to set all buttons visible or not for the button group.
   */
  public void setAllVisible(boolean flag) {
    // The group's elements include the hidden deselect button, so it receives the visibility flag
    // too, though it is not on the panel.
    if(this.buttonType == RADIO) {
      Enumeration elements = this.group.getElements();
      while(elements.hasMoreElements()) {
        JRadioButton button = (JRadioButton)elements.nextElement();
        button.setVisible(flag);
      }
    }
    else {
      for(int i = 0;i < this.buttons.size();i++) {
        AbstractButton button = (AbstractButton)this.buttons.get(i);
        button.setVisible(flag);
      }
    }
  }
  /**
   * Method to set a button visible or not for the button group.
   */
  public void setVisible(String label, boolean flag) {
    if(this.buttonType == RADIO) {
      Enumeration elements = this.group.getElements();
      while(elements.hasMoreElements()) {
        JRadioButton button = (JRadioButton)elements.nextElement();
        if(button.getActionCommand().equals(label)) {
          button.setVisible(flag);
          break;
        }
      }
    }
    else {
      for(int i = 0;i < this.buttons.size();i++) {
        AbstractButton button = (AbstractButton)this.buttons.get(i);
        if(button.getText().equals(label)) {
          button.setVisible(flag);
          break;
        }
      }
    }
  }
  /**
   * Method to set the text label of a button in the button group.
   */
  public void setText(String label,String lbl) {
    // Changes only the visible text. A radio button keeps its original action command, so later
    // radio lookups still use the old label, while other types are found by the new text.
    if(this.buttonType == RADIO) {
      Enumeration elements = this.group.getElements();
      while(elements.hasMoreElements()) {
        JRadioButton button = (JRadioButton)elements.nextElement();
        if(button.getActionCommand().equals(label)) {
          button.setText(lbl);
          break;
        }
      }
    }
    else {
      for(int i = 0;i < this.buttons.size();i++) {
        AbstractButton button = (AbstractButton)this.buttons.get(i);
        if(button.getText().equals(label)) {
          button.setText(lbl);
          break;
        }
      }
    }
  }

  public void addButton(String label,ActionListener listener) {
    addButton(label,false,listener,null);
  }
  public void addButton(String label, boolean selected, ActionListener listener) {
    addButton(label,selected,listener,null);
  }
  public void addButton(String label, ActionListener listener, Command cmd) {
    addButton(label,false,listener,cmd);
  }
  public void addButton(String label, boolean selected, ActionListener listener, Command cmd) {
    if(this.buttonType == RADIO) {
      JRadioButton button = null;
      if(cmd != null){
        button = new CmdJRadioButton(label,cmd);
      }
      else{
        button = new ExtJRadioButton(label);
      }
      if (listener != null) {
        button.addActionListener(listener);
      }
      // Every later radio call uses the action command as its lookup key, so it must equal the
      // label.
      button.setActionCommand(label);
      button.setSelected(selected);
      // ButtonGroup.add keeps an existing selection. A button passed selected true stays selected
      // only if no other member is selected yet.
      this.group.add(button);
      add(button,GridBagConstraints.WEST);
    }
    else if(this.buttonType == CHECKBOX){
      // Check boxes and plain buttons go onto the panel and into buttons together; removeButton
      // and removeAllButtons rely on both holding the same components.
      JCheckBox checkbox = new JCheckBox(label);
      add(checkbox,GridBagConstraints.WEST);
      this.buttons.addElement(checkbox);
      checkbox.setActionCommand(label);
      checkbox.setSelected(selected);
      if(listener != null){
        checkbox.addActionListener(listener);
      }
    }
    else{
      // Any type other than RADIO or CHECKBOX lands here, and selected is ignored for plain
      // buttons.
      JButton button = new JButton(label);
      add(button,GridBagConstraints.WEST);
      this.buttons.addElement(button);
      button.setActionCommand(label);
      if(listener != null){
        button.addActionListener(listener);
      }
    }
  }

  public void removeButton(String label) {
    if(this.buttonType == RADIO) {
      Enumeration elements = this.group.getElements();
      while(elements.hasMoreElements()) {
        JRadioButton button = (JRadioButton)elements.nextElement();
        if(button.getActionCommand().equals(label)) {
          // Takes the button out of both the group and the panel, stopping at the first action
          // command match.
          this.group.remove(button);
          remove(button);
          break;
        }
      }
    }
    else {
      for(int i = 0;i < this.buttons.size();i++){
        AbstractButton button = (AbstractButton)this.buttons.get(i);
        if(button.getText().equals(label)){
          // The removal is followed at once by break, so the shifted indices are never visited.
          this.buttons.remove(i);
          remove(button);
          break;
        }
      }
    }
  }

  /**
   * Method to remove all buttons from button group.
   */
  public void removeAllButtons() {
    if(this.buttonType == RADIO) {
      // Walks a copy, since removing from the group shifts its elements. The hidden deselect
      // button, which is not on the panel, stays so that deselectAllRadioButtons keeps working.
      for(Object element : Collections.list(this.group.getElements())) {
        JRadioButton button = (JRadioButton)element;
        if(button.getParent() == this) {
          this.group.remove(button);
          remove(button);
        }
      }
    }
    else {
      // Removes from the front until the Vector is empty, taking each button off the panel as it
      // leaves.
      while(!this.buttons.isEmpty()) {
        remove((AbstractButton)this.buttons.remove(0));
      }
    }
  }
}
