package anl.gui.window.dialog;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser for selecting a single directory with a valid name.
 */
public class DirectoryPanel extends JFileChooser {

	private Component parentC;

	private String selectedDirectory;

	private int result;

	public DirectoryPanel(Component parent, String title,
		String startingDirectoryPathname) {

		// Remember the parent window
		parentC = parent;

		// Initializations.
		selectedDirectory = null;

		// Configure
		String startDirName = startingDirectoryPathname;
		// A null or non-directory start path falls back to the user's home directory.
		if (startingDirectoryPathname == null)
			startDirName = System.getProperty("user.home");
		File startingDirectory = new File(startDirName);
		if (startingDirectory.isDirectory() == false)
			startingDirectory = new File(System.getProperty("user.home"));
		setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		setDialogType(JFileChooser.CUSTOM_DIALOG);
		setApproveButtonText("OK");
		setDialogTitle(title);
		setCurrentDirectory(startingDirectory);

		// Set a filter. This controls what we can click on rather than
		// what we can actually select.
		setAcceptAllFileFilterUsed(false);
		// Only decides which entries are listed; validFile accepts everything by default. The name
		// rules are applied in approveSelection.
		setFileFilter(new javax.swing.filechooser.FileFilter() {
			public boolean accept(java.io.File file) {
				// return false if can't be a good directory filename
				// accept otherwise
				if (validFile(file.getAbsolutePath())) {
					return true;
				}
				return false;
			}
			public String getDescription() {
				return getFilterDescription();
			}
		});

		result = JFileChooser.ERROR_OPTION;
	}

	/**
	 * The basic accept filter doesn't really do what we want. We need
	 * to filter out the files that are "wrong" once someone has made his
	 * pick.
	 */
	@Override
	public void approveSelection() {

		// Bring up an error if the file does not exist already.
		File selection = getSelectedFile();
		// A typed name that does not exist is refused; returning without super.approveSelection
		// keeps the chooser open.
		if (selection.isDirectory() == false) {
			ExtendedOptionPane.showMessageDialog(parentC, "Cannot find directory "
				+ selection.toString(), "Directory Does Not Exist", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Verify that it is a valid directory name.
		String testFileName;
		try {
			// The canonical path resolves "." and ".." so the real names are checked; the absolute
			// path is used if that fails.
			testFileName = selection.getCanonicalPath();
		} catch (IOException nameE) {
			testFileName = selection.getAbsolutePath();
		}
		String fileSep = System.getProperty("file.separator");

		// Strip the root so its separator is not checked as a name character; "/home/a b/x" leaves
		// "home/a b/x".
		File roots[] = File.listRoots();
		if (roots != null) {
			for (int i=0; i<roots.length; i++) {
				String rootName = roots[i].getAbsolutePath();
				if (testFileName.substring(0, rootName.length()).equals(
					rootName)) {
					testFileName = testFileName.substring(rootName.length());
					break;
				}
			}
		}

		// Iterate through directory names to check for validity.
		boolean validPath = true;
		// Checks each directory part in turn: "home", then "a b", leaving "x" for the final check.
		while (testFileName.indexOf(fileSep) >= 0) {
			String test = testFileName.substring(0,
				testFileName.indexOf(fileSep));
			testFileName = testFileName.substring(testFileName.indexOf(fileSep)
				+ 1);
			for (int i=0; i<test.length(); i++) {
				char c = test.charAt(i);
				if (Character.isLetterOrDigit(c) || (c == '_') || (c == '-') ||
					(c == '.') || (c == '+') || (c == ' ')) {
				} else {
					validPath = false;
				}
			}
		}

		// Final directory.
		String test = testFileName;
		for (int i=0; i<test.length(); i++) {
			char c = test.charAt(i);
			if (Character.isLetterOrDigit(c) || (c == '_') || (c == '-') ||
				(c == '.') || (c == '+') || (c == ' ')) {
			} else {
				validPath = false;
			}
		}

		// One bad character anywhere rejects the whole path, and the chooser stays open.
		if (!validPath) {
			ExtendedOptionPane.showMessageDialog(parentC,
				"Directory names may only contain letters, " +
				"numbers, spaces, underscores, dashes, periods, or plus signs.",
				"Invalid File Name", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Set the selected file now that
		// we know it's valid and finish.
		try {
			// Stored only after validation, so getDirectoryName stays null on rejection or cancel.
			selectedDirectory = getSelectedFile().getCanonicalPath();
		} catch (IOException e) {
			selectedDirectory = getSelectedFile().getAbsolutePath();
		}

		super.approveSelection();
		return;
	}

	/**
	 * Return the name of the selected directory, or null if no valid
	 * directory was selected, or if the directory selection
	 * was cancelled.
	 * @return the directory name.
	 */
	public String getDirectoryName() {
		return selectedDirectory;
	}

	//	------------------------------------------------------------------------
	//	PUBLIC METHODS
	//	------------------------------------------------------------------------


	public String getFilterDescription() {
		return "Folders";
	}

	/**
	 * Return true if the file should be accepted. Save
	 * implementation of accept check in this hook.
	 * Return false if the file should be rejected.
	 */
	public boolean validFile(String fileName) {
		// Hook for subclasses; this version lists every entry.
		return true;
	}

}
