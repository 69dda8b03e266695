package anl.graphics.draw;

import anl.graphics.coordinates.Coords;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**************************************************************************
 * The DrawObject is the ancestral class for the drawable objects, such as
 * DrawPrimitive and DrawGroup.<p>
 *
 * The Coords class provides support for mapping between local and global
 *   coordinate systems.<p>
 *
 * The getBoundingBox() method returns in local coordinates.  The box's
 *   origin is the top left hand corner.<p>
 *
 **************************************************************************/

public class DrawObject {
/**
 * None of the shown code reads this flag.
 */
public boolean userFlag;	//can be set by user
/**
 * This is static, so changing it affects the XOR color of every object.
 */
protected static Color AlternateColor = Color.red;	//used in paintXOR()

//##########################################################################
//###################### DrawObject Methods ################################
//##########################################################################

/**
 * Requests the Object to return an indication of whether a point
 *	(in the reference frame of the DrawObject) is within it.
 *
 * @param px		the x value of the point
 * @param py		the y value of the point
 *	@return true if the point is within the object
*/

public boolean contains(double px, double py) {
	// With the base class's null box this is always false.
	Rectangle2D box = getBoundingBox();
	if(box != null) return box.contains(px, py);
	return false;
}

/**
 * Requests the Object to return an indication of whether a point
 *	is within it.
 *
 * @param p		the point to be tested
 *	@return true if the point is within the object
*/

public boolean contains(Point2D p) {
	return contains(p.getX(), p.getY());
}

/**
 * Returns a copy of the current object.
 */

public DrawObject copy() {
	return copy(null);
}

/**
 * Returns a copy of the current object and does so in the object passed.
 */

public DrawObject copy(DrawObject d) {
	// Subclasses allocate their own type and then call this, so a non-null target must be returned
	// unchanged.
	if(d == null) d = new DrawObject();
	return d;
}

/**
 * Gets the bounding box of the Object in LocalCoordinates.
 *
 * @return the bounding box
 */

public Rectangle2D getBoundingBox() {
	// A null box means the object is never contained, never within, and is skipped by
	// DrawObjectList.paint().
	return null;
}

/**
 * Moves the object to a new position.
 */

public void move(Coords c, double px, double py) {
	// The local move must come first, because the global coordinates are derived from the new
	// local ones.
	translate(px, py);	//translate the local coords
	resetGlobalCoords(c);	//update the global coordinates
}

/**
 * Requests the Object to paint itself.  This is used when a special color
 *	or line width is not needed.
 *
 * @param g		the present graphics context
 */

public void paint(Graphics g) {
	paint(g, null);
}

/**
 * Requests the Object to paint itself.  An override supplying a
 *	highlightColor is supplied to avoid excessive color use and object
 *	allocation.
 *
 * @param g		the present graphics context
 * @param hcolor  a color specified to override the object color is non-null
 */

public void paint(Graphics g, Color hcolor) {
}

/**
 * Paints the picture in alternate color using the XOR mode.  The
 * picture is corrected by another XOR operation.
 *
 * @param g		the present graphics context
 */

public void paintXOR(Graphics g) {
	// XOR drawing is self-inverse, so calling this a second time erases the first drawing.
	// setPaintMode() then restores normal painting for later calls.
	g.setXORMode(AlternateColor);
	paint(g);
	g.setPaintMode();
}

/**
 * Accessor to reset the position data of the contained object(s) to ensure
 * that the objects displays with the specified offset correctly.
 *
 * @param c		the CoordChange reference
 */

public void resetCoords(Coords c) {
}

/**
 * Accessor to reset the global position data of the contained object(s)
 * when the object is locally moved.
 *
 * @param c		the CoordChange reference
 */

public void resetGlobalCoords(Coords c) {
}

/**
 * A fallback method to show data regarding the current object.
 * Each class has a chance to render any secondary display of the data
 * in the preferred manner.  By default it will use the paintXOR() method.
 *
 * @param g		the present graphics context
 * @param selected	true if the object is currently selected
 */

public void showData(Graphics g, boolean selected) {
	paintXOR(g);
}

/**
 * A fallback to present data regarding the DrawObject.
 * A default definition is supplied.
 *
 * @param frame		the windows frame to show data in
 * @param g		the present graphics context
 */

public void showFullData(Frame frame, Graphics g) {
	showData(g,true);	//true means the object is selected
}

/**
 * Translates the DrawObject by the specified amount.
 * requires resetCoords to reposition objects!
 *
 * @param px	the amount to translate x coordinate of the Object
 * @param py	the amount to translate y coordinate of the Object
 */

public void translate(double px, double py) {
}

/**
 * Requests the Object to return an indication of whether it
 *	is within a rectangular area (in the reference frame of
 *	the DrawObject).
 *
 *	@return true if the area is within the Object
*/

public boolean within(Rectangle2D box) {
	// The whole bounding box must lie inside the given box. Touching or overlapping is not enough.
	Rectangle2D boundingBox = getBoundingBox();
	if(boundingBox != null)
		return box.contains(boundingBox.getX(), boundingBox.getY(), 
				boundingBox.getWidth(), boundingBox.getHeight());
	return false;
}
}
