package anl.map.gui;

import anl.graphics.background.OverlayList;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObjectList;
import anl.gui.misc.HelpListener;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;

/**
 * The CanvasWindow interface allows a simple way to specify the data
 * structures used as access to and for a ZoomCanvas.
 */
public interface CanvasWindow {

    /**
     * removeSelectionWindow undoes this registration.
     */
    public void addSelectionWindow(SelectionListener sw);

    /** Marks the start of a "busy" signal for long running updates,
    * typically changes the cursor to a busy cursor for that period.
    */
    public void busy();

    /** Returns the Graphics object to draw on for the canvas.
    *@return Graphics object of this canvas window to draws on.
     */
    public Graphics getCanvasGraphics();
    /** Returns the current Coords object to use.
    *@return the current Coords to draw with.
     */
    public Coords getCoords();
    /** Returns the list of overlays that move with the mouse for tracking.
    *@return the list of moving overlays.
     */
    public OverlayList getDynamicOverlays();

    /**
     * Used as the parent of dialogs such as the background options window.
     */
    public Frame getFrame();
    /** Returns the listener which provides the Help window.
    *@return the HelpListener for this application, null if none active.
    */
    public HelpListener getHelpListener();
    /** Returns the current list of selections to add items to for display.
    *@return the selections list to use for displays.
     */
    public DrawObjectList getSelections();

    /** Returns the list of any static overlays to display in this map.
    *@return the list of static overlays.
     */
    public OverlayList getStaticOverlays();

    /** Returns the Graphics object to draw on for the canvas.  This Graphics
      * object has been translated to draw using on the origin coords.
    *@return Graphics object of this canvas window to draws on.
     */
    public Graphics getTranslatedGraphics();
    /** Returns the current Coords object without the scaling and translating
      * factors.
    *@return the unscaled current Coords to draw with.
     */
    public Coords getUnscaledCoords();

    /** Marks the end of a "busy" signal for long running updates, typically
    * changes the cursor to a default cursor wnen this method is called.
    */
    public void notBusy();

    /** Pans the Canvas to a new center point
      * <P> This will not require a redraw of the scene.
      *@param newCenter is the new global center point for pan.
     */
    public void panTo(GlobalPoint newCenter);

    /** Redraw the canvas.
      *<P>This redraws the image, then paints any objects added to the
      * selections window, and then paints any static overlays which are
      * placed on the screen.
      * These items are write a temporary buffer image and then copy that
      * image to the actual screen.  This updates buffers to null and hence
      * forces the use of ZoomCanvas class to regenerate all temporary
      * image data and screen clipping information.
     */
    public void redrawAll();

    /** Redraw the canvas.
      *<P>This redraws the image, but does not paint any objects added to the
      * selections window nor the static overlays.
      * These items are write a temporary buffer image and then copy that image
      * to the actual screen.  This forces the regeneration of all ZoomCanvas class
      * data & clipping information.
     */
    public void redrawCanvas();

    /**
     * Undoes addSelectionWindow for the same listener.
     */
    public void removeSelectionWindow(SelectionListener sw);

    /** Repaint the canvas, any selections added to the selection window, and
      * any displayed items due to static overlays.
      * This does not perform a redraw on the buffer image, it simply paints it
      * on the other associated drawings.
     */
    public void repaintCanvas();

    /** Set the given cursor on the canvas.
     */
    public void setCanvasCursor(Cursor cursor);

    /** Change the current message in this window.
     *@param s is the new message to use.
     */
    public void setMessage(String s);

    /** Performs all methods necessary after the coords are modified in order
      * to appear as the user wanted.
     */
    public void updatedCoords();

}
