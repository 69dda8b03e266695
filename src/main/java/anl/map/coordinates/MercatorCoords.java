/*
 * Mercator projection on the current ellipsoid. Longitude from the central meridian is scaled
 * linearly, as in the equal lat/lon map, while the northing is −a·ln(tsfn(lat));
 * metersToGeographic inverts this with phi2.
 */
package anl.map.coordinates;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Dimension;

public class MercatorCoords extends GeographicCoords {
	
	protected double centralMeridian;
	
	public MercatorCoords() {
		super();
	}
	
	public MercatorCoords(double cenmer, GlobalPoint top, GlobalPoint bottom, Dimension size) {
		super(top, bottom, size);
		
		centralMeridian = cenmer;
		
		// The boundaries are projected again now that the central meridian is known.
		setGlobalBoundaries(top, bottom);
		setLocalSize(size);
	}
	
	public Coords copy(Coords coords) {
		if (coords == null) coords = new MercatorCoords();
		
		((MercatorCoords)coords).centralMeridian = centralMeridian;
		
		return super.copy(coords);
	}
	
	/**
	 * Uses Decidegrees -> Radians system
	 */
	public GlobalPoint geographicToMeters(double gx, double gy) {
		// Latitude is clamped to ±89 because the tsfn term goes to zero at the poles, and its
		// logarithm would then be unbounded.
		if (Math.abs(gy) > 89) {
			if (gy < 0) {
				gy = -89;
			} else {
				gy = 89;
			}
		}

		Decidegrees dd = new Decidegrees(gy, gx);
		Radians rad = new Radians(dd);

		double sinlat = Math.sin(rad.latitude);
		double ts = tsfn(rad.latitude, sinlat);

		// A negative ts is negated so that Math.log receives a positive value.
		if (ts < 0) ts =- ts;
		
		double temp = gx - centralMeridian;
		gx = a * m1 * Radians.conversionFactor * modLong(temp);
		gy = -a * m1 * Math.log(ts);

		return new GlobalPoint(gx, gy);

	}
	
	public GlobalPoint metersToGeographic(double metersX, double metersY) {
		// exp(−y/a) recovers ts, which phi2 turns back into radians before the division by the
		// degree-to-radian factor.
		double lat = phi2(Math.exp(-metersY * am1)) / Radians.conversionFactor;
		double lon = modLong(centralMeridian + (metersX * am1) / Radians.conversionFactor);
		
		return new GlobalPoint(lon, lat);
	}

	public void setCentralMeridian(double cenmer){
		centralMeridian = cenmer;
	}
	
	public String toString() { return "MercatorCoords: " + super.toString(); }
}
