package anl.gui.tree.dragDrop;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 
 * <!-- DragDropSourceTargetValidator --> <b>Overview:</b><br>
 * <p>
 * This interface validates the integrity of the drag n drop activity between the source
 * and the target.<br>
 * <br>
 * <b>Definition:</b><br>
 * boolean isValidDragSource(DefaultMutableTreeNode);<br>
 * <ol>
 * <li> Validates the source of the drag n drop activity with the business rules.
 * </ol>
 * <br>
 * boolean isValidDropTarget(DefaultMutableTreeNode, DefaultMutableTreeNode);<br>
 * <ol>
 * <li> Validates the Destination of the drag n drop activity with the business rules.
 * </ol>
 */
public interface DragDropSourceTargetValidator  {
	
	/**
	 * Returning false stops a drag from starting on this node.
	 */
	public boolean isValidDragSource(DefaultMutableTreeNode node);
	  
	/**
	 * Returning false refuses the drop. While dragging, a leaf under the pointer is replaced by
	 * its parent before this call.
	 */
	public boolean isValidDropTarget(DefaultMutableTreeNode target, 
								                   DefaultMutableTreeNode source);
}
