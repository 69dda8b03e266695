package anl.output;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and Java serialized (*.ser) files.
 */
public class SerializedFileFilter extends FileFilter {

	public static SerializedFileFilter getNewSerializedFileFilter() {
		return new SerializedFileFilter();
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".ser");
	}

	public String getDescription() {
		return "Java Serialized Format (*.ser)";
	}
}
