/*
 * JScrollPane whose preferred size can be fixed through a constructor argument or
 * setPreferredSize; a zero width or height is filled from the computed default. Enabling or
 * disabling also applies to its child components.
 */
package anl.gui.misc;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class ExtJScrollPane extends JScrollPane {
  protected boolean sizeGiven = false;
  protected Dimension suppliedSize;


  public ExtJScrollPane() {
  }


  public ExtJScrollPane(Component comp) {
    super(comp);
  }


  public ExtJScrollPane(Component comp, Dimension size) {
    this(comp);
    sizeGiven = true;
    suppliedSize = size;
  }


  public java.awt.Dimension getPreferredSize() {
    if (sizeGiven) {
      /*
       * allows user to specify only the height or the width
       * but the rest will use calculated default
       */
      if (suppliedSize.width == 0 || suppliedSize.height == 0) {
        // Zeros are written back into suppliedSize, the same object the caller passed in, so the
        // first call fixes the result: a supplied (0, 200) with a computed 350x180 becomes 350x200
        // and stays that way.
        Dimension superDim = super.getPreferredSize();
        int newWidth = suppliedSize.width;
        int newHeight = suppliedSize.height;

        if (newWidth == 0) {
          newWidth = superDim.width;
        }
        if (newHeight == 0) {
          newHeight = superDim.height;
        }
        suppliedSize.setSize(newWidth, newHeight);
      }
      return suppliedSize;
    } else {
      return super.getPreferredSize();
    }
  }


  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    Component[] comps = getComponents();
    int numComps = getComponentCount();

    for (int i = 0; i < numComps; i++) {
      // The children are the pane's own parts, such as the viewport and scrollbars.
      comps[i].setEnabled(flag);
      if (comps[i] instanceof JLabel) {
        repaint();
      }
    }
  }


  /**
   * Only suppliedSize is stored; the inherited preferred size is left alone, and getPreferredSize
   * reads suppliedSize instead.
   */
  public void setPreferredSize(Dimension dim) {
    sizeGiven = true;
    suppliedSize = dim;
  }

}
