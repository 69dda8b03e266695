/*
 * A check box locked to a 10 by 10 pixel size. Each constructor passes its arguments to the
 * matching JCheckBox constructor and then applies that size. The minimum, preferred and maximum
 * size getters all report the same size, so a layout manager can neither grow nor shrink the box.
 */
package anl.gui.treeTable;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class TreeTableCheckBox extends JCheckBox {
  /**
   * Shared by every constructor and all three size getters, so changing this one value changes the
   * box's fixed size everywhere.
   */
  private Dimension initialSize = new Dimension(10, 10);
  public TreeTableCheckBox () {
    super();
    setSize(initialSize);
  }
  public TreeTableCheckBox (String text) {
    super(text);
    setSize(initialSize);
  }
  public TreeTableCheckBox (String text, Icon icon) {
    super(text, icon);
    setSize(initialSize);
  }
  public TreeTableCheckBox (String text, Icon icon, boolean selected) {
    super(text, icon, selected);
    setSize(initialSize);
  }
  public TreeTableCheckBox (String text, boolean selected) {
    super(text, selected);
    setSize(initialSize);
  }
  public TreeTableCheckBox (Icon icon) {
    super(icon);
    setSize(initialSize);
  }
  public TreeTableCheckBox (Icon icon, boolean selected) {
    super(icon, selected);
    setSize(initialSize);
  }
  public Dimension getMaximumSize() {
    return initialSize;
  }
  public Dimension getMinimumSize() {
    return initialSize;
  }
  public Dimension getPreferredSize() {
    return initialSize;
  }
  public void updateUI() {
    super.updateUI();
  }
}
