/*
 * Stand-in for the Length of the OpenMap toolkit (not served by Maven Central): a unit of length on
 * the earth, converting an angle on the earth's sphere (radians) to a length in the unit.
 */
package com.bbn.openmap.proj;

public class Length {

	public static final Length MILE = new Length("mile", 1609.344);

	protected String name;
	protected double meters;

	public Length(String name, double meters) {
		this.name = name;
		this.meters = meters;
	}

	/** The length in this unit of an arc of the given radians on the earth's surface */
	public double fromRadians(double radians) {
		return radians * Proj.EARTH_RADIUS / meters;
	}

	public String toString() {
		return name;
	}
}
