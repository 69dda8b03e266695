package anl.output;

import anl.gui.window.dialog.ExtendedOptionPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel that shows a single AWT image at its natural size. When there is no image or its size is
 * not yet known, it shows a 100x100 placeholder.
 */
public class OutputImage extends JPanel implements Cloneable, Serializable,
		BeanInfo {

	// BEGIN ATTRIBUTES

	static final long serialVersionUID = 0L;

	Image localImage = null;

	static ImageObserver defaultImageObserver = new ImageObserver() {
		// Returns true once the ALLBITS flag is set.
		public boolean imageUpdate(Image img, int infoflags, int x, int y,
				int width, int height) {
			if ((infoflags & ImageObserver.ALLBITS) > 0) {
				return true;
			}
			return false;
		}
	};

	// END ATTRIBUTES

	// BEGIN CONSTRUCTION
	/**
	 * Class constructor.
	 */
	public OutputImage() {
		// do not create a new image
	}

	/**
	 * Class constructor.
	 *
	 * @param newImage
	 *            Image object to use for future OutputImage operations.
	 */
	public OutputImage(Image newImage) {
		localImage = newImage;
	}

	// END CONSTRUCTION

	// BEGIN EXPORT FUNCTIONS

	/**
	 * Exports the given image to the file specified by fileName, in JPEG
	 * format.
	 *
	 * @param image
	 *            Image object representing OutputImage data.
	 * @param fileFormat
	 *            (ignored) The file format.
	 * @param fileName
	 *            Full file location/name.
	 * @return export successful
	 */
	public static boolean exportJPEG(Image image, int fileFormat,
			String fileName) {
		boolean results = true;
		OutputStream outFile = null;
		// A null image returns false without creating the file or showing a dialog.
		if (image == null) {
			return false;
		}

		try {
			outFile = new FileOutputStream(fileName);
			OutputJPEGEncoder coder = new OutputJPEGEncoder(image, 100, outFile);
			coder.Compress();
			outFile.close();

		} catch (IOException e) {
			// Any IOException while creating, encoding or closing the file shows an error dialog
			// naming the file and returns false. A null parent means the dialog has no owning
			// window.
			ExtendedOptionPane.showMessageDialog(null, new StringBuilder()
					.append("The export file \"").append(fileName)
					.append("\" could not be fully created.").toString(),
					"Export File Error", JOptionPane.ERROR_MESSAGE);
			results = false;
		} finally {
			if (outFile != null) {
				try {
					outFile.close();
				} catch (IOException e) {
					// the stream is already closed or cannot be closed further
				}
			}
		}
		return results;
	}

	// END EXPORT FUNCTIONS

	// BEGIN GETTER FUNCTIONS

	/**
	 * Returns the image object contained in the OutputImage instance.
	 *
	 * @return The image object contained in the OutputImage instance.
	 */
	public Image getImage() {
		return localImage;
	}

	/**
	 * Returns the image size as an awt size object.
	 *
	 * @return A Dimension object specifying the size of the awt image object.
	 */
	public Dimension getMaximumSize() {
		// Maximum, minimum and preferred sizes all equal getSize, so layouts neither stretch nor
		// shrink the panel.
		return getSize();
	}

	public Dimension getMinimumSize() {
		return getSize();
	}

	public Dimension getPreferredSize() {
		return getSize();
	}

	/**
	 * Returns the image size as an awt size object.
	 *
	 * @return A Dimension object specifying the size of the awt image object.
	 */
	public Dimension getSize() {
		// Image.getWidth and getHeight return -1 until the size is known. The panel, passed as
		// observer, then falls back to 100x100, which matches the placeholder drawn in paint.
		if ((localImage != null) && (localImage.getWidth(this) > 0)
				&& (localImage.getHeight(this) > 0)) {
			return new Dimension(localImage.getWidth(this), localImage
					.getHeight(this));
		} else {
			return new Dimension(100, 100);
		}
	}

	// END GETTER FUNCTIONS

	// BEGIN PAINT FUNCTIONS

	public void paint(Graphics g) {
		super.paint(g);

		String errorMessage = "Invalid Image";

		if ((localImage != null) && (localImage.getWidth(this) > 0)
				&& (localImage.getHeight(this) > 0)) {
			g.drawImage(localImage, 0, 0, this);
		} else {
			// draw a crossed-out box with a red error message
			g.setColor(Color.white);
			// The placeholder spans 0 to 99 on each axis, filling exactly the 100x100 fallback
			// size.
			g.fillRect(0, 0, 99, 99);
			g.setColor(Color.black);
			g.drawLine(0, 0, 99, 99);
			g.drawLine(0, 0, 99, 99);
			g.drawLine(99, 0, 0, 99);
			g.drawLine(0, 0, 0, 99);
			g.drawLine(0, 0, 99, 0);
			g.drawLine(99, 99, 0, 99);
			g.drawLine(99, 99, 99, 0);
			g.setColor(Color.red);
			// Centres the message with integer division. With a text width of 60 and a font height
			// of 15: x = (99-60)/2 = 19, and the baseline y = (99-15)/2 + 15 = 57.
			g
					.drawString(
							errorMessage,
							(99 - g.getFontMetrics().stringWidth(errorMessage)) / 2,
							((99 - g.getFontMetrics().getHeight()) / 2)
									+ g.getFontMetrics().getHeight());
		}
	}

	// END PAINT FUNCTIONS

	// BEGIN SERIALIZATION FUNCTIONS

	/**
	 * Reads this instance in from the input stream specified by "in".
	 *
	 * @param in
	 *            Input stream to read from.
	 * @exception IOException
	 *                If reading from the stream fails.
	 */
	public void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		localImage = (Image) in.readObject();
	}

	/**
	 * Sets the image object contained in the OutputImage instance.
	 *
	 * @param newImage
	 *            The image object contained in the OutputImage instance.
	 */
	public void setImage(Image newImage) {
		localImage = newImage;
	}

	/**
	 * Writes this instance out to the output stream specified by "out".
	 *
	 * @param out
	 *            Output stream to write to.
	 * @exception IOException
	 *                If writing to the stream fails.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Writes only the image. Serialization throws NotSerializableException unless the image's
		// own class is serializable.
		out.writeObject(localImage);
	}

	// END SERIALIZATION FUNCTIONS

	// BEGIN BEAN INFORMATION FUNCTIONS

	/**
	 * This method returns an array of additional beans that represent the
	 * aggregation of this bean that should be made visible to builders. You
	 * should return 'null' if there are no aggregate beans. Builders will make
	 * both the outer bean and the aggregate beans visible.
	 *
	 * @return null.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		return null;
	}

	/**
	 * A bean may have a "customizer" class that provides a complete custom GUI
	 * for customizing the bean. getBeanDescriptor() therefore returns a
	 * BeanDescriptor object containing the following information: - Gets the
	 * bean's Class object and its "customizer" class. - Gets displayed name,
	 * short description, and keywords. - Determines whether the bean is "hidden"
	 * from being visible in tool boxes. - Gets default locale-specific icons for
	 * the bean. - Gets any other arbitrary tagged values relevant to the bean.
	 *
	 * @return null - no BeanDescriptor.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return null;
	}

	/**
	 * This method returns the index into the list of from getEventSetDescriptor
	 * that defines the default event set for the target class.
	 *
	 * @return -1 - No relevant default event set.
	 */
	public int getDefaultEventIndex() {
		return -1;
	}

	/**
	 * This method returns the index of the property in the
	 * PropertyDescriptor[] that defines the "default" property for this
	 * target java Bean.
	 *
	 * @return The value -1 (no default property).
	 */
	public int getDefaultPropertyIndex() {
		return -1;
	}

	/**
	 * This method returns an array of EventSetDescriptors from the available
	 * event set descriptors for the target class.
	 *
	 * @return null - No EventSetDescriptors.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		return null;
	}

	/**
	 * This method returns an image object that can be used to represent the
	 * bean in toolboxes, toolbars, etc.
	 *
	 * @param iconKind
	 *            (ignored) The kind of icon requested.
	 * @return null.
	 */
	public java.awt.Image getIcon(int iconKind) {
		return null;
	}

	/**
	 * This method returns an array of MethodDescriptor objects describing the
	 * set of methods that can be invoked on the target bean.
	 *
	 * @return null.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		return null;
	}

	/**
	 * This method returns an array of PropertyDescriptors describing the
	 * editable properties supported by the target bean. null signifies no
	 * properties are being returned.
	 *
	 * @return null.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

}
