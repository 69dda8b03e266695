package anl.gui.treeTable;

import anl.util.DataLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

	/**
	 * A table whose first column renders a tree.
	 *
	 */
	public class JTreeTable extends JTable implements TreeExpansionListener {

		/** 
		 * Tree that renders the first column of the table
		 */
	protected DefaultTreeTableCellRenderer tree;
	
		
	/**
	 * JTree <--> JTable link class.
	 */
	class ListToTreeSelectionModelWrapper extends
									  DefaultTreeSelectionModel {
		/** Set to true when we are updating the ListSelectionModel. */
		protected boolean updatingListSelectionModel;

		/**
		 * Table row selections flow from the list model into tree path selection through this
		 * listener.
		 */
		public ListToTreeSelectionModelWrapper() {
			super();
			getListSelectionModel().addListSelectionListener(createListSelectionListener());
		}

		/**
		 * Returns the list selection model. ListToTreeSelectionModelWrapper
		 * listens for changes to this model and updates the selected paths
		 * accordingly.
		 * @return ListSelectionModel
		 */
		ListSelectionModel getListSelectionModel() {
			// The row model DefaultTreeSelectionModel keeps internally; exposing it lets the table
			// share it.
			return listSelectionModel;
		}

		/**
		 * This is overridden to set <code>updatingListSelectionModel</code>
		 * and message super. This is the only place DefaultTreeSelectionModel
		 * alters the ListSelectionModel.
		 */
		public void resetRowSelection() {
			// The flag stops re-entry: rebuilding rows fires list events, which would otherwise
			// rebuild the tree paths again.
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {
					super.resetRowSelection();
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}

		/**
		 * Creates the listener that resets the selected paths from the
		 * selected rows in the list selection model.
		 * @return ListSelectionListener
		 */
		protected ListSelectionListener createListSelectionListener() {
			return new ListSelectionHandler();
		}

		/**
		 * Selects the tree paths of the rows selected in the list selection model.
		 */
		protected void updateSelectedPathsFromSelectedRows() {
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {

					// This is way expensive, ListSelectionModel needs an
					// enumerator for iterating.
					int min = listSelectionModel.getMinSelectionIndex();
					// Checks every index from min to max, so the cost grows with the span rather
					// than with the number of selected rows.
					int max = listSelectionModel.getMaxSelectionIndex();

					// Cleared first so deselected rows drop out. Rows with no tree path are
					// skipped.
					clearSelection();
					if (min != -1 && max != -1) {
						for (int counter = min; counter <= max; counter++) {

							if (listSelectionModel.isSelectedIndex(counter)) {
								TreePath selPath = tree.getPathForRow(counter);

								if (selPath != null) {
									addSelectionPath(selPath);
								}
							}
						}
					}
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}

		class ListSelectionHandler implements ListSelectionListener {
			public void valueChanged(ListSelectionEvent e) {
				updateSelectedPathsFromSelectedRows();
			}
		}

	} // end class ListToTreeSelectionModelWrapper

	// --------------------------------
	// JTREETABLE
	// ================================

	public JTreeTable() {
		// bootstrap
		this(getDefaultModel());

		// override the default renderer with a delegater
		setDefaultRenderer(JComponent.class, tree);
		// In the default model, the other columns are JComponent, rendered by the tree renderer,
		// which hands back the cell's component.
		setDefaultEditor(JComponent.class, new DefaultTreeTableCellEditor(this));

	}


	public JTreeTable(TreeTableModel treeTableModel) {
		// setModel creates the tree, so nothing may use tree before this call.
		setModel(treeTableModel);
	}

	public JMenuBar createTestMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();

		ButtonGroup lafGroup = new ButtonGroup();
		JMenu optionsMenu = new JMenu("Options");
		menuBar.add(optionsMenu);
		for (int i = 0; i < lafs.length; i++) {
			JRadioButtonMenuItem rb = new JRadioButtonMenuItem(lafs[i].getName());
			optionsMenu.add(rb);
			// Marks the current look and feel. The client property carries its info to the
			// listener, and the button group keeps the choice exclusive.
			rb.setSelected(UIManager.getLookAndFeel().getName().equals(lafs[i].getName()));
			rb.putClientProperty("UIKey", lafs[i]);
			rb.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent ae) {
					JRadioButtonMenuItem rb = (JRadioButtonMenuItem) ae.getSource();
					if (rb.isSelected()) {
						UIManager.LookAndFeelInfo info = (UIManager.LookAndFeelInfo) rb.getClientProperty("UIKey");
						try {
							UIManager.setLookAndFeel(info.getClassName());
							// Refreshes the whole window after a change; failures are only logged.
							SwingUtilities.updateComponentTreeUI(JTreeTable.this.getRootPane());
						} catch (Exception e) {
							DataLogger.loglnError("unable to set UI " + e.getMessage());
						}
					}
				}
			});
			lafGroup.add(rb);
		}
		return menuBar;
	}

	/**
	 * Let the renderer determine the editor
	 * @param row int
	 * @param column int
	 * @param e EventObject
	 * @return boolean
	 */
	public boolean editCellAt(int row, int column, EventObject e) {
		TableCellEditor editor = getCellEditor(row, column);
		if (editor != null) {
			// editorComp is set before JTable decides whether to start editing; JTable prepares
			// the editor again if it does.
			editorComp = prepareEditor(editor, row, column);
		}
		return super.editCellAt(row, column, e);
	}

	public static TreeTableModel getDefaultModel() {
		DefaultMutableTreeTableNode root =
				new DefaultMutableTreeTableNode("JTreeTable Example");

		DefaultMutableTreeTableNode parent;
		// Array user objects give one entry per column: column 0 text, then components. Strings
		// past column 0 render as an empty label.
		parent = new DefaultMutableTreeTableNode(new String[]{"colors", "to", "choose"});
		root.add(parent);

		JRadioButton b1, b2, b3, b4, b5;
		b1 = new JRadioButton("blue");
		b2 = new JRadioButton("violet");
		b3 = new JRadioButton("red");
		b4 = new JRadioButton("yellow");
		b5 = new JRadioButton("cyan");

		// All five buttons share one group, so only one can be chosen, even across the two in the
		// "blue" row.
		parent.add(new DefaultMutableTreeTableNode(new Object[]{"blue", b1, b5}));
		parent.add(new DefaultMutableTreeTableNode(new Object[]{"violet", b2}));
		parent.add(new DefaultMutableTreeTableNode(new Object[]{"red", b3}));
		parent.add(new DefaultMutableTreeTableNode(new Object[]{"yellow", b4}));

		ButtonGroup g1 = new ButtonGroup();
		g1.add(b1);
		g1.add(b2);
		g1.add(b3);
		g1.add(b4);
		g1.add(b5);

		parent = new DefaultMutableTreeTableNode(new Object[]{"sport", new JComboBox(new String[]{"First", "Second", "Third"})});
		root.add(parent);

		parent.add(new DefaultMutableTreeTableNode(new JButton("basketball")));
		parent.add(new DefaultMutableTreeTableNode(new JButton("soccer")));
		parent.add(new DefaultMutableTreeTableNode(new JButton("football")));
		parent.add(new DefaultMutableTreeTableNode(new JButton("hockey")));

		parent = new DefaultMutableTreeTableNode("food");
		root.add(parent);


		JPanel p1 = new JPanel(new BorderLayout());
		JCheckBox cb;
		p1.add(cb = new JCheckBox("ketchup"), BorderLayout.EAST);
		cb.setVerticalAlignment(SwingConstants.TOP);
		p1.add(cb = new JCheckBox("mustard"), BorderLayout.WEST);
		cb.setVerticalAlignment(SwingConstants.TOP);
		DefaultMutableTreeTableNode dogs = new DefaultMutableTreeTableNode(new Object[]{"hot dogs", new JTextField("4")});
		parent.add(dogs);
		// The same panel serves three rows, so all three show and change the same checkboxes.
		dogs.add(new DefaultMutableTreeTableNode(new Object[]{"regular", new JTextField("2"), p1}));
		dogs.add(new DefaultMutableTreeTableNode(new Object[]{"corn dogs", new JTextField("1"), p1}));
		dogs.add(new DefaultMutableTreeTableNode(new Object[]{"foot long", new JTextField("1"), p1}));

		p1 = new JPanel(new BorderLayout());
		p1.add(cb = new JCheckBox("sausage"), BorderLayout.EAST);
		cb.setVerticalAlignment(SwingConstants.TOP);
		p1.add(cb = new JCheckBox("cheese"), BorderLayout.WEST);
		cb.setVerticalAlignment(SwingConstants.TOP);
		parent.add(new DefaultMutableTreeTableNode(new Object[]{"pizza", new JTextField("large"), p1}));

		parent.add(new DefaultMutableTreeTableNode(new Object[]{"ravioli", new JTextField("2")}));
		JSlider s1;
		p1 = new JPanel(new BorderLayout());
		p1.add(s1 = new JSlider(0, 100), BorderLayout.NORTH);
		s1.updateUI();
		parent.add(new DefaultMutableTreeTableNode(new Object[]{"bananas", p1, new JTextField("bananas")}));

		String[] headers = {"Name", "Widget 1", "Widget 2"};

		// The TreeTableModel class on column 0 selects the tree renderer and editor installed in
		// setModel.
		Class[] columnClasses = new Class[]{TreeTableModel.class, JComponent.class, JComponent.class};

		TreeTableModel model =
				new DefaultTreeTableModel(root, headers, columnClasses);

		return model;
	}

	public int getEditingRow() {
		// Reports no editing row while the tree column is being edited.
		return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Logs an uncaught exception.
	 * @param exception Throwable
	 */
	private void handleException(Throwable exception) {
		DataLogger.loglnError("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);

	}

	public static void main(String arg[]) {

		try {
			JFrame frame = new JFrame();
			JTreeTable aJTreeTable = new JTreeTable();

			Container cPane = frame.getContentPane();
			cPane.add(new JScrollPane(aJTreeTable));

			frame.setSize(aJTreeTable.getSize());
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			frame.setTitle("JTreeTable Example");
			frame.setJMenuBar(aJTreeTable.createTestMenuBar());

			frame.pack();
			frame.setVisible(true);
		} catch (Throwable exception) {
			DataLogger.loglnError("Exception occurred in main() of javasamples.treetable.JTreeTable");
			exception.printStackTrace(System.out);
		}

	}

	public void resetColumnSizes() {
		if (getColumnCount() > 1) {
			// The first column is fixed at 75 pixels, and the rest share the remainder equally:
			// width 375 with 3 columns gives 150 each, with integer division dropping any
			// remainder.
			int firstColumnSize = 75;
			int i = 0;
			int w = (getWidth() - firstColumnSize) / (getColumnCount() - 1);
			Enumeration e = getColumnModel().getColumns();
			while (e.hasMoreElements()) {
				TableColumn c = (TableColumn) e.nextElement();

				if (i == 0)
					c.setPreferredWidth(firstColumnSize);
				else
					c.setPreferredWidth(w);
				i++;
			}
		}
	}

	protected void resetTreeHeight() {
		if (tree != null) {
			// Preferred height follows the visible rows, e.g. 10 rows at 16 plus a 1 pixel margin
			// give 170. It is recomputed on expand and collapse so the scroll pane tracks the
			// tree.
			setPreferredSize(new Dimension(getWidth(), tree.getRowCount() * (getRowHeight() + getRowMargin())));
		}
	}

	/**
	 * Sets the tree table model and builds the tree that renders it.
	 * @param newModel TreeTableModel
	 */
	public void setModel(TreeTableModel newModel) {

		// A new renderer tree is built for every model.
		tree = new DefaultTreeTableCellRenderer(newModel,this);
		tree.setCellRenderer(new TreeTableCellRenderer());
		
		tree.addTreeExpansionListener(this);
	
		// Install a tableModel representing the visible rows in the tree.
		super.setModel(new TreeTableModelAdapter(newModel, tree));

		// Force the JTable and JTree to share their row selection models.
		// this make it very easy to synchronize selection of the two components.
		ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
		// Tree and table share one row selection, so selecting in either updates the other.
		tree.setSelectionModel(selectionWrapper);
		setSelectionModel(selectionWrapper.getListSelectionModel());

		// Install the tree renderer and editor.
		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new DefaultTreeTableCellEditor(this));

		// Pushes the table's row height into the tree so their rows line up, which the translation
		// in the renderer's paint depends on.
		setRowHeight(getRowHeight());

		resetColumnSizes();
		resetTreeHeight();
		updateUI();

	}


	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		// Set only when it differs, matching the renderer's own check, so the two setters do not
		// call each other endlessly.
		if (tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(getRowHeight());
		}
	}

	public void treeCollapsed(TreeExpansionEvent event) {
		resetTreeHeight();
	}

	public void treeExpanded(TreeExpansionEvent event) {
		resetTreeHeight();
	}

	public void updateUI() {
		// Saved because super.updateUI may reset the row height; restored afterwards.
		int rh = getRowHeight();
		// JTable's constructor calls updateUI before setModel has created the tree; only the
		// editor and colour steps run then.
		if (tree != null) {
			super.updateUI();
			tree.updateUI();
			setRowHeight(rh);

			// update the components held by every node of the tree
			updateUI((DefaultMutableTreeTableNode) tree.getModel().getRoot());
		}

		// Editor components also sit outside the component hierarchy and are refreshed here.
		Enumeration defaultEditors = defaultEditorsByColumnClass.elements();
		while (defaultEditors.hasMoreElements()) {
			Object componentShell = defaultEditors.nextElement();

			if (componentShell instanceof DefaultTreeTableCellEditor) {
				Component component = null;
				component = ((DefaultTreeTableCellEditor) componentShell).getComponent();
				if (component != null && component instanceof JComponent) {
					((JComponent) component).updateUI();
				}
			}
		}

		// The table takes the tree's colours and font so every column matches the tree column;
		// values the caller set explicitly are left as they are.
		LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");

		if (tree != null) resetTreeHeight();
	}

	// recursively walks the tree table, updating the UI of each node's checkbox
	// and of the components held in its cells
	private void updateUI(DefaultMutableTreeTableNode aNode) {
		aNode.getCheckBox().updateUI();
		if (aNode.getUserObject() instanceof JComponent) {
			((JComponent) aNode.getUserObject()).updateUI();
		} else if (aNode.getUserObject() instanceof Object[]) {
			Object a[] = (Object[]) aNode.getUserObject();
			for (int i = 0; i < a.length; i++)
				if (a[i] instanceof JComponent) {
					((JComponent) a[i]).updateUI();
				}
		}

		Enumeration e = aNode.children();
		while (e.hasMoreElements()) {
			// Every child must be a DefaultMutableTreeTableNode.
			DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) e.nextElement();
			updateUI(node);
		}
	}
	
	/**
	 * Callback from cell renderers when a check box has been updated on a particular node
	 * @param node TreeTableNode
	 */
	public void checkboxChanged(TreeTableNode node) {
		// by default, do nothing
	}
}
