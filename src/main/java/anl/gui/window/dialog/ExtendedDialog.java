package anl.gui.window.dialog;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The base dialog of the library. A dialog made without an owner takes the application's
 * default parent, which MainApplication.setFrame sets to the application's frame.
 */
public class ExtendedDialog extends JDialog {

	/** The frame that owns every dialog made without an owner; may be null. */
	private static JFrame defaultParent = null;

	public ExtendedDialog(Frame fr, String title, boolean modal) {
		super(fr != null ? fr : defaultParent, title, modal);
	}

	public ExtendedDialog(Dialog fr, String title, boolean modal) {
		super(fr != null ? fr : defaultParent, title,
			modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
	}

	/**
	 * Makes fr the owner of every dialog created afterwards without an owner.
	 */
	public static void setDefaultParent(JFrame fr) {
		defaultParent = fr;
	}

	/**
	 * Returns the default parent of the dialogs, or null if none was set.
	 */
	public static Frame getDefaultParent() {
		return defaultParent;
	}
}
