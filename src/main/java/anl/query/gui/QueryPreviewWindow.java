/*
 * A dialog built on OKWindow that shows query results in one QueryPreviewPanel placed in the
 * centre of its content pane. The panel is created lazily by getpreviewPanel, so jbInit at
 * construction and later showResults calls reach the same instance, and showResults just forwards
 * the result objects to it. main opens the dialog on its own and ends the JVM when the window is
 * closed.
 */
package anl.query.gui;

import anl.gui.window.dialog.OKWindow;
import anl.util.DataLogger;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

public class QueryPreviewWindow extends OKWindow {
	private JPanel ivjOKWindowContentPane = null;
	private QueryPreviewPanel ivjpreviewPanel = null;

/**
 * The third argument given to OKWindow is always true; an exception from jbInit is printed and
 * construction still completes.
 */
public QueryPreviewWindow(Dialog fr, String title, boolean state) {
    super(fr,title,true);
	try {
		jbInit();
	} catch (Exception e) {
		e.printStackTrace();
	}
}

private static void getBuilderData() {
}

private JPanel getOKWindowContentPane() {
	if (ivjOKWindowContentPane == null) {
		try {
			ivjOKWindowContentPane = new JPanel();
			ivjOKWindowContentPane.setName("OKWindowContentPane");
			ivjOKWindowContentPane.setLayout(new BorderLayout());
			// This call returns the field assigned above, since it is no longer null, rather than
			// building a second pane.
			getOKWindowContentPane().add(getpreviewPanel(), "Center");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKWindowContentPane;
}

/**
 * If creating the panel throws, the error is logged and null is returned, and the next call tries
 * again.
 */
private QueryPreviewPanel getpreviewPanel() {
	if (ivjpreviewPanel == null) {
		try {
			ivjpreviewPanel = new QueryPreviewPanel();
			ivjpreviewPanel.setName("previewPanel");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjpreviewPanel;
}

private void handleException(Throwable exception) {
	DataLogger.loglnError("Exception occurred in QueryPreviewWindow: " + exception);
	exception.printStackTrace(System.out);
}

private void initialize() {
	try {
		setName("QueryPreviewWindow");
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setSize(269, 309);
		setContentPane(getOKWindowContentPane());
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

	private void jbInit() throws Exception {
		this.getContentPane().add(getpreviewPanel(), BorderLayout.CENTER);
	}

	public static void main(String[] args) {
		try {
			QueryPreviewWindow aQueryPreviewWindow;
			aQueryPreviewWindow = new QueryPreviewWindow(null, new String(),false);
			aQueryPreviewWindow.setModal(true);
			aQueryPreviewWindow.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			// The constructor sets no size, so the window takes its preferred one before it shows.
			aQueryPreviewWindow.pack();
			aQueryPreviewWindow.show();
			// Insets are read once the window is showing and they are known, and the size then
			// grows by them; for example, insets of 30 top, 8 bottom and 4 on each side add 8 to
			// the width and 38 to the height.
			Insets insets = aQueryPreviewWindow.getInsets();
			aQueryPreviewWindow.setSize(aQueryPreviewWindow.getWidth()
					+ insets.left + insets.right, aQueryPreviewWindow.getHeight()
					+ insets.top + insets.bottom);
			aQueryPreviewWindow.setVisible(true);
		} catch (Throwable exception) {
			DataLogger.loglnError(
					"Exception occurred in main() of anl.gui.window.dialog.OKWindow");
			exception.printStackTrace(System.out);
		}
	}

	public void showResults(Object[] objs) {
		this.getpreviewPanel().showResults(objs);
	}
}
