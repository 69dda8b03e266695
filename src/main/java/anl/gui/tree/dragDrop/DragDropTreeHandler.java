package anl.gui.tree.dragDrop;

import anl.util.DataLogger;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 
 * <!-- DragDropTree --> <b>Overview:</b><br>
 * <p>
 * This class enables the Drag and Drop Functionality in the JTree. User would pick
 * up the sub tree of the original tree, and drop it to some other place in the tree.<br>
 * <br>
 * <b>Definition:</b><br>
 * void dragEnter(DropTargetDragEvent);<br>
 * <ol>
 * <li> Automatically called by the JVM when mouse enters in the TREE AREA while dragging.
 * </ol>
 * <br>
 * void dragExit(DropTargetEvent);<br>
 * <ol>
 * <li> Automatically called by the JVM when mouse exits the TREE AREA.
 * </ol>
 * <br>
 * void dragGestureRecognized(DragGestureEvent);<br>
 * <ol>
 * <li> Automatically called by the JVM when a user click and hold the mouse 
 * while dragging.
 * </ol>
 * <br>
 * void dragOver(DropTargetDragEvent);<br>
 * <ol>
 * <li> Automatically called by the JVM when mouse is kept over the TREE AREA while dragging.
 * </ol>
 * <br>
 * void drop(DropTargetDropEvent);<br>
 * <ol>
 * <li> Automatically called by the JVM when mouse is released while dragging.
 * </ol>
 * <br>
 * void dropActionChanged(DropTargetDragEvent);<br>
 * <ol>
 * <li> Automatically called by the JVM when the user changes the drop action while dragging.
 * </ol>
 */
public class DragDropTreeHandler implements DragGestureListener, 
                                                                  DropTargetListener {
	DragSource dragSource;
	DropTarget dropTarget;
	MyDragSourceListener dragSourceListener;
	
  /**
   * Null allows every drag source and every drop target.
   */
  DragDropSourceTargetValidator dragDropValidator = null;
	JTree tree = null;
	
  /**
   * Set when a drag starts. verifyDrop uses it because the transfer data is not read while
   * dragging.
   */
  DefaultMutableTreeNode origDraggedNode;
  
	/** Drag Source listener */
 	class MyDragSourceListener implements DragSourceListener {
    
    /**
     * Left empty because the move itself happens in drop.
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {  }
    
    public void dragEnter(DragSourceDragEvent dsde) {  }
    
    public void dragExit(DragSourceEvent dsde) {  }
    
    public void dragOver(DragSourceDragEvent dsde) {  }
    
    public void dropActionChanged(DragSourceDragEvent dsde) { }
	}

	/**
	 * Constructor
	 */
	public DragDropTreeHandler(JTree jtree, DragDropSourceTargetValidator val) {
		tree = jtree;
		dragDropValidator = val;
		initDragAndDrop();
	}
	
	/**
	 * This method initializes drag n drop for a JTree.
	 */
	public static DragDropTreeHandler
    addDragDropToTree(JTree jtree, DragDropSourceTargetValidator val) {
		
    return new DragDropTreeHandler(jtree, val);
	}
  
	/**
   * Drag and Drop Functions 
   */
	public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
		// Every enter and move checks the target again and gives accept or reject feedback.
		verifyDrop(dropTargetDragEvent);
	}
  
	public void dragExit(DropTargetEvent dropTargetDragEvent) {
		return;
	}

	public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
		Point loc = dragGestureEvent.getDragOrigin();
		TreePath path = tree.getPathForLocation(loc.x, loc.y);
    
		// getPathForLocation gives null outside a row, and only a row that is already selected can
		// start a drag.
		if(path != null && tree.isPathSelected(path)) {
			DefaultMutableTreeNode selection = 
        (DefaultMutableTreeNode) path.getLastPathComponent();

			if(dragDropValidator == null || 
        dragDropValidator.isValidDragSource(selection)) {
       	
        TransferableTreeNode node = new TransferableTreeNode(selection);
       	origDraggedNode = selection;
				// DefaultMoveDrop is the cursor shown when the drag starts.
				dragSource.startDrag(dragGestureEvent, DragSource.DefaultMoveDrop,
						node, dragSourceListener);
			}
		}
	}

	public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
		verifyDrop(dropTargetDragEvent);
	}

  public void drop(DropTargetDropEvent dropTargetDropEvent) {
    try {
      int da = dropTargetDropEvent.getDropAction();
      // Only moves are handled; other drop actions return without accepting.
      if(da != DnDConstants.ACTION_MOVE) {
        return;
      }
      
      Point pos = dropTargetDropEvent.getLocation();
      Transferable tr = dropTargetDropEvent.getTransferable();
      
      // Data that does not carry a tree node is refused.
      if(!tr.isDataFlavorSupported(TransferableTreeNode.DEFAULTMUTABLETREENODE_FLAVOR)) {
        DataLogger.loglnError("Rejected");
        dropTargetDropEvent.rejectDrop();
        return;
      }

      // The drop must be accepted before the transfer data is read.
      dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_MOVE);
      
      DefaultMutableTreeNode source = 
        (DefaultMutableTreeNode)tr.getTransferData(TransferableTreeNode.DEFAULTMUTABLETREENODE_FLAVOR);
      
      // The closest path is used, so a drop below the last row lands on the last row.
      TreePath path = tree.getClosestPathForLocation(pos.x, pos.y);
      DefaultMutableTreeNode target =
        (DefaultMutableTreeNode)path.getLastPathComponent();
      
      // A leaf is checked through its parent, the node insertNodeInto uses, as verifyDrop does.
      // A node cannot be moved into its own subtree.
      DefaultMutableTreeNode receiver = target.isLeaf() ?
        (DefaultMutableTreeNode) target.getParent() : target;
      if(!target.isNodeAncestor(source) && (dragDropValidator ==  null || 
           dragDropValidator.isValidDropTarget(receiver, source))) {
        // The node is removed first so the model reports the removal from its old place before the
        // insert.
        removeNodeFromParent(source);
        insertNodeInto(source, target);
        // Tells the drag source that the move succeeded.
        dropTargetDropEvent.getDropTargetContext().dropComplete(true);
      } else {
        DataLogger.loglnError("Invalid drop target");
        // The drop was accepted above, so it is finished as failed rather than rejected.
        dropTargetDropEvent.getDropTargetContext().dropComplete(false);
      }
    } catch(IOException ioe) { 
      ioe.printStackTrace();
      dropTargetDropEvent.getDropTargetContext().dropComplete(false);
    } catch(UnsupportedFlavorException ufe) {
      ufe.printStackTrace();
      dropTargetDropEvent.getDropTargetContext().dropComplete(false);
    }
  }

  public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
  	return;
  }

	public DragDropSourceTargetValidator getDragDropValidator() {
		return dragDropValidator;
	}
  
	/**
   * Initialization Functions
   */
	private void initDragAndDrop() {
		dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(tree, 
				DnDConstants.ACTION_MOVE, this);
		dragSourceListener = new MyDragSourceListener();
		
		// Registers this handler on the tree as an active target for move drops, so it receives
		// dragEnter, dragOver and drop.
		dropTarget = new DropTarget(tree, DnDConstants.ACTION_MOVE, this, true);
	}

	/**
   * Tree Node Manipulation Functions
   */
	protected void insertNodeInto(MutableTreeNode source, MutableTreeNode target) {
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		
    // Same placement as in the mouse handler: last child of a non-leaf, or before a leaf in that
    // leaf's parent. A leaf at index 2 moves to 3, and the node takes 2.
    if(!target.isLeaf()) {
			model.insertNodeInto(source, target, target.getChildCount());
		} else {
			DefaultMutableTreeNode targPar = 
        (DefaultMutableTreeNode)target.getParent();
			// drop removes the source before this runs, so the index already reflects that
			// removal.
			int ind = targPar.getIndex(target);
			model.insertNodeInto(source, targPar, ind);
		}
	}

	protected void removeNodeFromParent(MutableTreeNode node) {
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		model.removeNodeFromParent(node);
	}
  
	/**
	 * This method sets the validator.
	 */
	public void setDragDropValidator(DragDropSourceTargetValidator val) {
		dragDropValidator = val;
	}

  private void verifyDrop(DropTargetDragEvent dtde) {
    Point p = dtde.getLocation();
    TreePath path = tree.getClosestPathForLocation(p.x, p.y);

    boolean isValidTarget = false;
    if(path != null) {
      DefaultMutableTreeNode source = origDraggedNode;
      DefaultMutableTreeNode target =
        (DefaultMutableTreeNode) path.getLastPathComponent();
      
      // The pointer over the dragged node itself is rejected.
      if(target != source) {
        tree.setSelectionPath(new TreePath(target.getPath()));
        
        // A leaf is checked through its parent, the same node insertNodeInto uses.
        if(target.isLeaf()) {
          target = (DefaultMutableTreeNode) target.getParent();
        }
        
        if(dragDropValidator == null ||
           dragDropValidator.isValidDropTarget(target, source)) {
          isValidTarget = true;
        } 
      }
    }
    
    if(isValidTarget) {
      // Accepting or rejecting here sets the drag cursor feedback.
      dtde.acceptDrag(DnDConstants.ACTION_MOVE);
    } else {
      dtde.rejectDrag();
    }
  }
}
