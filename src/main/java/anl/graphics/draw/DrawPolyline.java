/*
 * Draws an open line through a list of points kept in global coordinates. resetCoords projects
 * them into local coordinates and derives a bounding box from their extremes. Unlike DrawPolygon,
 * the local arrays have no closing slot and nothing is filled. paint builds a new GeneralPath from
 * the local points on every call and strokes it with the line width and style through
 * DrawLineStyle. translate shifts only the local points, and resetGlobalCoords maps them back.
 */
package anl.graphics.draw;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class DrawPolyline extends DrawPrimitive {
    protected double[] globalXPoints; // The global coordinates of the points
    protected double[] globalYPoints;

    protected double[] xPoints; // The Screen coordinates of the points
    protected double[] yPoints;

    /**
     * Set only by resetCoords, as the span of the local points plus one.
     */
    protected double width; // The width and height in screen coordinates
    protected double height;

    protected int lineWidth;
    protected int lineStyle;


    /**
     * The first nPoints values are copied. nPoints of zero or less leaves every array null, so
     * paint and resetCoords do nothing. The line defaults to width 1 and style 0.
     */
    public DrawPolyline(double[] x, double[] y, int nPoints, Color c) {
        super(0.0, 0.0, c);
        if (nPoints > 0) {
            globalXPoints = new double[nPoints];
            globalYPoints = new double[nPoints];
            xPoints = new double[nPoints];
            yPoints = new double[nPoints];
            for (int i=0; i<nPoints; i++) {
                globalXPoints[i] = x[i];
                globalYPoints[i] = y[i];
            }
        }
        lineWidth = 1;
        lineStyle = 0;
    }

    /**
     * Scalar fields are copied even when there are no points. Otherwise the copy gets new arrays
     * of the same length.
     */
    public DrawObject copy(DrawObject d) {
        if (d == null)
            d = new DrawPolyline(globalXPoints, globalYPoints, globalXPoints == null ? 0 : globalXPoints.length, color);
        super.copy(d);
        DrawPolyline p = (DrawPolyline) d;
        p.width = width;
        p.height = height;
        p.lineWidth = lineWidth;
        p.lineStyle = lineStyle;
        if (globalXPoints == null)
            return d;
        int numPoints = globalXPoints.length;
        p.globalXPoints = new double[numPoints];
        p.globalYPoints = new double[numPoints];
        p.xPoints = new double[numPoints];
        p.yPoints = new double[numPoints];
        for (int i=0; i<numPoints; i++) {
            p.globalXPoints[i] = globalXPoints[i];
            p.globalYPoints[i] = globalYPoints[i];
            p.xPoints[i] = xPoints[i];
            p.yPoints[i] = yPoints[i];
        }
        return d;
    }

    /**
     * Valid only after resetCoords: x,y is the minimum local corner.
     */
    public Rectangle2D getBoundingBox() {
        return new Rectangle2D.Double(x,y,width,height);
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Uses local points as left by the last resetCoords or translate. A polyline with fewer than
     * two points draws nothing, and highlightColor overrides color when given.
     */
    public void paint(Graphics g, Color highlightColor) {
        if (globalXPoints == null)
            return;
        if (color == null)
            return;
        if (xPoints.length > 1) {
           Color col = highlightColor;
           if (highlightColor == null)
               col = color;
           DrawLineStyle.setStyle((Graphics2D) g, lineWidth, lineStyle, col);
           GeneralPath path = new GeneralPath();
           path.moveTo((float) xPoints[0], (float) yPoints[0]);
           for (int i=1; i<xPoints.length; i++) {
               path.lineTo((float) xPoints[i], (float) yPoints[i]);
           }
           ((Graphics2D) g).draw(path);
           DrawLineStyle.resetStyle((Graphics2D) g);
        }
    }

    /**
     * Width and height are zeroed before the null check, so an empty polyline reports a zero-size
     * box. Local ys 3, 8, 4 give y=3 and height=6.
     */
    public void resetCoords(Coords c) {
        height=0;
        width=0;
        if (globalXPoints == null)
            return;
        if (xPoints.length > 0) {
            GlobalPoint gp;
            Point2D p;
            for (int i=0; i<xPoints.length; i++) {
                gp = new GlobalPoint(globalXPoints[i],globalYPoints[i]);
                p = c.toLocal(gp);
                xPoints[i] = p.getX();
                yPoints[i] = p.getY();
            }

            x = xPoints[0];
            y = yPoints[0];

            width = x;
            height = y;
            for (int i=1;i<xPoints.length; i++) {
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

    }

    /**
     * super updates globalX,globalY from x,y first, then each point is converted with
     * Coords.toGlobal.
     */
    public void resetGlobalCoords(Coords c) {
        if (globalXPoints == null)
            return;
        super.resetGlobalCoords(c);

        GlobalPoint gp;
        Point2D p;

        for (int i=0; i<xPoints.length; i++) {
            p = new Point2D.Double(xPoints[i], yPoints[i]);
            gp = c.toGlobal(p);
            globalXPoints[i] = gp.x;
            globalYPoints[i] = gp.y;
        }
    }

    public void setLineStyle(int s) {
        lineStyle = s;
    }

    public void setLineWidth(int w) {
        lineWidth = w;
    }

    /**
     * When nPoints is zero or less, the current points are left unchanged. New local arrays are
     * zero until resetCoords runs.
     */
    public void setPoints(double[] x, double[] y, int nPoints) {
        if (nPoints > 0) {
            globalXPoints = new double[nPoints];
            globalYPoints = new double[nPoints];
            xPoints = new double[nPoints];
            yPoints = new double[nPoints];
            for (int i=0; i<nPoints; i++) {
                globalXPoints[i] = x[i];
                globalYPoints[i] = y[i];
            }
        }
    }

    /**
     * super moves x,y, so the bounding box shifts along with the points.
     */
    public void translate(double px, double py) {
        super.translate(px, py);
        if (globalXPoints == null)
            return;
        for (int i=0; i<xPoints.length; i++) {
            xPoints[i] += px;
            yPoints[i] += py;
        }
    }
}
