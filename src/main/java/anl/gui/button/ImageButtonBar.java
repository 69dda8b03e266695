/*
 * A column panel of image buttons that can look up a button by its stored label.
 */
package anl.gui.button;

import anl.gui.panel.layout.ColumnPanel;

import java.awt.Component;

/**
 * Button bar panel for image buttons.
 *
 */
public class ImageButtonBar extends ColumnPanel {

  public ImageButtonBar() {
    this(1);
  }
  public ImageButtonBar(int dir) {
    this(dir,1);
  }
  public ImageButtonBar(int dir,int num) {
    super(num);
    setDirection(dir);
  }
  /**
   * Skips components that are not ImageButtons and returns the first whose getLabel equals
   * buttonString, or null if none does.
   */
  public ImageButton findImageButton(String buttonString) {
    Component[] contents = getComponents();
    if(contents == null) {
      return null;
    }
    for(int i = 0;i < contents.length;i++) {
      Component c = contents[i];
      if(c instanceof ImageButton) {
        ImageButton button = (ImageButton)c;
        if(button.getLabel().equals(buttonString)) {
          return button;
        }
      }
    }
    return null;
  }
}
