/*
 * Stand-in for the Projection of the OpenMap toolkit (not served by Maven Central): the mapping
 * between the earth (lat/lon in degrees) and the pixels of a map of a given size.
 */
package com.bbn.openmap.proj;

import com.bbn.openmap.LatLonPoint;

import java.awt.Point;

public interface Projection {

	/** The lat/lon under pixel (x, y) */
	LatLonPoint inverse(int x, int y);

	/** The pixel of lat/lon (degrees) */
	Point forward(float lat, float lon);

	/** The scale denominator: ground length over screen length */
	float getScale();
}
