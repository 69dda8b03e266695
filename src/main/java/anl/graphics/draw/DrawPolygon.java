/*
 * Draws a closed polygon whose vertices are stored in global coordinates and projected into local
 * coordinates by resetCoords through Coords.toLocal. The local arrays hold one extra slot that
 * repeats the first vertex, so edge loops and the path wrap back to the start. resetCoords also
 * recomputes the bounding box and calls setPath, which rebuilds the GeneralPath that paint fills
 * and outlines. After the constructor or setPoints, the local points stay zero until resetCoords
 * runs. translate moves only the local points; resetGlobalCoords writes them back to the global
 * arrays.
 */
package anl.graphics.draw;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class DrawPolygon extends Fillable {
    protected double[] globalXPoints; // The global coordinate points
    protected double[] globalYPoints;

    /**
     * Both local arrays have nPoints+1 entries, with the last copied from index 0 by resetCoords.
     */
    protected double[] xPoints;
    protected double[] yPoints;         // the points in the current coords

    /**
     * paint draws this path as it is, so it must be rebuilt by setPath whenever the local points
     * change.
     */
    protected GeneralPath path = new GeneralPath();


    /**
     * Only the first nPoints values of x and y are copied, so both arrays need at least that many
     * entries. When nPoints is zero or less, every array stays null and paint, resetCoords and
     * translate return early.
     */
    public DrawPolygon(double[] x, double[] y, int nPoints, Color c, Color c2) {
        super(0.0, 0.0, c, c2);
        if (nPoints > 0) {
            globalXPoints = new double[nPoints];
            globalYPoints = new double[nPoints];
            xPoints = new double[nPoints+1];
            yPoints = new double[nPoints+1];
            for (int i=0; i<nPoints; i++) {
                globalXPoints[i] = x[i];
                globalYPoints[i] = y[i];
            }
        }
    }

    /**
     * Even-odd test on local points: it counts edges that span px in x and lie above py (at a
     * smaller y). For the square (0,0),(10,0),(10,10),(0,10), the point (5,5) crosses only the
     * edge at y=0, giving 1 (inside), while (5,15) crosses both horizontal edges, giving 2
     * (outside).
     */
    public boolean contains(double px, double py) {
        if (!super.contains(px,py))
            return false;
        int numEdges = 0;
        double x0=0;
        // This seeds x0 with the x of the last real vertex (the closing copy is excluded) that is
        // not on the vertical line x=px. x0 is the side the outline comes from when a later vertex
        // sits exactly on that line.
        for (int i=globalXPoints.length-1; i>=0; i--) {
            x0 = xPoints[i];
            if (x0 != px)
                break;
        }
        // Every vertex has x equal to px, so the polygon is degenerate and the point is reported
        // as inside.
        if (x0 == px)
            return true;
        for (int i=0; i<xPoints.length-1; i++) {
            double x1 = xPoints[i];
            double y1 = yPoints[i];
            double x2 = xPoints[i+1];
            double y2 = yPoints[i+1];
            if ((px <= x1 && px >= x2) || (px <= x2 && px >= x1)) {
                // Vertical edges have no slope and are skipped. Their endpoints are still counted
                // by the neighbouring edges.
                if (x2 == x1)
                    continue;
                double slope = (y2-y1)/(x2-x1);
                double b = y2 - slope*x2;
                double y3 = slope*px + b;
                if (y3 < py) {
                    numEdges += 1;
                    // A vertex on the line is counted once by each of its two edges. One more
                    // count is added when the outline passes straight through, so the total stays
                    // odd for a crossing and even for a touch-and-turn.
                    if (x1 == px) {
                        if ((x0 < x1 && x2 > x1) || (x0 > x1 && x2 < x1))
                            numEdges += 1;
                    }
                }
            }
            // x0 only advances past vertices off the line, so the side comparison above skips runs
            // of vertices on it.
            if (x1 != px)
                x0 = x1;
        }
        if ((numEdges & 1) == 1)
            return true;
        return false;
    }


    /**
     * Builds a fresh polygon when d is null. It then gives the copy its own arrays, including the
     * closing slot, and rebuilds the copy's path so no GeneralPath is shared.
     */
    public DrawObject copy(DrawObject d) {
        if (d == null)
            d = new DrawPolygon(globalXPoints, globalYPoints, globalXPoints == null ? 0 : globalXPoints.length, color, fillColor);
        super.copy(d);
        DrawPolygon p = (DrawPolygon) d;
        if (globalXPoints != null) {
            int numPoints = globalXPoints.length;
            p.globalXPoints = new double[numPoints];
            p.globalYPoints = new double[numPoints];
            p.xPoints = new double[numPoints+1];
            p.yPoints = new double[numPoints+1];
            for (int i=0; i<numPoints; i++) {
                p.globalXPoints[i] = globalXPoints[i];
                p.globalYPoints[i] = globalYPoints[i];
                p.xPoints[i] = xPoints[i];
                p.yPoints[i] = yPoints[i];
            }
            p.xPoints[numPoints] = xPoints[numPoints];
            p.yPoints[numPoints] = yPoints[numPoints];
        }
        p.setPath();
        return d;
    }

    /**
     * The fill is painted first, then the outline over it. A non-null highlightColor replaces both
     * the fill and line colors. The fill is skipped when setStyle returns false, for example with
     * the EMPTY style.
     */
    public void paint(Graphics g, Color highlightColor) {
        if (xPoints == null)
            return;
        if (xPoints.length > 1) {
            Color col = highlightColor;
            if (fillColor != null) {
                if (highlightColor == null)
                    col = fillColor;
                if (setStyle((Graphics2D) g, col, fillStyle)) {
                    ((Graphics2D) g).fill(path);
                    resetStyle((Graphics2D) g);
                }
            }
            if (color != null) {
                if (highlightColor == null)
                    col = color;
                DrawLineStyle.setStyle((Graphics2D) g, lineWidth, lineStyle, col);
                ((Graphics2D) g).draw(path);
                DrawLineStyle.resetStyle( (Graphics2D) g);
            }
        }
    }

    /**
     * super.resetCoords is not called: x and y become the minimum local corner of the vertices.
     * Width and height are the span plus one, so local xs 2, 5, 9 give x=2 and width=8.
     */
    public void resetCoords(Coords c) {
        if (globalXPoints == null) {
            xPoints = null;
            yPoints = null;
            return;
        }
        GlobalPoint gp;
        Point2D p;
        int i;

        int numPoints = globalXPoints.length;
        height=0;
        width=0;
        if (numPoints > 0) {
            for (i=0; i<numPoints; i++) {
                gp = new GlobalPoint(globalXPoints[i], globalYPoints[i]);
                p = c.toLocal(gp);
                xPoints[i] = p.getX();
                yPoints[i] = p.getY();
            }

            xPoints[numPoints] = xPoints[0];
            yPoints[numPoints] = yPoints[0];

            x = xPoints[0];
            y = yPoints[0];

            width = x;
            height = y;
            for (i=1;i<numPoints; i++) {
                if (x > xPoints[i])
                    x = xPoints[i];
                if (width < xPoints[i])
                    width = xPoints[i];
                if (y > yPoints[i])
                    y = yPoints[i];
                if (height < yPoints[i])
                    height = yPoints[i];
            }

            width = width - x + 1;
            height = height - y + 1;
        }
        setPath();

    }

    /**
     * super converts the current x,y into globalX,globalY. The loop then maps each vertex back,
     * stopping before the closing copy because it runs to globalXPoints.length.
     */
    public void resetGlobalCoords(Coords c) {
        if (globalXPoints == null)
            return;

        super.resetGlobalCoords(c);

        GlobalPoint gp;
        Point2D p;

        for (int i=0; i<globalXPoints.length; i++) {
            p = new Point2D.Double(xPoints[i], yPoints[i]);
            gp = c.toGlobal(p);
            globalXPoints[i] = gp.x;
            globalYPoints[i] = gp.y;
        }
    }

    /**
     * The path runs through the closing copy and is closed as well, so the first vertex is reached
     * twice.
     */
    public void setPath() {
        path.reset();
        if (xPoints == null)
            return;
        if (xPoints.length > 1) {
            path.moveTo((float) xPoints[0], (float) yPoints[0]);
            for (int i=1; i<xPoints.length; i++) {
                path.lineTo((float) xPoints[i], (float) yPoints[i]);
            }
            path.closePath();
        }
    }

    /**
     * With nPoints zero or less, all arrays are cleared. In either case the path and local points
     * are left alone until resetCoords is called.
     */
    public void setPoints(double[] x, double[] y, int nPoints) {
        if (nPoints > 0) {
            globalXPoints = new double[nPoints];
            globalYPoints = new double[nPoints];
            xPoints = new double[nPoints+1];
            yPoints = new double[nPoints+1];
            for (int i=0; i<nPoints; i++) {
                globalXPoints[i] = x[i];
                globalYPoints[i] = y[i];
            }
        } else {
            globalXPoints = null;
            globalYPoints = null;
            xPoints = null;
            yPoints = null;
        }
    }

    /**
     * The closing copy is shifted too, so the ring stays closed. The global arrays keep their old
     * values until resetGlobalCoords.
     */
    public void translate(double px, double py) {
        super.translate(px, py);
        if (globalXPoints == null)
            return;
        for (int i=0; i<xPoints.length; i++) {
            xPoints[i] += px;
            yPoints[i] += py;
        }
        setPath();
    }

}
