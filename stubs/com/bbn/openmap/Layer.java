/*
 * Stand-in for the Layer of the OpenMap toolkit (not served by Maven Central): a transparent Swing
 * component that the MapBean lays over its whole area and that paints itself through the
 * projection the bean hands it.
 */
package com.bbn.openmap;

import com.bbn.openmap.proj.Projection;

import javax.swing.JComponent;

public class Layer extends JComponent {

	private static final long serialVersionUID = 1L;

	protected boolean addAsBackground = false;
	protected Projection projection;

	public Layer() {
		setOpaque(false);
	}

	/** A background layer is painted below all the others. */
	public void setAddAsBackground(boolean background) {
		addAsBackground = background;
	}

	public boolean getAddAsBackground() {
		return addAsBackground;
	}

	public Projection getProjection() {
		return projection;
	}

	/** Called by the map bean whenever its projection changes; the layer repaints through it. */
	public void setProjection(Projection proj) {
		projection = proj;
		repaint();
	}
}
