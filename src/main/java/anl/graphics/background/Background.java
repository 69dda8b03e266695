package anl.graphics.background;

import anl.graphics.coordinates.Coords;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class will create a background of a particular
 * color and size for a image background.  However,
 * Is sub-classed by ImageBackground to create
 * image backgrounds.
 */

public class Background {
	public String name;
	public boolean visible;
	protected float alphaValue;
	protected Color color;
	protected int width;
	protected int height;

	/**
	 * Create a new empty backrop
	 */
	public Background(int wid, int hi, Color c) {
		alphaValue = 1.0f;
		color = Color.gray;
		visible = true;
		color = c;
		width = wid;
		height = hi;
	}

	/**
	 * Identity only, so lists find and remove this exact instance even when another background has
	 * equal settings.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return false;
	}

	public float getAlphaValue() {
		return alphaValue;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Get the height of this back
	 */
	public int getHeight() {
		return height;
	}

	public int getTransparency() {
		// Truncated toward zero. For example, alphaValue 0.75 gives 25 and 0.333 gives 66.
		return (int) ((1.f - alphaValue) * 100);
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Paint the background.  fill up the dimensions
	 * of the ImageCanvas if that is what draws this
	 * background.
	 */
	public void paint(Graphics g) {
		// A fully transparent or hidden background draws nothing. g must be a Graphics2D for the
		// alpha cast below.
		if (!visible || alphaValue == 0) {
			return;
		}
		Composite oc = setAlphaOn((Graphics2D) g);
		g.setColor(color);
		Rectangle rect = g.getClipBounds();
		if (rect != null) {
			int wid = rect.x + rect.width;
			int hi = rect.y + rect.height;
			// Fills from the origin to whichever is larger, the background size or the clip's far
			// corner, so the whole clip is covered. For example, width 400 and a clip at x=300,
			// width 200 fill 500 wide.
			g.fillRect(0, 0, Math.max(width, wid), Math.max(height, hi));
		} else {
			g.fillRect(0, 0, width, height);
		}
		setAlphaOff((Graphics2D) g, oc);
	}

	/**
	 * Here x, y, xx and yy are not used. The fill is sized by gWidth and gHeight instead of this
	 * background's size.
	 */
	public void paint(Graphics g, int x, int y, int xx, int yy, int gWidth, int gHeight) {
		if (!visible || alphaValue == 0) {
			return;
		}
		Composite oc = setAlphaOn((Graphics2D) g);
		g.setColor(color);
		Rectangle rect = g.getClipBounds();
		if (rect != null) {
			int wid = rect.x + rect.width;
			int hi = rect.y + rect.height;
			g.fillRect(0, 0, Math.max(gWidth, wid), Math.max(gHeight, hi));
		} else {
			g.fillRect(0, 0, gWidth, gHeight);
		}
		setAlphaOff((Graphics2D) g, oc);
	}

	public void resetCoords(Coords c) {
	}

	/**
	 * Use to turn alpha off, is called with the composite returned by setAlphaOn.
	 * A null composite is ignored.
	 */
	protected void setAlphaOff(Graphics2D g2, Composite oc) {
		// A null composite means setAlphaOn changed nothing, so there is nothing to restore.
		if (oc != null)
			g2.setComposite(oc);
	}

	/**
	 * Turn alpha on, if alphaValue is less than 1.
	 * if the alphaValue is not less than one, this
	 * will return null.  Return the old composite object
	 * so that alpha can be turned off.
	 */
	protected Composite setAlphaOn(Graphics2D g2) {
		// Only a translucent value swaps the composite. SRC_OVER blends this drawing over what is
		// already painted, weighted by alphaValue.
		if (alphaValue < 1.0f) {
			Composite oc = g2.getComposite();
			Composite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaValue);
			g2.setComposite(c);
			return oc;
		}
		return null;
	}

	/**
	 * Set the transparency of this background if the
	 * alpha composite is supported.
	 * Uses values between 0 and 1.  A value of 1 means the
	 * item is always on top of what is behind it in the image
	 * (opaque).  Smaller values show the image beneath it.
	 */
	public void setAlphaValue(float v) {
		alphaValue = v;
	}


	/**
	 * Set the color of this background to c
	 */
	public void setColor(Color c) {
		color = c;
	}


	/**
	 * Set the size of this image.
	 */
	public void setSize(int wid, int hi) {
		width = wid;
		height = hi;
	}

	/**
	 * Set the transparency of this background.  values
	 * range between 0 and 100.  0 means completely
	 * opaque, 100 means totally transparent.
	 */
	public void setTransparency(int trans) {
		// For example, 25 gives alpha 0.75. No range check is made, so values outside 0 to 100
		// give alpha outside 0 to 1.
		setAlphaValue((float) (1.0f - (double) trans / 100.));
	}

	/**
	 * This method is intended to provide information
	 * about the background at the specified point.
	 * <p><em>This method returns null here - override
	 * to implement real functionality </em></p>
	 */
	public String showInformation(Point p) {
		return null;
	}

	/**
	 * Return the name of this background
	 */
	public String toString() {
		return name;
	}
}
