package anl.map.source;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.map.coordinates.DistanceCalculator;
import anl.map.coordinates.EqualLatLonCoords;
import anl.util.DataLogger;
import anl.util.io.FileHelper;

import java.awt.BasicStroke;
import java.awt.Button;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Class MapFileBackground extends GeographicBackground.
 *
 */

public class MapFileBackground  extends GeographicBackground {

    // Defined coordinates for the image file
    protected EqualLatLonCoords headerCoords;
    protected String mapFileName;
    protected String hdrFileName;
    protected int fileWidth, fileHeight;

    /**
     * srcTop/srcBottom are pixel corners inside the map file; topPt/bottomPt are where the
     * header's corners fall in window pixels. They may be negative or beyond the window size.
     */
    protected Point2D srcTop, srcBottom, topPt, bottomPt;

    /**
     * The window-pixel rectangle that the source region is drawn into. It is recomputed by
     * calculateCoords.
     */
    protected Point2D destTop,destBottom;

    /**
     * The scale of the header coordinates. setDrawOutline compares it with coordScale.
     */
    double headerScale;
    //--------------------------Methods----------------------------------------

    /**
     * Constructor for a map file image.
     *
     * @param mapFile     the name of the map file to read
     * @param hdrFile     the name of the header file for this map
     * @param wid         width of background window in pixels
     * @param hi          height of background window in pixels
     */
    public MapFileBackground(String mapFile, String hdrFile, int wid, int hi) {
        super(wid, hi);

        name = "Map File:" + mapFile;

        mapFileName = mapFile;
        hdrFileName = hdrFile;

        // The header is read before any image, so headerCoords exists for resetCoords and
        // calculateCoords. If the header fails to load, headerCoords stays null.
        loadHeader();

        // Nothing is painted until the background is made visible.
        visible = false;
    }

    //--------------------------------------------------------

    public void calculateCoords() {
        // Calculating the defined image corners
        // with no pan/zooms, these are just 0,0 and fileWidth,fileHeight
        srcTop = new Point2D.Double(0, 0);
        // These are pixel edges. An 800x600 file gives 800,600.
        srcBottom = new Point2D.Double(fileWidth, fileHeight);


        // Getting the global corners of the window
        GlobalPoint winTop
                = coords.toGlobal(0, 0);
        GlobalPoint winBottom
                = coords.toGlobal(width, height);
        // These are the window corners expressed as pixel positions in the map file. They become
        // the source start and end when an edge is cut.
        Point2D newTop = headerCoords.toLocal(winTop);
        Point2D newBottom = headerCoords.toLocal(winBottom);

        // These are the header corners projected into window pixels. They can lie outside the
        // window when the map extends past the view.
        topPt = coords.toLocal(headerCoords.getTop());
        bottomPt = coords.toLocal(headerCoords.getBottom());

        // Setting Destination top and bottom points
        destTop = new Point2D.Double(topPt.getX(), topPt.getY());
        // bottomPt is the last covered pixel, so its far edge is one pixel on.
        destBottom = new Point2D.Double(bottomPt.getX() + 1, bottomPt.getY() + 1);

        Dimension drawSize = coords.getLocalSize();

        // Cutting the left edge of image off
        if(topPt.getX() < 0) {
            destTop.setLocation(0, destTop.getY());
            srcTop.setLocation(newTop.getX(), srcTop.getY());
        }

        // Cutting the top edge of image off
        if(topPt.getY() < 0) {
            destTop.setLocation(destTop.getX(), 0);
            srcTop.setLocation(srcTop.getX(), newTop.getY());
        }

        // Cutting the right edge of image off
        if(bottomPt.getX() > drawSize.width){
            destBottom.setLocation(drawSize.width, destBottom.getY());
            srcBottom.setLocation(newBottom.getX(), srcBottom.getY());
        }

        // Cutting the bottom edge of image off
        if(bottomPt.getY() > drawSize.height){
            destBottom.setLocation(destBottom.getX(), drawSize.height);
            srcBottom.setLocation(srcBottom.getX(), newBottom.getY());
        }
    }

    //--------------------------------------------------------

    @Override
    public void clearRetainedImage() {
        // Only an existing image is unregistered from the tracker before the superclass clears it.
        if (image != null) {
            mediaTracker.removeImage(image);
            super.clearRetainedImage();
        }
    }

    //-------------------------------------------------------------

    @Override
    public Image getImage() {
        loadImage();

        if (image == null) {
            return null;
        }
        GlobalPoint topLeft = coords.getTop();
        GlobalPoint bottomRight = coords.getBottom();

        // convert to lat,lon and local coordinates
        headerCoords.toLocal(topLeft.y, topLeft.x);
        headerCoords.toLocal(bottomRight.y, bottomRight.x);

        return null;
    }

    //-------------------------------------------------------------

    protected void loadHeader() {
        // The first record must hold top, left, bottom, right, in that order, as numbers. On any
        // failure the method logs and returns without setting headerCoords.
        Vector data = FileHelper.readData(hdrFileName);

        if (data == null) {
            DataLogger.loglnError("MapFileBackground Error: Problem reading data from file " + hdrFileName);
        }
        if (data != null) {
            Vector subdata = (Vector)data.firstElement();

            // With fewer than four values there is no usable extent, so no coordinates are set.
            if ((subdata == null) || (subdata.size() < 4)) {
                DataLogger.loglnError("MapFileBackground Error: Four coordinates not found in file " + hdrFileName);
                return;
            }
            try {
                double top    = ((Double)subdata.elementAt(0)).doubleValue();
                double left   = ((Double)subdata.elementAt(1)).doubleValue();
                double bottom = ((Double)subdata.elementAt(2)).doubleValue();
                double right  = ((Double)subdata.elementAt(3)).doubleValue();

                // set the dimension arbitrarily the image size is not yet available:
                // it will be reset after the image is loaded.
                headerCoords = new EqualLatLonCoords(0.0,
                            new GlobalPoint(left, top), new GlobalPoint(right, bottom), new Dimension(2000,2000));

            } catch (ClassCastException e) {
                DataLogger.loglnError("MapFileBackground Error: Invalid number in file " + hdrFileName);
                return;
            }
            // A second record is read again as plain text lines. Its second line is kept as the
            // classification string.
            if(data.size() > 1)   { //  maybe have classification of image
               data = FileHelper.readDataLines(hdrFileName);
               classificationString = (String)data.elementAt(1);
               DataLogger.logln("Classification of image = " + classificationString);
            }
        }
    }

    //-------------------------------------------------------------

    public static void writeHeader(String filename, Coords outputCoords) {

        Vector data = new Vector();
        // This writes one comma-separated line in the order loadHeader expects: top y, top x,
        // bottom y, bottom x, for example "40.0,-75.0,39.0,-74.0".
        data.addElement(Double.toString(outputCoords.getTop().y) + ","+
                        Double.toString(outputCoords.getTop().x) + ","+
                        Double.toString(outputCoords.getBottom().y) + ","+
                        Double.toString(outputCoords.getBottom().x));
        FileHelper.writeDataLines(filename, data);
    }

    //-------------------------------------------------------------

    protected void loadImage() {
        // The file is loaded only once. MediaTracker needs a component, so an unshown Button is
        // created for it.
        if (image == null) {
            if (mediaTracker == null) {
                button = new Button();
                mediaTracker = new MediaTracker(button);
            }
            image = Toolkit.getDefaultToolkit().getImage(mapFileName);

            mediaTracker.addImage(image, 0);

            try {
                // This blocks until the image is loaded, so the width and height below are known.
                mediaTracker.waitForAll();
            } catch (InterruptedException ie) {
                // On interrupt the image is dropped, so a later call loads it again.
                mediaTracker.removeImage(image);
                image = null;
                Thread.currentThread().interrupt();
                return;
            }

            // Now the image is available update header coord size
            fileWidth = image.getWidth(null);
            fileHeight = image.getHeight(null);

            headerCoords.setLocalSize(new Dimension(fileWidth, fileHeight));
        }
    }

    //-------------------------------------------------------------
    // paint the background
    @Override
    public void paint(Graphics g) {
        // When the map is invisible or fully transparent, the loaded image is released instead of
        // kept.
        if (!visible || alphaValue == 0.0F) {
            clearRetainedImage();
            return;
        }

        Composite oc = setAlphaOn((Graphics2D)g);

        // Outline mode draws only the clip rectangles. Any image loaded earlier is dropped.
        if (drawOutlineOnly()) {
            clearRetainedImage();       //  There may have been an image before.
            if (clipRects != null) {
              paintClipRects((Graphics2D)g, overviewColor, lineWidth, clipRects);
            }

        } else {

            // After the image was cleared it is reloaded, and the coordinates are recomputed
            // against the new file size.
            if (image == null) {
                loadImage();
                doRedraw = true;
            }

            // Original image is only retained for now
            if (doRedraw) {
               // Source and destination corners depend on coords. They are recomputed only when
               // resetCoords or a reload sets doRedraw.
               calculateCoords();
                doRedraw = false;
            }
            java.awt.Shape oldClip = null;
            if (clipRects != null) {
                oldClip = g.getClip();
                // Drawing is limited to the map's overlap with the window from getClipRects. The
                // previous clip is restored afterwards.
                g.setClip(clipRects);
                g.drawImage(image,
                             (int)destTop.getX(),
                             (int)destTop.getY(),
                             (int)destBottom.getX(),
                             (int)destBottom.getY(),
                             (int)srcTop.getX(),
                             (int)srcTop.getY(),
                             (int)srcBottom.getX(),
                             (int)srcBottom.getY(),
                             null);
                g.setClip(oldClip);
            } else {
                g.drawImage(image,
                             (int)destTop.getX(),
                             (int)destTop.getY(),
                             (int)destBottom.getX(),
                             (int)destBottom.getY(),
                             (int)srcTop.getX(),
                             (int)srcTop.getY(),
                             (int)srcBottom.getX(),
                             (int)srcBottom.getY(),
                             null);
            }

        }

        setAlphaOff((Graphics2D)g, oc);
    }

    @Override
    public void paint(Graphics g, int x, int y, int xx, int yy, int gWidth, int gHeight) {
        // The region arguments are ignored; the whole background is always painted.
        paint(g);
    }

    //-------------------------------------------------------------

    @Override
    protected void paintClipRects(Graphics2D g, Color color, int lineWidth, Area clipRects) {
        // setColor replaces the paint, so restoring the paint also restores the color.
        Stroke stroke = g.getStroke();
        Paint paint   = g.getPaint();
        java.awt.Shape oldClip = g.getClip();

        g.setColor(color);
        g.setStroke(new BasicStroke(lineWidth));
        g.draw(clipRects);

        g.setStroke(stroke);
        g.setPaint(paint);
        g.setClip(oldClip);
    }

    //--------------------getClipRects--------------------

    @Override
    Area getClipRects(Coords c) {
        // This is a 20-pixel margin around the window, so charts just off screen still count as
        // overlapping.
        int clipBuffer = 20;
        Area clipRects = new Area();
        ArrayList cRects = new ArrayList();
        Dimension ext = c.getLocalSize();
        Rectangle screenRect = new Rectangle(new Point(0-clipBuffer,0-clipBuffer), new Dimension(ext.width+2*clipBuffer, ext.height+2*clipBuffer));
        GlobalPoint topLeft = c.getTop();
        GlobalPoint bottomRight = c.getBottom();
        // Put screen coords into lat lon space for comparison
        //  with imported chart
        double delta = (topLeft.y-bottomRight.y)/ext.height*clipBuffer;
        // Both rectangles use y (latitude) as their x axis and x (longitude) as their y axis, so
        // they can be compared directly.
        Rectangle2D.Double llScreenRect = new Rectangle2D.Double(bottomRight.y-delta, topLeft.x-delta, (topLeft.y-bottomRight.y)+2*delta, (bottomRight.x-topLeft.x)+2*delta);
        EqualLatLonCoords header = this.headerCoords;
        topLeft = header.getTop();
        bottomRight = header.getBottom();
        // Put chart coords into lat lon space for comparison
        //  with screen
        Rectangle2D.Double llCRect = new Rectangle2D.Double(bottomRight.y, topLeft.x, (topLeft.y-bottomRight.y), (bottomRight.x-topLeft.x));
        if (llScreenRect.intersects(llCRect)) {
            Rectangle2D.Double llClipRect = (Rectangle2D.Double)llScreenRect.createIntersection(llCRect);
            // p1 and p2 are the top-left and bottom-right corners of the overlap in window pixels.
            // The +1 includes both corner pixels.
            Point2D p1 = c.toLocal(llClipRect.y, llClipRect.x+llClipRect.getWidth());
            Point2D p2 = c.toLocal(llClipRect.y+llClipRect.getHeight(), llClipRect.x);
            Rectangle cRect = new Rectangle(new Point((int)p1.getX(), (int)p1.getY()), new Dimension((int)(p2.getX()-p1.getX())+1, (int)(p2.getY()-p1.getY())+1));
            clipRects.add(new Area(cRect));
        }
        // The result is an empty Area when the map and the window do not overlap.
        return clipRects;
    }

    /**
     * This runs the same overlap test as getClipRects against the current coords, including the
     * 20-pixel margin.
     */
    boolean isOnScreen() {
        int clipBuffer = 20;
        Area clipRects = new Area();
        ArrayList cRects = new ArrayList();
        Dimension ext = coords.getLocalSize();
        Rectangle screenRect = new Rectangle(new Point(0-clipBuffer,0-clipBuffer), new Dimension(ext.width+2*clipBuffer, ext.height+2*clipBuffer));
        GlobalPoint topLeft = coords.getTop();
        GlobalPoint bottomRight = coords.getBottom();
        // Put screen coords into lat lon space for comparison
        //  with imported chart
        double delta = (topLeft.y-bottomRight.y)/ext.height*clipBuffer;
        Rectangle2D.Double llScreenRect = new Rectangle2D.Double(bottomRight.y-delta, topLeft.x-delta, (topLeft.y-bottomRight.y)+2*delta, (bottomRight.x-topLeft.x)+2*delta);
        EqualLatLonCoords header = this.headerCoords;
        topLeft = header.getTop();
        bottomRight = header.getBottom();
        // Put chart coords into lat lon space for comparison
        //  with screen
        Rectangle2D.Double llCRect = new Rectangle2D.Double(bottomRight.y, topLeft.x, (topLeft.y-bottomRight.y), (bottomRight.x-topLeft.x));
        if (llScreenRect.intersects(llCRect)) {
            return true;
        }
        else return false;
    }

    //---------------------------------------------------------
    // Reset the Coordinates -- override for custom
    // calculations of coordinate contraints given
    // a specific set of coordinates.
    @Override
    public void resetCoords(Coords c) {
        this.coords = c;
        if (coords != null) {
            // coordScale is the image scaling
            // headerScale is the scaling of the image if it were drawn at 1:1 scaling
            coordScale = DistanceCalculator.calculateScale(this.coords);
            headerScale = DistanceCalculator.calculateScale(headerCoords);
            // This must follow both scale updates, because setDrawOutline compares them and also
            // calls isOnScreen.
            setDrawOutline();
        }
        // This forces calculateCoords on the next paint.
        doRedraw = true;
        if (coords == null) {
            return;
        }
        Dimension size = this.coords.getLocalSize();
        if ((size.width != this.width) || (size.height != this.height)) {
            this.width = size.width;
            this.height = size.height;
        }
        // The clip is recomputed for the new view, because the map's overlap with the window has
        // changed.
        this.clipRects = getClipRects(this.coords);
    }

    @Override
    public void setDrawOutline() {

        // The outline is used when the view scale exceeds ten times the header scale. A header
        // scale of 50,000 switches at 500,000.
        drawOutline = (coordScale > headerScale * 10);
        if (!drawOutline) {
            // draw the outline if it is off the screen, in which case the user is going to need
            // the overview help to find it.
            drawOutline = !isOnScreen();
            // The image is released only when it is not being retained.
            if (drawOutline && !retain && image != null) {
                clearRetainedImage();
            }
        }
    }

    /**
    * return the base name of the map file if the point (x,y) lies within the map.
    *@param p   point where user clicked.
    *@return base name of the map file, or null if the point is outside the map
    */
    @Override
    public String showInformation(Point p) {
        // A header that failed to load leaves headerCoords null, and then nothing is reported.
        if (headerCoords != null) {
            GlobalPoint gp = coords.toGlobal(p);
            // The bounds are inclusive. The top corner holds the larger y and smaller x.
            if (visible && gp.y <= headerCoords.getTop().y && gp.x >= headerCoords.getTop().x
                        && gp.y >= headerCoords.getBottom().y && gp.x <= headerCoords.getBottom().x)  {
                return FileHelper.getFileBaseName(mapFileName);
            }
        }
        return null;
    }

    //-------------------------------------------------------------
}
