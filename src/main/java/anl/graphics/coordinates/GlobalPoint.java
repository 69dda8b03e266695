package anl.graphics.coordinates;

/**************************************************************************
 * The GlobalPoint is a Point in a global coordinate system.
 **************************************************************************/

public class GlobalPoint {
/**
 * The fields are public and mutable. Coords copies points on the way in and out, so callers cannot
 * alter its window through a shared instance.
 */
public double x;
public double y;

/** Creates a new Global point with all components zero */
public GlobalPoint() {
	y = x = 0;
}

/**
 * The GlobalPoint is a Point in a global coordinate system.
 * The new object is properly initialized on construction.
 *
 * @param px   component value
 * @param py   component value
 */

public GlobalPoint(double px, double py) {
	x = px;
	y = py;
}

/**
 * Copy Constructor.  The GlobalPoint is a Point in a global coordinate system.
 * The new object is properly initialized on construction.
 */

public GlobalPoint(GlobalPoint p) {
	// Passing null throws NullPointerException.
	x = p.x;
	y = p.y;
}

//##########################################################################
//######################## GlobalPoint Methods ##################################
//##########################################################################

/**
 * Moves the point to the values specified.
 *
 * @param px   x component value
 * @param py   y component value
 */

public void move(double px, double py) {
	x = px;
	y = py;
}

/* Returns the object as a String.
 * @return  the String form of the object
 */

public String toString() {
	return "GlobalPoint:x="+x+" y="+y;
}

/**
 * Translates the point by the specified amount.
 *
 * @param px the amount to translate x coordinate of the point
 * @param py the amount to translate y coordinate of the point
 */

public void translate(double px, double py) {
	// This is relative. move() sets absolute values.
	x += px;
	y += py;
}

}
