package anl.query.gui;

import anl.gui.window.dialog.OKCancelWindow;
import anl.query.QueryObjectSummary;
import anl.query.predicate.PredicateExpression;
import anl.util.DataLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A Query Item Window GUI class.
 */
public class ItemQueryWindow extends OKCancelWindow {
	/** Holds the main focus of this window as being the query item. */
	ItemQueryPanel itemQueryPanel = null;
	
	/** Tracks whether the window was cancelled. */
	boolean cancelled = false;

	/** Calls the three-argument constructor with null arguments. */
	public ItemQueryWindow() {
		
		// Passes a null summary array on to the panel through setQuerySummarys.
		this(null, null, null);
	}

	/** Provides support for a basic title, with some default configuration. 
	 * @param fr The frame held within the OKCancelWindow class.
	 * @param title The title text to be set on the GUI.
	 */
	public ItemQueryWindow(Frame fr, String title) {
		// Modal window.
		super(fr, title, true);
		itemQueryPanel = new DetailItemQueryPanel();
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		setSize(350, 450);
		setLocation(500, 200);
	}
		
	/**
	 * Constructor that allows the client to manage the window contents.
	 * @param fr The frame held within the OKCancelWindow class.
	 * @param title The title text to be set on the GUI.
	 * @param state passed on to the OKCancelWindow constructor.
	 * @param panel The UI provider.
	 */
	public ItemQueryWindow(Frame fr, String title, boolean state, ItemQueryPanel panel) {
		super(fr, title, state); 
		// The panel must be a JPanel; jbInit casts it. Any failure there is printed, not thrown.
		this.itemQueryPanel = panel;
		try {
			jbInit(); 
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		setSize(350, 450);
		setLocation(500, 200);
	}

	/** Constructor.
	 * @param fr The frame held within the OKCancelWindow class.
	 * @param title The title text to be set on the GUI.
	 * @param qs The Query Object Summary array with which to initialize
	 * the query system.
	 */
	public ItemQueryWindow(Frame fr, String title, QueryObjectSummary[] qs) {
		super(fr, title, true);
		itemQueryPanel = new DetailItemQueryPanel();
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// Runs after jbInit, so the panel is already in the content pane when it is updated.
		setQuerySummarys(qs);
		setSize(350, 450);
		setLocation(500, 200);
	}

	/** Marks the window as cancelled. */
	public void cancelAction() {
		super.cancelAction();
		// getExpression returns null while this flag is set.
		cancelled = true;
	}

	/** Retrieve the Predicate Expression as defined by the GUI. This calls the
	 * builder on the itemQueryPanel instance.
	 * @return The predicate built by the panel, or null if cancelled.
	 */
	public PredicateExpression getExpression() {
		// A cancelled window yields no predicate, even if the panel holds one.
		if(cancelled) {
			return null;
		}
		else {
			return itemQueryPanel.buildPredicate();
		}
	}

	/** Private data initialization. Sets the initial panel we will work with
	 * and leaves the OK button in a disabled state.
	 * @throws	 Exception Thrown if this panel fails to be initialized.
	 */

	private void jbInit() throws Exception {
		// A panel that is not a JPanel throws ClassCastException here; the constructors catch it.
		this.getContentPane().add((JPanel) itemQueryPanel, BorderLayout.CENTER);
		((JPanel) itemQueryPanel).setSize(new Dimension(400, 200));
		((JPanel) itemQueryPanel).setMinimumSize(new Dimension(400, 200));
		((JPanel) itemQueryPanel).setPreferredSize(new Dimension(400, 200));
		// The OK button starts disabled until the panel enables it through update(true).
		update(false);
	}

	/** Primarily for debugging.
	 * @param args The control input. Not used.
	 */
	public static void main(String[] args) {
		try {
			ItemQueryWindow itemQueryWindow = new ItemQueryWindow();
			itemQueryWindow.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			itemQueryWindow.setVisible(true);
		} catch (Throwable exception) {
			DataLogger.loglnError("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	/** Marks the window as not cancelled. */
	public void oKAction() {
		super.oKAction();
		// Clears a cancel from an earlier showing, so the window can be reused.
		cancelled = false;
	}


	/** Sets the Query Object summaries for this panel. This call is passed
	 * directly to the itemQueryPanel instance, which is then updated.
	 * @param	qs The Query Object Summary array with which to initialize
	 * the query system.
	 */
	public void setQuerySummarys(QueryObjectSummary[] qs) {
		itemQueryPanel.setQuerySummarys(qs);
		itemQueryPanel.update();
	}

	public void setQuerySummarys(String selectedKey, QueryObjectSummary qs) {
		QueryObjectSummary[] qsa = new QueryObjectSummary[1];
		qsa[0] = qs;
		this.setQuerySummarys(qsa);
		setSelectedKey(selectedKey);
	}

	public void setQuerySummarys(QueryObjectSummary qs) {
		QueryObjectSummary[] qsa = new QueryObjectSummary[1];
		qsa[0] = qs;
		this.setQuerySummarys(qsa);
	}

	/** Enables or disables the ok button and updates the item query panel.
	 * @param	state The desired state of the button.
	 */
	public void update(boolean state) {
		// Every component in buttonPanel must be a JButton, or the cast throws. The OK button is
		// found by its exact text "OK".
		Component[] c = buttonPanel.getComponents();
		for(int i = 0; i < c.length; i++) {
			if(((JButton) c[i]).getText().equals("OK"))
				c[i].setEnabled(state);
		}
		itemQueryPanel.update();
	}

	/* The following methods delegate to the item query panel. */
	public void setSelectedKey(String _key)
	{itemQueryPanel.setSelectedKey(_key);
	}
	public void setKeyArgument(String _keyArg)
	{itemQueryPanel.setKeyArgument(_keyArg);}
	public void setDesc(String _desc)
	{itemQueryPanel.setDesc(_desc);}
	public void setIsEnum(boolean _isEnum)
	{itemQueryPanel.setIsEnum(_isEnum);}
	public void setEnums(Hashtable _enums)

	{itemQueryPanel.setEnums(_enums);}
	public void setReturnType(Class c) {
		itemQueryPanel.setReturnType(c);}
	public void showLogicalOper(boolean b) {
		itemQueryPanel.showLogicalOper(b);}
	public String getLogicalOper() {
		return itemQueryPanel.getLogicalOper();
	}
	public ItemQueryPanel getItemQueryPanel() {
		return itemQueryPanel;
		}
}
