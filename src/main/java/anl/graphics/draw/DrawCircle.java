package anl.graphics.draw;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

/**************************************************************************
 * The DrawCircle extends Fillable and implements an ellipse.  It takes
 *   additional parameters giving the arc angles in degrees:
 *	<ul>
 *	<li>start	the initial angle to start drawing the ellipse
 *	<li>arc		the angle thru which to draw the Arc
 *	</ul>
 * If the arc angle is positive, then the ellipse is drawn anti-clockwise
 *   from start.
 * If it is negative, then the ellipse is drawn clockwise from start.
 * The default start is 0 and arc is 360.
 *
 * The Arc Angle is one with an origin at the center of the ellipse and with
 * zero degrees horizontal.<p>
 **************************************************************************/

public class DrawCircle extends Fillable {
/**
 * These are half-extents, while the inherited local width and height are full sizes of the
 * bounding box. resetCoords() doubles them.
 */
protected double globalWidth, globalHeight;	//dimensions of circle in global coords
protected int startAngle = 0, arcAngle = 360;	//angles specifying arc in degrees

//##########################################################################
//###################### Constructors ######################################
//##########################################################################

/**
 * The DrawCircle extends Fillable and implements an ellipse.
 * The default start is 0 and arc is 360.
 *
 * The center and size are specified in global coordinates.<p>
 *
 * The new object is properly initialized on construction.
 *
 * @param x			the x position of the center
 * @param y			the y position of the center
 * @param wid		the global half-width of the ellipse
 * @param hi		the global half-height of the ellipse
 * @param c			the color of the Object
 * @param cf		the fill color of the object
 */

public DrawCircle(double x, double y, double wid, double hi, Color c, Color cf) {
	super(x, y, c, cf);
	globalWidth = wid;
	globalHeight = hi;
}

/**
 * The DrawCircle extends Fillable and implements an ellipse.  It takes
 *   additional parameters giving the arc angles in degrees:
 *	<ul>
 *	<li>start	the initial angle to start drawing the ellipse
 *	<li>arc		the angle thru which to draw the Arc
 *	</ul>
 * If the arc angle is positive, then the ellipse is drawn anti-clockwise
 *   from start.
 * If it is negative, then the ellipse is drawn clockwise from start.
 *
 * The Arc Angle is one with an origin at the center of the ellipse and with
 * zero degrees horizontal.  The center and size are specified in
 * global coordinates.<p>
 *
 * The new object is properly initialized on construction.
 *
 * @param x			the x position of the center
 * @param y			the y position of the center
 * @param wid		the global half-width of the ellipse
 * @param hi		the global half-height of the ellipse
 * @param c			the color of the Object
 * @param cf		the fill color of the object
 * @param start		the initial angle to start drawing the ellipse
 * @param arc		the angle thru which to draw the Arc
 */

public DrawCircle(double x, double y, double wid, double hi, Color c, Color cf,
	int start, int arc) {
	this(x, y, wid, hi, c, cf);
	startAngle = start;
	arcAngle = arc;
}

//##########################################################################
//###################### DrawFilled Methods ##############################
//##########################################################################

/**
 * Returns a copy of the current object and does so in the object passed.
 */

public DrawObject copy(DrawObject d) {
	// When no target is given, one is made with this object's values. super.copy() then fills in
	// the inherited state, and the circle-specific fields are copied last.
	if(d == null) d = new DrawCircle(globalX, globalY, globalWidth, globalHeight, color, fillColor);
	super.copy(d);
	DrawCircle c = (DrawCircle)d;
	c.globalWidth = globalWidth;
	c.globalHeight = globalHeight;
	c.startAngle = startAngle;
	c.arcAngle = arcAngle;
	return d;
}

/**
 * Requests the Circle to paint itself.  An override supplying a
 *	highlightColor is supplied to avoid excessive color use and object
 *	allocation.
 *
 * @param g		the present graphics context
 * @param highlightColor  a color specified to override the object color is
 *				non-null
 */

public void paint(Graphics g, Color highlightColor) {
	// Width and height are reduced by 1 so the outline stays inside the bounding box. Because of
	// CHORD, a partial arc is closed by a straight line, and the fill covers that segment.
	Arc2D arc = new Arc2D.Double(x,y,width-1,height-1,startAngle,arcAngle,Arc2D.CHORD);
	Color col = highlightColor;

	// The fill is drawn before the outline so the outline stays on top. A null color skips that
	// part.
	if(fillColor != null) {
		// A non-null highlight color replaces both the fill and the outline color.
		if(highlightColor == null) col = fillColor;
		// The fill happens only when Fillable.setStyle() reports true.
		if(Fillable.setStyle((Graphics2D)g, col, fillStyle)) {
			((Graphics2D)g).fill(arc);
			Fillable.resetStyle((Graphics2D)g);
		}
	}
	if(color != null) {
		if(highlightColor == null) col = color;
		DrawLineStyle.setStyle((Graphics2D)g, lineWidth, lineStyle, col);
		((Graphics2D)g).draw(arc);
		DrawLineStyle.resetStyle((Graphics2D)g);
	}
}

/**
 * Accessor to reset the position data of the contained object to ensure
 * that the objects displays with the specified offset correctly.
 *
 * @param c		the CoordChange reference
 */

public void resetCoords(Coords c) {
	// The center is mapped first, then the corner at center + half-extent. Their local difference,
	// doubled, gives the full size. Example: scale 2, offset 0, center (100,50), half-extents
	// (20,10) give local center (50,25) and corner (60,30). So width = 20, height = 10, and the
	// top-left is (40,20).
	GlobalPoint gp = new GlobalPoint(globalX, globalY);
	Point2D p = c.toLocal(gp);
	x = p.getX(); y = p.getY();
	gp = new GlobalPoint(globalX + globalWidth, globalY + globalHeight);
	p = c.toLocal(gp);
	width = 2*(p.getX() - x);
	height = 2*(p.getY() - y);
	x -= width/2;
	y -= height/2;
}

/**
 * Accessor to reset the global position data of the contained object
 * when the object is locally moved.
 *
 * @param c		the CoordChange reference
 */

public void resetGlobalCoords(Coords c) {
	// Only the center is mapped back to global. The global half-extents stay as they were.
	Point2D p = new Point2D.Double(x + width/2, y + height/2);
	GlobalPoint gp = c.toGlobal(p);
	globalX = gp.x; globalY = gp.y;
}

/**
 * Changes the angles the ellipse is drawn thru.
 */

public void setAngles(int startA, int arcA) {
	startAngle = startA;
	arcAngle = arcA;
}

//##########################################################################
//######################## DrawCircle Methods ################################
//##########################################################################

/**
 * Changes the global size of the circle.
 *
 * @param wid		the global half-width of the ellipse
 * @param hi		the global half-height of the ellipse
 */

public void setSize(double wid, double hi) {
	// The local size does not change until resetCoords() is called.
	globalWidth = wid;
	globalHeight = hi;
}

}
