package anl.graphics.image;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * A filter which changes a particular color to transparent.
 */

public class TransparencyFilter extends RGBImageFilter {
	
	public Color invisibleColor;
	public Color iconColor;

	int invisibleColorRGB;
	int iconColorRGB;

	boolean changeBlack;
	
	/** construct transparency filter with specific filtered color
	 */
	public TransparencyFilter(Color invColor, Color icColor) {
		invisibleColor = invColor;
		// Alpha is masked off so matching compares color only, whatever the pixel's opacity.
		invisibleColorRGB = invisibleColor.getRGB() & 0x00FFFFFF;
		if (icColor == null) {
			iconColor = null;  // indicates no coloring
			changeBlack = false;
		} else {
			iconColor = icColor;
			iconColorRGB = iconColor.getRGB() & 0x00FFFFFF;
			changeBlack = true;		// coloring!
		}
      // Each result depends only on the color and never on position, so index color models can be
      // filtered through their palette.
      canFilterIndexColorModel = true;
	}

	/** Override RGBImageFilter.filterRGB to filter out selected color.
	 * 	If the RGB value of a particular pixel is the same as invisibleColor,
	 * make it transparent. If an icon color is set, black pixels take that color.
	 * @return the filtered pixel.
	 */
	public int filterRGB(int x, int y, int rgb) {
		int alpha = (rgb >> 24) & 0xff;
		int rgbValue = rgb & 0x00FFFFFF;
		if (rgbValue == invisibleColorRGB) {
			// make this color invisible
			alpha = 0x00;
		}
		// Only pure black is recolored, and its alpha is kept. With a red icon color, 0xFF000000
		// becomes 0xFFFF0000.
		if (changeBlack && rgbValue == 0) {
			// change the color
			rgbValue = iconColorRGB;
		}
		rgb = rgbValue | (alpha << 24);
		return (rgb);
	}
}
