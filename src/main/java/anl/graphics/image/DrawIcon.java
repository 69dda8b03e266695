/*
 * Draws an image centred on its point, optionally recoloured, and shares loaded images between
 * instances through a static reference-counted cache. preloadImage looks up a URL or String source
 * in allImages and bumps its count, or loads it with createImage and adds it. copy moves counts
 * when an instance takes another's image, and freeUpImage (called from finalize) decrements and
 * evicts at zero. resetCoords and translate recompute the top-left corner that paint draws at, and
 * paint builds filtered images through the shared MediaTracker and waits for them before drawing.
 */
package anl.graphics.image;

import anl.graphics.coordinates.Coords;
import anl.graphics.draw.DrawObject;
import anl.graphics.draw.DrawPrimitive;
import anl.util.DataLogger;

import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;

public class DrawIcon extends DrawPrimitive {

	/**
	 * Shared by every instance; it is created lazily in preloadImage, together with button (its
	 * component) and allImages.
	 */
	protected static MediaTracker mediaTracker;
	static Button button;
	protected Image image;
	/**
	 * ImageInfo entries, one per loaded source, each counting the instances that use its image.
	 */
	protected static Vector allImages;
	/**
	 * Recoloured copy of image kept between paints in transparent mode; lastColor is the colour it
	 * was built with.
	 */
	protected Image drawImage;
	protected Color lastColor;
	/**
	 * Top-left drawing corner, which is the point less half the image size.
	 */
	protected double topX;
	protected double topY;
	protected boolean transparentWhite = false;

	/**
	 * Adds num to the count of every cache entry whose image is im, matched by reference; an image
	 * not in the cache changes nothing.
	 */
	public static void changeRefCount(Image im, int num) {
		for (int i = 0; i < allImages.size(); i++) {
			ImageInfo info = (ImageInfo) allImages.get(i);
			if (info.image.getImage() == im) {
				info.refCount += num;
			}
		}
	}

	public DrawIcon(double x, double y, Color c) {
		super(x, y, c);
		image = null;
		drawImage = null;
		lastColor = null;
	}

	public DrawIcon(double x, double y, Color c, java.lang.String filename) {
		this(x, y, c);
		loadImage(filename);
	}

	public DrawIcon(double x, double y, Color c, URL url) {
		this(x, y, c);
		loadImage(url);
	}

	/**
	 * Copies state into d, or into a new instance when d is null. If d held a different image,
	 * that image loses a reference and this one gains one, so each count keeps matching its number
	 * of holders.
	 */
	public DrawObject copy(DrawObject d) {
		if (d == null) {
			d = new DrawIcon(globalX, globalY, color);
		}
		super.copy(d);
		DrawIcon icon = (DrawIcon) d;
		icon.topX = topX;
		icon.topY = topY;
		if (icon.image != image) {
			if (icon.image != null) {
				changeRefCount(icon.image, -1);
			}
			changeRefCount(image, 1);
		}
		icon.image = image;
		return (d);
	}

	/**
	 * Loads the source through ImageIcon, then copies its pixels into an int array and rebuilds
	 * the image from memory, so the result no longer depends on the file or URL. For a 64x32 image
	 * the array holds 2048 ARGB values, row by row with scan width 64. It returns null, after
	 * logging, if loading, grabbing or the grab status fails; a new entry starts at a count of
	 * one.
	 */
	public static ImageInfo createImage(Object filename) {
		ImageIcon imageIcon = null;
		if (filename instanceof URL) {
			imageIcon = new ImageIcon((URL)filename);
		} else {
			imageIcon = new ImageIcon((String)filename);
		}
		
		// Anything but COMPLETE, meaning errored or aborted, leaves no usable pixels.
		if (imageIcon.getImageLoadStatus() != MediaTracker.COMPLETE) {
			DataLogger.loglnError("Image Load Error: Cannot read file " + filename);
			return null;
		}

		int imageWid = imageIcon.getIconWidth();
		int imageHi = imageIcon.getIconHeight();
		int[] pixArray = new int[imageWid * imageHi];
		
		PixelGrabber pix = new PixelGrabber(imageIcon.getImage(), 0, 0, imageWid, imageHi, pixArray, 0, imageWid);
				
		try {
			pix.grabPixels();
		} catch (InterruptedException e) {
			DataLogger.loglnError("Image Load Error: interrupted waiting for pixels!");
			return null;
		}

		if ((pix.getStatus() & ImageObserver.ABORT) != 0) {
			DataLogger.loglnError("Image Load Error: image fetch aborted or errored");
			return null;
		}
		
		MemoryImageSource source = new MemoryImageSource(imageWid, imageHi, pixArray, 0, imageWid);
		Image newImage = Toolkit.getDefaultToolkit().createImage(source);
		imageIcon = new ImageIcon(newImage);
		return(new ImageInfo(imageIcon, filename));
	}

	protected void finalize() throws Throwable {
		freeUpImage(image);
		super.finalize();
	}

	/**
	 * Releases one reference to the image; drops it from the cache when no references remain.
	 * @param image java.awt.Image
	 */
	public static void freeUpImage(Image image) {
		// Only the first entry matching the image is changed. Once its count reaches zero it
		// leaves the cache, so a later preloadImage of the same source loads it again.
		for (int i = 0; i < allImages.size(); i++) {
			ImageInfo info = (ImageInfo) allImages.get(i);
			if (info.image.getImage() == image) {
				info.refCount--;
				if (info.refCount == 0) {
					info.image = null;
					allImages.removeElement(info);
				}
				break;
			}
		}
	}

	public Rectangle2D getBoundingBox() {
		// Null without an image; the size comes from the image and the corner from the last
		// resetCoords or translate.
		return image == null ? null : new Rectangle2D.Double(topX, topY, image.getWidth(null), image.getHeight(null));

	}

	public boolean getTransparentWhite() {
		return (transparentWhite);
	}

	/**
	 * Loads the image, reusing a cached copy if one exists.
	 * @param filename a URL or String
	 */
	public void loadImage(Object filename) {
		// A null result, from an unsupported type or a failed load, leaves the icon without an
		// image.
		image = preloadImage(filename);
	}

	/**
	 * In transparent mode, white turns transparent and black takes the highlight colour, or the
	 * icon colour when there is none; the result is cached until that colour changes. Otherwise a
	 * highlight colour builds a one-off HighlightFilter image on each call.
	 */
	public void paint(Graphics g, Color highlightColor) {
		if (transparentWhite) {
			Color col = color;
			Image theImage = image;
			if (highlightColor != null) {
				col = highlightColor;
			}
			// Colours are compared by reference, so an equal but distinct Color also rebuilds the
			// image.
			if (lastColor != col) {
				//  colors just changed, better update
				if (drawImage != null) {
					mediaTracker.removeImage(drawImage) ;
				}
				drawImage = null;
			}
			if (drawImage == null) {
				lastColor = col;
				if (theImage == null) {
					return;
				}
				ImageProducer theSource = theImage.getSource();
				TransparencyFilter transFilter = new TransparencyFilter(Color.white, col);
				drawImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(theSource, transFilter));
				mediaTracker.addImage(drawImage, 0);
				try {
					// Blocks until the filter has produced every pixel, so the image is drawn
					// complete; an interrupt returns without drawing.
					mediaTracker.waitForAll() ;
				} catch (InterruptedException e) {
					return;
				}
			}
			g.drawImage(drawImage, (int) topX, (int) topY,null);
		} else {
			if (highlightColor != null) {
				if (image == null) {
					return;
				}
				ImageProducer theSource = image.getSource();
				HighlightFilter highFilter = new HighlightFilter(highlightColor);
				Image colorImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(theSource, highFilter));
				mediaTracker.addImage(colorImage, 0);
				try {
					mediaTracker.waitForAll();
				} catch (InterruptedException e) {
					return;
				}
				g.drawImage(colorImage, (int) topX, (int) topY,null);
				// Removed from the tracker so these per-call images do not pile up in it.
				mediaTracker.removeImage(colorImage);
				colorImage = null;
				return;
			}
			g.drawImage(image, (int) topX, (int) topY,null);
		}

	}

	/**
	 * Returns the image for a URL or String source, loading and caching it if needed.
	 * @param filename a URL or String
	 */
	public static Image preloadImage(Object filename) {
		Image image = null;
		if (filename == null) {
			return(image);
		}
		// Other types give null without touching the cache.
		if (filename instanceof URL || filename instanceof String) {
			if (mediaTracker == null) {
				button = new Button();
				mediaTracker = new MediaTracker(button);
				allImages = new Vector();
			}
			for (int i = 0; i < allImages.size(); i++) {
				ImageInfo info = (ImageInfo) allImages.get(i);
				// Matched by equals on the source, so two equal strings share one entry; each hit
				// adds one reference.
				if (info.source.equals(filename)) {
					image = info.image.getImage();
					info.refCount++;
					break;
				}
			}
			if (image == null) {
				ImageInfo info = createImage(filename);
				if (info != null) {
					image = info.image.getImage();
					allImages.addElement(info);
				}
			}
		}
		return(image);
	}

	/**
	 * Draws the image with its top-left corner at (posX,posY).
	 */
	public static void printImage(Graphics g, Image image, int posX, int posY) {
		g.drawImage(image, posX,  posY,null);
	}

	public void resetCoords(Coords c) {
		super.resetCoords(c);
		// Integer halving: a 33-pixel-wide image at x = 100 gives topX = 100 - 16 = 84.
		topX = x - (image == null ? 0 : image.getWidth(null)/2);
		topY = y - (image == null ? 0 : image.getHeight(null)/2);
	}

	public void setTransparentWhite(boolean val) {
		transparentWhite = val;
	}

	/**
	 * Same corner rule as resetCoords, applied after the parent moves the point.
	 */
	public void translate(double px, double py) {
		super.translate(px,py);
		topX = x - (image == null ? 0 : image.getWidth(null)/2);
		topY = y - (image == null ? 0 : image.getHeight(null)/2);
	}
}
