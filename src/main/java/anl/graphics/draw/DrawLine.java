package anl.graphics.draw;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**************************************************************************
 * The DrawLine extends DrawPrimitive and implements a simple line. The
 * coordinates are in local coordinates unless explicitly stated.
 * The line extends from the first corner to the second.<p>
 *
 * The DrawLine class is plotted with a Line2D.<p>
 **************************************************************************/

public class DrawLine extends DrawPrimitive {
/**
 * The first corner's global and local positions are inherited. These fields hold only the second
 * corner.
 */
protected double globalX2, globalY2;	//global position of the second corner
protected double x2, y2;	//local position of the second corner
protected int lineWidth, lineStyle;

//##########################################################################
//###################### Constructors ######################################
//##########################################################################

/**
 * The DrawLine extends DrawPrimitive with the capability
 *  for the line to be treated as a DrawObject.  The line extends from
 *  the first corner to the second.  The corners are specified in global
 *  coordinates.<p>
 *
 * The new object is properly initialized on construction.
 *
 * @param x1		the x position of the first corner
 * @param y1		the y position of the first corner
 * @param x2		the x position of the second corner
 * @param y2		the y position of the second corner
 * @param c		the color of the DrawLine
 */

public DrawLine(double x1, double y1, double x2, double y2, Color c) {
	super(x1,y1,c);
	globalX2 = x2;
	globalY2 = y2;
	lineWidth = 1;
	lineStyle = DrawLineStyle.SOLID;
}

//##########################################################################
//###################### DrawLine Methods ###################################
//##########################################################################

/**
 * Requests the Object to return an indication of whether a point
 *	(in the reference frame of the DrawObject) is within it.
 *
 * @param px		the x value of the point
 * @param py		the y value of the point
 * @return true if the point is within the object
*/

public boolean contains(double px, double py) {
	// The test uses local coordinates, so resetCoords() must have run.
	return contains(x,y,x2,y2,px,py);
}

/**
 * Tests to see if the point px,py is within the line defined by the points
 *	x,y and x2,y2. If it is within the vertical or horizontal boundaries of
 *	the line, then the Heron formula is used for the area of the triangle formed
 *	by the two line end points and the point (px,py).  If the resulting
 *  squared height is not more than the LINE_TOLERANCE factor, then the point
 *  is considered within the line.
 */

public static boolean contains(double x, double y, double x2, double y2, double px, double py) {
	// The tolerance is compared against the squared distance, so it allows about 3.16 pixels.
	final int LINE_TOLERANCE = 10;
	double linex, liney, linexx, lineyy;
	double a, b, c, s, dif;

	// The endpoints are ordered so the range test works for lines drawn in either direction.
	if(x < x2) { linex = x; linexx = x2; }
	else { linex = x2; linexx = x; }
	if(y < y2) { liney = y; lineyy = y2; }
	else { liney = y2; lineyy = y; }

	//check that point is within the vertical and horiz ranges (with a little slop)
	if(px < linex-3 || px > linexx+3 || py < liney-3 || py > lineyy+3) return false;
	// For an axis-aligned line the range test with 3 pixels of slop decides alone. This also keeps
	// the Heron step from seeing a degenerate triangle.
	if(linex == linexx || liney == lineyy) return true;	//horiz or vertical line

	//calculate dimensions needed for Heron's formula (side of triangle)
	a = px - x; b = py - y;
	// Square roots are taken only when the squared length exceeds 1. Smaller values are left
	// squared.
	a = a*a + b*b;
	if(a > 1) a = Math.sqrt(a);
	s = px - x2; b = py - y2;
	b = s*s + b*b;
	if(b > 1) b = Math.sqrt(b);
	s = x - x2; c = y - y2;
	c = s*s + c*c;
	// The line length is kept at no less than 1 so the division by c*c cannot approach zero.
	if(c > 1) c = Math.sqrt(c); else c = 1;

	//use Heron's formula
	s = (a+b+c)/2;
	// Heron's formula gives area A = sqrt(s(s-a)(s-b)(s-c)) and height h = 2A/c, so this is h
	// squared. Example: line (0,0)-(3,4) and point (3,0) give a=3, b=4, c=5, s=6, and 4*6*3*2*1/25
	// = 5.76. That is within 10, so the point counts as contained.
	dif = 4*s*(s-a)*(s-b)*(s-c)/(c*c);	//squared distance from the line
	if(dif <= LINE_TOLERANCE) return true;
	else return false;
}

/**
 * Returns a copy of the current object and does so in the object passed.
 */

public DrawObject copy(DrawObject d) {
	if(d == null) d = new DrawLine(globalX, globalY, globalX2, globalY2,
			color);
	super.copy(d);
	DrawLine l = (DrawLine)d;
	l.globalX2 = globalX2;
	l.globalY2 = globalY2;
	l.x2 = x2;
	l.y2 = y2;
	l.lineWidth = lineWidth;
	l.lineStyle = lineStyle;
	return d;
}

/**
 * Gets the bounding box of the Line Object.  It is not line width sensitive.
 *
 * @return the bounding box
 */

public Rectangle2D getBoundingBox() {
	return getBoundingBox(x, y, x2, y2);
}

/**
 * Calculates the bounding box given the two points passed, (x,y) and (x2,y2)
 * and returns it.
 *
 * @return the bounding box of the two points
 */

static public Rectangle2D getBoundingBox(double x, double y, double x2, double y2) {
	// One is added to each size so horizontal and vertical lines still get a box with area.
	// Without it, intersects() in DrawObjectList.paint() would never match them.
	return new Rectangle2D.Double(Math.min(x,x2),Math.min(y,y2),
									Math.abs(x - x2)+1,Math.abs(y - y2)+1);
}

/** Returns the line style of the object*/
public int getLineStyle() { return lineStyle; }

/** Returns the line width of the object*/
public int getLineWidth() { return lineWidth; }

/**
 * Requests the DrawLine to paint itself.  An override supplying a
 *	highlightColor is supplied to avoid excessive color use and object
 *	allocation.  If the selection color is null, the color of the object
 * is used.  If the object color is null, then no drawing is done.
 *
 * @param g		the present graphics context
 * @param highlightColor  a color specified to override the object color is
 *				non-null and the object is to be highlighted
 */

public void paint(Graphics g, Color highlightColor) {
	Color col = highlightColor; 
	if(highlightColor == null) col = color;
	// With no highlight and no line color, nothing is drawn.
	if(col == null) return;
	Line2D line = new Line2D.Double(x,y,x2,y2);
	DrawLineStyle.setStyle((Graphics2D)g, lineWidth, lineStyle, col);
	((Graphics2D)g).draw(line);
	DrawLineStyle.resetStyle((Graphics2D)g);
}

/**
 * Accessor to reset the position data of the contained object to ensure
 * that the objects displays with the specified offset correctly.
 *
 * @param c		the CoordChange reference
 */

public void resetCoords(Coords c) {
	// The inherited first corner is reset first, then the second corner is mapped the same way.
	super.resetCoords(c);
	GlobalPoint gp = new GlobalPoint(globalX2, globalY2);
	Point2D p = c.toLocal(gp);
	x2 = p.getX(); y2 = p.getY();
}

/**
 * Accessor to reset the global position data of the contained object
 * when the object is locally moved.
 *
 * @param c		the CoordChange reference
 */

public void resetGlobalCoords(Coords c) {
	super.resetGlobalCoords(c);
	Point2D p = new Point2D.Double(x2, y2);
	GlobalPoint gp = c.toGlobal(p);
	globalX2 = gp.x; globalY2 = gp.y;
}

/** Sets the line style of the object.  */
public void setLineStyle(int s) { lineStyle = s; }

/** Sets the line width of the object. */
public void setLineWidth(int w) { lineWidth = w; }

/**
 * Translates the DrawObject by the specified amount.
 * requires resetCoords to reposition objects!
 *
 * @param px	the amount to translate x coordinate
 * @param py	the amount to translate y coordinate
 */

public void translate(double px, double py) {
	// Both corners move in local coordinates. Global values change only in resetGlobalCoords().
	super.translate(px,py);
	x2 += px;
	y2 += py;
}

/**
 * Requests the DrawLine to return an indication of whether it
 *	is within a rectangular area (in the reference frame of
 *	the DrawObject). It checks to see that both corners are
 * within the box.
 *
 *	@return true if the area is within the DrawLine
*/

public boolean within(Rectangle2D box) {
	return within(x, y, x2, y2, box);
}

/**
 * Requests the static method to return an indication of whether it
 *	is within a rectangular area (in the reference frame of
 *	the DrawObject).  It checks to see if both endpoints
 * are within the box.
 *
 *	@return true if the area is within the line points
*/

static public boolean within(double x, double y, double x2, double y2,
	Rectangle2D box) {
	// Rectangle2D.contains() counts the left and top edges as inside but not the right and bottom
	// edges.
	if (box.contains(x,y) && box.contains(x2,y2)) return true;
	return false;
}

}
