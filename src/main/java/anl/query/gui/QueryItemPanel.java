/*
 * Swing panel for building one query condition. It lists the keys of an array of
 * QueryObjectSummary objects in a category tree, offers the operators valid for the chosen key's
 * return type, and shows a matching value editor: a value list for enumerated or boolean keys, a
 * string, real or integer field, or a reference to another field. buildPredicate and
 * buildConditional turn that editor state into expression objects. Callers set the summaries,
 * visible keys and access mode, then call resetKeyTree to fill the tree. Selecting a key runs
 * updateKeyList, which reads the key's metadata from the first summary that reports a return type
 * and sets the type flags that updateValuePanel, isValidValue and the builders branch on. User
 * events pass through the inner handler to connEto wrappers that log any Throwable, and every
 * handler ends in updateAll, which asks the nearest enclosing query container to refresh.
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
import java.awt.Frame;
import java.awt.LayoutManager;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Holds the editor state in plain fields rather than a model object, so the type flags below must
 * be recomputed (updateKeyList, then updateValuePanel) whenever the selected key, operator or
 * comparison type changes, before buildPredicate reads them.
 */
public class QueryItemPanel extends javax.swing.JPanel
{
// ***************************************************************************
// Variables:  
// *************************************************************************

//True if selected key is enumerated.

boolean isEnum = false;

/**
 * Set by updateValuePanel when the return type name is float, double, java.lang.Float or
 * java.lang.Double and the real field is shown; getReturnType clears it when no key is selected.
 */
boolean isRealText = false;

/**
 * True only in user-value mode for a non-enumerated String key; updateValuePanel sets it false for
 * enum or boolean keys, for field comparison and for the undefined operator, and it gates the
 * Ignore Case box.
 */
boolean isStringText = false;

/**
 * Computed from the return type name (java.lang.Boolean or boolean) in both updateKeyList and
 * updateValuePanel; a boolean key is then edited through the value list like an enumerated key.
 */
boolean isBoolean = false;

/**
 * True when the operator combo's current item is the "is undefined" string; buildPredicate then
 * passes a null value and isValidValue accepts without any input.
 */
boolean isUndefined = false;

//Returns Boolean that is true if selected key is of unsupported type.

boolean isUnsupportedType = false;

//Contains name of selected key's DB Field, or NULL

String dbKey = null;

/**
 * Enumerated values of the selected key, taken from keyEnumeratedValues or, for boolean keys, from
 * booleanEnumeratedValues. The entry keys are what the builders put into predicates, and
 * updateBasicPanel matches stored values against them.
 */
Hashtable enums = null;
/**
 * Each component field stays null until its getter first runs and caches it, so other code reaches
 * components only through the getters.
 */
private javax.swing.JComboBox ivjArgComboBox = null;
private javax.swing.JLabel ivjArgLabel = null;
private javax.swing.JTextField ivjDescField = null;
private javax.swing.JLabel ivjDescLabel = null;
private javax.swing.JCheckBox ivjIgnoreCaseCheckBox = null;
private anl.gui.text.IntTextField ivjIntTextField = null;
private javax.swing.JSplitPane ivjJSplitPane1 = null;
private javax.swing.JLabel ivjKeyListLabel = null;
private javax.swing.JPanel ivjKeyPanel = null;
private javax.swing.JScrollPane ivjKeyScrollPane = null;
private javax.swing.JCheckBox ivjNegateCheckBox = null;
private javax.swing.JComboBox ivjOperComboBox = null;
private javax.swing.JLabel ivjOperLabel = null;
private javax.swing.JPanel ivjOperPanel = null;
private anl.gui.text.RealTextField ivjRealTextField = null;
private anl.gui.text.StringTextField ivjTextField = null;
private anl.gui.text.StringTextField ivjTextValueField = null;
private javax.swing.JPanel ivjValueLabelPanel = null;
private javax.swing.JList ivjValueList = null;
private javax.swing.JLabel ivjValueListLabel = null;
private javax.swing.JPanel ivjValuePanel = null;
private javax.swing.JScrollPane ivjValueScrollPane = null;
/**
 * One listener instance serves every component; initConnections registers it, and it tells events
 * apart by comparing the event source with the getters' components.
 */
IvjEventHandler ivjEventHandler = new IvjEventHandler();

/**
 * Source of all key metadata. updateKeyList, getReturnType and setFieldButton_ActionPerformed loop
 * over it without a null check, so it must be set before a key can be selected; resetKeyTree shows
 * a "No Keys" tree while it is null.
 */
private QueryObjectSummary[] querySummarys = null;
/**
 * Filter for resetKeyTree: null or an empty array admits every key, otherwise only keys listed
 * here appear in the tree.
 */
private String[] visibleKeys = null;

/**
 * Raised by user edits (key releases, mouse releases, negate and ignore-case actions, operator
 * actions) and returned by isModified; only setModified lowers it again.
 */
private boolean modified = false;
/**
 * Enabled state for the key tree, applied by update() each time it runs and changed only through
 * update(boolean).
 */
private boolean keyListEnabled = true;
/**
 * 1 admits keys that pass keyAccessRead and allows multiple value selection; 2 admits keys that
 * pass keyAccessWrite and allows single selection. It is also passed to keyUserAccessorArgs and
 * keyUserAccessorArgsDescription.
 */
private int accessMode = 1;
private javax.swing.JComboBox ivjComparisonTypeComboBox = null;
private javax.swing.JLabel ivjComparisonTypeLabel = null;
private javax.swing.JButton ivjSetFieldButton = null;

//True if display is for field selection

private boolean selectField = false;
/**
 * Field reference chosen through the Set... button. While non-null, buildPredicate compares
 * against it instead of any typed value and isValidValue returns true. It is cleared when the
 * comparison type changes through its item handler and when the enum or boolean value list is
 * shown.
 */
private MethodValue methodValue = null;
private javax.swing.JTree ivjkeyJTree = null;
private javax.swing.tree.VariableHeightLayoutCache ivjLocalSelectionModelVariableHeightLayoutCache = null;
/**
 * Argument combo index saved by the comparison-type handlers before updateKeyList rebuilds the
 * argument model, so the same argument is reselected when the key still has at least that many
 * arguments.
 */
int argSelected=0;

/**
 * When true, resetKeyTree adds a key to its category only if checkParent accepts it; the new value
 * takes effect on the next resetKeyTree.
 */
private boolean checkKeyTree = false;
/**
 * Routes each listener callback by event source to the matching connEto wrapper. The negate box is
 * dispatched for both item and action events, the comparison-type box only for item events, and
 * the operator box only for action events.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.awt.event.KeyListener, java.awt.event.MouseListener, javax.swing.event.ListSelectionListener, javax.swing.event.TreeSelectionListener
{
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // Action events cover clicks on the two check boxes and the Set... button, and operator
        // selection in the combo.
        if(e.getSource() == QueryItemPanel.this.getIgnoreCaseCheckBox())
            connEtoC2(e);
        if(e.getSource() == QueryItemPanel.this.getOperComboBox())
            connEtoC3(e);
        if(e.getSource() == QueryItemPanel.this.getNegateCheckBox())
            connEtoC5(e);
        if(e.getSource() == getSetFieldButton())
            connEtoC10(e);
    }

    /**
     * A user click on the negate box raises both an item event here and an action event above, so
     * its two handlers both run.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e)
    {
        if(e.getSource() == QueryItemPanel.this.getNegateCheckBox())
            connEtoC1(e);
        if(e.getSource() == getComparisonTypeComboBox())
            connEtoC9(e);
    }

    public void keyPressed(java.awt.event.KeyEvent e)
    {
	
    }

    /**
     * Key releases in any of the three value fields are routed to the same handler, so an edit in
     * the string, real or integer field is handled alike.
     */
    public void keyReleased(java.awt.event.KeyEvent e)
    {
        if(e.getSource() == QueryItemPanel.this.getRealTextField())
            connEtoM3(e);
        if(e.getSource() == QueryItemPanel.this.getIntTextField())
            connEtoM2(e);
        if(e.getSource() == QueryItemPanel.this.getTextField())
            connEtoM1(e);
    }

    public void keyTyped(java.awt.event.KeyEvent e)
    {
	
    }

    public void mouseClicked(java.awt.event.MouseEvent e)
    {
	
    }

    public void mouseEntered(java.awt.event.MouseEvent e)
    {
	
    }

    public void mouseExited(java.awt.event.MouseEvent e)
    {
	
    }

    public void mousePressed(java.awt.event.MouseEvent e)
    {
	
    }

    /**
     * Mouse releases mark the panel modified through the value list and tree handlers, even when
     * the click does not change the selection.
     */
    public void mouseReleased(java.awt.event.MouseEvent e)
    {
        if(e.getSource() == QueryItemPanel.this.getValueList())
            connEtoM5(e);
        if(e.getSource() == QueryItemPanel.this.getkeyJTree())
            connEtoC7(e);
    }

    /**
     * Tree and list selection events arrive in two overloads of valueChanged that Java selects by
     * event type; each one still checks that the source is its own component.
     */
    public void valueChanged(javax.swing.event.TreeSelectionEvent e)
    {
        if(e.getSource() == QueryItemPanel.this.getkeyJTree())
            connEtoC6(e);
    }

    public void valueChanged(javax.swing.event.ListSelectionEvent e)
    {
        if(e.getSource() == QueryItemPanel.this.getValueList())
            connEtoM4(e);
    }
}
//***************************************************************************

public QueryItemPanel()
{
    // Only this constructor calls initialize, which builds the layout, attaches the listeners and
    // fills the comparison-type combo.
    super();
    initialize();
}
public QueryItemPanel(LayoutManager layout)
{
    // Unlike the no-argument constructor, this one does not call initialize, so no child
    // components are added and no listeners are attached.
    super(layout);
}
public QueryItemPanel(LayoutManager layout, boolean isDoubleBuffered)
{
    // Like the other non-default constructors, this one skips initialize and leaves the panel
    // empty.
    super(layout, isDoubleBuffered);
}
public QueryItemPanel(boolean isDoubleBuffered)
{
    // Also skips initialize, so the panel has no child components.
    super(isDoubleBuffered);
}
//************************************************************************

//Return the access mode of query item panel

public int accessMode()
{
    return accessMode;
}
/** Called when key is pressed in any Text Field
  * @param  keyEvent -> Object representing key released event.
  */
public void anyTextField_KeyTyped(java.awt.event.KeyEvent keyEvent)
{
    // Wired to key releases in the string, real and integer fields through connEtoM1 to connEtoM3.
    // It marks the panel edited and lets the enclosing container re-check its state against the
    // new text.
    modified = true;
    updateAll();
}
/** Builds and returns ConditionalStatement
  * representing current selection    
  */	
public ConditionalStatement buildConditional()
{
    // Chooses the value by the same type flags as buildPredicate, but ignores methodValue and the
    // undefined operator. An enum or boolean key takes the key of the first selected list entry
    // (null when nothing is selected), a string key takes the raw text, a real key takes the
    // Double, and any other key takes the Integer.
    Object value = null;
    String selKey = getSelectedKey();
    // Without a selected key level-2 node there is nothing to build, so null is returned.
    if (selKey == null)
	return null;
    if (isEnum || isBoolean) {
			Map.Entry valueEntry = (Map.Entry)getValueList().getSelectedValue();
			if (valueEntry != null) value = valueEntry.getKey();
    } else if (isStringText) // Text Field
			value = getTextField().getText();
    else if (isRealText) // Real Field
	value = (Double) getRealTextField().getValue();
    else // Integer Field
	value = (Integer) getIntTextField().getValue();
	// The statement carries the selected key, the single user argument from buildUserArgs (or
	// null), the chosen value and the DB field name that updateKeyList stored in dbKey.
	ConditionalStatement cond = new SimpleConditionalStatement(null, selKey, buildUserArgs(), value, dbKey);
	return cond;
}
/** Builds and returns Predicate Expression representing
  * current selection    
  */
public PredicateExpression buildPredicate()
{
    // Returns null when no key is selected or the operator combo is empty, which is the case after
    // updateKeyList has cleared it for a missing key.
    String selKey = getSelectedKey(),
			selOper = (String)getOperComboBox().getSelectedItem();
    boolean negate = getNegateCheckBox().isSelected();
    if (selKey == null || selOper == null) return null;
    PredicateExpression pexpr = null;
	// Read here only to tell a Float array return type from other real types in the real-field
	// branch below; with a key selected, getReturnType leaves the flags untouched.
	Class returnType = getReturnType();
	// A field reference takes priority over every type flag, so in Field mode the typed text, the
	// list selection and the undefined operator are all bypassed.
	if (methodValue != null) { 
		pexpr = new SimplePredicateExpression(selKey, dbKey, selOper, methodValue, negate, buildUserArgs());
		return pexpr;
	} else if ((isEnum) || (isBoolean)) {
		// Logical operator joining the per-value expressions: 1 when the selected operator string
		// equals operatorStrings[2] and 2 for every other operator.
		int loper;
		if (selOper.equals(AbstractPredicateExpression.operatorStrings[2]))
			loper = 1;
		else
			loper = 2;
		// Selected list entries come back in index order; they are the QueryMapEntry wrappers
		// built by updateValuePanel, and each is read through Map.Entry.getKey.
		Object[] values = getValueList().getSelectedValues();
		SimplePredicateExpression[] spe = new SimplePredicateExpression[values.length];
		// One logical operator is needed between each adjacent pair of values, so n values need
		// n-1 operators (three values give two). The empty case is split out because new int[-1]
		// would throw NegativeArraySizeException.
		int[] lopers;
		if (values.length == 0)
			lopers = new int[0];
		else
			lopers = new int[values.length-1];
		for (int i=0; i< values.length; i++) {
			Object value = ((Map.Entry)values[i]).getKey();
			// Per-value expressions are built without negation; the negate flag is applied once,
			// to the single expression or to the combined one.
			spe[i] = new SimplePredicateExpression(selKey, dbKey, selOper, value, buildUserArgs());
			if (i> 0)
				lopers[i-1] = loper;
		}
		// With no value selected the result is one expression with a null value, even though
		// isValidValue reports false in that state.
		if (spe.length == 0) {
			pexpr = new SimplePredicateExpression(selKey, dbKey, selOper, null, negate, buildUserArgs());
			return pexpr;
		} else if (spe.length == 1) {
			// A single value needs no wrapper, so its own complement flag carries the negation.
			spe[0].setComplement(negate);
			 pexpr = spe[0];
			 return pexpr;
		} else {
			// With values A, B and C this yields spe of length 3 and lopers [loper, loper], and
			// the negation covers the whole combined expression rather than each part.
			pexpr = new MultiPredicateExpression(spe, lopers, negate);
			return pexpr;
		}
	} else {
		// The undefined operator needs no operand, so null is passed whatever the key type.
		if (isUndefined) {
			pexpr = new SimplePredicateExpression(selKey, dbKey, selOper, null, negate, buildUserArgs());
		} else if (isStringText){ // Text Field
			String value = getTextField().getText();
			pexpr = new SimplePredicateExpression(selKey, dbKey, selOper, value, negate, buildUserArgs());
			// Only string predicates take the ignore-case setting, which is checked by default
			// when the box is created.
			pexpr.setIgnoreCase(getIgnoreCaseCheckBox().isSelected());

			DataLogger.logln("PredicateExpression buildPredicate() = "+pexpr.toString());
	    } else if (isRealText){
			// [Ljava.lang.Float; is the JVM name of a Float array. Such keys get a Float operand
			// converted from the field's Double. getReturnType returns the unmapped type, so a
			// scalar java.lang.Float key takes the Double branch instead.
			if ( (returnType != null) && returnType.getName().equals("[Ljava.lang.Float;") ) {
				Float value = new Float( ((Double) getRealTextField().getValue()).doubleValue());
				pexpr = new SimplePredicateExpression(selKey, dbKey, selOper, value, negate, buildUserArgs());
			} else {
						Double value = (Double) getRealTextField().getValue();
						pexpr = new SimplePredicateExpression(selKey, dbKey, selOper, value, negate, buildUserArgs());
			}
	    } else { // Integer Field
			// Reached for every return type not covered above, including Long or int keys, which
			// updateValuePanel edits in the integer field.
			Integer value = (Integer) getIntTextField().getValue();
			pexpr = new SimplePredicateExpression(selKey, dbKey, selOper, value, negate, buildUserArgs());
	    }
		return pexpr;       
	}
}
/** Builds and returns user Arguments
  * currently selected    
  */	
private Object[] buildUserArgs()
{
    // A disabled combo means updateKeyList found no arguments and put the "No Arguments"
    // placeholder string in it; returning early keeps that string from being cast to
    // QueryMapEntry.
    if (!getArgComboBox().isEnabled()) return null;        
    QueryMapEntry selArg = (QueryMapEntry)getArgComboBox().getSelectedItem();
    if (selArg == null)
	return null;
    else {
	// At most one user argument is passed: the key of the selected QueryMapEntry, which
	// updateKeyList built from keyUserAccessorArgs.
	Object[] args = new Object[1];
	args[0] = selArg.getKey();
	return args;
    }
}
//
// Clear the selection in the JTree Selection Model
//

public void clearSelectedKey()
{
    // When a node was selected, clearing the selection fires a tree selection event, so
    // keyJTree_ValueChanged runs and updateKeyList resets the editors for no key.
    getkeyJTree().clearSelection();
}
/** Called when an action is performed on the ComparisonType Combo Box
  * @param  actionEvent -> Object representing action event.
  */
public void comparisonTypeComboBox_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    // Saves the argument index before updateKeyList replaces the argument combo's model; -1
    // (nothing selected) becomes 0. Unlike the item handler, it keeps methodValue and the
    // reference text.
    argSelected=getArgComboBox().getSelectedIndex();
    if (argSelected < 0) argSelected=0;
    updateKeyList();
    updateAll();
}
/** Called when selected item in ComparisionType Combo Box is changed
  * @param  itemEvent -> Object representing selection changed event.
  */
public void comparisonTypeComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
{
    // JComboBox raises an item event for both the deselected and the newly selected entry, so this
    // runs twice per change. Clearing the reference text and methodValue keeps a field chosen
    // under Field from surviving a switch to User Value.
    argSelected=getArgComboBox().getSelectedIndex();
    if (argSelected < 0) argSelected=0;
    getTextValueField().setText("");
    methodValue = null;
    updateKeyList();
    updateAll();
}
/**
  * connEtoC1:  (NegateCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> QueryItemPanel.negateCheckBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
  */
private void connEtoC1(java.awt.event.ItemEvent arg1)
{
    // Each connEto wrapper forwards one event to its handler and hands any Throwable, errors
    // included, to handleException, so a failing handler is logged and the event does not
    // propagate further.
    try {
        negateCheckBox_ItemStateChanged(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoC10:  (SetFieldButton.action.actionPerformed(java.awt.event.ActionEvent) --> QueryItemPanel.setFieldButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
  */
private void connEtoC10(java.awt.event.ActionEvent arg1)
{
    try {
        // The Set... button path opens the field selection window; failures there, such as a
        // window that cannot be built, are logged here.
        setFieldButton_ActionPerformed(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoC2:  (IgnoreCaseCheckBox.action.actionPerformed(java.awt.event.ActionEvent) --> QueryItemPanel.ignoreCaseCheckBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
  */
private void connEtoC2(java.awt.event.ActionEvent arg1)
{
    try {
        ignoreCaseCheckBox_ActionPerformed(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoC3:  (OperComboBox.action.actionPerformed(java.awt.event.ActionEvent) --> QueryItemPanel.operComboBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
  */
private void connEtoC3(java.awt.event.ActionEvent arg1)
{
    try {
        // Operator selection by the user, and by code through setSelectedItem, arrives here,
        // because JComboBox raises action events for programmatic selection as well.
        operComboBox_ActionPerformed(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoC4:  --> QueryItemPanel.operComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V
  */
private void connEtoC4(java.awt.event.ItemEvent arg1)
{
    try {
        operComboBox_ItemStateChanged(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoC5:  (NegateCheckBox.action.actionPerformed(java.awt.event.ActionEvent) --> QueryItemPanel.negateCheckBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
  */
private void connEtoC5(java.awt.event.ActionEvent arg1)
{
    try {
        negateCheckBox_ActionPerformed(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoC6:  (keyJTree.treeSelection.valueChanged(javax.swing.event.TreeSelectionEvent) --> QueryItemPanel.keyJTree_ValueChanged(Ljavax.swing.event.TreeSelectionEvent;)V)
  */
private void connEtoC6(javax.swing.event.TreeSelectionEvent arg1)
{
    try {
        // Tree selection changes drive updateKeyList, so any exception during key metadata lookup
        // is caught and logged at this point.
        keyJTree_ValueChanged(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoC7:  (keyJTree.mouse.mouseReleased(java.awt.event.MouseEvent) --> QueryItemPanel.keyJTree_MouseReleased(Ljava.awt.event.MouseEvent;)V)
  */
private void connEtoC7(java.awt.event.MouseEvent arg1)
{
    try {
        keyJTree_MouseReleased(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoC8:  --> QueryItemPanel.comparisonTypeComboBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V
  */
private void connEtoC8(java.awt.event.ActionEvent arg1)
{
    try {
        comparisonTypeComboBox_ActionPerformed(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoC9:  (ComparisonTypeComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> QueryItemPanel.comparisonTypeComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 */
private void connEtoC9(java.awt.event.ItemEvent arg1)
{
    try {
        comparisonTypeComboBox_ItemStateChanged(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoM1:  (TextField.key.keyReleased(java.awt.event.KeyEvent) --> QueryItemPanel.anyTextField_KeyTyped(Ljava.awt.event.KeyEvent;)V)
  */
private void connEtoM1(java.awt.event.KeyEvent arg1)
{
    try {
        // connEtoM1 to connEtoM3 all call the same handler; only the field that raised the key
        // event differs.
        anyTextField_KeyTyped(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoM2:  (IntTextField.key.keyReleased(java.awt.event.KeyEvent) --> QueryItemPanel.anyTextField_KeyTyped(Ljava.awt.event.KeyEvent;)V)
  */
private void connEtoM2(java.awt.event.KeyEvent arg1)
{
    try {
        anyTextField_KeyTyped(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoM3:  (RealTextField.key.keyReleased(java.awt.event.KeyEvent) --> QueryItemPanel.anyTextField_KeyTyped(Ljava.awt.event.KeyEvent;)V)
  */
private void connEtoM3(java.awt.event.KeyEvent arg1)
{
    try {
        anyTextField_KeyTyped(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoM4:  (ValueList.listSelection.valueChanged(javax.swing.event.ListSelectionEvent) --> QueryItemPanel.valueList_ValueChanged(Ljavax.swing.event.ListSelectionEvent;)V)
  */
private void connEtoM4(javax.swing.event.ListSelectionEvent arg1)
{
    try {
        // List selection changes, including those made by code in updateBasicPanel, reach
        // valueList_ValueChanged through here.
        valueList_ValueChanged(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/**
  * connEtoM5:  (ValueList.mouse.mouseReleased(java.awt.event.MouseEvent) --> QueryItemPanel.valueList_MouseReleased(Ljava.awt.event.MouseEvent;)V)
  */
private void connEtoM5(java.awt.event.MouseEvent arg1)
{
    try {
        valueList_MouseReleased(arg1);
    } catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
}
/** Returns the ArgComboBox property value.
  * @return javax.swing.JComboBox
  */
private javax.swing.JComboBox getArgComboBox()
{
    // Lazy getter pattern shared by the component getters: the first call creates and configures
    // the component, and later calls return the cached instance. If construction throws,
    // handleException logs it and the getter returns whatever the field holds, possibly null.
    if (ivjArgComboBox == null)
    {
        try
        {
            ivjArgComboBox = new javax.swing.JComboBox();
            ivjArgComboBox.setName("ArgComboBox");
            ivjArgComboBox.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjArgComboBox;
}
/** Returns the ArgLabel property value.
  * @return javax.swing.JLabel
  */
private javax.swing.JLabel getArgLabel()
{
    if (ivjArgLabel == null)
    {
        try
        {
            ivjArgLabel = new javax.swing.JLabel();
            ivjArgLabel.setName("ArgLabel");
            ivjArgLabel.setText("Arguments");
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjArgLabel;
}
private static void getBuilderData()
{
}
/**
  * Gets combobox to select comparison type.
  * @return Combo Box
 */
private javax.swing.JComboBox getComparisonTypeComboBox()
{
    // Its two items, "User Value" and "Field", are added in initialize after the listeners are
    // registered, not here.
    if (ivjComparisonTypeComboBox == null)
    {
        try
        {
            ivjComparisonTypeComboBox = new javax.swing.JComboBox();
            ivjComparisonTypeComboBox.setName("ComparisonTypeComboBox");
            ivjComparisonTypeComboBox.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjComparisonTypeComboBox;
}
/** Returns the ComparisonTypeLabel property value.
  * @return javax.swing.JLabel
  */
private javax.swing.JLabel getComparisonTypeLabel()
{
    if (ivjComparisonTypeLabel == null)
    {
        try
        {
            ivjComparisonTypeLabel = new javax.swing.JLabel();
            ivjComparisonTypeLabel.setName("ComparisonTypeLabel");
            ivjComparisonTypeLabel.setText("Comparison Type");
            ivjComparisonTypeLabel.setMaximumSize(new java.awt.Dimension(41, 17));
            ivjComparisonTypeLabel.setMinimumSize(new java.awt.Dimension(41, 17));
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjComparisonTypeLabel;
}
/** Returns the DescField property value.
  * @return javax.swing.JTextField
  */
private javax.swing.JTextField getDescField()
{
    if (ivjDescField == null)
    {
        try
        {
            ivjDescField = new javax.swing.JTextField();
            ivjDescField.setName("DescField");
            // Read-only; updateKeyList fills it with the key description from the summary that
            // supplied the key's return type.
            ivjDescField.setEditable(false);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjDescField;
}
/** Returns the DescLabel property value.
  * @return javax.swing.JLabel
  */
private javax.swing.JLabel getDescLabel()
{
    if (ivjDescLabel == null)
    {
        try
        {
            ivjDescLabel = new javax.swing.JLabel();
            ivjDescLabel.setName("DescLabel");
            ivjDescLabel.setText("Key Description");
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjDescLabel;
}
/** Returns the IgnoreCaseCheckBox property value.
  * @return javax.swing.JCheckBox
  */
private javax.swing.JCheckBox getIgnoreCaseCheckBox()
{
    if (ivjIgnoreCaseCheckBox == null)
    {
        try
        {
            ivjIgnoreCaseCheckBox = new javax.swing.JCheckBox();
            ivjIgnoreCaseCheckBox.setName("IgnoreCaseCheckBox");
            // Starts checked, so string predicates ignore case unless the user unchecks it.
            // updateValuePanel shows it only for non-enumerated string keys.
            ivjIgnoreCaseCheckBox.setSelected(true);
            ivjIgnoreCaseCheckBox.setText("Ignore Case");
            ivjIgnoreCaseCheckBox.setVisible(true);
            ivjIgnoreCaseCheckBox.setActionCommand("IgnoreCaseCheckBox");
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjIgnoreCaseCheckBox;
}
/** Returns the IntTextField property value.
  * @return anl.gui.text.IntTextField
  */
private anl.gui.text.IntTextField getIntTextField()
{
    if (ivjIntTextField == null)
    {
        try
        {
            ivjIntTextField = new anl.gui.text.IntTextField();
            ivjIntTextField.setName("IntTextField");
            // Starts hidden; updateValuePanel decides which of the stacked value editors is
            // visible for the current key and operator.
            ivjIntTextField.setVisible(false);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjIntTextField;
}
/** Returns the JSplitPane1 property value.
  * @return javax.swing.JSplitPane
  */
private javax.swing.JSplitPane getJSplitPane1()
{
    if (ivjJSplitPane1 == null)
    {
        try
        {
            // Keys on the left and the operator panel on the right, with the divider placed at 201
            // pixels.
            ivjJSplitPane1 = new javax.swing.JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            ivjJSplitPane1.setName("JSplitPane1");
            ivjJSplitPane1.setLastDividerLocation(200);
            ivjJSplitPane1.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
            ivjJSplitPane1.setDividerLocation(201);
            ivjJSplitPane1.setOneTouchExpandable(false);
            // The "left" and "right" strings are the values of JSplitPane.LEFT and
            // JSplitPane.RIGHT, which choose the side each panel goes on.
            getJSplitPane1().add(getKeyPanel(), "left");
            getJSplitPane1().add(getOperPanel(), "right");
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjJSplitPane1;
}
/** Returns the keyJTree property value.
  * @return javax.swing.JTree
  */
private javax.swing.JTree getkeyJTree()
{
    if (ivjkeyJTree == null)
    {
        try
        {
            // Single-tree selection keeps at most one node selected, which getSelectedKey,
            // setSelectedKey and updateBasicPanel rely on when they read the last selected path
            // component.
            DefaultTreeSelectionModel ivjLocalSelectionModel = new DefaultTreeSelectionModel();
            ivjLocalSelectionModel.setRowMapper(getLocalSelectionModelVariableHeightLayoutCache());
            ivjLocalSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            ivjkeyJTree = new javax.swing.JTree();
            ivjkeyJTree.setName("keyJTree");
            ivjkeyJTree.setCellRenderer(new QueryKeyCellRenderer());
            ivjkeyJTree.setShowsRootHandles(true);
            ivjkeyJTree.setBounds(0, 0, 171, 243);
            // The root is hidden and root handles are shown, so the top visible level is the
            // category nodes built by setTreeModel, each with an expand handle.
            ivjkeyJTree.setRootVisible(false);
            ivjkeyJTree.setSelectionModel(ivjLocalSelectionModel);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjkeyJTree;
}
/** Returns the KeyListLabel property value.
  * @return javax.swing.JLabel
  */
private javax.swing.JLabel getKeyListLabel()
{
    if (ivjKeyListLabel == null)
    {
        try
        {
            ivjKeyListLabel = new javax.swing.JLabel();
            ivjKeyListLabel.setName("KeyListLabel");
            ivjKeyListLabel.setText("Keys");
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjKeyListLabel;
}
/** Returns the KeyPanel property value.
  * @return javax.swing.JPanel
  */
private javax.swing.JPanel getKeyPanel()
{
    if (ivjKeyPanel == null)
    {
        try
        {
            ivjKeyPanel = new javax.swing.JPanel();
            ivjKeyPanel.setName("KeyPanel");
            ivjKeyPanel.setPreferredSize(new java.awt.Dimension(180, 391));
            ivjKeyPanel.setLayout(new java.awt.GridBagLayout());
            java.awt.GridBagConstraints constraintsKeyListLabel = new java.awt.GridBagConstraints();
            // -1 and 0 are GridBagConstraints.RELATIVE and REMAINDER, so the label is placed after
            // the previous component and takes the rest of its row and column.
            constraintsKeyListLabel.gridx = -1; constraintsKeyListLabel.gridy = -1;
            constraintsKeyListLabel.gridwidth = 0; constraintsKeyListLabel.gridheight = 0;
            constraintsKeyListLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsKeyListLabel.anchor = java.awt.GridBagConstraints.NORTHWEST;
            constraintsKeyListLabel.insets = new java.awt.Insets(0, 5, 0, 0);
            getKeyPanel().add(getKeyListLabel(), constraintsKeyListLabel);

            java.awt.GridBagConstraints constraintsKeyScrollPane = new java.awt.GridBagConstraints();
            constraintsKeyScrollPane.gridx = 0; constraintsKeyScrollPane.gridy = 1;
            constraintsKeyScrollPane.fill = java.awt.GridBagConstraints.BOTH;
            constraintsKeyScrollPane.weightx = 1.0;
            constraintsKeyScrollPane.weighty = 1.0;
            constraintsKeyScrollPane.insets = new java.awt.Insets(24, 4, 4, 4);
            getKeyPanel().add(getKeyScrollPane(), constraintsKeyScrollPane);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjKeyPanel;
}
/** Returns the KeyScrollPane property value.
  * @return javax.swing.JScrollPane
  */
private javax.swing.JScrollPane getKeyScrollPane()
{
    if (ivjKeyScrollPane == null)
    {
        try
        {
            ivjKeyScrollPane = new javax.swing.JScrollPane();
            ivjKeyScrollPane.setName("KeyScrollPane");
            ivjKeyScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            // The tree is placed inside the scroll pane here, so the tree is created as a side
            // effect of building the key panel.
            getKeyScrollPane().setViewportView(getkeyJTree());
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjKeyScrollPane;
}
/** Returns the LocalSelectionModelVariableHeightLayoutCache property value.
  * @return javax.swing.tree.VariableHeightLayoutCache
  */
private javax.swing.tree.VariableHeightLayoutCache getLocalSelectionModelVariableHeightLayoutCache()
{
    // Builds a new layout cache over an empty tree model on each call; getkeyJTree calls it once,
    // when the tree is created, to give the selection model a row mapper.
    javax.swing.tree.VariableHeightLayoutCache ivjLocalSelectionModelVariableHeightLayoutCache = null;
    try
    {
        ivjLocalSelectionModelVariableHeightLayoutCache = new javax.swing.tree.VariableHeightLayoutCache();
        ivjLocalSelectionModelVariableHeightLayoutCache.setModel(new javax.swing.tree.DefaultTreeModel(null));
        ivjLocalSelectionModelVariableHeightLayoutCache.setSelectionModel(new DefaultTreeSelectionModel());
    }
    catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
    return ivjLocalSelectionModelVariableHeightLayoutCache;
}
/** Gets value set with setField Button
 * @return MethodValue associated with field selection
 */
public MethodValue getMethodValue()
{
    return methodValue;
}
/** Returns the NegateCheckBox property value.
  * @return javax.swing.JCheckBox
  */
private javax.swing.JCheckBox getNegateCheckBox()
{
    // This box gets both item and action listeners; only the action path marks the panel modified,
    // so setSelected calls made by code do not count as user edits.
    if (ivjNegateCheckBox == null)
    {
        try
        {
            ivjNegateCheckBox = new javax.swing.JCheckBox();
            ivjNegateCheckBox.setName("NegateCheckBox");
            ivjNegateCheckBox.setText("Negate Result");
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjNegateCheckBox;
}
/** Returns the OperComboBox property value.
  * @return javax.swing.JComboBox
  */
private javax.swing.JComboBox getOperComboBox()
{
    if (ivjOperComboBox == null)
    {
        try
        {
            ivjOperComboBox = new javax.swing.JComboBox();
            ivjOperComboBox.setName("OperComboBox");
            ivjOperComboBox.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjOperComboBox;
}
/** Returns the OperLabel property value.
  * @return javax.swing.JLabel
  */
private javax.swing.JLabel getOperLabel()
{
    if (ivjOperLabel == null)
    {
        try
        {
            ivjOperLabel = new javax.swing.JLabel();
            ivjOperLabel.setName("OperLabel");
            ivjOperLabel.setText("Operator");
            ivjOperLabel.setMaximumSize(new java.awt.Dimension(41, 17));
            ivjOperLabel.setMinimumSize(new java.awt.Dimension(41, 17));
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjOperLabel;
}
/** Returns the OperPanel property value.
  * @return javax.swing.JPanel
  */
private javax.swing.JPanel getOperPanel()
{
    if (ivjOperPanel == null)
    {
        try
        {
            // Single-column GridBag with rows 0 to 8: description label and field, argument label
            // and combo, operator label and combo, comparison-type label and combo, then the value
            // panel. Only the value panel has vertical weight, so it takes any extra height.
            ivjOperPanel = new javax.swing.JPanel();
            ivjOperPanel.setName("OperPanel");
            ivjOperPanel.setLayout(new java.awt.GridBagLayout());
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

            java.awt.GridBagConstraints constraintsArgLabel = new java.awt.GridBagConstraints();
            constraintsArgLabel.gridx = 0; constraintsArgLabel.gridy = 2;
            constraintsArgLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsArgLabel.anchor = java.awt.GridBagConstraints.NORTHWEST;
            constraintsArgLabel.weightx = 1.0;
            constraintsArgLabel.insets = new java.awt.Insets(0, 5, 0, 0);
            getOperPanel().add(getArgLabel(), constraintsArgLabel);

            java.awt.GridBagConstraints constraintsArgComboBox = new java.awt.GridBagConstraints();
            constraintsArgComboBox.gridx = 0; constraintsArgComboBox.gridy = 3;
            constraintsArgComboBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsArgComboBox.anchor = java.awt.GridBagConstraints.NORTHWEST;
            constraintsArgComboBox.weightx = 1.0;
            constraintsArgComboBox.insets = new java.awt.Insets(0, 5, 0, 5);
            getOperPanel().add(getArgComboBox(), constraintsArgComboBox);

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

            java.awt.GridBagConstraints constraintsValuePanel = new java.awt.GridBagConstraints();
            constraintsValuePanel.gridx = 0; constraintsValuePanel.gridy = 8;
            constraintsValuePanel.fill = java.awt.GridBagConstraints.BOTH;
            constraintsValuePanel.weightx = 1.0;
            constraintsValuePanel.weighty = 1.0;
            getOperPanel().add(getValuePanel(), constraintsValuePanel);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjOperPanel;
}
/** Returns the Query Object Summaries
  * being used by Key List    
  */
public QueryObjectSummary[] getQuerySummarys()
{
    return querySummarys;
}
/** Returns the RealTextField property value.
  * @return anl.gui.text.RealTextField
  */
private anl.gui.text.RealTextField getRealTextField()
{
    if (ivjRealTextField == null)
    {
        try
        {
            // Unlike the integer and string fields it starts visible, so before any key is chosen
            // the shared value cell shows this field.
            ivjRealTextField = new anl.gui.text.RealTextField();
            ivjRealTextField.setName("RealTextField");
            ivjRealTextField.setVisible(true);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjRealTextField;
}
/** Gets Key Item currently selected.
  * @return String key selected
 */
public String getSelectedKey()
{
    // Returns the String user object of the selected key node (below its category), or null with
    // no key selected.
    javax.swing.tree.DefaultMutableTreeNode obj = (javax.swing.tree.DefaultMutableTreeNode)getkeyJTree().getLastSelectedPathComponent();
    if (obj != null && obj.getLevel() == 2) return (String)obj.getUserObject();
    else return null;
}
/** Return selection in valueList    
  */
public Object[] getSelectedValues()
{
    // Returns the selected QueryMapEntry wrappers from the list, not their keys; buildPredicate
    // unwraps them with getKey.
    return getValueList().getSelectedValues();
}
/** Returns the SetFieldButton property value.
  * @return javax.swing.JButton
  */
private javax.swing.JButton getSetFieldButton()
{
    if (ivjSetFieldButton == null)
    {
        try
        {
            // Hidden until updateValuePanel enters Field mode; clicking it runs
            // setFieldButton_ActionPerformed.
            ivjSetFieldButton = new javax.swing.JButton();
            ivjSetFieldButton.setName("SetFieldButton");
            ivjSetFieldButton.setText("Set...");
            ivjSetFieldButton.setVisible(false);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjSetFieldButton;
}
/** Returns the TextField property value.
  * @return anl.gui.text.StringTextField
  */
private anl.gui.text.StringTextField getTextField()
{
    if (ivjTextField == null)
    {
        try
        {
            ivjTextField = new anl.gui.text.StringTextField();
            ivjTextField.setName("TextField");
            ivjTextField.setVisible(false);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjTextField;
}
/** Returns the TextValueField property value.
  * @return anl.gui.text.StringTextField
  */
private anl.gui.text.StringTextField getTextValueField()
{
    if (ivjTextValueField == null)
    {
        try
        {
            // Disabled and hidden; in Field mode it is shown and displays methodValue.toString(),
            // so the user sees the chosen reference but cannot type into it.
            ivjTextValueField = new anl.gui.text.StringTextField();
            ivjTextValueField.setName("TextField");
            ivjTextValueField.setEnabled(false);
            ivjTextValueField.setVisible(false);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjTextValueField;
}
/** Returns the ValueLabelPanel property value.
  * @return javax.swing.JPanel
  */
private javax.swing.JPanel getValueLabelPanel()
{
    if (ivjValueLabelPanel == null)
    {
        try
        {
            // Row 0 holds the value label at column 0, and the Ignore Case box and the Set...
            // button share column 1. updateValuePanel never leaves both visible at once, because
            // Ignore Case needs isStringText, which is false whenever the button is shown.
            ivjValueLabelPanel = new javax.swing.JPanel();
            ivjValueLabelPanel.setName("ValueLabelPanel");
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

            java.awt.GridBagConstraints constraintsIntTextField = new java.awt.GridBagConstraints();
            constraintsIntTextField.gridx = 0; constraintsIntTextField.gridy = 2;
            constraintsIntTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsIntTextField.anchor = java.awt.GridBagConstraints.NORTHWEST;
            constraintsIntTextField.weightx = 1.0;
            constraintsIntTextField.weighty = 1.0;
            constraintsIntTextField.insets = new java.awt.Insets(0, 4, 0, 4);
            // The reference text field goes into this label panel at row 2, below the label row.
            getValueLabelPanel().add(getTextValueField(), constraintsIntTextField);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjValueLabelPanel;
}
/** Returns the ValueList property value.
  * @return javax.swing.JList
  */
private javax.swing.JList getValueList()
{
    if (ivjValueList == null)
    {
        try
        {
            // Its contents come from updateValuePanel, which lists QueryMapEntry wrappers sorted
            // with EntrySetComparator; the selection mode comes from setAccessMode.
            ivjValueList = new javax.swing.JList();
            ivjValueList.setName("ValueList");
            ivjValueList.setBounds(0, 0, 95, 47);
            ivjValueList.setVisible(true);
            ivjValueList.setMinimumSize(new java.awt.Dimension(100, 100));
            ivjValueList.setMaximumSize(new java.awt.Dimension(100, 100));
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjValueList;
}
/** Returns the ValueListLabel property value.
  * @return javax.swing.JLabel
  */
private javax.swing.JLabel getValueListLabel()
{
    if (ivjValueListLabel == null)
    {
        try
        {
            ivjValueListLabel = new javax.swing.JLabel();
            ivjValueListLabel.setName("ValueListLabel");
            ivjValueListLabel.setToolTipText("");
            ivjValueListLabel.setText("Value");
            ivjValueListLabel.setMaximumSize(new java.awt.Dimension(41, 17));
            ivjValueListLabel.setMinimumSize(new java.awt.Dimension(41, 17));
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjValueListLabel;
}
/** Returns the ValuePanel property value.
  * @return javax.swing.JPanel
  */
private javax.swing.JPanel getValuePanel()
{
    if (ivjValuePanel == null)
    {
        try
        {
            // Cell (0,1) is shared by the value list's scroll pane and the real, integer and
            // string fields; updateValuePanel's visibility settings decide which of them shows.
            // Row 0 holds the label panel and row 2 the negate box.
            ivjValuePanel = new javax.swing.JPanel();
            ivjValuePanel.setName("ValuePanel");
            ivjValuePanel.setLayout(new java.awt.GridBagLayout());
            java.awt.GridBagConstraints constraintsValueScrollPane = new java.awt.GridBagConstraints();
            constraintsValueScrollPane.gridx = 0; constraintsValueScrollPane.gridy = 1;
            constraintsValueScrollPane.fill = java.awt.GridBagConstraints.BOTH;
            constraintsValueScrollPane.weightx = 1.0;
            constraintsValueScrollPane.weighty = 1.0;
            constraintsValueScrollPane.insets = new java.awt.Insets(0, 4, 0, 4);
            getValuePanel().add(getValueScrollPane(), constraintsValueScrollPane);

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
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjValuePanel;
}
/** Returns the ValueScrollPane property value.
  * @return javax.swing.JScrollPane
  */
private javax.swing.JScrollPane getValueScrollPane()
{
    if (ivjValueScrollPane == null)
    {
        try
        {
            ivjValueScrollPane = new javax.swing.JScrollPane();
            ivjValueScrollPane.setName("ValueScrollPane");
            // Hidden until an enumerated or boolean key is selected in User Value mode; its
            // vertical scroll bar is always drawn while it is shown.
            ivjValueScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            ivjValueScrollPane.setVisible(false);
            getValueScrollPane().setViewportView(getValueList());
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    return ivjValueScrollPane;
}
/** Gets array of keys visible in Query Item Panel
  * @return Visible Keys
 */
public String[] getVisibleKeys()
{
    return visibleKeys;
}
/** Called whenever the part throws an exception.
  * @param exception java.lang.Throwable -> the thrown exception.
  */
private void handleException(Throwable exception)
{
	// Logs the exception and prints its stack trace without rethrowing, so the panel keeps running
	// in whatever state the failing step left behind.
	DataLogger.loglnError("Exception occurred in QueryItemPanel: " + exception);
	exception.printStackTrace(System.out);

}
/** Called when Ignore Case Box is changed
  * @param  actionEvent -> Object representing press event.
  */
public void ignoreCaseCheckBox_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    // The box only affects string predicates; this marks the edit and lets the enclosing container
    // re-check its state.
    modified = true;
    updateAll();
}
/** Initializes connections    
  */
private void initConnections() throws Exception
{
    // Each registration must have a matching branch in IvjEventHandler to have any effect; the
    // getters create any component not yet built.
    getNegateCheckBox().addItemListener(ivjEventHandler);
    getIgnoreCaseCheckBox().addActionListener(ivjEventHandler);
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
    getkeyJTree().addTreeSelectionListener(ivjEventHandler);
    getkeyJTree().addMouseListener(ivjEventHandler);
}
/** Initializes the class.
  */
private void initialize()
{
    try
    {
        // The 376 by 293 size is also the frame size main uses when it runs the panel standalone.
        setName("QueryItemPanel");
        setLayout(new java.awt.GridBagLayout());
        setSize(376, 293);
        java.awt.GridBagConstraints constraintsJSplitPane1 = new java.awt.GridBagConstraints();
        constraintsJSplitPane1.gridx = 0; constraintsJSplitPane1.gridy = 0;
        constraintsJSplitPane1.fill = java.awt.GridBagConstraints.BOTH;
        constraintsJSplitPane1.weightx = 1.0;
        constraintsJSplitPane1.weighty = 1.0;
        add(getJSplitPane1(), constraintsJSplitPane1);
        // Runs after the split pane and all its children exist, so every listener is attached to
        // the same cached components that the event handler compares against.
        initConnections();
    }
    catch (java.lang.Throwable ivjExc)
    {
        handleException(ivjExc);
    }
    
	// Added after the listeners, so adding the first item selects it and fires an item event:
	// comparisonTypeComboBox_ItemStateChanged runs once with no key selected, and updateKeyList
	// just clears the editors. The two strings are compared literally in updateKeyList,
	// updateValuePanel and keyJTree_ValueChanged.
	getComparisonTypeComboBox().addItem("User Value");
	getComparisonTypeComboBox().addItem("Field");
}
/** Returns Boolean whether selected key is enumerated
  * @return Boolean
 */
public boolean isEnum()
{
    return isEnum;
}
/** Gets Item Panel's modified status.
  * @return Modified status
 */
public boolean isModified()
{
    return modified;
}
/** Gets select field flag
  * @return is Value referencting field
 */
public boolean isSelectField()
{
    return selectField;
}
/** Determines if current value is valid
  * @return Valid Value
 */
public boolean isValidValue()
{
	// Tests the same conditions in the same order as buildPredicate: a field reference, then a
	// list selection for enum or boolean keys, the undefined operator, non-empty text, a parsed
	// real value and finally a parsed integer.
	if (methodValue != null) return true;
	else if ((isEnum) || (isBoolean)) {
		if (getValueList().getSelectedValues().length > 0) return true;
		else return false;                                    
	} else if (isUndefined) {
		return true;
	} else if (isStringText) {
		if (getTextField().getText().length() > 0) return true;
		else return false;                                    
	} else if (isRealText) {
		if (getRealTextField().getValue() != null)
			return true;
		else return false;
	} else if (getIntTextField().getValue() != null) return true;
	else return false;
}
/** keyJTree selection had been changed
  * @param  MouseEvent -> Object representing MouseReleased Event.
  */
public void keyJTree_MouseReleased(java.awt.event.MouseEvent mouseEvent)
{
    // Any mouse release on the tree marks the panel modified, even a click that leaves the
    // selection unchanged.
    modified = true;
    updateAll();
}
/** Called when selected item in keyJTree is changed
  * @param  treeSelectionEvent -> Object representing selection changed event.
  */
public void keyJTree_ValueChanged(javax.swing.event.TreeSelectionEvent treeSelectionEvent)
{
	// A new key starts in User Value mode. If the box was on Field, this fires its item event,
	// which clears methodValue and also runs updateKeyList; if it was already on User Value, no
	// item event fires and methodValue is left as it is.
	getComparisonTypeComboBox().setSelectedItem("User Value");
    updateKeyList();
    updateAll();
}
/** Starts the part when run as an application
  * @param args java.lang.String[]
  */
public static void main(java.lang.String[] args)
{
    try
    {
        // Shows the panel in a frame without summaries; resetKeyTree is not called, so the tree
        // keeps the model that JTree creates by default.
        javax.swing.JFrame frame = new javax.swing.JFrame();
        QueryItemPanel aQueryItemPanel;
        aQueryItemPanel = new QueryItemPanel();
        frame.setContentPane(aQueryItemPanel);
        frame.setSize(aQueryItemPanel.getSize());
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                // Closing the frame ends the JVM, since this is the standalone entry point.
                System.exit(0);
            };
        });
        frame.setVisible(true);
    }
    catch (java.lang.Throwable exception)
    {
        DataLogger.loglnError("Exception occurred in main() of javax.swing.JPanel");
        exception.printStackTrace(System.out);
    }
}
/** Called when negate type Check Box is changed
  * @param  actionEvent -> Object representing selection changed event.
  */
public void negateCheckBox_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
	// Reached only through user clicks, so only those mark the panel modified; the item handler
	// below runs as well.
	modified = true;
    updateAll();
}
/** Called when selected item in negated Check Box is changed
  * @param  itemEvent -> Object representing selection changed event.
  */
public void negateCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
{
    // Also fires when code calls setSelected, as updateBasicPanel does, so it refreshes without
    // marking the panel modified.
    updateAll();
}
/** Called when Oper is changed
  * @param  actionEvent -> Object representing selection changed event.
  */
public void operComboBox_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    // The panel is marked modified, then the item handler is called directly to rebuild the value
    // panel, since the event handler dispatches no item events for this combo.
    modified = true;
    operComboBox_ItemStateChanged(null);
}
/** Called when selected item in Oper Combo Box is changed
  * @param  itemEvent -> Object representing selection changed event.
  */
public void operComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
{
    // The value panel depends on the operator: "is undefined" replaces the editor with a read-only
    // placeholder. doLayout re-lays out the operator panel after those visibility changes.
    updateValuePanel();
    getOperPanel().doLayout();
    updateAll();
}
/** Resets KeyList to those keys with query access
  */
public boolean resetKeyList()
{
	// Same behaviour as resetKeyTree, under a second name.
	return resetKeyTree();
}
/** Resets KeyList to those keys with query access
  */
public boolean resetKeyTree()
{
    // Returns true when any non-null summary reports keyCanQueryDB, whether or not its keys pass
    // the access and visibility filters.
    boolean canQueryDB = false;
    if (querySummarys == null) {
		// The root is hidden, so the placeholder "No Keys" root leaves the tree showing nothing.
		getkeyJTree().setModel(new javax.swing.tree.DefaultTreeModel(new javax.swing.tree.DefaultMutableTreeNode("No Keys")));
		return false;
    }
    // Copies visibleKeys into a set so each key's visibility check is a hash lookup rather than an
    // array scan.
    HashSet visset = new HashSet();
    if (visibleKeys != null) {
		for (int j=0; j< visibleKeys.length; j++) {
			visset.add(visibleKeys[j]);
		}
    } 
	
    // Maps each category name to a set of key names; the set drops a key that several summaries
    // offer under the same category.
    Map keyCatalog = new HashMap();
    for (int i=0; i< querySummarys.length; i++) {
		if (querySummarys[i] != null) {
			if ((!canQueryDB) && querySummarys[i].keyCanQueryDB()) canQueryDB = true;
			String[] queryKeys = querySummarys[i].keysForQuery();
			for (int j=0; j<queryKeys.length; j++) { 
					// && binds tighter than ||, so the test reads (mode 1 and readable) or (mode 2
					// and writable). For example, mode 2 admits a key only when keyAccessWrite is
					// true, and any other mode value admits no key.
					if ( ( (accessMode == 1) && 
							 querySummarys[i].keyAccessRead(queryKeys[j])  ) ||
							(accessMode==2) && 
							querySummarys[i].keyAccessWrite(queryKeys[j]) ) {
					// Null or empty visibleKeys means no filter; otherwise only listed keys pass.
					if (( visibleKeys == null) || (visibleKeys.length == 0) || (visset.contains(queryKeys[j]))) {
						String cat = querySummarys[i].keyCategory(queryKeys[j]);
						Set keysForCat = (Set)keyCatalog.get(cat);
						// The category entry is created before the checkParent test, so a category
						// whose keys all fail it still appears in the tree with no children.
						if (keysForCat == null) {
							keysForCat = new HashSet();
							keyCatalog.put(cat, keysForCat);
						}
							if (checkKeyTree) {
								if (checkParent(queryKeys[j])) keysForCat.add(queryKeys[j]);
							}
							else {
								keysForCat.add(queryKeys[j]);
							}
					}
				}
			}
		}
	}
	// Replacing the tree model clears any selection on the tree.
	setTreeModel(keyCatalog);
    // In field-selection mode, only the key tree, description and argument controls stay visible;
    // operator, comparison type and value editors are hidden.
    if (selectField) {
		getValuePanel().setVisible(false);
		getOperComboBox().setVisible(false);
		getOperLabel().setVisible(false);
		getComparisonTypeComboBox().setVisible(false);
		getComparisonTypeLabel().setVisible(false);
    }
    return canQueryDB;
}
public boolean checkParent(Object s)
{
	// Only a direct QueryAssignmentPanel parent can accept keys; with any other parent every key
	// is rejected, so with checkKeyTree set the tree keeps only empty categories.
	Container parent = getParent();
	if (parent instanceof QueryAssignmentPanel) 
		return ((QueryAssignmentPanel)parent).checkParent(s);
	else return false;
}
/** Sets access mode of query item panel
  * @param  newAccessMode -> Access mode for panel
  */
public void setAccessMode(int newAccessMode)
{
    // Values other than 1 and 2 leave the list's selection mode unchanged. Mode 2's single
    // selection means buildPredicate builds at most one value expression.
    accessMode = newAccessMode;
    if (accessMode == 1) getValueList().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    if (accessMode == 2)getValueList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
}
/** Sets and updates Argument Visibility
  * @param  value -> new Visiblity for Arguments ComboBox and label
  */
public void setArgumentVisibility(boolean value)
{
    getArgComboBox().setVisible(value);
    getArgLabel().setVisible(value);
}
/** Called when Select Field Button is Selected
  * @param  actionEvent -> Object representing selection event.
  */
public void setFieldButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    // Walks up the containment hierarchy to the enclosing Frame to use as the window's owner; with
    // no Frame ancestor, null is passed.
    Container frame = getParent();
    while ( (frame != null) && (!(frame instanceof Frame) ))
		frame = frame.getParent();
    QueryItemWindow queryItemWindow = new QueryItemWindow((Frame)frame, "Select Field");
    queryItemWindow.setQuerySummarys(visibleKeys, querySummarys);
    queryItemWindow.setVisible(true);
    // The result is read as soon as setVisible returns; a cancelled window leaves methodValue and
    // the reference text unchanged.
    if (queryItemWindow.cancelled) return;
    
    // The chosen expression is cast to SimplePredicateExpression; only its key, DB key and user
    // arguments are used below.
    SimplePredicateExpression pexpr = (SimplePredicateExpression)queryItemWindow.getExpression();
    Method accessor = null;
	Object[] methodArgs = (Object[]) null;
    // The first summary that returns an accessor for the chosen key with mode 1 also supplies the
    // accessor arguments; if no summary has one, accessor and methodArgs stay null.
    for (int i=0; (accessor == null) && (i<querySummarys.length); i++) {
		accessor = querySummarys[i].keyAccessor(pexpr.getKey(),1);
		if (accessor != null)
			methodArgs = querySummarys[i].keyAccessorArgs(pexpr.getKey(),1);
	}
    methodValue = new MethodValue(pexpr.getKey(), pexpr.getDBKey(), pexpr.userArgs, accessor, methodArgs);
    String s = methodValue.toString();
    // The reference's text form goes into the read-only reference field shown in Field mode.
    getTextValueField().setText(s);
    updateAll();
}
/** Sets text of the key description label
  * @param  text -> description for field
  */
public void setKeyDescLabel(String text)
{
    getDescLabel().setText(text);
}
/** Sets Label for the key tree
  * @param  text -> text for label
  */
public void setKeyLabel(String text)
{
    getKeyListLabel().setText(text);
}
/** Sets value of opposite field
 * @param newMethodValue - value associated with current selection.
 */
public void setMethodValue(MethodValue newMethodValue)
{
    // Only the field is set; the reference text field and the editors are not refreshed here.
    methodValue = newMethodValue;
}
/** Sets Item Panel's modified status
  * @param  value -> modified status
  */
public void setModified(boolean value)
{
    modified = value;
}
/** Sets and updates Negate Visibility
  * @param  value -> new visiblity for negate check box
  */
public void setNegateVisibility(boolean value)
{
    getNegateCheckBox().setVisible(value);
}
/** Sets and updates Operator Visibility
  * @param  value -> new visiblity for operator combo box
  */
public void setOperatorVisibility(boolean value)
{
    getOperComboBox().setVisible(value);
    getOperLabel().setVisible(value);
}
/** Sets Query Object Summaries for panel    
  */
public void setQuerySummarys(QueryObjectSummary[] newQuerySummarys)
{
    querySummarys = newQuerySummarys;
}
/** Sets key selection in JTree    
  */
public void setSelectedKey(String key)
{
    javax.swing.tree.DefaultMutableTreeNode node = null;
    // Searches breadth-first from the root, so category nodes are tested before key nodes; a key
    // string that equals a category name selects the category, and getSelectedKey then returns
    // null.
    javax.swing.tree.DefaultMutableTreeNode rootNode = (javax.swing.tree.DefaultMutableTreeNode)getkeyJTree().getModel().getRoot();
    java.util.Enumeration nodes = rootNode.breadthFirstEnumeration();
    while (nodes.hasMoreElements()) {
		node = (javax.swing.tree.DefaultMutableTreeNode) nodes.nextElement();
		// Keys match by equals; with no match, nothing is selected.
		if (key != null && key.equals(node.getUserObject())) break;
		node = null;
    }
    if (node == null) return;
    // Selecting the node fires a tree selection event, so keyJTree_ValueChanged runs updateKeyList
    // for the new key.
    getkeyJTree().setSelectionPath(new javax.swing.tree.TreePath(node));
}
/** Sets Select Field Flag    
  * @param newSelectField - Field selection. 
  */
public void setSelectField(boolean newSelectField)
{
    selectField = newSelectField;
}
/** Sets the tree model in keyJTree based on parameter
  * @param keyCatalog - Key Catalog
  */
private void setTreeModel(Map keyCatalog)
{
    // Builds root, category and key levels; getSelectedKey relies on keys being at level 2.
    javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode("Query Keys");
    ArrayList cats = new ArrayList((Collection)keyCatalog.keySet());
    // Categories, and the keys within each category, are sorted in String natural order, so with
    // {B: [y, x], A: [z]} the tree shows A(z) then B(x, y).
    java.util.Collections.sort(cats);
    Iterator iter = cats.iterator();
    ArrayList catNodes = new ArrayList();
    while (iter.hasNext()) {
		String cat = (String)iter.next();
		javax.swing.tree.DefaultMutableTreeNode catNode = new javax.swing.tree.DefaultMutableTreeNode(cat);
		root.add(catNode);
		catNodes.add(catNode);
		Set keyset = (Set)keyCatalog.get(cat);
		ArrayList keys = new ArrayList(keyset);
		Collections.sort(keys);
		Iterator iter2 = keys.iterator();
		while (iter2.hasNext()) {
			String elem = (String)iter2.next();
			javax.swing.tree.DefaultMutableTreeNode keyNode = new javax.swing.tree.DefaultMutableTreeNode(elem);
			catNode.add(keyNode);
		}
    }
    getkeyJTree().setModel(new javax.swing.tree.DefaultTreeModel(root));
    // Expands the root and every category so all keys are visible without user clicks.
    getkeyJTree().expandPath(new javax.swing.tree.TreePath(root.getPath()));
    Iterator it = catNodes.iterator();
    while (it.hasNext()) {
		getkeyJTree().expandPath(new javax.swing.tree.TreePath(
			((javax.swing.tree.DefaultMutableTreeNode)it.next()).getPath()));
    }
}
/** Sets array of keys visible in Query Item Panel
  * @param newVisibleKeys keys, if any, to be made visible
 */
public void setVisibleKeys(String[] newVisibleKeys)
{
    visibleKeys = newVisibleKeys;
}
/** Sets the enabled property, etc. of components in this panel.
  */
public void update()
{

    // Operator and description follow key selection alone. The value editors also require a
    // supported type, and the comparison type is further disabled for the undefined operator.
    String selKey = getSelectedKey();
    
    boolean bool = (selKey != null && !isUnsupportedType);
    getOperComboBox().setEnabled(selKey != null);
    getTextField().setEnabled(bool);
    getRealTextField().setEnabled(bool);
    getIntTextField().setEnabled(bool);
    getValueList().setEnabled(bool);
    getDescField().setEnabled(selKey != null);
    getComparisonTypeComboBox().setEnabled(bool && getOperComboBox().getSelectedItem() != "is undefined");
    getkeyJTree().setEnabled(keyListEnabled);
}
/** Sets the enabled property, etc. of components in this panel.
  * @param value True indicates enable, false indicates disable
  */
public void update(boolean value)
{
    // Stores the flag that update() applies to the key tree, then reapplies all enabled states.
    keyListEnabled = value;   
    update();
}
/** Called to review whether QueryItemPanel should be updated
 */
public void updateAll()
{
    // Stops at the first ancestor that is a QueryPanel, QueryAssignmentPanel or QueryItemWindow
    // and notifies only that one. A QueryItemWindow is told whether a key is selected; with no
    // such ancestor nothing happens.
    Container parent = getParent();
    while ((parent != null) && (!(parent instanceof QueryPanel)) && (!(parent instanceof QueryAssignmentPanel)) && (!(parent instanceof QueryItemWindow))) 
		parent = parent.getParent();
    if (parent != null) {
			if (parent instanceof QueryPanel) 
				((QueryPanel)parent).update();
			if (parent instanceof QueryAssignmentPanel)
				((QueryAssignmentPanel)parent).update();
			if (parent instanceof QueryItemWindow)
				((QueryItemWindow)parent).update(getSelectedKey() != null);
    }
}
/** Updates basic panel based on selected tree element
  * @param paths - selected paths()
 */
protected String updateBasicPanel(javax.swing.tree.TreePath[] paths)
{
    // Loads one expression node from an expression tree into the editors and returns the English
    // name of the logical operator that joins it in its parent MultiPredicateExpression, or null
    // when fewer or more than one path is given.
    String rv = null;
    PredicateExpression selExpr = null;
    MultiPredicateExpression pExpr = null;
    javax.swing.tree.DefaultMutableTreeNode node = null;
    javax.swing.tree.DefaultMutableTreeNode pnode = null;
    if (paths != null) { 
		if (paths.length == 1) {
			node = (javax.swing.tree.DefaultMutableTreeNode)paths[0].getLastPathComponent();
			pnode = (javax.swing.tree.DefaultMutableTreeNode)node.getParent();
			// The parent node's user object must be a MultiPredicateExpression, since the logical
			// operator below is read from it.
			pExpr = (MultiPredicateExpression)pnode.getUserObject();
			selExpr = (PredicateExpression) node.getUserObject();
		}
    }
    if (selExpr != null && selExpr instanceof SimplePredicateExpression) {
			SimplePredicateExpression pexpr = (SimplePredicateExpression)selExpr;
			// Selecting the key fires keyJTree_ValueChanged, and the explicit updateKeyList after
			// it makes sure the type flags and operator list match this key before the stored
			// values are written back.
			setSelectedKey(pexpr.key);
			updateKeyList();
			// Stored operator strings may carry one leading and one trailing space; a string with
			// one space on each side becomes the bare text the operator combo lists.
			String operStr = AbstractPredicateExpression.operatorStrings[pexpr.operator];
			if (operStr.startsWith(" "))
				operStr = operStr.substring(1);
			if (operStr.endsWith(" "))
				operStr = operStr.substring(0,(operStr.length()-1));
			getOperComboBox().setSelectedItem(operStr);
			getNegateCheckBox().setSelected(pexpr.getComplement());
			// The parent's logical operator for this child indexes logicalOperatorEnglishStrings
			// to give the returned text.
			int loper = pExpr.getLogicalOperator(selExpr);
			rv = AbstractPredicateExpression.logicalOperatorEnglishStrings[loper];
			if (isEnum || isBoolean) {
				// Selects the first enumerated entry whose key equals the stored value; for
				// boolean keys, enums holds the table that updateValuePanel set during
				// updateKeyList.
				Set s = enums.entrySet();
				Iterator i = s.iterator();
				boolean done = false;
				while  ((!done)&&(i.hasNext())) {
					Map.Entry m =(Map.Entry)i.next();
					if (m.getKey().equals(pexpr.value)) {
						getValueList().setSelectedValue(m, true);
						done = true;
					}
				}
			} else if (isStringText) {
				// Restores the text and the ignore-case flag together, since only string
				// predicates use that flag.
				getTextField().setText(pexpr.value.toString());
				getIgnoreCaseCheckBox().setSelected(pexpr.getIgnoreCase());
			} else if (isRealText) {
				// A null stored value gives an empty field rather than the text "null".
				getRealTextField().setText(pexpr.value == null ? "" : pexpr.value.toString());
			} else
				getIntTextField().setText(pexpr.value == null ? "" : pexpr.value.toString());
    } else if (selExpr instanceof MultiPredicateExpression) {
		// A combined expression and an empty or multiple selection both leave no key selected,
		// which also resets the editors through the tree selection event.
		clearSelectedKey();
    } else clearSelectedKey();
    
    return rv;
}
/** Called to update the Key List.
 */
protected void updateKeyList()
{
    // Refreshes everything that depends on the selected key: description, enum flag and values,
    // argument list, DB field, operator list and finally the value panel.
    Object[] keyArgs = (Object[])null;
    String selKey = getSelectedKey();
	Class returnType = null;
    String desc = "";
    // With no key, the list, operator and argument models are emptied and the argument combo is
    // disabled, so buildUserArgs returns null.
    if (selKey == null) {
		getValueList().setListData(new String[0]);
		getOperComboBox().setModel(new DefaultComboBoxModel(new String[0]));
		getDescField().setText(desc);
		isEnum = false;
		updateAll();
		getArgComboBox().setEnabled(false);
		getArgComboBox().setModel(new DefaultComboBoxModel(new String[0]));
		return;
    } else {
		// The first summary that reports a return type supplies the description, enum data, user
		// arguments and DB field; later summaries are not consulted.
		for(int i = 0; (returnType == null) && (i< querySummarys.length); i++) {
			returnType = querySummarys[i].keyAccessorReturnType(selKey);
			if (returnType != null) {
				desc = querySummarys[i].keyDescription(selKey);
				isEnum = querySummarys[i].keyIsEnumerated(selKey);
				enums = querySummarys[i].keyEnumeratedValues(selKey);
				keyArgs = querySummarys[i].keyUserAccessorArgs(selKey,accessMode);
				dbKey = querySummarys[i].keyDBField(selKey);
			}
		}
    }
   
	// A String array key offers the operators of its element type, String; the same mapping turns
	// a Float array into Float below.
	if ( (returnType.getName()).equals("[Ljava.lang.String;") ) {	//handles case where return type is a String Array
	    try
        {
			returnType = Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	} else {
		if ( (returnType.getName()).equals("[Ljava.lang.Float;") ) { //handles case where return type is a Float Array
			   try
				{
					returnType = Class.forName("java.lang.Float");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
	}
	// Field comparison is passed to validOperators, so the operator list can differ between User
	// Value and Field modes for the same key.
	boolean isFieldCompare = getComparisonTypeComboBox().getSelectedItem().equals("Field");
	String [] validOpers = AbstractPredicateExpression.validOperators(returnType,isEnum, isFieldCompare);
    getOperComboBox().setModel(new DefaultComboBoxModel(validOpers));
    // The first valid operator is preselected. That selection fires an action event, so the
    // operator handler also runs and marks the panel modified.
    if (validOpers.length > 0) {
		getOperComboBox().setSelectedItem(validOpers[0]);
		getOperComboBox().setForeground(Color.black);
		isUnsupportedType = false;
    } else {
		// A type with no valid operators shows a red "Unsupported Type" entry and sets
		// isUnsupportedType, which update() uses to disable the value editors.
		getOperComboBox().setForeground(Color.red);
		Object []opers = new Object[1];
		opers[0] = new String("Unsupported Type");
		getOperComboBox().setModel(new DefaultComboBoxModel(opers));
		getOperComboBox().setSelectedIndex(0);
		isUnsupportedType = true;
		if (isFieldCompare) {
			isFieldCompare = false; // switch to User value
			// Switching back to User Value fires the comparison box's item event, so updateKeyList
			// runs again, this time in User Value mode.
			getComparisonTypeComboBox().setSelectedItem("User Value");
		}
    }
    
    getDescField().setText(desc);
    isBoolean = ((returnType.getName()).equals("java.lang.Boolean")) ||
    		((returnType.getName()).equals("boolean"));
    // Keys without user arguments get a disabled combo holding the single "No Arguments" string,
    // which buildUserArgs never reads because the combo is disabled.
    if ((keyArgs == null) || (keyArgs.length == 0)) {
		getArgComboBox().setEnabled(false);
		keyArgs = new Object[1];
		keyArgs[0] = new String("No Arguments");
		getArgComboBox().setModel(new DefaultComboBoxModel(keyArgs));
		getArgComboBox().setSelectedIndex(0);
    } else {
		getArgComboBox().setEnabled(true);
		Object[] values = new Object[keyArgs.length];
		for (int i = 0; i < keyArgs.length; i++) {
			String argDesc = null;
			// Each argument's description comes from the first summary that returns one; it may
			// stay null if none does.
			for (int j=0; (argDesc == null) && (j< querySummarys.length); j++)
				argDesc = querySummarys[j].keyUserAccessorArgsDescription
									(selKey,keyArgs[i], accessMode);
			values[i] = new QueryMapEntry(keyArgs[i],argDesc);
		}
		try {
			// If EntrySetComparator cannot compare the entries, the ClassCastException is printed
			// and the arguments keep their original order.
			java.util.Arrays.sort(values,new EntrySetComparator());
		} catch (ClassCastException e) {
			e.printStackTrace(System.err);
		}
		getArgComboBox().setModel(new DefaultComboBoxModel(values));
		// This restores the index saved by the comparison-type handlers when the key has that
		// many arguments.
		getArgComboBox().setSelectedIndex(argSelected < values.length ? argSelected : 0);    
	}
    // Runs last, after the operator model is set, because updateValuePanel reads the selected
    // operator to detect "is undefined".
    updateValuePanel();
}
/** Called to update the value panel.
 */
protected void updateValuePanel()
{
	// With no key selected, getReturnType has already cleared the flags, so there is nothing to
	// lay out.
	Class returnType = getReturnType();
	if (returnType == null) return;
	// Array types are mapped to their element types, as in updateKeyList, before choosing an
	// editor.
	if ( returnType.getName().equals("[Ljava.lang.String;") ) {	//handles case where return type is a String Array
	    try
        {
			returnType = Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	} else {
		if ( returnType.getName().equals("[Ljava.lang.Float;") ) {	//handles case where return type is a Float Array
				   try
					{
                     returnType = Class.forName("java.lang.Float");
				 } catch (ClassNotFoundException e) {
				  	e.printStackTrace();
				  }
		  }
	}
	// In field-selection mode the value editors are hidden by resetKeyTree, so their flags and
	// visibility are left unchanged.
	if (selectField) return;

    isBoolean = ((returnType.getName()).equals("java.lang.Boolean")) ||
    	    ((returnType.getName()).equals("boolean"));
    // Uses the literal operator text "is undefined" to switch to the operand-free placeholder
    // layout.
    isUndefined = (getOperComboBox().getSelectedItem() == "is undefined");
    if ( (!(getComparisonTypeComboBox().getSelectedItem().equals("Field"))) && !isUndefined) {
	    // Enumerated and boolean keys are edited through the value list; the text and any field
	    // reference are cleared so buildPredicate cannot mix them in.
	    if (isEnum || isBoolean) {
			isStringText = false;
			getTextField().setText("");
			methodValue = null;
			getSetFieldButton().setVisible(false);
			getTextValueField().setVisible(false);
			getValueListLabel().setText("Values");
			getValueList().setVisible(true);
			getValueScrollPane().setVisible(true);
			if (!isEnum) {
				// Boolean keys get their entries from booleanEnumeratedValues, replacing any enums
				// left from the summary.
				enums = AbstractPredicateExpression.booleanEnumeratedValues();
			}
			// Entries are wrapped in QueryMapEntry and sorted before being shown. Replacing the
			// list data drops the previous selection, so the user must pick values again.
			Object[] values = enums.entrySet().toArray();
			for(int i = 0; i< values.length; i++) {
				values[i] = new QueryMapEntry((Map.Entry) values[i]);
			}
			java.util.Arrays.sort(values,new EntrySetComparator());
			getValueList().setListData(values);
			getTextField().setVisible(false);
			getRealTextField().setVisible(false);
			getIntTextField().setVisible(false);
	    } else { // not enumerated
            getSetFieldButton().setVisible(false);
			getTextValueField().setVisible(false);
			getValueScrollPane().setVisible(false);
			getValueList().setVisible(false);
			getValueList().setListData(new String[0]);
			// The assignment inside the condition both sets isStringText and tests it. In the
			// String branch isRealText keeps its earlier value, but every reader tests
			// isStringText first.
			if (isStringText = returnType.getName().equals("java.lang.String")) { // String
				  getTextField().setEditable(true);
				  getTextField().setVisible(true);
				  getRealTextField().setVisible(false);
				  getIntTextField().setVisible(false);
				  getValueListLabel().setText("Text Value");
			} else {
				// Only these four type names use the real field; every other type, for example
				// java.lang.Long or int, uses the integer field.
				isRealText = 
					(returnType.getName().equals("java.lang.Float")) || 
			    (returnType.getName().equals("java.lang.Double")) || 
				(returnType.getName().equals("float")) || 
			    (returnType.getName().equals("double"));
				getTextField().setVisible(false);
				getRealTextField().setVisible(isRealText);
				getIntTextField().setVisible(!isRealText);
				if (isRealText) {
					getValueListLabel().setText("Real Value");
				} else {
					getValueListLabel().setText("Integer Value");
				}
			}
	    }
	  } else { // field comparison or undefined operator
		isStringText = false;
		getValueScrollPane().setVisible(false);
		getValueList().setVisible(false);
		getValueList().setListData(new String[0]);
		// In Field mode the typed editors are hidden and the Set... button and the read-only
		// reference field take their place.
		if (!isUndefined) {
				getTextField().setVisible(false);
				getRealTextField().setVisible(false);
				getIntTextField().setVisible(false);
				getValueListLabel().setText("Field");
                getSetFieldButton().setVisible(true);
                getTextValueField().setVisible(true);
		} else {
			// For the undefined operator a read-only editor of the key's type is shown as a
			// placeholder; buildPredicate passes null whatever it holds.
			if (returnType.getName().equals("java.lang.String")) { // String
			  getTextField().setEditable(false);
			  getTextField().setVisible(true);
			  getRealTextField().setVisible(false);
			  getIntTextField().setVisible(false);
			} else if (returnType.getName().equals("java.lang.Integer")) {
				  	getTextField().setVisible(false);
					getRealTextField().setVisible(false);
					getIntTextField().setEditable(false);
					getIntTextField().setVisible(true);

			} else {
				    getTextField().setVisible(false);
					getRealTextField().setEditable(false);
					getRealTextField().setVisible(true);
					getIntTextField().setVisible(false);
			}
			getSetFieldButton().setVisible(false);
			getTextValueField().setVisible(false);
			getTextField().setText("");
		}
    }
    // Ignore Case is shown only for free-text string keys; enumerated string keys are matched by
    // list selection.
    getIgnoreCaseCheckBox().setVisible(isStringText && !isEnum);   
}
/** JList selection had been changed
  * @param  MouseEvent -> Object representing MouseReleased Event.
  */
public void valueList_MouseReleased(java.awt.event.MouseEvent mouseEvent)
{
    // User clicks in the list mark the panel modified; selection changes made by code only trigger
    // the refresh below.
    modified = true;
    updateAll();
}
/** Called when selected item in valueList is changed
  * @param  listSelectionEvent -> Object representing selection changed event.
  */
public void valueList_ValueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent)
{
    // Also fires for programmatic selection, for example in updateBasicPanel, so it refreshes
    // without marking the panel modified.
    updateAll();
}
// ***************************************************************************

//
// set flag that controls the displayed key tree
//

public void setCheckKeyTree(boolean value)
{
    // Stored only; the tree is rebuilt with the new setting on the next resetKeyTree.
    checkKeyTree = value;
}

//
// Get the return type of the currently selected key
//

protected Class getReturnType()
{
    // With no key selected, it clears the type flags, enums and dbKey and hides Ignore Case, but
    // leaves isEnum and isUnsupportedType as they were. Otherwise it returns the first non-null
    // return type from the summaries, unmapped, so array types come back as arrays.
    String selKey = getSelectedKey();
    Class returnType = null;
    if (selKey == null) {
		enums = null;
		isRealText = false;
		isStringText = false;
		isBoolean = false;
		isUndefined = false;
		dbKey = null;
		getIgnoreCaseCheckBox().setVisible(false);
    } else
		for (int i=0; (returnType == null) && (i < querySummarys.length); i++) 
			returnType = querySummarys[i].keyAccessorReturnType(selKey);
    return returnType;
}
}
