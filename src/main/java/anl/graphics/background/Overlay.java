package anl.graphics.background;

import anl.graphics.coordinates.Coords;
import anl.graphics.draw.DrawObject;
import anl.graphics.draw.DrawObjectList;

import java.awt.Color;
import java.awt.Graphics;

/**
 * This class defines an overlay, a list of DrawObjects
 * with a name, visibility, selectability and optional
 * coordinates of its own.
 */

public class Overlay extends DrawObjectList {
	public String name;
	public boolean visible;
	public boolean selectable;
	public Coords coords;

	/**
	 * Create a new empty overlay, giving it its default
	 * values.
	 */
	public Overlay() {
		visible = true;
		selectable = true;
	}

	/**
	 * create a doublicate of this Object with the same
	 * information
	 */
	public DrawObjectList copy() {
		return copy(null);
	}

	/**
	 * copies the information contained in this list
	 * into the specified Object.  if d is null, create
	 * a new instance of this and copy the data to that instance..
	 *
	 * @return the object that was created an into which
	 * this overlay was copied.
	 */
	public DrawObjectList copy(DrawObjectList d) {
		if (d == null) {
			d = new Overlay();
		}
		// d must be an Overlay. Its DrawObjects are copied one by one; the flags, the shared
		// coords reference and the name follow.
		super.copy(d);
		Overlay ov = (Overlay) d;
		ov.visible = visible;
		ov.selectable = selectable;
		ov.coords = coords;
		// A null name leaves d's existing name unchanged.
		if (name != null) {
			ov.name = new String(name);
		}
		return d;
	}

	/**
	 * Identity only, so OverlayList's indexOf and remove target this exact overlay. Without this,
	 * ArrayList.equals would treat two empty overlays as equal.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return false;
	}

	/**
	 * paint this overlay only if it is supposed to be visible
	 */
	public void paint(Graphics g, Color highlightColor) {
		if (visible) {
			super.paint(g, highlightColor);
		}
	}

	public void resetCoords(Coords c) {
		// An overlay's own coords take precedence over the canvas coords passed in.
		if (coords != null) {
			c = coords;
		}
		for (int i = 0; i < size(); i++) {
			DrawObject d = (DrawObject) get(i);
			d.resetCoords(c);
		}
	}

	/**
	 * return the name of this overlay
	 */
	public String toString() {
		return name;
	}
}
