/*
 * Dispatches mouse events on the drawing to registered SelectionListener objects until one of them
 * claims the event by returning true. An exclusive listener, if set, is asked first; when there is
 * none, or it declines, the list is tried from the most recently added listener onward. Listeners
 * that are AWT Components are skipped while disabled. A listener removed from the list or
 * displaced as exclusive gets cancel called on it.
 */
package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObjectList;

import java.awt.Component;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/** SelectionHandler maintains a list of SelectionListeners to determine
 * which listeners get first fields of actions
 */
public class SelectionHandler {

  /**
   * Newest first: addSelectionListener inserts at index 0, and showSelectionInformation uses
   * element 0.
   */
  protected Vector selectionListeners = new Vector();
  protected SelectionListener exclusiveListener = null;

  public SelectionHandler() {
  }

  /**
   * Clearing the exclusive listener cancels it; removing first means re-adding a listener already
   * present cancels it and moves it to the front instead of storing it twice.
   */
  public void addSelectionListener(SelectionListener listener) {
    setExclusiveListener(null);
    removeSelectionListener(listener);
    selectionListeners.insertElementAt(listener, 0);
  }

  public boolean callClicked(DrawObjectList dList, GlobalPoint globalPosition,
    Point position, int numberClicks)
  {
    boolean done = false;
    // The exclusive listener is not checked for being enabled, and when it returns false the list
    // still gets the event.
    if (exclusiveListener != null && exclusiveListener.clicked(dList,
      globalPosition, position, numberClicks))
    {
      done = true;
    } else {
      Enumeration elements = selectionListeners.elements();
      while (!done && elements.hasMoreElements()) {
        SelectionListener listener = (SelectionListener)elements.nextElement();
        // Listeners that are not Components are always called, Component ones only when enabled;
        // for example a disabled window at the front is passed over and the next listener gets the
        // click.
        if (!(listener instanceof Component) || ((Component)listener).isEnabled()) {
          if (listener.clicked(dList, globalPosition, position, numberClicks))
            done = true;
        }
      }
    }
    return done;
  }

  /**
   * callDragged, callMoved, callPressed and callReleased follow the same order as callClicked,
   * each calling the matching listener method.
   */
  public boolean callDragged(DrawObjectList dList, GlobalPoint globalPosition,
    Point position, int numberClicks)
  {
    boolean done = false;
    if (exclusiveListener != null && exclusiveListener.dragged(dList,
      globalPosition, position, numberClicks))
    {
      done = true;
    } else {
      Enumeration elements = selectionListeners.elements();
      while (!done && elements.hasMoreElements()) {
        SelectionListener listener = (SelectionListener)elements.nextElement();
        if (!(listener instanceof Component) || ((Component)listener).isEnabled()) {
          if (listener.dragged(dList, globalPosition, position, numberClicks))
            done = true;
        }
      }
    }
    return done;
  }

  public boolean callMoved(DrawObjectList dList, GlobalPoint globalPosition,
    Point position, int numberClicks)
  {
    boolean done = false;
    if (exclusiveListener != null && exclusiveListener.moved(dList,
      globalPosition, position, numberClicks))
    {
      done = true;
    } else {
      Enumeration elements = selectionListeners.elements();
      while (!done && elements.hasMoreElements()) {
        SelectionListener listener = (SelectionListener)elements.nextElement();
        if (!(listener instanceof Component) || ((Component)listener).isEnabled()) {
          if (listener.moved(dList, globalPosition, position, numberClicks))
            done = true;
        }
      }
    }
    return done;
  }

  public boolean callPressed(DrawObjectList dList, GlobalPoint globalPosition,
    Point position, int numberClicks)
  {
    boolean done = false;
    if (exclusiveListener != null && exclusiveListener.pressed(dList,
      globalPosition, position, numberClicks))
    {
      done = true;
    } else {
      Enumeration elements = selectionListeners.elements();
      while (!done && elements.hasMoreElements()) {
        SelectionListener listener = (SelectionListener)elements.nextElement();
        if (!(listener instanceof Component) || ((Component)listener).isEnabled()) {
          if (listener.pressed(dList, globalPosition, position, numberClicks))
            done = true;
        }
      }
    }
    return done;
  }

  public boolean callReleased(DrawObjectList dList, GlobalPoint globalPosition,
    Point position, int numberClicks)
  {
    boolean done = false;
    if (exclusiveListener != null && exclusiveListener.released(dList,
      globalPosition, position, numberClicks))
    {
      done = true;
    } else {
      Enumeration elements = selectionListeners.elements();
      while (!done && elements.hasMoreElements()) {
        SelectionListener listener = (SelectionListener)elements.nextElement();
        if (!(listener instanceof Component) || ((Component)listener).isEnabled()) {
          if (listener.released(dList, globalPosition, position, numberClicks))
            done = true;
        }
      }
    }

    return done;
  }

  /**
   * Each listener is cancelled before the vector is replaced; clearing the exclusive listener
   * cancels it as well.
   */
  public void removeAllSelectionListeners() {
    // cancel and remove all SelectionListeners
    Enumeration elements = selectionListeners.elements();
    while (elements.hasMoreElements()) {
      ((SelectionListener)elements.nextElement()).cancel();
    }
    selectionListeners = new Vector();
    setExclusiveListener(null);
  }

  public void removeSelectionListener(SelectionListener listener) {
    // remove this SelectionListener
    if (selectionListeners.contains(listener)) {
      // cancel is called here only for a listener in the list; an exclusive one is cancelled
      // through setExclusiveListener below.
      listener.cancel();
      selectionListeners.removeElement(listener);
    }
    if (exclusiveListener == listener) {
      setExclusiveListener(null);
    }
  }

  /**
   * Cancels the previous exclusive listener before replacing it, even when the same listener is
   * passed in again.
   */
  public void setExclusiveListener(SelectionListener listener) {
    // set this SelectionListener as the only one to receive events
    // it may be null
    if (exclusiveListener != null)
      exclusiveListener.cancel();
    exclusiveListener = listener;
  }

  /**
   * Shows the prompt of the exclusive listener, or else of the most recently added listener;
   * nothing happens when neither exists.
   */
  public void showSelectionInformation() {
    if (exclusiveListener != null)
      exclusiveListener.showInformation();
    else {
      if (selectionListeners.isEmpty())
        return;
      ((SelectionListener)selectionListeners.firstElement()).showInformation();
    }
  }
}
