package anl.map.source;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.map.rpf.RpfTOCEntry;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

/**
 * Abstract Class NIMABackground has subclass RPFBackground.<p>
 * NIMABackground covers one NIMA (National Imagery and Mapping Agency) chart.
 */

public abstract class NIMABackground extends GeographicBackground {

  /** data structure holding coordinates and file names for an NIMA map */
  RpfTOCEntry entry;


  //--------------------------Methods----------------------------------------

  /**
   * Constructor for a NIMA chart.
   *
   * @param ent      the RpfTOCEntry giving all the data to find the chart
   * @param wid      width of background window in pixels
   * @param hi       height of background window in pixels
   */
    public NIMABackground(RpfTOCEntry ent, int wid, int hi) {
        super(wid, hi);
        // red color for feature box
        overviewColor = new Color(255, 0, 0);

        entry = ent;
        // This name is what showInformation returns for a hit.
        name = entry.productType + " " + entry.productName + " "+  entry.rpfScale;

    }

   // overridden for RPFBackground
   public BufferedImage adjustBrightness(BufferedImage src, BufferedImage dst) {
    return src;
   }

    //-------------------------------------------------------------

    @Override
    public void paint(Graphics g) {
        if (!visible || alphaValue == 0.0F) {
            return;
        }
        Composite oc = setAlphaOn((Graphics2D)g);

        // In retain mode the chart is rendered into a cached image once per redraw and then only
        // copied to the screen.
        if (retain) {
            if (image == null) {
                makeRetainedImage();
                doRedraw = true;
            }

            if (doRedraw) {
               Graphics gc = image.getGraphics();
               // Rendering into the cached image is limited to the window size.
               gc.setClip(new Rectangle(0, 0, width, height));
               paintImage(gc);
               gc.dispose();
               // Brightness is applied in place on the cached image, so it happens once per redraw
               // rather than on every paint.
               image = adjustBrightness((BufferedImage)image, (BufferedImage)image);
               doRedraw = false;
            }
            Shape oldClip = null;
            if (clipRects != null) {
                oldClip = g.getClip();
                g.setClip(clipRects);
                g.drawImage(image, 0, 0, null);
                g.setClip(oldClip);
            } else {
                g.drawImage(image, 0, 0, null);
            }
        } else {
            // Without retain, the chart is fetched and painted directly on every paint.
            paintImage(g);
        }

        setAlphaOff((Graphics2D)g, oc);

    }

    //-------------------------------------------------------------

    @Override
   public void paintImage(Graphics g) {

        Image timage = null;  //  paint the scaled image
        // The clip is taken from the entry on every paint, so it always follows the current
        // coords.
        clipRects = entry.getClipRects(coords);
        if (!drawOutlineOnly()) {  //  paint the scaled image
            timage = getImage();   //  image coords should be defined by this time
            if (timage != null) {
                if (!retain) {  // get to adjustBrightness
                 // The chart is copied into a window-sized ARGB buffer so adjustBrightness
                 // receives a BufferedImage.
                 BufferedImage buffered = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                 Graphics2D gc = (Graphics2D)buffered.getGraphics();
                 java.awt.Shape oldClip = g.getClip();
                 Composite oc2 = gc.getComposite();
                 // A CLEAR fill makes the whole buffer transparent before the chart is drawn into
                 // it.
                 gc.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
                 gc.fill(new java.awt.Rectangle(0, 0, width, height));  // make everything transparent so the contents are overwritten in next step
                 gc.setComposite(oc2);
                 gc.setClip(clipRects);
                 gc.drawImage(timage, 0, 0, null);
                 gc.setClip(oldClip);
                 gc.dispose();
                 timage = (Image)adjustBrightness(buffered, null);
                }
                Shape oldClip = null;
                oldClip = g.getClip();
                java.awt.Rectangle r = new java.awt.Rectangle(0, 0, width, height);
                g.setClip(r);
                Graphics2D g2 = (Graphics2D)g;
                Composite oc2 = g2.getComposite();
                // The chart area is cleared to transparent within the window before the chart is
                // drawn over it.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
                g2.fill(clipRects);
                g2.setComposite(oc2);
                g.setClip(oldClip);
                if (clipRects.contains(r)) {
                 oldClip = g.getClip();
                 g.setClip(clipRects);
                 g.drawImage(timage, 0, 0, null);
                 g.setClip(oldClip);
                } else {
                  g.drawImage(timage, 0, 0, null);
                }
            }
        } else {
           paintClipRects((Graphics2D)g, overviewColor, lineWidth, clipRects);
        }
    }

 //-------------------------------------------------------------

    @Override
    public void setDrawOutline() {
      // The base rule draws an outline beyond scale 5,000,000. RPFBackground refines this using
      // the entry resolution.
      drawOutline = (coordScale > 5.0E6);
    }

    //-------------------------------------------------------------

    /**
     * return the name of the chart at the point (x,y)
     */
    @Override
    public String showInformation(Point p) {
        GlobalPoint gp = coords.toGlobal(p);
        if (visible) {
          // An entry can cover several coordinate boxes. The first box that contains the point
          // returns the name.
          for(int i = 0; i < entry.getCoords().size(); i++) {
           Coords c = (Coords)entry.getCoords().get(i);
           if (gp.y <= c.getTop().y && gp.x >= c.getTop().x  && gp.y >= c.getBottom().y && gp.x <= c.getBottom().x) {
              return name;
           }
          }
        }
        return null;
    }

    //-------------------------------------------------------------
}
