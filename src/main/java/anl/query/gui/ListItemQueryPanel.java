/*
 * Lets the user pick one or more values of a single query key from a list and turns that choice
 * into a PredicateExpression. A caller first supplies the QueryObjectSummary array, the candidate
 * values and the operator, then calls setSelectedKey. That runs updateKeyList, which looks up the
 * key's accessor type, description and database field in the summaries and then hands over to
 * updateValuePanel to sort and show the values. List selection and mouse-release events pass
 * through IvjEventHandler and the connEto methods to updateAll, which tells the enclosing
 * ItemQueryWindow whether a usable condition exists. buildPredicate later reads the selected
 * entries, or the MethodValue if one is set, and builds the expression.
 */
package anl.query.gui;

import anl.query.EntrySetComparator;
import anl.query.MethodValue;
import anl.query.QueryObjectSummary;
import anl.query.predicate.AbstractPredicateExpression;
import anl.query.predicate.MultiPredicateExpression;
import anl.query.predicate.PredicateExpression;
import anl.query.predicate.SimplePredicateExpression;
import anl.util.DataLogger;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

/**
 * Panel for a search test condition on a key. Uses a list to display the
 * possible key values.
 */
public class ListItemQueryPanel extends JPanel implements ItemQueryPanel {
    boolean isEnum = false;

    /**
     * Set by updateKeyList when the resolved type is Boolean or primitive boolean, and cleared by
     * getReturnType when no key is selected.
     */
    boolean isBoolean = false;

    /**
     * Database field of the selected key, taken from the first summary that knows it; passed to
     * every predicate that buildPredicate creates.
     */
    String dbKey = null;

    private JTextField ivjArgTextField = null;

    private JLabel ivjArgLabel = null;

    private JTextField ivjDescField = null;

    private JLabel ivjDescLabel = null;

    private JPanel ivjValueLabelPanel = null;

    private JList ivjValueList = null;

    private JLabel ivjValueListLabel = null;

    private JPanel ivjValuePanel = null;

    private JScrollPane ivjValueScrollPane = null;

    /**
     * One listener shared for selection and mouse events of the value list; it is registered only
     * by initConnections.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();

    /**
     * Summaries are consulted in array order and the first one that answers for the key wins. They
     * must be set before a non-null key is selected, because the lookup loops read the array's
     * length.
     */
    private QueryObjectSummary[] querySummarys = null;

    /**
     * Returned by accessMode(); nothing in this class changes it from 1.
     */
    private int accessMode = 1;

    /**
     * When non-null, buildPredicate and isValidValue use it instead of the list selection.
     * updateValuePanel clears it, so setMethodValue only has effect if it is called after
     * setSelectedKey.
     */
    private MethodValue methodValue = null;

    /**
     * Kept across key changes: updateKeyList only looks the type up while this is null, so a type
     * given through setReturnType, or left over from an earlier key, is reused.
     */
    private Class returnType = null;

    private String selectedKey = null;

    /**
     * Starts empty; while it stays empty and no key argument is set, updateKeyList fills it from
     * the first summary that reports a type for the key.
     */
    private String desc = "";

    private String logicalOper = null;

    private boolean showLogicalOper = false;

    /**
     * Either null or a one-element array holding the key argument string; passed unchanged to
     * every predicate and shown in the argument field.
     */
    private Object[] userArgs = null;

    private JPanel ivjOperPanel = null;

    /**
     * Candidate values as Map.Entry objects, since buildPredicate reads the entry value of each
     * selected item. The array is sorted in place when the list is filled.
     */
    private Object[] valueArray = null;

    /**
     * Operator used for every value test; a null operator makes buildPredicate return null.
     */
    private String selOper = "=";

    private int column = 0;

    /**
     * Forwards mouse release and selection events of the value list.
     */
    class IvjEventHandler implements java.awt.event.MouseListener,
            javax.swing.event.ListSelectionListener {
        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        /**
         * Only button releases and selection changes on the value list are forwarded; the other
         * mouse callbacks do nothing. Both paths end in updateAll, so one click that changes the
         * selection may refresh the window more than once.
         */
        public void mouseReleased(MouseEvent e) {
            if (e.getSource() == ListItemQueryPanel.this.getValueList())
                connEtoM5(e);
        }

        public void valueChanged(ListSelectionEvent e) {
            if (e.getSource() == ListItemQueryPanel.this.getValueList())
                connEtoM4(e);
        }
    }

    /**
     * Creates and initializes the panel.
     */
    public ListItemQueryPanel() {
        super();
        // Only this constructor builds the child components and registers the list listeners; the
        // other constructors leave the panel empty and without listeners.
        initialize();
    }

    /**
     * Creates the panel without initializing it.
     * 
     * @param layout
     *            java.awt.LayoutManager
     */
    public ListItemQueryPanel(java.awt.LayoutManager layout) {
        super(layout);
    }

    /**
     * Creates the panel without initializing it.
     * 
     * @param layout
     *            java.awt.LayoutManager
     * @param isDoubleBuffered
     *            boolean
     */
    public ListItemQueryPanel(java.awt.LayoutManager layout,
            boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    /**
     * Creates the panel without initializing it.
     * 
     * @param isDoubleBuffered
     *            boolean
     */
    public ListItemQueryPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    public int accessMode() {
        return accessMode;
    }

    /**
     * Builds the predicate for the selected key and the selected values.
     */
    public PredicateExpression buildPredicate() {
        String selKey = getSelectedKey();
        boolean negate = false;
        // Without a key or an operator there is nothing to test, so no predicate is built.
        if ((selKey == null) || (selOper == null)) return null;
        PredicateExpression pexpr = null;

        getReturnType();
        // A method value takes precedence over the list: the selected values are ignored and a
        // single predicate tests the key against the method value.
        if (methodValue != null) {
            pexpr = new SimplePredicateExpression(selKey, dbKey, this.selOper,
                    methodValue, negate, getUserArgs());
            return pexpr;
        }
        // Must be a value list...
        int loper = 0;
        // loper is the connector code placed between consecutive value tests: 1 when the operator
        // equals operatorStrings[2], 2 for any other operator.
        if (selOper
                .equals(AbstractPredicateExpression.operatorStrings[2])) {
            loper = 1;
        } else {
            loper = 2;
        }

        // Each selected item is a Map.Entry from valueArray; only its value part goes into the
        // test.
        Object[] values = getValueList().getSelectedValues();
        SimplePredicateExpression spe[] = new SimplePredicateExpression[values.length];
        int lopers[] = null;
        // There is one connector fewer than there are tests; for example, three selected values
        // give spe of length 3 and lopers {loper, loper}. The empty case is handled apart because
        // new int[-1] would throw NegativeArraySizeException.
        if (values.length == 0) {
            lopers = new int[] {};
        } else {
            lopers = new int[values.length - 1];
        }
        Object value;
        for (int i = 0; i < values.length; i++) {
            value = ((Map.Entry) values[i]).getValue();
            // A null entry value becomes an " is undefined " test. Every other value is tested
            // with selOper.
            if (value == null)
                spe[i] = new SimplePredicateExpression(selKey, dbKey,
                        " is undefined ", value, getUserArgs());
            else
                spe[i] = new SimplePredicateExpression(selKey, dbKey, this.selOper,
                        value, getUserArgs());
            // The connector is recorded as the second and later tests are made, so lopers[i - 1]
            // joins test i-1 to test i.
            if (i > 0) {
                lopers[i - 1] = loper;
            }
        }
        // With nothing selected a single test with a null value is returned. negate stays false
        // throughout, so one test is returned uncomplemented and several are wrapped in a
        // MultiPredicateExpression together with their connectors.
        if (spe.length == 0) {
            pexpr = new SimplePredicateExpression(selKey, dbKey, this.selOper,
                    null, negate, getUserArgs());
        } else {
            if (spe.length == 1) {
                spe[0].setComplement(negate);
                pexpr = spe[0];
            } else {
                pexpr = new MultiPredicateExpression(spe, lopers, negate);
            }
        }
        return pexpr;
    }

    /**
     * @return java.lang.Object[]
     */
    private Object[] getUserArgs() {
        return userArgs;
    }

    /**
     * connEtoM4: (ValueList.listSelection.valueChanged(javax.swing.event.ListSelectionEv
     * ent) --> ListItemQueryPanel.valueList_ValueChanged(Ljavax.swing.event.ListSelectionEvent;)V)
     * 
     * @param arg1
     *            javax.swing.event.ListSelectionEvent
     */
    private void connEtoM4(javax.swing.event.ListSelectionEvent arg1) {
        // Any Throwable from the handler is logged by handleException instead of propagating into
        // the Swing event dispatch.
        try {
            this.valueList_ValueChanged(arg1);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoM5: (ValueList.mouse.mouseReleased(java.awt.event.MouseEvent) -->
     * ListItemQueryPanel.valueList_MouseReleased(Ljava.awt.event.MouseEvent;)V)
     * 
     * @param arg1
     *            java.awt.event.MouseEvent
     */
    private void connEtoM5(java.awt.event.MouseEvent arg1) {
        try {
            this.valueList_MouseReleased(arg1);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Return the ArgTextField property value.
     * 
     * @return javax.swing.JTextField
     */
    private javax.swing.JTextField getArgTextField() {
        // Each component getter creates its widget on its first call and returns the same instance
        // afterwards. Exceptions are logged by handleException and not rethrown, in which case the
        // getter may return null.
        if (ivjArgTextField == null) {
            try {
                ivjArgTextField = new javax.swing.JTextField();
                ivjArgTextField.setName("ArgComboBox");
                // Style 1 is Font.BOLD.
                ivjArgTextField.setFont(new java.awt.Font("Arial", 1, 12));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjArgTextField;
    }

    /**
     * Return the ArgLabel property value.
     * 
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
     * Return the DescField property value.
     * 
     * @return javax.swing.JTextField
     */
    private javax.swing.JTextField getDescField() {
        if (ivjDescField == null) {
            try {
                ivjDescField = new javax.swing.JTextField();
                ivjDescField.setName("DescField");
                // Read-only; the text is set by code, either from desc in updateKeyList or through
                // setSelectedKeyDesc.
                ivjDescField.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDescField;
    }

    /**
     * Return the DescLabel property value.
     * 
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
     * Returns the methodValue.
     * 
     * @return MethodValue
     */
    public MethodValue getMethodValue() {
        return methodValue;
    }

    public QueryObjectSummary[] getQuerySummarys() {
        return querySummarys;
    }

    /**
     * Return the selected key for this panel.
     */
    public String getSelectedKey() {
        return selectedKey;
    }

    /**
     * Set the selected key for querying.
     * 
     * @param _selectedKey
     *            String
     */
    public void setSelectedKey(String _selectedKey) {
        // Setting a key, or null, at once rebuilds the description, argument field and value list,
        // so the summaries and the values must already be in place.
        selectedKey = _selectedKey;
        updateKeyList();
    }

    public Object[] getSelectedValues() {
        // Returns the raw list items, that is the entries given to setValueList, not only their
        // values.
        return getValueList().getSelectedValues();
    }

    /**
     * Return the ValueLabelPanel property value.
     * 
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getValueLabelPanel() {
        if (ivjValueLabelPanel == null) {
            try {
                ivjValueLabelPanel = new javax.swing.JPanel();
                ivjValueLabelPanel.setName("ValueLabelPanel");
                ivjValueLabelPanel.setLayout(new java.awt.GridBagLayout());

                java.awt.GridBagConstraints constraintsValueListLabel = new java.awt.GridBagConstraints();
                constraintsValueListLabel.gridx = 0;
                constraintsValueListLabel.gridy = 0;
                constraintsValueListLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsValueListLabel.anchor = java.awt.GridBagConstraints.WEST;
                constraintsValueListLabel.weightx = 1.0;
                constraintsValueListLabel.weighty = 1.0;
                constraintsValueListLabel.ipady = 3;
                // The recursive call returns the panel just stored in the field, since the field
                // is no longer null.
                getValueLabelPanel().add(getValueListLabel(),
                        constraintsValueListLabel);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjValueLabelPanel;
    }

    /**
     * Return the ValueList property value.
     * 
     * @return javax.swing.JList
     */
    private javax.swing.JList getValueList() {
        if (ivjValueList == null) {
            try {
                ivjValueList = new javax.swing.JList();
                ivjValueList.setName("ValueList");
                ivjValueList.setBounds(0, 0, 95, 47);
                ivjValueList.setVisible(true);
                // Equal minimum and maximum sizes keep the list at 100 by 150 in layouts that
                // honour them.
                ivjValueList.setMinimumSize(new java.awt.Dimension(100, 150));
                ivjValueList.setMaximumSize(new java.awt.Dimension(100, 150));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjValueList;
    }

    /**
     * Return the ValueListLabel property value.
     * 
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getValueListLabel() {
        if (ivjValueListLabel == null) {
            try {
                ivjValueListLabel = new javax.swing.JLabel();
                ivjValueListLabel.setName("ValueListLabel");
                ivjValueListLabel.setToolTipText("");
                ivjValueListLabel.setText("Value");
                ivjValueListLabel.setMaximumSize(new java.awt.Dimension(41, 17));
                ivjValueListLabel.setMinimumSize(new java.awt.Dimension(41, 17));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjValueListLabel;
    }

    /**
     * Return the ValuePanel property value.
     * 
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getValuePanel() {
        if (ivjValuePanel == null) {
            try {
                ivjValuePanel = new javax.swing.JPanel();
                ivjValuePanel.setName("ValuePanel");
                ivjValuePanel.setLayout(new java.awt.GridBagLayout());

                // The scroll pane in row 1 takes all the spare space; the label panel sits above
                // it in row 0.
                java.awt.GridBagConstraints constraintsValueScrollPane = new java.awt.GridBagConstraints();
                constraintsValueScrollPane.gridx = 0;
                constraintsValueScrollPane.gridy = 1;
                constraintsValueScrollPane.fill = java.awt.GridBagConstraints.BOTH;
                constraintsValueScrollPane.weightx = 1.0;
                constraintsValueScrollPane.weighty = 1.0;
                constraintsValueScrollPane.insets = new java.awt.Insets(0, 4,
                        0, 4);
                getValuePanel().add(getValueScrollPane(),
                        constraintsValueScrollPane);

                java.awt.GridBagConstraints constraintsValueLabelPanel = new java.awt.GridBagConstraints();
                constraintsValueLabelPanel.gridx = 0;
                constraintsValueLabelPanel.gridy = 0;
                constraintsValueLabelPanel.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsValueLabelPanel.anchor = java.awt.GridBagConstraints.WEST;
                constraintsValueLabelPanel.weightx = 1.0;
                constraintsValueLabelPanel.insets = new java.awt.Insets(0, 4,
                        4, 4);
                getValuePanel().add(getValueLabelPanel(),
                        constraintsValueLabelPanel);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjValuePanel;
    }

    /**
     * Return the ValueScrollPane property value.
     * 
     * @return javax.swing.JScrollPane
     */
    private javax.swing.JScrollPane getValueScrollPane() {
        if (ivjValueScrollPane == null) {
            try {
                ivjValueScrollPane = new javax.swing.JScrollPane();
                ivjValueScrollPane.setName("ValueScrollPane");
                ivjValueScrollPane
                        .setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                // Hidden until updateValuePanel shows it, so no list is visible before a key's
                // values have been loaded.
                ivjValueScrollPane.setVisible(false);
                // As in getValueLabelPanel, the recursive call returns the instance already
                // stored.
                getValueScrollPane().setViewportView(getValueList());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjValueScrollPane;
    }

    /**
     * Called whenever the part throws an exception. They are logged.
     * 
     * @param exception
     *            java.lang.Throwable
     */
    private void handleException(java.lang.Throwable exception) {
        // Logs through DataLogger and prints the stack trace to standard output; the caller
        // carries on afterwards.
        DataLogger.loglnError("Exception occurred in ListItemQueryPanel: " + exception);
        exception.printStackTrace(System.out);
    }

    /**
     * Initializes connections
     */
    private void initConnections() throws java.lang.Exception {
        getValueList().addListSelectionListener(ivjEventHandler);
        getValueList().addMouseListener(ivjEventHandler);
    }

    /**
     * Initialize the class.
     */
    private void initialize() {
        try {
            setName("ListItemQueryPanel");
            setLayout(new java.awt.GridBagLayout());
            setSize(400, 293);

            // The OperPanel fills the whole panel and holds every other component.
            java.awt.GridBagConstraints constraintsOperPane1 = new java.awt.GridBagConstraints();
            constraintsOperPane1.gridx = 0;
            constraintsOperPane1.gridy = 0;
            constraintsOperPane1.fill = java.awt.GridBagConstraints.BOTH;
            constraintsOperPane1.weightx = 1.0;
            constraintsOperPane1.weighty = 1.0;
            add(getOperPanel(), constraintsOperPane1);
            initConnections();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Return the OperPanel property value.
     * 
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getOperPanel() {
        if (ivjOperPanel == null) {
            try {
                ivjOperPanel = new javax.swing.JPanel();
                ivjOperPanel.setName("OperPanel");
                ivjOperPanel.setLayout(new java.awt.GridBagLayout());

                // OperPanel stacks five rows in column 0: description label, description field,
                // argument label, argument field and value panel. Only the value panel has
                // vertical weight, so it alone grows when the panel is resized.
                java.awt.GridBagConstraints constraintsDescLabel = new java.awt.GridBagConstraints();
                constraintsDescLabel.gridx = 0;
                constraintsDescLabel.gridy = 0;
                constraintsDescLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsDescLabel.anchor = java.awt.GridBagConstraints.NORTHWEST;
                constraintsDescLabel.weightx = 1.0;
                constraintsDescLabel.insets = new java.awt.Insets(0, 5, 0, 0);
                getOperPanel().add(getDescLabel(), constraintsDescLabel);

                java.awt.GridBagConstraints constraintsDescField = new java.awt.GridBagConstraints();
                constraintsDescField.gridx = 0;
                constraintsDescField.gridy = 1;
                constraintsDescField.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsDescField.anchor = java.awt.GridBagConstraints.NORTH;
                constraintsDescField.weightx = 1.0;
                constraintsDescField.insets = new java.awt.Insets(0, 5, 0, 5);
                getOperPanel().add(getDescField(), constraintsDescField);

                java.awt.GridBagConstraints constraintsArgLabel = new java.awt.GridBagConstraints();
                constraintsArgLabel.gridx = 0;
                constraintsArgLabel.gridy = 2;
                constraintsArgLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsArgLabel.anchor = java.awt.GridBagConstraints.NORTHWEST;
                constraintsArgLabel.weightx = 1.0;
                constraintsArgLabel.insets = new java.awt.Insets(0, 5, 0, 0);
                getOperPanel().add(getArgLabel(), constraintsArgLabel);

                java.awt.GridBagConstraints constraintsArgTextField = new java.awt.GridBagConstraints();
                constraintsArgTextField.gridx = 0;
                constraintsArgTextField.gridy = 3;
                constraintsArgTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsArgTextField.anchor = java.awt.GridBagConstraints.NORTHWEST;
                constraintsArgTextField.weightx = 1.0;
                constraintsArgTextField.insets = new java.awt.Insets(0, 5, 0, 5);
                getOperPanel().add(getArgTextField(), constraintsArgTextField);

                java.awt.GridBagConstraints constraintsValuePanel = new java.awt.GridBagConstraints();
                constraintsValuePanel.gridx = 0;
                constraintsValuePanel.gridy = 4;
                constraintsValuePanel.fill = java.awt.GridBagConstraints.BOTH;
                constraintsValuePanel.weightx = 1.0;
                constraintsValuePanel.weighty = 1.0;
                getOperPanel().add(getValuePanel(), constraintsValuePanel);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjOperPanel;
    }

    /**
     * Does the test to see if the panel currently has a valid condition
     * specified.
     */
    public boolean isValidValue() {
        // A method value counts as a complete condition on its own; otherwise at least one list
        // item must be selected.
        if (methodValue != null) {
            return true;
        } else {
            if (getValueList().getSelectedValues().length > 0) {
                return true;
            }

        }
        return false;
    }

    /**
     * Starts the application.
     * 
     * @param args
     *            an array of command-line arguments
     */
    public static void main(String[] args) {
        try {

            // Stand-alone demo: shows an initialized but empty panel in a frame sized to it and
            // exits the JVM when the window closes.
            JFrame frame = new JFrame();

            ListItemQueryPanel aItemQueryPanel;
            aItemQueryPanel = new ListItemQueryPanel();
            frame.setContentPane(aItemQueryPanel);
            frame.setSize(aItemQueryPanel.getSize());

            frame.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    System.exit(0);
                }
            });
            frame.setVisible(true);

        } catch (Throwable exception) {
            DataLogger.loglnError("Exception occurred in main() of javax.swing.JPanel");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Delegates the check to the parent component if it is a
     * QueryAssignmentPanel; otherwise returns false.
     * 
     * @param s
     *            Object
     */
    public boolean checkParent(Object s) {
        Container parent = this.getParent();
        if (parent instanceof QueryAssignmentPanel) {
            return ((QueryAssignmentPanel) parent).checkParent(s);
        }
        return false;
    }

    /**
     * Set the description of the key in the description field.
     * 
     * @param text
     *            java.lang.String
     */
    public void setSelectedKeyDesc(String text) {
        // The text is overwritten with desc the next time updateKeyList runs.
        getDescField().setText(text);
    }

    /**
     * Sets the methodValue.
     * 
     * @param newMethodValue
     *            The methodValue to set
     */
    public void setMethodValue(MethodValue newMethodValue) {
        this.methodValue = newMethodValue;
    }

    public void setQuerySummarys(QueryObjectSummary[] newQuerySummarys) {
        querySummarys = newQuerySummarys;
    }

    /**
     * Re-sets the state of the display.
     */
    public void update() {
        // The list and the description field are usable only while a key is selected.
        String selKey = getSelectedKey();
        boolean bool = selKey != null;
        getValueList().setEnabled(bool);
        getDescField().setEnabled(selKey != null);
    }

    /**
     * Updates the enclosing ItemQueryWindow, if any.
     */
    public void updateAll() {
        Container parent;
        parent = this.getParent();
        // A panel not yet added to a container has no window to notify.
        if (parent == null) return;
        boolean validValue = isValidValue();
        // Walks up the containment chain to the nearest ItemQueryWindow; if none is found, nothing
        // is updated.
        while (parent != null) {
            if (parent instanceof ItemQueryWindow) break;
            parent = parent.getParent();
        }
        // The window is told the condition is ready only when a key is selected and isValidValue
        // holds.
        if ((parent != null) && (parent instanceof ItemQueryWindow)) {
            ((ItemQueryWindow) parent).update((getSelectedKey() != null)
                    && validValue);
        }
    }

    public void valueList_MouseReleased(java.awt.event.MouseEvent mouseEvent) {
        updateAll();
    }

    public void valueList_ValueChanged(
            javax.swing.event.ListSelectionEvent listSelectionEvent) {
        updateAll();
    }

    /**
     * Return the return type of the selected key's accessor.
     * 
     * @return java.lang.Class
     */
    protected Class getReturnType() {
        // Looks the type up in the summaries in order and falls back to String. The result is kept
        // in a local that shadows the field, so the returnType field is left unchanged. With no
        // key selected the method instead clears isBoolean and dbKey.
        String selKey = getSelectedKey();
        Class returnType = null;
        if (selKey == null) {
            isBoolean = false;
            dbKey = null;
        } else {

            // Stops at the first summary that reports a type for the key.
            for (int i = 0; (returnType == null) && (i < querySummarys.length); i++) {
                returnType = querySummarys[i].keyAccessorReturnType(selKey);
            }
        }
        if (returnType == null) {
            // Default to String type.
            try {
                returnType = Class.forName("java.lang.String");
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return returnType;
    }

    /**
     * Sets the argument for this key's method invocation.
     * 
     * @param _keyArg
     *            java.lang.String
     */
    public void setKeyArgument(String _keyArg) {
        // Replaces any earlier argument. updateKeyList then shows it in the disabled argument
        // field and no longer copies the description from the summaries.
        userArgs = new Object[1];
        userArgs[0] = _keyArg;
    }

    /**
     * Sets the desc.
     * 
     * @param _desc
     *            The desc to set
     */
    public void setDesc(String _desc) {
        // A non-empty description stops updateKeyList from taking one from the summaries; dbKey is
        // then found by the fallback loop.
        this.desc = _desc;
    }

    /**
     * Sets the enum flag.
     * 
     * @param _isEnum
     *            The enum flag to set
     */
    public void setIsEnum(boolean _isEnum) {
        this.isEnum = _isEnum;
    }

    /**
     * Accepts the enums; they are ignored by this panel.
     * 
     * @param _enums
     *            The enums
     */
    public void setEnums(java.util.Hashtable _enums) {
    }

    /**
     * A preset type makes updateKeyList skip its lookup loop.
     */
    public void setReturnType(Class c) {
        returnType = c;
    }

    private void setLogicalOper(String lo) {
        logicalOper = lo;
        DataLogger.logln("Logical Operator = " + logicalOper);

    }

    public String getLogicalOper() {
        return "And";
    }

    public void showLogicalOper(boolean b) {
        showLogicalOper = b;
    }

    /**
     * Refreshes description, argument field and values for the selected key.
     */
    protected void updateKeyList() {
        String selKey = this.getSelectedKey();

        // Clearing the key empties the list and notifies the window but leaves valueArray and
        // returnType as they are; updateValuePanel is not called.
        if (selKey == null) {
            getValueList().setListData(new String[0]);
            getDescField().setText(desc);
            updateAll();
            this.getArgTextField().setEnabled(false);
            return;
        }

        int i = 0;
        // Reset so that the database field is looked up again for the new key.
        dbKey = null;
        // Try and get the type of the return value from the key's accessor
        for (i = 0; (returnType == null) && (i < querySummarys.length); i++) {
            // If returnType was already known the loop body never runs, so desc and dbKey are not
            // copied here and only the fallback loop fills dbKey.
            if (returnType == null) {
                returnType = querySummarys[i].keyAccessorReturnType(selKey);
            }

            // The description and dbKey are copied from the summary only when no description has
            // been set and no key argument exists. Otherwise dbKey is filled in after the loop.
            if ((returnType != null) && (desc == null || desc.length() == 0)
                    && (userArgs == null)) {

                // For example, with desc empty and no key argument, the first summary that reports
                // a type for the key also supplies the description and the database field.
                desc = querySummarys[i].keyDescription(selKey);
                dbKey = querySummarys[i].keyDBField(selKey);

            } else {
                // If no summary knows the key, String is assumed once the last summary has been
                // consulted.
                if ((returnType == null) && (i == querySummarys.length - 1)) {
                    try {
                        returnType = Class
                                .forName("java.lang.String");
                    } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();

                    }
                }
            } // else default to String type.
        }
        // The database field is needed for the SQL even when the rest was preset.
        for (i = 0; (dbKey == null) && (i < querySummarys.length); i++) dbKey = querySummarys[i].keyDBField(selKey);

        // Array return types are displayed as their element type
        if (returnType.getName().equals("[Ljava.lang.String;")) {
            // Only String[] and Float[] are mapped to their element type; any other array type is
            // kept as it is.
            try {
                returnType = Class.forName("java.lang.String");
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }
        } else if (returnType.getName().equals("[Ljava.lang.Float;")) {
            try {
                returnType = Class.forName("java.lang.Float");
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }
        }

        // desc is shown whether it came from the summaries or from setDesc.
        getDescField().setText(desc);

        isBoolean = returnType.getName().equals("java.lang.Boolean")
                || returnType.getName().equals("boolean");

        // The argument field is disabled in both cases; it only displays the key argument or the
        // text No Arguments.
        if ((userArgs != null) && (userArgs.length != 0)) {
            getArgTextField().setEnabled(false);
            getArgTextField().setText((String) getUserArgs()[0]);
        } else {
            getArgTextField().setEnabled(false);
            getArgTextField().setText("No Arguments");
        }
        // Fills the list for the resolved type; this also clears any method value.
        updateValuePanel();
    }

    /**
     * Fills the value list with the sorted values.
     */
    protected void updateValuePanel() {

        // Falls back to a lookup when no type has been resolved; the second check covers a failed
        // String fallback.
        if (returnType == null) {
            returnType = getReturnType();
        }
        if (returnType == null) {
            return;
        }

        // Array return types are displayed as their element type
        if (returnType.getName().equals("[Ljava.lang.String;")) {
            try {
                returnType = Class.forName("java.lang.String");
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }
        } else if (returnType.getName().equals("[Ljava.lang.Float;")) {
            try {
                returnType = Class.forName("java.lang.Float");
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }
        }

        // Clearing the method value makes buildPredicate and isValidValue rely on the list
        // selection from now on.
        methodValue = null;

        getValueListLabel().setText("Values");
        getValueList().setVisible(true);

        getValueScrollPane().setVisible(true);
        Object[] values;

        // With no values supplied the list is shown empty.
        if (valueArray == null) {
            valueArray = new Object[] {};
        }

        // values and valueArray are the same array, so the sort also reorders the stored values;
        // EntrySetComparator decides the order of the entries.
        values = valueArray;
        Arrays.sort(values, new EntrySetComparator());

        getValueList().setListData(values);
        // Enables or disables the list according to whether a key is selected.
        this.update();
    }

    public void setValueList(ArrayList values) {
        // The HashSet drops entries that are equal to one another and discards the input order;
        // order is restored by the sort in updateValuePanel. The new values reach the list only
        // when updateValuePanel next runs, for instance through setSelectedKey.
        Set hs = new HashSet(values);
        this.valueArray = hs.toArray();
    }

    public void setSelOper(String s) {
        selOper = s;
    }

    public void setColumn(int i) {
        column = i;
    }

}
