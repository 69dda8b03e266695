/*
 * Stand-in for the SelectMouseMode of the OpenMap toolkit (not served by Maven Central): the mode
 * in which clicks and drags go to the listeners that select things on the map.
 */
package com.bbn.openmap.event;

public class SelectMouseMode extends CoordMouseMode {

	public final static transient String modeID = "Select";

	public SelectMouseMode(boolean consumeEvents) {
		super(modeID, consumeEvents);
	}
}
