package anl.graphics.background;

import anl.graphics.coordinates.Coords;
import anl.graphics.draw.DrawObject;
import anl.graphics.draw.DrawObjectList;
import anl.util.DataLogger;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * This class is an array list used for storing lists of overlays.
 * The DrawObjects are put in groups of a particular kind and then
 * put into an overlay container, and then added here.
 * The methods here iterate through each
 * overlay container (an Overlay object)
 * to get the drawing functionality.
 * <p>
 * The lower objects are listed
 * first, with the higher objects later on (drawn later).
 */

public class OverlayList extends ArrayList {

	/**
	 * Create a new empty OverlayList.
	 */
	public OverlayList() {
		super();
	}

	/**
	 * Add the specified object to the end of this vector.  This calls the ArrayList
	 * method.
	 */
	public boolean addElement(Object obj) {
		return add(obj);
	}

	/**
	 * return the DrawObject that this point lies "inside"
	 * of, or null if none exists.
	 */
	public DrawObject contains(double px, double py) {
		// Searches from last to first, so the top-most overlay, the one painted last, wins. Hidden
		// or unselectable overlays are skipped.
		for (int j = size() - 1; j >= 0; j--) {
			Overlay ov = (Overlay) get(j);
			if (ov.visible && ov.selectable) {
				DrawObject d = ov.contains(px, py);
				if (d != null) return d;
			}
		}
		return null;
	}

	/**
	 * add every DrawObject of the visible and selectable
	 * overlays that contains the specified point
	 * to the specified array, which is also returned.
	 */
	public DrawObjectList contains(double px, double py, DrawObjectList results) {
		// Fills results bottom to top, in paint order.
		for (int j = 0; j < size(); j++) {
			Overlay ov = (Overlay) get(j);
			if (ov.visible && ov.selectable) {
				ov.contains(px, py, results);
			}
		}
		return results;
	}

	/**
	 * return the overlay that contains this DrawObject
	 * or null if none exists
	 */
	public Overlay contains(DrawObject d) {
		// Visibility and selectability are not checked here.
		for (int i = 0; i < size(); i++) {
			Overlay ov = (Overlay) get(i);
			if (ov.contains(d)) {
				return ov;
			}
		}
		return null;
	}

	/**
	 * return the DrawObject that this point lies "inside"
	 * or null if none exists.<br>
	 * Finds the top most DrawObject that the point is contained within.
	 */
	public DrawObject contains(Point2D p) {
		return contains(p.getX(), p.getY());
	}

	/**
	 * return the element at the specified index.
	 */
	public Object elementAt(int index) {
		return get(index);
	}

	/**
	 * These objects are equal only if they point to the
	 * same data structure.  otherwise they are not.
	 *
	 * @return true if obj is this list
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return false;
	}

	/**
	 * return the overlay with the matching name or null
	 */
	public Overlay getOverlay(String n) {
		for (int i = 0; i < size(); i++) {
			Overlay ov = (Overlay) get(i);
			// Overlays with no name are skipped.
			if (ov.name != null && ov.name.equals(n)) {
				return ov;
			}
		}
		return null;
	}

	/**
	 * add the specified object to the vector at the specified position into the
	 * array.  this method is identical to add(int, object) accept that this
	 * method returns nothing.
	 */
	public void insertElementAt(Object obj, int index) {
		// index must be from 0 to size(), or ArrayList throws IndexOutOfBoundsException.
		add(index, obj);
	}

	/**
	 * move this item to the back of the repaint order,
	 * so it is drawn first and appears the lowest of
	 * local overlay items.<p>
	 * Does nothing if this object is not found
	 * or is null
	 */
	public void moveToBack(Overlay ov) {
		if (ov == null) return;
		int index = indexOf(ov);
		if (index < 0) return;
		remove(index);
		// Index 0 is painted first, so this overlay ends up beneath all the others.
		add(0, ov);
	}

	/**
	 * move this item to the front of the repaint order,
	 * so it is drawn last and appears the highest of
	 * local overlay items.
	 */
	public void moveToFront(Overlay ov) {
		if (ov == null) return;
		int index = indexOf(ov);
		if (index < 0) return;
		remove(index);
		// The end of the list is painted last, so this overlay ends up on top.
		add(ov);
	}

	/**
	 * paint each overlay in the order that they are
	 * shown.<em>This assumes that the overlays
	 * have an expanded (untranslated) coordinate system</em>
	 */
	public void paint(Graphics g) {
		// A null highlight color is passed through to each overlay.
		paint(g, null);
	}

	/**
	 * using the specified graphics context,
	 * paint each overlay in this list using the
	 * specified highlightColor.
	 *
	 * @see Coords
	 * @see DrawObject
	 */
	public void paint(Graphics g, Color highlightColor) {
		for (int i = 0; i < size(); i++) {
			Overlay ov = (Overlay) get(i);
			// Every element must be an Overlay. Hidden overlays are skipped inside Overlay.paint.
			ov.paint(g, highlightColor);
		}
	}

	/**
	 * print each overlay in the order that they are
	 * shown.
	 */
	public void print() {
		for (int i = 0; i < size(); i++) {
			Overlay ov = (Overlay) get(i);
			// Names are logged in paint order, bottom first.
			DataLogger.logln(ov.name);
		}
	}

	/**
	 * Get rid of all of the elements of this array.  The size should goto 0.
	 * This call's the ArrayList method.
	 */
	public void removeAllElements() {
		clear();
	}

	/**
	 * Remove the object from the array.  only if this object exists!
	 * @return true if the element was found and removed.
	 */
	public boolean removeElement(Object obj) {
		// indexOf uses Overlay.equals, which matches only the same instance.
		int index = indexOf(obj);
		if (index < 0) return false;
		remove(index);
		return true;
	}

	/**
	 * remove the element at the specified index.
	 */
	public void removeElementAt(int index) {
		remove(index);
	}

	/**
	 * reset the coordinates of each overlay to the new
	 * specified coordinates.
	 */
	public void resetCoords(Coords c) {
		for (int i = 0; i < size(); i++) {
			Overlay ov = (Overlay) get(i);
			ov.resetCoords(c);
		}
	}

	/**
	 * return the drawObject that is the top-most
	 * object within in this box.  this looks for a DrawObject
	 * that falls entirely within the box.  that box must be in
	 * the same coordinates as the Overlay Coords.
	 * <p>
	 * if there are multiple objects in the box, the top
	 * object is returned.
	 */
	public DrawObject within(Rectangle2D box) {
		// Checks overlays top-most first, so the top overlay's match is returned.
		for (int j = size() - 1; j >= 0; j--) {
			Overlay ov = (Overlay) get(j);
			if (ov.visible && ov.selectable) {
				for (int i = ov.size() - 1; i >= 0; i--) {
					DrawObject d = ov.within(box);
					if (d != null) return d;
				}
			}
		}
		return null;
	}

	/**
	 * add every DrawObject of the visible and selectable
	 * overlays that falls within the box
	 * to the specified array, which is also returned.
	 */
	public DrawObjectList within(Rectangle2D box, DrawObjectList results) {
		// Results are collected in paint order, bottom overlay first.
		for (int j = 0; j < size(); j++) {
			Overlay ov = (Overlay) get(j);
			if (ov.visible && ov.selectable) {
				ov.within(box, results);
			}
		}
		return results;
	}

}
