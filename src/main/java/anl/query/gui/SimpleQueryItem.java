package anl.query.gui;

import anl.gui.text.IntTextField;
import anl.gui.text.RealTextField;
import anl.gui.text.StringTextField;
import anl.query.EntrySetComparator;
import anl.query.QueryMapEntry;
import anl.query.QueryObjectSummary;
import anl.query.predicate.AbstractPredicateExpression;
import anl.query.predicate.PredicateExpression;
import anl.query.predicate.SimplePredicateExpression;
import anl.util.DataLogger;

import java.awt.LayoutManager;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A graphical item used in a SimpleQueryPanel. A SimpleQueryItem
 * handles graphical selection of a class key's value in order to create a SimplePredicateExpression.
 */
public class SimpleQueryItem extends javax.swing.JPanel
{
	private IntTextField ivjIntTextField = null;
	private JLabel ivjKeyLabel = null;
	private RealTextField ivjRealTextField = null;
	private StringTextField ivjStringTextField = null;
	private JComboBox ivjValueComboBox = null;
	private JComboBox ivjLogicalOperComboBox = null;
	private JPanel ivjEditPanel = null;

	/**
	 * The query object key of this SimpleQueryItem.
	 */
	private String key = null;

	/**
	 * This attribute is the keys DB field name.
	 */
	private String dbKey = null;

	/**
	 * This Is the current query summary object
	 */
	private QueryObjectSummary [] querySummarys = null;

	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * The instance of javax.swing.JCheckBox.
	 */
	private JCheckBox ivjEnableCheckBox = null;

	/**
	 * The instance of javax.swing.JComboBox.
	 * It handles the operator for comparsion.
	 */
	private JComboBox ivjOperComboBox = null;

	/**
	 * This is an internal query summary object used as an override
	 */
	private QueryObjectSummary keyQuerySummary = null;

	/**
	 * This is the menu holding the query arguments.
	 */
	private JComboBox ivjArgComboBox = null;

	/**
	 * This determines the access mode to be used.
	 */
	private int accessMode = 1;

  /**
   * Routes each event to its connEtoC wrapper by source. Text fields report on keyReleased, so the
   * handlers named _KeyTyped are really driven by key release.
   */
  class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.awt.event.KeyListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == SimpleQueryItem.this.getEnableCheckBox())
				connEtoC1(e);
			if (e.getSource() == SimpleQueryItem.this.getValueComboBox())
				connEtoC2(e);
		};
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			if (e.getSource() == SimpleQueryItem.this.getArgComboBox())
				connEtoC4(e);
			if (e.getSource() == SimpleQueryItem.this.getOperComboBox())
				connEtoC6(e);
		};
		public void keyTyped(java.awt.event.KeyEvent e) {};
		public void keyPressed(java.awt.event.KeyEvent e) {};
		public void keyReleased(java.awt.event.KeyEvent e) {
			if (e.getSource() == SimpleQueryItem.this.getStringTextField())
				connEtoC5(e);
			if (e.getSource() == SimpleQueryItem.this.getRealTextField())
				connEtoC3(e);
			if (e.getSource() == SimpleQueryItem.this.getIntTextField())
				connEtoC7(e);
		};
	};
/**
 * Creates the query item and builds its GUI.
 */
public SimpleQueryItem() {
	super();
	initialize();
}
/**
 * @param layout LayoutManager
 */
public SimpleQueryItem(LayoutManager layout) {
	super(layout);
}
/**
 * @param layout LayoutManager
 * @param isDoubleBuffered boolean
 */
public SimpleQueryItem(LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
/**
 * @param isDoubleBuffered boolean
 */
public SimpleQueryItem(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
/**
 * Show the selected argument as the tool tip of the argument menu.
 */
public void argComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
  getArgComboBox().setToolTipText(getArgComboBox().getSelectedItem().toString()) ;
	return;
}
/**
 * Build the user accessor argument array from the selected argument.
 * @return Object[] or null if no argument applies
 */
private Object[] buildUserArgs() {
	// The disabled check must come before the cast below. A key without accessor arguments gets
	// the String "None" as its only menu item, and that is not a QueryMapEntry.
	if (getArgComboBox().isEnabled()==false) {
		return null;
	}
	QueryMapEntry selArg = (QueryMapEntry) getArgComboBox().getSelectedItem();
	if (selArg==null) {
		return null;
	}
	// Passes the argument itself (the entry key), not its description.
	Object []args = new Object[1];
	args[0] = selArg.getKey();
	return args;
}
/**
 * connEtoC1:  (EnableCheckBox.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleQueryItem.enableComboBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	// Every connEtoC wrapper sends any Throwable to handleException, which logs it.
	try {
		this.enableComboBox_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC2:  (ValueComboBox.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleQueryItem.valueComboBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		this.valueComboBox_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (RealTextField.key.keyReleased(java.awt.event.KeyEvent) --> SimpleQueryItem.realTextField_KeyTyped(Ljava.awt.event.KeyEvent;)V)
 * @param arg1 java.awt.event.KeyEvent
 */
private void connEtoC3(java.awt.event.KeyEvent arg1) {
	try {
		this.realTextField_KeyTyped(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC4:  (ArgComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> SimpleQueryItem.argComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC4(java.awt.event.ItemEvent arg1) {
	try {
		this.argComboBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC5:  (StringTextField.key.keyReleased(java.awt.event.KeyEvent) --> SimpleQueryItem.stringTextField_KeyTyped(Ljava.awt.event.KeyEvent;)V)
 * @param arg1 java.awt.event.KeyEvent
 */
private void connEtoC5(java.awt.event.KeyEvent arg1) {
	try {
		this.stringTextField_KeyTyped(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC6:  (OperComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> SimpleQueryItem.operComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC6(java.awt.event.ItemEvent arg1) {
	try {
		this.operComboBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC7:  (IntTextField.key.keyReleased(java.awt.event.KeyEvent) --> SimpleQueryItem.intTextField_KeyTyped(Ljava.awt.event.KeyEvent;)V)
 * @param arg1 java.awt.event.KeyEvent
 */
private void connEtoC7(java.awt.event.KeyEvent arg1) {
	try {
		this.intTextField_KeyTyped(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Update the panel (or this item) when the enable check box changes.
 */
public void enableComboBox_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// Inside a SimpleQueryPanel the whole panel is refreshed, since siblings' logical operators
	// depend on which items are selected. A standalone item refreshes only itself.
	SimpleQueryPanel qp = getQueryPanel();
	if (qp!=null) {
		qp.update();
	} else {
		this.update();
	}
}
/**
 * Accessor for the access mode type.
 * @return int
 */
public int getAccessMode() {
	return accessMode;
}
/**
 * Return the ArgComboBox property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getArgComboBox() {
	if (ivjArgComboBox == null) {
		try {
			ivjArgComboBox = new javax.swing.JComboBox();
			ivjArgComboBox.setName("ArgComboBox");
			ivjArgComboBox.setMaximumRowCount(8);
			ivjArgComboBox.setMaximumSize(new java.awt.Dimension(50, 27));
			ivjArgComboBox.setVisible(true);
			ivjArgComboBox.setActionCommand("argComboBox");
			ivjArgComboBox.setPreferredSize(new java.awt.Dimension(50, 27));
			// EditPanel has no layout manager, so these bounds are final. x 200 plus width 125
			// ends at 325, the fixed width of EditPanel.
			ivjArgComboBox.setBounds(200, 0, 125, 27);
			ivjArgComboBox.setMinimumSize(new java.awt.Dimension(50, 27));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjArgComboBox;
}
private static void getBuilderData() {
}
/**
 * Register the event handler with the controls.
 */
private void initConnections() throws java.lang.Exception {
	getEnableCheckBox().addActionListener(ivjEventHandler);
	getValueComboBox().addActionListener(ivjEventHandler);
	getArgComboBox().addItemListener(ivjEventHandler);
	getOperComboBox().addItemListener(ivjEventHandler);
	getStringTextField().addKeyListener(ivjEventHandler);
	getRealTextField().addKeyListener(ivjEventHandler);
	getIntTextField().addKeyListener(ivjEventHandler);
}
/**
 * Setup the internal state of this operator. Load any combo boxes.
 */
private void initialize() {
	try {
		setName("SimpleQueryItem");
		setPreferredSize(new java.awt.Dimension(200, 31));
		setBorder(new javax.swing.border.EtchedBorder());
		setLayout(new java.awt.GridBagLayout());
		setSize(589, 37);
		setMinimumSize(new java.awt.Dimension(200, 31));

		java.awt.GridBagConstraints constraintsValueComboBox = new java.awt.GridBagConstraints();
		// The value combo and the three text fields all share column 2. resetGUI keeps exactly one
		// of them visible, so they never show together.
		constraintsValueComboBox.gridx = 2;
		constraintsValueComboBox.gridy = 0;
		constraintsValueComboBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsValueComboBox.weightx = 1.0d;
		constraintsValueComboBox.insets = new java.awt.Insets(0, 4, 0, 4);
		add(getValueComboBox(), constraintsValueComboBox);

		java.awt.GridBagConstraints constraintsEditPanel = new java.awt.GridBagConstraints();
		constraintsEditPanel.gridx = 0;
		constraintsEditPanel.gridy = 0;
		add(getEditPanel(), constraintsEditPanel);

		java.awt.GridBagConstraints constraintsOperComboBox = new java.awt.GridBagConstraints();
		constraintsOperComboBox.gridx = 1;
		constraintsOperComboBox.gridy = 0;
		constraintsOperComboBox.anchor = java.awt.GridBagConstraints.WEST;
		constraintsOperComboBox.ipadx = 30;
		add(getOperComboBox(), constraintsOperComboBox);

		java.awt.GridBagConstraints constraintsStringTextField = new java.awt.GridBagConstraints();
		constraintsStringTextField.gridx = 2;
		constraintsStringTextField.gridy = 0;
		constraintsStringTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsStringTextField.weightx = 1.0d;
		constraintsStringTextField.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getStringTextField(), constraintsStringTextField);

		java.awt.GridBagConstraints constraintsRealTextField = new java.awt.GridBagConstraints();
		constraintsRealTextField.gridx = 2;
		constraintsRealTextField.gridy = 0;
		constraintsRealTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsRealTextField.weightx = 1.0d;
		constraintsRealTextField.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getRealTextField(), constraintsRealTextField);

		java.awt.GridBagConstraints constraintsIntTextField = new java.awt.GridBagConstraints();
		constraintsIntTextField.gridx = 2;
		constraintsIntTextField.gridy = 0;
		constraintsIntTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsIntTextField.weightx = 1.0d;
		constraintsIntTextField.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getIntTextField(), constraintsIntTextField);
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// This runs outside the try, so the And/Or model is set even if the layout fails. A fresh
	// DefaultComboBoxModel selects its first element, so new items default to "And".
	String []logicalOpers = {"And","Or"} ;
	getLogicalOperComboBox().setModel(new DefaultComboBoxModel(logicalOpers)) ;
}
/**
 * Update the panel (or this item) after input in the integer field.
 */
public void intTextField_KeyTyped(java.awt.event.KeyEvent keyEvent) {
	SimpleQueryPanel qp = getQueryPanel();
	if (qp!=null) {
		qp.update();
	} else {
		this.update();
	}
	return;
}
/**
 * Accessor for the enabled state of a query item.
 * @return boolean
 */
public boolean isQueryEnabled() {
	return getEnableCheckBox().isSelected();
}
/**
 * Check if the query item has valid settings.
 * @return boolean
 */
public boolean isQueryValid() {
	// Validity follows whichever editor is visible, checked in this order. Index -1 means nothing
	// is picked, and resetGUI starts enumerated and boolean keys there.
	if (getValueComboBox().isVisible()) {
		if (getValueComboBox().getSelectedIndex()==-1)
			return false;
		else
			return true;
	} else if (getStringTextField().isVisible()) {
		// "is undefined" needs no operand, so an empty string field is accepted.
		if (getOperComboBox().getSelectedItem().equals("is undefined")==true) {
			return true;
		}
		if (getStringTextField().getText().length()>0) {
			return true;
		} else {
			return false;
		}
	} else if (getRealTextField().isVisible()) {
		// A null value from the field counts as no usable entry.
		if (getRealTextField().getValue() != null) {
			return true;
		} else {
			return false;
		}
	} else if (getIntTextField().isVisible()) {
		if (getIntTextField().getValue() != null) {
			return true;
		} else {
			return false;
		}
	}
	// No editor is visible, so the item is never valid.
	return false;
}
/**
 * Show a query item in its own frame.
 */
public static void main(java.lang.String[] args) {
	// Standalone display only. No key or summaries are set, so resetGUI, update and getExpression
	// cannot run here.
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		SimpleQueryItem aSimpleQueryItem;
		aSimpleQueryItem = new SimpleQueryItem();
		frame.setContentPane(aSimpleQueryItem);
		frame.setSize(aSimpleQueryItem.getSize());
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
/**
 * Adjust the string field to the selected operator and update.
 */
public void operComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	// Special case for 'is undefined' of string, disable string text.
	if (getOperComboBox().getSelectedItem().equals("is undefined")==true) {
		// The string field is made read-only, and the text it still holds is still put into the
		// expression.
		getStringTextField().setEditable(false);
	} else {
		getStringTextField().setEditable(true);
	}

	SimpleQueryPanel qp = getQueryPanel();
	if (qp!=null) {
		qp.update();
	} else {
		this.update();
	}

	return;
}
/**
 * Update the panel (or this item) after input in the real field.
 */
public void realTextField_KeyTyped(java.awt.event.KeyEvent keyEvent) {
	SimpleQueryPanel qp = getQueryPanel();
	if (qp!=null) {
		qp.update();
	} else {
		this.update();
	}

	return;
}
/**
 * Make the combo box data match the current key.
 */
public void resetGUI() {
	// Clearing the override makes getQuerySummary search querySummarys again for the current key.
	keyQuerySummary = null ;
	// Precondition: setQuerySummarys and setKey must already be called, and some summary must hold
	// the key. Otherwise qs is null and the next line throws.
	QueryObjectSummary qs = getQuerySummary(key) ;
	// Attempt to get DB field
	dbKey = qs.keyDBField(key) ;
	boolean isEnum = qs.keyIsEnumerated(key) ;
	Class returnType = qs.keyAccessorReturnType(key);
	boolean isBoolean = false ;
	if (returnType!=null) {
		// The name check covers both the wrapper and the primitive boolean.
		isBoolean = (returnType.getName().equals("java.lang.Boolean")==true) || (returnType.getName().equals("boolean")==true) ;
	}
	String []validOpers = AbstractPredicateExpression.validOperators(returnType,isEnum,false) ;
	getOperComboBox().setModel(new DefaultComboBoxModel(validOpers)) ;

	// Get user accessor arguments (if any). (method,arg1,arg2,..,argn)
	Object []keyArgs = qs.keyUserAccessorArgs(key,accessMode);
	// Null and empty argument lists are treated alike: a disabled menu with one "None"
	// placeholder.
	if ((keyArgs==null)||(keyArgs.length==0)) {
		getArgComboBox().setEnabled(false);
		keyArgs = new Object[1];
		keyArgs[0] = new String("None");
		getArgComboBox().setModel(new DefaultComboBoxModel(keyArgs));
		getArgComboBox().setSelectedIndex(0);
	} else {
		getArgComboBox().setEnabled(true);
		Object []values = new Object[keyArgs.length];
		// Get descriptions, each query map entry: Arg=UserArg.
		for (int i=0;i<keyArgs.length;i++) {
			String argDesc = qs.keyUserAccessorArgsDescription(key,keyArgs[i],accessMode);
			values[i] = new QueryMapEntry(keyArgs[i],argDesc);
		}
		getArgComboBox().setModel(new DefaultComboBoxModel(values));
		// Preselecting the first argument means buildUserArgs has an entry whenever arguments
		// exist.
		getArgComboBox().setSelectedIndex(0);
	}

	// Setup to reflect enumerated attributes of field, if field either boolean or enumerated.
	if ((isEnum==true)||(isBoolean==true)) {
		java.util.Hashtable enums = null ;
		// Booleans use the shared true/false table; enumerated keys use the summary's own table.
		if (isEnum==false) {
			enums = AbstractPredicateExpression.booleanEnumeratedValues();
		} else {
			enums = qs.keyEnumeratedValues(key);
		}
		Object []values = enums.entrySet().toArray();
		for (int i=0;i<values.length;i++) {
			values[i] = new QueryMapEntry((java.util.Map.Entry)values[i]) ;
		}
		// Hashtable iteration order is unspecified, so the entries are sorted to give a stable
		// menu order.
		java.util.Arrays.sort(values,new EntrySetComparator());
		getValueComboBox().setModel(new DefaultComboBoxModel(values)) ;
		// No value is preselected, so the item stays invalid until the user picks one.
		getValueComboBox().setSelectedIndex(-1);

		getStringTextField().setVisible(false) ;
		getIntTextField().setVisible(false) ;
		getRealTextField().setVisible(false) ;
		getValueComboBox().setVisible(true) ;
	} else {
		getValueComboBox().setVisible(false) ;
		// A key without an accessor return type shows a read-only string field. getExpression then
		// passes a null value.
		if (returnType==null) {
			// No accessor return type, not setable
			getStringTextField().setEditable(false);
			getStringTextField().setVisible(true) ;
			getIntTextField().setVisible(false) ;
			getRealTextField().setVisible(false) ;
		} else {
			// Has access method, its settable.
			getStringTextField().setEditable(true);
			if (returnType.getName().equals("java.lang.String")) {
				getStringTextField().setVisible(true) ;
				getIntTextField().setVisible(false) ;
				getRealTextField().setVisible(false) ;
			} else {
				getStringTextField().setVisible(false) ;
				// Float and double, wrapper or primitive, use the real field. Every other
				// non-String type falls through to the integer field. These branches must match
				// the ones in getExpression.
				if ((returnType.getName().equals("java.lang.Float")) ||
					(returnType.getName().equals("java.lang.Double")) ||
					(returnType.getName().equals("float")) ||
					(returnType.getName().equals("double"))) {
					getIntTextField().setVisible(false);
					getRealTextField().setVisible(true) ;
				} else {
					getIntTextField().setVisible(true);
					getRealTextField().setVisible(false) ;
				}
			}
		}
	}
}
/**
 * Accessor for the access mode type.
 * @param newAccessMode int
 */
public void setAccessMode(int newAccessMode) {
	accessMode = newAccessMode;
}
/**
 * Set the key value for this query item.
 * @param newKey java.lang.String
 */
public void setKey(String newKey) {
	key = newKey ;
}
public void setQuerySummarys(anl.query.QueryObjectSummary [] newQuerySummarys) {
	querySummarys = newQuerySummarys;
}
/**
 * Show the description of the keyLabel field.
 */
public void showDescription() {
	getKeyLabel().setText(getQuerySummary(key).keyDescription(key)) ;
}
/**
 * Show the key of the keyLabel field.
 */
public void showKey() {
	getKeyLabel().setText(key) ;
}
/**
 * Update the panel (or this item) after input in the string field.
 */
public void stringTextField_KeyTyped(java.awt.event.KeyEvent keyEvent) {
	SimpleQueryPanel qp = getQueryPanel();
	if (qp!=null) {
		qp.update();
	} else {
		this.update();
	}
	return;
}
/**
 * Update the state of this query item due to a change in internal states.
 */
public void update() {
	boolean enabled = getEnableCheckBox().isSelected();
	boolean prevSel = false ;
	SimpleQueryPanel qp = getQueryPanel();
	if (qp!=null) {
		prevSel = qp.isAPreviousSiblingSelected(this);
	}
	// The logical operator is enabled only when this item is enabled and an earlier sibling is
	// selected. A standalone item has no siblings, so it is always disabled there.
	getLogicalOperComboBox().setEnabled(enabled & prevSel);
	getKeyLabel().setEnabled(enabled);
	getStringTextField().setEnabled(enabled);
	getIntTextField().setEnabled(enabled);
	getRealTextField().setEnabled(enabled);
	getValueComboBox().setEnabled(enabled) ;
	getOperComboBox().setEnabled(enabled);

        QueryObjectSummary qs = getQuerySummary(key) ;

	// The argument menu needs a non-empty argument list as well as the enabled state. qs must be
	// non-null, so the key must already be set.
	Object []keyArgs = qs.keyUserAccessorArgs(key,accessMode);
	getArgComboBox().setEnabled(enabled && (keyArgs!=null) && (keyArgs.length>0)) ;

	return;
}
/**
 * Update the panel (or this item) when a value is selected.
 */
public void valueComboBox_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	SimpleQueryPanel qp = getQueryPanel();
	if (qp!=null) {
		qp.update();
	} else {
		this.update();
	}
	return;
}

	/**
	 * Wrapper for querySummary call to handle column level query mapping.
	 */
	private QueryObjectSummary getQuerySummary(String key) {
		// When set, the override is used even if it lacks the key.
		if (keyQuerySummary!=null) {
			return keyQuerySummary;
		}
		// Precondition: querySummarys is set. If several summaries hold the key, the one with the
		// lowest index wins. Null means no summary has it.
		for (int j=0; j<querySummarys.length;j++) {
			if ((querySummarys[j]).keyExists(key)==true) {
				return querySummarys[j] ;
			}
		}
		return null ;
	}

	private SimpleQueryPanel getQueryPanel() {
		java.awt.Container qp = null ;
		// Without a root pane the item is not in a window, so the result is null. Otherwise the
		// parents are walked up to the nearest SimpleQueryPanel, or null if there is none.
		if (getRootPane()!=null) {
			qp = this ;
			while ((qp!=null)&&((qp instanceof SimpleQueryPanel)==false)) {
				qp = qp.getParent() ;
			}
		}

		return (SimpleQueryPanel)qp ;
	}

	public QueryObjectSummary[] getQuerySummarys() {
		return querySummarys;
	}

	public PredicateExpression getExpression() {
		// Returns null for invalid settings. Past this check, an enumerated or boolean key has a
		// selected value entry.
		if (isQueryValid()==false)
			return null ;

		String selOper = (String) getOperComboBox().getSelectedItem() ;

        QueryObjectSummary qs = getQuerySummary(key) ;

		boolean isEnum = qs.keyIsEnumerated(key) ;
                Class returnType = qs.keyAccessorReturnType(key) ;
                boolean isBoolean = false ;
                if (returnType!=null) {
                    isBoolean = (returnType.getName().equals("java.lang.Boolean")==true) || (returnType.getName().equals("boolean")==true) ;
                }

		Object value = null ;
		if ((isEnum==true)||(isBoolean==true)) {
			// The selected QueryMapEntry is used as a Map.Entry. Its key is the stored value; the
			// displayed text is not used.
			value = ((Map.Entry)getValueComboBox().getSelectedItem()).getKey();
		} else {
            if (returnType==null) {
                value = null;
            } else if (returnType.getName().equals("java.lang.String")) {
                value = getStringTextField().getText() ;
            } else if ((returnType.getName().equals("java.lang.Float")) || (returnType.getName().equals("java.lang.Double")) ||
                (returnType.getName().equals("float")) || (returnType.getName().equals("double"))) {
                value = getRealTextField().getValue() ;
            } else {
                value = getIntTextField().getValue() ;
            }
		}

		// buildUserArgs yields null when the argument menu is disabled, including for the "None"
		// placeholder.
		SimplePredicateExpression expr = new SimplePredicateExpression(key,dbKey,selOper,value,buildUserArgs()) ;
		// Precondition: the item sits inside a SimpleQueryPanel, or getQueryPanel returns null
		// here.
		expr.setIgnoreCase(getQueryPanel().getIgnoreCase());
		return expr ;
	}

	/**
	 * Return the EditPanel property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getEditPanel()
	{
		if (ivjEditPanel == null) {
			try {
				ivjEditPanel = new javax.swing.JPanel();
				ivjEditPanel.setName("EditPanel");
				ivjEditPanel.setPreferredSize(new java.awt.Dimension(325, 27));
				// Children are placed absolutely by setBounds: check box at x 15, And/Or at 40 to
				// 90, key label at 108, argument menu at 200 to 325.
				ivjEditPanel.setLayout(null);
				ivjEditPanel.setMaximumSize(new java.awt.Dimension(325, 27));
				ivjEditPanel.setMinimumSize(new java.awt.Dimension(325, 27));
				// ivjEditPanel is already assigned, so these nested getEditPanel calls return it
				// rather than recursing.
				getEditPanel().add(getEnableCheckBox(), getEnableCheckBox().getName());
				getEditPanel().add(getLogicalOperComboBox(), getLogicalOperComboBox().getName());
				getEditPanel().add(getArgComboBox(), getArgComboBox().getName());
				getEditPanel().add(getKeyLabel(), getKeyLabel().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEditPanel;
	}
/**
 * Return the EnableCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getEnableCheckBox() {
	if (ivjEnableCheckBox == null) {
		try {
			ivjEnableCheckBox = new javax.swing.JCheckBox();
			ivjEnableCheckBox.setName("EnableCheckBox");
			ivjEnableCheckBox.setAlignmentY(java.awt.Component.TOP_ALIGNMENT);
			ivjEnableCheckBox.setText("");
			ivjEnableCheckBox.setBounds(15, 3, 21, 21);
			ivjEnableCheckBox.setActionCommand("EnableCheckBox");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjEnableCheckBox;
}
/**
 * Return the IntTextField property value.
 * @return anl.gui.text.IntTextField
 */
private IntTextField getIntTextField() {
	if (ivjIntTextField == null) {
		try {
			ivjIntTextField = new anl.gui.text.IntTextField();
			ivjIntTextField.setName("IntTextField");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjIntTextField;
}
/**
 * Return the KeyLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getKeyLabel() {
	if (ivjKeyLabel == null) {
		try {
			ivjKeyLabel = new javax.swing.JLabel();
			ivjKeyLabel.setName("KeyLabel");
			ivjKeyLabel.setToolTipText("");
			ivjKeyLabel.setText("Key/Description");
			ivjKeyLabel.setBounds(108, 5, 100, 17);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjKeyLabel;
}
public int getLogicalOperator() {
	// Converts the selected "And"/"Or" text to the predicate's logical operator code.
	return AbstractPredicateExpression.logicalOperatorForString((String)getLogicalOperComboBox().getSelectedItem()) ;
}
/**
 * Return the LogicalOperComboBox property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getLogicalOperComboBox() {
	if (ivjLogicalOperComboBox == null) {
		try {
			ivjLogicalOperComboBox = new javax.swing.JComboBox();
			ivjLogicalOperComboBox.setName("LogicalOperComboBox");
			// Two rows fit exactly the And and Or entries.
			ivjLogicalOperComboBox.setMaximumRowCount(2);
			ivjLogicalOperComboBox.setMaximumSize(new java.awt.Dimension(50, 27));
			ivjLogicalOperComboBox.setVisible(true);
			ivjLogicalOperComboBox.setPreferredSize(new java.awt.Dimension(50, 27));
			ivjLogicalOperComboBox.setBounds(40, 0, 50, 27);
			ivjLogicalOperComboBox.setMinimumSize(new java.awt.Dimension(50, 27));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogicalOperComboBox;
}
/**
 * Return the OperComboBox property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getOperComboBox() {
	if (ivjOperComboBox == null) {
		try {
			ivjOperComboBox = new javax.swing.JComboBox();
			ivjOperComboBox.setName("OperComboBox");
			ivjOperComboBox.setToolTipText("");
			ivjOperComboBox.setMaximumRowCount(8);
			ivjOperComboBox.setMaximumSize(new java.awt.Dimension(50, 27));
			ivjOperComboBox.setVisible(true);
			ivjOperComboBox.setActionCommand("operComboBox");
			ivjOperComboBox.setPreferredSize(new java.awt.Dimension(50, 27));
			ivjOperComboBox.setMinimumSize(new java.awt.Dimension(50, 27));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOperComboBox;
}
/**
 * Return the RealTextField property value.
 * @return anl.gui.text.RealTextField
 */
private RealTextField getRealTextField() {
	if (ivjRealTextField == null) {
		try {
			ivjRealTextField = new anl.gui.text.RealTextField();
			ivjRealTextField.setName("RealTextField");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRealTextField;
}
/**
 * Return the StringTextField property value.
 * @return anl.gui.text.StringTextField
 */
private StringTextField getStringTextField() {
	if (ivjStringTextField == null) {
		try {
			ivjStringTextField = new anl.gui.text.StringTextField();
			ivjStringTextField.setName("StringTextField");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStringTextField;
}
/**
 * Return the ValueComboBox property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getValueComboBox() {
	if (ivjValueComboBox == null) {
		try {
			ivjValueComboBox = new javax.swing.JComboBox();
			ivjValueComboBox.setName("ValueComboBox");
			// Hidden until resetGUI finds an enumerated or boolean key.
			ivjValueComboBox.setVisible(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjValueComboBox;
}
/**
 * Logs exceptions raised while building or handling the GUI.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
	DataLogger.loglnError("Exception occurred in SimpleQueryItem: " + exception);
	exception.printStackTrace(System.out);
}
public void hideOperator(boolean flag) {
	// true hides the And/Or selector and false shows it. Its enabled state is set separately by
	// update().
	getLogicalOperComboBox().setVisible(!flag) ;
}
}
