package anl.graphics.background;

import java.awt.Button;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * This class displays a background image or color
 * on an component (usually an ImageCanvas).
 */

public class ImageBackground extends Background {
	/**
	 * Shared by all instances and created lazily on first load. The Button exists only because a
	 * MediaTracker needs a Component.
	 */
	protected static MediaTracker mediaTracker;
	protected static Button button;
	protected Image image;
	String filename;

	/**
	 * Create a new empty backrop
	 */
	public ImageBackground(int wid, int hi, Color color) {
		super(wid, hi, color);
	}

	/**
	 * Create a white background and load the specified image file.
	 */
	public ImageBackground(String file) {
		this(0, 0, Color.white);
		setFilename(file);
	}

	/**
	 * get the filename specified for this image
	 */
	public String getFilename() {
		return filename;
	}


	/**
	 * paint this background in the specified
	 * graphics context.
	 */
	public void paint(Graphics g) {
		if (!visible || alphaValue == 0) {
			return;
		}
		Composite oc = setAlphaOn((Graphics2D) g);
		Rectangle rect = g.getClipBounds();
		if (rect != null) {
			int wid = rect.x + rect.width;
			int hi = rect.y + rect.height;
			// The plain color is filled only when the clip reaches past the image, so that area
			// does not show what lies beneath.
			if (width < wid || height < hi) {
				super.paint(g);
			}
		}
		g.drawImage(image, 0, 0, null);
		setAlphaOff((Graphics2D) g, oc);
	}

	public void paint(Graphics g, int x, int y, int xx, int yy, int gWidth, int gHeight) {
		if (!visible || alphaValue == 0) {
			return;
		}
		Composite oc = setAlphaOn((Graphics2D) g);
		Rectangle rect = g.getClipBounds();
		if (rect != null) {
			int wid = rect.x + rect.width;
			int hi = rect.y + rect.height;
			if (gWidth < wid || gHeight < hi) {
				super.paint(g);
			}
		}
		// Scales the source rectangle (x,y)-(xx,yy) into (0,0)-(gWidth,gHeight). For example, a
		// 100x100 source into 200x200 doubles it.
		g.drawImage(image, 0, 0, gWidth, gHeight, x, y, xx, yy, null);
		setAlphaOff((Graphics2D) g, oc);

	}

	/**
	 * Set the file name of this image.<br>
	 * Load the specified image if possible.
	 */
	public void setFilename(String file) {
		// Setting the same name again reloads nothing and keeps the current size.
		if (filename != null && filename.equals(file)) return;
		filename = file;
		if (mediaTracker == null) {
			button = new Button();
			mediaTracker = new MediaTracker(button);
		}
		image = Toolkit.getDefaultToolkit().getImage(filename);
		// Every image uses id 0, so waitForAll blocks until this image and any still loading on
		// the shared tracker are done.
		mediaTracker.addImage(image, 0);
		try {
			mediaTracker.waitForAll();
		} catch (InterruptedException e) {
			// When interrupted, width and height keep their previous values, which are 0 after the
			// String constructor.
			return;
		} finally {
			mediaTracker.removeImage(image, 0);
		}
		// Image.getWidth returns -1 when the width is not known, for example when loading failed.
		width = image.getWidth(null);
		height = image.getHeight(null);
		return;
	}
}
