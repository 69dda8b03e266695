/*
 * Edits one query clause for a single key. It looks up the key's return type, enumerated values,
 * description, database field and user arguments in the QueryObjectSummary array, then fills the
 * operator combo box and shows the matching value editor: a list, a text field, a real field or an
 * integer field. A caller sets the summaries and any preset state, then calls setSelectedKey,
 * which runs updateKeyList and then updateValuePanel. buildPredicate or buildConditional later
 * read the widgets back into an expression, while updateBasicPanel loads an existing expression
 * from a tree path into the widgets. Every user edit passes through one shared event handler to
 * updateAll, which reports validity to the enclosing ItemQueryWindow.
 */
package anl.query.gui;

import anl.query.EntrySetComparator;
import anl.query.MethodValue;
import anl.query.QueryMapEntry;
import anl.query.QueryObjectSummary;
import anl.query.predicate.AbstractPredicateExpression;
import anl.query.predicate.ConditionalStatement;
import anl.query.predicate.MultiPredicateExpression;
import anl.query.predicate.PredicateExpression;
import anl.query.predicate.SimpleConditionalStatement;
import anl.query.predicate.SimplePredicateExpression;
import anl.util.DataLogger;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;

public class DetailItemQueryPanel extends JPanel implements ItemQueryPanel
{
 /**
  * Type flags set by updateKeyList, updateValuePanel and getReturnType. buildPredicate,
  * buildConditional and isValidValue test them in a fixed order (enum or boolean, then string,
  * then real), and the integer field is the fallback when none of them is set.
  */
 boolean isEnum = false;
 boolean isRealText = false;
 boolean isStringText = false;
 boolean isBoolean = false;
 boolean isUndefined = false;
 /**
  * Set true when validOperators offers no operator for the key's type. update() then disables the
  * value editors while still enabling the operator box, which shows the "Unsupported Type" entry.
  */
 boolean isUnsupportedType = false;
 /**
  * Database field of the selected key, taken from keyDBField. It is passed into every expression
  * built here, and getReturnType clears it when no key is selected.
  */
 String dbKey = null;
 /**
  * Enumerated values of the key. Each entry's key is the value stored in an expression, and the
  * entries become the items of the value list. For a Boolean key, updateValuePanel replaces this
  * map with booleanEnumeratedValues.
  */
 Hashtable enums = null;
 /**
  * The ivj component fields stay null until their getter first runs and creates them, so code
  * reads them through the getters.
  */
 private javax.swing.JComboBox ivjArgComboBox = null;
 private javax.swing.JLabel ivjArgLabel = null;
 private javax.swing.JTextField ivjDescField = null;
 private javax.swing.JLabel ivjDescLabel = null;
 private javax.swing.JCheckBox ivjIgnoreCaseCheckBox = null;
 private anl.gui.text.IntTextField ivjIntTextField = null;
 private javax.swing.JCheckBox ivjNegateCheckBox = null;
 private javax.swing.JComboBox ivjOperComboBox = null;
 private javax.swing.JLabel ivjOperLabel = null;
 private javax.swing.JLabel ivjLogicalOperLabel = null;
 private javax.swing.JPanel ivjOperPanel = null;
 private anl.gui.text.RealTextField ivjRealTextField = null;
 private anl.gui.text.StringTextField ivjTextField = null;
 private javax.swing.JPanel ivjValueLabelPanel = null;
 private javax.swing.JList ivjValueList = null;
 private javax.swing.JLabel ivjValueListLabel = null;
 private javax.swing.JPanel ivjValuePanel = null;
 private RadioButtonPanel ivjLogicalOperPanel = null;
 private javax.swing.JScrollPane ivjValueScrollPane = null;
 IvjEventHandler ivjEventHandler = new IvjEventHandler();
 /**
  * Must be non-null before a key is selected, because updateKeyList, getReturnType and
  * setFieldButton_ActionPerformed read its length directly. Lookups use the first summary that
  * answers for the key.
  */
 private QueryObjectSummary[] querySummarys = null;
 /**
  * Set by user edits in the handlers, read through isModified, and reset only through setModified.
  */
 private boolean modified = false;
 private boolean keyListEnabled = true;
 /**
  * Mode 1 lets the value list take multiple selections and mode 2 allows only one. The value is
  * also passed to keyUserAccessorArgs, so it decides which argument set is offered for the key.
  */
 private int accessMode = 1;
 private javax.swing.JComboBox ivjComparisonTypeComboBox = null;
 private javax.swing.JLabel ivjComparisonTypeLabel = null;
 private javax.swing.JButton ivjSetFieldButton = null;
 /**
  * While true, updateValuePanel stops after normalizing the return type and leaves every editor as
  * it is.
  */
 private boolean selectField = false;
 /**
  * Field picked with the "Set..." button. While non-null, buildPredicate compares against it
  * instead of a typed value and isValidValue accepts the settings. It is cleared when the
  * comparison type changes or when the enum/boolean list is shown.
  */
 private anl.query.MethodValue methodValue = null;
 private javax.swing.tree.VariableHeightLayoutCache ivjLocalSelectionModelVariableHeightLayoutCache = null;
 /**
  * Index reselected in the argument combo after updateKeyList rebuilds its model. It is clamped to
  * 0 when the combo had no selection.
  */
 int argSelected = 0;
 private boolean checkKeyTree = false;
 /**
  * Cached type of the key's accessor. updateKeyList looks it up only while it is null, so a value
  * preset through setReturnType wins. The array types String[] and Float[] are replaced by their
  * element type.
  */
 private Class returnType = null;
 private String selectedKey = null;
 /**
  * Single argument offered when the summaries give the key no user arguments. It is wrapped in a
  * QueryMapEntry that uses the string as both key and description.
  */
 private String keyArg = null;
 /**
  * Starts empty so updateKeyList loads the description and the other metadata from the summaries.
  * A non-empty value set through setDesc skips that load.
  */
 private String desc = "";
 /**
  * "And" or "Or", taken from the radio buttons' action commands. getLogicalOperPanel sets it to
  * "And" when it creates the buttons.
  */
 private String logicalOper = null;
 /**
  * Applied to the radio panel's visibility at the end of each updateValuePanel run.
  */
 private boolean showLogicalOper = false;

  /**
   * One listener serves every component and dispatches by event source. Each target goes through a
   * connEto* wrapper, so exceptions thrown by handlers are logged by handleException.
   */
  class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.awt.event.KeyListener, java.awt.event.MouseListener, javax.swing.event.ListSelectionListener {
    /**
     * Sources are compared by identity. This works because each getter returns the same lazily
     * created instance every time.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (e.getSource() == DetailItemQueryPanel.this.getIgnoreCaseCheckBox()) 
        connEtoC2(e);
      if (e.getSource() == DetailItemQueryPanel.this.getOperComboBox()) 
        connEtoC3(e);
      if (e.getSource() == DetailItemQueryPanel.this.getNegateCheckBox()) 
        connEtoC5(e);
      if (e.getSource() == DetailItemQueryPanel.this.getSetFieldButton()) 
        connEtoC10(e);
    };
    /**
     * Only the negate box and the comparison type box are matched here. The operator box also
     * delivers item events, but its changes are handled through actionPerformed.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e) {
      if (e.getSource() == DetailItemQueryPanel.this.getNegateCheckBox()) 
        connEtoC1(e);
      if (e.getSource() == DetailItemQueryPanel.this.getComparisonTypeComboBox()) 
        connEtoC9(e);
    };


    public void keyPressed(java.awt.event.KeyEvent e) {};
    /**
     * Text edits are picked up on key release, when the field's text already includes the typed
     * character. All three value fields lead to anyTextField_KeyTyped.
     */
    public void keyReleased(java.awt.event.KeyEvent e) {
      if (e.getSource() == DetailItemQueryPanel.this.getRealTextField()) 
        connEtoM3(e);
      if (e.getSource() == DetailItemQueryPanel.this.getIntTextField()) 
        connEtoM2(e);
      if (e.getSource() == DetailItemQueryPanel.this.getTextField()) 
        connEtoM1(e);
    };
    public void keyTyped(java.awt.event.KeyEvent e) {};
    public void mouseClicked(java.awt.event.MouseEvent e) {};
    public void mouseEntered(java.awt.event.MouseEvent e) {};
    public void mouseExited(java.awt.event.MouseEvent e) {};
    public void mousePressed(java.awt.event.MouseEvent e) {};
    /**
     * A mouse release on the value list is treated as a user edit and marks the panel modified.
     */
    public void mouseReleased(java.awt.event.MouseEvent e) {
      if (e.getSource() == DetailItemQueryPanel.this.getValueList()) 
        connEtoM5(e);
    }
    /**
     * Selection changes only refresh validity. Modification is marked by the mouse release
     * instead, so selections made by code in updateBasicPanel do not mark the panel modified.
     */
    public void valueChanged(javax.swing.event.ListSelectionEvent e) {
      if (e.getSource() == DetailItemQueryPanel.this.getValueList()) 
        connEtoM4(e);
    };
  };

/**
 * Panel that also listens to its own And/Or radio buttons and stores the clicked button's action
 * command as the logical operator.
 */
class RadioButtonPanel extends JPanel implements ActionListener {
    public void actionPerformed(ActionEvent e){
	setLogicalOper(e.getActionCommand());
    }
}
/**
 * Construct a ItemQueryPanel.
 */
public DetailItemQueryPanel() {
  // Only this constructor calls initialize(), which builds the layout, registers the listeners and
  // fills the comparison type box. The other constructors only pass their arguments to JPanel.
  super();
  initialize();
}
/**
 * Construct a ItemQueryPanel.
 */
public DetailItemQueryPanel(java.awt.LayoutManager layout) {
  super(layout);
}
/**
 * Construct a ItemQueryPanel.
 */
public DetailItemQueryPanel(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
  super(layout, isDoubleBuffered);
}
/**
 * Construct a ItemQueryPanel.
 */
public DetailItemQueryPanel(boolean isDoubleBuffered) {
  super(isDoubleBuffered);
}
public int accessMode() {
  return accessMode;
}
/**
 * Every key release in a value field marks the settings modified and asks the enclosing window to
 * recheck validity.
 */
public void anyTextField_KeyTyped(java.awt.event.KeyEvent keyEvent) {
  /* Set flag used to indicate expression changed */
  modified = true;
  updateAll();
  return;
}
/**
 * Class that creates new
 * ConditionalStatement from settings.
 */
public ConditionalStatement buildConditional() {
  // Reads the value the same way buildPredicate does, but only for the enum/boolean, string, real
  // and integer cases; methodValue and isUndefined are not consulted. For a list it uses
  // getSelectedValue, which returns only the first selected entry, and that entry's key becomes
  // the value.
  Object value = null;
  String selKey = getSelectedKey();
  // Don't try to parse null selection
  if (selKey == null) return null;
  if (isEnum || isBoolean) {
    Map.Entry valueEntry = (Map.Entry)getValueList().getSelectedValue();
    if (valueEntry != null) {
      value = valueEntry.getKey();
    } // end if
  } else if (isStringText) {
    value = getTextField().getText();
  } else if (isRealText) {
    // These casts throw ClassCastException if the field's value has another type, and the
    // exception propagates to the caller.
    value = (Double)getRealTextField().getValue();
  } else {
    value = (Integer)getIntTextField().getValue();
  } // end else if
  // The statement gets the selected key, the user arguments from buildUserArgs, the value read
  // above and the database field.
  ConditionalStatement cond = new SimpleConditionalStatement(null,selKey,buildUserArgs(),value, dbKey);
  return cond;
}
/**
 * Class that creates new
 * PredicateExpression from settings.
 */
public PredicateExpression buildPredicate() {
  // Returns null until both a key and an operator are selected.
  String selKey = getSelectedKey();
  String selOper = (String)getOperComboBox().getSelectedItem();
  boolean negate = getNegateCheckBox().isSelected();
  if (selKey == null || selOper == null) {
    return null;
  } // end if
  PredicateExpression pexpr = null;
  // This local variable hides the returnType field and holds a fresh lookup without array
  // normalization. That is why the Float[] test further down can still see the array type.
  Class returnType = getReturnType();
  /* MethodValue Processing */
  if (methodValue != null) {
    pexpr = new SimplePredicateExpression(selKey,dbKey,selOper,methodValue,negate,buildUserArgs());
  } else if (isEnum || isBoolean) {
    /* Parse list.  Create multiple expressions */
    int[] lopers;
    int loper = 0;
    // If the operator equals the third entry of operatorStrings, the per-value expressions are
    // joined with logical operator code 1; any other operator uses code 2. For example, three
    // selected values give three expressions and two joins, {loper, loper}.
    if ( selOper.equals(AbstractPredicateExpression.operatorStrings[2]) ) {
      loper = 1;
    } else {
      loper = 2;
    } // end if
    Object[] values = getValueList().getSelectedValues();
    SimplePredicateExpression[] spe = new SimplePredicateExpression[values.length];
    // There is one join between each adjacent pair of values, so lopers has one entry fewer than
    // values. The zero case is handled separately because new int[-1] would throw
    // NegativeArraySizeException.
    if(values.length == 0) lopers = new int[0];
    else lopers = new int[values.length - 1];
    for (int i = 0; i < values.length; i++) {
      Object value = ((Map.Entry)values[i]).getKey();
      // Each single-value expression is built without negation. The negate setting is applied
      // once, either to the lone expression or to the combined one.
      spe[i] = new SimplePredicateExpression(selKey,dbKey,selOper,value,buildUserArgs());
      if (i>0) lopers[i-1] = loper;
    } // end for
    // No selection gives one expression with a null value. One selection returns that expression
    // with the negate flag applied. Two or more selections are combined into a
    // MultiPredicateExpression.
    if (spe.length == 0) {
      pexpr = new SimplePredicateExpression(selKey,dbKey,selOper,null,negate,buildUserArgs());
    } else if (spe.length == 1) {
      spe[0].setComplement(negate);
      pexpr = spe[0];
    } else {
      pexpr = new MultiPredicateExpression(spe,lopers,negate);
    } // end if
  } else if (isUndefined) {
    pexpr = new SimplePredicateExpression(selKey,dbKey,selOper,null,negate,buildUserArgs());
  } else if (isStringText){
      String value = getTextField().getText();
      pexpr = new SimplePredicateExpression(selKey,dbKey,selOper,value,negate,buildUserArgs());
      // Ignore-case applies only to text comparisons.
      pexpr.setIgnoreCase(getIgnoreCaseCheckBox().isSelected());
      DataLogger.logln("PredicateExpression buildPredicate() = " + pexpr.toString());
  } else  if (isRealText) {
      // "[Ljava.lang.Float;" is the JVM class name of Float[]. For such a key the Double typed in
      // the real field is narrowed to a Float, so 2.5 is stored as Float 2.5.
      if(returnType != null &&
         returnType.getName().equals("[Ljava.lang.Float;") ){
	  Float value = new Float(((Double)getRealTextField().getValue()).doubleValue());
	  pexpr = new SimplePredicateExpression(selKey,dbKey,selOper,value,negate,buildUserArgs());
      }
      else{
	  Double value = (Double)getRealTextField().getValue();
	  pexpr = new SimplePredicateExpression(selKey,dbKey,selOper,value,negate,buildUserArgs());
      }
  }
  else {
    // Any other type, for example Integer or Long, is read from the integer field.
    Integer value = (Integer)getIntTextField().getValue();
    pexpr = new SimplePredicateExpression(selKey,dbKey,selOper,value,negate,buildUserArgs());
  } // end if
  return pexpr;
}
/**
 * Builds the user arguments from the selected argument entry.
 * @return java.lang.Object[]
 */
private Object[] buildUserArgs() {
   // updateKeyList disables the argument combo when the key has neither summary arguments nor a
   // preset keyArg. In that case there are no arguments to pass.
   if (!getArgComboBox().isEnabled()) {
      return null;
   }
   QueryMapEntry selArg = (QueryMapEntry)getArgComboBox().getSelectedItem();
   
   // Protection against no arguments being parsed or some error
   if (selArg == null) return null;
   
   // Passes the selected entry's key, not its description, as the one user argument.
   Object[] args = {selArg.getKey()};
   return args;
}
public void comparisonTypeComboBox_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
   // Saves the argument position before updateKeyList replaces the combo model, so the same
   // position is reselected afterwards. A value of -1, meaning no selection, becomes 0.
   argSelected = getArgComboBox().getSelectedIndex();
   if (argSelected < 0) argSelected = 0;
   updateKeyList();
   updateAll();
}
public void comparisonTypeComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
   argSelected = getArgComboBox().getSelectedIndex();
   if (argSelected < 0) argSelected = 0;
   // Switching between User Value and Field discards the typed text and any picked field, because
   // they belong to the mode being left. JComboBox sends a deselect event and a select event for
   // each change, so this handler runs twice per switch.
   getTextField().setText("");
   methodValue = null;
   updateKeyList();
   updateAll();
}
/*
 * connEtoC1:  (NegateCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> DetailItemQueryPanel.negateCheckBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC1(java.awt.event.ItemEvent arg1) {
	// The connEto wrappers all share this pattern and differ only in the handler they forward to.
	try {
		this.negateCheckBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/*
 * connEtoC10:  (setFieldButton.action.actionPerformed(java.awt.event.ActionEvent) --> DetailItemQueryPanel.setFieldButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC10(java.awt.event.ActionEvent arg1) {
	try {
		this.setFieldButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/*
 * connEtoC2:  (IgnoreCaseCheckBox.action.actionPerformed(java.awt.event.ActionEvent) --> DetailItemQueryPanel.ignoreCaseCheckBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		this.ignoreCaseCheckBox_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/*
 * connEtoC3:  (OperComboBox.action.actionPerformed(java.awt.event.ActionEvent) --> DetailItemQueryPanel.operComboBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC3(java.awt.event.ActionEvent arg1) {
	try {
		this.operComboBox_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/*
 * connEtoC4:  (OperComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> DetailItemQueryPanel.operComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC4(java.awt.event.ItemEvent arg1) {
	try {
		this.operComboBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/*
 * connEtoC5:  (NegateCheckBox.action.actionPerformed(java.awt.event.ActionEvent) --> DetailItemQueryPanel.negateCheckBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC5(java.awt.event.ActionEvent arg1) {
	try {
		this.negateCheckBox_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/**
 * connEtoC8:  (comparisonTypeComboBox.action(java.awt.event.ActionEvent) --> DetailItemQueryPanel.comparisonTypeComboBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC8(java.awt.event.ActionEvent arg1) {
	try {
		this.comparisonTypeComboBox_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/**
 * connEtoC9:  (comparisonTypeComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> DetailItemQueryPanel.comparisonTypeComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC9(java.awt.event.ItemEvent arg1) {
	try {
		this.comparisonTypeComboBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/*
 * connEtoM1:  (TextField.key.keyReleased(java.awt.event.KeyEvent) --> DetailItemQueryPanel.anyTextField_KeyTyped(Ljava.awt.event.KeyEvent;)V)
 * @param arg1 java.awt.event.KeyEvent
 */
private void connEtoM1(java.awt.event.KeyEvent arg1) {
	// connEtoM1, connEtoM2 and connEtoM3 route the three value fields to the same handler.
	try {
		this.anyTextField_KeyTyped(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/*
 * connEtoM2:  (IntTextField.key.keyReleased(java.awt.event.KeyEvent) --> DetailItemQueryPanel.anyTextField_KeyTyped(Ljava.awt.event.KeyEvent;)V)
 * @param arg1 java.awt.event.KeyEvent
 */
private void connEtoM2(java.awt.event.KeyEvent arg1) {
	try {
		this.anyTextField_KeyTyped(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/*
 * connEtoM3:  (RealTextField.key.keyReleased(java.awt.event.KeyEvent) --> DetailItemQueryPanel.anyTextField_KeyTyped(Ljava.awt.event.KeyEvent;)V)
 * @param arg1 java.awt.event.KeyEvent
 */
private void connEtoM3(java.awt.event.KeyEvent arg1) {
	try {
		this.anyTextField_KeyTyped(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/*
 * connEtoM4:  (ValueList.listSelection.valueChanged(javax.swing.event.ListSelectionEvent) --> DetailItemQueryPanel.valueList_ValueChanged(Ljavax.swing.event.ListSelectionEvent;)V)
 * @param arg1 javax.swing.event.ListSelectionEvent
 */
private void connEtoM4(javax.swing.event.ListSelectionEvent arg1) {
	try {
		this.valueList_ValueChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/*
 * connEtoM5:  (ValueList.mouse.mouseReleased(java.awt.event.MouseEvent) --> DetailItemQueryPanel.valueList_MouseReleased(Ljava.awt.event.MouseEvent;)V)
 * @param arg1 java.awt.event.MouseEvent
 */
private void connEtoM5(java.awt.event.MouseEvent arg1) {
	try {
		this.valueList_MouseReleased(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/**
 * Return the ArgComboBox property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getArgComboBox() {
  // If construction throws, the exception is logged and the field stays null, so the next call
  // tries to create the component again.
  if (ivjArgComboBox == null) {
    try {
      ivjArgComboBox = new javax.swing.JComboBox<>();
      ivjArgComboBox.setName("ArgComboBox");
      ivjArgComboBox.setFont(new Font("Arial", Font.BOLD, 12));
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjArgComboBox;
}
/**
 * Return the ArgLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getArgLabel() {
  if (ivjArgLabel == null) {
    try {
      ivjArgLabel = new javax.swing.JLabel();
      ivjArgLabel.setName("ArgLabel");
      ivjArgLabel.setText("Arguments");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjArgLabel;
}
/**
 * Return the ComparisonTypeComboBox property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getComparisonTypeComboBox() {
   if (ivjComparisonTypeComboBox == null) {
      try {
         // initialize fills this box with the two comparison modes, "User Value" and "Field".
         ivjComparisonTypeComboBox = new javax.swing.JComboBox<>();
         ivjComparisonTypeComboBox.setName("ComparisonTypeComboBox");
         ivjComparisonTypeComboBox.setFont(new Font("Arial", Font.BOLD, 12));
      } catch (java.lang.Throwable ivjExc) {
         handleException(ivjExc);
      }
   }
   return ivjComparisonTypeComboBox;
}
/**
 * Return the ComparisonTypeLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getComparisonTypeLabel() {
   if (ivjComparisonTypeLabel == null) {
      try {
         ivjComparisonTypeLabel = new javax.swing.JLabel();
         ivjComparisonTypeLabel.setName("ComparisonTypeLabel");
         ivjComparisonTypeLabel.setText("Comparison Type");
         ivjComparisonTypeLabel.setMaximumSize(new Dimension(41, 17));
         ivjComparisonTypeLabel.setMinimumSize(new Dimension(41, 17));
      } catch (java.lang.Throwable ivjExc) {
         handleException(ivjExc);
      }
   }
   return ivjComparisonTypeLabel;
}
/**
 * Return the DescField property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getDescField() {
  if (ivjDescField == null) {
    try {
      ivjDescField = new javax.swing.JTextField();
      ivjDescField.setName("DescField");
      // Read-only. It shows the key description set by updateKeyList or by setSelectedKeyDesc.
      ivjDescField.setEditable(false);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjDescField;
}
/**
 * Return the DescLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getDescLabel() {
  if (ivjDescLabel == null) {
    try {
      ivjDescLabel = new javax.swing.JLabel();
      ivjDescLabel.setName("DescLabel");
      ivjDescLabel.setText("Key Description");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjDescLabel;
}
/**
 * Return the IgnoreCaseCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getIgnoreCaseCheckBox() {
  if (ivjIgnoreCaseCheckBox == null) {
    try {
      ivjIgnoreCaseCheckBox = new javax.swing.JCheckBox();
      ivjIgnoreCaseCheckBox.setName("IgnoreCaseCheckBox");
      // Checked by default, so string predicates ignore case unless the user clears the box or
      // updateBasicPanel loads a stored false.
      ivjIgnoreCaseCheckBox.setSelected(true);
      ivjIgnoreCaseCheckBox.setText("Ignore Case");
      ivjIgnoreCaseCheckBox.setVisible(true);
      ivjIgnoreCaseCheckBox.setActionCommand("IgnoreCaseCheckBox");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjIgnoreCaseCheckBox;
}
/**
 * Return the IntTextField property value.
 * @return anl.gui.text.IntTextField
 */
private anl.gui.text.IntTextField getIntTextField() {
  if (ivjIntTextField == null) {
    try {
      ivjIntTextField = new anl.gui.text.IntTextField();
      ivjIntTextField.setName("IntTextField");
      // Hidden at first; updateValuePanel decides which value editor is shown for the key's type.
      ivjIntTextField.setVisible(false);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjIntTextField;
}
/**
 * @return anl.query.MethodValue
 */
public anl.query.MethodValue getMethodValue() {
  return methodValue;
}
/**
 * Return the NegateCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getNegateCheckBox() {
  if (ivjNegateCheckBox == null) {
    try {
      ivjNegateCheckBox = new javax.swing.JCheckBox();
      ivjNegateCheckBox.setName("NegateCheckBox");
      ivjNegateCheckBox.setText("Negate Result");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjNegateCheckBox;
}
/**
 * Return the OperComboBox property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getOperComboBox() {
  if (ivjOperComboBox == null) {
    try {
      // updateKeyList replaces this box's model for every key with the operators valid for the
      // key's type and comparison mode.
      ivjOperComboBox = new javax.swing.JComboBox<>();
      ivjOperComboBox.setName("OperComboBox");
      ivjOperComboBox.setFont(new Font("Arial", Font.BOLD, 12));
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjOperComboBox;
}
/**
 * Return the OperLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getOperLabel() {
  if (ivjOperLabel == null) {
    try {
      ivjOperLabel = new javax.swing.JLabel();
      ivjOperLabel.setName("OperLabel");
      ivjOperLabel.setText("Operator");
      ivjOperLabel.setMaximumSize(new Dimension(41, 17));
      ivjOperLabel.setMinimumSize(new Dimension(41, 17));
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjOperLabel;
}
/**
 * Return the LogicalOperLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLogicalOperLabel() {
  if (ivjLogicalOperLabel == null) {
    try {
      ivjLogicalOperLabel = new javax.swing.JLabel();
      ivjLogicalOperLabel.setName("LogicalOperLabel");
      ivjLogicalOperLabel.setText("Logical Operator: ");
      ivjLogicalOperLabel.setMaximumSize(new Dimension(41, 10));
      ivjLogicalOperLabel.setMinimumSize(new Dimension(41, 10));
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
  }
  return ivjLogicalOperLabel;
}
/**
 * Return the OperPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getOperPanel() {
   // Components are stacked in one column, from top to bottom: description label and field,
   // argument label and combo, operator label and combo, comparison type label and combo, the
   // value panel in row 8, and the logical operator panel in row 9.
   if (ivjOperPanel == null) {
      try {
         ivjOperPanel = new javax.swing.JPanel();
         ivjOperPanel.setName("OperPanel");
         ivjOperPanel.setLayout(new java.awt.GridBagLayout());
         java.awt.GridBagConstraints constraintsArgLabel = new java.awt.GridBagConstraints();
         constraintsArgLabel.gridx = 0; constraintsArgLabel.gridy = 2;
         constraintsArgLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
         constraintsArgLabel.anchor = java.awt.GridBagConstraints.NORTHWEST;
         constraintsArgLabel.weightx = 1.0;
         constraintsArgLabel.insets = new java.awt.Insets(0, 5, 0, 0);
         // The ivjOperPanel field is already assigned at this point, so calling getOperPanel()
         // here returns the panel under construction and does not recurse.
         getOperPanel().add(getArgLabel(), constraintsArgLabel);
	 
         java.awt.GridBagConstraints constraintsArgComboBox = new java.awt.GridBagConstraints();
         constraintsArgComboBox.gridx = 0; constraintsArgComboBox.gridy = 3;
         constraintsArgComboBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
         constraintsArgComboBox.anchor = java.awt.GridBagConstraints.NORTHWEST;
         constraintsArgComboBox.weightx = 1.0;
         constraintsArgComboBox.insets = new java.awt.Insets(0, 5, 0, 5);
         getOperPanel().add(getArgComboBox(), constraintsArgComboBox);
	 
         java.awt.GridBagConstraints constraintsDescLabel = new java.awt.GridBagConstraints();
         constraintsDescLabel.gridx = 0; constraintsDescLabel.gridy = 0;
         constraintsDescLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
         constraintsDescLabel.anchor = java.awt.GridBagConstraints.NORTHWEST;
         constraintsDescLabel.weightx = 1.0;
         constraintsDescLabel.insets = new java.awt.Insets(0, 5, 0, 0);
         getOperPanel().add(getDescLabel(), constraintsDescLabel);
	 
         java.awt.GridBagConstraints constraintsDescField = new java.awt.GridBagConstraints();
         constraintsDescField.gridx = 0; constraintsDescField.gridy = 1;
         constraintsDescField.fill = java.awt.GridBagConstraints.HORIZONTAL;
         constraintsDescField.anchor = java.awt.GridBagConstraints.NORTH;
         constraintsDescField.weightx = 1.0;
         constraintsDescField.insets = new java.awt.Insets(0, 5, 0, 5);
         getOperPanel().add(getDescField(), constraintsDescField);
	 
         java.awt.GridBagConstraints constraintsOperLabel = new java.awt.GridBagConstraints();
         constraintsOperLabel.gridx = 0; constraintsOperLabel.gridy = 4;
         constraintsOperLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
         constraintsOperLabel.anchor = java.awt.GridBagConstraints.NORTHEAST;
         constraintsOperLabel.weightx = 1.0;
         constraintsOperLabel.insets = new java.awt.Insets(1, 5, 0, 4);
         getOperPanel().add(getOperLabel(), constraintsOperLabel);
         java.awt.GridBagConstraints constraintsOperComboBox = new java.awt.GridBagConstraints();
         constraintsOperComboBox.gridx = 0; constraintsOperComboBox.gridy = 5;
         constraintsOperComboBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
         constraintsOperComboBox.anchor = java.awt.GridBagConstraints.NORTHWEST;
         constraintsOperComboBox.weightx = 1.0;
         constraintsOperComboBox.insets = new java.awt.Insets(0, 5, 0, 5);
         getOperPanel().add(getOperComboBox(), constraintsOperComboBox);
         java.awt.GridBagConstraints constraintsValuePanel = new java.awt.GridBagConstraints();
         // The value panel gets weight in both directions, so it takes up any extra space in the
         // panel.
         constraintsValuePanel.gridx = 0; constraintsValuePanel.gridy = 8;
         constraintsValuePanel.fill = java.awt.GridBagConstraints.BOTH;
         constraintsValuePanel.weightx = 1.0;
         constraintsValuePanel.weighty = 1.0;
         getOperPanel().add(getValuePanel(), constraintsValuePanel);
         java.awt.GridBagConstraints constraintsComparisonTypeLabel = new java.awt.GridBagConstraints();
         constraintsComparisonTypeLabel.gridx = 0; constraintsComparisonTypeLabel.gridy = 6;
         constraintsComparisonTypeLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
         constraintsComparisonTypeLabel.anchor = java.awt.GridBagConstraints.NORTHEAST;
         constraintsComparisonTypeLabel.weightx = 1.0;
         constraintsComparisonTypeLabel.insets = new java.awt.Insets(1, 5, 0, 4);
         getOperPanel().add(getComparisonTypeLabel(), constraintsComparisonTypeLabel);
         java.awt.GridBagConstraints constraintsComparisonTypeComboBox = new java.awt.GridBagConstraints();
         constraintsComparisonTypeComboBox.gridx = 0; constraintsComparisonTypeComboBox.gridy = 7;
         constraintsComparisonTypeComboBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
         constraintsComparisonTypeComboBox.anchor = java.awt.GridBagConstraints.NORTHWEST;
         constraintsComparisonTypeComboBox.weightx = 1.0;
         constraintsComparisonTypeComboBox.insets = new java.awt.Insets(0, 5, 0, 5);
         getOperPanel().add(getComparisonTypeComboBox(), constraintsComparisonTypeComboBox);

	 java.awt.GridBagConstraints constraintsLogicalOperPanel = new java.awt.GridBagConstraints();
         constraintsLogicalOperPanel.gridx = 0; constraintsLogicalOperPanel.gridy = 9;
         constraintsLogicalOperPanel.fill = java.awt.GridBagConstraints.BOTH;
         constraintsLogicalOperPanel.weightx = 1.0;
         constraintsLogicalOperPanel.weighty = 1.0;
         getOperPanel().add(getLogicalOperPanel(), constraintsLogicalOperPanel);
      } catch (java.lang.Throwable ivjExc) {
         handleException(ivjExc);
      }
   }
   return ivjOperPanel;
}
/**
 * @return anl.query.QueryObjectSummary[]
 */
public QueryObjectSummary[] getQuerySummarys() {
  return querySummarys;
}
/**
 * Return the RealTextField property value.
 * @return anl.gui.text.RealTextField
 */
private anl.gui.text.RealTextField getRealTextField() {
  if (ivjRealTextField == null) {
    try {
      ivjRealTextField = new anl.gui.text.RealTextField();
      ivjRealTextField.setName("RealTextField");
      // Visible at first, unlike the other two value fields, until updateValuePanel chooses an
      // editor.
      ivjRealTextField.setVisible(true);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjRealTextField;
}
public String getSelectedKey(){
   return selectedKey;
}
public void setSelectedKey(String _selectedKey){
   // The cached returnType, desc, enums and dbKey are not cleared here. updateKeyList fills each
   // of them only while it is unset.
   selectedKey = _selectedKey;
   updateKeyList();
}
/**
 * Return the SelectedValue property value.
 * @return java.lang.Object[]
 */
public Object[] getSelectedValues() {
  // When the list shows enumerated values, the returned objects are QueryMapEntry wrappers built
  // in updateValuePanel.
  return getValueList().getSelectedValues();
}
/**
 * Return the SetFieldButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getSetFieldButton() {
  if (ivjSetFieldButton == null) {
    try {
      ivjSetFieldButton = new javax.swing.JButton();
      ivjSetFieldButton.setName("SetFieldButton");
      ivjSetFieldButton.setText("Set...");
      // Shown only in Field comparison mode, when the operator is not "is undefined".
      ivjSetFieldButton.setVisible(false);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjSetFieldButton;
}
/**
 * Return the TextField property value.
 * @return anl.gui.text.StringTextField
 */
private anl.gui.text.StringTextField getTextField() {
  if (ivjTextField == null) {
    try {
      ivjTextField = new anl.gui.text.StringTextField();
      ivjTextField.setName("TextField");
      ivjTextField.setVisible(false);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjTextField;
}
/**
 * Return the ValueLabelPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getValueLabelPanel() {
  if (ivjValueLabelPanel == null) {
    try {
      ivjValueLabelPanel = new javax.swing.JPanel();
      ivjValueLabelPanel.setName("ValueLabelPanel");
      // The ignore-case box and the "Set..." button share cell (1,0). updateValuePanel never shows
      // both, because Field mode sets isStringText false, which hides the ignore-case box.
      ivjValueLabelPanel.setLayout(new java.awt.GridBagLayout());
      java.awt.GridBagConstraints constraintsValueListLabel = new java.awt.GridBagConstraints();
      constraintsValueListLabel.gridx = 0; constraintsValueListLabel.gridy = 0;
      constraintsValueListLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraintsValueListLabel.anchor = java.awt.GridBagConstraints.WEST;
      constraintsValueListLabel.weightx = 1.0;
      constraintsValueListLabel.weighty = 1.0;
      constraintsValueListLabel.ipady = 3;
      getValueLabelPanel().add(getValueListLabel(), constraintsValueListLabel);
      java.awt.GridBagConstraints constraintsIgnoreCaseCheckBox = new java.awt.GridBagConstraints();
      constraintsIgnoreCaseCheckBox.gridx = 1; constraintsIgnoreCaseCheckBox.gridy = 0;
      constraintsIgnoreCaseCheckBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraintsIgnoreCaseCheckBox.anchor = java.awt.GridBagConstraints.EAST;
      constraintsIgnoreCaseCheckBox.insets = new java.awt.Insets(0, 4, 0, 0);
      getValueLabelPanel().add(getIgnoreCaseCheckBox(), constraintsIgnoreCaseCheckBox);
      java.awt.GridBagConstraints constraintsSetFieldButton = new java.awt.GridBagConstraints();
      constraintsSetFieldButton.gridx = 1; constraintsSetFieldButton.gridy = 0;
      constraintsSetFieldButton.insets = new java.awt.Insets(4, 4, 4, 4);
      getValueLabelPanel().add(getSetFieldButton(), constraintsSetFieldButton);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjValueLabelPanel;
}
/**
 * Return the ValueList property value.
 * @return javax.swing.JList
 */
private javax.swing.JList getValueList() {
  if (ivjValueList == null) {
    try {
      ivjValueList = new javax.swing.JList<>();
      ivjValueList.setName("ValueList");
      // Fixed size limits for the list, which is scrolled inside ValueScrollPane.
      ivjValueList.setBounds(0, 0, 95, 47);
      ivjValueList.setVisible(true);
      ivjValueList.setMinimumSize(new Dimension(100, 150));
      ivjValueList.setMaximumSize(new Dimension(100, 150));
      
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjValueList;
}
/**
 * Return the ValueListLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getValueListLabel() {
  if (ivjValueListLabel == null) {
    try {
      ivjValueListLabel = new javax.swing.JLabel();
      ivjValueListLabel.setName("ValueListLabel");
      ivjValueListLabel.setToolTipText("");
      ivjValueListLabel.setText("Value");
      ivjValueListLabel.setMaximumSize(new Dimension(41, 17));
      ivjValueListLabel.setMinimumSize(new Dimension(41, 17));
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjValueListLabel;
}
/**
 * Return the ValuePanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getValuePanel() {
  if (ivjValuePanel == null) {
    try {
      ivjValuePanel = new javax.swing.JPanel();
      ivjValuePanel.setName("ValuePanel");
      ivjValuePanel.setLayout(new java.awt.GridBagLayout());
      java.awt.GridBagConstraints constraintValueScrollPane = new java.awt.GridBagConstraints();
      // The scroll pane and the three value fields all occupy cell (0,1). Each pass of
      // updateValuePanel past its early returns leaves exactly one of them visible.
      constraintValueScrollPane.gridx = 0; constraintValueScrollPane.gridy = 1;
      constraintValueScrollPane.fill = java.awt.GridBagConstraints.BOTH;
      constraintValueScrollPane.weightx = 1.0;
      constraintValueScrollPane.weighty = 1.0;
      constraintValueScrollPane.insets = new java.awt.Insets(0, 4, 0, 4);
      getValuePanel().add(getValueScrollPane(), constraintValueScrollPane);
      java.awt.GridBagConstraints constraintsRealTextField = new java.awt.GridBagConstraints();
      constraintsRealTextField.gridx = 0; constraintsRealTextField.gridy = 1;
      constraintsRealTextField.gridwidth = 2;
      constraintsRealTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraintsRealTextField.anchor = java.awt.GridBagConstraints.NORTHWEST;
      constraintsRealTextField.weightx = 1.0;
      constraintsRealTextField.weighty = 1.0;
      constraintsRealTextField.insets = new java.awt.Insets(0, 4, 0, 4);
      getValuePanel().add(getRealTextField(), constraintsRealTextField);
      java.awt.GridBagConstraints constraintsNegateCheckBox = new java.awt.GridBagConstraints();
      constraintsNegateCheckBox.gridx = 0; constraintsNegateCheckBox.gridy = 2;
      constraintsNegateCheckBox.anchor = java.awt.GridBagConstraints.WEST;
      constraintsNegateCheckBox.insets = new java.awt.Insets(0, 10, 0, 0);
      // The negate box sits below the value editor, indented by 10 pixels.
      getValuePanel().add(getNegateCheckBox(), constraintsNegateCheckBox);
      java.awt.GridBagConstraints constraintsValueLabelPanel = new java.awt.GridBagConstraints();
      constraintsValueLabelPanel.gridx = 0; constraintsValueLabelPanel.gridy = 0;
      constraintsValueLabelPanel.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraintsValueLabelPanel.anchor = java.awt.GridBagConstraints.WEST;
      constraintsValueLabelPanel.weightx = 1.0;
      constraintsValueLabelPanel.insets = new java.awt.Insets(0, 4, 4, 4);
      getValuePanel().add(getValueLabelPanel(), constraintsValueLabelPanel);
      java.awt.GridBagConstraints constraintsIntTextField = new java.awt.GridBagConstraints();
      constraintsIntTextField.gridx = 0; constraintsIntTextField.gridy = 1;
      constraintsIntTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraintsIntTextField.anchor = java.awt.GridBagConstraints.NORTHWEST;
      constraintsIntTextField.weightx = 1.0;
      constraintsIntTextField.weighty = 1.0;
      constraintsIntTextField.insets = new java.awt.Insets(0, 4, 0, 4);
      getValuePanel().add(getIntTextField(), constraintsIntTextField);
      java.awt.GridBagConstraints constraintsTextField = new java.awt.GridBagConstraints();
      constraintsTextField.gridx = 0; constraintsTextField.gridy = 1;
      constraintsTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraintsTextField.anchor = java.awt.GridBagConstraints.NORTHWEST;
      constraintsTextField.weightx = 1.0;
      constraintsTextField.weighty = 1.0;
      constraintsTextField.insets = new java.awt.Insets(0, 4, 0, 4);
      getValuePanel().add(getTextField(), constraintsTextField);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjValuePanel;
  }

/**
 * Return the LogicalOperPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getLogicalOperPanel() {
  if (ivjLogicalOperPanel == null) {
    try {
      // The panel is also the ActionListener for the radio buttons created below.
      ivjLogicalOperPanel = new RadioButtonPanel();
      ivjLogicalOperPanel.setName("LogicalOperPanel");
      ivjLogicalOperPanel.setLayout(new java.awt.GridBagLayout());

      ivjLogicalOperPanel.setSize(new Dimension(200, 10));
      ivjLogicalOperPanel.setPreferredSize(new Dimension(200, 10));
      ivjLogicalOperPanel.setMaximumSize(new Dimension(200, 10));
      ivjLogicalOperPanel.setToolTipText("Logical operator connecting new premise");

      java.awt.GridBagConstraints constraintsLogicalOperLabelPanel = new java.awt.GridBagConstraints();
      constraintsLogicalOperLabelPanel.gridx = 0; constraintsLogicalOperLabelPanel.gridy = 0;
      constraintsLogicalOperLabelPanel.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraintsLogicalOperLabelPanel.anchor = java.awt.GridBagConstraints.WEST;
      constraintsLogicalOperLabelPanel.weightx = 1.0;
      constraintsLogicalOperLabelPanel.insets = new java.awt.Insets(0, 4, 4, 4);
      getLogicalOperPanel().add(getLogicalOperLabel(), constraintsLogicalOperLabelPanel);

      // "And" starts selected, and setLogicalOper is called so that logicalOper matches the
      // buttons before any click.
      JRadioButton ANDButton = new JRadioButton ("And");
      ANDButton.setMnemonic(KeyEvent.VK_A);
      ANDButton.setActionCommand("And");
      ANDButton.setSelected(true);
      setLogicalOper("And");

      java.awt.GridBagConstraints constraintsANDButtonPane = new java.awt.GridBagConstraints();
      constraintsANDButtonPane.gridx = 1; constraintsANDButtonPane.gridy = 0;
      constraintsANDButtonPane.fill = java.awt.GridBagConstraints.BOTH;
      constraintsANDButtonPane.weightx = 1.0;
      constraintsANDButtonPane.weighty = 1.0;
      constraintsANDButtonPane.insets = new java.awt.Insets(0, 4, 0, 4);
      getLogicalOperPanel().add(ANDButton, constraintsANDButtonPane);

      JRadioButton ORButton = new JRadioButton ("Or");
      ORButton.setMnemonic(KeyEvent.VK_O);
      ORButton.setActionCommand("Or");
      ORButton.setSelected(false);

      java.awt.GridBagConstraints constraintsORButtonPane = new java.awt.GridBagConstraints();
      constraintsORButtonPane.gridx = 2; constraintsORButtonPane.gridy = 0;
      constraintsORButtonPane.fill = java.awt.GridBagConstraints.BOTH;
      constraintsORButtonPane.weightx = 1.0;
      constraintsORButtonPane.weighty = 1.0;
      constraintsORButtonPane.insets = new java.awt.Insets(0, 4, 0, 4);
      getLogicalOperPanel().add(ORButton, constraintsORButtonPane);

      //Group the radio buttons
      ButtonGroup group = new ButtonGroup();
      group.add(ANDButton);
      group.add(ORButton);
      ANDButton.addActionListener(ivjLogicalOperPanel);
      ORButton.addActionListener(ivjLogicalOperPanel);

    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
  }
  return ivjLogicalOperPanel;
}
/**
 * Return the ValueScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getValueScrollPane() {
  if (ivjValueScrollPane == null) {
    try {
      ivjValueScrollPane = new javax.swing.JScrollPane();
      ivjValueScrollPane.setName("ValueScrollPane");
      // The vertical scroll bar is always shown. The pane stays hidden until an enum or boolean
      // key is shown.
      ivjValueScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      ivjValueScrollPane.setVisible(false);
      getValueScrollPane().setViewportView(getValueList());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjValueScrollPane;
}
/**
 * Called whenever the part throws an exception; it is logged.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
	// Writes the exception to the data log and prints its stack trace to standard output.
	DataLogger.loglnError("Exception occurred in DetailItemQueryPanel: " + exception);
	exception.printStackTrace(System.out);
}
public void ignoreCaseCheckBox_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	modified = true;
    updateAll();
  return;
}
/**
 * Registers the event handler with the components.
 */
private void initConnections() throws java.lang.Exception {
	// The negate box is registered for both item and action events, so one click runs two
	// handlers, and each of them calls updateAll.
	getNegateCheckBox().addItemListener(ivjEventHandler);
	getIgnoreCaseCheckBox().addActionListener(ivjEventHandler);
	// The operator box is registered for both action and item events. Only its action events are
	// routed by the shared handler.
	getOperComboBox().addActionListener(ivjEventHandler);
	getOperComboBox().addItemListener(ivjEventHandler);
	getNegateCheckBox().addActionListener(ivjEventHandler);
	getValueList().addListSelectionListener(ivjEventHandler);
	getValueList().addMouseListener(ivjEventHandler);
	getComparisonTypeComboBox().addActionListener(ivjEventHandler);
	getComparisonTypeComboBox().addItemListener(ivjEventHandler);
	getSetFieldButton().addActionListener(ivjEventHandler);
	getRealTextField().addKeyListener(ivjEventHandler);
	getIntTextField().addKeyListener(ivjEventHandler);
	getTextField().addKeyListener(ivjEventHandler);
}
/**
 * Initializes the ItemQueryPanel.
 */
private void initialize() {
  try {
    setName("DetailItemQueryPanel");
    setLayout(new java.awt.GridBagLayout());
    setSize(400, 293);
    java.awt.GridBagConstraints constraintsOperPane1 = new java.awt.GridBagConstraints();
    constraintsOperPane1.gridx = 0; constraintsOperPane1.gridy = 0;
    constraintsOperPane1.fill = java.awt.GridBagConstraints.BOTH;
    constraintsOperPane1.weightx = 1.0;
    constraintsOperPane1.weighty = 1.0;
    // The whole panel is the single OperPanel, which stretches to fill the available space.
    add(getOperPanel(), constraintsOperPane1);
    initConnections();
  } catch (java.lang.Throwable ivjExc) {
    handleException(ivjExc);
  }
  /* Fill the comparison type combo box */
  getComparisonTypeComboBox().addItem("User Value");
  getComparisonTypeComboBox().addItem("Field");
}
public boolean isEnum() {
  return isEnum;
}
/**
 * @return boolean
 */
public boolean isModified() {
  return modified;
}
/**
 * @return boolean
 */
public boolean isSelectField() {
  return selectField;
}
public boolean isValidValue() {
  // The checks follow buildPredicate's precedence. For example, a String key with empty text is
  // invalid, and an enum key with no list selection is invalid.
  if (methodValue != null) {  // PENDING: Assumes valid
    return true;
  } // end if
  if (isEnum || isBoolean) {
    if (getValueList().getSelectedValues().length == 0) {
      return false;
    } else {
      return true;
    } // end if
  } // end if
  // Only reached when the key is neither enumerated nor boolean.
  if (isUndefined) return true;  // "is undefined" valid with no value
  if (isStringText) {
    if (getTextField().getText().length() > 0) {
      return true;
    } else {
      return false;
    } // end if
  } // end if
  if (isRealText) {
    if (getRealTextField().getValue() != null) {
      return true;
    } else {
      return false;
    } // end if
  }
  if (getIntTextField().getValue() != null) {
    return true;
  } else {
    return false;
  } // end if
}
/**
 * main entrypoint - starts the part when it is run as an application
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args) {
  // Shows the panel alone in a frame. No summaries or key are set, so only the empty layout
  // appears.
  try {
    JFrame frame = new JFrame();
    DetailItemQueryPanel aItemQueryPanel;
    aItemQueryPanel = new DetailItemQueryPanel();
    frame.setContentPane(aItemQueryPanel);
    frame.setSize(aItemQueryPanel.getSize());
    frame.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) {
	System.exit(0);
      };
    });
    frame.setVisible(true);
  } catch (Throwable exception) {
    DataLogger.loglnError("Exception occurred in main() of javax.swing.JPanel");
    exception.printStackTrace(System.out);
  }
}
public void negateCheckBox_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	modified = true;
	updateAll();
	return;
}
/**
 * Refreshes validity only; the action event for the same click marks the panel modified.
 */
public void negateCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	updateAll();
	return;
}
public void operComboBox_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	modified = true;
	// Marks the change and then reuses the item handler, passing null because that handler ignores
	// its event.
	operComboBox_ItemStateChanged(null);
	return;
}
public void operComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
      // The value panel is updated first, because the chosen operator (for example "is undefined")
      // decides which editor is visible. doLayout then applies the visibility changes before
      // validity is rechecked.
      updateValuePanel();
      getOperPanel().doLayout();
      updateAll();
}
public boolean checkParent(Object s) {
  // Delegates to a QueryAssignmentPanel parent, and answers false when the parent is anything else
  // or absent.
  Container parent = getParent();
  if (parent instanceof QueryAssignmentPanel) {
    return ((QueryAssignmentPanel)parent).checkParent(s);
  } // end if
  return false;
}
public void setAccessMode(int newAccessMode) {
   // Values other than 1 and 2 are stored but leave the list's selection mode unchanged. The mode
   // should be set before a key is selected, because updateKeyList passes it to
   // keyUserAccessorArgs.
   accessMode = newAccessMode;
   if (accessMode == 1) {
      // user selectable
      getValueList().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
   }
   if (accessMode == 2) {
      // set single selectable
      getValueList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
   }
}
/**
 * @param value boolean
 */
public void setArgumentVisibility(boolean value) {
  getArgComboBox().setVisible(value);
  getArgLabel().setVisible(value);
}
/**
 * Lets the user pick a field to compare against and stores it as the method value.
 */
public void setFieldButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
   Container frame = getParent();
   // Walks up the containers to the first Frame. If there is none, null is passed as the window's
   // owner.
   while (frame != null && !(frame instanceof java.awt.Frame)) {
      frame = frame.getParent(); // Find the enclosing frame, if any
   }
   QueryItemWindow queryItemWindow = new QueryItemWindow((java.awt.Frame)frame,"Select Field");
   queryItemWindow.setQuerySummarys(querySummarys);
   queryItemWindow.setVisible(true);
   // Nothing changes if the window reports that it was cancelled.
   if (queryItemWindow.cancelled) return;
   SimplePredicateExpression pexpr = (SimplePredicateExpression)queryItemWindow.getExpression();
   /* Retrieve methods from object stored in the expression */
   Method accessor = null;
   Object[] methodArgs = (Object[])null;
   // Searches the summaries, in order, for an accessor of the picked key in mode 1, and takes the
   // arguments from the same summary. If no summary has an accessor, both the accessor and the
   // arguments stay null.
   for (int i = 0; accessor == null && i < querySummarys.length; i++) {
      accessor = querySummarys[i].keyAccessor(pexpr.getKey(),1);
      if (accessor != null) {
	 methodArgs = querySummarys[i].keyAccessorArgs(pexpr.getKey(),1);
      }
   }
   methodValue = new anl.query.MethodValue(pexpr.getKey(),pexpr.getDBKey(),pexpr.userArgs,accessor,methodArgs);
   // In Field mode the text field is read-only, and it shows the picked field through
   // MethodValue.toString.
   getTextField().setText(methodValue.toString());
   updateAll();
   return;
}
/**
 * @param text java.lang.String
 */
public void setSelectedKeyDesc(String text) {
  // Sets only the displayed text; the next updateKeyList overwrites it with desc.
  getDescField().setText(text);
}
/**
 * @param newMethodValue anl.query.MethodValue
 */
public void setMethodValue(MethodValue newMethodValue) {
   // Stores the value without refreshing any widget or validity.
   methodValue = newMethodValue;
}
/**
 * @param value boolean
 */
public void setModified(boolean value) {
  modified = value;
  return;
}
/**
 * @param value boolean
 */
public void setNegateVisibility(boolean value) {
  getNegateCheckBox().setVisible(value);
}
/**
 * @param value boolean
 */
public void setOperatorVisibility(boolean value) {
   getOperComboBox().setVisible(value);
   getOperLabel().setVisible(value);
}
/**
 * @param newQuerySummarys anl.query.QueryObjectSummary[]
 */
public void setQuerySummarys(QueryObjectSummary[] newQuerySummarys) {
  querySummarys = newQuerySummarys;
}
/**
 * @param newSelectField boolean
 */
public void setSelectField(boolean newSelectField) {
   selectField = newSelectField;
}
/**
 * Updates the ItemQueryPanel's components, updating their
 * status and bringing their values into sync.
 */
public void update() {
  String selKey = getSelectedKey();
  // The operator box needs only a key, while the value editors also need a supported type. For
  // example, a key with no valid operators gets an enabled box showing "Unsupported Type" and
  // disabled editors.
  boolean bool = (selKey != null && !isUnsupportedType);
  getOperComboBox().setEnabled(selKey != null);
  getTextField().setEnabled(bool);
  getRealTextField().setEnabled(bool);
  getIntTextField().setEnabled(bool);
  getValueList().setEnabled(bool);
  getDescField().setEnabled(selKey!=null);
  // The comparison type box is also disabled while the operator is "is undefined", which has no
  // value to compare.
  getComparisonTypeComboBox().setEnabled(bool && getOperComboBox().getSelectedItem() != "is undefined");
  return;
}
public void update(boolean value) {
  // Stores the flag, then refreshes the enabled states.
  keyListEnabled = value;
  update();
  return;
}
/**
 * Tells the enclosing ItemQueryWindow whether the current settings are valid.
 */
public void updateAll() {
  Container parent = getParent();
  // Does nothing while the panel is not in a container or has no ItemQueryWindow ancestor.
  // Otherwise the window is told the settings are valid only when a key is selected and
  // isValidValue agrees.
  if (parent == null) {
    return;
  } // end if
  boolean validValue = isValidValue();
  // see what parent is:  must be "ItemQueryWindow"
  while(parent != null && !(parent instanceof ItemQueryWindow)) {
    parent = parent.getParent();
  } // end while
  // found ItemQueryWindow
  if (parent == null || !(parent instanceof ItemQueryWindow)) {
    return;
  } // end if
  ((ItemQueryWindow)parent).update(getSelectedKey() != null && validValue);
}
/**
 * This modifies all components based on the QueryTreePath[].
 */
protected String updateBasicPanel(javax.swing.tree.TreePath[] paths) {
   // Handles only a single selected path. The selected node's parent must hold a
   // MultiPredicateExpression, because the cast requires it. The method returns the English name
   // of the logical operator that links the clause to its parent, or null if the selection is not
   // a single simple clause.
   String rv = null;
   PredicateExpression selExpr = null;
   MultiPredicateExpression pExpr = null;
   javax.swing.tree.DefaultMutableTreeNode node = null;
   javax.swing.tree.DefaultMutableTreeNode pnode = null;
   
   if (paths != null && paths.length == 1) {
      /* Only one clause can be selected/generated in this panel */
      node = (javax.swing.tree.DefaultMutableTreeNode)paths[0].getLastPathComponent();
      pnode = (javax.swing.tree.DefaultMutableTreeNode)node.getParent();
      pExpr = (MultiPredicateExpression)pnode.getUserObject();
      selExpr = (PredicateExpression)node.getUserObject();
   }
   if (selExpr != null && selExpr instanceof SimplePredicateExpression) {
      SimplePredicateExpression pexpr = (SimplePredicateExpression)selExpr;
      /* Set Combo box / Value box contents based on this expression */
      updateKeyList();
      // strip a leading and a trailing space from the operator string
      String operStr = AbstractPredicateExpression.operatorStrings[pexpr.operator];
      if (operStr.startsWith(" ")) {
	 operStr = operStr.substring(1);
      } // end if
      if(operStr.endsWith(" ")) {
        operStr = operStr.substring(0,operStr.length() - 1);
      } // end if
      getOperComboBox().setSelectedItem(operStr);
      getNegateCheckBox().setSelected(pexpr.getComplement());
      // getLogicalOperator returns an index into logicalOperatorEnglishStrings.
      int loper = pExpr.getLogicalOperator(selExpr);
      rv = AbstractPredicateExpression.logicalOperatorEnglishStrings[loper];
      /* Set Value box */
      if (isEnum || isBoolean) {
	 /* Find key in enums */
	 Set s = enums.entrySet();
	 boolean done = false;
	 Iterator i = s.iterator();
	 while(!done && i.hasNext()) {
	    Map.Entry m = (Map.Entry)i.next();
	    if ( m.getKey().equals(pexpr.value) ) {
	       getValueList().setSelectedValue(m,true);  // May need to scroll
	       done = true;
	    } // end if
	 } // end while
      } else if (pexpr.value == null) {
	 // no stored value to show, as with "is undefined"
      } else if (isStringText) {
	 getTextField().setText(pexpr.value.toString());
	 getIgnoreCaseCheckBox().setSelected(pexpr.getIgnoreCase());
      } else if (isRealText) {
	 // Numeric values are shown through their string form, which the real and integer fields then
	 // parse.
	 getRealTextField().setText(pexpr.value.toString());
      } else {
	 getIntTextField().setText(pexpr.value.toString());
      }
   } else if (selExpr instanceof MultiPredicateExpression) {
      /* Nothing to do: Clicked upon AND or OR clause */
   }
   return rv;
}
/**
 * Refreshes operators, description and arguments for the selected key.
 */
protected void updateKeyList() {
   Object[] keyArgs = (Object[])null;
   String selKey = getSelectedKey();
   // With no key, the list, the operators and the arguments are emptied, the argument combo is
   // disabled and isEnum is reset. The method then returns before any summary is read.
   if (selKey == null) {
      getValueList().setListData(new String[0]);
      getOperComboBox().setModel(new javax.swing.DefaultComboBoxModel<>(new String[0]));
      getDescField().setText(desc);
      isEnum = false;
      updateAll();
      getArgComboBox().setEnabled(false);
      getArgComboBox().setModel(new javax.swing.DefaultComboBoxModel<>(new String[0]));
      return;
   } // end if
   // Load this even if this is built-in type so that I know whether this is numeric
   for (int i = 0; returnType == null && i < querySummarys.length; i++) {  // should only be one for now...
       if(returnType == null)
	   returnType = querySummarys[i].keyAccessorReturnType(selKey);
       if (returnType != null && (desc==null || desc.length() == 0) && enums == null  && keyArgs == null) {
	   desc = querySummarys[i].keyDescription(selKey);
	   isEnum = querySummarys[i].keyIsEnumerated(selKey);
	   enums = querySummarys[i].keyEnumeratedValues(selKey);
	   keyArgs = querySummarys[i].keyUserAccessorArgs(selKey,accessMode);
	   dbKey = querySummarys[i].keyDBField(selKey);
       }
       else if(returnType == null && i == querySummarys.length - 1) {
	   try {
	       returnType = Class.forName("java.lang.String");
	   }
	   catch (ClassNotFoundException e) {
	       e.printStackTrace();
	   }
       }
   }
   // The database field is needed for the SQL even when the rest was preset.
   for (int i = 0; dbKey == null && i < querySummarys.length; i++) dbKey = querySummarys[i].keyDBField(selKey);
   // The user arguments are needed even when the type was already known.
   for (int i = 0; keyArgs == null && i < querySummarys.length; i++) keyArgs = querySummarys[i].keyUserAccessorArgs(selKey,accessMode);
   
   // String[] and Float[] are replaced by their element types, so validOperators and the editor
   // choice see the type of a single value.
   if(returnType.getName().equals("[Ljava.lang.String;") ) {
       try {
	   returnType = Class.forName("java.lang.String");	
       }
       catch (ClassNotFoundException e) {
	   e.printStackTrace();
       }
   }
   else if(returnType.getName().equals("[Ljava.lang.Float;") ) {
       try {
	   returnType = Class.forName("java.lang.Float");	
       }
       catch (ClassNotFoundException e) {
	   e.printStackTrace();
       }
   }
   // The operators offered depend on the comparison mode as well as on the type and the enum flag.
   boolean isFieldCompare = getComparisonTypeComboBox().getSelectedItem().equals("Field");
   String[] oslist = AbstractPredicateExpression.validOperators(returnType,isEnum, isFieldCompare);
   getOperComboBox().setModel(new javax.swing.DefaultComboBoxModel<>(oslist));
   // The first valid operator is preselected. With no valid operator the box shows one red
   // "Unsupported Type" entry and Field mode is reverted. That setSelectedItem fires the
   // comparison box's item events, which run updateKeyList again in User Value mode.
   if (oslist.length > 0) {
      getOperComboBox().setSelectedItem(oslist[0]);
      getOperComboBox().setForeground(Color.black);
      isUnsupportedType = false;
   } else {
      getOperComboBox().setForeground(Color.red);
      Object[] opers = { new String("Unsupported Type") };
      getOperComboBox().setModel(new javax.swing.DefaultComboBoxModel<>(opers));
      getOperComboBox().setSelectedIndex(0);
      isUnsupportedType = true;
      if (isFieldCompare) {
         isFieldCompare = false;
         getComparisonTypeComboBox().setSelectedItem("User Value");
      } // end if
   } // end if
   getDescField().setText(desc);
   // Covers both the Boolean wrapper and the primitive boolean type.
   isBoolean = returnType.getName().equals("java.lang.Boolean") || returnType.getName().equals("boolean");
   
   // There are three cases. With neither summary arguments nor keyArg, a disabled "No Arguments"
   // placeholder is shown, so buildUserArgs returns null. A preset keyArg gives a single entry.
   // Summary arguments become described entries sorted with EntrySetComparator.
   if (keyArgs == null || keyArgs.length == 0) {
       keyArgs = (Object[])null;
       // no arguments
       if (keyArg == null) {
	   getArgComboBox().setEnabled(false);
	   keyArgs = new Object[1];
	   keyArgs[0] = new String("No Arguments");
	   getArgComboBox().setModel(new javax.swing.DefaultComboBoxModel<>(keyArgs));
	   getArgComboBox().setSelectedIndex(0);
       } else {
	   getArgComboBox().setEnabled(true);
	   Object[] values = new Object[1];
	   values[0] = new QueryMapEntry(keyArg,keyArg); // must be a string
	   getArgComboBox().setModel(new javax.swing.DefaultComboBoxModel<>(values));
	   // With a single entry only index 0 is valid, and setSelectedIndex throws
	   // IllegalArgumentException for an index past the end of the model.
	   getArgComboBox().setSelectedIndex(argSelected);
       }
   } else {  // has user arguments
       getArgComboBox().setEnabled(true);
       Object[] values = new Object[keyArgs.length];
       for (int i = 0; i < keyArgs.length; i++) {
	   String argDesc = null;
	   // Takes the description from the first summary that has one, so it may remain null.
	   for (int j = 0; argDesc == null && j < querySummarys.length; j++) {
	       argDesc = querySummarys[j].keyUserAccessorArgsDescription(selKey,keyArgs[i],accessMode);
	   } // end for
	   values[i] = new QueryMapEntry(keyArgs[i],argDesc);
       } // end for
       // sort entries:
       try {
	   // If the comparator cannot compare the entries, the error is printed and the entries keep
	   // their lookup order.
	   Arrays.sort(values, new EntrySetComparator());
       }
       catch (ClassCastException e) {
	   e.printStackTrace(System.err);
       }
       getArgComboBox().setModel(new javax.swing.DefaultComboBoxModel<>(values));
       getArgComboBox().setSelectedIndex(argSelected);
   } // end if
   // Runs last because it reads isEnum, enums, returnType and the operator selection made above.
   updateValuePanel();
}
/**
 * Shows the value components that fit the return type and comparison type.
 */
protected void updateValuePanel() {
   if (returnType == null) returnType = getReturnType(); // Could be something?
   // Without a type there is no way to choose an editor yet, so nothing changes.
   if (returnType == null) return;  // Nothing way to know yet.....

   if(returnType.getName().equals("[Ljava.lang.String;") ) {
       try {
	   returnType = Class.forName("java.lang.String");	
       }
       catch (ClassNotFoundException e) {
	   e.printStackTrace();
       }
   }
   else if(returnType.getName().equals("[Ljava.lang.Float;") ) {
       try {
	   returnType = Class.forName("java.lang.Float");	
       }
       catch (ClassNotFoundException e) {
	   e.printStackTrace();
       }
   }

   // The early return comes after normalization, so the type is still normalized while a field is
   // being set.
   if (selectField) return; // Should not modify when a "field" is being set...

   isBoolean = returnType.getName().equals("java.lang.Boolean") || returnType.getName().equals("boolean");
   // isUndefined follows the operator that is currently selected.
   isUndefined = getOperComboBox().getSelectedItem() == "is undefined";
   // In Field mode, or with "is undefined", the list is hidden and a read-only editor is chosen by
   // type: String uses the text field, Integer the integer field, and every other type the real
   // field. The "Set..." button and the "Field" label appear only in Field mode.
   if ( getComparisonTypeComboBox().getSelectedItem().equals("Field") || isUndefined ) {
      isStringText = false;
      getValueScrollPane().setVisible(false);
      getValueList().setVisible(false);
      getValueList().setListData(new String[0]);
      // Look for types that we already know and that are native
      if (returnType.getName().equals("java.lang.String")) {
         getTextField().setEditable(false);
         getTextField().setVisible(true);
         getRealTextField().setVisible(false);
         getIntTextField().setVisible(false);
      } else if (returnType.getName().equals("java.lang.Integer")) {
         getTextField().setVisible(false);
         getRealTextField().setVisible(false);
         getIntTextField().setEditable(false);
         getIntTextField().setVisible(true);
      } else {  // must be Long or Double - some numeric
         getTextField().setVisible(false);
         getRealTextField().setEditable(false);
         getRealTextField().setVisible(true);
         getIntTextField().setVisible(false);
      } // end if
      if (!isUndefined) {
         getValueListLabel().setText("Field");
         getSetFieldButton().setVisible(true);
      } else { // "is undefined"
         getSetFieldButton().setVisible(false);
      }
   } else {
      if (isEnum || isBoolean) {
	 // A typed value or picked field does not apply to a list of choices, so both are cleared.
	 getTextField().setText("");
         methodValue = null;
         getSetFieldButton().setVisible(false);
         getValueListLabel().setText("Values");
         getValueList().setVisible(true);
         getValueScrollPane().setVisible(true);
	 if(!isEnum) {
	     // A boolean key that is not enumerated gets its list choices from
	     // booleanEnumeratedValues.
	     enums = AbstractPredicateExpression.booleanEnumeratedValues();
	 }
	 Object[] values = enums.entrySet().toArray();
	 
	 for (int i = 0; i < values.length; i++) {
	     // Each map entry is wrapped in a QueryMapEntry for display and then sorted. The entry
	     // keys are what the builders store.
	     values[i] = new QueryMapEntry((Map.Entry)values[i]);
	 } // end for
	 // sort entries:
	 Arrays.sort(values, new EntrySetComparator());
	 
	 getValueList().setListData(values);
	 
	 getTextField().setVisible(false);
	 getRealTextField().setVisible(false);
	 getIntTextField().setVisible(false);
      } else {
	 getSetFieldButton().setVisible(false);
	 getValueScrollPane().setVisible(false);
	 getValueList().setVisible(false);
	 getValueList().setListData(new String[0]);
	 // String keys get the editable text field. Float, Double, float and double use the real
	 // field, and anything else uses the integer field; for example a Long key shows the integer
	 // field labelled "Integer Value".
	 isStringText = returnType.getName().equals("java.lang.String");
	 if (isStringText) {
	    getTextField().setEditable(true);
	    getTextField().setVisible(true);
	    getRealTextField().setVisible(false);
	    getIntTextField().setVisible(false);
	    getValueListLabel().setText("Text Value");
	 } else {
	     isRealText = returnType.getName().equals("java.lang.Float") ||
		 returnType.getName().equals("java.lang.Double") ||
		 returnType.getName().equals("float") ||
		 returnType.getName().equals("double") ;
	    getTextField().setVisible(false);
	    getRealTextField().setVisible(isRealText);
	    getIntTextField().setVisible(!isRealText);
	    if (isRealText) {
	       getValueListLabel().setText("Real Value");
	    } else {
	       getValueListLabel().setText("Integer Value");
	    } // end if
	 } // end if
      } // end if
   } // end if
   getLogicalOperPanel().setVisible(showLogicalOper);
   // The ignore-case box is shown only when plain text is being compared.
   getIgnoreCaseCheckBox().setVisible(isStringText && !isEnum);
}
/**
 * valueList_MouseReleased(java.awt.event.MouseEvent) method comment.
 */
public void valueList_MouseReleased(java.awt.event.MouseEvent mouseEvent) {
  // A mouse release on the list is what marks the settings modified.
  modified = true;  // user changed settings
  updateAll();
  return;
}
/**
 * valueList_ValueChanged(javax.swing.event.ListSelectionEvent) method comment.
 */
public void valueList_ValueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent) {
  // Selection changes, including those made by code, only recheck validity.
  updateAll();
  return;
}

    /**
     * Sets the checkKeyTree flag.
     */

    public void setCheckKeyTree(boolean b)
    {
	// Only stores the flag.
	checkKeyTree = b;
    }

    protected Class getReturnType() {
	// Looks up the key's return type without touching the returnType field, and defaults to String
	// when no summary knows the key. With no key selected it also clears enums, the
	// text/real/boolean/undefined flags and dbKey, and hides the ignore-case box.
	String selKey = getSelectedKey();
	Class returnType = null;
	/* Look up the key's return type in the query summaries,
	   defaulting to String.
	   */
	if(selKey == null) {
	    enums = null;
	    isRealText = false;
	    isStringText = false;
	    isBoolean = false;
	    isUndefined = false;
	    dbKey = null;
            getIgnoreCaseCheckBox().setVisible(false);
	}
	else {
	    // Uses the first summary that returns a type for the key.
	    for(int i = 0; returnType == null && i<querySummarys.length; i++) 
		returnType = querySummarys[i].keyAccessorReturnType(selKey);
	}
	
	if(returnType == null) {
	    try {
		returnType = Class.forName("java.lang.String");	
	    }
	    catch(ClassNotFoundException e) {
		e.printStackTrace();
	    }
	}
	
	return returnType;
    }

    public void setKeyArgument(String _keyArg){
	// Used by updateKeyList only when the summaries give the key no user arguments.
	keyArg = _keyArg;
    }
	
    public void setDesc(String _desc){
	// A non-empty description set here stops updateKeyList from loading the summary metadata.
	desc = _desc;
    }
    
    public void setIsEnum(boolean _isEnum){
	// Preset for keys whose metadata is not loaded from the summaries.
	isEnum = _isEnum;
    }
    
    public void setEnums(Hashtable _enums){
	// Setting a non-null map stops updateKeyList from loading the summary metadata.
	enums = _enums;
    }

    public void setReturnType(Class c){
	// A non-null type set here means updateKeyList skips the summary lookup loop entirely.
	returnType = c;
    }

    private void setLogicalOper(String lo){
	// Logs every change of the logical operator.
	logicalOper = lo;
	DataLogger.logln("Logical Operator = " + lo);
    }
    
    public String getLogicalOper(){
	return logicalOper;
    }
    
    public void showLogicalOper(boolean b){
	// Takes effect the next time updateValuePanel runs.
	showLogicalOper = b;
    }

}
