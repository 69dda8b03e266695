/*
 * Stand-in for the Desktop class of an outside desktop integration library that Maven Central
 * does not serve. open hands on to java.awt.Desktop and throws DesktopException where the
 * desktop cannot open the file.
 */
package org.jdesktop.jdic.desktop;

import java.io.File;

public class Desktop {

	public static void open(File file) throws DesktopException {
		try {
			java.awt.Desktop.getDesktop().open(file);
		} catch (Exception e) {
			throw new DesktopException("Could not open " + file + ": " + e.getMessage());
		}
	}
}
