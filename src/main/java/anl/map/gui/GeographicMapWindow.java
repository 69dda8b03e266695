package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;
import anl.gui.button.ButtonMenu;
import anl.map.coordinates.Decidegrees;
import anl.map.coordinates.DegMinSec;
import anl.map.coordinates.GeographicPoint;
import anl.map.coordinates.MGRS;
import anl.map.coordinates.UTM;

import java.awt.Point;
import java.text.DecimalFormat;

import javax.swing.JFrame;

/**
 * Extends MapWindow to have geographic coordinates.
 */

public class GeographicMapWindow extends MapWindow {
    public static final int GEOGRAPHIC = 0;
    public static final int GEOGRAPHIC_DECIDEGREES = 1;
    public static final int UTM = 2;
    public static final int MGRS = 3;

    /** What units the coordinate box will show on the map.  This can be set by the
     * menu created in createCoordinateText.  It should be between 0 and 3.
     */
    public int coordUnits = GEOGRAPHIC;

    /** Decimal format specifier for the text in the coordinate box.  This uses four places past the
     * decimal point.
     */
    DecimalFormat decimalFormat = new DecimalFormat("####.0000");

    public GeographicMapWindow(String title, JFrame fr) {
        super(title, fr);
    }

    /** Creates a button menu that specifies which units the coordinates
     * of the text box should be in.
     */
    @Override
    public ButtonMenu createCoordinateText() {
        // The position of each name here is stored in coordUnits and must match the constants
        // GEOGRAPHIC, GEOGRAPHIC_DECIDEGREES, UTM and MGRS in that order.
        String[] coords = {"DegMinSec", "Decidegrees", "UTM", "MGRS"};
        return new ButtonMenu("Coordinates", getHelpListener(), coords) {
            @Override
            public void menuItemSelected(String text) {
                // Text that matches no entry leaves coordUnits unchanged.
                for (int i = 0; i < coords.length; i++) {
                    if (text.equals(coords[i])) {
                        coordUnits = i;
                        break;
                    }
                }
            }
        };
    }

    /** This is used when the mouse moves, and converts the global coordinates to the
     * declared coordinate units.  Override this to display different information in the text field.
     */
    @Override
    public void showCoordinates(Point p, GlobalPoint gp) {
     /** This creates a GeographicPoint and then populates the text box with the mouse point in
      * the specified units.
      */
        GeographicPoint geogPoint = new GeographicPoint(gp.y, gp.x);
        String val = null;
        // A coordUnits value outside 0 to 3 leaves val null, and null is what gets passed to
        // setText.
        switch (coordUnits) {
        case GEOGRAPHIC:
            val = new DegMinSec(geogPoint).toString();
            break;
        case GEOGRAPHIC_DECIDEGREES:
            val = new Decidegrees(geogPoint).toString();
            break;
        case UTM:
            val = new UTM(geogPoint).toString();
            break;
        case MGRS:
            val = new MGRS(geogPoint).toString();
            break;
        default:
            break;
        }
        coordinateText.setText(val);
    }
}
