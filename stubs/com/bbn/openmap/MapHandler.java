/*
 * Stand-in for the MapHandler of the OpenMap toolkit (not served by Maven Central): the container
 * that wires the map's parts to each other. Each object added is introduced to every object
 * already there: layers reach the map bean and the layer handler, the mouse delegator finds the
 * map bean, the layer handler and the mouse modes, and a scale panel finds the map bean.
 */
package com.bbn.openmap;

import com.bbn.openmap.event.MapMouseMode;
import com.bbn.openmap.gui.ScaleTextPanel;

import java.util.ArrayList;
import java.util.List;

public class MapHandler {

	protected List<Object> members = new ArrayList<Object>();

	public void add(Object obj) {
		if (obj == null || members.contains(obj))
			return;
		members.add(obj);
		for (Object other : new ArrayList<Object>(members)) {
			if (other != obj) {
				introduce(obj, other);
				introduce(other, obj);
			}
		}
	}

	/** Tells a what it needs to know of b */
	protected void introduce(Object a, Object b) {
		if (a instanceof MapBean && b instanceof Layer)
			((MapBean) a).add((Layer) b);
		else if (a instanceof LayerHandler && b instanceof Layer)
			((LayerHandler) a).addLayer((Layer) b);
		else if (a instanceof ScaleTextPanel)
			((ScaleTextPanel) a).findAndInit(b);
		else if (a instanceof MouseDelegator) {
			MouseDelegator md = (MouseDelegator) a;
			if (b instanceof MapBean)
				md.setMap((MapBean) b);
			else if (b instanceof LayerHandler)
				md.setLayerHandler((LayerHandler) b);
			else if (b instanceof MapMouseMode)
				md.addMouseMode((MapMouseMode) b);
		}
	}
}
