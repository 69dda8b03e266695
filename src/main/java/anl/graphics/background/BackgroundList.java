package anl.graphics.background;

import anl.graphics.coordinates.Coords;

import java.awt.Graphics;
import java.util.ArrayList;

/**
 * This class stores a list of background objects,
 * allowing multiple background images that can be
 * overlaid on one another.
 */
public class BackgroundList extends ArrayList {

	public BackgroundList() {
		super();
	}


	public void paint(Graphics g) {
		for (int i = 0; i < size(); i++) {
			// Every element must be a Background, or this throws ClassCastException. Later entries
			// paint over earlier ones.
			Background b = (Background) get(i);
			b.paint(g);
		}
	}

	public void paint(Graphics g, int x, int y, int xx, int yy, int gWidth, int gHeight) {
		for (int i = 0; i < size(); i++) {
			Background b = (Background) get(i);
			b.paint(g, x, y, xx, yy, gWidth, gHeight);
		}
	}

	/**
	 * Set new coordinates on all background images.
	 */
	public void resetCoords(Coords c) {
		for (int i = 0; i < size(); i++) {
			Background b = (Background) get(i);
			// Order follows the list, the same order as painting.
			b.resetCoords(c);
		}
	}
}
