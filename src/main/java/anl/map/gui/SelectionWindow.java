package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObject;
import anl.graphics.draw.DrawObjectList;
import anl.gui.window.dialog.OKCancelWindow;

import java.awt.Cursor;
import java.awt.Point;

/** SelectionWindow should be subclassed for classes that allow interactive
 * selection of drawn objects on a CanvasWindow, They will be registered to
 * receive selection events when handleSelections is set and removed from
 * that list when they are disposed.
 */
public class SelectionWindow extends OKCancelWindow implements SelectionListener {

  public CanvasWindow canvasWindow;
  /**
   * When true, the window registers with canvasWindow each time it is shown, and unregisters on
   * dispose. It should not change between showing and disposing.
   */
  public boolean handleSelections=false;
  // flag indicating whether to register with canvas for selections

  public SelectionWindow(CanvasWindow frame, String title, boolean allowCancel) {
    super(frame.getFrame(), title, false);
    canvasWindow = frame;
    if (!allowCancel) {
      // Removes the button at index 1 of buttonPanel.
      buttonPanel.remove(1);
    }
  }

  public void cancel() {
  }

  public boolean clicked(DrawObjectList dList, GlobalPoint globalPosition,
                         Point position, int numberClicks) {
    if (dList.isEmpty())
      return false;
    // Only the last object in dList is considered.
    DrawObject d = (DrawObject)dList.get(dList.size() - 1);
    if (!validObject(d))
      return false;
    // One click toggles selection and two clicks edit. Any other count returns false, so the next
    // listener may respond.
    if (numberClicks == 1) {
      // toggle selection of this drawObject
      boolean state = !canvasWindow.getSelections().contains(d);
      return (select(d, state));
    } else if (numberClicks == 2)
      return edit(d);
    else
      return false;
  }

  /**
   * Clears every selection on the canvas, not just those made through this window.
   */
  public void dispose() {
    super.dispose();
    canvasWindow.getSelections().clear();
    canvasWindow.repaintCanvas();
    if (handleSelections) {
      canvasWindow.removeSelectionWindow(this);
    }
  }

  public boolean dragged(DrawObjectList dList, GlobalPoint globalPosition,
                         Point position, int numberClicks) {
    return false;
  }

  public boolean edit(DrawObject d) {
    // allow editing of drawObject
    return false;
  }

  public void highlight(DrawObject d, boolean selected) {
    // indicate this is a selected object
  }

  public boolean moved(DrawObjectList dList, GlobalPoint globalPosition,
                       Point position, int numberClicks) {
    return false;
  }

  public boolean pressed(DrawObjectList dList, GlobalPoint globalPosition,
                         Point position, int numberClicks) {
    return false;
  }

  public boolean released(DrawObjectList dList, GlobalPoint globalPosition,
                          Point position, int numberClicks) {
    return false;
  }

  /**
   * Always returns true, so a handled click is not passed on to other listeners.
   */
  public boolean select(DrawObject d, boolean state) {
    // select this DrawObject
    showOnCanvas(d, state);
    highlight(d, state);
    return true;
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    if (state)
      showItem();
  }

  public void setVisible(boolean state) {
    if (state) {
      if (handleSelections) {
        // Registration happens on every showing, and setEnabled(true) then calls showItem.
        canvasWindow.addSelectionWindow(this);
      }
      setEnabled(true);
    }
    super.setVisible(state);
  }

  public void showInformation() {
    canvasWindow.setMessage("Click to select, Double-click to edit, Drag node to move");
    canvasWindow.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void showItem() {
    // this is called when the SelectionWindow is enabled
  }

  /**
   * The canvas selection is replaced, so at most one object is selected at a time. state false
   * empties it. A null d is ignored by the instanceof test.
   */
  public void showOnCanvas(DrawObject d, boolean state) {
    if (d instanceof DrawObject) {
      DrawObjectList selectedItems = canvasWindow.getSelections();
      selectedItems.clear();
      if (state && d != null)
        selectedItems.add(d);
      canvasWindow.repaintCanvas();
    }
  }

  /**
   * Accepts every object. clicked() ignores objects rejected here.
   */
  public boolean validObject(DrawObject d) {
    return true;
  }
}
