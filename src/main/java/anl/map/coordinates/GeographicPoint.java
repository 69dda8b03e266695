/*
 * A latitude/longitude point built on GlobalPoint, with longitude stored in x and latitude in y.
 * Constructors that take (lat, lon) therefore pass them to the superclass reversed, and each point
 * also records the datum index it was made in.
 */
package anl.map.coordinates;

import anl.graphics.coordinates.GlobalPoint;

public class GeographicPoint extends GlobalPoint {
	
	public short datum;
	
	public GeographicPoint() {
		super();
	}
	
	public GeographicPoint(double lat, double lon) {
		this(lat, lon, Datum.currentDatum);
	}
	
	public GeographicPoint(double lat, double lon, short datumUsed) {
		super(lon, lat);
		datum = datumUsed;
	}
	
	/**
	 * Great-circle distance by the spherical law of cosines on a 3953.41-mile radius, with inputs
	 * in degrees. The cosine is capped at 1 so that rounding cannot push acos to NaN for identical
	 * points.
	 */
	public static double getDistanceMiles(double lat1, double lon1, double lat2, double lon2) {
		double conv = Math.PI / 180.0;
			// or 0.01745329251994329444444444444444
		double temp;
		double convertMiles = 3953.41;
		
		temp = Math.abs(lon1 - lon2);
		
		temp *= conv;
		lat1 *= conv;
		lat2 *= conv;
		
		temp = Math.acos( Math.min(1.0, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(temp)) );
		temp = temp * convertMiles;
		
		return temp;
	}
	
	public double getDistanceMiles(GeographicPoint gp) {
		return getDistanceMiles(getLatitude(), getLongitude(), gp.getLatitude(), gp.getLongitude());
	}
	
	public double getLatitude() { return y; }
	public double getLongitude() { return x; }
	public void setLatitude(double lat) { y = lat; }
	public void setLongitude(double lon) { x = lon; }
	public void setPoint(double lat, double lon) { y = lat; x = lon; }
	
	public String toString() {
		return "Geographic Point: " + y + " " + x;
	}
}
