package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObjectList;

import java.awt.Point;

/** SelectionListeners can be used to determine mouse actions on selected
 * objects. A SelectionHandler maintains a list of SelectionListeners that it
 * calls each time the mouse affects the display, as when a shape is
 * clicked. The objects will determine if the SelectionListener must respond
 * and what action to take for each mouse event received.
 */
public interface SelectionListener {

  /** cancel the current operation */
  public abstract void cancel();

  /** call back for mouse clicks. Return true if not to let other
    * listeners also respond
    */
  public abstract boolean clicked(DrawObjectList dList,
                                  GlobalPoint globalPosition, Point position,
                                  int numberClicks);

  /** call back for mouse drag events. Return true if not to let
    * other listeners also respond
    */
  public abstract boolean dragged(DrawObjectList dList,
                                  GlobalPoint globalPosition, Point position,
                                  int numberClicks);

  /** call back for mouse moved events. Return true if not to let
    * other listeners also respond
    */
  public abstract boolean moved(DrawObjectList dList,
                                GlobalPoint globalPosition, Point position,
                                int numberClicks);

  /** call back for mouse pressed events. Return true if not to let
    * other listeners also respond
    */
  public abstract boolean pressed(DrawObjectList dList,
                                  GlobalPoint globalPosition, Point position,
                                  int numberClicks);

  /** call back for mouse released events. Return true if not to let
    * other listeners also respond
    */
  public abstract boolean released(DrawObjectList dList,
                                   GlobalPoint globalPosition, Point position,
                                   int numberClicks);

  /** paint the prompt describing what the listener can do
    */
  public abstract void showInformation();
}
