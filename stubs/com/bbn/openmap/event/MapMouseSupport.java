/*
 * Stand-in for the MapMouseSupport of the OpenMap toolkit (not served by Maven Central): the list
 * of a mouse mode's MapMouseListeners. Each event goes to the listeners in the order they were
 * added; when the mode consumes events, the first listener that returns true ends the round.
 */
package com.bbn.openmap.event;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class MapMouseSupport {

	protected List<MapMouseListener> listeners = new ArrayList<MapMouseListener>();
	protected boolean consumeEvents;

	public MapMouseSupport(boolean consumeEvents) {
		this.consumeEvents = consumeEvents;
	}

	public void add(MapMouseListener l) {
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public void remove(MapMouseListener l) {
		listeners.remove(l);
	}

	private static final int PRESSED = 0, RELEASED = 1, CLICKED = 2, DRAGGED = 3, MOVED = 4;

	protected boolean fire(int kind, MouseEvent e) {
		for (MapMouseListener l : new ArrayList<MapMouseListener>(listeners)) {
			boolean consumed;
			switch (kind) {
			case PRESSED: consumed = l.mousePressed(e); break;
			case RELEASED: consumed = l.mouseReleased(e); break;
			case CLICKED: consumed = l.mouseClicked(e); break;
			case DRAGGED: consumed = l.mouseDragged(e); break;
			default: consumed = l.mouseMoved(e);
			}
			if (consumed && consumeEvents)
				return true;
		}
		return false;
	}

	public boolean fireMapMousePressed(MouseEvent e) {
		return fire(PRESSED, e);
	}

	public boolean fireMapMouseReleased(MouseEvent e) {
		return fire(RELEASED, e);
	}

	public boolean fireMapMouseClicked(MouseEvent e) {
		return fire(CLICKED, e);
	}

	public boolean fireMapMouseDragged(MouseEvent e) {
		return fire(DRAGGED, e);
	}

	public boolean fireMapMouseMoved(MouseEvent e) {
		return fire(MOVED, e);
	}

	public void fireMapMouseEntered(MouseEvent e) {
		for (MapMouseListener l : new ArrayList<MapMouseListener>(listeners))
			l.mouseEntered(e);
	}

	public void fireMapMouseExited(MouseEvent e) {
		for (MapMouseListener l : new ArrayList<MapMouseListener>(listeners))
			l.mouseExited(e);
	}
}
