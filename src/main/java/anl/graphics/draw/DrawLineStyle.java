package anl.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**************************************************************************
 * DrawLineStyle implement the line styles connected with Stroke objects.<p>
 **************************************************************************/

public class DrawLineStyle {
	/**
	 * Each constant is also an index into names, so the two must stay in the same order.
	 */
	public static final int SOLID = 0, DOTTED = 1,
		DOT_DASH = 2, SHORT_DASH = 3, LONG_DASH = 4;
	public static final String[] names = { "Solid", "Dotted",
		"DotDash", "ShortDash", "LongDash" };

	//dash lengths for various line styles
	static float dot[] = { 2, 2 }, dotDash[] = { 8, 3, 2, 3 };
	static float shortDash[] = { 5, 2 },longDash[] = { 10, 4 };
	/**
	 * resetStyle() always goes back to this width-1 solid stroke, not to whatever stroke was set
	 * before.
	 */
	static final Stroke solidStyle = new BasicStroke(1);

//##########################################################################
//###################### DrawLineStyle Methods ###################################
//##########################################################################

/** Returns a Stroke for the width and style, or null for an unknown style */

static public Stroke getStyle(float width, int style) {
	// An unknown or negative style returns null, and setStyle() then leaves the current stroke in
	// place.
	if(style < 0) return null;
	switch(style) {
		case DOTTED: return new BasicStroke(width,
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
				10, dot, 0);
		case DOT_DASH: return new BasicStroke(width,
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
				10, dotDash, 0);
		case SHORT_DASH: return new BasicStroke(width,
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
				10, shortDash, 0);
		case LONG_DASH: return new BasicStroke(width,
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
				10, longDash, 0);
		case SOLID:
			return new BasicStroke(width);
		default:
			return null;
	}
}

/** used to look up the style number with that Name, -1 if unknown */

static public int getStyle(String name) {
	// Only a few characters are read: "Dotted" and "DotDash" differ at index 3, and "Solid" and
	// "ShortDash" differ at index 1. Matching is case-sensitive. An empty name, or a "D" name
	// shorter than 4 characters, throws StringIndexOutOfBoundsException.
	switch(name.charAt(0)) {
		case 'L': return LONG_DASH;
		case 'D': if(name.charAt(3) == 't') return DOTTED;
			else return DOT_DASH;
		case 'S': if(name.charAt(1) == 'o') return SOLID;
			else return SHORT_DASH;
		default: return -1;
	}
}

/** used to reset the style of the Graphics object to solid */

static public void resetStyle(Graphics2D g) {
	g.setStroke(solidStyle);
}

/** used to set a Stroke with that width and style */

static public void setStyle(Graphics2D g, float width, int style) {
	Stroke str = getStyle(width, style);
	if(str != null) g.setStroke(str);
}

/** used to set a Stroke with that width, style and Color */

static public void setStyle(Graphics2D g, float width, int style, Color col) {
	// The color is set even when the style is unknown and the stroke stays unchanged.
	g.setColor(col);
	setStyle(g, width, style);
}

}
