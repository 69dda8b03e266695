package anl.gui.color;

import java.awt.Color;

/**
 * A new color class defining more colors then java.awt.Color
 */
public class MoreColor extends java.awt.Color 
{
	/** The color dark golden rod. */
	public static final Color darkGoldenrod = new Color(184,134, 11);
	
	/** The color dark sea green. */
	public static final Color darkSeaGreen = new Color(143, 188, 143);
	
	/** The color dark slate gray. */
	public static final Color darkSlateGray = new Color(47, 79, 79);
	
	/** The color dark violet. */
	public static final Color darkViolet = new Color(148, 0, 211);
	
	/** The color dodger blue. */
	public static final Color dodgerBlue = new Color(30, 144, 255);
	
	/** The color forest green. */
	public static final Color forestGreen = new Color(34, 139, 34);
	
	/** The color hot pink. */
	public static final Color hotPink = new Color(255, 105, 180);
	
	/** The color orange red. */
	public static final Color orangeRed = new Color(255, 69, 0);
	
	/** The color medium purple. */
	public static final Color mediumPurple = new Color(147, 112, 219);
	
	/** The color olive drab. */
	public static final Color oliveDrab = new Color(107, 142, 35);
	
	/** The color rosy brown. */
	public static final Color rosyBrown = new Color(188, 143, 143);
	
	/** The color salmon. */
	public static final Color salmon = new Color(250, 128, 114);
	
	/** The color turquoise. */
	public static final Color turquoise = new Color(64, 224, 208);
	
	/** The color violet red. */
	public static final Color violetRed = new Color(208, 32, 144);

	/** The light blue color. */
	public static final Color lightBlue = new Color(200,200,252);		// light blue
	
	/** The dark blue color */
	public static final Color darkBlue = new Color (40, 40, 135);
	
	/** The yellow green color */
	public static final Color yellowGreen = new Color (173, 255, 0); 
	
	/**
	 * Instantiates a new my more color.
	 * 
	 * @param r the r
	 * @param g the g
	 * @param b the b
	 */
	MoreColor(int r, int g, int b)
	{
		// Each component must lie in 0 to 255; java.awt.Color throws IllegalArgumentException
		// otherwise.
		super(r,g,b);
	}
}
