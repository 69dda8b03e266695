package anl.graphics.image;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an AWT image as a GIF. The pixels are grabbed when the encoder is made; Write hands them
 * to the JDK's ImageIO GIF writer, which builds the palette.
 */
public class GIFEncoder {

	protected BufferedImage image;

	/**
	 * Throws AWTException when the image's pixels cannot be grabbed.
	 */
	public GIFEncoder(Image source) throws AWTException {
		PixelGrabber grabber = new PixelGrabber(source, 0, 0, -1, -1, true);
		try {
			if (!grabber.grabPixels()) {
				throw new AWTException("GIFEncoder: unable to grab the image pixels");
			}
		} catch (InterruptedException e) {
			throw new AWTException("GIFEncoder: interrupted while grabbing pixels");
		}
		int width = grabber.getWidth();
		int height = grabber.getHeight();
		if (width <= 0 || height <= 0) {
			throw new AWTException("GIFEncoder: image has no size");
		}
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, (int[]) grabber.getPixels(), 0, width);
	}

	/**
	 * Writes the GIF to the stream, which is left open.
	 */
	public void Write(OutputStream output) throws IOException {
		if (!ImageIO.write(image, "gif", output)) {
			throw new IOException("GIFEncoder: no GIF writer available");
		}
	}
}
