package anl.gui.window.dialog;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * A file dialog which incorporates extra features.
 * Checks the selected path for invalid characters in the directory
 * and file names before accepting it. Derived classes may override
 * validFile() and getFilterDescription() to restrict which files
 * are shown.
 *
 */

public class FilePanel extends JFileChooser {

	/**
	 * Shared by all instances and starts as the working directory. It changes only through
	 * setCurrentPath, and the chooser itself does not read it.
	 */
	protected static String currentPath = System.getProperty("user.dir");

	protected Component parent;
	
	//-----------------------------------------------------------------------
	//	CONSTRUCTOR
	//-----------------------------------------------------------------------

	public FilePanel (String title) {
	super(title);
	}

	public FilePanel (Component win, String title, String initialFile,
		boolean block) {
	// block is ignored.
	this(win, title, initialFile);
	}
	
	public FilePanel(Component win, String title, String initialFile) {
		// JFileChooser takes this string as the starting directory path; a file in it is selected.
		super(initialFile);
		if (initialFile != null && !new File(initialFile).isDirectory())
			setSelectedFile(new File(initialFile));
		parent=win;
		setDialogTitle(title);
	    setDialogType(FilePanel.CUSTOM_DIALOG);
	    setApproveButtonText("OK");
	    setAcceptAllFileFilterUsed(false);
		setFileFilter(new javax.swing.filechooser.FileFilter(){
			
			public boolean accept(java.io.File file) {
				if (validFile(file.getAbsolutePath())) {
					return true;
				}
				return false;
			}

			public String getDescription() {
				return getFilterDescription();
			}

		});
	}
	
	/**
	 * Allows parentheses and stops at the first bad character. There is no existence check, so new
	 * names can be typed.
	 */
	public void approveSelection () {
		String testFileName;
		try {
			testFileName=getSelectedFile().getCanonicalPath();
		} catch (IOException nameE) {
			testFileName = getSelectedFile().getAbsolutePath();
		}
		String fileSep = System.getProperty ("file.separator");

		// Strip the root so its separator is not checked as a name character; "/home/a(1)/f.txt"
		// leaves "home/a(1)/f.txt".
		File roots[] = File.listRoots();
		if (roots != null) {
			for (int i=0; i<roots.length; i++) {
				String rootName = roots[i].getAbsolutePath();
				if (testFileName.substring(0, rootName.length()).equals(rootName)) {
					testFileName = testFileName.substring(rootName.length());
					break;
				}
			}
		}
	   
		String test;
		char c;
		// Checks each directory part before the last separator; the file name is checked after the
		// loop.
		while (testFileName.indexOf(fileSep)>=0) {
			test = testFileName.substring(0, testFileName.indexOf(fileSep));
			testFileName=testFileName.substring(testFileName.indexOf(fileSep)+1);
			for (int i=0; i<test.length(); i++) {
				c=test.charAt(i);
				if (Character.isLetterOrDigit(c) || (c == '_') || (c == '-') || (c == '.')
					|| (c == '+') || (c == ' ') || (c == '(') || (c == ')')) {
				}
				else {
					ExtendedOptionPane.showMessageDialog(parent, "Directory names may only contain letters, " +
					"numbers, spaces, underscores, dashes, periods, plus signs, or parentheses.", "Invalid Directory Name", JOptionPane.INFORMATION_MESSAGE);
					// Returning without super.approveSelection keeps the chooser open.
					return;
				}
			}
		}
		test=testFileName;
		for (int i=0; i<test.length(); i++) {
			c=test.charAt(i);
			if (Character.isLetterOrDigit(c) || (c == '_') || (c == '-') || (c == '.') ||
				(c == '+') || (c == ' ') || (c == '(') || (c == ')')) {
			}
			else {
				ExtendedOptionPane.showMessageDialog(parent, "File names may only contain letters, numbers, dashes, " +
					"spaces, underscores, periods, plus signs, or parentheses.", "Invalid File Name", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		super.approveSelection();
	}

	public static String getCurrentPath() {
		return currentPath;
	}

	/**
	 * @return Returns the filename chosen by the user, or null if
	 * no file is selected.
	 */
	public String getFilename() {
		if (getSelectedFile()==null) {
			return null;
		}
		String filename;
		try {
			filename=getSelectedFile().getCanonicalPath();
		} catch (IOException e) {
			filename = getSelectedFile().getAbsolutePath();
		}
		return filename;
	}

	/**
	 * Should return the string describing the type of file
	 * the user needs to select.
	 */
	public String getFilterDescription () {
		return "Appropriate files";
	}

	/**
	 * Sets the stored current path.
	 * @param path  the new path
	 */
	public static boolean setCurrentPath(String path) {
		// The path is not checked, and true is always returned.
		currentPath = path;
		return true;
	}

	/**
	 * Return true if the file should be accepted.
	 * Save implementation of accept check in this hook.
	 * Return false if the file should be rejected.
	 */
	public boolean validFile (String fileName) {
		return true;
	}

	/**
	 * Lower-cased text after the last dot. "Notes.TXT" gives "txt", while ".bashrc" and "a." give
	 * null.
	 */
	public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }

    public int showDialog(Component parent, String approveButtonText)
    throws HeadlessException{
	int retVal;
	try {
	    // fall back to the default parent window when none is given
	    if (parent == null)
		parent = ExtendedDialog.getDefaultParent();

	    // set the dialoging window to be always on top
	    ExtendedOptionPane.setWindowAlwaysOnTop(parent, true);
	    retVal = super.showDialog(parent, approveButtonText);
	}
	finally {
	    // restore the proper always on top state of the parent dialog
	    ExtendedOptionPane.setWindowAlwaysOnTop(parent, false);
	}
	return retVal;
    }

    public int showOpenDialog(Component parent) throws HeadlessException {
	int retVal;
	try {
	    if (parent == null)
		parent = ExtendedDialog.getDefaultParent();
	    // set the dialoging window to be always on top
	    ExtendedOptionPane.setWindowAlwaysOnTop(parent, true);
	    retVal = super.showOpenDialog(parent);
	}
	finally {
	    // restore the proper always on top state of the parent dialog
	    ExtendedOptionPane.setWindowAlwaysOnTop(parent, false);
	}
	return retVal;
    }

    public int showSaveDialog(Component parent) throws HeadlessException {
	int retVal;

	try {
	    if (parent == null)
		parent = ExtendedDialog.getDefaultParent();
	    // set the dialoging window to be always on top
	    ExtendedOptionPane.setWindowAlwaysOnTop(parent, true);
	    retVal = super.showSaveDialog(parent);
	}
	finally {
	    // restore the proper always on top state of the parent dialog
	    ExtendedOptionPane.setWindowAlwaysOnTop(parent, false);
	}
	return retVal;
    }

}
