package anl.query.gui;

import anl.query.Query;
import anl.query.QueryObjectSummary;
import anl.query.predicate.AbstractPredicateExpression;
import anl.query.predicate.MultiPredicateExpression;
import anl.query.predicate.PredicateExpression;
import anl.query.predicate.SimplePredicateExpression;
import anl.util.DataLogger;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class QueryTreePanel extends JPanel {
	private QueryObjectSummary[] querySummarys = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JPanel ivjAdvancedPanel = null;
	private JPanel ivjAdvancedButtonPanel = null;
	private JButton ivjNestButton = null;
	private JButton ivjUnnestButton = null;
	private JScrollPane ivjAdvancedScrollPane = null;
	private JButton ivjDeleteButton = null;
	private JTree ivjPredicateTree = null;

	boolean canNest = false;
	boolean canUnnest = false;
	boolean canDelete = false;
	private boolean allowResultMerge = false;

	// user objects kept by saveUserObjects for restorUserObjects
	private ArrayList tmpUserObjects = null;
	// the operators joining them
	private int[] tmpLogicalOpers = null;
	
	/**
	 * This string is converted with AbstractPredicateExpression.logicalOperatorForString whenever
	 * an operator is needed.
	 */
	String logicalOper = "And";  // default should be And
	DefaultMutableTreeNode lastAddNode = null;
	/**
	 * Events are routed by comparing the event source with each component.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, javax.swing.event.TreeSelectionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == QueryTreePanel.this.getUnnestButton())
				connEtoC12(e);
			if (e.getSource() == QueryTreePanel.this.getNestButton())
				connEtoC13(e);
			if (e.getSource() == QueryTreePanel.this.getDeleteButton())
				connEtoC11(e);
		};
		public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
			if (e.getSource() == QueryTreePanel.this.getPredicateTree())
				connEtoC9(e);
		};
	};
	
	class QueryDefaultMutableTreeNode extends DefaultMutableTreeNode {
		boolean nested = false;
		public QueryDefaultMutableTreeNode() {
			super();
		} public QueryDefaultMutableTreeNode(Object userObject) {
			super(userObject);
		} public QueryDefaultMutableTreeNode(Object userObject, boolean allowsChildren) {
			super(userObject, allowsChildren);
		} public boolean getNested() {
			return nested;
		} public void setNested(boolean b) {
			nested = b;
		}
	}	
public QueryTreePanel() {
	super();
	initialize();
}
/**
 * Adds under the first selected node, or the root, after its last child; when there are no
 * children it becomes the first. A selected simple node gets the expression right after it.
 */
public void addLastButton_ActionPerformed(PredicateExpression _expr) {
	PredicateExpression expr = _expr;
	DefaultMutableTreeNode inode = null, child = null;
        inode = getFirstSelectedLeafNode();
	if (!inode.getAllowsChildren()) {
		child = inode;
		inode = (DefaultMutableTreeNode) inode.getParent();
	} else if (inode.getChildCount() > 0) {
		child = (DefaultMutableTreeNode) inode.getLastChild();
	}
	addNode(inode, expr, child);
}
/**
 * Adds the expression to the root after its current last child, used while unnesting.
 */
public void addAfterUnnest(PredicateExpression _expr, int logOper) {
	PredicateExpression expr = _expr;
	DefaultMutableTreeNode inode = null, child = null;
	inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
	if (inode.getChildCount() > 0) {
                child = (DefaultMutableTreeNode) inode.getLastChild();
	}
        addNode(inode, expr, child, logOper);
        DefaultMutableTreeNode[] snodes = {child != null ? child : inode};
        // Button state is computed for the root's former last child, or the root when it had none.
        update(snodes);
}
/**
 * Adds the expression to the root after the most recently added node, used while unnesting.
 */
public void addAfterLastNodeUnnest(PredicateExpression _expr, int logOper) {
	PredicateExpression expr = _expr;
	DefaultMutableTreeNode inode = null;
	inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
        addNode(inode, expr, lastAddNode, logOper);
        DefaultMutableTreeNode[] snodes = {lastAddNode};
        update(snodes);
}
/**
 * Adds the expression as the first child of the root, used while unnesting.
 */
public void addFirstUnnest(PredicateExpression _expr, int logOper) {
	PredicateExpression expr = _expr;
	DefaultMutableTreeNode inode = null;
	inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
        addNode(inode, expr, inode, logOper);
        DefaultMutableTreeNode[] snodes = {inode};
        // Passing the root as addAfter matches no child, so expr goes in at index 0.
        update(snodes);
}
private void addNode(DefaultMutableTreeNode inode, PredicateExpression expr) {
	addNode(inode, expr, null);
}
private void addNode(DefaultMutableTreeNode inode, PredicateExpression expr,
		DefaultMutableTreeNode addAfter) {
  // normal call for adding new node
	addNode(inode, expr, addAfter, 0);
}
/**
 * Inserts a node for expr under inode, after addAfter if it is a child of inode,
 * otherwise as the first child.
 */
private void addNode(DefaultMutableTreeNode inode, PredicateExpression expr,
		DefaultMutableTreeNode addAfter, int logOper) {
	
	DefaultMutableTreeNode node = new QueryDefaultMutableTreeNode(expr, expr.canAddExpressions());
	// Recorded so that addAfterLastNodeUnnest can place each following expression right after this
	// one.
	lastAddNode = node;
	PredicateExpression iexpr = (PredicateExpression) inode.getUserObject();
	int childIdx = -1;
	
	if (addAfter != null) {
		// The loop stops at the first match. childIdx stays -1 when addAfter is null, is inode
		// itself, or is not one of inode's children, so the new node goes in at index 0. For
		// example, addAfter at index 2 gives insertion index 3.
		for (int i = 0; childIdx == -1 && i < inode.getChildCount(); i++) {
			DefaultMutableTreeNode anode = (DefaultMutableTreeNode) inode.getChildAt(
					i);
			if (anode == addAfter) {
				childIdx = inode.getIndex(anode);
			}
		}
	}
	// Only a container expression receives expr; the tree node below is inserted either way.
	if (iexpr.canAddExpressions()) {
            // A non-zero logOper joins the new expression as given, while 0 falls back to the
            // panel's operator string. The expression and the tree node go in at the same index,
            // so the two child orders stay aligned.
            if (logOper != 0) {
                // used only for Unnest query
		    iexpr.insertExpression(logOper, expr, childIdx + 1);
            } else {
                // normal call for adding new node
		    iexpr.insertExpression(AbstractPredicateExpression.logicalOperatorForString(
			    getLogicalOper()), expr, childIdx + 1);
            }
	}
	// DefaultMutableTreeNode.insert throws IllegalStateException when inode does not allow
	// children. That is the case for a node built over an expression that cannot add expressions.
	inode.insert(node, childIdx + 1);
	// Child nodes are built for the subexpressions at every depth, and they keep
	// nested false.
	if (expr.canAddExpressions()) {
		((QueryDefaultMutableTreeNode) node).setNested(true);
		addSubNodes(node, expr);
	}
	
	getPredicateTree().updateUI(); // end table update
}
/**
 * Builds child nodes under node for the subexpressions of expr, at every depth.
 */
private void addSubNodes(DefaultMutableTreeNode node, PredicateExpression expr) {
	if (expr.canAddExpressions()) {
		MultiPredicateExpression mexpr = (MultiPredicateExpression) expr;
		for (int i = 0; i < mexpr.exprs.length; i++) {
			DefaultMutableTreeNode snode = new QueryDefaultMutableTreeNode(mexpr.exprs[i], mexpr.exprs[i].canAddExpressions());
			node.add(snode);
			addSubNodes(snode, mexpr.exprs[i]);
		}
	}
}
/**
 * connEtoC11:  (DeleteButton.action.actionPerformed --> deleteButton_ActionPerformed)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC11(ActionEvent arg1) {
	// Any Throwable from the handler is passed to handleException.
	try {
		deleteButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
}
/**
 * connEtoC12:  (UnnestButton.action.actionPerformed --> unnestButton_ActionPerformed)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC12(ActionEvent arg1) {
	try {
		unnestButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
}
/**
 * connEtoC13:  (NestButton.action.actionPerformed --> nestButton_ActionPerformed)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC13(ActionEvent arg1) {
	try {
		nestButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
}
/**
 * connEtoC9:  (PredicateTree.treeSelection.valueChanged --> predicateTree_ValueChanged)
 * @param arg1 javax.swing.event.TreeSelectionEvent
 */
private void connEtoC9(TreeSelectionEvent arg1) {
	try {
		predicateTree_ValueChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
}
public void deleteButton_ActionPerformed(ActionEvent actionEvent) {
	// note that this is modeled similar to nest
	// modifications to nest should be evaluated in terms of the delete
        DefaultMutableTreeNode[] nodes = getSelectedNodes();
	if (nodes.length == 0) {
		return;
	}
	JTree tree = getPredicateTree();
	TreePath[] paths = tree.getSelectionPaths();
	// The selection is cleared before the nodes are detached, so no selection path refers to a
	// removed node. Clearing it also fires valueChanged and therefore update.
	tree.removeSelectionPaths(paths);
	for (int i = 0; i < nodes.length; i++) {
		// The root has no parent and is skipped. Every other node is removed both from its
		// parent's expression and from the tree.
		if (!nodes[i].isRoot()) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nodes[i].getParent();
			PredicateExpression pexpr = (PredicateExpression) parent.getUserObject();
			PredicateExpression expr = (PredicateExpression) nodes[i].getUserObject();
			pexpr.deleteExpression(expr);
			parent.remove(nodes[i]);
		}
	}
	getPredicateTree().updateUI();
	update(); 
	updateButtons(false);
}
public void predicateTree_ValueChanged(TreeSelectionEvent treeSelectionEvent) {
	update();
}
public Object[] evaluate() {
	PredicateExpression pexpr = getExpression();
	Object[] objs = (Object[]) null;
	// With no valid expression the result is null rather than an empty array.
	if (pexpr != null) {
		DataLogger.loglnError("Expression is " + pexpr);
		DataLogger.loglnError("SQL is " + pexpr.toSQLString());
		objs = Query.evaluate(querySummarys, pexpr);
		DataLogger.loglnError("Result size = " + objs.length);
	}
	return objs;
}
/**
 * Return the AdvancedButtonPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getAdvancedButtonPanel() {
	
        if (ivjAdvancedButtonPanel == null) {
		try {
			ivjAdvancedButtonPanel = new javax.swing.JPanel();
			ivjAdvancedButtonPanel.setName("AdvancedButtonPanel");
			ivjAdvancedButtonPanel.setLayout(new java.awt.FlowLayout());
			getAdvancedButtonPanel().add(getNestButton(), getNestButton().getName());
			getAdvancedButtonPanel().add(
					getUnnestButton(), getUnnestButton().getName());
			getAdvancedButtonPanel().add(
					getDeleteButton(), getDeleteButton().getName());
		} catch (java.lang.Throwable ivjExc) {
                    handleException(ivjExc);
                }
		
	}
        
	return ivjAdvancedButtonPanel;
}
/**
 * Return the AdvancedPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getAdvancedPanel() {
	
        if (ivjAdvancedPanel == null) {
		try {
			ivjAdvancedPanel = new javax.swing.JPanel();
			ivjAdvancedPanel.setName("AdvancedPanel");
			ivjAdvancedPanel.setLayout(new java.awt.GridBagLayout());
			
			java.awt.GridBagConstraints constraintsAdvancedScrollPane = new java.awt.GridBagConstraints();
			constraintsAdvancedScrollPane.gridx = 0;
			constraintsAdvancedScrollPane.gridy = 0;
			constraintsAdvancedScrollPane.fill = java.awt.GridBagConstraints.BOTH;
			constraintsAdvancedScrollPane.weightx = 1.0;
			constraintsAdvancedScrollPane.weighty = 1.0;
			constraintsAdvancedScrollPane.insets = new java.awt.Insets(4, 4,
					4, 4);
			getAdvancedPanel().add(
					getAdvancedScrollPane(), constraintsAdvancedScrollPane);

			java.awt.GridBagConstraints constraintsAdvancedButtonPanel = new java.awt.GridBagConstraints();
			constraintsAdvancedButtonPanel.gridx = 0;
			constraintsAdvancedButtonPanel.gridy = 1;
			constraintsAdvancedButtonPanel.gridwidth = 2;
			constraintsAdvancedButtonPanel.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsAdvancedButtonPanel.weightx = 1.0;
			getAdvancedPanel().add(
					getAdvancedButtonPanel(), constraintsAdvancedButtonPanel);
		} catch (java.lang.Throwable ivjExc) {
                    handleException(ivjExc);
                }
		
	}
        
	return ivjAdvancedPanel;
}
/**
 * Return the AdvancedScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private JScrollPane getAdvancedScrollPane() {
	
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
 * Return the DeleteButton property value.
 * @return javax.swing.JButton
 */
private JButton getDeleteButton() {
	
        if (ivjDeleteButton == null) {
		try {
			ivjDeleteButton = new javax.swing.JButton();
			ivjDeleteButton.setName("DeleteButton");
			ivjDeleteButton.setText("Delete");
			ivjDeleteButton.setEnabled(false);
			ivjDeleteButton.setActionCommand("DeleteButton");
		} catch (java.lang.Throwable ivjExc) {
                    handleException(ivjExc);
                }
		
	}
        
	return ivjDeleteButton;
}
/**
 * Returns a copy of the root expression, or null if it is not valid.
 * @return PredicateExpression
 */
public PredicateExpression getExpression() {
	PredicateExpression pexpr = null;
	pexpr = (PredicateExpression) ((DefaultMutableTreeNode) getPredicateTree().getModel().getRoot()).getUserObject();
	if (pexpr instanceof SimplePredicateExpression) {
		// Copy the expression object
		SimplePredicateExpression spe = (SimplePredicateExpression) pexpr;
		Object[] copy_userArgs = (Object[]) null;
		// userArgs is copied shallowly, and a null array stays null.
		if (spe.userArgs != null) {
			copy_userArgs = new Object[spe.userArgs.length];
			System.arraycopy(spe.userArgs, 0, copy_userArgs, 0, spe.userArgs.length);
		}
		pexpr = new SimplePredicateExpression(spe.key, spe.dbKey, spe.operator, spe.value, spe.getComplement(),
				copy_userArgs);
	} if (pexpr instanceof MultiPredicateExpression) {
            MultiPredicateExpression mpe = (MultiPredicateExpression) pexpr;
            PredicateExpression[] copy_exprs = (PredicateExpression[]) null;
            int[] copy_logicalOpers = (int[]) null;
            // Copy the expression object; an expression without expressions or operators is left as is
            if (mpe.exprs != null && mpe.logicalOpers != null) {
                // A root holding a single entry is unwrapped. One nested group is descended into
                // once, and a lone simple expression inside it is returned as is, not copied. For
                // example, root [group [a, b]] yields a copy of the group's arrays, and root [a]
                // yields a itself.
                if (mpe.exprs.length == 1) {
                    if (mpe.exprs[0] != null && mpe.exprs[0] instanceof MultiPredicateExpression) {
                        mpe = (MultiPredicateExpression) mpe.exprs[0];
                        // A nested group lacking either array makes the whole result null.
                        if (mpe.exprs == null || mpe.logicalOpers == null) {
                            return null;
                        }
                    }
                    if (mpe.exprs.length == 1 && mpe.exprs[0] != null && mpe.exprs[0] instanceof SimplePredicateExpression) {
                        pexpr = (SimplePredicateExpression) mpe.exprs[0];
                        return pexpr.isValid() ? pexpr : null;
                    }
                }
                // Only the top-level arrays are copied; the subexpressions themselves are shared
                // with the tree.
                copy_exprs = new PredicateExpression[mpe.exprs.length];
                System.arraycopy(mpe.exprs, 0, copy_exprs, 0, mpe.exprs.length);
                copy_logicalOpers = new int[mpe.logicalOpers.length];
                System.arraycopy(mpe.logicalOpers, 0, copy_logicalOpers, 0, mpe.logicalOpers.length);
                pexpr = new MultiPredicateExpression(copy_exprs, copy_logicalOpers, mpe.getComplement());
            }
	} 
	
	// An expression failing isValid is reported as null, so evaluate runs no query.
	if (pexpr != null && !pexpr.isValid()) {
		pexpr = null;
	}
	return pexpr;
}
/**
 * @return the first selected node, or the root when nothing is selected
 */
private DefaultMutableTreeNode getFirstSelectedLeafNode() {
	DefaultMutableTreeNode inode = null;
	// Only the first selection path counts, and the node returned need not be a leaf.
	TreePath[] paths = getPredicateTree().getSelectionPaths();
	if (paths == null) {
		inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
	} else {
		inode = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
	}
	return inode;
}
/**
 * Return the NestButton property value.
 * @return javax.swing.JButton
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
 * Return the PredicateTree property value.
 * @return javax.swing.JTree
 */
private JTree getPredicateTree() {
	
    if (ivjPredicateTree == null) {
			try {
				ivjPredicateTree = new javax.swing.JTree();
				ivjPredicateTree.setName("PredicateTree");
				ivjPredicateTree.setAlignmentY(0.5f);
				ivjPredicateTree.setCellRenderer(new QueryTreeCellRenderer());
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
 * @return the selected nodes, or the root alone when nothing is selected
 */
private DefaultMutableTreeNode[] getSelectedNodes() {
	DefaultMutableTreeNode[] inodes = null;
	TreePath[] paths = getPredicateTree().getSelectionPaths();
	if (paths != null) {
		// There is one node per selected row. With nothing selected, the root stands alone, so the
		// array is never empty.
		int[] rows = getPredicateTree().getSelectionRows();
		inodes = new QueryDefaultMutableTreeNode[rows.length];
		for (int i = 0; i < rows.length; i++) {
			inodes[i] = (DefaultMutableTreeNode) getPredicateTree().getPathForRow(
					rows[i]).getLastPathComponent();
		}
	} else {
		inodes = new QueryDefaultMutableTreeNode[1];
		inodes[0] = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
	}
	return inodes;
}
/**
 * Return the UnnestButton property value.
 * @return javax.swing.JButton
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
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	
	getPredicateTree().addTreeSelectionListener(ivjEventHandler);
	getUnnestButton().addActionListener(ivjEventHandler);
	getNestButton().addActionListener(ivjEventHandler);
	getDeleteButton().addActionListener(ivjEventHandler);

}
/**
 * Initialize the class.
 */
private void initialize() {
	
	try {
		setName("QueryTreePanel");
		setLayout(new java.awt.GridBagLayout());
		setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE));
		setMinimumSize(new java.awt.Dimension(150, 300));
		setSize(419, 507);
		
		java.awt.GridBagConstraints constraintsAdvancedPane = new java.awt.GridBagConstraints();
		constraintsAdvancedPane.gridx = 0;
		constraintsAdvancedPane.gridy = 0;
		constraintsAdvancedPane.fill = java.awt.GridBagConstraints.BOTH;
		constraintsAdvancedPane.weightx = 1.0;
		constraintsAdvancedPane.weighty = 1.0;
		constraintsAdvancedPane.insets = new java.awt.Insets(0, 4, 0, 4);
		add(getAdvancedPanel(), constraintsAdvancedPane);
		initConnections();

	} catch (java.lang.Throwable ivjExc) {
            // handleException has an empty body, so a Throwable caught here is discarded and the
            // root below is still set.
            handleException(ivjExc);
        }
        
	((DefaultTreeModel) getPredicateTree().getModel()).setRoot(
			new QueryDefaultMutableTreeNode(new MultiPredicateExpression(), true));
	// The root is a hidden, empty multi expression, and the user's predicates are its children.
	getPredicateTree().setRootVisible(false);
	getPredicateTree().setShowsRootHandles(true);
        update();
}
/**
 * @param actionEvent java.awt.event.ActionEvent
 */

public void nestButton_ActionPerformed(ActionEvent actionEvent) {
	DefaultMutableTreeNode[] snodes = getSelectedNodes();
	if (snodes.length == 0) {
		return;
	}
	// All selected nodes are taken to share the parent of snodes[0]; update only enables Nest when
	// they do.
	DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) snodes[0].getParent();
	PredicateExpression pexpr = (PredicateExpression) pnode.getUserObject();
	int oldOpers[];
	int i;
	int defaultOper = AbstractPredicateExpression.logicalOperatorForString(
			getLogicalOper());
	
        // The selected nodes should all be children of pnode
	if (pexpr.canAddExpressions()) {
		MultiPredicateExpression mexpr = (MultiPredicateExpression) pexpr;
                // create the new nested node
		    MultiPredicateExpression nexpr = new MultiPredicateExpression(new PredicateExpression[0], new int[0]);
			DefaultMutableTreeNode nnode = new QueryDefaultMutableTreeNode(nexpr, nexpr.canAddExpressions());
		// create an arrays of the old logical operators. Use the default oper if this can't be teased out.
		oldOpers = new int[snodes.length];
		// Operators are read before any child is deleted, because the lookup searches mexpr by
		// expression. A result of 0 is replaced by the panel's operator.
		for (i = 0; i < snodes.length; i++) {
			oldOpers[i] = mexpr.getLogicalOperator((PredicateExpression) snodes[i].getUserObject());
			if (oldOpers[i] == 0) {
				oldOpers[i] = defaultOper;
			}
		}
		// Rearrange the model and initiate table updates
		for (i = 0; i < snodes.length; i++) {
			// remove from old parent
			PredicateExpression expr = (PredicateExpression) snodes[i].getUserObject();
			pexpr.deleteExpression(expr);
			pnode.remove(snodes[i]);
			// add to new parent
			nexpr.addExpression(oldOpers[i], expr);
			nnode.add(snodes[i]);
			if (i == 0) {
				// The new group joins the parent with the operator that the first moved expression
				// had.
				defaultOper = oldOpers[i];
			}
		}
		// add the new node to the old parent
		((QueryDefaultMutableTreeNode) nnode).setNested(true);
		// The group is marked nested, so update enables Unnest for it. It is appended after the
		// parent's remaining children, not at the position of the moved nodes.
		pnode.add(nnode);
		pexpr.addExpression(defaultOper, nexpr);
	}
	getPredicateTree().updateUI(); // end table update
	update(snodes);
	updateButtons(false);
}
/**
 * @param qs anl.query.QueryObjectSummary
 */
public void setQuerySummary(QueryObjectSummary qs) {
	setQuerySummary(qs, false);
}
/**
 * @param qs anl.query.QueryObjectSummary
 */
public void setQuerySummary(QueryObjectSummary qs, boolean _allowResultMerge) {
	if (qs != null) {
		QueryObjectSummary[] qsa = new QueryObjectSummary[1];
		qsa[0] = qs;
		setQuerySummarys(qsa, _allowResultMerge);
	}
}
/**
 * @param qs anl.query.QueryObjectSummary[]
 */
public void setQuerySummarys(QueryObjectSummary[] qs) {
	setQuerySummarys(qs, false);
}
/**
 * @param qs anl.query.QueryObjectSummary[]
 */
public void setQuerySummarys(QueryObjectSummary[] qs, boolean _allowResultMerge) {
	allowResultMerge = _allowResultMerge;
        qs = QueryPanel.checkQuerySummarys(qs);
	// Summaries are compared by reference, entry by entry. Only an unchanged array refreshes the
	// root state; a changed or differently sized one is just stored.
	if (qs != null && querySummarys != null && qs.length == querySummarys.length) {
		int i;
		for (i = 0; i < qs.length && qs[i] == querySummarys[i]; i++) {
		}
		if (i != qs.length) {
			querySummarys = qs;
		} else {
			querySummarys = qs;
			updateWithRoot(); // Needed for updating searchButton of QueryWindow
		}
	} else {
		querySummarys = qs;
	}
}
/**
 * Removes null entries from the array.
 * @return anl.query.QueryObjectSummary[]
 * @param qs anl.query.QueryObjectSummary[]
 */
public static QueryObjectSummary[] checkQuerySummarys(QueryObjectSummary[] qs) {
	// qs must not be null. Each null removes one slot and i is not advanced, so runs of nulls
	// collapse. For example, [a, null, null, b] becomes [a, null, b], then [a, b]. With no nulls
	// the same array is returned.
	int i = 0, j = 0, size = qs.length;
	QueryObjectSummary[] qsDST = null;
	while (i < size) {
		if (qs[i] == null) {
			qsDST = new QueryObjectSummary[size - 1];
			for (j = 0; j < size-1; j++) {
				if (j >= i) {
					qsDST[j] = qs[j + 1];
				} else {
					qsDST[j] = qs[j];
				}
			}
			DataLogger.logln("i=" + i);
			qs = qsDST;
			size = qsDST.length;
		} else {
			i++;
		}
	}
	return qs;
}
/**
 * @param actionEvent java.awt.event.ActionEvent
 */
public void unnestButton_ActionPerformed(ActionEvent actionEvent) {
	DefaultMutableTreeNode[] snodes = getSelectedNodes();
	if (snodes.length == 0) {
		return;
	}
	int oldOpers = 0;
	int defaultOper = AbstractPredicateExpression.logicalOperatorForString(
			getLogicalOper());



        boolean operSwitch = false;


			// Expressions are always re-added under the root, whatever the depth of the group
			// being unnested.
			for (int i = 0; i < snodes.length; i++) {
				operSwitch = false;
				// Only nodes marked nested, or plain nodes that are not of the query node type,
				// are unnested.
				if ((!(snodes[i] instanceof QueryDefaultMutableTreeNode)) ||
                                        ((QueryDefaultMutableTreeNode) snodes[i]).getNested()) {
					DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) snodes[i].getParent();
					PredicateExpression pexpr = (PredicateExpression) pnode.getUserObject();
					if (pexpr.canAddExpressions()) {
						MultiPredicateExpression mexpr = (MultiPredicateExpression) pexpr;
						oldOpers = mexpr.getLogicalOperator((PredicateExpression) snodes[i].getUserObject());
						// A group whose operator cannot be found in its parent is unpacked
						// differently. Its first expression goes to the front of the root with the
						// panel operator, and each later one is placed after the previous insert
						// with logOps[j-1]. Otherwise every expression is appended to the end of
						// the root with the group's operator.
						if (oldOpers == 0) {
							oldOpers = defaultOper;
                                                        operSwitch = true;
						}

						PredicateExpression pexprChild = (PredicateExpression) snodes[i].getUserObject();
						if (pexprChild.canAddExpressions()) {
							MultiPredicateExpression mexprChild = (MultiPredicateExpression) pexprChild;
							// Subexpressions and operators are taken before the group is deleted
							// from its parent.
							PredicateExpression pe[] = mexprChild.getExpressions();
							int logOps[] = mexprChild.getLogicalOpers();
							if (!snodes[i].isRoot()) {
								mexpr.deleteExpression(mexprChild);
								pnode.remove(snodes[i]);
							}
							for (int j = 0; j < pe.length; j++) {
								if (j == 0) {
                                                                    if (operSwitch) {
                                                                        addFirstUnnest(pe[j], 0);
                                                                    } else {
                                                                        addAfterUnnest(pe[j], oldOpers);
                                                                    }
								} else {
                                                                    if (!operSwitch) {
                                                                        addAfterUnnest(pe[j], oldOpers);
                                                                    } else {
                                                                        addAfterLastNodeUnnest(pe[j], logOps[j-1]);
                                                                    }
								}
							}
						}
					}
				}
			}
			getPredicateTree().updateUI(); // end table update
			update(snodes);
			updateButtons(false); 
}
protected void update() {
	DefaultMutableTreeNode[] snodes = null;
	update(snodes);
}
protected void updateWithRoot() {
	DefaultMutableTreeNode inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
        DefaultMutableTreeNode[] snodes = {inode};
	update(snodes);
}
/**
 * Updates the button states for the given nodes, or for the current selection when null.
 */
protected void update(DefaultMutableTreeNode[] _snodes) {
	boolean keyListEnabled = true;
	DefaultMutableTreeNode[] snodes = null;
	if (_snodes == null) {
		snodes = getSelectedNodes();
	} else {
		snodes = _snodes;
	}
	if (snodes == null) {
		return;
	}
	// Delete needs a non-root first node, and Nest needs two or more nodes.
	canDelete = snodes.length > 0 && !snodes[0].isRoot();
	canNest = snodes.length > 1;
	canUnnest = false;
	TreeNode pnode = null;
	// A lone root disables everything. A lone nested node allows Unnest only; the cast assumes
	// every non-root node is a QueryDefaultMutableTreeNode.
	if (snodes.length == 1 && snodes[0].isRoot()) {
		canDelete = false;
		canUnnest = false;
		canNest = false;
	} else if (snodes.length == 1 && ((QueryDefaultMutableTreeNode) snodes[0]).getNested()) {
		canNest = false;
		canUnnest = true;
	} else {
		// nesting requires all selected nodes to share one parent
		for (int i = 0; canNest && i < snodes.length; i++) {
			if (pnode == null) {
				pnode = snodes[i].getParent();
			} else {
				canNest = pnode == snodes[i].getParent();
			}
		}
	}
	DefaultMutableTreeNode root = 
		(DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
	PredicateExpression rexpr = (PredicateExpression) root.getUserObject();
	TreePath[] paths = getPredicateTree().getSelectionPaths();
	PredicateExpression selExpr = null;
	DefaultMutableTreeNode selNode = null;
	// Unnest is also enabled whenever the first selected path ends in a multi expression, even
	// when the checks above left it off.
	if (paths != null && paths.length > 0) {
		selNode = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
		selExpr = (PredicateExpression) selNode.getUserObject();
		if (selExpr instanceof MultiPredicateExpression) {
			canUnnest = true;
		}
	}
	
		getDeleteButton().setEnabled(snodes.length > 0 && !snodes[0].isRoot());
		getNestButton().setEnabled(canNest);
		getUnnestButton().setEnabled(canUnnest);
	

        // The enclosing QueryWindow or QueryTreeWindow, when present, is told whether the root
        // expression is currently valid.
        if (getRootPane() != null && getRootPane().getParent() != null && getRootPane().getParent() instanceof QueryWindow) {
                ((QueryWindow) getRootPane().getParent()).update(rexpr.isValid());  
	}
        if (getRootPane() != null && getRootPane().getParent() instanceof QueryTreeWindow)
                ((QueryTreeWindow) getRootPane().getParent()).update(rexpr.isValid());
	return;
}
private void updateBasicPanel() {
 }
/**
 * @return java.lang.String
 */
public String getLogicalOper() {
	return logicalOper;
}
/**
 * @param _oper java.lang.String
 */
public void setLogicalOper(String _oper) {
	logicalOper = _oper;
}
/**
 * @param tree javax.swing.JTree
 */
public void setPredicateTree(JTree tree) {
	ivjPredicateTree = tree;
}

/**
 * Removes the last child of the root.
 * @return true if the removed child was the only one or there was none
 */
public boolean removeLastPremise(PredicateExpression _expr) {
        boolean lastNode = false;
        
        DefaultMutableTreeNode inode = null, child = null;
        DefaultMutableTreeNode[] nodes = null;
        inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();
        
        // Returns true both when the root had no children and when its only child is removed.
        if (inode.getChildCount() > 1) {
           child = (DefaultMutableTreeNode) inode.getLastChild();
        } else if (inode.getChildCount() == 1) {
           // the last remaining predicate is removed
           child = (DefaultMutableTreeNode) inode.getLastChild();
           lastNode = true;
        } else {
           return true;
        }
        DefaultMutableTreeNode[] node = {child};
        nodes = node;
        
        JTree tree = getPredicateTree();
	// Set the last row as selected, so that the following delete will work
        int count = tree.getRowCount();
        // With the root hidden, the last row is the bottom visible node. The selection is cleared
        // again below, so only the root's last child is removed.
        tree.setSelectionRow(count - 1);
	TreePath[] paths = tree.getSelectionPaths();
        
	tree.removeSelectionPaths(paths);
	for (int i = 0; i < nodes.length; i++) {
		if (!nodes[i].isRoot()) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nodes[i].getParent();
			PredicateExpression pexpr = (PredicateExpression) parent.getUserObject();
			PredicateExpression expr = (PredicateExpression) nodes[i].getUserObject();
			pexpr.deleteExpression(expr);
			parent.remove(nodes[i]);
                        // nodes[0] becomes the parent, so update sees the root and disables all
                        // three buttons.
                        nodes[0] = parent;
		}
	}
	getPredicateTree().updateUI();
        
	update(nodes); 
        return lastNode;
}
/**
 * Saves the user objects of the root's children.
 */
public void saveUserObjects() {
	DefaultMutableTreeNode tmpNode = null;
        Object userObject = null;
	
        DefaultMutableTreeNode inode = null;
        inode = (DefaultMutableTreeNode) getPredicateTree().getModel().getRoot();        
	Enumeration tmpNodes = inode.children();
	if (tmpNodes == null) {
		return;
	}
	// Only the root's direct children are saved; nested content travels inside their expressions.
	tmpUserObjects = new ArrayList();
	tmpLogicalOpers = ((MultiPredicateExpression) inode.getUserObject()).getLogicalOpers().clone();
	while (tmpNodes.hasMoreElements()) {
		tmpNode = (DefaultMutableTreeNode) tmpNodes.nextElement();
		userObject = tmpNode.getUserObject();
		if (userObject != null) {
			tmpUserObjects.add(userObject);
		}
	}
}
/**
 * Rebuilds the predicate tree from the saved user objects.
 */
public void restorUserObjects() {
	if (tmpUserObjects == null) {
            return;
        }
	// use a new instance of the predicate tree
        ivjPredicateTree = null;
        // A new JTree brings a new model and no listeners; the selection listener is reattached
        // below. The cell renderer comes from getPredicateTree, and the tree is shown only once
        // its root is a predicate.
	((DefaultTreeModel) getPredicateTree().getModel()).setRoot(
			new QueryDefaultMutableTreeNode(new MultiPredicateExpression(), true));
	getPredicateTree().setRootVisible(false);
	getPredicateTree().setShowsRootHandles(true);
        // The new tree has no selection, so each saved expression is appended under the root,
        // then the saved operators between the top-level items are put back.
        for (int i = 0; i < tmpUserObjects.size(); i++) {
            addLastButton_ActionPerformed((PredicateExpression) tmpUserObjects.get(i));
	}
        ((MultiPredicateExpression) ((DefaultMutableTreeNode) getPredicateTree().getModel().getRoot()).getUserObject()).logicalOpers = tmpLogicalOpers.clone();
        getPredicateTree().expandPath(new TreePath(getPredicateTree().getModel().getRoot()));
        getAdvancedScrollPane().setViewportView(getPredicateTree());
        getPredicateTree().addTreeSelectionListener(ivjEventHandler);
}
public void updateButtons(boolean b) {
  
				getDeleteButton().setEnabled(b);
				getNestButton().setEnabled(b);
				getUnnestButton().setEnabled(b);
			
	// QueryWindow or QueryTreeWindow is told whether the root expression is currently valid.
	PredicateExpression rexpr = (PredicateExpression) ((DefaultMutableTreeNode) getPredicateTree().getModel().getRoot()).getUserObject();
	if (getRootPane() != null && getRootPane().getParent() != null &&
                getRootPane().getParent() instanceof QueryWindow) {
		((QueryWindow) getRootPane().getParent()).update(rexpr.isValid());
	}
	if (getRootPane() != null && getRootPane().getParent() instanceof QueryTreeWindow)
		((QueryTreeWindow) getRootPane().getParent()).update(rexpr.isValid());
	return;
}
}
