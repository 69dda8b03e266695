/*
 * Builds a conditional statement whose rows come from an embedded QueryItemPanel and whose premise
 * is a PredicateExpression picked in a QueryWindow dialog. Widgets are created lazily by their
 * getters, and the no-argument constructor lays them out on a grid and wires both buttons to one
 * shared handler. The fields expr and querySummarys are the shared state, and every change to them
 * is followed by update(). update() re-enables the Execute button and refreshes the premise text.
 * It also sets the OK button of an enclosing QueryAssignmentWindow from the validity of a freshly
 * built conditional.
 */
package anl.query.gui;

import anl.data.persistence.PersistenceBroker;
import anl.query.ExampleQueryObject;
import anl.query.Query;
import anl.query.QueryObjectSummary;
import anl.query.predicate.ConditionalStatement;
import anl.query.predicate.PredicateExpression;
import anl.util.DataLogger;

import java.awt.Container;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for building a conditional statement out of query items.
 * The premise of the statement is a PredicateExpression that is set
 * through a QueryWindow.
 */
public class QueryAssignmentPanel extends JPanel
{
    /**
     * Premise taken from the QueryWindow; stays null until a non-null expression is chosen, and is
     * attached to each conditional built by getConditional.
     */
    private PredicateExpression expr = null;
    /**
     * Created on the first Set click and reused afterwards, so its owner frame is the one found on
     * that first lookup.
     */
    private QueryWindow queryWindow = null;
    /**
     * Query objects whose keys feed the item panel and against which the Execute button evaluates.
     */
    private QueryObjectSummary[] querySummarys = null;
    private JTextField ivjPredicateField = null;
    private JLabel ivjPremiseLabel = null;
    private JButton ivjSetButton = null;
    private QueryItemPanel ivjQueryItemPanel = null;
    /**
     * One handler serves both buttons and tells them apart by event source.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private JButton ivjexecButton = null;
    /**
     * Set by setParentWindow; checkParent only delegates when this is a QueryAssignmentWindow.
     */
    private Container parentWindow = null;

/**
 * Dispatches the button actions of this panel.
 */
    class IvjEventHandler implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Identity comparison works because the getter returns the same cached button once
            // created.
            if (e.getSource() == QueryAssignmentPanel.this.getexecButton())
                connEtoC1(e);
            if (e.getSource() == QueryAssignmentPanel.this.getSetButton())
                connEtoC2(e);
        };
    };

/**
 * QueryAssignmentPanel constructor.
 */
public QueryAssignmentPanel() {
    super();
    // Only this constructor runs initialize(); the others give a panel with no children and no
    // button listeners.
    initialize();
}
/**
 * QueryAssignmentPanel constructor.
 *
 * @param layout .
 */
public QueryAssignmentPanel(LayoutManager layout) {
    super(layout);
}
/**
 * QueryAssignmentPanel constructor.
 *
 * @param layout .
 * @param isDoubleBuffered .
 */
public QueryAssignmentPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
}
/**
 * QueryAssignmentPanel constructor.
 *
 * @param isDoubleBuffered .
 */
public QueryAssignmentPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
}
/**
 * connEtoC1:  (execButton.action.actionPerformed(java.awt.event.ActionEvent) --> QueryAssignmentPanel.execButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 *
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(ActionEvent arg1) {
    // Any Throwable from the handler is logged by handleException instead of reaching the Swing
    // event thread.
    try {
        this.execButton_ActionPerformed(arg1);
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}
/**
 * connEtoC2:  (SetButton.action.actionPerformed(java.awt.event.ActionEvent) --> QueryAssignmentPanel.setButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 *
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(ActionEvent arg1) {
    try {
        this.setButton_ActionPerformed(arg1);
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}
/**
 * Evaluates the current conditional and logs the first results.
 */
public void execButton_ActionPerformed(ActionEvent actionEvent) {
    // When the item panel builds no conditional, cond is null and the toSQLString call below
    // throws; connEtoC1 catches and logs that.
    ConditionalStatement cond = getConditional();
    DataLogger.loglnSQL("Conditional is '"+cond+"'");
    DataLogger.loglnSQL("SQL is "+cond.toSQLString());

    // At most 20 results are logged; for example, 35 results log indices 0 to 19, while 5 results
    // log all five.
    Object[] rv = Query.evaluate(querySummarys,cond);
    DataLogger.loglnSQL("Result size = "+rv.length);
    for (int i =0;i<20&&i<rv.length; i++)
        DataLogger.loglnSQL(rv[i].toString());
}
private static void getBuilderData() {
}
/**
 * Builds a new conditional on every call and attaches the current premise, which may be null;
 * returns null when the item panel yields none.
 */
public ConditionalStatement getConditional() {
        ConditionalStatement cond = getQueryItemPanel().buildConditional();
        if (cond!=null) cond.setExpression(expr);
        return cond ;
}
/**
 * Return the execButton property value.
 *
 * @return javax.swing.JButton
 */
private javax.swing.JButton getexecButton() {
    // Equal minimum and maximum sizes of 81x27 pin the button's size in layouts that honour them.
    if (ivjexecButton == null) {
        try {
            ivjexecButton = new javax.swing.JButton();
            ivjexecButton.setName("execButton");
            ivjexecButton.setText("Execute");
            ivjexecButton.setMaximumSize(new java.awt.Dimension(81, 27));
            ivjexecButton.setVisible(true);
            ivjexecButton.setActionCommand("execButton");
            ivjexecButton.setMinimumSize(new java.awt.Dimension(81, 27));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjexecButton;
}
/**
 * Return the PredicateField property value.
 *
 * @return javax.swing.JTextField 
 */
private javax.swing.JTextField getPredicateField() {
    if (ivjPredicateField == null) {
        try {
            ivjPredicateField = new javax.swing.JTextField();
            ivjPredicateField.setName("PredicateField");
            // Read-only because the premise changes only through the Set dialog.
            ivjPredicateField.setEditable(false);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjPredicateField;
}
/**
 * Return the PremiseLabel property value.
 *
 * @return javax.swing.JLabel 
 */
private javax.swing.JLabel getPremiseLabel() {
    if (ivjPremiseLabel == null) {
        try {
            ivjPremiseLabel = new javax.swing.JLabel();
            ivjPremiseLabel.setName("PremiseLabel");
            ivjPremiseLabel.setText("Premise");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjPremiseLabel;
}
/**
 * Return the QueryItemPanel property value.
 *
 * @return anl.query.gui.QueryItemPanel
 */
private QueryItemPanel getQueryItemPanel() {
    if (ivjQueryItemPanel == null) {
        try {
            ivjQueryItemPanel = new QueryItemPanel();
            ivjQueryItemPanel.setName("QueryItemPanel");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjQueryItemPanel;
}
/**
 * Return the SetButton property value.
 *
 * @return javax.swing.JButton
 */
private javax.swing.JButton getSetButton() {
    if (ivjSetButton == null) {
        try {
            ivjSetButton = new javax.swing.JButton();
            ivjSetButton.setName("SetButton");
            ivjSetButton.setText("Set...");
            ivjSetButton.setActionCommand("SetButton");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjSetButton;
}
/**
 * Called whenever the part throws an exception.
 *
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
    // Logs and prints the stack trace without rethrowing, so a getter whose creation failed can
    // return null.
    DataLogger.loglnError("Exception occurred in QueryAssignmentPanel: " + exception);
    exception.printStackTrace(System.out);
}
/**
 * Initializes connections
 *
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
    // The getters create the buttons if needed, so listeners attach to the same instances the
    // handler compares against.
    getexecButton().addActionListener(ivjEventHandler);
    getSetButton().addActionListener(ivjEventHandler);
}

/**
 * Initialize the class.
 */
private void initialize() {
    try {
        setName("QueryAssignmentPanel");
        // Grid: row 0 holds label, premise field and Set button; row 1 holds Execute in column 1;
        // row 2 holds the item panel across all three columns.
        setLayout(new java.awt.GridBagLayout());
        setSize(494, 461);
        java.awt.GridBagConstraints constraintsQueryItemPanel = new java.awt.GridBagConstraints();
        constraintsQueryItemPanel.gridx = 0; constraintsQueryItemPanel.gridy = 2;
        constraintsQueryItemPanel.gridwidth = 3;
        constraintsQueryItemPanel.fill = java.awt.GridBagConstraints.BOTH;
        constraintsQueryItemPanel.weightx = 1.0;
        // Weights of 1.0 in both directions give the item panel all spare space, while the row-0
        // field only stretches horizontally.
        constraintsQueryItemPanel.weighty = 1.0;
        constraintsQueryItemPanel.insets = new java.awt.Insets(2, 2, 2, 2);
        add(getQueryItemPanel(), constraintsQueryItemPanel);

        java.awt.GridBagConstraints constraintsPremiseLabel = new java.awt.GridBagConstraints();
        constraintsPremiseLabel.gridx = 0; constraintsPremiseLabel.gridy = 0;
        constraintsPremiseLabel.insets = new java.awt.Insets(4, 4, 4, 4);
        add(getPremiseLabel(), constraintsPremiseLabel);

        java.awt.GridBagConstraints constraintsSetButton = new java.awt.GridBagConstraints();
        constraintsSetButton.gridx = 2; constraintsSetButton.gridy = 0;
        constraintsSetButton.insets = new java.awt.Insets(4, 4, 4, 4);
        add(getSetButton(), constraintsSetButton);

        java.awt.GridBagConstraints constraintsPredicateField = new java.awt.GridBagConstraints();
        constraintsPredicateField.gridx = 1; constraintsPredicateField.gridy = 0;
        constraintsPredicateField.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsPredicateField.weightx = 1.0;
        constraintsPredicateField.insets = new java.awt.Insets(4, 4, 4, 4);
        add(getPredicateField(), constraintsPredicateField);

        java.awt.GridBagConstraints constraintsexecButton = new java.awt.GridBagConstraints();
        constraintsexecButton.gridx = 1; constraintsexecButton.gridy = 1;
        constraintsexecButton.insets = new java.awt.Insets(4, 4, 4, 4);
        add(getexecButton(), constraintsexecButton);
        initConnections();

    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
    // Runs after the try block, so these settings apply even if layout failed; Execute stays
    // hidden unless test1 shows it.
    getexecButton().setVisible(false);
    getQueryItemPanel().setKeyLabel("Resultants");
	getQueryItemPanel().setKeyDescLabel("Resultant Description");
	// The item panel is set up for resultants, with negate and operator controls hidden.
	getQueryItemPanel().setNegateVisibility(false);
	getQueryItemPanel().setOperatorVisibility(false);
	getQueryItemPanel().setAccessMode(2);
    // Syncs the Execute button and premise field with the initial empty state.
    update();
}
/**
 * Opens the premise window and takes over the expression chosen there.
 */
public void setButton_ActionPerformed(ActionEvent actionEvent) {
	// Walks up the parent chain to the nearest Frame; if the panel is not inside one, the dialog
	// gets a null owner.
	if (queryWindow==null) {
		//the parent frame
		Container frame = getParent();
		while (frame!=null && !(frame instanceof Frame))
			frame = frame.getParent();

		queryWindow = new QueryWindow((Frame)frame, "Set Premise");
		queryWindow.setAdvancedMode(false);
	}
    // Summaries are pushed on every click, so a reused dialog reflects the latest setQuerySummarys
    // call.
    queryWindow.setQuerySummarys(querySummarys,false);

    queryWindow.setSize(500, 500);
    queryWindow.setVisible(true);

    PredicateExpression pexpr = queryWindow.getExpression();
    // A null result keeps the previous premise and skips the refresh.
    if (pexpr!=null) {
	    expr = pexpr;
		update();
	}
}
public void setQuerySummary(QueryObjectSummary qs)
{
	// A null summary is ignored; otherwise it is wrapped in a one-element array.
	if (qs!=null) {
		QueryObjectSummary[] qsa = {qs};
		setQuerySummarys(qsa);
	}
}
public void setQuerySummarys(QueryObjectSummary[] qs)
{
    // Arrays of equal length whose elements are the same objects (== not equals) only store the
    // array and refresh. For example, [a,b] against [a,b] reaches i=2 and returns early, while
    // [a,c] stops at i=1 and takes the full path.
    if(qs != null && querySummarys != null && qs.length == querySummarys.length)
    {
        int i = 0;
        while(i<qs.length && qs[i] == querySummarys[i]) i++;
        if(i == qs.length)
        {
            querySummarys = qs;
            update();
            return;
        }
    }
    // A null argument, a length change or any differing element passes the array to the item panel
    // and rebuilds its key list.
    querySummarys = qs;
	getQueryItemPanel().setQuerySummarys(qs);
	getQueryItemPanel().resetKeyList();
    update();
}
/**
 *  Set the visible keys of this query panel.
 */
public void setVisibleKeys(String[] visKeys)
{
    String [] visibleKeys = getQueryItemPanel().getVisibleKeys();
    // Same reference-by-reference check as setQuerySummarys; identical key arrays leave the item
    // panel's key list untouched.
    if(visKeys != null && visibleKeys != null && visKeys.length == visibleKeys.length)
    {
        int i = 0;
        while(i<visKeys.length && visKeys[i] == visibleKeys[i]) i++;
        if(i == visKeys.length)
        {
            visibleKeys = visKeys;
            return;
        }
    }
	// Differing keys are handed over and the key list is rebuilt from them.
	getQueryItemPanel().setVisibleKeys(visKeys);
	getQueryItemPanel().resetKeyList();
}
/**
 * This function is made for test only.
 */
public static void test1(QueryAssignmentPanel aQueryPanel)
{
	String [] initkeys = {"A","B","C"};
	// Fills the panel with example objects for keys A, B and C and reveals the Execute button.
	aQueryPanel.setQuerySummarys(ExampleQueryObject.factory(3,2,initkeys));
	aQueryPanel.getexecButton().setVisible(true);
}
/**
 * This function is made for test only.
 */
public static void test2end()
{
	// Disconnects only when a broker instance exists.
	if(PersistenceBroker.broker!=null)
		PersistenceBroker.broker.disconnectFromDB();

}
public Container getParentWindow() { return parentWindow;}
/**
 * Asks the parent window whether the given object is the parent of this panel.
 */
public boolean checkParent(Object s)
{
    Container parent = getParentWindow();

	// A panel with no parent window, or a parent of another type, answers false.
	if (parent==null) return false;
    if (parent instanceof QueryAssignmentWindow) {
        return ((QueryAssignmentWindow)parent).checkParent(s);
    }
    return false;
}
public void setParentWindow(Container c)
{
    parentWindow = c;
    // Registering a parent window also switches on key-tree checking in the item panel.
    getQueryItemPanel().setCheckKeyTree(true);
}
public void update() {
	ConditionalStatement cond = getConditional();
	// Execute is enabled only for a non-null, valid conditional.
	getexecButton().setEnabled(cond==null? false:cond.isValid());

    if (expr==null)
    	getPredicateField().setText("");
    else
    	getPredicateField().setText(expr.toString());

	/* only need to check whether look for a parent window. */
	if (getRootPane()!=null && getRootPane().getParent()!=null) {
		if (getRootPane().getParent() instanceof QueryAssignmentWindow) {
			( (QueryAssignmentWindow)(getRootPane().getParent()) ).update(cond==null?false:cond.isValid());
		}
	}
}
}
