package anl.gui.window.dialog;

import anl.util.FileFunctions;

import java.awt.Frame;
import java.io.File;

/**
 * A file dialog which ensures that the file resides
 * with an existing valid directory.
 *
 */

public class FileWindow extends FilePanel {
	
	protected boolean cancel;

	//------------------------------------------------------------------------
	//	CONSTRUCTOR
	//------------------------------------------------------------------------

	public FileWindow (Frame win, String title, String initialFile, boolean block) {
		// block is ignored.
		this(win, title, initialFile);
	    }
	
	/**
	 * Create a file window by showing file choosing dialog and saving filename in super
	 * @param init Path and filename to show in the dialog
	 */
	public FileWindow(Frame win, String title, String init) {
		super(win, title, init);
		// Only the directories: the file name after the last separator is not made.
		FileFunctions.ensureDirectories(init.substring(0, init.lastIndexOf(File.separator) + 1));
		
		cancel=false;
		
		int result;
		// The parent is also set on top inside FilePanel.showDialog, whose finally clears it
		// before this one does.
		try {
		    // make sure we get the proper parent frame
		    if (win == null)
			win = ExtendedDialog.getDefaultParent();

	    	// set the dialoging window to be always on top
		    if (win != null)
			ExtendedOptionPane.setWindowAlwaysOnTop(win, true);

	    	// A null button text keeps the "OK" set by FilePanel.
	    	result = showDialog(win, null);
		}
		finally {
	    	if (win != null)
			// remove always on top condition from parent
			ExtendedOptionPane.setWindowAlwaysOnTop(win, false);
		}

		// Any result other than approve, including an error, counts as a cancel.
		if (result!=APPROVE_OPTION) {
			cancel=true;
		}
	}
	
	public void cancelSelection () {
		cancel=true;
		super.cancelSelection();
	}
	
	public String getFilename () {
		// Null after a cancel, even if a file is still selected.
		if (cancel) {
			return null;
		}
		return super.getFilename();
	}
}
