package anl.gui.button;

import anl.gui.misc.HelpListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * An image button paired with a separate arrow button. A click on the image button goes to
 * actionPerformed; the arrow button pops up the choices of getMenuChoices (the popup holds only
 * those items) and hands the picked item to menuItemSelected. Both buttons are placed by the
 * caller, the arrow one through getMenuButton.
 */
public class CombinedButtonMenu extends ImageButton {
  protected JButton menuButton;

  public CombinedButtonMenu(String l, URL file1, URL file2, HelpListener container) {
    super(l, file1, file2, container);
    // A push button: the click acts, the button does not stay down.
    setModel(new DefaultButtonModel());
    menuButton = new BasicArrowButton(SwingConstants.SOUTH) {
      // A basic arrow button would otherwise stretch to fill a toolbar.
      public Dimension getMaximumSize() {
        return getPreferredSize();
      }
    };
    menuButton.setToolTipText(l);
    menuButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showMenu();
      }
    });
  }

  /** Builds the popup from getMenuChoices and shows it under the image button. */
  public void showMenu() {
    String[] choices = getMenuChoices();
    if (choices == null || choices.length == 0) {
      return;
    }
    JPopupMenu popup = new JPopupMenu();
    ActionListener actOnMenu = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemSelected((JMenuItem) e.getSource());
      }
    };
    for (int i = 0; i < choices.length; i++) {
      JMenuItem item = new JMenuItem(choices[i]);
      item.addActionListener(actOnMenu);
      popup.add(item);
    }
    popup.show(this, 0, getHeight());
  }

  public JButton getMenuButton() {
    return menuButton;
  }

  /** The arrow button follows the image button. */
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    if (menuButton != null) {
      menuButton.setEnabled(b);
    }
  }

  /** Hook for subclasses: the main button was clicked. */
  public void actionPerformed(ActionEvent event) {
  }

  /** Hook for subclasses: an item of the arrow button's popup was picked. */
  public void menuItemSelected(JMenuItem item) {
  }

  /** Hook for subclasses: the popup's choices; null shows nothing. */
  public String[] getMenuChoices() {
    return null;
  }
}
