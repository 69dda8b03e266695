package anl.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

public class FontMetricsUtils {
	public static int getStringWidth(Component comp, String str) {
		FontMetrics metrics = comp.getFontMetrics(comp.getFont());
		int width = metrics.stringWidth(str);
		return width;
	}

	// Creates a Dimension with width based on the number
	// of characters repesented and height based on
	// the metrics from the component's font
	public static Dimension getSizeOfRespresentativeString(Component comp, int numChars) {
		// Width is the rendered width of numChars letter O's and height is one font line; a count
		// of 0 gives width 0.
		FontMetrics metrics = comp.getFontMetrics(comp.getFont());
		StringBuffer buffer = new StringBuffer(numChars);

		for (int i = 0; i < numChars; i++)
			buffer.append("O");

		Dimension dimension = new Dimension(metrics.stringWidth(buffer.toString()), metrics.getHeight());

		return dimension;
	}
}
