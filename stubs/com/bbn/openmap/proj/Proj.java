/*
 * Stand-in for the Proj of the OpenMap toolkit (not served by Maven Central): a projection with a
 * center, a scale and a pixel size. It is an equidistant cylindrical ("equal lat/lon") projection
 * on a sphere of the earth's mean radius, on a 72 dpi screen: at scale s, one degree of latitude or
 * longitude is R * pi / 180 / s metres of screen. The center is at the middle of the map.
 */
package com.bbn.openmap.proj;

import com.bbn.openmap.LatLonPoint;

import java.awt.Point;

public class Proj implements Projection {

	/** Mean earth radius in metres */
	public static final double EARTH_RADIUS = 6371008.8;

	/** Screen pixels per metre (72 dpi) */
	public static final double PIXELS_PER_METER = 72 / 0.0254;

	protected float centerLat, centerLon;
	protected float scale;
	protected int width, height;

	public Proj(LatLonPoint center, float scale, int width, int height) {
		setCenter(center);
		this.scale = scale;
		setSize(width, height);
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public LatLonPoint getCenter() {
		return new LatLonPoint(centerLat, centerLon);
	}

	public void setCenter(LatLonPoint center) {
		centerLat = center.getLatitude();
		centerLon = center.getLongitude();
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Pixels per degree at the current scale */
	protected double pixelsPerDegree() {
		return EARTH_RADIUS * Math.PI / 180 * PIXELS_PER_METER / scale;
	}

	public Point forward(float lat, float lon) {
		double ppd = pixelsPerDegree();
		return new Point((int) Math.round(width / 2.0 + (lon - centerLon) * ppd),
				(int) Math.round(height / 2.0 - (lat - centerLat) * ppd));
	}

	public LatLonPoint inverse(int x, int y) {
		double ppd = pixelsPerDegree();
		double lat = centerLat - (y - height / 2.0) / ppd;
		double lon = centerLon + (x - width / 2.0) / ppd;
		lat = Math.max(-90, Math.min(90, lat));
		lon = ((lon + 180) % 360 + 360) % 360 - 180;
		return new LatLonPoint((float) lat, (float) lon);
	}

	public LatLonPoint inverse(Point p) {
		return inverse(p.x, p.y);
	}
}
