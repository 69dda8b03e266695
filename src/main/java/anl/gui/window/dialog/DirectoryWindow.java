/*
 * Directory chooser that runs entirely inside its constructor. It sets up a directories-only
 * JFileChooser, builds its own dialog and shows it. Afterwards it records the canonical path of
 * the chosen directory, which getDirectoryName returns. On Approve, the action listener keeps the
 * dialog open unless the selection is an existing directory. Every path component after the
 * filesystem root must also hold only letters, digits, underscores, dashes, periods, plus signs or
 * spaces. The field result carries the outcome from the listeners back to the end of the
 * constructor.
 */
package anl.gui.window.dialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser dialog, shown on construction, for selecting a single
 * directory with a valid name.
 */

public class DirectoryWindow extends JFileChooser
{

/**
 * Owner for the error messages shown during validation.
 */
private Component parentC;
private JDialog dialog;
/**
 * Stays null unless the selection was approved.
 */
private String selectedDirectory;

/**
 * Remains ERROR_OPTION until a listener sets APPROVE_OPTION or CANCEL_OPTION.
 */
private int result;

    public DirectoryWindow(Component parent, String title,
                           String startingDirectoryPathname)
    {
	// Init
	super();

	// Remember the parent window
	parentC = parent;

	// Initializations.
	dialog = null;
	selectedDirectory = null;

	// Configure
	String startDirName = startingDirectoryPathname;
	// A null start path, or one that is not a directory (e.g. a file path), falls back to
	// user.home.
	if (startingDirectoryPathname == null) startDirName = System.getProperty("user.home");
	File startingDirectory = new File(startDirName);
	if(startingDirectory.isDirectory() == false) startingDirectory = new File(System.getProperty("user.home"));
	setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	setDialogType(JFileChooser.CUSTOM_DIALOG);
	setApproveButtonText("OK");
	setDialogTitle(title);
        setCurrentDirectory(startingDirectory);

        // Set a filter. This controls what we can click on rather than what we
        // can actually select.
        setAcceptAllFileFilterUsed(false);
        // Accepts everything, so the listing is not narrowed; names are checked only on approval.
        setFileFilter(new javax.swing.filechooser.FileFilter(){
            public boolean accept(java.io.File file) {
                return true;
            }
            public String getDescription() {
                return "Folders";
            }
        });

        // Create the dialog
        result = JFileChooser.ERROR_OPTION; // default
        // Uses createDialog rather than showDialog, so the listeners below are what record the
        // outcome in result.
        dialog = createDialog(parent);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing from the window frame counts as cancel.
                result = CANCEL_OPTION;
                dialog.dispose();
            }
        });

        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // The identity comparison matches because JFileChooser fires these constants
                // themselves as the action command.
                if(ev.getActionCommand() == APPROVE_SELECTION) {

			// Verify that it is a valid file name.
			// Bring up an error if the file does not exist already.
		        File selection = getSelectedFile();
		        // A typed name that is not an existing directory gets an error; returning leaves
		        // the dialog open and result unchanged.
		        if(selection.isDirectory() == false) {
				ExtendedOptionPane.showMessageDialog(parentC, "Cannot find directory "
				+selection.toString(), "Directory Does Not Exist",
				JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Check to see if the file has a bad name
			String testFileName;
			try {
				// The canonical form resolves links and dot segments; on an I/O error the absolute
				// path is used instead.
				testFileName = selection.getCanonicalPath();
			} catch (IOException nameE) {
				testFileName = selection.getAbsolutePath();
			}
			String fileSep = System.getProperty("file.separator");

			// Strips the matching root so its characters, e.g. "/" or a drive prefix, are not
			// validated: "/home/a b/x+y" becomes "home/a b/x+y".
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

			boolean validPath = true;
			char c;
			String test;
			// Each pass checks the text before the next separator: "home/a b/x+y" checks "home",
			// then "a b", leaving "x+y".
			while (testFileName.indexOf(fileSep) >= 0) {
				test = testFileName.substring(0, testFileName.indexOf(fileSep));
				testFileName = testFileName.substring(testFileName.indexOf(fileSep)+1);
				for (int i=0; i<test.length(); i++) {
					c = test.charAt(i);
					if (Character.isLetterOrDigit(c) || (c == '_') || (c == '-')
						|| (c == '.') || (c == '+') || (c == ' ')) {
					}
					else validPath = false;
				}
			}
			// Final directory.
			test = testFileName;
			// The last component, after the final separator, gets the same character check.
			for (int i=0; i<test.length(); i++) {
				c = test.charAt(i);
				if (Character.isLetterOrDigit(c) || (c == '_') || (c == '-')
					|| (c == '.') || (c == '+') || (c == ' ')) {
				}
				else validPath = false;
			}
			// Any disallowed character, e.g. "a#b", shows the rule and keeps the dialog open.
			if (!validPath) {
				ExtendedOptionPane.showMessageDialog(parentC, "Directory names may only contain letters, " +
					"numbers, spaces, underscores, dashes, periods, or plus signs.","Invalid File Name", JOptionPane.INFORMATION_MESSAGE);
				return;
			}


		    	// Set before dispose so the code after the blocking show sees the approval.
		    	result = APPROVE_OPTION; // approved

                    dialog.dispose();
                } else if(ev.getActionCommand() == CANCEL_SELECTION) {
                    result = CANCEL_OPTION;
                    dialog.dispose();
                }
            }
        });
        // For a modal dialog, the parent (or the default parent) is made always-on-top while the
        // dialog blocks; finally removes that even if show throws.
        if(dialog.isModal()) {
	    try {
		// set our parents always on top
		if (parent == null)
		    parent = ExtendedDialog.getDefaultParent();
		if (parent != null)
		    ExtendedOptionPane.setWindowAlwaysOnTop(parent, true);

		    dialog.show(); // block until user selection
	    }
	    finally {
		// remove our parents always on top attribute
		if (parent != null)
		    ExtendedOptionPane.setWindowAlwaysOnTop(parent, false);
	    }
        }
        else dialog.show();

        // After show returns, result alone decides whether a path is recorded.
        dialog = null;
        if(result == APPROVE_OPTION) {

					try {
							selectedDirectory = getSelectedFile().getCanonicalPath();

					} catch (IOException e) {
							selectedDirectory = getSelectedFile().getAbsolutePath();
					}


		}

    }

    /**
     * Null on cancel, close or no approval; otherwise the canonical (or absolute) directory path.
     */
    public String getDirectoryName() {
	return selectedDirectory;
    }
}
