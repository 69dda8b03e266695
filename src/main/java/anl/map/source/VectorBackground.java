/*
 * Base layer for vector drawing. It either paints straight onto the target or, in retained mode,
 * renders paintVectors into an ARGB image and reuses that image until resetCoords or a size change
 * marks it stale. Subclasses supply paintVectors and can read coords and coordScale, which
 * resetCoords updates.
 */
package anl.map.source;

import anl.graphics.background.ImageBackground;
import anl.graphics.coordinates.Coords;
import anl.map.coordinates.DistanceCalculator;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class VectorBackground extends ImageBackground {

  Coords coords;

  /**
   * Retained mode is off by default, so each paint redraws the vectors directly.
   */
  boolean retain = false;
  /**
   * Set by resetCoords and when a new image is made; cleared after each redraw into the image.
   */
  boolean doRedraw = true;
  double coordScale;

  public VectorBackground(int wid, int hi) {
    super(wid, hi, new Color(100, 100, 100));
  }

  public void clearRetainedImage() {
    image = null;
  }

  public boolean getRetained() {
    return retain;
  }

  protected void makeRetainedImage() {
    image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
  }

  @Override
  public void paint(Graphics g) {

    if (!visible || alphaValue == 0) return;

    Graphics2D g2d = (Graphics2D) g;
    // The composite returned here is handed back to setAlphaOff once drawing ends.
    Composite oc = setAlphaOn(g2d);

    if (retain) {
      if (image == null) {
        makeRetainedImage();
        doRedraw = true;
      }

      if (doRedraw) {
        Graphics gc = image.getGraphics();

        Rectangle rect = new Rectangle(0, 0, width, height);

        gc.setClip(rect);
        ((Graphics2D) gc).setBackground(new Color(0, 0, 0, 0));
        gc.clearRect(0, 0, width, height);

        paintVectors(gc);
        gc.dispose();
        doRedraw = false;
      }

      g.drawImage(image, 0, 0, null);
    }
    else {
      paintVectors(g);
    }

    setAlphaOff(g2d, oc);

  }

  @Override
  public void paint(Graphics g, int x, int y, int xx, int yy, int gWidth, int gHeight) {
    // The region arguments are ignored; the whole layer is drawn.
    paint(g);
  }

  public void paintVectors(Graphics g) {
    //override in subclasses
  }

  @Override
  public void resetCoords(Coords c) {
    coords = c;

    if (coords != null) {

      coordScale = DistanceCalculator.calculateScale(coords);
    }

    doRedraw = true;

    // A null coords still forces a redraw but keeps the previous scale and size.
    if (coords == null) return;
    Dimension size = coords.getLocalSize();
    // A changed view size drops the cached image, so the next retained paint makes a new one at
    // the new size.
    if (size.width != this.width || size.height != this.height) {
      this.width = size.width;
      this.height = size.height;
      clearRetainedImage();
    }
  }

  public void setRetained(boolean r) {
    retain = r;
    if (!retain) {
      clearRetainedImage();
    }
  }
}
