/*
 * Shows a document, read from a file path, in an embedded Acrobat Viewer inside a non-modal
 * dialog. showContents keeps one window in the static field: the first call builds it, choosing
 * the constructor by owner type, and later calls only change its title and document. inits adds,
 * sizes, activates and shows the viewer, then loads the document. dispose deactivates the viewer
 * and clears the static field, so the next showContents builds a fresh window.
 */
package anl.gui.window.dialog;

import com.adobe.acrobat.Viewer;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;

import javax.swing.JEditorPane;
import javax.swing.WindowConstants;

public class AcrobatHelpWindow extends OKWindow {

	JEditorPane editorPane;
	Viewer acrobat;

	/**
	 * Window reused by showContents; null means none is open, and dispose resets it to null.
	 */
	static AcrobatHelpWindow window = null;

	public AcrobatHelpWindow(Dialog dialog, String title, String doc) {
		super(dialog, title, false);
		inits(doc);
	}

	public AcrobatHelpWindow(Frame frame, String title, String doc) {
		super(frame, title, false);
		inits(doc);
	}

	public void inits(String doc) {

		try {
			acrobat = new Viewer();
		} catch (Exception x) {
			System.out.println("Unable to create viewer.");
		}

		// Closing is routed to dispose so the viewer is deactivated and the static field cleared,
		// rather than the window only being hidden.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		WindowAdapter catchclose = new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				dispose();
			}
			public void windowActivated(WindowEvent ev) {
				ev.getWindow().repaint();
			}
		};
		addWindowListener(catchclose);

		if (acrobat != null) getContentPane().add("Center", acrobat);
		pack();
		setLocation(100, 100);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Set after pack, so it replaces the packed size: half the screen width and the screen
		// height less 100, e.g. 1920x1080 gives 960x980.
		setSize((int) (dim.getWidth() * 0.5),(int) dim.getHeight() - 100);
		try {
			acrobat.activate();
		} catch (Exception e) {
			System.out.println("Unable to activate viewer.");
		}
		setVisible(true);

		setDoc(doc);
	}

	/**
	 * Any failure in opening the file or handing over the stream prints a message and leaves the
	 * current view as it was.
	 */
	void setDoc(String doc) {
		try {
			FileInputStream in = new FileInputStream(doc);
			acrobat.setDocumentInputStream(in);
		} catch (Exception x) {
			System.out.println("Help file not found!");
		}

	}

	public boolean doAction() {
		return true;
	}

	public void dispose() {
		// Cleared first so a later showContents creates a new window instead of reusing this
		// disposed one.
		window = null;
		if (acrobat != null) acrobat.deactivate();
		acrobat = null;
		super.dispose();
	}

	public static void showContents(java.awt.Window frame, String title,
			String doc) {
		if (window == null) {
			// Dialog owners use the Dialog constructor; every other owner is cast to Frame.
			if (frame instanceof Dialog)
				window = new AcrobatHelpWindow((Dialog) frame, title, doc);
			else
				window = new AcrobatHelpWindow((Frame) frame, title, doc);
		} else {
			// Reuse path: the open window is retitled and given the new document.
			window.setTitle(title);
			window.setDoc(doc);
		}

	}

}
