package anl.output;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes an image as JPEG data to a stream, at a quality from 0 (smallest) to 100 (best), through
 * the JDK's ImageIO JPEG writer. The stream is left open for the caller to close.
 */
public class OutputJPEGEncoder {

	private Image image;
	private int quality;
	private OutputStream out;

	public OutputJPEGEncoder(Image image, int quality, OutputStream out) {
		this.image = image;
		this.quality = quality;
		this.out = out;
	}

	public void Compress() throws IOException {
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		if ((width <= 0) || (height <= 0))
			throw new IOException("The image has no size yet.");
		// JPEG holds no alpha, so the image is drawn onto an RGB buffer first.
		BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = rgb.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();

		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality / 100f);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(rgb, null, null), param);
		} finally {
			ios.close();
			writer.dispose();
		}
		out.flush();
	}
}
