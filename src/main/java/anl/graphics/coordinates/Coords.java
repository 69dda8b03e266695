package anl.graphics.coordinates;

import java.awt.Dimension;
import java.awt.geom.Point2D;

/**************************************************************************
 * The Coords class provides a mechanism to map between local and global
 * coordinate systems.  The two systems share the same orientation.
 **************************************************************************/

public class Coords {
/**
 * scaleX and scaleY are global units per local pixel, times scaleFactor. They are kept in step
 * with the boundaries and local size only through setScales().
 */
protected double scaleFactor, scaleX, scaleY;
protected GlobalPoint topLeft, bottomRight, offsetGlobal, maximumGlobal;
protected Dimension localSize;

//##########################################################################
//######################## Constructors ####################################
//##########################################################################

/**
 * Creates an uninitialized Coords object.
 */

public Coords() {
}

/**
 * The Coords class provides a mechanism to map between local and global
 * coordinate systems.<p>
 *
 * The new object is properly initialized on construction.
 *
 * @param topLeftPoint   top corner of the rectangular region of the map
 * @param bottomRightPoint   bottom corner of the rectangular region of the map
 * @param size        the size of the coordinate system
 */

public Coords(GlobalPoint topLeftPoint, GlobalPoint bottomRightPoint, 
		Dimension size) {
	// Boundaries must be set before the size, because setLocalSize() calls setScales(), which
	// reads offsetGlobal and maximumGlobal.
	setGlobalBoundaries(topLeftPoint,bottomRightPoint);
	setLocalSize(size);
}

//##########################################################################
//######################## Coords Methods ##################################
//##########################################################################

/**
 * Returns a new copy of the current Coords object.
 * @return the new object which is a copy of this object
 */

public Coords copy() {
	return copy(null);
}

/**
 * Returns a copy of the current Coords and does so in the object passed.
 * If null is passed, a new Coords object will be allocated.
 */

public Coords copy(Coords coords) {
	// Boundaries are set before the size here for the same reason as in the constructor. The
	// copy's scale factor comes out as 1, since setLocalSize() resets it.
	if(coords == null) coords = new Coords();
	coords.setGlobalBoundaries(topLeft, bottomRight);
	coords.setLocalSize(localSize);
	return coords;
}

/** Returns the global point at the bottom of the coordinate window */
public GlobalPoint getBottom() { return new GlobalPoint(bottomRight); }

/** Returns the local size */
public Dimension getLocalSize() { return new Dimension(localSize);}

/** Returns the scale factor */
public double getScale() { return scaleFactor;}

/** Returns the global point at the top of the coordinate window */
public GlobalPoint getTop() { return new GlobalPoint(topLeft); }

/**
 * Sets the global boundaries to the values specified.
 *
 * @param topLeftPoint   the upper corner of the global region
 * @param bottomRightPoint   the lower corner of the global region
 */

public void setGlobalBoundaries(GlobalPoint topLeftPoint, 
		GlobalPoint bottomRightPoint) {
	// The points are stored as copies, so later changes to the caller's points do not move the
	// window.
	topLeft = new GlobalPoint(topLeftPoint);
	bottomRight = new GlobalPoint(bottomRightPoint);
	offsetGlobal = new GlobalPoint(topLeftPoint);
	maximumGlobal = new GlobalPoint(bottomRightPoint);
}

/**
 * Sets the local size.  The scale is set to 1.
 * Calls setScales() to ensure the scale is specified correctly.
 *
 * @param size    the local coordinate system size
 */

public void setLocalSize(Dimension size) {
	// Any change of size drops a previously set scale factor back to 1.
	localSize = new Dimension(size);
	scaleFactor = 1.0;
	setScales();
}

/**
 * Sets the scale factor between the local and global coordinate systems.
 *
 * @param s   the scale factor between the local and global region sizes
 */

public void setScale(double s) {
	scaleFactor = s;
	setScales();
}

/**
 * The span is divided by size - 1 so that pixel 0 maps to topLeft and pixel size-1 maps to
 * bottomRight. Example: global x 0..200 with width 101 gives scaleX = 2.0, so pixel 100 maps to
 * 200. A width or height of 1 divides by zero and yields an infinite or NaN scale with no
 * exception. A bottomRight smaller than topLeft gives a negative scale.
 */
protected void setScales() {
	scaleX = scaleFactor * (maximumGlobal.x - offsetGlobal.x) / 
		(localSize.width - 1.0);
	scaleY = scaleFactor * (maximumGlobal.y - offsetGlobal.y) / 
		(localSize.height - 1.0);
}

/**
 * Calculates and returns the global coordinate given a local coordinate.
 *
 * @param lx      the local x coordinate
 * @param ly      the local y coordinate
 * @return the global coordinate corresponding to the local one specified
 */

public GlobalPoint toGlobal(double lx, double ly) {
	// This is linear: local (0,0) maps to offsetGlobal. Example: offset (10,5) and scales (2,2)
	// take local (3,4) to global (16,13).
	return new GlobalPoint(offsetGlobal.x + lx * scaleX, 
		offsetGlobal.y + ly * scaleY);
}

/**
 * Calculates and returns the global coordinate given a local coordinate.
 *
 * @param l       the local coordinate reference
 * @return the global coordinate corresponding to the local one specified
 */

public GlobalPoint toGlobal(Point2D l) {
	return toGlobal(l.getX(), l.getY());
}

/**
 * Calculates and returns the local coordinate given a global coordinate.
 *
 * @param gx      the global x coordinate
 * @param gy      the global y coordinate
 * @return the local coordinate corresponding to the global one specified
 */

public Point2D toLocal(double gx, double gy) {
	// This is the exact inverse of toGlobal(). A zero scale gives infinite or NaN local values.
	return new Point2D.Double((gx - offsetGlobal.x) / scaleX, 
		(gy - offsetGlobal.y) / scaleY);
}

/**
 * Calculates and returns the local coordinate given a global coordinate.
 *
 * @param g       the global coordinate reference
 * @return the local coordinate corresponding to the global one specified
 */

public Point2D toLocal(GlobalPoint g) {
	return toLocal(g.x, g.y);
}

public String toString() {
	return "Coords: " +
			offsetGlobal.x+" "+offsetGlobal.y+" "+
			maximumGlobal.x+" "+maximumGlobal.y+" "+
			localSize.width+" "+localSize.height+" "+
			scaleX+" "+scaleY;
}

}
