package anl.map.gui;

import anl.graphics.background.Background;
import anl.gui.panel.layout.ColumnPanel;
import anl.gui.panel.layout.GridBagPanel;
import anl.gui.text.RealTextField;
import anl.gui.window.dialog.OKApplyCancelWindow;
import anl.map.source.DTEDBackground;
import anl.map.source.WVSBackground;
import anl.util.RunOS;

import javax.swing.JTabbedPane;

/**
 * Only one instance is kept in window; showWindow reuses it while it exists.
 */
public class MapPropertiesWindow extends OKApplyCancelWindow {

    JTabbedPane cardPanel;
    StandardMapWindow basicWindow;
    RealTextField leftX;
    RealTextField topY;
    RealTextField rightX;
    RealTextField bottomY;
    OverlayPanel overlayPanel;
    BackgroundPanel backgroundPanel;
    WVSColorPanel colorPanel;
    DTEDPanel dtedPanel;
    static MapPropertiesWindow window = null;

    /**
     * Creates the window with the title "Properties".
     *
     * @param frame
     *            The frame calling this window.
     */
    MapPropertiesWindow(StandardMapWindow frame) {
	this(frame, "Properties");
    }

    /**
     * Creates the window with the given title.
     *
     * @param frame
     *            The frame calling this window.
     * @param title
     *            The title of this window.
     */
    MapPropertiesWindow(StandardMapWindow frame, String title) {
	super(frame.getFrame(), title, false);
	basicWindow = frame;
	GridBagPanel coordInfoPanel = new GridBagPanel(1);

	ColumnPanel coordPanel = new ColumnPanel(4);
	int[] weights = {20, 40, 20, 40};
	coordPanel.setWeights(weights);
	coordInfoPanel.add(coordPanel);
	cardPanel = new JTabbedPane();
	overlayPanel = new OverlayPanel(basicWindow, basicWindow
			.getStaticOverlays());
	cardPanel.addTab("Overlays", overlayPanel);
	backgroundPanel = new BackgroundPanel(basicWindow, basicWindow
			      .getBackgrounds());
	cardPanel.addTab("Backgrounds", backgroundPanel);
	// search for WVSBackground
	for (int i = 0; i < basicWindow.getBackgrounds().size(); i++) {
	    // Only the first WVSBackground gets a Colors tab, and below only the first DTEDBackground
	    // gets a DTED tab.
	    Background b = (Background) basicWindow.getBackgrounds().get(i);
	    if (b instanceof WVSBackground && ((WVSBackground) b).features != null) {
		colorPanel = new WVSColorPanel(basicWindow,
					       ((WVSBackground) b).features);
		cardPanel.addTab("Colors", colorPanel);
		break;
	    }
	}
	// search for DTED
	for (int i = 0; i < basicWindow.getBackgrounds().size(); i++) {
	    Background b = (Background) basicWindow.getBackgrounds().get(i);
	    if (b instanceof DTEDBackground) {
		dtedPanel = new DTEDPanel(basicWindow, (DTEDBackground) b);
		cardPanel.addTab("DTED", dtedPanel);
		break;
	    }
	}

	getContentPane().add("Center", cardPanel);
	pack();
	setLocation(500, 200);
	// setSize after pack replaces the packed size with a fixed 600 by 500.
	setSize(600, 500);
	setVisible(true);
    }

    @Override
    public void dispose() {
	// Cleared so the next showWindow builds a fresh window instead of showing a disposed one.
	window = null;
	super.dispose();
    }

    /**
     * The map changes are applied here, and the map is redrawn if anything
     * changed.
     *
     * @return True.
     */
    @Override
    public boolean doAction() {
	boolean colorChanged = false, dtedChanged = false;
	// Every panel applies its changes before the test below, so no panel is skipped because an
	// earlier one reported a change.
	boolean backgroundChanged = backgroundPanel.performChanges();
	boolean overlayChanged = overlayPanel.performChanges();
	// Color changes are not applied when RunOS.isJNLP() is true.
	if (colorPanel != null && !RunOS.isJNLP()) {
	    colorChanged = colorPanel.performChanges();
	}
	if (dtedPanel != null) {
	    dtedChanged = dtedPanel.performChanges();
	}
	if (backgroundChanged || overlayChanged || colorChanged
	    || dtedChanged) {
	    // Redraws once, however many panels changed.
	    basicWindow.redraw();
	}
	return true;
    }

    /**
     * Static method to show or create the window.
     *
     * @param win
     *            The window displaying this.
     */
    public static void showWindow(StandardMapWindow win) {
	if (window == null) {
	    // The constructor shows the window itself.
	    window = new MapPropertiesWindow(win);
	} else {
	    window.setVisible(true);
	}
    }

}
