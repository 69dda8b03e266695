package anl.query.gui;

import anl.data.persistence.PersistenceBroker;
import anl.gui.window.dialog.ExtendedOptionPane;
import anl.query.ExampleQueryObject;
import anl.query.Query;
import anl.query.QueryObjectSummary;
import anl.query.predicate.AbstractPredicateExpression;
import anl.query.predicate.MultiPredicateExpression;
import anl.query.predicate.PredicateExpression;
import anl.query.predicate.SimplePredicateExpression;
import anl.util.DataLogger;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *	A JPanel subclass.  Displays the query GUI.
 *
 *    @see  QueryWindow
 */
public class QueryPanel extends JPanel {	
    
    /**
     * A tree node whose nested flag marks a group, made by nest or added as a
     * MultiPredicateExpression. Unnest acts only on nodes with the flag set.
     */
    class QueryDefaultMutableTreeNode extends DefaultMutableTreeNode {
	boolean	nested = false;
	
	public QueryDefaultMutableTreeNode() {
	    super();
	}
	public QueryDefaultMutableTreeNode(Object userObject) {
	    super(userObject);
	}
	public QueryDefaultMutableTreeNode(Object userObject, boolean allowsChildren) {
	    super(userObject, allowsChildren);
	}
	public boolean	getNested() { return nested; }
	public void		setNested(boolean b) { nested = b; }
    }
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JButton execButton = new JButton();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JLabel jLabel1 = new JLabel();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	GridBagLayout gridBagLayout5 = new GridBagLayout();
	GridBagLayout gridBagLayout6 = new GridBagLayout();
	JList jList1 = new JList();
	JLabel jLabel2 = new JLabel();
	JList jList2 = new JList();
	JLabel jLabel3 = new JLabel();
	JList jList3 = new JList();

	// True while the advanced panel is expanded.
	boolean	advancedPanelFlag = false;

	/**
	 * The summaries queries run against. null until setQuerySummarys is called, and free of null
	 * entries after it.
	 */
	private QueryObjectSummary[] querySummarys = null;
	/**
	 * Kept so setVisibleKeys can skip a reset when the same key objects arrive again.
	 */
	private String[] visibleKeys = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjexecButton = null;
	private JPanel ivjAdvancedPanel = null;
	private JSplitPane ivjJSplitPane2 = null;
	private JPanel ivjAdvancedButtonPanel = null;
	private JLabel ivjLogicalOperLabel = null;
	private JButton ivjNestButton = null;
	private JButton ivjUnnestButton = null;
	private JComboBox ivjLogicalOperComboBox = null;
	private JScrollPane ivjAdvancedScrollPane = null;
	private JButton ivjDeleteButton = null;
	private JTree ivjPredicateTree = null;
	private JPanel ivjAddPanel = null;
	private JCheckBox ivjAdvancedCheckBox = null;
	private JButton ivjAddLastButton = null;
	private JButton ivjAddAfterButton = null;
	private JButton ivjAddBeforeButton = null;
	private JButton ivjAddFirstButton = null;
	private JButton ivjApplyButton = null;
	private JPanel ivjBasicPanel = null;
	private JButton ivjCancelButton = null;
	private JLabel ivjJLabel2 = null;
	private JPanel ivjLogicalOperPanel = null;
	private JPanel ivjModeButtonPanel = null;
	private JPanel ivjModePanel = null;
	private JRadioButton ivjAddModeRadioButton = null;
	private JRadioButton ivjModifyModeRadioButton = null;
	private JLabel ivjAddLabel = null;
	/**
	 * True while a modify mode edit is neither applied nor cancelled. update locks most controls
	 * while it is set.
	 */
	private boolean modified = false;
	private JPanel ivjOptionsPanel = null;
	private JCheckBox ivjQueryDBCheckBox = null;
	private JRadioButton ivjIntersectRadioButton = null;
	private JPanel ivjJPanel1 = null;
	private FlowLayout ivjJPanel1FlowLayout = null;
	private JPanel ivjJPanel2 = null;
	private FlowLayout ivjJPanel2FlowLayout = null;
	private JLabel ivjQueryOptions = null;
	private JRadioButton ivjReplaceRadioButton = null;
	private JRadioButton ivjUnionRadioButton = null;
	private JLabel ivjResultLabel = null;
	/**
	 * When false, the result radio buttons are disabled and getQueryResultOption returns 0.
	 */
	private boolean allowResultMerge = false;
	private QueryItemPanel ivjQueryItemPanel = null;
	private JButton ivjpreviewButton = null;
	/**
	 * Window height recorded on the first collapse of the advanced panel and restored on later
	 * collapses.
	 */
	int initWindowHeight = 0;
	int advancedPanelPrefH = 0;
	/**
	 * The node most recently created by addNode.
	 */
	DefaultMutableTreeNode lastAddNode = null;

/**
 * Dispatch is by source identity. Each getter creates its component once, so it returns the same
 * instance registered in initConnections. Combo box actions also arrive from setSelectedItem calls
 * made in code.
 */
class IvjEventHandler implements ActionListener, ComponentListener, ItemListener, TreeSelectionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == QueryPanel.this.getexecButton()) 
				QueryPanel.this.connEtoC2(e);
			if (e.getSource() == QueryPanel.this.getAddLastButton()) 
				QueryPanel.this.connEtoC7(e);
			if (e.getSource() == QueryPanel.this.getUnnestButton()) 
				QueryPanel.this.connEtoC12(e);
			if (e.getSource() == QueryPanel.this.getNestButton()) 
				QueryPanel.this.connEtoC13(e);
			if (e.getSource() == QueryPanel.this.getDeleteButton()) 
				QueryPanel.this.connEtoC11(e);
			if (e.getSource() == QueryPanel.this.getAddFirstButton()) 
				QueryPanel.this.connEtoC16(e);
			if (e.getSource() == QueryPanel.this.getAddBeforeButton()) 
				QueryPanel.this.connEtoC17(e);
			if (e.getSource() == QueryPanel.this.getAddAfterButton()) 
				QueryPanel.this.connEtoC18(e);
			if (e.getSource() == QueryPanel.this.getCancelButton()) 
				QueryPanel.this.connEtoC19(e);
			if (e.getSource() == QueryPanel.this.getApplyButton()) 
				QueryPanel.this.connEtoC20(e);
			if (e.getSource() == QueryPanel.this.getLogicalOperComboBox()) 
				QueryPanel.this.connEtoC25(e);
			if (e.getSource() == QueryPanel.this.getReplaceRadioButton()) 
				QueryPanel.this.connEtoC27(e);
			if (e.getSource() == QueryPanel.this.getUnionRadioButton()) 
				QueryPanel.this.connEtoC28(e);
			if (e.getSource() == QueryPanel.this.getIntersectRadioButton()) 
				QueryPanel.this.connEtoC29(e);
			if (e.getSource() == QueryPanel.this.getpreviewButton()) 
				QueryPanel.this.connEtoC1(e);
		};
		public void componentHidden(ComponentEvent e) {};
		public void componentMoved(ComponentEvent e) {};
		public void componentResized(ComponentEvent e) {
			if (e.getSource() == QueryPanel.this.getJSplitPane2()) 
				QueryPanel.this.connEtoC15(e);
		};
		public void componentShown(ComponentEvent e) {};
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == QueryPanel.this.getAdvancedCheckBox()) 
				QueryPanel.this.connEtoC6(e);
			if (e.getSource() == QueryPanel.this.getModifyModeRadioButton()) 
				QueryPanel.this.connEtoC8(e);
			if (e.getSource() == QueryPanel.this.getAddModeRadioButton()) 
				QueryPanel.this.connEtoC14(e);
			if (e.getSource() == QueryPanel.this.getQueryDBCheckBox()) 
				QueryPanel.this.connEtoC4(e);
		};
		public void valueChanged(TreeSelectionEvent e) {
			if (e.getSource() == QueryPanel.this.getPredicateTree()) 
				QueryPanel.this.connEtoC9(e);
		};
	};

/**
 * Creates the panel and initializes its components.
 */
public QueryPanel() {
	initialize();
}

/**
 * 	Add selected values from item list after the selected expression.
 */
public void addAfterButton_ActionPerformed(ActionEvent actionEvent) {
	PredicateExpression expr = getQueryItemPanel().buildPredicate();
	DefaultMutableTreeNode inode = getFirstSelectedLeafNode();
	// Inserts directly after the selected node inside its parent.
	addNode((QueryDefaultMutableTreeNode) inode.getParent(), expr, inode);
	update();
}

//Add unnest expressions to predicate tree.
public void addAfterUnnest(PredicateExpression _expr, int logOper) {
	PredicateExpression expr = _expr;
	// Works on the root, not on the node being unnested, so unnested expressions always land at
	// the top level.
	DefaultMutableTreeNode inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
	DefaultMutableTreeNode child = null;
	// With an empty root, child stays null and the expression goes in at index 0.
	if (inode.getChildCount() > 0) {		
		child = (DefaultMutableTreeNode) inode.getLastChild();
	}
	addNode(inode, expr, child, logOper);
	DefaultMutableTreeNode snodes[] = new DefaultMutableTreeNode[1];
	// With an empty root the button state is computed for the root itself.
	snodes[0] = child != null ? child : inode;	
	update(snodes);
}

//Add unnest expressions to predicate tree.
public void addAfterLastNodeUnnest(PredicateExpression _expr, int logOper) {
	PredicateExpression expr = _expr;
	DefaultMutableTreeNode inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
	// Inserts right after the node added by the previous addNode call, so a run of unnested
	// expressions keeps its order. If lastAddNode isn't a child of the root, the expression goes
	// in at index 0.
	addNode(inode, expr, lastAddNode, logOper);
	DefaultMutableTreeNode snodes[] = new DefaultMutableTreeNode[1];
	snodes[0] = lastAddNode;	
	update(snodes);
}
	
//Add unnest expressions to predicate tree.
public void addFirstUnnest(PredicateExpression _expr, int logOper) {
	PredicateExpression expr = _expr;
	DefaultMutableTreeNode snodes[] = new DefaultMutableTreeNode[1];
	DefaultMutableTreeNode inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
	// Passing the root as addAfter never matches one of its own children, so the expression goes
	// in at index 0, the very start of the root's list.
	addNode(inode, expr, inode, logOper);
	snodes[0] = inode;
	update(snodes);
}

/**
 * 	Add seleted values from item list before the selected expression.
 */
public void addBeforeButton_ActionPerformed(ActionEvent actionEvent) {
	PredicateExpression expr = getQueryItemPanel().buildPredicate();	
	DefaultMutableTreeNode inode = getFirstSelectedLeafNode();	
	// getPreviousSibling is null when the selected node is the first child, and a null addAfter
	// inserts at index 0, which is still before it. update() enables Before and After only with
	// exactly one selected path, so the node has a parent.
	addNode((QueryDefaultMutableTreeNode) inode.getParent(), expr, inode.getPreviousSibling());
	update();
}
/**
 * 	Add seleted values from item list as the first child of the selected
 *	expression (or of the root if nothing is selected).
 */
public void addFirstButton_ActionPerformed(ActionEvent actionEvent) {
	PredicateExpression expr = getQueryItemPanel().buildPredicate();
	DefaultMutableTreeNode inode = getFirstSelectedLeafNode();
	// With addAfter null the expression goes to index 0 of the selected node, or of the root when
	// nothing is selected.
	addNode(inode, expr);
	update();
}
/**
 * 	Add seleted values from item list as the last child of the selected
 *	expression (or of the root if nothing is selected).
 */
public void addLastButton_ActionPerformed(ActionEvent actionEvent) {
	PredicateExpression expr = getQueryItemPanel().buildPredicate();
	DefaultMutableTreeNode inode = getFirstSelectedLeafNode();
	DefaultMutableTreeNode child = null;
	// Appends after the current last child; an empty node gets the expression at index 0.
	if (inode.getChildCount() > 0) {		
		child = (DefaultMutableTreeNode) inode.getLastChild();
	}
	addNode(inode, expr, child);
	update();
}
/**
 * A state change of the add mode radio button may result in a state change
 * of the modify mode radio button.
 */
public void addModeRadioButton_ItemStateChanged(ItemEvent itemEvent) {	
	boolean selected = ((javax.swing.JRadioButton) itemEvent.getSource()).isSelected();	
	// The mode buttons aren't grouped either. Flipping the other button fires its own handler,
	// which finds the states already opposite and stops. Exactly one mode stays selected, and
	// modeChanged runs once per button.
	if (getModifyModeRadioButton().isSelected() == selected) {
		getModifyModeRadioButton().setSelected(! selected);
	}
	// Add and Apply/Cancel share grid cells, so the layout is redone after their visibility swaps.
	getModeButtonPanel().doLayout();
	modeChanged();
}
private void addNode(DefaultMutableTreeNode inode, PredicateExpression expr) {
	addNode(inode, expr, null);
}
//Adds a node to the tree after the node specified by 'addAfter'.
//If passed expression is a MultiPredicateExpression, add subexpressions also.
private void addNode(DefaultMutableTreeNode inode, 
				PredicateExpression expr, 
				DefaultMutableTreeNode addAfter) {
					
	addNode(inode, expr, addAfter, 0);
}
//Adds a node to the tree after the node specified by 'addAfter'.
//If passed expression is a MultiPredicateExpression, add subexpressions also.
//A logical operator of 0 means the operator is taken from the combo box.
private void addNode(DefaultMutableTreeNode inode, 
				PredicateExpression expr, 
				DefaultMutableTreeNode addAfter,
				int logOper) {
	QueryDefaultMutableTreeNode node = new QueryDefaultMutableTreeNode(expr, expr.canAddExpressions());	
	// Always the most recent node built here, so addAfterLastNodeUnnest can chain each new node
	// right after the previous one.
	lastAddNode = node;
	PredicateExpression iexpr = (PredicateExpression) inode.getUserObject();
	// The same index, childIdx + 1, is used for the expression and for the tree node, so both
	// child lists stay in step. childIdx stays -1 when addAfter is null or isn't a child of inode,
	// which inserts at position 0. For example, addAfter as the third child gives childIdx 2 and
	// insertion at index 3.
	int childIdx = -1;
	if (addAfter != null) {
		// Find index of child.
		int i;
		for (i = 0; childIdx == -1 && i < inode.getChildCount(); i++) {
			DefaultMutableTreeNode anode = (DefaultMutableTreeNode) inode.getChildAt(i);
			if (anode == addAfter) {
				childIdx = inode.getIndex(anode);					
			}
		}
	}
	// Only a container expression receives the new expression, but the tree node is inserted
	// regardless. Callers must therefore pass a node whose expression can hold children. The add
	// buttons rely on update() enabling First and Last only for such a selection, and Before and
	// After use the parent, which always is one.
	if (iexpr.canAddExpressions()) {			
		// A logOper of 0 means none was given, so the operator shown in the combo box is used.
		if (logOper != 0) {
			iexpr.insertExpression(logOper, expr, childIdx + 1);
		}
		else {
			iexpr.insertExpression(AbstractPredicateExpression.logicalOperatorForString( (String) getLogicalOperComboBox().getSelectedItem()), expr, childIdx + 1);
		}
	}
	inode.insert(node, childIdx + 1);
	// A MultiPredicateExpression already holds its subexpressions, so only tree nodes are built
	// for them. Only the new node is marked nested; its child nodes keep nested false, so unnest
	// skips them.
	if (expr.canAddExpressions()) {
		// Add subexpressions.
		node.setNested(true);
		addSubNodes(node, expr);
	}
	// Nodes are changed directly rather than through the DefaultTreeModel, so no model events
	// fire. updateUI makes the tree redraw with the new structure.
	getPredicateTree().updateUI();
}
//Builds tree nodes for the subexpressions of a group at any depth, leaving nested false.
private void addSubNodes(DefaultMutableTreeNode node, PredicateExpression expr) {
	if (! expr.canAddExpressions()) return;
	MultiPredicateExpression mexpr = (MultiPredicateExpression) expr;
	for (int i = 0; i < mexpr.exprs.length; i++) {
		QueryDefaultMutableTreeNode snode = new QueryDefaultMutableTreeNode(mexpr.exprs[i], mexpr.exprs[i].canAddExpressions());
		node.add(snode);
		addSubNodes(snode, mexpr.exprs[i]);
	}
}
/**
 * When advanced mode checkbox is checked, expand the window to the hidden advanced
 * portion.
 */
public void advancedCheckBox_ItemStateChanged(ItemEvent itemEvent) {	
	// Needs the panel inside a QueryWindow. Otherwise the cast or getRootPane throws before
	// anything changes, and connEtoC6 discards the exception.
	QueryWindow win = (QueryWindow) getRootPane().getParent();
	getAdvancedPanel().setVisible(getAdvancedCheckBox().isSelected());	
	if (getAdvancedCheckBox().isSelected()) {
		getJSplitPane2().getDividerLocation();
		win.getHeight();
		// Expanding adds 350 pixels to the window height and puts the divider at 300.
		win.setSize(win.getWidth(), win.getHeight() + 350);
		getJSplitPane2().setDividerLocation(300);		
		getAdvancedPanel().setVisible(true);
		getAddPanel().setVisible(true);
		updateBasicPanel();
		modified = false;
		getQueryItemPanel().setModified(modified);
		setAvancedPanelFlag(true);
	}
	else {
		// On the first collapse the flag is still false, so the current height is recorded as
		// initWindowHeight; later collapses restore it. For example, recorded at 500, expanded to
		// 850, collapsed back to 500.
		if (!getAvancedPanelFlag()) {
			initWindowHeight = win.getHeight();
			win.setSize(win.getWidth(), initWindowHeight);
		}
		else {
			win.setSize(win.getWidth(), initWindowHeight);
			// A proportional location of 1.0 pushes the divider to the bottom, hiding the advanced
			// panel.
			getJSplitPane2().setDividerLocation(1.0);
			setAvancedPanelFlag(false);
		}
		getAddPanel().setVisible(false);
	}
	// The divider can be dragged only in advanced mode.
	getJSplitPane2().setEnabled(getAdvancedCheckBox().isSelected());
	update();
}
/**
 * 	Change value attributes of a selected expression in tree.
 */
public void applyButton_ActionPerformed(ActionEvent actionEvent) {
	TreePath[] paths = getPredicateTree().getSelectionPaths();
	PredicateExpression eexpr = getQueryItemPanel().buildPredicate();	
	PredicateExpression selExpr = null;
	MultiPredicateExpression pexpr = null;
	DefaultMutableTreeNode node = null;
	DefaultMutableTreeNode pnode = null;
	// Only a single selection is edited. With none or several, selExpr stays null and only the
	// panel is reset.
	if (paths != null && paths.length == 1) {
		node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
		selExpr = (PredicateExpression) node.getUserObject();		
	}

	if (node != null ) {		
		pnode = (DefaultMutableTreeNode) node.getParent();
		// The parent holds a MultiPredicateExpression, as every node with children does.
		pexpr = (MultiPredicateExpression) pnode.getUserObject();
	}
	// The edited fields are copied into the existing expression object. The parent expression and
	// the tree node keep the same reference, so no restructuring is needed. Groups are never
	// edited here.
	if (eexpr instanceof SimplePredicateExpression && selExpr instanceof SimplePredicateExpression) {
		SimplePredicateExpression expr = (SimplePredicateExpression) eexpr;
		SimplePredicateExpression sexpr = (SimplePredicateExpression) selExpr;
		sexpr.key = expr.key;
		sexpr.dbKey = expr.dbKey;
		sexpr.userArgs = expr.userArgs;
		sexpr.operator = expr.operator;
		sexpr.value = expr.value;
		sexpr.setComplement(expr.getComplement());		
		sexpr.ignoreCase = expr.ignoreCase;
		int loper = AbstractPredicateExpression.logicalOperatorForString( (String) getLogicalOperComboBox().getSelectedItem());	
		if (pexpr != null) {
			pexpr.setLogicalOperator(sexpr, loper);
		}
	}
	// updateBasicPanel runs before modified is cleared. Setting the combo box selection fires its
	// action listener, which marks the panel modified in modify mode, so clearing first would
	// leave a stale flag.
	updateBasicPanel();
	modified = false;
	getQueryItemPanel().setModified(modified);
	getPredicateTree().updateUI();
	update();
}
/**
 * 	Discard pending modifications and reload the basic panel from the
 *	selected expression.
 */
public void cancelButton_ActionPerformed(ActionEvent actionEvent) {	
	// As in apply, the panel is reloaded before modified is cleared, because selecting the
	// operator in the combo box fires its action listener.
	updateBasicPanel();
	modified = false;
	getQueryItemPanel().setModified(modified);
	update();
}
	/**
	 * Every handler is wrapped like this. Any Throwable goes to handleException, which does
	 * nothing, so a failing handler keeps whatever changes it made before the failure.
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		try {
			this.previewButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC11(java.awt.event.ActionEvent arg1) {
		try {
			this.deleteButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC12(java.awt.event.ActionEvent arg1) {
		try {
			this.unnestButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC13(java.awt.event.ActionEvent arg1) {
		try {
			this.nestButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC14(java.awt.event.ItemEvent arg1) {
		try {
			this.addModeRadioButton_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC15(java.awt.event.ComponentEvent arg1) {
		try {
			this.jSplitPane2_ComponentResized(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC16(java.awt.event.ActionEvent arg1) {
		try {
			this.addFirstButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC17(java.awt.event.ActionEvent arg1) {
		try {
			this.addBeforeButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC18(java.awt.event.ActionEvent arg1) {
		try {
			this.addAfterButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC19(java.awt.event.ActionEvent arg1) {
		try {
			this.cancelButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			this.execButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC20(java.awt.event.ActionEvent arg1) {
		try {
			this.applyButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC25(java.awt.event.ActionEvent arg1) {
		try {
			this.logicalOperComboBox_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC27(java.awt.event.ActionEvent arg1) {
		try {
			this.resultRadioButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC28(java.awt.event.ActionEvent arg1) {
		try {
			this.resultRadioButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC29(java.awt.event.ActionEvent arg1) {
		try {
			this.resultRadioButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC4(java.awt.event.ItemEvent arg1) {
		try {
			this.queryDBCheckBox_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC6(java.awt.event.ItemEvent arg1) {
		try {
			this.advancedCheckBox_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC7(java.awt.event.ActionEvent arg1) {
		try {
			this.addLastButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC8(java.awt.event.ItemEvent arg1) {
		try {
			this.modifyModeRadioButton_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC9(javax.swing.event.TreeSelectionEvent arg1) {
		try {
			this.predicateTree_ValueChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
 * 	Delete a selected tree item.
 *	Cannot delete a root item.
 */
public void deleteButton_ActionPerformed(ActionEvent actionEvent) {
	// Nodes are captured before the selection is cleared, because getSelectedNodes reads the
	// selection and would return the root afterwards.
	DefaultMutableTreeNode nodes[] = getSelectedNodes();
	JTree tree = getPredicateTree();
	TreePath[] paths = tree.getSelectionPaths();
	tree.removeSelectionPaths(paths);
	for (int i = 0; i < nodes.length; i++) {
		// The root is never removed. With nothing selected the only node is the root, and the
		// click changes nothing.
		if (! nodes[i].isRoot()) {			
			DefaultMutableTreeNode parent =(DefaultMutableTreeNode) nodes[i].getParent();
			PredicateExpression pexpr = (PredicateExpression) parent.getUserObject();
			PredicateExpression expr = (PredicateExpression) nodes[i].getUserObject();
			// The expression and its node are removed together, so the tree and the expression
			// stay in step.
			pexpr.deleteExpression(expr);
			parent.remove(nodes[i]);			
		}		
	}
	getPredicateTree().updateUI();
	update(nodes);
}
	/**
	 *	Evaluate the expression contained in this panel.
	 *    @return an Object array containing the resulting objects.
	 */
	public Object[] evaluate() {
		PredicateExpression pexpr = getExpression();
		Object[] objs = (Object[]) null;
		// Returns null when there is no valid expression. The query runs against the summaries
		// last set.
		if (pexpr != null) {
			DataLogger.logln("Expression is " + pexpr);
			DataLogger.logln("SQL is " + pexpr.toSQLString());
			objs = Query.evaluate(this.querySummarys, pexpr);
			DataLogger.logln("Result size = " +  objs.length);
		}
		return objs;
	}
	/**
	 *	Execute the current expression.
	 */
	public void execButton_ActionPerformed(ActionEvent actionEvent) {
		Object[] rlns = evaluate();
		// Limit the number of results written to the log.
DataLogger.logln("Result size = " +  rlns.length);
		// At most 20 are logged: 5 results log all 5, and 500 results log indices 0 to 19.
		for (int i = 0; i < 20 && i < rlns.length; i++) {
			DataLogger.logln (rlns[i].toString());
		}
DataLogger.logln("");
System.out.flush();
	}
	/**
	 *	Returns button used to add nodes to the expression tree.
	 *
	 *    @return javax.swing.JButton
	 *    @see javax.swing.JButton
	 */
	private JButton getAddAfterButton() {
		if (ivjAddAfterButton == null) {
			try {
				ivjAddAfterButton = new javax.swing.JButton();
				ivjAddAfterButton.setName("AddAfterButton");
				ivjAddAfterButton.setText("After");
				ivjAddAfterButton.setActionCommand("AddAfterButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddAfterButton;
	}
	/**
	 * Returns button used to add a node before the selected one.
	 * @return JButton
	 */
	private JButton getAddBeforeButton() {
		if (ivjAddBeforeButton == null) {
			try {
				ivjAddBeforeButton = new javax.swing.JButton();
				ivjAddBeforeButton.setName("AddBeforeButton");
				ivjAddBeforeButton.setText("Before");
				ivjAddBeforeButton.setActionCommand("AddBeforeButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddBeforeButton;
	}
	/**
	 *	Returns button used to add nodes to the expression tree.
	 *
	 *    @return javax.swing.JButton
	 *    @see javax.swing.JButton
	 */
	private JButton getAddFirstButton() {
		if (ivjAddFirstButton == null) {
			try {
				ivjAddFirstButton = new javax.swing.JButton();
				ivjAddFirstButton.setName("AddFirstButton");
				ivjAddFirstButton.setText("First");
				ivjAddFirstButton.setVisible(true);
				ivjAddFirstButton.setActionCommand("AddFirstButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddFirstButton;
	}

/**
 * Returns the field ivjAddLabel.
 * @return JLabel
 */
private javax.swing.JLabel getAddLabel() {
	if (ivjAddLabel == null) {
		try {
			ivjAddLabel = new javax.swing.JLabel();
			ivjAddLabel.setName("AddLabel");
			ivjAddLabel.setFont(new java.awt.Font("dialog.bold", 1, 12));
			ivjAddLabel.setText("Add");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAddLabel;
}
	/**
	 *	Returns button used to add nodes to the expression tree.
	 *
	 *    @return javax.swing.JButton
	 *    @see javax.swing.JButton
	 */
	private javax.swing.JButton getAddLastButton() {
		if (ivjAddLastButton == null) {
			try {
				ivjAddLastButton = new javax.swing.JButton();
				ivjAddLastButton.setName("AddLastButton");
				ivjAddLastButton.setText("Last");
				ivjAddLastButton.setActionCommand("AddLastButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddLastButton;
	}
	/**
	 * 	Returns radio button that controls whether query expression tree is
	 *	expanded with a new query or not.  Controls the enabled/disabled state
	 *	of other objects in the advanced query panel.
	 *
	 *    @return javax.swing.JRadioButton
	 *    @see javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getAddModeRadioButton() {
		if (ivjAddModeRadioButton == null) {
			try {
				ivjAddModeRadioButton = new javax.swing.JRadioButton();
				ivjAddModeRadioButton.setName("AddModeRadioButton");
				ivjAddModeRadioButton.setSelected(true);
				ivjAddModeRadioButton.setText("Add");
				ivjAddModeRadioButton.setActionCommand("AddMode");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddModeRadioButton;
	}

/**
 * Returns the panel holding the logical operator, mode and add/modify buttons.
 * @return JPanel
 */
private JPanel getAddPanel() {
	if (ivjAddPanel == null) {
		try {
			ivjAddPanel = new javax.swing.JPanel();
			ivjAddPanel.setName("AddPanel");
			ivjAddPanel.setLayout(new GridBagLayout());
			java.awt.GridBagConstraints constraintsModeButtonPanel = new java.awt.GridBagConstraints();
			constraintsModeButtonPanel.gridx = 0; constraintsModeButtonPanel.gridy = 1;
			constraintsModeButtonPanel.gridwidth = 2;
			constraintsModeButtonPanel.fill = GridBagConstraints.HORIZONTAL;
			constraintsModeButtonPanel.insets = new java.awt.Insets(0, 4, 0, 4);
			getAddPanel().add(getModeButtonPanel(), constraintsModeButtonPanel);

			java.awt.GridBagConstraints constraintsModePanel = new java.awt.GridBagConstraints();
			constraintsModePanel.gridx = 1; constraintsModePanel.gridy = 0;
			constraintsModePanel.fill = GridBagConstraints.BOTH;
			constraintsModePanel.weightx = 1.0;
			constraintsModePanel.insets = new java.awt.Insets(0, 4, 4, 4);
			getAddPanel().add(getModePanel(), constraintsModePanel);

			java.awt.GridBagConstraints constraintsLogicalOperPanel = new java.awt.GridBagConstraints();
			constraintsLogicalOperPanel.gridx = 0; constraintsLogicalOperPanel.gridy = 0;
			constraintsLogicalOperPanel.fill = GridBagConstraints.BOTH;
			constraintsLogicalOperPanel.weightx = 1.0;
			constraintsLogicalOperPanel.insets = new java.awt.Insets(0, 4, 4, 4);
			getAddPanel().add(getLogicalOperPanel(), constraintsLogicalOperPanel);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAddPanel;
}
/**
 * Return a panel containing advanced mode buttons.
 */
private javax.swing.JPanel getAdvancedButtonPanel() {
	if (ivjAdvancedButtonPanel == null) {
		try {
			ivjAdvancedButtonPanel = new javax.swing.JPanel();
			ivjAdvancedButtonPanel.setName("AdvancedButtonPanel");
			ivjAdvancedButtonPanel.setLayout(new FlowLayout());
			getAdvancedButtonPanel().add(getNestButton(), getNestButton().getName());
			getAdvancedButtonPanel().add(getUnnestButton(), getUnnestButton().getName());
			getAdvancedButtonPanel().add(getDeleteButton(), getDeleteButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAdvancedButtonPanel;
}
	/**
	 * 	Returns check box used to expand window into advanced mode.
	 *
	 *    @return javax.swing.JCheckBox
	 *    @see javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getAdvancedCheckBox() {
		if (ivjAdvancedCheckBox == null) {
			try {
				ivjAdvancedCheckBox = new javax.swing.JCheckBox();
				ivjAdvancedCheckBox.setName("AdvancedCheckBox");
				// Selected before the listener is registered, so construction resizes no window.
				// The panel starts in advanced mode while advancedPanelFlag is still false.
				ivjAdvancedCheckBox.setSelected(true);
				ivjAdvancedCheckBox.setText("Advanced Mode");
				ivjAdvancedCheckBox.setActionCommand("AdvancedCheckBox");
				ivjAdvancedCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAdvancedCheckBox;
	}
/**
 *	Returns panel to displayed for advanced modes.
 *
 *    @return javax.swing.JPanel
 *    @see javax.swing.JPanel
 */
private javax.swing.JPanel getAdvancedPanel() {
	if (ivjAdvancedPanel == null) {
		try {
			ivjAdvancedPanel = new javax.swing.JPanel();
			ivjAdvancedPanel.setName("AdvancedPanel");
			ivjAdvancedPanel.setLayout(new GridBagLayout());
			java.awt.GridBagConstraints constraintsAddPanel = new java.awt.GridBagConstraints();
			constraintsAddPanel.gridx = 0;
			constraintsAddPanel.gridy = 0;
			constraintsAddPanel.fill = GridBagConstraints.HORIZONTAL;
			constraintsAddPanel.weightx = 1.0;
			constraintsAddPanel.insets = new java.awt.Insets(0, 4, 4, 4);
			getAdvancedPanel().add(getAddPanel(), constraintsAddPanel);

			java.awt.GridBagConstraints constraintsAdvancedScrollPane = new java.awt.GridBagConstraints();
			constraintsAdvancedScrollPane.gridx = 0;
			constraintsAdvancedScrollPane.gridy = 1;
			constraintsAdvancedScrollPane.fill = GridBagConstraints.BOTH;
			constraintsAdvancedScrollPane.weightx = 1.0;
			constraintsAdvancedScrollPane.weighty = 1.0;
			constraintsAdvancedScrollPane.insets = new java.awt.Insets(4, 4, 4, 4);
			getAdvancedPanel().add(getAdvancedScrollPane(), constraintsAdvancedScrollPane);

			java.awt.GridBagConstraints constraintsAdvancedButtonPanel = new java.awt.GridBagConstraints();
			constraintsAdvancedButtonPanel.gridx = 0;
			constraintsAdvancedButtonPanel.gridy = 2;
			constraintsAdvancedButtonPanel.gridwidth = 2;
			constraintsAdvancedButtonPanel.fill = GridBagConstraints.HORIZONTAL;
			constraintsAdvancedButtonPanel.weightx = 1.0;
			getAdvancedPanel().add(getAdvancedButtonPanel(), constraintsAdvancedButtonPanel);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAdvancedPanel;
}
/**
 * Return a scroll pane for displaying the expression tree.
 */
private javax.swing.JScrollPane getAdvancedScrollPane() {
	if (ivjAdvancedScrollPane == null) {
		try {
			ivjAdvancedScrollPane = new javax.swing.JScrollPane();
			ivjAdvancedScrollPane.setName("AdvancedScrollPane");
			getAdvancedScrollPane().setViewportView(getPredicateTree());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAdvancedScrollPane;
}
	/**
	 * 	Returns apply button on modify panel.
	 *
	 * 	@return javax.swing.JButton
	 *    @see javax.swing.JButton
	 */
	private javax.swing.JButton getApplyButton() {
		if (ivjApplyButton == null) {
			try {
				ivjApplyButton = new javax.swing.JButton();
				ivjApplyButton.setName("ApplyButton");
				ivjApplyButton.setText("Apply");
				ivjApplyButton.setVisible(true);
				ivjApplyButton.setActionCommand("ApplyButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjApplyButton;
	}

	/**
	 *	Indicates whether the advanced panel is currently expanded.
	 *
	 * @return boolean
	 */
	public boolean getAvancedPanelFlag() {
		return advancedPanelFlag;
	}


	/**
	 * 	Returns panel displayed when in basic mode.
	 *
	 *	@return javax.swing.JPanel
	 *    @see javax.swing.JPanel
	 */
	private javax.swing.JPanel getBasicPanel() {
		if (ivjBasicPanel == null) {
			try {
				ivjBasicPanel = new javax.swing.JPanel();
				ivjBasicPanel.setName("BasicPanel");
				ivjBasicPanel.setLayout(new GridBagLayout());
				ivjBasicPanel.setMaximumSize(new java.awt.Dimension(2147483647,2147483647));
				ivjBasicPanel.setMinimumSize(new java.awt.Dimension(150,350));
				java.awt.GridBagConstraints constraintsQueryItemPanel = new java.awt.GridBagConstraints();
				constraintsQueryItemPanel.gridx = 0; constraintsQueryItemPanel.gridy = 0;
				constraintsQueryItemPanel.fill = GridBagConstraints.BOTH;
				constraintsQueryItemPanel.weightx = 1.0;
				constraintsQueryItemPanel.weighty = 1.0;
				constraintsQueryItemPanel.insets = new java.awt.Insets(4, 4, 4, 4);
				getBasicPanel().add(getQueryItemPanel(), constraintsQueryItemPanel);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBasicPanel;
	}

	private static void getBuilderData() {
	}
	/**
	 *	Returns cancel button on modify panel.
	 *
	 *    @return javax.swing.JButton
	 *    @see javax.swing.JButton
	 */
	private javax.swing.JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new javax.swing.JButton();
				ivjCancelButton.setName("CancelButton");
				ivjCancelButton.setText("Cancel");
				ivjCancelButton.setVisible(true);
				ivjCancelButton.setActionCommand("CancelButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}
	/**
	 * 	Returns button for deleting a node.
	 *
	 *    @return javax.swing.JButton
	 *    @see javax.swing.JButton
	 */
	private JButton getDeleteButton() {
		if (ivjDeleteButton == null) {
			try {
				ivjDeleteButton = new javax.swing.JButton();
				ivjDeleteButton.setName("DeleteButton");
				ivjDeleteButton.setText("Delete");
				// Starts disabled until update enables it for a non-root selection.
				ivjDeleteButton.setEnabled(false);
				ivjDeleteButton.setActionCommand("DeleteButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDeleteButton;
	}
	/**
	 *	Returns the execute button.
	 * @return javax.swing.JButton
	 */
	private JButton getexecButton() {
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
	 *	Returns predicate expression represented by this QueryPanel.
	 *	If the QueryPanel expression is not valid, return null.
	 *
	 *    @return PredicateExpression Query represented by this panel.
	 *                                Can be a SimplePredicateExpression
	 *                                or a MultiPredicateExpression.  If the
	 *                                panel does not contain a valid query,
	 *                                return null.
	 */
	public PredicateExpression getExpression() {
		boolean queryDB = getQueryDBCheckBox().isSelected();
		PredicateExpression pexpr = null;
		if (getAdvancedCheckBox().isSelected()) {		
			pexpr = (PredicateExpression) ((DefaultMutableTreeNode) getPredicateTree().getModel().getRoot()).getUserObject();
			if (pexpr instanceof SimplePredicateExpression) {
				SimplePredicateExpression spe = (SimplePredicateExpression) pexpr;
				// Copy user args.
				Object[] copy_userArgs = (Object[]) null;
				if (spe.userArgs != null) {
					copy_userArgs = new Object[spe.userArgs.length];
					// New array, but its entries are the same objects.
					System.arraycopy (spe.userArgs, 0, copy_userArgs, 0, spe.userArgs.length);
				}
				pexpr = new SimplePredicateExpression(spe.key, spe.dbKey, spe.operator, spe.value, spe.getComplement(), copy_userArgs); 
			}
			// Copy the predicate, so that two objects do not point to the same predicate.
			if (pexpr instanceof MultiPredicateExpression) {
				MultiPredicateExpression mpe = (MultiPredicateExpression) pexpr;			
				PredicateExpression[] copy_exprs = (PredicateExpression[]) null;		
				int[] copy_logicalOpers = (int[]) null;
				// The copy is one level deep. The arrays are new, but they hold the same
				// subexpression objects as the tree, so nested expressions remain shared. When
				// either array is null no copy is made, and the tree's root object itself is
				// returned.
				if (mpe.exprs != null && mpe.logicalOpers != null) {					
					copy_exprs = new PredicateExpression[mpe.exprs.length];
					System.arraycopy (mpe.exprs, 0, copy_exprs, 0, mpe.exprs.length);
					copy_logicalOpers = new int[mpe.logicalOpers.length];
					System.arraycopy (mpe.logicalOpers, 0, copy_logicalOpers, 0, mpe.logicalOpers.length);
					pexpr = new MultiPredicateExpression(copy_exprs, copy_logicalOpers, mpe.getComplement());
				}
			}
		}
		else {			
			// Basic mode builds a fresh predicate from the item panel each time.
			pexpr = getQueryItemPanel().buildPredicate();			
		}
		// An invalid expression yields null. canQueryDB is set only on a valid result, using the
		// checkbox state read at the start.
		if (pexpr != null && ! pexpr.isValid()) pexpr = null;
		if (pexpr != null) pexpr.setCanQueryDB(queryDB);
		return pexpr;
	}
	/**
	 *	Gets the first seleted leaf node of the expression tree.
	 *
	 *    @return DefaultMutableTreeNode
	 *    @see QueryPanel#getSelectedNodes
	 */
	private DefaultMutableTreeNode getFirstSelectedLeafNode() {
		// Only the first selection path counts, and the node returned may hold children. With no
		// selection the root is returned.
		TreePath[] paths = getPredicateTree().getSelectionPaths();
		DefaultMutableTreeNode inode;
		// If no path is selected, then get the root.
		if (paths == null) {		
			inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();		
		}
		else {
			inode = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
		}
		return inode;		
	}
	/**
	 * 	Returns radio button to intersect the query results with the current results.
	 *
	 *    @return javax.swing.JRadioButton
	 *    @see javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getIntersectRadioButton() {
		if (ivjIntersectRadioButton == null) {
			try {
				ivjIntersectRadioButton = new javax.swing.JRadioButton();
				ivjIntersectRadioButton.setName("IntersectRadioButton");
				ivjIntersectRadioButton.setText("Intersection");
				ivjIntersectRadioButton.setActionCommand("IntersectRadioButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjIntersectRadioButton;
	}

/**
 * Returns the field ivjJLabel2.
 * @return JLabel
 */
private javax.swing.JLabel getJLabel2() {
	if (ivjJLabel2 == null) {
		try {
			ivjJLabel2 = new javax.swing.JLabel();
			ivjJLabel2.setName("JLabel2");
			ivjJLabel2.setText("Mode:");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel2;
}
/**
 * Returns a panel holding the query result option.
 * @return JPanel
 */
private JPanel getJPanel1() {
	if (ivjJPanel1 == null) {
		try {
			ivjJPanel1 = new javax.swing.JPanel();
			ivjJPanel1.setName("JPanel1");
			ivjJPanel1.setBorder(new javax.swing.border.EtchedBorder());
			ivjJPanel1.setLayout(getJPanel1FlowLayout());
			getJPanel1().add(getResultLabel(), getResultLabel().getName());
			getJPanel1().add(getReplaceRadioButton(), getReplaceRadioButton().getName());
			getJPanel1().add(getUnionRadioButton(), getUnionRadioButton().getName());
			getJPanel1().add(getIntersectRadioButton(), getIntersectRadioButton().getName());
			getJPanel1().add(getpreviewButton(), getpreviewButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel1;
}
/**
 * Return the JPanel1FlowLayout property value.
 * @return java.awt.FlowLayout
 */
private java.awt.FlowLayout getJPanel1FlowLayout() {
	java.awt.FlowLayout ivjJPanel1FlowLayout = null;
	try {
		ivjJPanel1FlowLayout = new java.awt.FlowLayout();
		ivjJPanel1FlowLayout.setAlignment(java.awt.FlowLayout.LEFT);
		ivjJPanel1FlowLayout.setVgap(0);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjJPanel1FlowLayout;
}
/**
 * Return Panel to hold query execute options.
 * @return JPanel
 */
private JPanel getJPanel2() {
	if (ivjJPanel2 == null) {
		try {
			ivjJPanel2 = new javax.swing.JPanel();
			ivjJPanel2.setName("JPanel2");
			ivjJPanel2.setBorder(new javax.swing.border.EtchedBorder());
			ivjJPanel2.setLayout(getJPanel2FlowLayout());
			ivjJPanel2.setAlignmentX(0.5f);
			getJPanel2().add(getQueryOptions(), getQueryOptions().getName());
			getJPanel2().add(getQueryDBCheckBox(), getQueryDBCheckBox().getName());
			getJPanel2().add(getAdvancedCheckBox(), getAdvancedCheckBox().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel2;
}
/**
 * Return the JPanel2FlowLayout property value.
 * @return java.awt.FlowLayout
 */
private java.awt.FlowLayout getJPanel2FlowLayout() {
	java.awt.FlowLayout ivjJPanel2FlowLayout = null;
	try {
		ivjJPanel2FlowLayout = new java.awt.FlowLayout();
		ivjJPanel2FlowLayout.setAlignment(java.awt.FlowLayout.LEFT);
		ivjJPanel2FlowLayout.setVgap(0);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjJPanel2FlowLayout;
}
	/**
	 *	Returns the splitpane that is on the top and bottom of the window.
	 *
	 *    @return javax.swing.JSplitPane
	 *    @see javax.swing.JSplitPane
	 */
	private javax.swing.JSplitPane getJSplitPane2() {
		if (ivjJSplitPane2 == null) {
			try {
				ivjJSplitPane2 = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT);
				ivjJSplitPane2.setName("JSplitPane2");
				ivjJSplitPane2.setLastDividerLocation(300);
				ivjJSplitPane2.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
				ivjJSplitPane2.setDividerLocation(400);
				ivjJSplitPane2.setContinuousLayout(false);
				getJSplitPane2().add(getBasicPanel(), "top");
				getJSplitPane2().add(getAdvancedPanel(), "bottom");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSplitPane2;
	}
	/**
	 *	Returns combo box that specifies the logical operator between a list
	 *	of subexpressions.
	 *
	 *    @return javax.swing.JComboBox
	 *    @see javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getLogicalOperComboBox() {
		if (ivjLogicalOperComboBox == null) {
			try {
				ivjLogicalOperComboBox = new javax.swing.JComboBox();
				ivjLogicalOperComboBox.setName("LogicalOperComboBox");
				ivjLogicalOperComboBox.setPreferredSize(new java.awt.Dimension(50, 27));
				ivjLogicalOperComboBox.setMinimumSize(new java.awt.Dimension(50, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogicalOperComboBox;
	}
	/**
	 *	Returns label to display the operator.
	 *
	 *    @return javax.swing.JLabel
	 *    @see javax.swing.JLabel
	 */
	private javax.swing.JLabel getLogicalOperLabel() {
		if (ivjLogicalOperLabel == null) {
			try {
				ivjLogicalOperLabel = new javax.swing.JLabel();
				ivjLogicalOperLabel.setName("LogicalOperLabel");
				ivjLogicalOperLabel.setText("Logical Operator");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogicalOperLabel;
	}

/**
 * Returns the panel holding the logical operator label and combo box.
 * @return JPanel
 */
private javax.swing.JPanel getLogicalOperPanel() {
	if (ivjLogicalOperPanel == null) {
		try {
			ivjLogicalOperPanel = new javax.swing.JPanel();
			ivjLogicalOperPanel.setName("LogicalOperPanel");
			ivjLogicalOperPanel.setBorder(new javax.swing.border.EtchedBorder());
			ivjLogicalOperPanel.setLayout(new GridBagLayout());
			java.awt.GridBagConstraints constraintsLogicalOperLabel = new java.awt.GridBagConstraints();
			constraintsLogicalOperLabel.gridx = 1; constraintsLogicalOperLabel.gridy = 1;
			constraintsLogicalOperLabel.insets = new java.awt.Insets(12, 20, 12, 2);
			getLogicalOperPanel().add(getLogicalOperLabel(), constraintsLogicalOperLabel);

			java.awt.GridBagConstraints constraintsLogicalOperComboBox = new java.awt.GridBagConstraints();
			constraintsLogicalOperComboBox.gridx = 2; constraintsLogicalOperComboBox.gridy = 1;
			constraintsLogicalOperComboBox.weightx = 1.0;
			constraintsLogicalOperComboBox.ipadx = 20;
			constraintsLogicalOperComboBox.insets = new java.awt.Insets(7, 3, 7, 21);
			getLogicalOperPanel().add(getLogicalOperComboBox(), constraintsLogicalOperComboBox);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogicalOperPanel;
}
	/**
	 * 	Returns panel used for advanced mode buttons.
	 *
	 *    @return javax.swing.JPanel
	 *    @see javax.swing.JPanel
	 */
	private javax.swing.JPanel getModeButtonPanel() {
		if (ivjModeButtonPanel == null) {
			try {
				ivjModeButtonPanel = new javax.swing.JPanel();
				ivjModeButtonPanel.setName("ModeButtonPanel");
				ivjModeButtonPanel.setBorder(new javax.swing.border.EtchedBorder());
				ivjModeButtonPanel.setLayout(new GridBagLayout());

				java.awt.GridBagConstraints constraintsAddLabel = new java.awt.GridBagConstraints();
				constraintsAddLabel.gridx = 0;
				constraintsAddLabel.gridy = 0;
				constraintsAddLabel.insets = new java.awt.Insets(4, 4, 4, 4);
				getModeButtonPanel().add(getAddLabel(), constraintsAddLabel);

				java.awt.GridBagConstraints constraintsAddFirstButton = new java.awt.GridBagConstraints();
				constraintsAddFirstButton.gridx = 1;
				constraintsAddFirstButton.gridy = 0;
				constraintsAddFirstButton.insets = new java.awt.Insets(4, 4, 4, 4);
				getModeButtonPanel().add(getAddFirstButton(), constraintsAddFirstButton);

				java.awt.GridBagConstraints constraintsAddLastButton = new java.awt.GridBagConstraints();
				constraintsAddLastButton.gridx = 2;
				constraintsAddLastButton.gridy = 0;
				constraintsAddLastButton.insets = new java.awt.Insets(4, 4, 4, 4);
				getModeButtonPanel().add(getAddLastButton(), constraintsAddLastButton);

				java.awt.GridBagConstraints constraintsAddAfterButton = new java.awt.GridBagConstraints();
				constraintsAddAfterButton.gridx = 3;
				constraintsAddAfterButton.gridy = 0;
				constraintsAddAfterButton.insets = new java.awt.Insets(4, 4, 4, 4);
				getModeButtonPanel().add(getAddAfterButton(), constraintsAddAfterButton);

				java.awt.GridBagConstraints constraintsAddBeforeButton = new java.awt.GridBagConstraints();
				constraintsAddBeforeButton.gridx = 4;
				constraintsAddBeforeButton.gridy = 0;
				constraintsAddBeforeButton.insets = new java.awt.Insets(4, 4, 4, 4);
				getModeButtonPanel().add(getAddBeforeButton(), constraintsAddBeforeButton);

				// Apply and Cancel take the same row 0 cells as the Add label and buttons.
				// modeChanged keeps only one set visible, so both can use these grid positions.
				java.awt.GridBagConstraints constraintsApplyButton = new java.awt.GridBagConstraints();
				constraintsApplyButton.gridx = 0;
				constraintsApplyButton.gridy = 0;
				constraintsApplyButton.gridwidth = 2;
				constraintsApplyButton.insets = new java.awt.Insets(4, 4, 4, 4);
				getModeButtonPanel().add(getApplyButton(), constraintsApplyButton);

				java.awt.GridBagConstraints constraintsCancelButton = new java.awt.GridBagConstraints();
				constraintsCancelButton.gridx = 2;
				constraintsCancelButton.gridy = 0;
				constraintsCancelButton.gridwidth = 2;
				constraintsCancelButton.insets = new java.awt.Insets(4, 4, 4, 4);
				getModeButtonPanel().add(getCancelButton(), constraintsCancelButton);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjModeButtonPanel;
	}
	/**
	 * Returns the panel holding the add/modify mode radio buttons.
	 * @return JPanel
	 */
	private JPanel getModePanel() {
		if (ivjModePanel == null) {
			try {
				ivjModePanel = new javax.swing.JPanel();
				ivjModePanel.setName("ModePanel");
				ivjModePanel.setBorder(new javax.swing.border.EtchedBorder());
				ivjModePanel.setLayout(new java.awt.FlowLayout());
				getModePanel().add(getJLabel2(), getJLabel2().getName());
				ivjModePanel.add(getAddModeRadioButton());
				ivjModePanel.add(getModifyModeRadioButton());

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjModePanel;
	}
	/**
	 * 	Returns radio button used to modify selected expressions in the expression
	 *	tree.
	 *    @return javax.swing.JRadioButton
	 *    @see javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getModifyModeRadioButton() {
		if (ivjModifyModeRadioButton == null) {
			try {
				ivjModifyModeRadioButton = new javax.swing.JRadioButton();
				ivjModifyModeRadioButton.setName("ModifyModeRadioButton");
				ivjModifyModeRadioButton.setText("Modify");
				ivjModifyModeRadioButton.setActionCommand("ModifyMode");				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjModifyModeRadioButton;
	}
/**
 * 	Returns button used to nest the selected expression.
 *
 *    @return javax.swing.JButton
 *    @see javax.swing.JButton
 */
private JButton getNestButton() {
	if (ivjNestButton == null) {
		try {
			ivjNestButton = new javax.swing.JButton();
			ivjNestButton.setName("NestButton");
			ivjNestButton.setText("Nest");
			ivjNestButton.setEnabled(false);
			ivjNestButton.setActionCommand("NestButton");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNestButton;
}
	/**
	 *	Returns panel containing the query and result options.
	 *
	 *    @return javax.swing.JPanel
	 *    @see javax.swing.JPanel
	 */
	private JPanel getOptionsPanel() {
		if (ivjOptionsPanel == null) {
			try {
				ivjOptionsPanel = new javax.swing.JPanel();
				ivjOptionsPanel.setName("OptionsPanel");
				ivjOptionsPanel.setLayout(new GridBagLayout());
				java.awt.GridBagConstraints constraintsJPanel1 = new java.awt.GridBagConstraints();
				constraintsJPanel1.gridx = 0; constraintsJPanel1.gridy = 1;
				constraintsJPanel1.gridwidth = 2;
				constraintsJPanel1.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsJPanel1.weightx = 1.0;
				constraintsJPanel1.weighty = 1.0;
				getOptionsPanel().add(getJPanel1(), constraintsJPanel1);

				java.awt.GridBagConstraints constraintsJPanel2 = new java.awt.GridBagConstraints();
				constraintsJPanel2.gridx = 0; constraintsJPanel2.gridy = 0;
				constraintsJPanel2.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsJPanel2.weightx = 1.0;
				constraintsJPanel2.weighty = 1.0;
				getOptionsPanel().add(getJPanel2(), constraintsJPanel2);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOptionsPanel;
	}
	/**
 * Return the PredicateTree property value.
 * @return javax.swing.JTree
 */
private JTree getPredicateTree() {
	if (ivjPredicateTree == null) {
		try {
			ivjPredicateTree = new javax.swing.JTree();
			ivjPredicateTree.setName("PredicateTree");
			ivjPredicateTree.setAlignmentY(0.5f);
			ivjPredicateTree.setCellRenderer(new anl.query.gui.QueryTreeCellRenderer());
			ivjPredicateTree.setShowsRootHandles(true);
			ivjPredicateTree.setAlignmentX(0.5f);
			ivjPredicateTree.setBounds(0, 0, 448, 140);
			ivjPredicateTree.setRootVisible(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPredicateTree;
}
/**
 *	Gets button to preview the results of the query.  If pressed,
 *	it will cause a query results dialog to be opened.
 *
 *    @return javax.swing.JButton
 *    @see javax.swing.JButton
 */
private JButton getpreviewButton() {	
	if (ivjpreviewButton == null) {
		try {
			ivjpreviewButton = new javax.swing.JButton();
			ivjpreviewButton.setName("previewButton");
			ivjpreviewButton.setToolTipText("Preview Query Execution");
			ivjpreviewButton.setText("Preview");
			ivjpreviewButton.setEnabled(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjpreviewButton;
}
/**
 * Return the QueryDBCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getQueryDBCheckBox() {
	if (ivjQueryDBCheckBox == null) {
		try {
			ivjQueryDBCheckBox = new javax.swing.JCheckBox();
			ivjQueryDBCheckBox.setName("QueryDBCheckBox");
			ivjQueryDBCheckBox.setText("Query Database");
			ivjQueryDBCheckBox.setActionCommand("QueryDBCheckBox");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjQueryDBCheckBox;
}
	/**
	 *	Returns pane used to specify a query.
	 *
	 *    @return anl.query.gui.QueryItemPanel
	 *    @see anl.query.gui.QueryItemPanel
	 */
	private QueryItemPanel getQueryItemPanel() {
		if (ivjQueryItemPanel == null) {
			try {
				ivjQueryItemPanel = new anl.query.gui.QueryItemPanel();
				ivjQueryItemPanel.setName("QueryItemPanel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjQueryItemPanel;
	}
/**
 * Returns the label for the query options.
 * @return JLabel
 */
private JLabel getQueryOptions() {
	if (ivjQueryOptions == null) {
		try {
			ivjQueryOptions = new javax.swing.JLabel();
			ivjQueryOptions.setName("QueryOptions");
			ivjQueryOptions.setText("Options");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjQueryOptions;
}
	/**
	 *	Returns the query result option selected: 1 for replace, 2 for union,
	 *	3 for intersect, and 0 if result merging is not allowed or nothing
	 *	is selected.
	 *
	 *	@return int the result option selected
	 */
	public int getQueryResultOption() {
		if (allowResultMerge) {
			if (getReplaceRadioButton().isSelected()) {
				return 1;
			}
			if (getUnionRadioButton().isSelected()) {
				return 2;
			}
			if (getIntersectRadioButton().isSelected()) {
				return 3;
			}
		}
		return 0;
	}
	/**
	 * Returns radio button to replace the current results with the query results.
	 *
	 *    @return javax.swing.JRadioButton
	 *    @see javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getReplaceRadioButton() {
		if (ivjReplaceRadioButton == null) {
			try {
				ivjReplaceRadioButton = new javax.swing.JRadioButton();
				ivjReplaceRadioButton.setName("ReplaceRadioButton");
				ivjReplaceRadioButton.setSelected(true);
				ivjReplaceRadioButton.setText("Replace");
				ivjReplaceRadioButton.setActionCommand("ReplaceRadioButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjReplaceRadioButton;
	}
/**
 * Returns a label for the result options.
 * @return JLabel
 */
private JLabel getResultLabel() {
	if (ivjResultLabel == null) {
		try {
			ivjResultLabel = new javax.swing.JLabel();
			ivjResultLabel.setName("ResultLabel");
			ivjResultLabel.setText("Result");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjResultLabel;
}
	/**
	 *	Get one or more selected nodes from the expression tree.  If no
	 * 	nodes are selected, get the root.
	 *
	 *    @return DefaultMutableTreeNode
	 *    @see DefaultMutableTreeNode
	 */
	private DefaultMutableTreeNode[] getSelectedNodes() {
		TreePath[] paths = getPredicateTree().getSelectionPaths();	
		DefaultMutableTreeNode[] inodes;
		if (paths != null) {
			// Nodes are read by row, so the array follows top-to-bottom display order rather than
			// the order of selection.
			int[] rows = getPredicateTree().getSelectionRows();
			if (rows == null) {
				// null is returned when paths exist but the tree reports no rows.
				return null;
			}
			// The array is typed QueryDefaultMutableTreeNode[], so storing another node type would
			// throw ArrayStoreException. Every node this class creates, the root included, is of
			// that type.
			inodes = new QueryDefaultMutableTreeNode[rows.length];
			for (int i = 0; i < rows.length; i++) {
				inodes[i] = (DefaultMutableTreeNode) getPredicateTree().getPathForRow(rows[i]).getLastPathComponent();
			}
			return inodes;
		}
		// If no path is selected, then get the root.
		inodes = new QueryDefaultMutableTreeNode[1];
		inodes[0] = (QueryDefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
		return inodes;
	}
	/**
	 *	Returns radio button to add the query results to the current results.
	 *
	 *    @return javax.swing.JRadioButton
	 *    @see javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getUnionRadioButton() {
		if (ivjUnionRadioButton == null) {
			try {
				ivjUnionRadioButton = new javax.swing.JRadioButton();
				ivjUnionRadioButton.setName("UnionRadioButton");
				ivjUnionRadioButton.setText("Union");
				ivjUnionRadioButton.setActionCommand("UnionRadioButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUnionRadioButton;
	}
	/**
	 *	Returns button used to unnest the selected expression.
	 *
	 *    @return javax.swing.JButton
	 *    @see javax.swing.JButton
	 */
	private JButton getUnnestButton() {
		if (ivjUnnestButton == null) {
			try {
				ivjUnnestButton = new javax.swing.JButton();
				ivjUnnestButton.setName("UnnestButton");
				ivjUnnestButton.setText("Unnest");
				ivjUnnestButton.setEnabled(false);
				ivjUnnestButton.setActionCommand("UnnestButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUnnestButton;
	}
/**
 * Exceptions raised while building or driving the components are ignored.
 */
private void handleException(Throwable ivjExceptionParm) {
}
/**
 * Registers the event handler with the components.
 */
private void initConnections() throws java.lang.Exception {
	getexecButton().addActionListener(ivjEventHandler);
	getAddLastButton().addActionListener(ivjEventHandler);
	getPredicateTree().addTreeSelectionListener(ivjEventHandler);
	getAdvancedCheckBox().addItemListener(ivjEventHandler);
	getUnnestButton().addActionListener(ivjEventHandler);
	getNestButton().addActionListener(ivjEventHandler);
	getDeleteButton().addActionListener(ivjEventHandler);
	getAddFirstButton().addActionListener(ivjEventHandler);
	getAddBeforeButton().addActionListener(ivjEventHandler);
	getAddAfterButton().addActionListener(ivjEventHandler);
	getModifyModeRadioButton().addItemListener(ivjEventHandler);
	getAddModeRadioButton().addItemListener(ivjEventHandler);
	getCancelButton().addActionListener(ivjEventHandler);
	getApplyButton().addActionListener(ivjEventHandler);
	getLogicalOperComboBox().addActionListener(ivjEventHandler);
	getQueryDBCheckBox().addItemListener(ivjEventHandler);
	getReplaceRadioButton().addActionListener(ivjEventHandler);
	getUnionRadioButton().addActionListener(ivjEventHandler);
	getIntersectRadioButton().addActionListener(ivjEventHandler);
	getJSplitPane2().addComponentListener(ivjEventHandler);
	getpreviewButton().addActionListener(ivjEventHandler);
}

/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("QueryPanel");
		setLayout(new GridBagLayout());
		setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
		setMinimumSize(new java.awt.Dimension(150, 300));
		setSize(419, 507);

		java.awt.GridBagConstraints constraintsJSplitPane2 = new java.awt.GridBagConstraints();
		constraintsJSplitPane2.gridx = 0; constraintsJSplitPane2.gridy = 1;
		constraintsJSplitPane2.fill = java.awt.GridBagConstraints.BOTH;
		constraintsJSplitPane2.weightx = 1.0;
		constraintsJSplitPane2.weighty = 1.0;
		constraintsJSplitPane2.insets = new java.awt.Insets(0, 4, 0, 4);
		add(getJSplitPane2(), constraintsJSplitPane2);

		java.awt.GridBagConstraints constraintsexecButton = new java.awt.GridBagConstraints();
		constraintsexecButton.gridx = 0; constraintsexecButton.gridy = 2;
		constraintsexecButton.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getexecButton(), constraintsexecButton);

		java.awt.GridBagConstraints constraintsOptionsPanel = new java.awt.GridBagConstraints();
		constraintsOptionsPanel.gridx = 0; constraintsOptionsPanel.gridy = 0;
		constraintsOptionsPanel.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsOptionsPanel.weightx = 1.0;
		add(getOptionsPanel(), constraintsOptionsPanel);

		// An exception anywhere in this block skips the rest of it, listener registration
		// included, and is discarded.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// The execute button stays hidden, though update still sets its enabled state.
	getexecButton().setVisible(false);
	((DefaultTreeModel) getPredicateTree().getModel()).setRoot(new QueryDefaultMutableTreeNode( new MultiPredicateExpression(), true));
	// The root stays hidden, so top-level expressions show as the tree's roots.
	getPredicateTree().setRootVisible(false);
	getPredicateTree().setShowsRootHandles(true);
	// These are the strings passed to logicalOperatorForString when adding, applying and nesting.
	String[] logicalOpers = {"And", "Or"};
	getLogicalOperComboBox().setModel(new DefaultComboBoxModel(logicalOpers));
	modeChanged();
	getQueryItemPanel().updateKeyList();
	updateBasicPanel();
	update();
}
	/**
	 *	Returns <code>true</code> if in Add Mode, <code>false</code> if not.
	 *
	 *    @return boolean
	 */
	public boolean isAddMode() {
		return getAddModeRadioButton().isSelected();
	}
	/**
	 *	Returns <code>true</code> if in advanced mode, <code>false</code> if not.
	 *
	 * 	@return boolean
	 */
	public boolean isAdvancedMode() {
		return getAdvancedCheckBox().isSelected();
	}
	/**
	 *	Returns <code>true</code> if in Modify Mode, <code>false</code> if not.
	 *
	 *    @return boolean
	 */
	public boolean isModifyMode() {
		// Returns false whenever add mode is selected, whatever the modify button shows.
		if (isAddMode()) {
			return false;
		}
		return getModifyModeRadioButton().isSelected();
	}
/**
 * When window is resized in normal mode, account for space created by grid bag
 * by readjusting the height of the split pane.
 */
public void jSplitPane2_ComponentResized(java.awt.event.ComponentEvent componentEvent) {
	// In basic mode the divider is kept at the pane's full height, so resizing never uncovers the
	// advanced panel.
	if (! isAdvancedMode()) {		
		getJSplitPane2().setDividerLocation(getJSplitPane2().getHeight());
	}
}
/**
 * 	A change of the logical operator marks the selection as modified in modify mode.
 */
public void logicalOperComboBox_ActionPerformed(ActionEvent actionEvent) {
	// In add mode the combo box only sets the operator used by the next addition.
	if (isModifyMode()) modified = true;
	update();
}
	/**
	 *	Called to indicate that the mode (add or modify) has changed.
	 */
	public void modeChanged() {
		boolean addMode = isAddMode();
		if (! addMode) {
			// Reloading happens before modified is cleared further down, because the combo box
			// action fired by the reload sets modified in modify mode. Switching to add mode keeps
			// whatever the item panel already holds.
			updateBasicPanel();
		}
		getApplyButton().setVisible(! addMode);
		getCancelButton().setVisible(! addMode);
		getAddFirstButton().setVisible(addMode);
		getAddLastButton().setVisible(addMode);
		getAddBeforeButton().setVisible(addMode);
		getAddAfterButton().setVisible(addMode);
		getAddLabel().setVisible(addMode);
		modified = false;
		getQueryItemPanel().setModified(modified);
		update();
	}
	/**
	 * A state change of the modify mode radio button may result in a state change
	 * of the add mode radio button.
	 */
	public void modifyModeRadioButton_ItemStateChanged(ItemEvent itemEvent) {
		boolean selected = ((javax.swing.JRadioButton) itemEvent.getSource()).isSelected();	
		// Mirrors the add mode handler, keeping exactly one of the two buttons selected.
		if (getAddModeRadioButton().isSelected() == selected) {
			getAddModeRadioButton().setSelected(! selected);
		}
		getModeButtonPanel().doLayout();
		modeChanged();
	}
	/**
	 *	Nest the selected expressions in the expression tree.
	 */
	public void nestButton_ActionPerformed(ActionEvent actionEvent) {
		DefaultMutableTreeNode[] snodes = getSelectedNodes();
		if (snodes.length == 0) return;
		DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) snodes[0].getParent();	
		PredicateExpression pexpr = (PredicateExpression) pnode.getUserObject();
		int defaultOper = AbstractPredicateExpression.logicalOperatorForString( (String) getLogicalOperComboBox().getSelectedItem());
		// Nothing changes when the parent can't hold expressions. update() enables Nest only when
		// all selected nodes share one parent and the lone selection isn't the root or an existing
		// group.
		if (pexpr.canAddExpressions()) {
			// First, create and add a node.
			MultiPredicateExpression mexpr = (MultiPredicateExpression) pexpr;
			// Create nested expression.
			MultiPredicateExpression nexpr = new MultiPredicateExpression(new PredicateExpression[0], new int[0]);
			DefaultMutableTreeNode nnode = new QueryDefaultMutableTreeNode(nexpr, nexpr.canAddExpressions());
			// Operators are gathered in a first pass, before any expression is deleted, so each
			// value reflects the position the expression held in the parent.
			int oldOpers[] = new int[snodes.length];
			for (int i = 0; i < snodes.length; i++) {
				oldOpers[i] = mexpr.getLogicalOperator((PredicateExpression) snodes[i].getUserObject());
				// If the expression does not have an operator, apply the operator in the combo box.				
				if (oldOpers[i] == 0) {
					oldOpers[i] = defaultOper;
				}
			}
			for (int i = 0; i < snodes.length; i++) {			
				PredicateExpression expr = (PredicateExpression) snodes[i].getUserObject();
				pexpr.deleteExpression(expr);
				pnode.remove(snodes[i]);			
				nexpr.addExpression(oldOpers[i], expr);
				nnode.add(snodes[i]);
				// The operator of the first selected node, the topmost by row, becomes the
				// operator of the whole group in the parent. For instance, if the selected B and C
				// carried Or and And, the group goes into the parent with Or.
				if (i == 0) {
					defaultOper = oldOpers[i];
				}
			}
			((QueryDefaultMutableTreeNode)  nnode).setNested(true);
			// The group is appended as the last child of the parent, not at the place the selected
			// nodes held.
			pnode.add(nnode);
			pexpr.addExpression(defaultOper, nexpr);		
		}
		getPredicateTree().updateUI();
		update(snodes);
	}
	/**
	 * When predicate tree changes selection, query item panel is 
	 * updated with the logical operator.
	 */
	public void predicateTree_ValueChanged(TreeSelectionEvent treeSelectionEvent) {
		// A new selection discards any pending edit. The panel is reloaded from the selected node,
		// and only then is modified cleared, since reloading the combo box marks it modified.
		updateBasicPanel();
		modified = false;
		getQueryItemPanel().setModified(modified);
		update();
	}
	/**
 * Evaluates the query and shows the matching objects in a preview window.
 */
public void previewButton_ActionPerformed(ActionEvent actionEvent) {
	Object[] objs = evaluate();
	QueryWindow parent = null;
	// Reference to parent is used for modality.
	if (getRootPane() != null && getRootPane().getParent() != null 
		&& getRootPane().getParent() instanceof QueryWindow) {
		parent = (QueryWindow) getRootPane().getParent();
	}
	// A null result, from a missing or invalid query, also shows the no-match message.
	if (objs != null && objs.length > 0) {
		// Modal against the parent window; the parent is null when the panel isn't inside a
		// QueryWindow.
		QueryPreviewWindow win = new QueryPreviewWindow(parent, "Query Results", true);
		win.showResults(objs);
		win.setSize(new Dimension(300, 400));
		win.setLocation(400, 150);
		win.setVisible(true);
	}
	else {
		ExtendedOptionPane.showMessageDialog(parent,
					"No Objects Matched Query.",
					"Query Results",
					javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}
}
/**
 * Update direct query panel when query database checkbox state is changed.
 */
public void queryDBCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	update();
}
/**
 * Reset the key list to reflect changes in the selected objects.
 */
public void resetKeyList() {
	boolean canQueryDB = getQueryItemPanel().resetKeyList();
	// The checkbox is enabled as the item panel reports, and it is always unchecked. A new key
	// list never starts with database querying on.
	getQueryDBCheckBox().setEnabled(canQueryDB);
	getQueryDBCheckBox().setSelected(false);
}
/**
 * 	Replace, intersect, or union radio button has been pressed. Make sure only one is set. 
 */
public void resultRadioButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// The three buttons aren't in a ButtonGroup. Exclusivity comes from selecting only the button
	// that fired the event.
	getReplaceRadioButton().setSelected(getReplaceRadioButton().equals(actionEvent.getSource()));
	getUnionRadioButton().setSelected(getUnionRadioButton().equals(actionEvent.getSource()));
	getIntersectRadioButton().setSelected(getIntersectRadioButton().equals(actionEvent.getSource()));
}
	/**
	 *	Show/hide advanced panel and adjust window accordingly.
	 *
	 *    @param flag Set visibility of advanced mode.
	 */
	public void setAdvancedMode(boolean flag) {
		// The item listener fires only when the state actually changes, so the window is resized
		// only then.
		getAdvancedCheckBox().setSelected(flag);
	}
	/**
	 *	Records whether the advanced panel is currently expanded.
	 *
	 *    @param b Tells QueryPanel if the advanced panel is displayed. 
	 */
	public void setAvancedPanelFlag(boolean b) {
		advancedPanelFlag = b;
	}
	/**
	 *	Sets query summary for this panel.
	 *
	 *    @param qs  QueryObjectSummary to be queried, if query allowed.
	 */
	public void setQuerySummary(QueryObjectSummary qs) {
		setQuerySummary(qs, false);
	}
	/**
	 *	Sets query summary for this panel.  If allowResultMerge, then allow the user
	 * to indicate how the result should be incorporated into the queryObjectSummary.
	 *
	 *    @param qs  QueryObjectSummary to be queried, if query allowed.
	 *    @param _allowResultMerge boolean defines if result merges with current QueryObject are allowed.
	 */
	public void setQuerySummary(QueryObjectSummary qs, boolean _allowResultMerge){
		if (qs != null) {
			QueryObjectSummary[] qsa = new QueryObjectSummary[1];
			qsa[0] = qs;
			setQuerySummarys(qsa, _allowResultMerge);
		}
	}
	/**
	 *	Sets query summarys for this panel.
	 *
	 *    @param qs  QueryObjectSummarys to be queried, if query allowed.
	 */
	public void setQuerySummarys(QueryObjectSummary[] qs){
		setQuerySummarys(qs, false);
	}
/**
 * Sets query summarys for this panel, dropping null entries.  If the summarys
 * are unchanged, only the display is updated.
 */
public void setQuerySummarys(QueryObjectSummary[] qs, boolean _allowResultMerge){	
	allowResultMerge = _allowResultMerge;
	// A null qs stays null through checkQuerySummarys and clears the summaries.
	qs = checkQuerySummarys(qs);
	DefaultMutableTreeNode inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
	DefaultMutableTreeNode[] snodes = new DefaultMutableTreeNode[1];
	snodes[0] = inode;
	// If both input arrays are the same, then only need to update the screen.
	if (qs != null && this.querySummarys != null && qs.length == this.querySummarys.length) {
		int i;
		// Entries are compared by identity and in order. The same objects only refresh the
		// display, keeping the key list and checkbox. Any difference passes the new summaries on
		// and resets the key list, which unchecks Query Database.
		for (i = 0; i < qs.length && qs[i] == this.querySummarys[i]; i++);
		if (i == qs.length) {
			this.querySummarys = qs;
			update(snodes);
			return;
		}
	}
	this.querySummarys = qs;	
	getQueryItemPanel().setQuerySummarys(qs);
	resetKeyList();
}
/**
 * Check querySummarys list for null values.
 */
public static QueryObjectSummary[] checkQuerySummarys(QueryObjectSummary[] qs) {
	// Returns the input array when it has no nulls. Otherwise each null is removed by copying into
	// a shorter array, and the input is never modified. An array of only nulls becomes length 0,
	// and a null array stays null.
	if (qs == null) return null;
	int size = qs.length;
	for (int i = 0; i < size; i++) {
		// If there is a null entry, delete that entry from the list.
		if (qs[i] == null) {	
			QueryObjectSummary[] qsDST = new QueryObjectSummary[size - 1];
			for (int j = 0; j < size - 1; j++) {
				if (j >= i) {
					qsDST[j] = qs[j + 1];
				}
				else {
					qsDST[j] = qs[j];
				}
			}
			DataLogger.logln("i="+ i);
			qs = qsDST;
			size = qsDST.length;
			// i steps back because the next entry moved into slot i. For example, [a, null, null,
			// b] becomes [a, null, b] with i back at 1, then [a, b].
			i--;
		}
	}
	return qs;
}
	/**
	 *	Sets visible keys for this panel.
	 *
	 *	@param visKeys Array of key names.
	 */
	public void setVisibleKeys(String[] visKeys) {
		if (visKeys != null && this.visibleKeys != null && visKeys.length == this.visibleKeys.length) {
			int i;
			// Keys are compared with ==, so equal text in a different String object counts as a
			// change. An unchanged list updates nothing, not even the item panel.
			for (i = 0; i < visKeys.length && visKeys[i] == this.visibleKeys[i]; i++);
			if (i == visKeys.length) {
				this.visibleKeys = visKeys;
				return;
			}
		}
		this.visibleKeys = visKeys;
		getQueryItemPanel().setVisibleKeys(visKeys);
		resetKeyList();
	}
	/**
	 *	Loads example query objects into the given panel.
	 */
	static public void test1(QueryPanel aQueryPanel) {
		final String[] initkeys = {"A", "B", "C"};
		aQueryPanel.setQuerySummarys(ExampleQueryObject.factory(3, 2, initkeys));
	}
	/**
	 *	Disconnects the persistence broker from the database.
	 */
	public static void test2end() {
		PersistenceBroker.broker.disconnectFromDB();
	}
	/**
	 *	Unnest the selected expressions in the expression tree's table.
	 */
	public void unnestButton_ActionPerformed(ActionEvent actionEvent) {
		DefaultMutableTreeNode[] snodes = getSelectedNodes();
		if (snodes.length == 0) return;
		int defaultOper = AbstractPredicateExpression.logicalOperatorForString( (String) getLogicalOperComboBox().getSelectedItem());
		int oldOpers = 0;
		boolean operSwitch = false;	// indicates whether the operator has changed or not
		for (int i = 0; i < snodes.length; i++) {
			// operSwitch is reset for each node, as each group is handled on its own.
			operSwitch = false;	
			// Check for toplevel.  If the node has not been nested or was not created by a nest operation, then 
			// do not allow an unnest operation.
			if (snodes[i] instanceof QueryDefaultMutableTreeNode && ! ((QueryDefaultMutableTreeNode) snodes[i]).getNested()) {			
				continue;
			}
			DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) snodes[i].getParent();	
			PredicateExpression pexpr = (PredicateExpression) pnode.getUserObject();
			// Nodes whose parent can't hold expressions are skipped unchanged.
			if (pexpr.canAddExpressions()) {
				MultiPredicateExpression mexpr = (MultiPredicateExpression) pexpr;	
				oldOpers = mexpr.getLogicalOperator((PredicateExpression) snodes[i].getUserObject()); 
				// If the expression does not have an operator, apply the operator in the combo box.				
				if (oldOpers == 0) {									
					oldOpers = defaultOper;	
					operSwitch = true;
				}
				PredicateExpression pexprChild = (PredicateExpression) snodes[i].getUserObject();
				if (pexprChild.canAddExpressions()) {
					// If the child is valid to unnest we first get its expressions.
					MultiPredicateExpression mexprChild = (MultiPredicateExpression) pexprChild;
					// The child expressions and their operators are read before the group is
					// detached from its parent.
					PredicateExpression[] pe = mexprChild.getExpressions();	
					int[] logOps = mexprChild.getLogicalOpers();
					// The group leaves both the parent expression and the tree before its children
					// are re-added at the root. A root node is never removed.
					if (! snodes[i].isRoot()) {
						mexpr.deleteExpression(mexprChild);
						pnode.remove( snodes[i]);
					}					
					for (int j = 0; j < pe.length; j++) {
						// If the group had its own operator, every child is appended at the end of
						// the root with that same operator, and the children's own operators are
						// not used. For example, unnesting G in root [X, Or G] with G = (A And B)
						// yields [X, Or A, Or B].
						if (j == 0) {
							// If the group had no operator, the first child goes to the start of
							// the root with the combo box operator. Each further child follows the
							// one added before it and carries its operator from logOps at j - 1.
							if (operSwitch) {
								addFirstUnnest(pe[j], 0);
							}								
							else {
								addAfterUnnest(pe[j], oldOpers);
							}
						}
						else {
							if (! operSwitch) {
								addAfterUnnest(pe[j], oldOpers);
							}						
							else {
								addAfterLastNodeUnnest(pe[j], logOps[j-1]);								
							}							
						}						
					}
				}
			}
		}
		getPredicateTree().updateUI();
		update(snodes);	
	}
	/**
	 *	Update button state.  Enable or disable as necessary.
	 */
	protected void update() {
		// null tells update to use the current selection.
		DefaultMutableTreeNode[] snodes = null;
		update(snodes);		
	}
	/**
	 *	Update button state.  Enable or disable as necessary.
	 *
	 *	@param _snodes nodes that have been changed, or null to use the current selection.
	 */
	protected void update(DefaultMutableTreeNode[] _snodes) {
		boolean keyListEnabled = true;
		DefaultMutableTreeNode[] snodes = null;
		String selKey = getQueryItemPanel().getSelectedKey();
		// An edit in the item panel is a pending modification of the selected expression.
		if (isModifyMode() && getQueryItemPanel().isModified()) modified = true;
		if (_snodes == null) {
			snodes = getSelectedNodes();
		}
		else {
			snodes = _snodes;
		}
		// Check result options.
		getReplaceRadioButton().setEnabled(allowResultMerge);
		getUnionRadioButton().setEnabled(allowResultMerge);
		getIntersectRadioButton().setEnabled(allowResultMerge);
		getResultLabel().setEnabled(allowResultMerge);
		// If selected item is a MultiPredicateExpression, then we need to disable the predicate panel because
		// an expression dealing with a MultiPredicateExpression can only be obtained from the advanced mode.
		boolean validValue = getQueryItemPanel().isValidValue();
		if (isAdvancedMode()) {
			boolean canNest = snodes.length > 0;
			boolean canUnnest = true;
			TreeNode pnode = null;
			// If the root is selected, we disallow nest and unnest.
			if (snodes.length == 1 && snodes[0].isRoot()) {
				canUnnest = false;
				canNest = false;
			}			
			else if (snodes.length == 1 && ((QueryDefaultMutableTreeNode) snodes[0]).getNested() ) {
				canNest = false;
				canUnnest =  true;
			}			
			else {
				// The loop stops as soon as two selected nodes differ in parent, so canUnnest
				// reflects only the nodes checked up to that point.
				for (int i = 0; canNest && i < snodes.length; i++) {
					// Assert that all seleted nodes have the same parent.				
					if (pnode == null ) {
						pnode = snodes[i].getParent();
					}
					else {
						canNest = pnode == snodes[i].getParent();
					}
					// A node cannot be unnested if its parent is the root.					
					if (canUnnest && ! snodes[i].isRoot() ) {						
						canUnnest =  ! ((DefaultMutableTreeNode) snodes[i].getParent()).isRoot();
					}
				}
			}
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();	
			PredicateExpression rexpr = (PredicateExpression) root.getUserObject();
			// check for validity and set execute button.
			getexecButton().setEnabled(rexpr.isValid());
			TreePath[] paths = getPredicateTree().getSelectionPaths();	
			PredicateExpression selExpr = null;
			DefaultMutableTreeNode selNode = null;
			if (paths != null && paths.length > 0) {
				selNode = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
				selExpr = (PredicateExpression) selNode.getUserObject();
			}
			// True when nothing is selected, so additions go to the root, or when exactly one
			// container expression is selected.
			boolean validSelection = paths == null || (paths.length == 1 && selExpr.canAddExpressions()) ;
			// The mode can't be switched while an edit is pending, so an unapplied change isn't
			// dropped by a mode switch.
			getAddModeRadioButton().setEnabled(! modified);
			getModifyModeRadioButton().setEnabled(! modified);
			if (isAddMode()) {
				// Delete button can delete expressions, but not the root.
				getDeleteButton().setEnabled(snodes.length > 0 && ! snodes[0].isRoot());
				getNestButton().setEnabled(canNest);
				getUnnestButton().setEnabled(canUnnest);
				// In add mode, we can always move around the tree.				
				getPredicateTree().setEnabled(true);
				// First/Last are enabled only with no selection or a single selected expression that can hold children.
				getAddFirstButton().setEnabled(selKey != null && validValue && validSelection);
				getAddLastButton().setEnabled(selKey != null &&  validValue && validSelection);
				// Add mode after and before buttons are enabled only if exactly one item is selected.
				getAddBeforeButton().setEnabled(selKey != null && validValue && paths != null && paths.length == 1);
				getAddAfterButton().setEnabled(selKey != null && validValue && paths != null && paths.length ==1);
				getLogicalOperComboBox().setEnabled(selKey != null && validValue && (paths == null || paths.length == 1));
			}
			else {
				// In modify mode a pending edit locks delete, nest, unnest and the tree itself.
				// The selection can't move away from the node being edited until Apply or Cancel.
				getDeleteButton().setEnabled(! modified && snodes.length > 0 && ! snodes[0].isRoot());
				getNestButton().setEnabled(! modified && canNest);
				getUnnestButton().setEnabled(! modified && canUnnest);
				getPredicateTree().setEnabled(! modified);
				// Apply needs a changed, valid value. For an enumerated key exactly one value must
				// be chosen, since a simple expression holds one value.
				getApplyButton().setEnabled(selKey != null &&  validValue && modified && (! getQueryItemPanel().isEnum() || getQueryItemPanel().getSelectedValues().length == 1));
				getCancelButton().setEnabled(modified);
				// The logical operator is disabled if the selected node is the first node of its parent.
				getLogicalOperComboBox().setEnabled(selKey != null && validValue 
					&& paths != null && paths.length == 1 &&  selNode.getPreviousSibling() != null);
				// The key list is usable only when a single simple expression is selected.
				keyListEnabled = paths != null && paths.length == 1 && ! selExpr.canAddExpressions();	
			}
			// If the query window is in the parent tree, ask it to update the buttons there too.
			if (getRootPane() != null && getRootPane().getParent() != null 
				&& getRootPane().getParent() instanceof QueryWindow) {
				((QueryWindow) getRootPane().getParent()).update(rexpr.isValid());				
			}
		}
		else {
			// In basic mode, execution depends only on the item panel having a key and a valid
			// value.
			getexecButton().setEnabled(selKey != null && validValue);
			if (getRootPane() != null && getRootPane().getParent() != null 
				&& getRootPane().getParent() instanceof QueryWindow) {
				((QueryWindow) getRootPane().getParent()).update(selKey != null && validValue);
			}
		}	
		getQueryItemPanel().update(keyListEnabled);
	}
/**
 * Updates the basic panel with selected node.
 */
private void updateBasicPanel() {
	// Acts only in advanced modify mode. A null return leaves the combo box as it was.
	if (isAdvancedMode() && isModifyMode()) {
		TreePath[] paths = getPredicateTree().getSelectionPaths();
		String rv = getQueryItemPanel().updateBasicPanel(paths);
		if (rv  != null) {
			getLogicalOperComboBox().setSelectedItem(rv);
		}
	}
}
}
