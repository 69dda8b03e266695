/*
 * Stand-in for the CoordMouseMode of the OpenMap toolkit (not served by Maven Central): a mouse
 * mode that passes each mouse event on to its MapMouseListeners and reports the mouse location
 * (fireMouseLocation) on every move and drag. Subclasses override the handlers they need.
 */
package com.bbn.openmap.event;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class CoordMouseMode implements MapMouseMode {

	public final static transient String modeID = "Coordinates";

	protected String id;
	protected Cursor cursor = Cursor.getDefaultCursor();
	protected MapMouseSupport mouseSupport;

	public CoordMouseMode() {
		this(modeID, true);
	}

	public CoordMouseMode(String id, boolean consumeEvents) {
		this.id = id;
		mouseSupport = new MapMouseSupport(consumeEvents);
	}

	public String getID() {
		return id;
	}

	public void setModeCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public Cursor getModeCursor() {
		return cursor;
	}

	public void setActive(boolean active) {
	}

	public void addMapMouseListener(MapMouseListener l) {
		mouseSupport.add(l);
	}

	public void removeMapMouseListener(MapMouseListener l) {
		mouseSupport.remove(l);
	}

	/** Reports where the mouse is; this mode shows it nowhere, subclasses do. */
	public void fireMouseLocation(MouseEvent e) {
	}

	/** Paints this mode's marks over the layers; this mode has none. */
	public void listenerPaint(Graphics g) {
	}

	public void mouseClicked(MouseEvent e) {
		mouseSupport.fireMapMouseClicked(e);
	}

	public void mousePressed(MouseEvent e) {
		mouseSupport.fireMapMousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		mouseSupport.fireMapMouseReleased(e);
	}

	public void mouseEntered(MouseEvent e) {
		mouseSupport.fireMapMouseEntered(e);
	}

	public void mouseExited(MouseEvent e) {
		mouseSupport.fireMapMouseExited(e);
	}

	public void mouseDragged(MouseEvent e) {
		fireMouseLocation(e);
		mouseSupport.fireMapMouseDragged(e);
	}

	public void mouseMoved(MouseEvent e) {
		fireMouseLocation(e);
		mouseSupport.fireMapMouseMoved(e);
	}
}
