/*
 * Shows query results as a read-only list. A scroll pane wraps a JList backed by a
 * DefaultListModel, and both are created lazily by their getters. Only the no-argument constructor
 * lays them out. showResults replaces the list contents with each result's toString(), then
 * disables the list. main displays an empty panel in a frame.
 */
package anl.query.gui;

import anl.util.DataLogger;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows query results in a JList.
 *
 */
public class QueryPreviewPanel extends JPanel
{
    /**
     * Scroll pane whose viewport shows the result list.
     */
    private JScrollPane ivjJScrollPane1 = null;
	/**
	 * List whose model is always a DefaultListModel, as showResults relies on.
	 */
	private JList ivjresultList = null;
/**
 * QueryPreviewPanel constructor
 */
public QueryPreviewPanel() {
    super();
    initialize();
}
/**
 * QueryPreviewPanel constructor
 *
 * @param layout .
 */
public QueryPreviewPanel(LayoutManager layout) {
    super(layout);
}
/**
 * QueryPreviewPanel constructor
 *
 * @param layout .
 * @param isDoubleBuffered .
 */
public QueryPreviewPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
}
/**
 * QueryPreviewPanel constructor
 *
 * @param isDoubleBuffered .
 */
public QueryPreviewPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
}
private static void getBuilderData() {
}
/**
 * Return the JScrollPane1 property value.
 *
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getJScrollPane1()
{
    if (ivjJScrollPane1 == null) {
        try {
            ivjJScrollPane1 = new javax.swing.JScrollPane();
            ivjJScrollPane1.setName("JScrollPane1");
            // The recursive getter call returns the just-assigned field, and getresultList creates
            // the list on demand.
            getJScrollPane1().setViewportView(getresultList());
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjJScrollPane1;
}
/**
 * Return the resultList property value.
 *
 * @return javax.swing.JList
 */

private javax.swing.JList getresultList() {
    if (ivjresultList == null) {
        try {
            ivjresultList = new javax.swing.JList();
            ivjresultList.setName("resultList");
    	    ivjresultList.setModel(new javax.swing.DefaultListModel());
            ivjresultList.setBounds(0, 0, 160, 120);
            // Single selection is configured, though showResults later disables the list.
            ivjresultList.setSelectionMode(javax.swing.DefaultListSelectionModel.SINGLE_SELECTION);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjresultList;
}
/**
 * Called whenever the part throws an exception.
 *
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
	DataLogger.loglnError("Exception occurred in QueryPreviewPanel: " + exception);
	exception.printStackTrace(System.out);
}
/**
 * Initialize the class.
 */

private void initialize() {
    try {
        setName("QueryPreviewPanel");
        setLayout(new java.awt.BorderLayout());
        // Only this constructor runs initialize(); the other constructors leave the panel empty.
        setSize(244, 325);
        add(getJScrollPane1(), "Center");
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}
/**
 * Main
 *
 * @param args java.lang.String[]
 */

public static void main(java.lang.String[] args) {
    try {
        JFrame frame = new JFrame();
        QueryPreviewPanel aQueryPreviewPanel = new QueryPreviewPanel();
        frame.setContentPane(aQueryPreviewPanel);
        frame.setSize(aQueryPreviewPanel.getSize());
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                System.exit(0);
            }
        });
        frame.show();
        // Insets are read after the frame is shown, when its decorations are known. They are added
        // so the content area keeps the panel's 244x325 size.
        java.awt.Insets insets = frame.getInsets();
        frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
        frame.setVisible(true);
    } catch (Throwable exception) {
            DataLogger.loglnError("Exception occurred in main() of javax.swing.JPanel");
        exception.printStackTrace(System.out);
    }
}
public void showResults(Object[] objs) {
	JList rList = getresultList();
	// This cast holds because getresultList installs a DefaultListModel.
	DefaultListModel model = (DefaultListModel)rList.getModel();
	// Previous results are cleared, so each call replaces rather than appends.
	model.clear();
	// The array and each element are dereferenced, so neither may be null.
	for (int i =0;i<objs.length; i++) {
		model.addElement(objs[i].toString());
	}
	rList.setBackground(Color.white);
	// Disabling the list after filling it keeps it display-only, with an explicit white
	// background.
	rList.setEnabled(false);
}
}
