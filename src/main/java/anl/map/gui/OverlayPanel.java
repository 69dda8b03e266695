/*
 * Shows an OverlayTable in a panel; performChanges copies any replacement list the table returns
 * into the window's own static overlay list and reports whether it did.
 */
package anl.map.gui;

import anl.graphics.background.OverlayList;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class OverlayPanel extends JPanel {
    OverlayTable table;

    StandardMapWindow basicWindow;

    OverlayPanel(StandardMapWindow win, OverlayList overlayList) {
	super(new BorderLayout());
	basicWindow = win;
	table = new OverlayTable(overlayList);
	add("Center", table.getPanel());
    }

    public boolean performChanges() {
	OverlayList oldList = basicWindow.getStaticOverlays();
	OverlayList newList = table.changeOverlays(oldList);
	if (newList != null) {
	    oldList.clear();
	    oldList.addAll(newList);
	    return true;
	}
	return false;
    }
}
