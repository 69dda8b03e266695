/*
 * Axis-aligned rectangle stored as a global center (globalX,globalY) and a global offset from the
 * center to one corner (globalWidth,globalHeight). resetCoords projects the center and that
 * corner, doubles the difference into a local size, and shifts x,y to the local top-left corner.
 * resetGlobalCoords recovers the center from that corner. paint fills, then outlines, using the
 * Fillable styles.
 */
package anl.graphics.draw;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class DrawRectangle extends Fillable {
    protected double globalWidth; // global coordinates
    protected double globalHeight;

    public DrawRectangle(double x, double y, double wid, double hi, Color c, Color c2) {
        super(x, y, c, c2);
        globalWidth = wid;
        globalHeight = hi;
    }

    /**
     * Fillable.copy carries the local box and styles, and the global size is added here.
     */
    public DrawObject copy(DrawObject d) {
        if (d == null)
            d = new DrawRectangle(globalX, globalY, globalWidth, globalHeight, color, fillColor);
        super.copy(d);
        DrawRectangle r = (DrawRectangle) d;
        r.globalWidth = globalWidth;
        r.globalHeight = globalHeight;
        return d;
    }

    /**
     * Same order as the polygon: fill with fillColor, then outline with color. A highlight color
     * replaces both.
     */
    public void paint(Graphics g, Color highlightColor) {
        Rectangle2D rect = new Rectangle2D.Double(x, y, width, height);
        Color col = highlightColor;
        if (fillColor != null) {
            if (highlightColor == null)
                col = fillColor;
            if (setStyle((Graphics2D) g, col, fillStyle)) {
                ((Graphics2D) g).fill(rect);
                resetStyle((Graphics2D) g);
            }
        }
        if (color != null) {
            if (highlightColor == null)
                col = color;
            DrawLineStyle.setStyle((Graphics2D) g, lineWidth, lineStyle, col);
            ((Graphics2D) g).draw(rect);
            DrawLineStyle.resetStyle((Graphics2D) g);
        }
    }

    /**
     * With the center mapped to local (100,50) and the corner to (130,70), width becomes 60 and
     * height 40, and x,y move to (70,30).
     */
    public void resetCoords(Coords c) {
        super.resetCoords(c);

        GlobalPoint gp = new GlobalPoint(globalX+globalWidth, globalY+globalHeight);
        Point2D p = c.toLocal(gp);

        width = 2*(p.getX() - x);
        height = 2*(p.getY() - y);
        x -= width/2.0;
        y -= height/2.0;
    }

    /**
     * super is not called because x,y is now the top-left corner: adding half the size gives the
     * center again. globalWidth and globalHeight are left as they are.
     */
    public void resetGlobalCoords(Coords c) {

        Point2D p = new Point2D.Double(x+width/2.0, y+height/2.0);
        GlobalPoint gp = c.toGlobal(p);
        globalX = gp.x;
        globalY = gp.y;
    }

    /**
     * Takes effect at the next resetCoords.
     */
    public void setSize(double wid, double hi) {
        globalWidth=wid;
        globalHeight=hi;
    }
}
