/*
 * Base drawable with one anchor point held both in global coordinates and in local coordinates,
 * plus a color. resetCoords maps global to local, resetGlobalCoords maps local back to global, and
 * translate moves only the local point, so the two copies differ until one of the reset methods is
 * called.
 */
package anl.graphics.draw;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;

import java.awt.Color;
import java.awt.geom.Point2D;

public class DrawPrimitive extends DrawObject {
    protected double globalX; // global coordinates
    protected double globalY;
    protected double x; // current coordinates
    protected double y;
    protected Color color;

    /**
     * Local x,y start at zero and are meaningful only after resetCoords.
     */
    public DrawPrimitive(double posX, double posY, Color c) {
        globalX=posX;
        globalY=posY;
        color=c;
        y=0;
        x=0;
    }

    /**
     * Builds a new primitive when d is null. Subclasses call this after creating their own type,
     * so the fields land on the subclass instance.
     */
    public DrawObject copy(DrawObject d) {
        if (d == null)
            d = new DrawPrimitive(globalX, globalY, color);
        super.copy(d);
        DrawPrimitive p = (DrawPrimitive) d;
        p.globalX = globalX;
        p.globalY = globalY;
        p.color = color;
        p.x = x;
        p.y = y;
        return d;
    }

    public Color getColor() {
        return color;
    }

    public GlobalPoint getPosition() {
        return new GlobalPoint(globalX, globalY);
    }

    public void resetCoords(Coords c) {
        GlobalPoint gp = new GlobalPoint(globalX, globalY);
        Point2D p = c.toLocal(gp);
        x = p.getX();
        y = p.getY();
    }
    public void resetGlobalCoords(Coords c) {
        Point2D p = new Point2D.Double(x,y);
        GlobalPoint gp = c.toGlobal(p);
        globalX = gp.x;
        globalY = gp.y;
    }

    public void setColor(Color c) {
        color=c;
    }

    public void setPosition(double gx, double gy) {
        globalX = gx;
        globalY = gy;
    }

    /**
     * Only local coordinates change; call resetGlobalCoords to keep the move.
     */
    public void translate(double px, double py) {
        x += px;
        y += py;
    }
}
