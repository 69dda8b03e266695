/*
 * Stand-in for the MapMouseAdapter of the OpenMap toolkit (not served by Maven Central): a
 * MapMouseListener that consumes nothing and serves no mode, to be overridden.
 */
package com.bbn.openmap.event;

import java.awt.event.MouseEvent;

public abstract class MapMouseAdapter implements MapMouseListener {

	public String[] getMouseModeServiceList() {
		return new String[0];
	}

	public boolean mousePressed(MouseEvent e) {
		return false;
	}

	public boolean mouseReleased(MouseEvent e) {
		return false;
	}

	public boolean mouseClicked(MouseEvent e) {
		return false;
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public boolean mouseDragged(MouseEvent e) {
		return false;
	}

	public boolean mouseMoved(MouseEvent e) {
		return false;
	}
}
