/*
 * Base for shapes with both an outline and a fill. It holds the fill color and style, the line
 * width and style, and the local box size set by subclasses. The static getStyle turns a color and
 * style into a Paint: the color itself, nothing, a translucent copy, or a 4x4 hatch texture.
 * setStyle installs that paint and reports whether it did, so callers skip filling when nothing
 * was set. resetStyle restores black afterwards. names lists the style labels in the order of the
 * constants, and getStyle(String) maps a label back to its constant.
 */
package anl.graphics.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class Fillable extends DrawPrimitive {
    protected Color fillColor;
    protected int fillStyle;

    /**
     * Passed to DrawLineStyle by subclass paint methods. It defaults to SOLID, whose value is 0.
     */
    protected int lineStyle;
    protected int lineWidth;
    /**
     * Local width and height, set by subclass resetCoords methods.
     */
    protected double width, height;

    public static final int SOLID = 0;
    public static final int EMPTY = 1;
    public static final int TRANSPARENT = 2;
    public static final int HORIZONTAL = 3;
    public static final int VERTICAL = 4;
    public static final int BACKSLASH = 5;
    public static final int SLASH = 6;

    /**
     * Index i holds the label for the constant whose value is i.
     */
    public static final String[] names = {"Solid","Empty","Transparent",
                "Horizontal","Vertical","BackSlash","Slash"};

    public Fillable(double x, double y, Color c, Color c2) {
        super(x, y, c);
        fillColor = c2;
        fillStyle = SOLID;
        lineStyle = SOLID;
        lineWidth = 1;
        height = 0;
        width = 0;
    }

    public DrawObject copy(DrawObject d) {
        if (d == null)
            d = new Fillable(globalX, globalY, color, fillColor);
        super.copy(d);
        Fillable f = (Fillable) d;
        f.fillColor = fillColor;
        f.fillStyle = fillStyle;
        f.lineStyle = lineStyle;
        f.lineWidth = lineWidth;
        f.width = width;
        f.height = height;
        return d;
    }

    public Rectangle2D getBoundingBox() {
        return new Rectangle2D.Double(x,y,width,height);
    }

    public Color getFillColor() {
        return fillColor;
    }

    public int getFillStyle() {
        return fillStyle;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Returns null for an out-of-range style, a null color, or EMPTY. TRANSPARENT keeps the RGB
     * values with alpha 50 of 255.
     */
    public static Paint getStyle(Color col, int fillStyle) {
        if (fillStyle < SOLID || fillStyle > SLASH)
            return null;

        if (col == null)
            return null;

        switch (fillStyle) {
            case SOLID:
                return col;
            case EMPTY:
                return null;
            case TRANSPARENT:
                return new Color(col.getRed(), col.getGreen(), col.getBlue(), 50);
            default:
                break;
        }

        // Create a BufferedImage and use a TexturePaint to fill
        BufferedImage bi = new BufferedImage(4,4,BufferedImage.TYPE_4BYTE_ABGR_PRE);
        // The tile is cleared to fully transparent first, so only the hatch line covers the
        // shape's background.
        Graphics2D big = bi.createGraphics();
        big.setColor(new Color(0,0,0,0));
        big.fillRect(0,0,4,4);
        big.setColor(col);
        Rectangle r = new Rectangle(0,0,4,4);
        // TexturePaint repeats the 4x4 tile, so HORIZONTAL paints one line on every fourth row and
        // BACKSLASH a diagonal every four pixels.
        switch (fillStyle) {
            case HORIZONTAL:
                big.drawLine(0,0,3,0);
                return new TexturePaint(bi, r);
            case VERTICAL:
                big.drawLine(0,0,0,3);
                return new TexturePaint(bi, r);
            case BACKSLASH:
                big.drawLine(0,0,3,3);
                return new TexturePaint(bi, r);
            case SLASH:
                big.drawLine(0,3,3,0);
                return new TexturePaint(bi, r);
        }
        return null;
    }

    /**
     * Matches on the first letter, case-sensitive. 'S' also needs a second letter: "So..." gives
     * SOLID and anything else gives SLASH. An empty string, or "S" alone, throws
     * StringIndexOutOfBoundsException, and an unknown letter gives -1.
     */
    public static int getStyle(String name) {
        switch (name.charAt(0)) {
            case 'S':
                if (name.charAt(1) == 'o')
                    return SOLID;
                else
                    return SLASH;
            case 'E':
                return EMPTY;
            case 'T':
                return TRANSPARENT;
            case 'H':
                return HORIZONTAL;
            case 'V':
                return VERTICAL;
            case 'B':
                return BACKSLASH;
            default:
                return -1;
        }
    }

    /**
     * Sets black rather than restoring the paint that was in place before setStyle.
     */
    public static void resetStyle(Graphics2D g) {
        g.setPaint(Color.black);
    }

    public void setFillColor(Color c) {
        fillColor=c;
    }

    public void setFillStyle(int s) {
        fillStyle=s;
    }

    public void setLineStyle(int s) {
        lineStyle = s;
    }

    public void setLineWidth(int w) {
        lineWidth = w;
    }

    /**
     * Uses this shape's own fill color and style.
     */
    public boolean setStyle(Graphics2D g) {
        return setStyle(g, fillColor, fillStyle);
    }



    /**
     * Returns false without touching the Graphics when getStyle yields null, for example for EMPTY
     * or a null color.
     */
    public static boolean setStyle(Graphics2D g, Color col, int fillStyle) {
        Paint pnt = getStyle(col, fillStyle);
        if (pnt != null) {
            g.setPaint(pnt);
            return true;
        }
        return false;
    }


}
