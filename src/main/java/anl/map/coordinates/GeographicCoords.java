/*
 * Base for map projections: degrees are projected to meters, and meters are mapped to local
 * drawing coordinates through the inherited Coords transform. The ellipsoid constants are static
 * and shared by every instance. Each constructor calls resetDatum to reload them from
 * Datum.currentDatum, and checkDatum reloads them only after the datum changes. Subclasses
 * override geographicToMeters and metersToGeographic, which are identity mappings here, and
 * toGlobal and toLocal chain through them.
 */
package anl.map.coordinates;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Dimension;
import java.awt.geom.Point2D;

public abstract class GeographicCoords extends Coords {
	
	// variables for current datum
	protected static int oldDatum = -1;
	protected static double a;
	protected static double b;
	protected static double es;
	protected static double e;
	protected static double e0;
	protected static double e1;
	protected static double e2;
	protected static double e3;
	protected static double ar;
	protected static double m1;
	protected static double am1;
	protected static double am1Conversion;
	
	protected GeographicCoords() {
		super();
		resetDatum();
	}
	
	public GeographicCoords(GlobalPoint topLeftPoint, GlobalPoint bottomRightPoint, Dimension size) {
		super();
		resetDatum();
		setGlobalBoundaries(topLeftPoint, bottomRightPoint);
		setLocalSize(size);
	}
	
	public void resetDatum() {
		oldDatum = Datum.currentDatum;

		int ellipsoid = Datum.lips[oldDatum];
		double f = Datum.f[ellipsoid];
		double recf = 1 / f;
		a = Datum.a[ellipsoid];
		// Since recf = 1/f, the factor (recf - 1)/recf equals 1 - f, giving b = a(1 - f).
		b = ((recf - 1) / recf) * a;

		// es is the squared eccentricity, e0 to e3 are derived from es, and ar is the mean of the
		// two semi-axes.
		es = 1 - (b * b) / (a * a);
		e = Math.sqrt(es);
		
		e0 = 1 - (es * .25 * (1 + (.0625 * es * (3 + 1.25 * es))));
		e1 = .375 * es * (1 + (.25 * es * (1 + (.46875 * es))));
		e2 = .058594 * es * es * (1 + (.75 * es));
		e3 = Math.sqrt(Math.pow((1 + es), 1 + es) * Math.pow((1 - es), 1 - es));
		ar = (a + b) * .5;

		// With m1 fixed at 1, am1 is 1/a and am1Conversion is a·π/180, the arc length in meters of
		// one degree on radius a.
		m1 = 1;
		am1 = 1 / (a * m1);
		am1Conversion = a * m1 * Radians.conversionFactor;
	}
	
	public boolean checkDatum() {
		if (oldDatum != Datum.currentDatum) {
			resetDatum();
			return true;
		} else {
			return false;
		}
	}
	
	public Coords copy(Coords coords) {
		if (coords == null) return null;
		
		return super.copy(coords);
	}
	
	/**
	 * Calculate on linear projections surfaces EXACT differences in x,y between two geographic locations
	 * (in latitude and longitude decimal degrees)
	 *
	 */
	public GlobalPoint differenceMeters(GlobalPoint gp1, GlobalPoint gp2) {
		GlobalPoint topMeters = geographicToMeters(gp1.x, gp1.y);
		GlobalPoint bottomMeters = geographicToMeters(gp2.x, gp2.y);
		GlobalPoint diff = new GlobalPoint(bottomMeters.x - topMeters.x, bottomMeters.y - topMeters.y);
        return diff;
	}
	
	public GlobalPoint geographicToMeters(double gpx, double gpy) {
		return new GlobalPoint(gpx, gpy);
	}
	
	public GlobalPoint localToMeters(double lx, double ly) {	
		return super.toGlobal(lx, ly);
	}
	
	public GlobalPoint metersToGeographic(double metersX, double metersY) {
		return new GlobalPoint(metersX, metersY);
	}
	
	public Point2D metersToLocal(double metersX, double metersY) {
		return super.toLocal(metersX, metersY);
	}
	
	/**
	 * Wraps by whole turns into [-180, 180] and keeps values already at ±180. Example: 540 becomes
	 * 180 and -190 becomes 170.
	 */
	public static double modLong(double longitude) {
		if (longitude < 0) {
			while (longitude < -180) {
				longitude += 360;
			}
		} else {
			while (longitude > 180) {
				longitude -= 360;
			}
		}
		return longitude;
	}
	
	/**
	 * Inverts tsfn: starting from π/2 − 2·atan(ts), it refines the latitude in radians up to 15
	 * times until the step is under 1e-10, and returns -999.0 if it has not converged. It reads
	 * the static e, so the result follows the current datum.
	 */
	public static double phi2(double ts) {
		double eccnth, phi, con, dphi;
		double tolerance = .0000000001;
		eccnth = .5 * e;
		double halfPI = (Math.PI / 2);
		phi = halfPI - 2.0 * Math.atan(ts);
		for (int i = 0; i < 15; i++) {
			con = e * Math.sin(phi);
			dphi = halfPI - 2.0 * Math.atan(ts * (Math.pow(((1.0 - con) / (1.0 + con)), eccnth))) - phi;
			phi += dphi;
			if (Math.abs(dphi) < tolerance) {
				return phi;
			}
		}
		return -999.0;
	}
	
	/**
	 * Keeps the projected span's aspect ratio and sets the longer side to generalSize. Example:
	 * spans of 2000 m by 1000 m with generalSize 800 give 800 × 400, with fractions truncated.
	 */
	public Dimension scaleProjection(GlobalPoint top, GlobalPoint bottom, int generalSize) {
		GlobalPoint meterTop = geographicToMeters(top.x, top.y);
		GlobalPoint meterBottom = geographicToMeters(bottom.x, bottom.y);
		
		double diffX = Math.abs(meterTop.x - meterBottom.x);
		double diffY = Math.abs(meterTop.y - meterBottom.y);
		if (diffX > diffY) {
			diffY = ((double)generalSize) * diffY / diffX;
			diffX = generalSize;
		} else {
			diffX = ((double)generalSize) * diffX / diffY;
			diffY = generalSize;
		}
		Dimension dim = new Dimension((int)diffX, (int)diffY);
		return dim;
	}
	
	public void setGlobalBoundaries(GlobalPoint top, GlobalPoint bottom) {
		// The points are copied; offsetGlobal and maximumGlobal hold the projected meter corners,
		// while topLeft and bottomRight keep degrees.
		topLeft = new GlobalPoint(top);
		bottomRight = new GlobalPoint(bottom);
		offsetGlobal = geographicToMeters(top.x, top.y);
		maximumGlobal = geographicToMeters(bottom.x, bottom.y);
	}
	
	// from local coordinates to global coordinates
	public GlobalPoint toGlobal(double lx, double ly) {
		GlobalPoint meters = localToMeters(lx, ly);
		return metersToGeographic(meters.x, meters.y);
	}
	
	public Point2D toLocal(double gx, double gy) {
		GlobalPoint meters = geographicToMeters(gx, gy);
		if (meters == null) return null;
		return metersToLocal(meters.x, meters.y);
	}
	
	public String toString() { return "GeographicCoords: " + super.toString(); }
	
	/**
	 * Latitude is in radians; the result is tan((π/2 − φ)/2) divided by ((1 − e·sinφ)/(1 +
	 * e·sinφ))^(e/2), the value phi2 inverts.
	 */
	public static double tsfn(double latitude, double sinlat) {
		double con = e * sinlat;
		double com = .5 * e;
		con = Math.pow(((1 - con) / (1 + con)), com);
		con = Math.tan(.5 * ((Math.PI / 2) - latitude)) / con;
		
		return con;
	}
	
}
