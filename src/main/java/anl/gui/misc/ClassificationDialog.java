/*
 * Modal OK/Cancel dialog around a ClassificationBox. doAction stores the box's selection in
 * newClass, which getSelection returns; it stays null until doAction runs.
 */
package anl.gui.misc;

import anl.gui.window.dialog.OKCancelWindow;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

public class ClassificationDialog extends OKCancelWindow {
  ClassificationBox cd;
  String newClass = null;


  public ClassificationDialog(Frame callingFrame, String title, String oldVal) {
    super(callingFrame, title, true);
    JPanel p = new JPanel();

    cd = new ClassificationBox();
    // The box is not editable, so a value that is not one of the levels is ignored and the first
    // level stays selected.
    cd.setSelectedItem(oldVal);
    p.add(cd);
    add(p);
  }


  public ClassificationDialog(Dialog callingFrame, String title) {
    super(callingFrame, title, true);
    cd = new ClassificationBox();

    add(cd);
  }


  public boolean doAction() {
    newClass = (String)cd.getSelectedItem();
    return true;
  }


  public String getSelection() {
    return newClass;
  }

}
