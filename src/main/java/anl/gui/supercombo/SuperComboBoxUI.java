package anl.gui.supercombo;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box UI for SuperComboBox: a basic combo box whose open popup takes the width given by
 * SuperComboBox.getPopupSize, so entries wider than the closed box are shown in full.
 */
public class SuperComboBoxUI extends BasicComboBoxUI {
  public static ComponentUI createUI(JComponent c) {
    return new SuperComboBoxUI();
  }

  protected ComboPopup createPopup() {
    return new BasicComboPopup(comboBox) {
      protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        if (comboBox instanceof SuperComboBox) {
          // pw leaves out the popup's border, so the border is taken off the wanted width.
          pw = ((SuperComboBox) comboBox).getPopupSize().width - getInsets().left - getInsets().right;
        }
        return super.computePopupBounds(px, py, pw, ph);
      }
    };
  }
}
