/*
 * A radio button that sets its margin to zero when the current look and feel's name contains
 * "Motif".
 */
package anl.gui.button;

import anl.gui.misc.StaticInsets;

import javax.swing.JRadioButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class ExtJRadioButton extends JRadioButton{
  public ExtJRadioButton(String label){
    super(label);

// check the type of the current look & feel
    LookAndFeel laf = UIManager.getLookAndFeel ();
    if (laf.getName().indexOf("Motif") >= 0){
      setMargin(StaticInsets.insets0);
    }

  }
}
