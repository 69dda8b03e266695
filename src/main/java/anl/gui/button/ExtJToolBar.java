/*
 * A tool bar whose orientation is set through its BasicToolBarUI at construction; any value other
 * than HORIZONTAL becomes VERTICAL.
 */
package anl.gui.button;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Extended JToolBar to handle changing orientation more easily.
 *
 */
public class ExtJToolBar extends JToolBar {
  public static final int HORIZONTAL = SwingConstants.HORIZONTAL;
  public static final int VERTICAL = SwingConstants.VERTICAL;
  public ExtJToolBar(int orientation){
    super();
    setupUI(orientation);
  }
  public void setupUI(int orientation){
    // A NullPointerException from setOrientation is caught and ignored.
    BasicToolBarUI ui = (BasicToolBarUI)getUI();
    try{
      if(orientation == HORIZONTAL)
        ui.setOrientation(HORIZONTAL);
      else
        ui.setOrientation(VERTICAL);
    }
    catch(NullPointerException npe){
    }
  }
}
