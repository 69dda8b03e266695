package anl.map.gui;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObjectList;
import anl.graphics.draw.DrawRectangle;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

/**
 * MapSelectionListener handles mouse selections in map windows.
 */
public class MapSelectionListener implements SelectionListener {
  /**
   * We need to know what we're listening to.
   */
  public MapWindow canvasWindow;

  /**
   * What to tell the user when the window is moved on top, so that they can
   * perform selections if needed.
   */
  public String prompt;

  /**
   * Start of the rectangle when dragging over objects in the map canvas.
   */
  Point initPoint;

  /**
   * Outline of the rectangle when dragging over objects in the map canvas.
   */
  DrawRectangle selectBox;

  /**
   * Constructor for the MapSelectionListener object.
   *
   * @param win
   *          The MapWindow for which we'll be handling events.
   */
  public MapSelectionListener(MapWindow win) {
    canvasWindow = win;
  }

  /**
   * Does nothing here; subclasses decide what clicking or boxing adds to the selection, and
   * removeFromList likewise.
   */
  public void addToList(DrawObjectList dList) {
  }

  /**
   * Clears a box in the middle of being dragged.
   */
  public void cancel() {
    cancelBox();
  }

  /**
   * Removes the outline of a box in the middle of being dragged.
   */
  void cancelBox() {
    // Clearing both fields ends the drag, so a later release does nothing until the next press.
    initPoint = null;
    selectBox = null;
    canvasWindow.repaintCanvas();
  }

  /**
   * What to do when a mouse button is clicked.
   *
   * @param gp
   *          The clicked location in World Coordinates.
   * @param p
   *          The clicked location in Map Coordinates.
   * @param numberClicks
   *          How many times the mouse was clicked, such as 2 -> double-click.
   * @param dList
   *          The DrawObjects under the mouse click.
   * @return True if it was able to handle the click, or false if the click was
   *         not valid (e.g., not on a valid selectable object).
   */
  public boolean clicked(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
    if (dList.isEmpty()) {
      return false;
    }
    // With Control held, the clicked objects are removed from the selection instead of added.
    if (canvasWindow.selectionHandler.currentEvent.isControlDown()) {
      removeFromList(dList);
    }
    else {
      addToList(dList);
    }
    return true;
  }

  /**
   * What to do when a mouse is dragged.
   *
   * @param gp
   *          The dragged mouse's location in World Coordinates.
   * @param p
   *          The dragged mouse's location in Map Coordinates.
   * @param numberClicks
   *          The number of times the mouse was clicked
   * @param dList
   *          The DrawObjects that would have been selected by the initial click
   *          under the press.
   * @return Always true.
   */
  public boolean dragged(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
    /*
     * Draw an expanding rectangle to indicate the region to be selected.
     */
    if (selectBox == null) {
      // No press recorded and no box yet: the drag is ignored.
      if (initPoint == null) {
        return true;
      }
      /*
       * If initial rectangle hasn't been drawn, we must prepare the graphics
       * context for XOR mode by setting the background color and initially
       * drawing this very unlikely rectangle.
       */
      selectBox = new DrawRectangle(initPoint.getX(), initPoint.getY(), 1.0, 1.0, Color.white,
          null);
      // inverse of toGlobal
      selectBox.resetCoords(new Coords(new GlobalPoint(0.0, 0.0), new GlobalPoint(1000.0, 1000.0),
          new Dimension(1000, 1000)));
      // The first drag paints a 1 by 1 box at the press point, which stays the anchor of the box.
      selectBox.paintXOR(canvasWindow.getTranslatedGraphics());
    }
    else {
      if (initPoint == null) {
        initPoint = p;
      }
      // Painting the old box again in XOR mode erases it before the new one is drawn. The box is
      // built from its centre and half sizes: anchor (10, 20) and point (30, 26) give centre (20,
      // 23) and half sizes 10.5 and 3.5.
      selectBox.paintXOR(canvasWindow.getTranslatedGraphics());
      // center and scale 1/2
      selectBox = new DrawRectangle((initPoint.getX() + p.getX()) / 2.0, (initPoint.getY() + p
          .getY()) / 2.0, (Math.abs(initPoint.getX() - p.getX()) + 1.0) / 2.0, (Math.abs(initPoint
          .getY() - p.getY()) + 1.0) / 2.0, Color.white, null);
      // inverse of toGlobal
      selectBox.resetCoords(new Coords(new GlobalPoint(0.0, 0.0), new GlobalPoint(1000.0, 1000.0),
          new Dimension(1000, 1000)));
      selectBox.paintXOR(canvasWindow.getTranslatedGraphics());
    }
    return true;
  }

  /**
   * Mouse movement is never handled.
   */
  public boolean moved(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
    return false;
  }

  /**
   * What to do when a mouse button is depressed.
   *
   * @param dList
   *          The DrawObjects under the mouse press.
   * @param gp
   *          The location of the mouse press in World Coordinates.
   * @param p
   *          The location of the mouse press in Map Coordinates.
   * @param numberClicks
   *          The number of times the mouse was clicked.
   */
  public boolean pressed(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
    // Records the anchor for a box drag; the press itself selects nothing.
    initPoint = p;
    return true;
  }

  /**
   * What to do when a mouse button is released.
   *
   * @param gp
   *          The location of the mouse release in World Coordinates.
   * @param p
   *          The location of the mouse release in Map Coordinates.
   * @param numberClicks
   *          The number of times the mouse was clicked.
   */
  public boolean released(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
    // Only a box that was drawn and anchored selects anything; it selects from the static overlays
    // only, with Control removing instead of adding.
    if (initPoint != null && selectBox != null) {
      Rectangle2D box = selectBox.getBoundingBox();
      dList = new DrawObjectList();
      canvasWindow.getStaticOverlays().within(box, dList);
      if (canvasWindow.selectionHandler.currentEvent.isControlDown()) {
        removeFromList(dList);
      }
      else {
        addToList(dList);
      }
      cancelBox();
      return true;
    }
    return false;
  }

  public void removeFromList(DrawObjectList dList) {
  }

  /**
   * Shows the prompt and resets the canvas cursor.
   */
  public void showInformation() {
    canvasWindow.setMessage(prompt);
    canvasWindow.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
