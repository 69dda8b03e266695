/*
 * Stand-in for the ImageEncoder type of the Java Advanced Imaging (JAI) codec library, which Maven
 * Central does not serve: an encoder bound to a stream by ImageCodec.createImageEncoder.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

public interface ImageEncoder {

	void encode(RenderedImage image) throws IOException;
}
