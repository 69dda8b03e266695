package anl.gui.window;

import anl.gui.label.LabelStrip;
import anl.gui.misc.StaticFont;
import anl.util.DataLogger;
import anl.util.Debug;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** Window with an optional menubar and two strips<p>
 *  The two strips are labels that can be used to indicate things like the
 *  classification and the installation then the scenario,  or the
 *  component of interest, etc.  Like a dialog that automatically has
 *  2 strips at the top and bottom.
 */
public abstract class StripsWindow extends JFrame implements ActionListener {

	/** Flag to indicate that this window is busy */
	protected boolean windowBusy = false;
	
	/** Name of the current model being run, e.g. TRANSCAP */
	protected String modelName;

	/** Name of this particular window */
	protected String winName;

	/** Version number for this model or application */
	protected String version;

	String winTitle = null;

	int titleFormat;

	Container contentPane;

	MenuBar mbar = null;

	protected JTabbedPane tabbedPane = null;

	/** The main panel for this object */
	public JPanel mainPnl;

	/** The top strip */
	protected LabelStrip topStrip;

	/** The bottom strip */
	protected LabelStrip btmStrip;

	/** Vector of the buttons on the window. */
	protected Vector dialogBtns;

	protected Cursor oldCursor = null;

	protected boolean sizeGiven;

	protected Dimension suppliedSize;

	public static final int NO_TITLE = 0;
	public static final int FULL_TITLE = 1;
	public static final int WIN_TITLE = 2;

	/** Create a strips window that is always marked Unclassified
	 * @param classification	not used, the window is marked Unclassified
	 * @param modelName 		name of this model, e.g. 'TRANSCAP'
	 * @param winName 			name of this particular window
	 * @param version 			version number for this build
	 * @param titleFormat 		Format for the window title, see the constants
	 *							defined at the top of this class
	 * @param network 			not used
	 * @param scenario 			not used
	 */
	public StripsWindow(String classification, String modelName, String winName,
			String version, int titleFormat, String network, String scenario) {
		this(modelName, winName, version, titleFormat, null);
		setClassification("Unclassified");
	}

	/** Create a strips window with a classification
	 * @param classification	How to classify the window when printed.
	 * @param modelName 		name of this model, e.g. 'TRANSCAP'
	 * @param winName 			name of this particular window
	 * @param version 			version number for this build
	 * @param titleFormat 		Format for the window title, see the constants
	 *							defined at the top of this class
	 */
	public StripsWindow(String classification, String modelName, String winName,
			String version, int titleFormat) {
		this(modelName, winName, version, titleFormat, null);
		setClassification(classification);
	}

	/** Create a strips window with a classification and a supplied size
	 * @param classification	How to classify the window when printed.
	 *							Also shown in the middle of both strips.
	 * @param modelName 		name of this model, e.g. 'TRANSCAP'
	 * @param winName 			name of this particular window
	 * @param version 			version number for this build
	 * @param titleFormat 		Format for the window title, see the constants
	 *							defined at the top of this class
	 * @param size 				Preferred size for the window
	 */
	public StripsWindow(String classification, String modelName, String winName,
			String version, int titleFormat, Dimension size) {
		this(modelName, winName, version, titleFormat, size);
		setClassification(classification);
	}

	/** Create a strips window without a classification
	 * @param modelName 	name of this model, e.g. 'TRANSCAP'
	 * @param winName 		name of this particular window
	 * @param version 		version number for this build
	 * @param titleFormat 	Format for the window title, see the constants
	 *						defined at the top of this class
	 */
	public StripsWindow(String modelName, String winName, String version,
			int titleFormat) {
		this(modelName, winName, version, titleFormat, null);
	}

	/** Create a strips window without a classification, or a supplied size
	 * @param modelName 	name of this model, e.g. 'TRANSCAP'
	 * @param winName 		name of this particular window
	 * @param version 		version number for this build
	 * @param titleFormat 	Format for the window title, see the constants
	 *						defined at the top of this class
	 * @param size 			Preferred size for the window
	 */
	public StripsWindow(String modelName, String winName, String version,
			int titleFormat, Dimension size) {

		// The frame title always starts as "model: window" whatever titleFormat is; the format is
		// applied to the frame title only when setTitle is called.
		super(modelName + ": " + winName);

		this.modelName = modelName;
		this.winName = winName;
		this.version = version;
		this.titleFormat = titleFormat;
		this.suppliedSize = size;
		// sizeGiven is true exactly when a size was supplied; only then does getPreferredSize use
		// suppliedSize.
		if (size != null)
			sizeGiven = true;
		else
			sizeGiven = false;

		dialogBtns = new Vector();
		contentPane = getContentPane();

		// FULL_TITLE gives, e.g., "TRANSCAP: Routes" for model "TRANSCAP" and window "Routes";
		// WIN_TITLE gives "Routes"; NO_TITLE or any other value gives an empty label.
		if (titleFormat == FULL_TITLE) {
			winTitle = modelName + ": " + winName;
		} else if (titleFormat == WIN_TITLE) {
			winTitle = winName;
		} else
			winTitle = "";

		// The content pane's BorderLayout takes mainPnl in the center with the strips above and
		// below it; subclasses add their own components to mainPnl.
		mainPnl = new JPanel(new BorderLayout());
		contentPane.add(mainPnl, BorderLayout.CENTER);

		topStrip = new LabelStrip(winTitle, "", "");
		contentPane.add(topStrip, BorderLayout.NORTH);

		// The bottom strip starts out marked Unclassified, but the top strip's middle stays empty
		// until setClassification is called.
		btmStrip = new LabelStrip("", "Unclassified", "");
		contentPane.add(btmStrip, BorderLayout.SOUTH);

	}

	/** Set the title of this window
	 * @param winName	The new name for this window
	 */
	public synchronized void setTitle(String winName) {
		// winName, the frame title and the top strip's left label are updated together so all
		// three agree.
		this.winName = winName;
		if (titleFormat == FULL_TITLE) {
			winTitle = modelName + ": " + winName;
		} else if (titleFormat == WIN_TITLE) {
			winTitle = winName;
		} else
			winTitle = "";
		super.setTitle(winTitle);
		topStrip.setLeftLabel(winTitle);
	}

	/** Return the preferred size of this window */
	public Dimension getPreferredSize() {
		if (sizeGiven) {
			return suppliedSize;
		}
		return super.getPreferredSize();	
	}
	
	/** Set the size of this window and remember it as the preferred size */
	public void setSize(Dimension newsize) {
		// The Dimension is stored as given, so getPreferredSize returns this same object from now
		// on instead of the layout size.
		super.setSize(newsize.width, newsize.height);
		sizeGiven = true;
		suppliedSize = newsize;
	}

	/** Add a panel at the bottom of the dialog with buttons with the names
	 * of the strings passed in. Allow any button added to this panel to
	 * be found by name.
	 * @param btnNames	List of the button labels to be used for the dialog box
	 */
	public void addDialog(String btnNames[]) {

		JButton aBtn;
		JPanel buttonPnl = new JPanel();
		mainPnl.add(buttonPnl, BorderLayout.SOUTH);
		for (int i = 0; i < btnNames.length; i++) {
			aBtn = new JButton(btnNames[i]);
			buttonPnl.add(aBtn);
			// All buttons report to this window's actionPerformed, so subclasses tell them apart
			// by the button label.
			aBtn.addActionListener(this);

			// Put the button into a list for easy access later
			dialogBtns.addElement(aBtn);
		}
	}

	/** Add a menu bar with File new scenario and Help about.  To change
	 * this you call setMenuBar directly on the window.
	 */
	public void addMenuBar() {
		setMenuBar(createMenuBar());
	}

	/** Add a menu bar with menus given in the labels passed in
	 * @param levels	levels[i][0] contains the main menu.<br>
	 *					Other entries in levels[i] contain menuItems.<br>
	 *					That is, levels 2,4,6 ... contain the MenuItem labels.
	 */
	public void addMenuBar(String[][] levels) {
		setMenuBar(createMenuBar(levels));
	}

	/** Add a list of MenuItems at the given offset into the menu
	 * @param offset  		Main menu offset
	 * @param menuLabels	List of item names, every second entry is used
	 */
	public void addMenuItemsAt(int offset, String[] menuLabels) {
		MenuItem menuItem;
		// Needs a menu bar built by addMenuBar first, since mbar is only set there, and offset
		// must name an existing menu.
		Menu m = mbar.getMenu(offset);
		// Only the even entries are used as labels: {"Open","O","Save","S"} adds Open and Save,
		// and the odd entries are skipped.
		for (int j = 0; j < menuLabels.length; j += 2) {
			menuItem = new MenuItem(menuLabels[j]);
			menuItem.setFont(StaticFont.SmallPLAIN);
			menuItem.addActionListener(this);
			m.add(menuItem);
		}
	}

	/** Add a tabbed pane to the main panel for use in derived classes */
	public void addTabbedPane() {
		tabbedPane = new JTabbedPane();
		mainPnl.add(tabbedPane, BorderLayout.CENTER);
	}

	/** Change the cursor to a busy cursor */
	public void busy() {
		// Calls do not nest: a second busy() does nothing, and a single notBusy() ends the busy
		// state.
		if (!windowBusy) {
			windowBusy = true;
			if (oldCursor == null)
				oldCursor = getCursor();
			Cursor busyCursor = Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR);
			setCursor(busyCursor);
		}
	}

	/** Make a busy window not busy anymore */
	public void notBusy() {
		if (windowBusy) {
			windowBusy = false;
			// This puts back the saved cursor and then clears it.
			setCursor(oldCursor);
			oldCursor = null;
		}
	}

	/* Private methods for internal use only */

	/** Create a menu bar for this window */
	private MenuBar createMenuBar() {

		/* make up some data for a menu bar */
		String[][] names = {
				{ "File", "F", "New Scenario...", "N" },
				{ "Help", "H", "About TRANSCAP", "A" }, 
				};
		return createMenuBar(names);
	}

	/**
	 * In each row, names[i][0] is the menu label and entries 2, 4, 6... are item labels; the odd
	 * entries are never read, so a row shorter than three entries gives an empty menu.
	 */
	private MenuBar createMenuBar(String[][] names) {

		MenuItem menuItem;
		// The new bar is kept in mbar so that later offset-based calls act on the bar that is now
		// installed.
		mbar = new MenuBar();
		mbar.setFont(StaticFont.SmallPLAIN);
		Menu menu;
		for (int i = 0; i < names.length; i++) {
			menu = new Menu(names[i][0]);
			menu.setFont(StaticFont.SmallPLAIN);
			mbar.add(menu);
			for (int j = 2; j < names[i].length; j += 2) {
				menuItem = new MenuItem(names[i][j]);
				menuItem.setFont(StaticFont.SmallPLAIN);
				// Menu item events also go to actionPerformed; with no action command set, AWT
				// reports the item's label.
				menuItem.addActionListener(this);
				menu.add(menuItem);
			}
		}
		return mbar;
	}

	/** Print all of the descendent labels for testing the strips windows */
	public void printLabels() {
		DataLogger.logln("  Top:");
		topStrip.printLabels();
		DataLogger.logln("  Bottom:");
		btmStrip.printLabels();
	}

	/** Remove all the menu items from the given menu item index
	 * @param offset	Offset to the menu item
	 */
	public void removeMenuItemsAt(int offset) {
		Menu m = mbar.getMenu(offset);
		m.removeAll();
	}

	/** Enables or disables every button found with the given name
	 * @param name	Name of the button, basically what is painted on the button
	 * @param value	enable (true) or disable (false)
	 */
	public void setBtnEnabled(String name, boolean value) {
		for (int i = 0; i < dialogBtns.size(); i++) {
			JButton jb = (JButton) dialogBtns.elementAt(i);
			Debug.println3("\tbutton text: " + jb.getText());
			// The text must match exactly, and every matching button is changed, but only buttons
			// added through addDialog are searched.
			if (jb.getText().equals(name)) {
				Debug.println3("\tfound button named: " + name);
				jb.setEnabled(value);
			}
		}
	}

	/** Sets the classification of this window, with the choices, secret,
	 * top secret etc.
	 */
	public void setClassification(String classification) {
		// The same text goes in the middle of both strips, so the window is marked at its top and
		// bottom.
		topStrip.setMiddleLabel(classification);
		btmStrip.setMiddleLabel(classification);
	}

	/** Set all the items in the given menu enabled or disabled
	 * @param offset	Offset of the menu
	 * @param value		Enable (true) or disable (false) the items of this menu
	 */
	public void setEnabled(int offset, boolean value) {
		Menu m = mbar.getMenu(offset);
		if (m != null) {
			int sz = m.getItemCount();
			for (int i = 0; i < sz; i++) {
				MenuItem mi = m.getItem(i);
				if (mi != null) {
					mi.setEnabled(value);
				}
			}
		}
	}

	/** Set the submenu item in the given menu enabled or disabled
	 * @param offset	Offset of the menu
	 * @param submenu	Offset to the submenu within the offset Menu
	 * @param value		Enable (true) or disable (false) this menu item
	 */
	public void setEnabled(int offset, int submenu, boolean value) {
		Menu m = mbar.getMenu(offset);
		if (m != null) {
			MenuItem mi = m.getItem(submenu);
			if (mi != null) {
				mi.setEnabled(value);
			}
		}
	}

	/** See setNetwork.  This will put the installation name in the same 
	 * place as network name. 
	 */
	public void setInstallation(String label) {
		// Installation and network share the left label of the bottom strip, so whichever is set
		// last is shown.
		btmStrip.setLeftLabel(label);
	}

	/** Set the network name on the left of the bottom strip */
	public void setNetwork(String label) {
		btmStrip.setLeftLabel(label);
	}

	/** Sets the scenario on the right of the bottom strip */
	public void setScenario(String label) {
		// The prefix is always added, so a null label shows as "Scenario: null".
		btmStrip.setRightLabel("Scenario: " + label);
	}

}
