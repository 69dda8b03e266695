/*
 * Computes great-circle distances on a sphere, and a map scale that compares the ground distance
 * across the viewed area with the screen's diagonal.
 */
package anl.map.coordinates;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Dimension;
import java.awt.Toolkit;

public class DistanceCalculator {
	
	/**
	 * Earth radius in miles; multiplied by a central angle in radians it gives miles.
	 */
	public static double convLLToMiles = 3953.41;
	public static double convMilesToMeters = 1609.344;
	
  /** Calculates map scale.  The global point must be the upper left and lower
   * right of the region being viewed. */
	public static double calculateScale (Coords c) {
		if (c!=null) {
			GlobalPoint top = c.getTop();
			GlobalPoint bottom = c.getBottom();
			// y is used as latitude and x as longitude. The ground diagonal in meters divided by
			// the screen diagonal in meters gives a unitless scale.
			double dist = anl.map.coordinates.DistanceCalculator.distance(top.y,top.x,bottom.y,bottom.x);
			double scale = dist/calculateScreenSize (c);
			return scale;
		}
		return 1;
	}
	
  /** Calculates screen size in meters. */
	public static double calculateScreenSize (Coords c) {
		Dimension size = c.getLocalSize();
		// The pixel diagonal divided by dots per inch gives inches, and multiplying by 0.0254
		// gives meters: 1000 by 750 pixels at 96 dpi is a 1250-pixel diagonal, about 0.331 m.
		double screenSize = Math.sqrt((double)size.width*size.width+(double)size.height*size.height);
		int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
    screenSize=screenSize/dpi*.0254;
		return screenSize;
	}
	
	public static double distance (double lat1,double lon1,double lat2,double lon2) {
		double tempy = distanceMiles (lat1,lon1,lat2,lon2);
		tempy *= convMilesToMeters;
		return tempy;
	}
  
	public static double distanceMiles (double lat1,double lon1,double lat2,double lon2) {
		double conv = 0.01745329252; 
    double tempx = Math.abs(lon1-lon2)*conv;
    lat1 *= conv;
    lat2 *= conv;
    // Uses the spherical law of cosines with conv = pi/180. Math.min clamps rounding just above 1,
    // which would make acos return NaN. One degree of latitude gives about 69 miles.
    double tempy = Math.acos(Math.min(1.0, Math.sin(lat1)*Math.sin(lat2)+Math.cos(lat1)*Math.cos(lat2)*Math.cos(tempx)));
    tempy *= convLLToMiles;
		return tempy;
	}
	

}
