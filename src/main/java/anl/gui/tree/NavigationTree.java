package anl.gui.tree;

import anl.util.DataLogger;

import java.awt.Dimension;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * 
 * <!-- NavigationTree --> <b>Overview:</b><br>
 * <p>
 * This class <i> basically </i> creates Navigation tree from the List data passed to it through constructor. The data would be in hierarchical
 * order. There could be two types of entries in the List:
 * <p>
 * <ol>
 * <li> A String Object, which becomes a node directly below the root.
 * <li> A List Object, whose String elements become leaf nodes of the node created just before it.
 * </ol>
 * <br>
 * So, basically the tree in this class is one level deep only.<br>
 * <br>
 * <b>Definition:</b><br>
 * NavigationTree(List contentStrs, String rootLbl, boolean expandFlag);<br>
 * <ol>
 * <li> <b>contentStrs</b> contains the hierarchical data to be displayed in a tree. It could be of
 * String, List or combination of the two. For example<br>
 * <pre>
 *   ArrayList strs = new ArrayList();
 *   ArrayList chnldNodes = new ArrayList();
 *   
 *   strs.add("ClinicalReports");
 *   chnldNodes.add("PAPerformedReport");
 *   chnldNodes.add("PAReport");
 *   strs.add(chnldNodes);
 *   
 *   NavigationTree navTree = new NavigationTree(strs,"RootNode", false);
 * </pre>
 * 
 * <li> <b>rootLbl</b> accepts the label of the root of the Tree.
 * <li> <b>expandFlag </b> when set to true shows all the nodes in expanded state, otherwise in collapsed state.
 * </ol>
 */
public class NavigationTree extends JTree {
	/**
	 * Null until setPrefferedSize is called. While it is null, getPreferredSize returns the size
	 * JTree computes.
	 */
	Dimension preferredSize = null;
	/**
	 * Set by initialize, and each call replaces it with the root of a new model.
	 */
	private DefaultMutableTreeNode rootNode = null;
	/**
	 * Set once the selection and expansion listeners have been added by initialize.
	 */
	private boolean listenersAdded;
	
	/**
	 * Builds a tree with an empty root label and no children.
	 */
	public NavigationTree() {
		super();
		List contentStrs = null;
		initialize(contentStrs, "", false);
	}
	
	/**
	 * Creates a Navigation Tree.
	 */
	public NavigationTree(List contentStrs, String rootLbl, boolean expandFlag) {
		super();
		
		initialize(contentStrs, rootLbl, expandFlag);
	}

	/**
	 * This tells the JTree to fire the valueChanged Event.
	 */
	public void fireValueChangedEvent(TreeSelectionEvent evt) {
		// fireValueChanged is protected in JTree; this lets other classes send a selection event
		// to all listeners, including the one added in initialize.
		fireValueChanged(evt);
	}

	/**
	 * This method initializes the Tree.
	 */
	public void initialize(List contentStrs, String rootLbl, boolean expandFlag) {
		//	
		// Set the model first. Also, first create the root of the tree.
		//	
		setModel(new DefaultTreeModel(new DefaultMutableTreeNode(rootLbl)));
		// treeModel is the JTree field that setModel just replaced, so this is the root created on
		// the line above.
		rootNode = (DefaultMutableTreeNode)treeModel.getRoot();		
		
		//
		// Only one node to be allowed to select.
		//		
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		//	
		//	Add a listener for the tree node selection. The selection of
		// tree node is determined by the click.
		//
		if(!listenersAdded) {
		listenersAdded = true;
		addTreeSelectionListener(new TreeSelectionListener() {
      
		  // Only the first call to initialize adds these listeners to the tree.
		  public void valueChanged(TreeSelectionEvent e) {
				TreeSelectionPanel  parentPnl = getSelectionPanel();

        //
        // Only notify when a selection panel was found.
        //
				if(parentPnl != null) {
					parentPnl.treeNodeSelected(e.getPath());
				}
			}
		});
		// Expansion and collapse are reported to the same panel.
		addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) {
				if(getSelectionPanel() != null) getSelectionPanel().treeNodeExpanded(e.getPath());
			}
			public void treeCollapsed(TreeExpansionEvent e) {
				if(getSelectionPanel() != null) getSelectionPanel().treeNodeCollapsed(e.getPath());
			}
		});
		}
		
		//	
		//	Add the strings to the rootNode as a node.
		//	
		DefaultMutableTreeNode currentNode = null;
		// A null list gives a tree that holds only the root.
		for(int i=0; contentStrs != null && i < contentStrs.size(); i++) {
			// Elements that are neither String nor List are skipped.
			Object obj = contentStrs.get(i);
			//
      // If the object is a String type, then we will have to add it as
      // a node atop the tree.
			//
      if(obj instanceof String) {
				//	
        //	Add as a node.
        //	
        String str = (String) obj;
				// Kept so that a following List puts its items under this node; a later String
				// replaces it.
				currentNode = new DefaultMutableTreeNode(str);
				// Goes through the model so listeners and the view see the insertion.
				addNode(rootNode, currentNode);
			} else if(obj instanceof List) {
				// 
        //	If the object is List type, each element of this list is then
        //	added as a node of the parent node created by the String type 
        //	object just before the this list object.
        //
        List list = (List) obj;
				// Items keep their list order, because addNode appends each one at the end.
				for(int j=0; j < list.size(); j++) {
					// Every element of a nested list must be a String, or the cast throws.
					String str = (String) list.get(j);
					// allowsChildren is false, so inserting a child under one of these nodes
					// throws IllegalStateException.
					DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(str, false);
					addNode(currentNode, newNode);
				}
			}
		}
		

		//	
		//	If the expand flag is set, changed the state of the tree to expanded.
		//
		if(expandFlag) {
			// getRowCount is read again on every pass, so rows that appear through expansion are
			// visited too. With rows root, A and B, expanding A with two leaves makes five rows,
			// and B is then reached at row 4.
			for(int row=0; row < getRowCount(); row++) {
				expandRow(row);
			}
		}
		
		//	
		//	Reset the tree cell renderer icons, to avoid using the icons in tree 
		//	node.
		//
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		// Null icons make the renderer draw text only, with no icon space before the label.
		renderer.setLeafIcon(null);
		renderer.setClosedIcon(null);
		renderer.setOpenIcon(null);
		
		setCellRenderer(renderer);
	}
	
	/**
	 * The nearest enclosing TreeSelectionPanel (the tree usually sits in a scroll pane inside it),
	 * or null.
	 */
	TreeSelectionPanel getSelectionPanel() {
		return (TreeSelectionPanel) SwingUtilities.getAncestorOfClass(TreeSelectionPanel.class, this);
	}

	/**
	 * This method adds a node to the tree.
	 */
	public void addNode(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode node) {
		((DefaultTreeModel)treeModel).insertNodeInto(node, parentNode, parentNode.getChildCount());
	}
  
	/**
	 * This method deletes a node from the tree.
	 */
	public void deleteNode(DefaultMutableTreeNode node) {
		((DefaultTreeModel)treeModel).removeNodeFromParent(node);
	}
  
	/**
	 * This method changes the label of node with provided index.
	 */
	public void changeNode(int nodeIndex, String newNodeStr) {
		//
		// Get the node to be changed using "index" parameter.
		//
		DefaultMutableTreeNode childNode = 
      (DefaultMutableTreeNode) ((DefaultTreeModel) treeModel).getChild(rootNode, nodeIndex);
		
		//
		//	Now set its label as newNodeStr parameter.
		//
		childNode.setUserObject(newNodeStr);
		
		//
		//	Notify the node has been changed.
		//
		((DefaultTreeModel)treeModel).nodeChanged(childNode);
	}
	
	/**
   * Returns an ImageIcon or null, using the specified path.
   */ 
	public ImageIcon createImageIcon(String path) {
		// A relative path is resolved against this class's package; a leading slash starts from
		// the classpath root.
		URL imgURL = NavigationTree.class.getResource(path);
		
		// getResource returns null when the resource is not found, so callers must handle a null
		// icon.
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			DataLogger.loglnError(getClass().getName() + ": Couldn't find icon file: " + path);
			return null;
		}
	}
	
	/**
	 * This method returns the preferred size of this tree.
	 * 
	 * @return the size set through setPrefferedSize, or the default preferred size if none was set.
	 */
	public Dimension getPreferredSize() {
		if(preferredSize != null) {
			return preferredSize;
		} else {
			return super.getPreferredSize();
		}
	}
	
	/**
	 * To set the preferred size of this tree.
	 */
	public void setPrefferedSize(Dimension size) {
		preferredSize = size;
	}
}
