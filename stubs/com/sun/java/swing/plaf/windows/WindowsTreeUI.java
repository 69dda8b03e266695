/*
 * Plain stand-in for the JDK's Windows look-and-feel tree UI, which Linux JDKs do not ship. It is
 * only a BasicTreeUI with the inner renderer class that EditTree names, so that EditTree compiles
 * and runs; it draws nothing of the Windows style.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;

public class WindowsTreeUI extends BasicTreeUI {
  public class WindowsTreeCellRenderer extends DefaultTreeCellRenderer {
  }
}
