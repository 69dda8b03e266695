package anl.map.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * MapRadioButton displays a JRadioButton with a map icon painted in front of
 * its text.
 */
public class MapRadioButton extends JRadioButton {
  static JFrame f = new JFrame();

  static ImageIcon mapIcon;

  /**
   * Loads the map icon painted beside the button text.
   */
  static {
    // addNotify gives the hidden frame its native peer when the class loads; the icon is loaded
    // once for all buttons.
    f.addNotify();
    mapIcon = new ImageIcon(MapRadioButton.class.getResource("icons/selectMap.gif"));
  }

  /**
   * Creates a button without text.
   */
  public MapRadioButton() {
  }

  /**
   * Constructor
   *
   * @param title
   *          The visible words for this button.
   */
  public MapRadioButton(String title) {
    this(title, true);
  }

  /**
   * Constructor
   *
   * @param title
   *          The visible words for this button.
   * @param selectionState
   *          Whether this is selected.
   */
  public MapRadioButton(String title, boolean selectionState) {
    // The four leading spaces leave room for the map icon painted over the start of the text.
    super("    " + title, selectionState);
  }

  Icon radioIcon = null;

  /**
   * Paints this map button with the map icon.
   *
   * @param g
   *          The Graphics context in which to paint.
   */
  @Override
  public void paint(Graphics g) {
    /*
     * Make sure we do everything the superclass does.
     */
    super.paint(g);

    getModel();

    Font f = getFont();

    g.setFont(f);
    FontMetrics fm = g.getFontMetrics();

    Dimension size = getSize(new Dimension());

    Rectangle viewRect = new Rectangle();
    Rectangle iconRect = new Rectangle();
    Rectangle textRect = new Rectangle();

    viewRect.y = 0;
    viewRect.x = 0;
    viewRect.width = size.width;
    viewRect.height = size.height;

    iconRect.height = 0;
    iconRect.width = 0;
    iconRect.y = 0;
    iconRect.x = 0;

    textRect.height = 0;
    textRect.width = 0;
    textRect.y = 0;
    textRect.x = 0;

    // Looked up once per button and cached; if the look and feel has no RadioButton.icon it stays
    // null and the map icon is not painted.
    if (radioIcon == null) {
      radioIcon = UIManager.getIcon("RadioButton.icon");
    }

    SwingUtilities.layoutCompoundLabel(this, fm, getText(), radioIcon, getVerticalAlignment(),
        getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), viewRect,
        iconRect, textRect,
        1);

    // the map icon goes into the leading blanks of the text
    if (radioIcon != null && mapIcon != null) {
      // Drawn at the left edge of the text area, one pixel below the top of the radio icon.
      mapIcon.paintIcon(this, g, textRect.x, iconRect.y + 1);
    }
  }

}
