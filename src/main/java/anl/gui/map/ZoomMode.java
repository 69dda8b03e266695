/*
 * Zoom mode in which a left-button drag box zooms in through NavMouseMode, and a right-button
 * release zooms out by a factor of two around the release point. Right-button presses, drags,
 * moves and clicks are dropped, so only the release acts. After either zoom, the panel switches
 * back to its select mode when the static resetZoom flag is set.
 */
package anl.gui.map;

import anl.gui.misc.EventCheck;
import anl.gui.panel.CanvasPane;
import anl.map.gui.ZoomFunctions;
import anl.util.DataLogger;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.MapBean;
import com.bbn.openmap.event.NavMouseMode;
import com.bbn.openmap.proj.Proj;
import com.bbn.openmap.proj.Projection;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class ZoomMode extends NavMouseMode {

    protected Point zpoint1;
    OpenMapPanel mapPanel;
    /**
     * Static and true by default, so every ZoomMode returns to select mode after one zoom unless
     * setResetZoom(false) is called.
     */
    static boolean resetZoom = true;

    ZoomMode(OpenMapPanel panel) {
        ImageIcon modeIcon = new ImageIcon(ZoomFunctions.class.getResource("icons/zoom.gif"));
        setModeCursor(CanvasPane.createCursor(modeIcon, new Point(7, 7), "zoom"));
        this.mapPanel = panel;
    }

    public void setActive(boolean active) {
        if (active) {
            this.mapPanel.setPrompt("Select box with left button to zoom in, select with right button to zoom out");
        } else {
            this.mapPanel.setPrompt(null);
        }
    }

    public void fireMouseLocation(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        LatLonPoint llp = null;
        if (e.getSource() instanceof MapBean) {
            llp = ((MapBean) e.getSource()).getProjection().inverse(x, y);
        }

        if (llp != null) {
            CoordsListener.showCoords(llp, mapPanel);
        }

    }

    public void mouseMoved(MouseEvent e) {
        if (EventCheck.rightMouse(e)) {
            return;
        }
        super.mouseMoved(e);
    }

    public void mouseClicked(MouseEvent e) {
        if (EventCheck.rightMouse(e)) {
            DataLogger.logln("got zoom out - clicked ");
            return;
        }
        super.mouseClicked(e);
    }

    public void mouseDragged(MouseEvent e) {
        if (EventCheck.rightMouse(e)) {
            return;
        }
        super.mouseDragged(e);
    }

    public void mousePressed(MouseEvent e) {
        if (EventCheck.rightMouse(e)) {
            return;
        }
        super.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (EventCheck.rightMouse(e)) {
            doZoomOut(e);
        } else {
            super.mouseReleased(e);
            // The mode switch happens only after the base class has finished the zoom-in.
            if (resetZoom) {
                mapPanel.setCurrentMode(mapPanel.selectMode);
            }
        }
    }

    public void doZoomOut(MouseEvent e) {
        Object obj = e.getSource();
        if (!(obj instanceof MapBean)) {
            return;
        }
        Point pt = e.getPoint();
        MapBean map = (MapBean) obj;
        Projection projection = map.getProjection();
        Proj p = (Proj) projection;

        // Recenters on the release point, then doubles the scale value, which halves the
        // magnification: a scale of 50,000 becomes 100,000.
        p.setCenter(p.inverse(pt));
        float s = p.getScale() * 2;
        p.setScale(s);

        // Passing the changed projection back to the map applies the new center and scale.
        map.setProjection(p);
        if (resetZoom) {
            mapPanel.setCurrentMode(mapPanel.selectMode);
        }
    }

    /**
     * @return the reset
     */
    public static boolean isResetZoom() {
        return resetZoom;
    }

    /**
     * @param reset
     *            the reset to set
     */
    public static void setResetZoom(boolean reset) {
        ZoomMode.resetZoom = reset;
    }
}
