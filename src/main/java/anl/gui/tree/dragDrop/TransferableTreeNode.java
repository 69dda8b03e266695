/*
 * Wraps one DefaultMutableTreeNode for drag and drop within this JVM: a single JVM-local flavor is
 * the only one offered and accepted, and getTransferData returns the very node that was wrapped.
 */
package anl.gui.tree.dragDrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Carries one tree node through a drag inside this JVM; the receiver gets the same node back.
 */
public class TransferableTreeNode implements Transferable {
  /**
   * The JVM-local MIME type passes the object reference itself, so this flavor only works for
   * drops inside the same JVM, not into other applications.
   */
  public static DataFlavor DEFAULTMUTABLETREENODE_FLAVOR = new DataFlavor(
      DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DefaultMutableTreeNode.class.getName(),
      "Tree node");

  DefaultMutableTreeNode node;

  public TransferableTreeNode(DefaultMutableTreeNode node) {
    this.node = node;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] {DEFAULTMUTABLETREENODE_FLAVOR};
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return DEFAULTMUTABLETREENODE_FLAVOR.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    // Any other flavor is refused with UnsupportedFlavorException rather than answered with null.
    if (!isDataFlavorSupported(flavor)) {
      throw new UnsupportedFlavorException(flavor);
    }
    return node;
  }
}
