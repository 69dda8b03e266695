/*
 * Drag-box selection mode that uses NavMouseMode's corner tracking but hands the finished box to
 * map mouse listeners instead of calling the base release handling. Right-button presses, drags,
 * moves and clicks are dropped. point1 and point2, held by the base class, are the box corners,
 * and getSelectedBox turns them into a Rectangle. Activation shows a prompt, and the pointer
 * location goes to the panel's coordinate display.
 */
package anl.gui.map;

import anl.gui.misc.EventCheck;
import anl.gui.panel.CanvasPane;
import anl.util.DataLogger;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.MapBean;
import com.bbn.openmap.event.NavMouseMode;
import com.bbn.openmap.proj.Proj;
import com.bbn.openmap.proj.Projection;
import com.bbn.openmap.util.Debug;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class SelectBoxMode extends NavMouseMode {

    OpenMapPanel mapPanel;

    SelectBoxMode(OpenMapPanel panel) {
        ImageIcon modeIcon = new ImageIcon(SelectBoxMode.class.getResource("icons/selectBoxCursor.gif"));
        setModeCursor(CanvasPane.createCursor(modeIcon, new Point(1, 1), "select"));
        this.mapPanel = panel;
    }

    public void setActive(boolean active) {
        if (active) {
            this.mapPanel.setPrompt("Drag box around objects with left button");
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
            DataLogger.logln("got select box - clicked ");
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

    /**
     * Returns the drag point unchanged, so the second corner is exactly where the pointer is.
     */
    protected Point getRatioPoint(MapBean map, Point point1, Point point2) {

        return point2;
    }

    /**
     * Normalizes the corners whatever the drag direction: point1 (50, 40) and point2 (10, 70) give
     * x 10, y 40, width 40 and height 30. Both corners must be set.
     */
    public Rectangle getSelectedBox() {
        int x = (int) Math.min(point1.getX(), point2.getX());
        int y = (int) Math.min(point1.getY(), point2.getY());
        int wid = Math.abs(point2.x - point1.x);
        int hi = Math.abs(point2.y - point1.y);

        return new Rectangle(x, y, wid, hi);

    }

    public void mouseReleased(MouseEvent e)
    {

        if (Debug.debugging("mousemode")) {
            Debug.output(getID() + "|NavMouseMode.mouseReleased()");
        }

        Object obj = e.getSource();
        // Nothing happens unless the release is on a MapBean, autoZoom is on and a press point was
        // recorded. super.mouseReleased is never called, so no zoom takes place.
        if (!(obj instanceof MapBean) || !autoZoom || point1 == null) {
            return;
        }

        MapBean map = (MapBean) obj;
        Projection projection = map.getProjection();

        Proj p = (Proj) projection;
        if (point1 == null || point2 == null) {
            return;
        }

        synchronized (this) {
            int width = Math.abs(point2.x - point1.x);
            int height = Math.abs(point2.y - point1.y);

            // Paints the drag rectangle once more through the base class before listeners are told
            // of the release.
            paintRectangle(map, point1, point2);
        }

        mouseSupport.fireMapMouseReleased(e);

        // Clearing point2 makes a later release with no new drag return at the null check above.
        point2 = null;
    }

    public void doSelectBox(MouseEvent e) {

        Object obj = e.getSource();
        if (!(obj instanceof MapBean)) {
            return;
        }

    }

}
