/*
 * Lets the user measure a path on the map. Each left-button release fixes a screen point, and a
 * trailing rubber-band point follows the pointer. ENTER reports the total length in miles, and
 * ESCAPE removes the last fixed point. paintPolygon draws the polyline in XOR mode, so every
 * change to the points is wrapped in one paint that erases the old line and one that draws the new
 * one. The first mouse press after activation adds the key listener to the map bean; cancel and
 * setActive(false) remove it again, and cancel also returns the panel to its select mode.
 */
package anl.gui.map;

import anl.gui.misc.EventCheck;
import anl.gui.panel.CanvasPane;
import anl.gui.window.dialog.MessageWindow;
import anl.map.gui.CanvasWindow;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.MapBean;
import com.bbn.openmap.event.CoordMouseMode;
import com.bbn.openmap.proj.Length;
import com.bbn.openmap.proj.Proj;
import com.bbn.openmap.proj.Projection;
import com.bbn.openmap.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class RulerMode extends CoordMouseMode {

    public final static transient String modeID = "Ruler";
    /**
     * Screen points of the path in click order; once drawing has started the last entry is the
     * rubber-band point, so the fixed points are all but the last.
     */
    protected ArrayList<Point> points;

    /**
     * Only this constructor creates the points list; RulerMode(OpenMapPanel) reaches it through
     * this().
     */
    public RulerMode() {
        this(true);
        points = new ArrayList<Point>();
    }

    /**
     * Create a ruler mode handler.
     * 
     * @param shouldConsumeEvents
     *            set to true if this mode set to be the active one for the
     *            MapHandler, and it should get the events.
     */
    public RulerMode(boolean shouldConsumeEvents) {
        super(modeID, shouldConsumeEvents);
    }

    public void mousePressed(MouseEvent e) {

        if (Debug.debugging("mousemode")) {
            Debug.output(getID() + "|NavMouseMode.mousePressed()");
        }

        // Have to tell the component that we want the keys
        // we are interested in! This is done by checking
        // for the first MousePress (not Clicked, not Drag, etc)

        Component c = e.getComponent();
        // Focus is requested so the map component receives the ENTER and ESCAPE key events that
        // the listener waits for.
        c.requestFocus();

        // setActive resets firstTime, so the key listener is added once per activation rather than
        // on every press.
        if (firstTime) {
            lookForKeys();
            firstTime = false;
        }

    }

    public void mouseEntered(MouseEvent e) {
        if (Debug.debugging("mousemodedetail")) {
            Debug.output(getID() + "|NavMouseMode.mouseEntered()");
        }

        // Entering the map discards any earlier path, so measuring starts over.
        points.clear();
        super.mouseEntered(e);

    }

    public void mouseExited(MouseEvent e) {
        if (Debug.debugging("mousemodedetail")) {
            Debug.output(getID() + "|NavMouseMode.mouseExited()");
        }
        super.mouseExited(e);
        Object obj = e.getSource();

        // Leaving the map erases the XOR line and ends the mode, which drops the points and
        // switches to select mode.
        if (obj instanceof MapBean) {
            paintPolygon((MapBean) obj);
            cancel();
        }
    }

    public void allDone(MapBean mapBean) {
        // The line is erased first, while points still matches what was drawn.
        paintPolygon(mapBean);
        // Dropping the rubber-band point leaves only the fixed points; after two clicks [p, q, q]
        // becomes [p, q], one segment.
        if (points.size() > 1) {
            points.remove(points.size() - 1);
        }
        double distance = 0.0;

        Projection projection = mapBean.getProjection();

        Proj p = (Proj) projection;

        Point lastPt = null;
        // Adds the great-circle length between each pair of consecutive points, with each screen
        // point inverse-projected to lat/lon; the sum is in radians and is converted to miles
        // below. With fewer than two points the sum stays 0 and 0.00 is shown.
        for (Point pt : points) {
            if (lastPt == null) {
                lastPt = pt;
                continue;
            }

            LatLonPoint pt1 = projection.inverse(lastPt.x, lastPt.y);
            LatLonPoint pt2 = projection.inverse(pt.x, pt.y);
            distance += pt1.distance(pt2);
            lastPt = pt;
        }
        String format = "0.00";
        double dist = Length.MILE.fromRadians(distance);
        // The pattern forces exactly two decimals, so 3.456 miles is shown as 3.46.
        DecimalFormat f = new DecimalFormat(format);
        f.setMaximumFractionDigits(2);
        f.setMinimumFractionDigits(2);

        String distString = f.format(dist);

        // cancel runs before the dialog opens, so the key listener is already removed and the
        // panel is back in select mode.
        cancel();

        new MessageWindow(mapPanel.getJFrame(), "Distance Calculation", new String[] { "The distance is "
                + distString + " " + "miles." });

    }

    public void cancel() {
        points.clear();
        mapPanel.setCurrentMode(mapPanel.selectMode);
        if (listener != null) {
            mapPanel.mapPanel.getMapBean().removeKeyListener(listener);
            listener = null;
        }

    }

    /**
     * Removes the last fixed point and keeps the rubber-band point, so [p, q, m] becomes [p, m].
     * If only the rubber-band point would remain, the path is cleared and the next click starts a
     * new one.
     */
    public void undoPoint(MapBean mapBean) {
        paintPolygon(mapBean);
        if (points.size() > 1) {
            points.remove(points.size() - 2);
        }

        if (points.size() == 1) {
            points.clear();
        }
        paintPolygon(mapBean);
    }

    public void mouseDragged(MouseEvent e) {
        if (Debug.debugging("mousemodedetail")) {
            Debug.output(getID() + "|NavMouseMode.mouseDragged()");
        }
        super.mouseDragged(e);
        Object obj = e.getSource();
        if (obj instanceof MapBean) {
        }
    }

    protected void paintPolygon(MapBean map, Polygon poly) {
        if (map != null) {
            Graphics g = map.getGraphics();
            paintPolygon(g, poly);
            if (g != null) {
                g.dispose();
            }
        }
    }

    /**
     * Paints the current path; unlike the two-argument form it does not check map for null.
     */
    protected void paintPolygon(MapBean map) {
        Graphics g = map.getGraphics();
        paintPolygon(g);
        if (g != null) {
            g.dispose();
        }
    }

    protected void paintPolygon(Graphics g) {
        paintPolygon(g, getSelectedPolygon());
    }

    /**
     * Drawing the same polyline twice in XOR mode restores the pixels underneath, which is how
     * callers erase the previous line. The polyline is left open, so the first and last points are
     * not joined.
     */
    protected void paintPolygon(Graphics g, Polygon poly) {

        if (poly == null) {
            return;
        }

        g.setXORMode(Color.lightGray);
        g.setColor(Color.darkGray);

        g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);

    }

    // methods to handle different painting of components
    public void listenerPaint(Graphics g) {
        // Draws the current path onto a Graphics that the caller supplies and still owns.
        paintPolygon(g);
    }

    /**
     * Owning panel; supplies the frame, the map bean that gets the key listener, the prompt area
     * and the select mode to return to.
     */
    OpenMapPanel mapPanel;

    public RulerMode(OpenMapPanel panel) {
        this();

        // The cursor hot spot sits at (12, 11) within the icon.
        ImageIcon modeIcon = new ImageIcon(CanvasWindow.class.getResource("icons/info.gif"));
        setModeCursor(CanvasPane.createCursor(modeIcon, new Point(12, 11), "measure"));
        this.mapPanel = panel;

    }

    protected KeyStroke enter;
    protected KeyStroke escape;
    protected KeyListener listener;

    /**
     * Only the key codes of the two KeyStrokes are compared, so their on-release flag plays no
     * part. The listener is kept in a field so that cancel and setActive(false) can remove it.
     */
    public void lookForKeys() {
        enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);

        listener = new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == enter.getKeyCode()) {
                    allDone(mapPanel.mapPanel.getMapBean());
                }
                if (e.getKeyCode() == escape.getKeyCode()) {
                    undoPoint(mapPanel.mapPanel.getMapBean());
                }
            }
        };

        mapPanel.mapPanel.getMapBean().addKeyListener(listener);

        JFrame frame = this.mapPanel.getJFrame();
        frame.requestFocus();
    }

    /**
     * Stays true until the first press after activation has added the key listener.
     */
    boolean firstTime = true;

    /**
     * Both branches reset firstTime, so the next press adds a fresh listener; deactivating also
     * removes the current one.
     */
    public void setActive(boolean active) {
        if (active) {
            this.mapPanel.setPrompt("Click on locations with left button, press ENTER when complete.");
            firstTime = true;
        } else {
            this.mapPanel.setPrompt(null);
            if (listener != null) {
                mapPanel.mapPanel.getMapBean().removeKeyListener(listener);
                listener = null;
            }
            firstTime = true;
        }
    }

    /**
     * Inverse-projects the pointer to lat/lon and passes it to the panel's coordinate display;
     * events that do not come from a MapBean are ignored.
     */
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

    /**
     * The rubber-band point follows the pointer only after the first click: erase, replace the
     * last point with the pointer position, redraw.
     */
    public void mouseMoved(MouseEvent e) {

        if (EventCheck.rightMouse(e)) {
            return;
        }
        if (points.size() > 0) {
            paintPolygon((MapBean) e.getSource());
            if (points.size() > 1) {
                points.remove(points.size() - 1);
            }
            points.add(e.getPoint());
            paintPolygon((MapBean) e.getSource());
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        if (EventCheck.rightMouse(e)) {
            return;
        }
        super.mouseClicked(e);
    }

    /**
     * Returns null for fewer than two points, so nothing is painted; otherwise every point, the
     * rubber-band point included, is copied into the Polygon.
     */
    public Polygon getSelectedPolygon() {
        if (points.size() < 2) {
            return null;
        }

        int[] x = new int[points.size()];
        int[] y = new int[points.size()];

        int i = 0;
        for (Point point : points) {
            x[i] = (int) point.getX();
            y[i] = (int) point.getY();
            i++;
        }
        Polygon poly = new Polygon(x, y, x.length);
        return poly;

    }

    public void mouseReleased(MouseEvent e)
    {
        if (Debug.debugging("mousemode")) {
            Debug.output(getID() + "|NavMouseMode.mouseReleased()");
        }

        if (EventCheck.rightMouse(e)) {
            return;
        }

        Object obj = e.getSource();
        if (!(obj instanceof MapBean)) {
            return;
        }

        MapBean map = (MapBean) obj;
        Projection projection = map.getProjection();

        Proj p = (Proj) projection;

        synchronized (this) {
            paintPolygon(map);
        }
        // The old rubber-band point is replaced, and the release point is added twice: once as a
        // fixed point and once as the new rubber-band point. The first click therefore gives [p,
        // p], a zero-length line.
        if (points.size() > 1) {
            points.remove(points.size() - 1);
        }
        points.add(e.getPoint());
        points.add(e.getPoint());

        synchronized (this) {
            paintPolygon(map);
        }
        // Map mouse listeners are told of every left release on the map.
        mouseSupport.fireMapMouseReleased(e);
    }

}
