package anl.map.gui;

import anl.graphics.background.Overlay;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObjectList;
import anl.gui.button.ImageButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Allows the user to select points on the surface, the points are linked
 * by lines as they are pressed.  This listener automatically fills
 * in the relavent parts of the SelectionListener interface methods.
 */
public class ClickListener implements SelectionListener {

  /**
   * Draws in XOR mode, so drawing the same lines twice erases them. moved() relies on this to
   * rubber-band.
   */
  class ClickOverlay extends Overlay {
    /** Paints the lines between the selected points.
    */
    public void paint(Graphics g, Color highlightColor) {
      // Nothing is drawn before the first click.
      if (points == null)
          return;
      g.setColor(Color.black);
      g.setXORMode(Color.red);
      Point pointArray[] = new Point[points.size()];
      for (int i=0; i<pointArray.length; i++) {
        // Points are stored as global positions and converted on every paint, so the lines follow
        // zooms and pans.
        Point2D localPoint = basicWindow.getCoords().toLocal(
                                (GlobalPoint)points.elementAt(i));
        pointArray[i] = new Point((int)localPoint.getX(),
                                (int)localPoint.getY());
      }
      this.drawLines(g, pointArray);
      g.setPaintMode();
    }

    public void drawLines (Graphics g, Point pointArray[]) {
      // Lines appear only once the mouse has moved. With one point, only the segment to the cursor
      // is drawn.
      if (midPoint != null) {
          for (int i=0; i<pointArray.length-1; i++)
              g.drawLine(pointArray[i].x, pointArray[i].y,
                      pointArray[i+1].x, pointArray[i+1].y);
          g.drawLine(pointArray[pointArray.length-1].x,
                  pointArray[pointArray.length-1].y,
                   midPoint.x, midPoint.y);
      }
    }
  }

  /** This is the window that this selection listener points are
    * in.
  **/
  protected StandardMapWindow basicWindow;
  /** This is the list of points that have been selected so far.
  **/
  protected Vector points;
  /** This is the point to draw the dynamic line to; it is null until the
    * mouse has moved.
  **/
  protected Point midPoint;
  /** This is the button to change state when this listener is finished.
  **/
  protected ImageButton button;
  /** This is the button to change state when this listener is activated.
  **/
  protected ImageButton defaultButton;
  /** This is the overlay to use to display the dynamic rubber band lines.
  **/
  protected ClickOverlay tempOverlay;

  /** Creates the ClickListener with no defined points; it sets up an
    * Overlay to be used in drawing while the mouse is moved.
  *@param  win is the window that this listener works with.
  *@param b is the ImageButton to change when this selection listener is
  * finished, can be null if no available button.
  *@param defButton is the ImageButton to change when this selection listener
  * is started, can be null if no available default button.
  */
  public ClickListener(StandardMapWindow win, ImageButton b,
                    ImageButton defButton) {
    basicWindow = win;
    points = null;
    midPoint = null;
    button = b;
    defaultButton = defButton;
    tempOverlay = new ClickOverlay();
    // The overlay is registered at construction and removed in cancel().
    basicWindow.getDynamicOverlays().add(tempOverlay);
  }

  /** This method is called when something else stopped using this SelectionListener
  *@see anl.map.gui.SelectionListener#cancel
  */
  public void cancel() {
    if (button != null)
      button.setState(false);
    if (defaultButton != null)
        defaultButton.setState(true);
    basicWindow.setMessage(" ");
    // The indexOf guard makes repeated cancel calls harmless.
    int index = basicWindow.getDynamicOverlays().indexOf(tempOverlay);
    if (index >= 0)
      basicWindow.getDynamicOverlays().remove(index);
    basicWindow.repaintCanvas();
  }
  /** This method is called when the mouse is clicked on the canvas
  *@see anl.map.gui.SelectionListener#clicked
  */
  public boolean clicked(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
    // Snapping happens before storing, so the stored point matches the drawn one.
    gp = this.getSnapPosition(dList,gp);
    // The first click creates the list, so points is never empty once non-null.
    if (points == null) {
      points = new Vector();
      points.addElement(gp);
      basicWindow.setMessage("Select next point");
      return true;
    } else {
      points.addElement(gp);
      return true;
    }
  }
  /** This method is called when the mouse is dragged on the canvas
  *@see anl.map.gui.SelectionListener#dragged
  */
  public boolean dragged(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {return true;}

  /** Snaps the point where the mouse is, to a preferred location.
  * Uses this when drawing the rubber band & on selection of the point.
  *@see anl.map.gui.SelectionListener#getSnapPoint
  */
  public Point getSnapPoint(Point p) {return p;}

  /** Snaps the point where the mouse is, to a preferred location.
  * Uses this when adding the point to the list of elements.
  *@see anl.map.gui.SelectionListener#getSnapPosition
  */
  public GlobalPoint getSnapPosition(DrawObjectList dList, GlobalPoint gp) { return gp; }

  /** This method is called when the mouse is moved on the canvas
  *@see anl.map.gui.SelectionListener#moved
  */
  public boolean moved(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
    if (points == null)
        return true;
    // The old rubber band is XOR-erased using the previous midPoint before midPoint changes.
    // Changing midPoint first would leave the stale line on screen.
    Graphics g = basicWindow.getTranslatedGraphics();
    g.setColor(Color.black);
    g.setXORMode(Color.red);
    // Undraw old line
    Point pointArray[] = new Point[points.size()];
    for (int i=0; i<pointArray.length; i++) {
      Point2D localPoint = basicWindow.getCoords().toLocal(
                              (GlobalPoint)points.elementAt(i));
      pointArray[i] = new Point((int)localPoint.getX(),
                              (int)localPoint.getY());
    }
    tempOverlay.drawLines(g, pointArray);
    p = this.getSnapPoint(p);
    midPoint = p;
    // Draw new line
    tempOverlay.drawLines(g, pointArray);
    // Restores paint mode so later drawing on this Graphics is not XORed.
    g.setPaintMode();
    return true;
  }
  /** This method is called when the mouse is pressed on the canvas
  *@see anl.map.gui.SelectionListener#pressed
  */
  public boolean pressed(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {return true;}
  /** This method is called when the mouse is released on the canvas
  *@see anl.map.gui.SelectionListener#released
  */
  public boolean released(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {return true;}
  /** Displays any information this SelectionListener has on what is desired.
  *@see anl.map.gui.SelectionListener#showInformation
  */
  public void showInformation() {
    // Sets the hand cursor and the prompt. Pressing the button here pairs with cancel(), which
    // releases it.
    basicWindow.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    if (button != null) {
      button.setState(true);
      button.invalidate();
      button.repaint();
    }
    basicWindow.setMessage("Select first point");
  }
}
