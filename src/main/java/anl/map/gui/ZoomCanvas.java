package anl.map.gui;

import anl.graphics.background.Background;
import anl.graphics.background.MultipleImageCanvas;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawRectangle;
import anl.util.DataLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Class to implement a zoomable canvas
 * 
 */
public class ZoomCanvas extends MultipleImageCanvas {

    /**
     * The original (unscaled) coordinate space, used to zoom back out with
     */
    public Coords basicCoords;

    /**
     * Scale that we're currently viewing things at
     */
    protected double currentScale;

    /**
     * Width of the current image
     */
    protected int currentWidth;

    /**
     * Height of the current image
     */
    protected int currentHeight;

    /**
     * current global point for the center.
     */
    protected GlobalPoint currentPoint;

    /**
     * Size of current display in actual pixel space, upper left.
     */
    public int topX;

    /**
     * Size of current display in actual pixel space, upper left.
     */
    public int topY;

    /**
     * Size of current display in actual pixel space, lower right.
     */
    public int bottomX;

    /**
     * Size of current display in actual pixel space, lower right.
     */
    public int bottomY;

    /**
     * Maximum sized image to display
     */
    public int maxSizeX = 2000;

    /**
     * Maximum sized image to display
     */
    public int maxSizeY = 2000;

    /** Flag for setting whether we must worry about limiting size */
    protected boolean limitSize;
    
    /** Flag for setting whether we can change maximum size automatically */
    protected boolean autoAdjust;

    /* The "Rubber band box" for zooming. */
    protected DrawRectangle zoomBox;

    /* Save the last corner of the zoom box between draws & movements */
    protected Point oldZoomPt;

    /* Minimum possible zoom box corner (upper left) */
    protected Point minZoomPt;

    /* Maximum possible zoom box corner (lower right) */
    protected Point maxZoomPt;

    /* Starting point for initial drawing of zoom box */
    static Point initPoint;

    /** Constructor - we set the default zoom state */
    public ZoomCanvas() {
        // basicCoords starts as the same object as coords. zoomInParameters therefore copies
        // coords before changing it.
        basicCoords = coords;
        currentScale = 1.0;
        currentWidth = 0;
        currentHeight = 0;
        topY = 0;
        topX = 0;
        bottomY = 0;
        bottomX = 0;
        limitSize = false;
        autoAdjust = true;
    }

    /**
     * Get the current center point - globally.
     */

    public GlobalPoint getCurrentPoint() {
        return currentPoint;
    }

    /**
     * Get the current scale of this canvas.
     * 
     * @return the scale.
     */
    public double getCurrentScale() {
        return currentScale;
    }

    /** Get the image size - for direct output. */
    public Dimension getImageSize() {
        return getSize();
    }

    /** Paint method */
    public void paint(Graphics g) {
        Dimension d = getSize();
        // A size change clears the retained image and forces the first-time zoom again on this
        // paint.
        if (oldWidth != d.width || oldHeight != d.height) {
            firstTime = true;
            clearRetainedImage();
            oldWidth = d.width;
            oldHeight = d.height;
        }

        if (firstTime) {
            // When both flags are set, the maximum image size follows the window size.
            if (limitSize && autoAdjust) {
                maxSizeX = d.width;
                maxSizeY = d.height;
            }
            // With no center yet, the view is centered on the middle of the current image.
            if (currentPoint == null) {
                currentPoint = coords.toGlobal(new Point(currentWidth / 2,
                        currentHeight / 2));
            }
            zoomIn(currentPoint);
            firstTime = false;
        }
        
        super.paint(g);
    }

    /** Paint background */
    protected void paintBackground(Graphics g) {
        // Draws only the source region topX..bottomX, topY..bottomY, scaled to currentWidth x
        // currentHeight.
        if (topX != 0 || topY != 0 || currentWidth != bottomX
                || currentHeight != bottomY) {
            background.paint(g, topX, topY, bottomX, bottomY, currentWidth,
                    currentHeight);
            backgroundList.paint(g, topX, topY, bottomX, bottomY, currentWidth,
                    currentHeight);
        } else {
            background.paint(g);
            backgroundList.paint(g);
        }
    }

    /**
     * Set auto-adjust flag which (when true) (somewhat) automatically adjusts parameters
     * like the maximum size.
     */
    public void setAutoAdjust(boolean auto) {
        this.autoAdjust = auto;
    }
    
    public void setBackground(Background b) {
        super.setBackground(b);
        currentWidth = background.getWidth();
        currentHeight = background.getHeight();
        if (currentWidth > maxSizeX) {
            currentWidth = maxSizeX;
        }
        if (currentHeight > maxSizeY) {
            currentHeight = maxSizeY;
        }
        // The bottom values are inclusive pixel indices, so they are one less than the size.
        bottomX = currentWidth - 1;
        bottomY = currentHeight - 1;
    }

    /**
     * Sets the coordinates of this canvas, which both sets the viewing area and the full data.
     * 
     * @param c the overall coordinate setting
     */
    public void setCoords(Coords c) {
        // c becomes the new unzoomed reference, and the scale returns to 1.
        basicCoords = c;
        currentScale = 1.0;
        super.setCoords(c);
    }

    /** Set flag for limiting size */
    public void setLimitSize(boolean limit) {
        this.limitSize = limit;
    }

    /** Set maximum image size for this canvas */
    public void setMaximums(int maxx, int maxy) {
        maxSizeX = maxx;
        maxSizeY = maxy;
    }

    /**
     * Initial call - ends any zoom box still in progress.
     */
    public void zoomBegin(Point p) {
        zoomEnd();
    }

    /**
     * Drag a rubber band zoom box - keep aspect ratio. Set the current zooming
     * scale appropriately
     * 
     * @param p the local coordinates
     * @return the scale to set in this canvas (-1 if just started, usually).
     */
    public double zoomDrag(Point p) {

        // The first call after zoomDragInit draws a 1x1 box at the start point and returns -1.
        // Without a start point, nothing is drawn.
        if (zoomBox == null) {
            if (initPoint == null) {
                return -1.0;
            } else {
                zoomBox = new DrawRectangle(initPoint.x, initPoint.y, 1.0, 1.0,
                        Color.white, null);
                // A span of 1000 global units over 1000 pixels makes one unit equal one pixel, so
                // box values act as screen pixels.
                zoomBox.resetCoords(new Coords(new GlobalPoint(0.0, 0.0),
                        new GlobalPoint(1000.0, 1000.0), new Dimension(1000,
                                1000)));
                oldZoomPt = initPoint;
                Graphics gc = getScreenGraphics();
                zoomBox.paintXOR(gc);
                gc.dispose();
                initPoint = null;
                return -1.0;
            }
        }

        Graphics gc = getScreenGraphics();
        // Drawing the XOR box again over itself erases the previous box.
        zoomBox.paintXOR(gc);

        double diffx = Math.abs(oldZoomPt.x - p.x);
        double diffy = Math.abs(oldZoomPt.y - p.y);
        Dimension d = getImageSize();
        double scalex = diffx / d.width;
        double scaley = diffy / d.height;
        // Taking the smaller ratio keeps the box at the canvas aspect ratio. For example, on an
        // 800x600 canvas a 200x300 drag gives 0.25 and 0.5, so the box is 200x150. The result is a
        // zoom of 1/0.25 = 4 times the current scale. A drag with no width or height makes scale
        // 0.
        double scale = Math.min(scalex, scaley);
        int boxSizeX = (int) (d.width * scale);
        int boxSizeY = (int) (d.height * scale);

        int topX, bottomX;
        int topY, bottomY;
        if (p.x < oldZoomPt.x) {
            topX = oldZoomPt.x - boxSizeX;
            bottomX = oldZoomPt.x;
        } else {
            topX = oldZoomPt.x;
            bottomX = topX + boxSizeX;
        }

        if (p.y < oldZoomPt.y) {
            topY = oldZoomPt.y - boxSizeY;
            bottomY = oldZoomPt.y;
        } else {
            topY = oldZoomPt.y;
            bottomY = topY + boxSizeY;
        }

        // As in zoomMove, the rectangle is given by its center and half sizes.
        zoomBox = new DrawRectangle((topX + bottomX) / 2.0,
                (topY + bottomY) / 2.0, boxSizeX / 2, boxSizeY / 2,
                Color.white, null);
        zoomBox.resetCoords(new Coords(new GlobalPoint(0.0, 0.0),
                new GlobalPoint(1000.0, 1000.0), new Dimension(1000, 1000)));
        zoomBox.paintXOR(gc);
        gc.dispose();
        if (scale <= 0.0) {
            return -1.0;
        }
        return (getCurrentScale() / scale);
    }

    /**
     * Initialize drag
     * 
     * @param p the local point where the drag starts
     */
    public void zoomDragInit(Point p) {
        // initPoint is static, so all ZoomCanvas instances share one pending drag start.
        initPoint = p;
    }

    /** Termination of drag */
    public GlobalPoint zoomEnd() {

        // Clears any pending start so a later zoomDrag does not begin a new box.
        initPoint = null;

        if (zoomBox != null) {
            Graphics gc = getScreenGraphics();
            // Erases the box, then converts its center from pixels to global coordinates. Returns
            // null when no box was drawn.
            zoomBox.paintXOR(gc);
            gc.dispose();
            GlobalPoint gp = zoomBox.getPosition();
            zoomBox = null;
            Point p = new Point((int) gp.x, (int) gp.y);
            return coords.toGlobal(p);
        }

        return null;
    }

    /**
     * Set current scale to scaleFactor. Set center in currentPoint to gp.
     * 
     * @param scaleFactor the scaling factor
     * @param gp the global point for the new center
     */
    public void zoomIn(double scaleFactor, GlobalPoint gp) {
        zoomInParameters(scaleFactor, gp);
        clearOutImage();
        redraw();
        repaint();
    }

    public void clearOutImage() {
        Graphics gc;
        Color color;
        Rectangle rect2;

        if (retainedImage != null) {

            gc = retainedImage.getGraphics();
            rect2 = getBounds();
            // rect2 only holds the retained image's width and height, which are filled with the
            // background color.
            rect2.x = retainedImage.getWidth(null);
            rect2.y = retainedImage.getHeight(null);
            gc.setClip(0, 0, rect2.x, rect2.y);
            color = background.getColor();
            gc.setColor(color);
            gc.fillRect(0, 0, rect2.x, rect2.y);
            gc.dispose();
        }
    }

    /**
     * Keep the current scale and set the center in currentPoint to gp.
     * 
     * @param gp the global point for the new center
     */
    public void zoomIn(GlobalPoint gp) {
        zoomIn(currentScale, gp);
    }

    /**
     * Get the parameters for the zoom in
     * 
     * @param scaleFactor multiplicitive scale factor
     * @param gp center point (in global coords) to show.
     */
    public void zoomInParameters(double scaleFactor, GlobalPoint gp) {
        currentScale = scaleFactor;
        // For example, a 1000x800 background at scale 2 gives 2000x1600.
        currentWidth = (int) (background.getWidth() * currentScale);
        currentHeight = (int) (background.getHeight() * currentScale);

        // By default the whole background is the visible source region.
        topY = 0;
        topX = 0;
        bottomX = background.getWidth() - 1;
        bottomY = background.getHeight() - 1;

        GlobalPoint top = basicCoords.getTop();
        GlobalPoint bottom = basicCoords.getBottom();

        // When over the maximum, the output is capped. A source window of max/scale pixels,
        // centered on gp and shifted to stay inside the background, is kept. For example, with
        // maxSizeX 2000 and scale 4, imageWidth is 500. A center x of 100 gives topP.x = -150,
        // which is moved to 0, so bottomX is 499.
        if (limitSize) {
            int imageWidth = background.getWidth();
            int imageHeight = background.getHeight();
            DataLogger.logln("maxSize " + maxSizeX + " " + maxSizeY);
            DataLogger.logln("currentWidth " + currentWidth + " "
                    + currentHeight);
            DataLogger.logln("background size " + background.getWidth() + " "
                    + background.getHeight());
            if (currentWidth > maxSizeX || currentHeight > maxSizeY) {
                if (currentWidth > maxSizeX) {
                    currentWidth = maxSizeX;
                    imageWidth = (int) (maxSizeX / currentScale);
                }

                if (currentHeight > maxSizeY) {
                    currentHeight = maxSizeY;
                    imageHeight = (int) (maxSizeY / currentScale);
                }
                // these are the
                // base coords
                Point2D topPd = basicCoords.toLocal(gp);
                Point topP = new Point((int) topPd.getX(),
                        (int) topPd.getY());
                topP.x -= imageWidth / 2;
                if (topP.x < 0) {
                    topP.x = 0;
                }
                bottomX = topP.x + imageWidth - 1;
                if (bottomX >= background.getWidth()) {
                    bottomX = background.getWidth() - 1;
                    topP.x = bottomX - imageWidth + 1;
                }

                topP.y -= imageHeight / 2;
                if (topP.y < 0) {
                    topP.y = 0;
                }
                bottomY = topP.y + imageHeight - 1;
                if (bottomY >= background.getHeight()) {
                    bottomY = background.getHeight() - 1;
                    topP.y = bottomY - imageHeight + 1;
                }

                topX = topP.x;
                topY = topP.y;
                Point bottomP = new Point(bottomX, bottomY);

                // Global boundaries shrink to the cropped source window. Otherwise they stay at
                // the full extent.
                top = basicCoords.toGlobal(topP);
                bottom = basicCoords.toGlobal(bottomP);
            }
        }

        // The copy keeps basicCoords, which may be this same object, unchanged.
        coords = coords.copy();
        coords.setGlobalBoundaries(top, bottom);
        coords.setLocalSize(new Dimension(currentWidth, currentHeight));
        resetCoords();

        // Clamping can move the center, so it is recomputed from the resulting view rather than
        // taken from gp.
        currentPoint = coords.toGlobal(new Point(currentWidth / 2,
                currentHeight / 2));
    }

    // Zoom a move to the mouse point p
    public void zoomMove(Point p, double newScale) {

        if (zoomBox == null) {
            // The box is the fraction of the canvas that the new scale would show. Going from
            // scale 1 to 4 gives a box a quarter of the canvas on each side.
            double boxSize = getCurrentScale() / newScale;
            Dimension d = getImageSize();
            int boxSizeX = (int) (boxSize * d.width);
            int boxSizeY = (int) (boxSize * d.height);

            // min and max box centers point px,py. Set initial box
            Point2D topPoint = coords.toLocal(basicCoords.getTop());
            Point2D bottomPoint = coords.toLocal(basicCoords.getBottom());
            minZoomPt = new Point((int) topPoint.getX() + boxSizeX / 2,
                    (int) topPoint.getY() + boxSizeY / 2);
            maxZoomPt = new Point((int) bottomPoint.getX() - boxSizeX / 2,
                    (int) bottomPoint.getY() - boxSizeY / 2);
            p = clipPoint(p, minZoomPt, maxZoomPt);

            zoomBox = new DrawRectangle(p.x, p.y, boxSizeX / 2, boxSizeY / 2,
                    Color.white, null);

            Coords c = new Coords(new GlobalPoint(0.0, 0.0), new GlobalPoint(
                    1000.0, 1000.0), new Dimension(1000, 1000));
            zoomBox.resetCoords(c);
            oldZoomPt = p;
            Graphics gc = getScreenGraphics();
            zoomBox.paintXOR(gc);
            gc.dispose();
        } else {
            // actual zoom movement
            Graphics gc = getScreenGraphics();
            // Erases the old box, moves it by the pointer's change, and draws it again. oldZoomPt
            // holds the last center.
            zoomBox.paintXOR(gc);
            p = clipPoint(p, minZoomPt, maxZoomPt);
            zoomBox.translate(p.x - oldZoomPt.x, p.y - oldZoomPt.y);
            zoomBox.paintXOR(gc);
            gc.dispose();
            oldZoomPt = p;
        }

    }
}
