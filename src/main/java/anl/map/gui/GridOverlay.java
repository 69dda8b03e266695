package anl.map.gui;

import anl.graphics.background.Overlay;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawLineStyle;
import anl.map.coordinates.DistanceCalculator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/** Overlay that draws a latitude/longitude grid over the visible area of the map window. */
public class GridOverlay extends Overlay {
    /**
     * Grid spacing in degrees; both must be positive, since the bounds below use integer division
     * by them.
     */
    public int latInterval;
    public int lonInterval;
    MapWindow canvasWindow;
    public Color color;
    public int linestyle;

    /** Creates a visible, non-selectable grid with 10 degree intervals. */
    public GridOverlay(MapWindow win) {
        canvasWindow = win;

        name = "Grid";
        selectable = false;
        visible = true; // we want the overlay to be automatically visible
        latInterval = 10;
        lonInterval = 10;
        color = Color.black;
        linestyle = 0;
    }

    /** Paints the grid onto the canvas. */
    @Override
    public void paint(Graphics g, Color highlightColor) {
        if (!visible)
            return;
        //get the top and bottom coordinates
        Color col = highlightColor;
        if (highlightColor == null)
            col = color;
        // A non-null highlightColor takes the place of the grid's own color.
        DrawLineStyle.setStyle((Graphics2D)g, 1.0f, linestyle, col);
        GeneralPath path = new GeneralPath();
        Coords coords = canvasWindow.getCoords();
        GlobalPoint top = coords.getTop();
        GlobalPoint bottom = coords.getBottom();
        // Adding 180 (90 for latitude) keeps the value positive before the int cast, so truncation
        // always rounds down. For example, top.x of -97.3 gives 82.7, then 82, then 80, so lonMin
        // is -100.
        double lonMin = (int)(top.x + 180) / lonInterval * lonInterval - 180;
        double latMin = (int)(bottom.y + 90) / latInterval * latInterval - 90;
        // have to add one to this, so we stop past the bottom.x value
        double lonMax = ((int)(bottom.x + 180) / lonInterval + 1) * lonInterval - 180;
        // add one here too, so we start above the top.y value
        double latMax = ((int)(top.y + 90) / latInterval + 1) * latInterval - 90;
        // first draw the lines of constant latitude, looping over the latitudes
        for (double lat = latMax; lat >= latMin; lat -= latInterval) {
            // have to move to the starting point
            GlobalPoint gp = new GlobalPoint(lonMax, lat);
            // Each latitude line is drawn from lonMax leftward, one point per grid longitude, with
            // straight segments between them.
            Point2D p = coords.toLocal(gp);
            path.moveTo((float)p.getX(), (float)p.getY());
            // now step along that latitude's line
            for (double lon = lonMax - lonInterval; lon >= lonMin; lon -= lonInterval) {
                gp.x = lon;
                p = coords.toLocal(gp);
                path.lineTo((float)p.getX(), (float)p.getY());
            }
        }
        // now draw the lines of constant longitude, looping over the longitudes,
        // starting from the right side (lonMax)
        for (double lon = lonMax; lon >= lonMin; lon -= lonInterval) {
            // and step to that corner point
            GlobalPoint gp = new GlobalPoint(lon, latMax);
            // Each longitude line is drawn from latMax downward, one point per grid latitude.
            Point2D p = coords.toLocal(gp);
            path.moveTo((float)p.getX(), (float)p.getY());
            // now step along that longitudes's line
            for (double lat = latMax - latInterval; lat >= latMin; lat -= latInterval) {
                gp.y = lat;
                p = coords.toLocal(gp);
                path.lineTo((float)p.getX(), (float)p.getY());
            }
        }
        // and then paint that path onto the canvas
        ((Graphics2D)g).draw(path);
        // Restores the graphics style that was changed above, so later painting is not drawn with
        // the grid's line settings.
        DrawLineStyle.resetStyle((Graphics2D)g);
    }

    /**
     * Sets both intervals to the finest of 1, 2, 5 and 10 degrees whose lines stay at least 50
     * pixels apart at this map scale (ground metres per metre of screen, as DistanceCalculator
     * gives it).
     */
    public void setGridSize(double scale) {
        double pixelsPerDegree = DistanceCalculator.distance(0, 0, 0, 1) / scale / .0254
            * Toolkit.getDefaultToolkit().getScreenResolution();
        int[] sizes = {1, 2, 5, 10};
        int i = 0;
        while (i < sizes.length - 1 && sizes[i] * pixelsPerDegree < 50)
            i++;
        latInterval = sizes[i];
        lonInterval = sizes[i];
    }
}
