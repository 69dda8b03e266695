/*
 * Stand-in for the LayerHandler of the OpenMap toolkit (not served by Maven Central): keeps the
 * layers found in a MapHandler, top layer first and background layers last.
 */
package com.bbn.openmap;

import java.util.ArrayList;
import java.util.List;

public class LayerHandler {

	protected List<Layer> layers = new ArrayList<Layer>();

	public LayerHandler() {
	}

	public void addLayer(Layer layer) {
		if (layers.contains(layer))
			return;
		if (layer.getAddAsBackground())
			layers.add(layer);
		else
			layers.add(0, layer);
	}

	public Layer[] getLayers() {
		return layers.toArray(new Layer[layers.size()]);
	}
}
