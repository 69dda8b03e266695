package anl.graphics.draw;

import anl.graphics.coordinates.Coords;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**************************************************************************
 * The DrawGroup is a collection of objects that are treated as a group.
 * It extends the DrawObject and simply passes messages to its group of objects.<p>
 **************************************************************************/

public class DrawGroup extends DrawObject {
public DrawObjectList contents = new DrawObjectList();
/**
 * These cached bounds change only in calculateBox(). Translating children leaves them stale until
 * it is called again.
 */
protected double minx, maxx, miny, maxy;

//##########################################################################
//######################## DrawGroup Methods ################################
//##########################################################################

/**
 * Adds an object to the group.
 *
 * @param d		the object to add
 */

public void addElement(DrawObject d) {
	contents.add(d);
}

/**
 * Calculates the bounding box of the DrawObjectList and returns it
 * also sets the bounds of the group.
 *
 * @return the bounding box of the group list
 */

public Rectangle2D calculateBox() {
	// An empty group gets a zero-sized box at the origin.
	maxy = maxx = miny = minx = 0;
	boolean first = true;
	for (int i=0; i < contents.size(); i++) {
		DrawObject d = (DrawObject)contents.get(i);
		Rectangle2D r = d.getBoundingBox();
		if (first) {
			minx = r.getX();
			miny = r.getY();
			maxx = minx + r.getWidth();
			maxy = miny + r.getHeight();
			first = false;
		}
		else {
			minx = Math.min(minx,r.getX());
			maxx = Math.max(maxx,r.getX()+r.getWidth());
			miny = Math.min(miny,r.getY());
			maxy = Math.max(maxy,r.getY()+r.getHeight());
		}
	}
	// The box is also stored in the fields, and getBoundingBox() returns it from there.
	return new Rectangle2D.Double(minx,miny,maxx-minx,maxy-miny);
}

/**
 * Requests the Object to return an indication of whether a point
 *	(in the reference frame of the DrawObject) is within it.
 *
 * @param px		the x value of the point
 * @param py		the y value of the point
 *	@return true if the point is within the object
*/

public boolean contains(double px, double py) {
	// Membership depends on each child's own contains() test, not on the group's box. An empty
	// group contains nothing.
	for (int i=0; i < contents.size(); i++) {
		if (((DrawObject)contents.get(i)).contains(px,py)) return true;
	}
	return false;
}

/**
 * Returns a copy of the current object and does so in the object passed.
 */

public DrawObject copy(DrawObject d) {
	if(d == null) d = new DrawGroup();
	super.copy(d);
	DrawGroup g = (DrawGroup)d;
	// Each child is copied through its own copy(). The bounds are not copied, so the copy's box
	// stays at zero until resetCoords() or calculateBox() runs.
	g.contents = contents.copy();
	return d;
}

/**
 * Gets the bounding box of the group as last calculated by calculateBox().
 *
 * @return the bounding box
 */

public Rectangle2D getBoundingBox() {
	return new Rectangle2D.Double(minx,miny,maxx-minx,maxy-miny);
}

/**
 * Requests the Object to paint itself.  An override supplying a
 *	highlightColor is supplied to avoid excessive color use and object
 *	allocation.
 *
 * @param g		the present graphics context
 * @param highlightColor  a color specified to override the object color is
 *				non-null
 */

public void paint(Graphics g, Color highlightColor) {
	contents.paint(g,highlightColor);
}

/**
 * Accessor to reset the position data of the contained DrawObjects to ensure
 * that the objects displays with the specified offset correctly.
 *
 * @param c		the CoordChange reference
 */

public void resetCoords(Coords c) {
	// Children are repositioned first, so the box is computed from their new local boxes.
	contents.resetCoords(c);
	calculateBox();
}

/**
 * Accessor to reset the global position data of the contained objects
 * when the object is locally moved.
 *
 * @param c		the CoordChange reference
 */

public void resetGlobalCoords(Coords c) {
	for (int i=0; i < contents.size(); i++) ((DrawObject)contents.get(i)).resetGlobalCoords(c);
}

/**
 * Translates the DrawObject list by the specified amount.
 * requires resetCoords to reposition objects!
 *
 * @param px	the amount to translate x coordinate of the Object
 * @param py	the amount to translate y coordinate of the Object
 */

public void translate(double px, double py) {
	// Only the children's local coordinates move. The global values and the group box are updated
	// later by resetGlobalCoords() and calculateBox().
	for (int i=0; i < contents.size(); i++) ((DrawObject)contents.get(i)).translate(px,py);
}

/**
 * Requests the Object to return an indication of whether it
 *	is within a rectangular area (in the reference frame of
 *	the DrawObject).  All of the components are checked.  Thus,
 *	the group is within the rectangle only if all of its objects
 *	are within the rectangle.
 *
 *	@param box the bounding box
 *	@return true if the area is within the Object
*/

public boolean within(Rectangle2D box) {
	// An empty group counts as within any box.
	for (int i=0; i < contents.size(); i++) {
		if (!((DrawObject)contents.get(i)).within(box)) return false;
	}
	return true;
}

}
