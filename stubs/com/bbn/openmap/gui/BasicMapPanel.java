/*
 * Stand-in for the BasicMapPanel of the OpenMap toolkit (not served by Maven Central): a panel
 * showing a MapBean, with the MapHandler that wires the map's parts (the bean is its first member).
 */
package com.bbn.openmap.gui;

import com.bbn.openmap.MapBean;
import com.bbn.openmap.MapHandler;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class BasicMapPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	protected MapHandler mapHandler = new MapHandler();
	protected MapBean mapBean = new MapBean();

	public BasicMapPanel() {
		super(new BorderLayout());
		add(mapBean, BorderLayout.CENTER);
		mapHandler.add(mapBean);
	}

	public MapHandler getMapHandler() {
		return mapHandler;
	}

	public MapBean getMapBean() {
		return mapBean;
	}
}
