package anl.graphics.background;

import java.awt.Graphics;

/**
 * This canvas can draw one or more background images
 */
public class MultipleImageCanvas extends ImageCanvas {
	public BackgroundList backgroundList;

	/**
	 * create the canvas with an empty list of
	 * additional background images.
	 */
	public MultipleImageCanvas() {
		backgroundList = new BackgroundList();
	}

	/**
	 * after drawing the entire background as in ImageCanvas,
	 * paint the background images atop of what is drawn.
	 */
	protected void paintBackground(Graphics g) {
		super.paintBackground(g);
		// Drawn over the main background but under the static overlays, because paint and redraw
		// call paintBackground before staticList.paint.
		backgroundList.paint(g);
	}

	/**
	 * reset the coordinates as in ImageCanvas,
	 * then on each of the background images.
	 */
	public void resetCoords() {
		super.resetCoords();
		// Runs after the base reset, so list backgrounds see the same coords.
		backgroundList.resetCoords(coords);
	}
}
