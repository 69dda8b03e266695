package anl.graphics.image;

import java.awt.Image;

import javax.swing.ImageIcon;

	/* 
	 * ImageInfo
	 * 
	 * This simple class stores information about images
	 * Specifically, it holds the image, an object that
	 * was the source of the image (a URL or String)
	 * and the reference count (how many different Icon
	 * objects refer to this particular image)
	 */
class ImageInfo {
	public ImageIcon image;
	public Object source;
	public int refCount;
	
	/**
	 * A new entry counts one reference, held by whoever created it.
	 */
	ImageInfo(Image image, Object source) {
		this.image = new ImageIcon(image);
		this.source = source;
		this.refCount = 1;
	}
	
	ImageInfo(ImageIcon image, Object source) {
		this.image = image;
		this.source = source;
		this.refCount = 1;
	}
}
