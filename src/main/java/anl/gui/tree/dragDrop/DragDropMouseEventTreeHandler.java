/*
 * Lets the user move nodes of a JTree by pressing, dragging and releasing the mouse. One
 * DragDropHandler listens for both mouse and motion events and keeps the pressed node and a drag
 * flag between them. While dragging, it selects the node under the pointer and sets the cursor to
 * show whether the drop is allowed. On release, it removes the source from its parent and
 * reinserts it at the target through the DefaultTreeModel. The optional validator is consulted on
 * press, during the drag and on release, and setDragDropValidator can replace it at any time.
 */
package anl.gui.tree.dragDrop;

import anl.gui.window.dialog.ExtendedOptionPane;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DragDropMouseEventTreeHandler {

	/**
	 * When null, every node may be dragged and every target accepts the drop.
	 */
	DragDropSourceTargetValidator dragDropValidator = null;
	JTree tree = null;
	Cursor dragCursor;
	Cursor invalidDragCursor;
	
	class DragDropHandler implements MouseListener, MouseMotionListener {
		DefaultMutableTreeNode source;
		/**
		 * Separates a plain click from a drag: a release with no motion since the press only
		 * clears source.
		 */
		boolean didDrag = false;
		
		public void mouseClicked(MouseEvent evt) {
		}
		public void mouseEntered(MouseEvent evt) {
		}
		
		public void mouseExited(MouseEvent evt) {
			// Leaving the tree cancels the drag, so a later release finds source null and does
			// nothing.
			source = null; 
      tree.setCursor(Cursor.getDefaultCursor());
		}
		
		public void mousePressed(MouseEvent evt) {
			// The closest path is the nearest row, so a press below the last row still picks that
			// row's node.
			TreePath path = tree.getClosestPathForLocation(evt.getX(),
		                                                evt.getY());
			if(path != null) {
				DefaultMutableTreeNode node =
					(DefaultMutableTreeNode)path.getLastPathComponent();
				if(dragDropValidator == null || 
					dragDropValidator.isValidDragSource(node)) {
					source = node;
					didDrag = false;
				}
			}
		}
		
		public void mouseReleased(MouseEvent evt) {
			if(source == null) {
				return;
			}
			if(!didDrag) {
				source = null;
				return;
			}
	
			DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
	
			TreePath path = tree.getClosestPathForLocation(evt.getX(), evt.getY());	
			if(path != null) {
				DefaultMutableTreeNode target = 
					(DefaultMutableTreeNode)path.getLastPathComponent();

				if(target != source) {
					// Refuses to move a node into its own subtree.
					if(target.isNodeAncestor(source)) {
						String[] message = new String[2];
						message[0] = "Dragged Tree Node can not be moved";
						message[1] = "because it is a parent of the target node";
						
						JFrame baseFrame = createBaseFrame();
						ExtendedOptionPane.showMessageDialog(baseFrame, 
						                                     message,
																				 "Invalid Drop",
																				 JOptionPane.ERROR_MESSAGE);
						baseFrame.dispose();
					} else {
						DefaultMutableTreeNode srcPar = 
              (DefaultMutableTreeNode) source.getParent();
						int srcind = srcPar.getIndex(source);
	
						// A non-leaf target receives the source as its last child; a leaf target
						// means inserting into the leaf's parent at the leaf's index, just before
						// the leaf.
						int ind;
						if(!target.isLeaf()) {
							ind = target.getChildCount();
						} else {
							DefaultMutableTreeNode targPar = 
                (DefaultMutableTreeNode)target.getParent();
							ind = targPar.getIndex(target);
							target = targPar;
						}
	
						// Only move the node onto a valid drop target.
						if(dragDropValidator == null ||
							dragDropValidator.isValidDropTarget(target, source)) {
							
							model.removeNodeFromParent(source);
		
							// Removing the source shifts later siblings down by one. With A(0),
							// S(1), B(2), L(3), dropping S on leaf L gives ind 3; after removal L
							// sits at 2, so ind drops to 2, giving A, B, S, L.
							if(srcPar == target) {
								if(srcind < ind) {
									ind--;
								}
							}
							model.insertNodeInto(source, target, ind);
							
							tree.setSelectionPath(new TreePath(source.getPath()));
						} else {
							JFrame baseFrame = createBaseFrame();
							ExtendedOptionPane.showMessageDialog(baseFrame,
								"Sorry, invalid drop target", "Invalid Drop",
								JOptionPane.ERROR_MESSAGE);
							baseFrame.dispose();
						}
					}
				}
			}
			
			source = null; 
      tree.setCursor(Cursor.getDefaultCursor());
		}
		
		public void mouseMoved(MouseEvent evt) {
		}
		
		public void mouseDragged(MouseEvent evt) {
			if(source == null) {
				return;
			}
			didDrag = true;
      
			TreePath path =
        tree.getClosestPathForLocation(evt.getX(), evt.getY());
			
      boolean isValidTarget = false;
			if(path != null) {
				DefaultMutableTreeNode target = 
					(DefaultMutableTreeNode)path.getLastPathComponent();

				if(target != source) {
					// The selection follows the pointer as feedback on the node that would receive
					// the drop.
					tree.setSelectionPath(new TreePath(target.getPath()));
			
					// The leaf is mapped to its parent, as on release, so the cursor reflects the
					// same validator check that the release makes.
					if(target.isLeaf()) {
						target = (DefaultMutableTreeNode)target.getParent();
					}
		
					if(dragDropValidator == null ||
						dragDropValidator.isValidDropTarget(target, source)) {
						isValidTarget = true;
					} 
				}
			}
			
      if(isValidTarget) {
  			tree.setCursor(dragCursor);
			}  else { 
  			tree.setCursor(invalidDragCursor);
      }
		}
	}

	/**
	 * Instances are created through addDragDropToTree.
	 */
	private DragDropMouseEventTreeHandler(JTree tree, DragDropSourceTargetValidator val) {
		this.tree = tree;
		dragDropValidator = val;
		initDragAndDrop();
		initCursors();
	}
	
	/**
	 * This method initializes drag n drop for a JTree.
	 */
	public static DragDropMouseEventTreeHandler addDragDropToTree(
    JTree jtree,
    DragDropSourceTargetValidator val) {
    
    return new DragDropMouseEventTreeHandler(jtree, val);
	}
  
	/**
	 * A screen-sized frame, not made visible here, that owns the error dialogs; callers dispose it
	 * once the dialog returns.
	 */
	public static JFrame createBaseFrame() {
		JFrame frame = new JFrame("Base Frame for Drag/Drop");
    frame.pack();
  	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    frame.setSize(d);	
		return frame;
	}

	public DragDropSourceTargetValidator getDragDropValidator() {
		return dragDropValidator;
	}
	
	private void initCursors() {
		try {
			// Probes for java.awt.dnd; if the class is found, the desktop's move cursors are used,
			// otherwise the hand and crosshair cursors are used.
			Class.forName("java.awt.dnd.DragSource");
			dragCursor = (Cursor)
				Toolkit.getDefaultToolkit().getDesktopProperty("DnD.Cursor.MoveDrop");
			invalidDragCursor = (Cursor)
				Toolkit.getDefaultToolkit().getDesktopProperty("DnD.Cursor.MoveNoDrop");
		} catch(ClassNotFoundException cnfe) {
			dragCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
			invalidDragCursor = 
				Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		}
	}
	
	private void initDragAndDrop() {
		DragDropHandler ddh = new DragDropHandler();
		// One instance is registered for both event kinds so that press, drag and release share
		// source and didDrag.
		tree.addMouseListener(ddh);
		tree.addMouseMotionListener(ddh);
	}
	
	/**
	 * This method sets the validator.
	 */
	public void setDragDropValidator(DragDropSourceTargetValidator val) {
		dragDropValidator = val;
	}
}
