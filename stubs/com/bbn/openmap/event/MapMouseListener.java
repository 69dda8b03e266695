/*
 * Stand-in for the MapMouseListener of the OpenMap toolkit (not served by Maven Central): hears
 * the mouse events a mouse mode passes on. A handler returns true when it consumed the event.
 */
package com.bbn.openmap.event;

import java.awt.event.MouseEvent;

public interface MapMouseListener {

	/** The IDs of the mouse modes whose events this listener wants */
	String[] getMouseModeServiceList();

	boolean mousePressed(MouseEvent e);

	boolean mouseReleased(MouseEvent e);

	boolean mouseClicked(MouseEvent e);

	void mouseEntered(MouseEvent e);

	void mouseExited(MouseEvent e);

	boolean mouseDragged(MouseEvent e);

	boolean mouseMoved(MouseEvent e);
}
