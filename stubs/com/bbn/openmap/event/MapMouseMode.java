/*
 * Stand-in for the MapMouseMode of the OpenMap toolkit (not served by Maven Central): a way of
 * handling the map's mouse events (select, zoom, pan...). The MouseDelegator sends the map bean's
 * events to the active mode, and the map bean calls listenerPaint after painting its layers.
 */
package com.bbn.openmap.event;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface MapMouseMode extends MouseListener, MouseMotionListener {

	String getID();

	void setActive(boolean active);

	Cursor getModeCursor();

	void addMapMouseListener(MapMouseListener l);

	void removeMapMouseListener(MapMouseListener l);

	void listenerPaint(Graphics g);
}
