/*
 * Stand-in for the MouseDelegator of the OpenMap toolkit (not served by Maven Central): listens to
 * the map bean's mouse events and hands each to the active mouse mode. Switching modes tells the
 * old mode it is inactive and the new one it is active, sets the new mode's cursor on the bean and
 * lets the bean paint the new mode's marks. The first mode added becomes the active one.
 */
package com.bbn.openmap;

import com.bbn.openmap.event.MapMouseListener;
import com.bbn.openmap.event.MapMouseMode;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MouseDelegator implements MouseListener, MouseMotionListener {

	protected MapBean map;
	protected LayerHandler layerHandler;
	protected List<MapMouseMode> modes = new ArrayList<MapMouseMode>();
	protected MapMouseMode activeMode;

	public MouseDelegator() {
	}

	public void setMap(MapBean bean) {
		if (map != null) {
			map.removeMouseListener(this);
			map.removeMouseMotionListener(this);
		}
		map = bean;
		map.addMouseListener(this);
		map.addMouseMotionListener(this);
		if (activeMode != null) {
			map.setCursor(activeMode.getModeCursor());
			map.setPaintMode(activeMode);
		}
	}

	public void setLayerHandler(LayerHandler handler) {
		layerHandler = handler;
	}

	public void addMouseMode(MapMouseMode mode) {
		if (modes.contains(mode))
			return;
		modes.add(mode);
		if (activeMode == null)
			setActiveMouseMode(mode);
	}

	public MapMouseMode getActiveMouseMode() {
		return activeMode;
	}

	public void setActiveMouseMode(MapMouseMode mode) {
		if (mode == activeMode)
			return;
		if (activeMode != null)
			activeMode.setActive(false);
		activeMode = mode;
		if (mode == null)
			return;
		addMouseMode(mode);
		setupMouseModeWithLayers(mode, layerHandler == null ? new Layer[0] : layerHandler.getLayers());
		if (map != null) {
			map.setCursor(mode.getModeCursor());
			map.setPaintMode(mode);
		}
		mode.setActive(true);
	}

	/** Hands the mode each layer that listens to map mouse events and names the mode among its services. */
	public void setupMouseModeWithLayers(MapMouseMode mode, Layer[] layers) {
		for (Layer layer : layers) {
			if (layer instanceof MapMouseListener) {
				String[] services = ((MapMouseListener) layer).getMouseModeServiceList();
				if (services != null && Arrays.asList(services).contains(mode.getID()))
					mode.addMapMouseListener((MapMouseListener) layer);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (activeMode != null)
			activeMode.mouseClicked(e);
	}

	public void mousePressed(MouseEvent e) {
		if (activeMode != null)
			activeMode.mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (activeMode != null)
			activeMode.mouseReleased(e);
	}

	public void mouseEntered(MouseEvent e) {
		if (activeMode != null)
			activeMode.mouseEntered(e);
	}

	public void mouseExited(MouseEvent e) {
		if (activeMode != null)
			activeMode.mouseExited(e);
	}

	public void mouseDragged(MouseEvent e) {
		if (activeMode != null)
			activeMode.mouseDragged(e);
	}

	public void mouseMoved(MouseEvent e) {
		if (activeMode != null)
			activeMode.mouseMoved(e);
	}
}
