/*
 * Projects degrees linearly to meters for an equirectangular map: longitude is measured from a
 * central meridian and wrapped into ±180, latitude is clamped to ±89, and both are scaled by the
 * shared meters-per-degree factor from GeographicCoords.
 */
package anl.map.coordinates;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Dimension;

public class EqualLatLonCoords extends GeographicCoords {
	
	protected double centralMeridian;
	
	public EqualLatLonCoords() {
		super();
	}
	
	public EqualLatLonCoords(double cenmer, GlobalPoint top, GlobalPoint bottom, Dimension size) {
		super(top, bottom, size);
		
		centralMeridian = cenmer;
		
		// The boundaries are projected again now that the central meridian is known.
		setGlobalBoundaries(top, bottom);
		setLocalSize(size);
	}
	
	/**
	 * coords must be null or an EqualLatLonCoords, because the cast throws otherwise; a null
	 * argument becomes a fresh instance, so the base class's null check never returns null here.
	 */
	public Coords copy(Coords coords) {
		if (coords == null) coords = new EqualLatLonCoords();
		
		((EqualLatLonCoords)coords).centralMeridian = centralMeridian;
		
		return super.copy(coords);
	}

	public GlobalPoint geographicToMeters(double gx, double gy) {
		if (Math.abs(gy) > 89) {
			if (gy < 0) {
				gy = -89;
			} else {
				gy = 89;
			}
		}

		double temp = gx - centralMeridian;
		// Example with centralMeridian 0: gx = 190 wraps to -170, so x = -170 × am1Conversion.
		gx = am1Conversion * modLong(temp);
		gy = am1Conversion * gy;

		return new GlobalPoint(gx, gy);
	}
	
	public GlobalPoint metersToGeographic(double metersX, double metersY) {
		double lat = metersY / am1Conversion;
		double lon = modLong(centralMeridian + metersX / am1Conversion);
		
		return new GlobalPoint(lon, lat);
	}
	
	public void setCentralMeridian(double cenmer) {
		centralMeridian = cenmer;
	}
	
	public String toString() { return "EqualLatLonCoords: " + super.toString(); }

}
