/*
 * Base for map layers that paint a raster image, either straight onto the target or through a
 * retained ARGB buffer that is repainted only when marked dirty. paintImage asks subclasses for a
 * clip area and an image, and both hooks return null here. resetCoords binds the layer to a
 * coordinate system, derives its scale, chooses full-image or outline-only drawing, and resizes
 * the layer to match.
 */
package anl.map.source;

import anl.graphics.background.ImageBackground;
import anl.graphics.coordinates.Coords;
import anl.map.coordinates.DistanceCalculator;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

public abstract class GeographicBackground
        extends ImageBackground {

    Coords coords;
    double coordScale;
    boolean retain = false;
    Color overviewColor = new Color(0, 255, 0);
    int lineWidth = 6;
    /**
     * Holds the area from the last paintImage call, which paint reuses to clip the retained
     * buffer.
     */
    Area clipRects = null;
    /**
     * Set when coordinates change or a new buffer is allocated, and cleared once the buffer is
     * repainted.
     */
    boolean doRedraw = true;

    protected boolean drawOutline = true;
    protected String classificationString = "Unclassified";

    public GeographicBackground(int wid, int hi) {
        super(wid, hi, new Color(100, 100, 100));
        name = "Raster file";
        visible = false;
    }

    public void clearRetainedImage() {
        // With the image nulled, the next retained paint allocates a fresh buffer at the current
        // size and marks it for redraw.
        if (image != null)
            image.flush();
        image = null;
    }

    public boolean drawOutlineOnly() {
        return drawOutline;
    }

    public String getClassification() {
        return classificationString;
    }

    public Image getImage() {
        // Returns no image, so full-mode painting draws nothing unless a subclass overrides this.
        return null;
    }

    public boolean getRetained() {
        return retain;
    }

    protected void makeRetainedImage() {
        // Uses ARGB so that regions erased with AlphaComposite.CLEAR stay transparent when the
        // buffer is copied onto the target.
        image = new BufferedImage(width, height,BufferedImage.TYPE_INT_ARGB);
    }

    public void paint(Graphics g) {
        if (!visible || alphaValue == 0)
            return;
        Composite oldComposite = setAlphaOn((Graphics2D) g);
        // In retained mode paintImage runs only when doRedraw is set; later paints just copy the
        // buffer, clipped to the area found during the last redraw.
        if (retain) {
            if (image == null) {
                makeRetainedImage();
                doRedraw = true;
            }
            if (doRedraw) {
                Graphics gc = image.getGraphics();
                gc.setClip(new Rectangle(0, 0, width, height));
                paintImage(gc);
                gc.dispose();
                doRedraw = false;
            }
            Shape oldClip = null;
            if (clipRects != null) {
                oldClip = g.getClip();
                g.setClip(clipRects);
                g.drawImage(image, 0, 0, null);
                g.setClip(oldClip);
            }
            else
                g.drawImage(image, 0, 0, null);
        } else
            paintImage(g);
        // Restores the composite replaced by setAlphaOn, so the layer's alpha does not leak into
        // later drawing.
        setAlphaOff((Graphics2D) g, oldComposite);
    }

    public void paint(Graphics g, int x, int y, int xx, int yy,
                      int gWidth, int gHeight) {
        paint(g);
    }

    protected void paintClipRects(Graphics2D g, Color color, int lineWidth,
                                  Area clipRects) {
        Stroke stroke = g.getStroke();
        Paint paint = g.getPaint();
        Shape oldClip = g.getClip();

        // first, clear the background
        g.setClip(new Rectangle(0, 0, width, height));
        Composite oldComposite = g.getComposite();
        // CLEAR erases to full transparency instead of filling with a colour, so only the outline
        // stays visible.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
        g.fill(new Rectangle(0, 0, width, height));
        g.setComposite(oldComposite);

        // second, draw the "border" around non-covered areas
        g.setColor(color);
        g.setStroke(new BasicStroke(lineWidth));
        g.draw(clipRects);

        // Setting the colour changed the paint, so stroke, paint and clip are all put back for the
        // caller.
        g.setStroke(stroke);
        g.setPaint(paint);
        g.setClip(oldClip);
    }

    Area getClipRects(Coords coords) {
        // This package-private hook returns null here; subclasses supply the area the image may
        // show through.
        return null;
    }

    public void paintImage(Graphics g) {
        Image paintedImage = null;
        clipRects = getClipRects(coords);
        if (!drawOutlineOnly()) {
            paintedImage = getImage();
            if (paintedImage != null) {
                // Without a buffer, the image is copied into a transparent image clipped to
                // clipRects; in retained mode the clip is applied later, in paint.
                if (!retain) {
                    BufferedImage clippedImage = new BufferedImage(
                            width, height, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D gc = (Graphics2D) clippedImage.getGraphics();
                    Shape oldClip = g.getClip();
                    Composite oldComposite = gc.getComposite();
                    gc.setComposite(AlphaComposite.getInstance(AlphaComposite.
                            CLEAR));
                    gc.fill(new Rectangle(0, 0, width, height));
                    gc.setComposite(oldComposite);
                    gc.setClip(clipRects);
                    gc.drawImage(paintedImage, 0, 0, null);
                    gc.setClip(oldClip);
                    gc.dispose();
                    paintedImage = clippedImage;
                }
                Shape oldClip = null;
                oldClip = g.getClip();
                Rectangle r = new Rectangle(0, 0, width, height);
                g.setClip(r);
                Graphics2D g2 = (Graphics2D) g;
                Composite oldComposite = g2.getComposite();
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
                g2.fill(clipRects);
                g2.setComposite(oldComposite);
                g.setClip(oldClip);
                // The draw is clipped only when the clip area covers the whole layer rectangle;
                // otherwise the image is drawn unclipped.
                if (clipRects.contains(r)) {
                    oldClip = g.getClip();
                    g.setClip(clipRects);
                    g.drawImage(paintedImage, 0, 0, null);
                    g.setClip(oldClip);
                } else
                    g.drawImage(paintedImage, 0, 0, null);
            }
        }
        else
            paintClipRects((Graphics2D) g, overviewColor, lineWidth, clipRects);
    }

    public void resetCoords(Coords newCoords) {
        coords = newCoords;
        if (coords != null) {
          coordScale = DistanceCalculator.calculateScale(coords);
          setDrawOutline();
        }
        // A null coordinate system still forces a redraw but keeps the old scale, outline choice
        // and size.
        doRedraw = true;
        if (coords == null)
            return;
        Dimension size = coords.getLocalSize();
        // A size change drops the buffer, so the next retained paint builds one at the new size.
        if (size.width != width || size.height != height) {
            width = size.width;
            height = size.height;
            clearRetainedImage();
        }
    }

    public void setDrawOutline() {
        // Scales above 5000000 draw only the outline: 10000000 gives outline only, while 1000000
        // draws the image.
        drawOutline = (coordScale > 5000000);
    }

    public void setClassification(String classVal) {
        classificationString = classVal;
    }

    public void setRetained(boolean retained) {
        retain = retained;
        if (!retain) {
            // Turning retention off frees the buffer; turning it back on allocates a new one on
            // the next paint.
            clearRetainedImage();
        }
    }

    public String showInformation(Point p) {
        return null;
    }
}
