/*
 * Stand-in for the ImageCodec class of the Java Advanced Imaging (JAI) codec library, which Maven
 * Central does not serve. createImageEncoder hands the encoding on to the JDK's ImageIO writer of
 * the named format (BMP here).
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class ImageCodec {

	public static ImageEncoder createImageEncoder(final String format, final OutputStream out,
			BMPEncodeParam param) {
		return new ImageEncoder() {
			public void encode(RenderedImage image) throws IOException {
				if (!ImageIO.write(image, format.toLowerCase(), out))
					throw new IOException("No " + format + " writer for this image.");
				out.flush();
			}
		};
	}
}
