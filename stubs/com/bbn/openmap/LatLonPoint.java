/*
 * Stand-in for the LatLonPoint of the OpenMap toolkit (not served by Maven Central): a point on
 * the earth in decimal degrees, with the great-circle distance to another point.
 */
package com.bbn.openmap;

public class LatLonPoint {

	protected float lat;
	protected float lon;

	public LatLonPoint(float lat, float lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public float getLatitude() {
		return lat;
	}

	public float getLongitude() {
		return lon;
	}

	/** Great-circle distance to the other point, in radians (haversine formula). */
	public double distance(LatLonPoint other) {
		double phi1 = Math.toRadians(lat), phi2 = Math.toRadians(other.lat);
		double dPhi = phi2 - phi1, dLambda = Math.toRadians(other.lon - lon);
		double a = Math.pow(Math.sin(dPhi / 2), 2)
				+ Math.cos(phi1) * Math.cos(phi2) * Math.pow(Math.sin(dLambda / 2), 2);
		return 2 * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}
}
