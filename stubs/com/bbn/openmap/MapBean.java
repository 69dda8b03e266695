/*
 * Stand-in for the MapBean of the OpenMap toolkit (not served by Maven Central): the map
 * component. It holds the projection, lays its layers over its whole area and repaints them with
 * the projection whenever it changes, paints the active mouse mode's marks last, and is the source
 * of the mouse events the MouseDelegator routes. Listeners of the property "projection" hear of
 * every change.
 */
package com.bbn.openmap;

import com.bbn.openmap.event.MapMouseMode;
import com.bbn.openmap.proj.Proj;
import com.bbn.openmap.proj.Projection;
import com.bbn.openmap.proj.ProjectionFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;

public class MapBean extends JComponent {

	private static final long serialVersionUID = 1L;

	public static final String ProjectionProperty = "projection";

	protected Proj projection = ProjectionFactory.makeProjection(new LatLonPoint(0f, 0f), 1.0E8f, 0, 0);

	/** The mode whose marks (boxes, lines) are painted over the layers */
	protected MapMouseMode paintMode;

	public MapBean() {
		setOpaque(true);
		setBackground(Color.white);
		setFocusable(true);
	}

	public void setBckgrnd(Color color) {
		setBackground(color);
		repaint();
	}

	public Projection getProjection() {
		return projection;
	}

	/** Takes the projection (changed or new), sized to this bean, and repaints the layers with it. */
	public void setProjection(Projection proj) {
		projection = (Proj) proj;
		projection.setSize(getWidth(), getHeight());
		projectionChanged();
	}

	public void setCenter(LatLonPoint center) {
		projection.setCenter(center);
		projectionChanged();
	}

	public LatLonPoint getCenter() {
		return projection.getCenter();
	}

	public void setScale(float scale) {
		projection.setScale(scale);
		projectionChanged();
	}

	protected void projectionChanged() {
		for (Component c : getComponents()) {
			c.setBounds(0, 0, getWidth(), getHeight());
			if (c instanceof Layer)
				((Layer) c).setProjection(projection);
		}
		firePropertyChange(ProjectionProperty, null, projection);
		repaint();
	}

	/** Adds a layer: background layers go below all others, the rest on top. */
	public void add(Layer layer) {
		if (layer.getParent() == this)
			return;
		add(layer, layer.getAddAsBackground() ? -1 : 0);
		layer.setBounds(0, 0, getWidth(), getHeight());
		layer.setProjection(projection);
		repaint();
	}

	void setPaintMode(MapMouseMode mode) {
		paintMode = mode;
		repaint();
	}

	public void setBounds(int x, int y, int width, int height) {
		boolean resized = width != getWidth() || height != getHeight();
		super.setBounds(x, y, width, height);
		if (resized)
			setProjection(projection);
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		if (paintMode != null)
			paintMode.listenerPaint(g.create());
	}
}
