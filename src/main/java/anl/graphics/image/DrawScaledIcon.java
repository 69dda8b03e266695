package anl.graphics.image;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

/* An icon that draws as a properly scaled picture (must behave well with
 * zooms).
 * Note that the position is the center of the enclosed area.
 */
public class DrawScaledIcon extends DrawIcon {

	Coords	coverage;
	Point2D srcTop;
	Point2D srcBottom;
	Point2D topPt;
	Point2D bottomPt;
	Point2D destTop;
	Point2D destBottom;

	/**
	 * @param topx double
	 * @param topy double
	 * @param bottomx double
	 * @param bottomy double
	 * @param c Color
	 * @param filename String
	 */
	public DrawScaledIcon(double topx, double topy, double bottomx, double bottomy, Color c, java.lang.String filename) {
		// The icon's position is the midpoint of the two corners.
		super((topx+bottomx)/2, (topy+bottomy)/2,c,filename);
		// setPositions reads the image size, so the file must load or this throws.
		setPositions(topx, topy, bottomx, bottomy);
	}

	public Rectangle2D getBoundingBox() {
		return(new Rectangle2D.Double(topPt.getX(),topPt.getY(),
			bottomPt.getX()-topPt.getX(), bottomPt.getY()-topPt.getY()));
	}

	public void paint(Graphics g, Color highlightColor) {
		if (transparentWhite) {
			// Built once with the icon's own color. highlightColor is not used here, and only
			// setPositions discards the cached copy.
			if (this.drawImage == null) {
				ImageProducer theSource = image.getSource();
				TransparencyFilter transFilter = new TransparencyFilter(Color.white, color);
				this.drawImage = Toolkit.getDefaultToolkit().createImage(
						new FilteredImageSource(theSource, transFilter));
				mediaTracker.addImage(this.drawImage, 0);
				try {
					mediaTracker.waitForAll() ;
				} catch (InterruptedException e) {
					return;
				}
			}
			g.drawImage(this.drawImage, (int) destTop.getX(), (int) destTop.getY(), 
								(int)destBottom.getX(), (int)destBottom.getY(),
								(int)srcTop.getX(), (int) srcTop.getY(), 
								(int)srcBottom.getX(), (int)srcBottom.getY(),null);
		} else {
			g.drawImage(image, (int) destTop.getX(), (int) destTop.getY(), 
								(int)destBottom.getX(), (int)destBottom.getY(),
								(int)srcTop.getX(), (int) srcTop.getY(), 
								(int)srcBottom.getX(), (int)srcBottom.getY(),null);
		}

	}

	/**
	 * Clips the source and destination rectangles to the visible area of c.
	 */
	public void resetCoords(Coords c) {
		srcTop = new Point2D.Double(0,0);
		// The source corners are pixel edges. A 64x32 image gives (64,32).
		srcBottom = new Point2D.Double(image.getWidth(null), image.getHeight(null));
		// These are the view's corners expressed in image pixels, used to trim the source when the
		// image is clipped.
		Point2D newTop = coverage.toLocal(c.getTop());
		Point2D newBottom = coverage.toLocal(c.getBottom());
		topPt = c.toLocal(coverage.getTop());
		bottomPt = c.toLocal(coverage.getBottom());
		destTop = new Point2D.Double(topPt.getX(), topPt.getY());
		// bottomPt is the last covered pixel, so its far edge is one pixel on.
		destBottom = new Point2D.Double(bottomPt.getX() + 1, bottomPt.getY() + 1);
		Dimension drawSize = c.getLocalSize();
		// When the covered area runs past an edge of the view, the destination is clamped to that
		// edge and the source moves to the matching pixel.
		if (topPt.getX() < 0) {
			destTop.setLocation(0, destTop.getY());
			srcTop.setLocation(newTop.getX(), srcTop.getY());
		}
		if (topPt.getY() < 0) {
			destTop.setLocation(destTop.getX(),0);
			srcTop.setLocation(srcTop.getX(), newTop.getY());
		}
		if (bottomPt.getX() > drawSize.width) {
			destBottom.setLocation(drawSize.width, destBottom.getY());
			srcBottom.setLocation(newBottom.getX(), srcBottom.getY());
		}
		if (bottomPt.getY() > drawSize.height) {
			destBottom.setLocation(destBottom.getX(),drawSize.height);
			srcBottom.setLocation(srcBottom.getX(), newBottom.getY());
		}
	}

	/**
	 * Sets the covered area and discards any pregenerated transparent image.
	 */
	public void setPositions(double topx, double topy, double bottomx, double bottomy) {
		// Maps the global rectangle onto the image's pixel grid.
		coverage = new Coords(new GlobalPoint(topx, topy), new GlobalPoint(bottomx,bottomy), 
													new Dimension(image.getWidth(null), image.getHeight(null)));
		if (drawImage != null && mediaTracker != null) {
			mediaTracker.removeImage(drawImage);
		}
		drawImage = null;
	}
}
