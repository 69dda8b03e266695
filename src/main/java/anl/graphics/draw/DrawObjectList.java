package anl.graphics.draw;

import anl.graphics.coordinates.Coords;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**************************************************************************
 * The DrawObjectList extends ArrayList and is a collection of DrawObjects.
 *   It also supplies Vector-style adapter methods.<p>
 **************************************************************************/

public class DrawObjectList extends ArrayList {

//##########################################################################
//###################### Adapter Methods ##################################
//##########################################################################

/** adapter for Vector addElement() */

public boolean addElement(Object obj) {
	return add(obj);
}

/**
 * Requests the List of Objects to return an indication of which Object
 *	(in the reference frame of the DrawObjectList) is within it.
 *
 * @param px		the x value of the point
 * @param py		the y value of the point
 *	@return the DrawObject whose bounding box contains the point
*/

public DrawObject contains(double px, double py) {
	// The search runs from the end because later elements are painted last and sit on top, so the
	// topmost hit wins.
	for(int i=size()-1; i>=0; i--) {
		DrawObject d = (DrawObject)get(i);
		if(d.contains(px, py)) return d;
	}
	return null;
}

/**
 * Requests the List of Objects to return an indication of which Object
 *	(in the reference frame of the DrawObjectList) is within it.
 *
 * @param  px		the x value of the point
 * @param py		the y value of the point
 * @param results	the return list of DrawObjects containing the point
 * @return the results list of DrawObjects containing the point
*/

public DrawObjectList contains(double px, double py, DrawObjectList results) {
	// Matches are appended in list order. The results list is not cleared first and must not be
	// null.
	for(int i=0; i<size(); i++) {
		DrawObject d = (DrawObject)get(i);
		if(d.contains(px, py)) results.add(d);
	}
	return results;
}

/**
 * Requests the List of Objects to return an indication of which Object
 *	is within it.
 *
 * @param p		the point to test
 *	@return the DrawObject whose bounding box contains the point
*/

public DrawObject contains(Point2D p) {
	return contains(p.getX(), p.getY());
}

/**
 * Returns a new copy of the current DrawObjectList, with each contained
 * object copied.
 *
 * @return the new object which is a copy of this object
 */

public DrawObjectList copy() {
	return copy(null);
}

/**
 * Returns a copy of the current DrawObjectList and does so in the object passed.
 * If null is passed, a new DrawObjectList is allocated.  Each contained
 * object is copied with its copy() method.
 *
 * @param d		the DrawObjectList to copy this list into
 * @return the list holding the copy
 */

public DrawObjectList copy(DrawObjectList d) {
	if(d == null) d = new DrawObjectList();
	for(int i=0; i<size(); i++) {
		// Each element is copied through its own copy(). The copies are appended after anything
		// already in the target.
		DrawObject dp = ((DrawObject)get(i)).copy();
		d.add(dp);
	}
	return d;
}

/** Accessor */

public Object elementAt(int index) {
	return get(index);
}

/** Lists are equal only when they are the same object */

public boolean equals(Object obj) {
	// Identity is used rather than ArrayList's element comparison, so two lists with the same
	// elements are unequal.
	if(this == obj) return true; else return false;
}

/** adapter for Vector insertElementAt() */

public void insertElementAt(Object obj, int index) {
	add(index, obj);
}

/**
 * Requests the List of Objects to paint itself.  This is used when a special color
 *	or line width is not needed.
 *
 * @param g		the present graphics context
 */

public void paint(Graphics g) {
	paint(g, null);
}

/**
 * Requests the List of Objects to paint itself.  An override supplying a
 *	highlightColor is supplied to avoid excessive color use and object
 *	allocation.
 *
 * @param g		the present graphics context
 * @param highlightColor  a color specified to override the object color if non-null
 */

public void paint(Graphics g, Color highlightColor) {

  //get the 'clip' of the graphics context and if an object is in the bounds,
  //call its paint() method
	Rectangle rect = g.getClipBounds();
  
	// Only objects whose local box meets the clip rectangle are painted. Objects with a null box
	// are never painted.
	for(int i=0; i<size(); i++) {
		DrawObject d = (DrawObject)get(i);

if(d == null) System.out.println("\t*** DrawObjectList ("+this+"), "+i+
	" of "+size()+", DrawObject: "+d);

		Rectangle2D box = d.getBoundingBox();
		if(box != null && (rect == null ||
				box.intersects(rect.x, rect.y, rect.width, rect.height))) d.paint(g, highlightColor);
	}
}

/**
 * Paints the DrawObject list in alternate color using the XOR mode.  The
 * picture is corrected by another XOR operation.
 *
 * @param g		the present graphics context
 */

public void paintXOR(Graphics g) {
	// Unlike paint(), this ignores the clip and the bounding boxes.
	for(int i=0; i<size(); i++) ((DrawObject)get(i)).paintXOR(g);
}

/** adapter for Vector removeAllElements() */

public void removeAllElements() {
	clear();
}

/** adapter for Vector removeElement() */

public boolean removeElement(Object obj) {
	return remove(obj);
}

/** adapter for Vector removeElementAt() */

public void removeElementAt(int index) {
	remove(index);
}

/**
 * Accessor to reset the position data of the contained DrawObjects to ensure
 * that the objects displays with the specified offset correctly.
 *
 * @param c		the CoordChange reference
 */

public void resetCoords(Coords c) {
	for(int i=0; i<size(); i++) ((DrawObject)get(i)).resetCoords(c);
}

/** Orders DrawObjects by bounding box area, largest first */

static public class SizeComparator implements Comparator {

	/**
	 * A null box counts as area 0, so such objects sort last.
	 */
	public int compare(Object o1, Object o2) {
		Rectangle2D box1 = ((DrawObject)o1).getBoundingBox();
		double size1;
		if(box1 == null) size1 = 0;
			else size1 = box1.getWidth() * box1.getHeight();

		Rectangle2D box2 = ((DrawObject)o2).getBoundingBox();
		double size2;
		if(box2 == null) size2 = 0;
			else size2 = box2.getWidth() * box2.getHeight();

		// The areas are compared as doubles, so any difference in area orders the objects.
		return Double.compare(size2, size1);
	}

	public boolean equals(Object obj) {
		return super.equals(obj);
	}

}

public void sortBySize() {
	// The largest objects come first and are painted first, so smaller ones end up on top.
	// Collections.sort() is stable, so equal areas keep their order.
	Collections.sort(this, new SizeComparator());
}

/**
 * Requests the List of Objects to return an indication of which Object
 *	(in the reference frame of the DrawObjectList) is within the
 *	rectangle, searching from the end of the list.
 *
 * @param box		the bounding box
 * @return the DrawObject whose bounding box is within the bounds of the box passed
*/

public DrawObject within(Rectangle2D box) {
	// The search runs from the end to favour the topmost object, as contains() does.
	for(int i=size()-1; i>=0; i--) {
		DrawObject d = (DrawObject)get(i);
		if(d.within(box)) return d;
	}
	return null;
}

/**
 * Requests the List of Objects to return an indication of which Object
 *	(in the reference frame of the DrawObjectList) is within the
 *	rectangle (or Object)
 *
 * @param box		the bounding box
 * @param results	the return list of DrawObject whose bounding box is within the bounds of the box passed
 */

public DrawObjectList within(Rectangle2D box, DrawObjectList results) {
	for(int i=0; i<size(); i++) {
		DrawObject d = (DrawObject)get(i);
		if(d.within(box)) results.add(d);
	}
	return results;
}

}
