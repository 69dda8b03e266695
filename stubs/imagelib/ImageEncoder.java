/*
 * Stand-in for the ImageEncoder type of an outside image codec library that Maven Central does
 * not serve: an encoder bound to a stream by ImageCodec.createImageEncoder.
 */
package imagelib;

import java.awt.image.RenderedImage;
import java.io.IOException;

public interface ImageEncoder {

	void encode(RenderedImage image) throws IOException;
}
