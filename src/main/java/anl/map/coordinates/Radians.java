/*
 * Latitude and longitude in radians with a datum index, converted from and back to degree points.
 */
package anl.map.coordinates;

public class Radians implements CoordUnit {
	
	public double latitude;
	public double longitude;
	public static double conversionFactor = Math.PI / 180.0;
	//  or 0.01745329251994329444444444444444
	public short datum;
	
	public Radians(double lat, double lon) {
		this(lat, lon, Datum.currentDatum);
	}
	
	public Radians(double lat, double lon, short datumUsed) {
		latitude = lat;
		longitude = lon;
		datum = datumUsed;
	}
	
	/**
	 * Longitudes at or above π are shifted down by 2π, so 180° becomes −π; negative values are
	 * left as they are.
	 */
	public Radians(GeographicPoint gp) {
		latitude = gp.getLatitude() * conversionFactor;
		longitude = gp.getLongitude() * conversionFactor;
		
		while (longitude >= Math.PI) {
			longitude -= Math.PI * 2;
		}
		
		datum = gp.datum;
	}
	
	public GeographicPoint getGeographicPoint() {
		// Returns a Decidegrees point built in (lat, lon, datum) order.
		return new Decidegrees(latitude / conversionFactor, longitude / conversionFactor, datum);
	}
	
	public String toString() {
		return latitude + " " + longitude;
	}
}
