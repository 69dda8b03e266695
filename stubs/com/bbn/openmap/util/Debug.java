/*
 * Stand-in for the Debug of the OpenMap toolkit (not served by Maven Central): debug output by
 * topic. A topic is on when it is named in the comma-separated system property "debug".
 */
package com.bbn.openmap.util;

import java.util.Arrays;

public class Debug {

	public static boolean debugging(String topic) {
		String on = System.getProperty("debug");
		return on != null && Arrays.asList(on.split(",")).contains(topic);
	}

	public static void output(String message) {
		System.out.println(message);
	}
}
