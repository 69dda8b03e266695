package anl.gui.map;

import anl.gui.button.ButtonGrp;
import anl.gui.misc.StaticFont;
import anl.gui.misc.StaticInsets;
import anl.gui.panel.layout.ExtGridBagPanel;
import anl.gui.window.dialog.FilePanel;
import anl.gui.window.dialog.OKApplyCancelWindow;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Show options for projections, coordinates, etc.
 */
public class OpenMapOptionsWindow extends OKApplyCancelWindow {

	protected static final long serialVersionUID = 0L;

	/** Button groups for the projection and coordinate choices */
	protected ButtonGrp projBtnGrp, coordsBtnGrp;

	/** This is the parent */
	protected OpenMapPanel mapPnl;

	protected JTabbedPane tabbedPane;

	/** Panels for the tabs */
	protected ExtGridBagPanel projPnl, coordsPnl, bgPnl;

	/** Default path for the file dialog */
	protected static String defaultPath = FilePanel.getCurrentPath();

	public OpenMapOptionsWindow(Frame fr, OpenMapPanel panel) {
		super(fr, "Options", false);
		// initialize runs from the constructor. A subclass override therefore runs before the
		// subclass's own field initializers.
		initialize(panel);
	}

	/**
	 * Each call builds a new window; nothing is cached.
	 */
	public static OpenMapOptionsWindow getNewOpenMapOptionsWindow(Frame fr, OpenMapPanel panel) {
		return new OpenMapOptionsWindow(fr, panel);
	}

	/**
	 * Put together the window
	 */
	protected void initialize(OpenMapPanel panel) {

		mapPnl = panel;
		tabbedPane = new JTabbedPane();

		// The tabbed pane fills the content area under the "Center" constraint name.
		getContentPane().add("Center", tabbedPane);
		tabbedPane.add("Projection", getProjectionsPnl());
		tabbedPane.add("Coordinates", getCoordinatesPnl());
		tabbedPane.add("Background", getBackgroundPnl());

		// Mnemonic indices follow the order tabs are added: 0 Projection, 1 Coordinates, 2
		// Background. Reordering the tabs means updating these too.
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_P);
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_C);
		tabbedPane.setMnemonicAt(2, KeyEvent.VK_B);

		pack();
		// The fixed size replaces the size computed by pack, so the window opens at 600x400
		// whatever its contents.
		setSize(600, 400);
		setLocation(500, 200);
	}

	/**
	 * The projections panel has a label and the projection buttons
	 */
	public ExtGridBagPanel getProjectionsPnl() {

		// Built lazily on first call and reused afterwards, so repeated calls return the same
		// panel.
		if (projPnl == null) {
			projPnl = new ExtGridBagPanel(1);
			JLabel label = new JLabel("Projection Type");
			label.setFont(StaticFont.SmallBOLD);
			projPnl.add(label, 0.0, GridBagConstraints.NORTH, StaticInsets.insets0_0_5_0);
			projPnl.add(getProjectionsBtnGrp(), 1.0, GridBagConstraints.NORTH, StaticInsets.insets0_0_5_0);
		}

		return projPnl;
	}

	/**
	 * Returns the button group where the user selects the map projection
	 */
	public ButtonGrp getProjectionsBtnGrp() {

		if (projBtnGrp == null) {
			// Only the first entry passes true, so "Equal Lat Long" is the starting choice.
			projBtnGrp = new ButtonGrp(0, 1);
			projBtnGrp.addButton("Equal Lat Long", true, null);
			projBtnGrp.addButton("Mercator", false, null);
			projBtnGrp.addButton("Orthographic", false, null);
			projBtnGrp.addButton("LLXY", false, null);
			projBtnGrp.addButton("Gnomonic", false, null);
		}

		return projBtnGrp;
	}

	/**
	 * The coords panel has a label and the coordinate system buttons
	 */
	public ExtGridBagPanel getCoordinatesPnl() {

		if (coordsPnl == null) {
			coordsPnl = new ExtGridBagPanel(1);
			JLabel label = new JLabel("Coordinate System");
			label.setFont(StaticFont.SmallBOLD);
			coordsPnl.add(label, 0.0, GridBagConstraints.NORTH, StaticInsets.insets0_0_5_0);
			coordsPnl.add(getCoordinatesBtnGrp());
		}

		return coordsPnl;
	}

	/**
	 * Returns the button group where the user selects the coordinate system
	 */
	public ButtonGrp getCoordinatesBtnGrp() {

		if (coordsBtnGrp == null) {
			coordsBtnGrp = new ButtonGrp(0, 1);
			// "Decidegrees" is the only entry passed true, so it is the starting choice.
			coordsBtnGrp.addButton("Decidegrees", true, null);
			coordsBtnGrp.addButton("DMS", false, null);
			coordsBtnGrp.addButton("UTM", false, null);
			coordsBtnGrp.addButton("MRGS", false, null);
		}

		return coordsBtnGrp;
	}

	/**
	 * Returns the background panel
	 */
	public ExtGridBagPanel getBackgroundPnl() {

		if (bgPnl == null) {
			bgPnl = new ExtGridBagPanel(1);
			bgPnl.add(new JLabel("Temporarily empty"));
		}

		return bgPnl;
	}

	public void update() {
	}

	/**
	 * Set the information shown in the projection panel (currently does nothing)
	 * 
	 * @param coordString
	 *            is the coordinate description
	 */
	public void setProjectionPanelInfo(String coordString) {
	}

	/**
	 * Do this when the user hits apply
	 * 
	 * @return True if it did it OK, else false
	 */
	@Override
	public boolean doAction() {

		// Indicate if it needs to be updated
		boolean different = false;

		return true;
	}

	/**
	 * Do this when the cancel button is hit
	 */
	@Override
	public void cancelAction() {
		// This routes through the overridden dispose, so cancelling only hides the window and
		// keeps its choices.
		dispose();
	}

	/**
	 * Don't delete this window. Just make it invisible
	 */
	@Override
	public void dispose() {
		// Native resources are never released. The same instance can be shown again with
		// setVisible(true).
		setVisible(false);
	}

}
