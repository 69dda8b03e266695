package anl.gui.label;

import anl.gui.button.ImageButton;
import anl.util.DataLogger;
import anl.util.FontMetricsUtils;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Extended JLabel that adds several sizing capabilities and loading an icon
 * easily.
 */
public class ExtJLabel extends JLabel {

    /**
     * Dimension of Label.
     */
    protected Dimension dimension;

    /**
     * Basic JLabel with text.
     */
    public ExtJLabel(String label) {
        // No size is stored, so getPreferredSize defers to the look and feel until a size is
        // supplied.
        super(label);
        dimension = null;
    }

    /**
     * Basic JLabel with text and user size.
     */
    public ExtJLabel(String label, Dimension size) {
        super(label);
        dimension = size;

    }

    /**
     * Basic JLabel with text and icon loaded from a file at the classpath icon
     * directory.
     */
    public ExtJLabel(String label, String iconFileName) {
        super(label);
        setIcon(iconFileName);
        dimension = null;
    }

    public ExtJLabel(String label, String iconFileName, Dimension size) {
        this(label, iconFileName);
        dimension = size;
    }

    public ExtJLabel(String label, URL iconFileName) {
        super(label);
        setIcon(iconFileName);
        dimension = null;
    }

    public ExtJLabel(String label, URL iconFileName, Dimension size) {
        this(label, iconFileName);
        dimension = size;
    }

    /**
     * Basic JLabel with text and user size set from number of spaces.
     */
    public ExtJLabel(String label, int numspaces) {
        super(label);
        // The size is computed once, here, from the label's font at construction; later font or
        // text changes do not resize it.
        dimension = FontMetricsUtils.getSizeOfRespresentativeString(
                this, numspaces);
    }

    /**
     * Returns the user size if one was set, otherwise the look and feel size.
     */
    @Override
    public Dimension getPreferredSize() {
        // The stored Dimension itself is returned, not a copy, so changes made through the result
        // or through the caller's original object alter this label's size.
        if (dimension == null) {
            return super.getPreferredSize();
        } else {
            return dimension;
        }
    }

    /**
     * Sets the preferredLabelWidth.
     */
    public void setPreferredWidth(int newWidth) {
        // Only valid when a size was stored at construction; the width is changed on the shared
        // Dimension object.
        dimension.width = newWidth;
    }

    /**
     * Loads the label icon from the file.
     */
    public void setIcon(String file) {
        // Resolved next to ImageButton's package with ".gif" appended; for example, "save" loads
        // icons/save.gif.
        setIcon(ImageButton.class.getResource("icons/" + file + ".gif"));
    }

    /**
     * Loads the label icon from the URL.
     */
    public void setIcon(URL file) {
        try {
            // A missing resource gives a null URL, which ImageIcon rejects with a
            // NullPointerException; it is logged so the label keeps its text and no icon.
            setIcon(new ImageIcon(file));
        } catch (NullPointerException e) {
            DataLogger.loglnError("ExtJLabel Error:" +
                    "Unable to load image file " + file);
        }
    }

}
