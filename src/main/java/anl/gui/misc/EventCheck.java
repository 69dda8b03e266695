/*
 * Static helpers that test a MouseEvent's modifier mask for a mouse button; doubleClickLeft also
 * requires a click count of exactly two, so a triple click returns false.
 */
package anl.gui.misc;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class EventCheck {


  public EventCheck() {
  }


  public static boolean doubleClickLeft(MouseEvent event) {
    if (leftMouse(event)) {
      if (event.getClickCount() == 2) {
        return true;
      }
    }
    return false;
  }


  public static boolean leftMouse(MouseEvent event) {
    if ( (event.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
      return true;
    } else {
      return false;
    }
  }


  public static boolean middleMouse(MouseEvent event) {
    // BUTTON2_MASK is the same bit as ALT_MASK, so an Alt-modified event also passes this test.
    if ( (event.getModifiers() & InputEvent.BUTTON2_MASK) > 0) {
      return true;
    } else {
      return false;
    }
  }


  public static boolean rightMouse(MouseEvent event) {
    if ( (event.getModifiers() & InputEvent.BUTTON3_MASK) > 0) {
      return true;
    } else {
      return false;
    }
  }
}
