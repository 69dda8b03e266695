package anl.graphics.image;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * A filter which paints every visible pixel of an image in one highlight color, keeping its
 * alpha, so that an icon shows as a solid silhouette.
 */
public class HighlightFilter extends RGBImageFilter {

	int highlightRGB;

	public HighlightFilter(Color highlight) {
		highlightRGB = highlight.getRGB() & 0x00FFFFFF;
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		int alpha = rgb & 0xFF000000;
		if (alpha == 0) {
			return rgb;
		}
		return alpha | highlightRGB;
	}
}
