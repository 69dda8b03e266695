package anl.gui.map;

import anl.gui.misc.EventCheck;
import anl.gui.panel.CanvasPane;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.MapBean;
import com.bbn.openmap.event.CoordMouseMode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * Free-hand selection: a left-button drag draws an outline, and the release closes it and passes
 * the release to the map mouse listeners, which read getSelectedPolygon during that call, as with
 * SelectBoxMode's box. Right-button events are ignored.
 */
public class LassoMode extends CoordMouseMode {

    public final static transient String modeID = "Lasso";

    OpenMapPanel mapPanel;

    /** The outline being drawn; null when none */
    protected Polygon outline;

    LassoMode(OpenMapPanel panel) {
	super(modeID, true);
	ImageIcon modeIcon = new ImageIcon(LassoMode.class.getResource("icons/lasso.gif"));
	setModeCursor(CanvasPane.createCursor(modeIcon, new Point(1, 1), "lasso"));
	this.mapPanel = panel;
    }

    public void setActive(boolean active) {
	if (active) {
	    this.mapPanel.setPrompt("Draw around objects with left button");
	} else {
	    this.mapPanel.setPrompt(null);
	}
    }

    public void fireMouseLocation(MouseEvent e) {
	if (e.getSource() instanceof MapBean) {
	    LatLonPoint llp = ((MapBean) e.getSource()).getProjection().inverse(e.getX(), e.getY());
	    CoordsListener.showCoords(llp, mapPanel);
	}
    }

    public void mousePressed(MouseEvent e) {
	if (EventCheck.rightMouse(e) || !(e.getSource() instanceof MapBean)) {
	    return;
	}
	paintOutline((MapBean) e.getSource());
	outline = new Polygon();
	outline.addPoint(e.getX(), e.getY());
    }

    public void mouseDragged(MouseEvent e) {
	if (EventCheck.rightMouse(e) || outline == null || !(e.getSource() instanceof MapBean)) {
	    return;
	}
	fireMouseLocation(e);
	MapBean map = (MapBean) e.getSource();
	// XOR drawing: erase the old outline, then draw the longer one
	paintOutline(map);
	outline.addPoint(e.getX(), e.getY());
	paintOutline(map);
    }

    public void mouseReleased(MouseEvent e) {
	if (EventCheck.rightMouse(e) || outline == null || !(e.getSource() instanceof MapBean)) {
	    return;
	}
	paintOutline((MapBean) e.getSource());
	// Listeners read the outline during this call; it is dropped right after
	if (outline.npoints > 2) {
	    mouseSupport.fireMapMouseReleased(e);
	}
	outline = null;
    }

    public void mouseClicked(MouseEvent e) {
	if (EventCheck.rightMouse(e)) {
	    return;
	}
	super.mouseClicked(e);
    }

    /**
     * The closed outline drawn, in map pixels, or null below three points
     */
    public Polygon getSelectedPolygon() {
	if (outline == null || outline.npoints < 3) {
	    return null;
	}
	return new Polygon(outline.xpoints, outline.ypoints, outline.npoints);
    }

    protected void paintOutline(MapBean map) {
	Graphics g = map.getGraphics();
	if (g == null) {
	    return;
	}
	try {
	    paintOutline(g);
	} finally {
	    g.dispose();
	}
    }

    protected void paintOutline(Graphics g) {
	if (g == null || outline == null) {
	    return;
	}
	g.setXORMode(Color.lightGray);
	g.setColor(Color.darkGray);
	g.drawPolyline(outline.xpoints, outline.ypoints, outline.npoints);
    }

    public void listenerPaint(Graphics g) {
	paintOutline(g);
    }
}
