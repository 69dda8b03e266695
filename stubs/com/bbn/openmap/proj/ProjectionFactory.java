/*
 * Stand-in for the ProjectionFactory of the OpenMap toolkit (not served by Maven Central): makes
 * the map's projections. This replacement knows one kind, the equal lat/lon Proj.
 */
package com.bbn.openmap.proj;

import com.bbn.openmap.LatLonPoint;

public class ProjectionFactory {

	/** The factory with the projections it can make, to add to a map's MapHandler */
	public static ProjectionFactory loadDefaultProjections() {
		return new ProjectionFactory();
	}

	public static Proj makeProjection(LatLonPoint center, float scale, int width, int height) {
		return new Proj(center, scale, width, height);
	}
}
