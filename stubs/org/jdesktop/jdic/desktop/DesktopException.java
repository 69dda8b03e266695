/*
 * Stand-in for the DesktopException of an outside desktop integration library that Maven
 * Central does not serve: thrown when the desktop cannot open a file.
 */
package org.jdesktop.jdic.desktop;

public class DesktopException extends Exception {

	private static final long serialVersionUID = 1L;

	public DesktopException(String message) {
		super(message);
	}
}
