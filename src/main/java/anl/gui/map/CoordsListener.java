package anl.gui.map;

import anl.map.coordinates.Decidegrees;

import com.bbn.openmap.LatLonPoint;

/**
 * Shows the lat/lon under the cursor in a map panel's message area, in decimal degrees (the
 * options window's default coordinate system), for example "43N 95.5W".
 */
public class CoordsListener {

    public static void showCoords(LatLonPoint llp, OpenMapPanel panel) {
	panel.setMessage(new Decidegrees(llp.getLatitude(), llp.getLongitude()).toString());
    }
}
