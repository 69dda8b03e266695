/*
 * Lets the user reorder the named overlays of an OverlayList, listed with the last overlay at the
 * top. Arrow moves in the list are mirrored into namedOverlays, while overlays holds the last
 * applied order; doAction compares the two and, on any difference, rewrites overlayList and calls
 * redrawWindow.
 */
package anl.map.gui;

import anl.graphics.background.Overlay;
import anl.graphics.background.OverlayList;
import anl.gui.list.ScrollingList;
import anl.gui.window.dialog.OKApplyCancelWindow;

import java.awt.Frame;
import java.util.Vector;

public class OverlayOrderWindow extends OKApplyCancelWindow {
    OverlayList namedOverlays;

    OverlayList overlayList;

    OverlayList overlays;

    ScrollingList scrollingList;

    public OverlayOrderWindow(Frame frame, OverlayList ov) {
	super(frame, "Overlay Order", false);
	overlayList = ov;
	namedOverlays = new OverlayList();
	Vector items = new Vector();
	// Walking backwards lists the last overlay first; overlays with a null name are skipped and
	// never reordered.
	for (int i = ov.size() - 1; i >= 0; i--) {
	    String name = ((Overlay) ov.get(i)).name;
	    if (name != null) {
		items.add(name);
		namedOverlays.add(ov.get(i));
	    }
	}
	overlays = (OverlayList) namedOverlays.clone();
	scrollingList = new ScrollingList(namedOverlays.size() + 1, items,
	true, false, false, false) {
	    @Override
	    public void doUpAction(int num) {
		super.doUpAction(num);
		Overlay overlay = (Overlay) namedOverlays.get(num);
		namedOverlays.remove(num);
		namedOverlays.add(num - 1, overlay);
	    }

	    @Override
	    public void doDownAction(int num) {
		super.doDownAction(num);
		Overlay overlay = (Overlay) namedOverlays.get(num);
		namedOverlays.remove(num);
		namedOverlays.add(num + 1, overlay);
	    }
	};
	getContentPane().add("Center", scrollingList);
	setLocation(700, 350);
	pack();
    }

    @Override
    public boolean doAction() {
	boolean changed = false;
	for (int i = 0; i < namedOverlays.size(); i++) {
	    if (namedOverlays.get(i) != overlays.get(i)) {
		changed = true;
		break;
	    }
	}
	if (changed) {
	    // add from back because add appends to the end of the
	    // overlayList
	    for (int i = namedOverlays.size() - 1; i >= 0; i--) {
		// Example: [A,B,C] is shown as C,B,A; moving A up gives C,A,B, and the loop leaves
		// [B,A,C], with unnamed overlays ahead of all named ones.
		Overlay ov = (Overlay) namedOverlays.get(i);
		overlayList.remove(overlayList.indexOf(ov));
		overlayList.add(ov);
	    }
	    redrawWindow();
	}
	// A fresh snapshot makes the next apply act only on later moves.
	overlays = (OverlayList) namedOverlays.clone();
	return super.doAction();
    }

    public void redrawWindow() {
    }
}
