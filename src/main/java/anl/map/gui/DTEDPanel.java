/*
 * Builds a panel whose combo box and two integer fields show and edit a DTEDBackground's image
 * type, sun angle and vertical exaggeration, prefilled from that background when one is given.
 * performChanges later writes the edited values back into the same background and reports whether
 * the map must be reset.
 */
package anl.map.gui;

import anl.gui.text.IntTextField;
import anl.map.source.DTEDBackground;
import anl.util.DataLogger;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DTEDPanel extends JPanel {
    DTEDPanel table;
    StandardMapWindow basicWindow;
    JComboBox typeBox;
    /**
     * Entry order must match the background's image type numbers, since the selected index is read
     * from and written to getImageType/setImageType directly.
     */
    String[] types = {"Gray Contours", "Color Contours", "Sun Angle Shading"};
    DTEDBackground dtedBackground;
    IntTextField sun;
    IntTextField vert;

    DTEDPanel(StandardMapWindow win, DTEDBackground dted) {
        super(new BorderLayout());
        basicWindow = win;
        dtedBackground = dted;
        JPanel panel = new JPanel();

        typeBox = new JComboBox<>(types);
        // With a null background the box stays on its first entry and both fields stay empty.
        if (dted != null)
            typeBox.setSelectedIndex(dtedBackground.getImageType());

        panel.add(new JLabel("Image Display:"));
        panel.add(typeBox);

        panel.add(new JLabel("Sun Angle:"));
        sun = new IntTextField(3);
        if (dted != null)
            sun.setText(Integer.toString(dtedBackground.getSunAngle()));
        panel.add(sun);

        panel.add(new JLabel("Vertical Exaggeration:"));
        vert = new IntTextField(3);
        if (dted != null)
            vert.setText(Integer.toString(dtedBackground.getVerticalExaggeration()));
        panel.add(vert);

        add("Center", panel);
    }

    /** Returns true if any changes are made that require the map to be reset. */
    public boolean performChanges() {
        boolean retVal = false;
        if (dtedBackground == null) {
            DataLogger.logln("before false");
            // Without a background there is nothing to update, so the map is never reset.
            return false;
        }

        int val = typeBox.getSelectedIndex();
        // Each value is compared before its setter runs; comparing afterwards would always find
        // them equal.
        if (val != dtedBackground.getImageType())
            retVal = true;
        dtedBackground.setImageType(val);

        // An empty field keeps the background's current value.
        Object value = sun.getValue();
        // If the sun field is blank, val equals the current angle, so no change is flagged.
        val = (value != null) ? ((Integer) value).intValue() : dtedBackground.getSunAngle();
        if (val != dtedBackground.getSunAngle())
            retVal = true;
        dtedBackground.setSunAngle(val);

        value = vert.getValue();
        val = (value != null) ? ((Integer) value).intValue() : dtedBackground.getVerticalExaggeration();
        if (val != dtedBackground.getVerticalExaggeration())
            retVal = true;
        dtedBackground.setVerticalExaggeration(val);

        if (retVal) {
            // Only a changed setting rebuilds the background against the window's current
            // coordinates.
            dtedBackground.resetCoords(basicWindow.getCoords());
        }

        DataLogger.logln(
                "values " + dtedBackground.getSunAngle() + " " + dtedBackground.getVerticalExaggeration());

        return retVal;
    }
}
