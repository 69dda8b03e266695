/*
 * Draws a single line of text at an anchor point. x is the horizontal anchor, interpreted by the
 * justification, and y is the baseline. resetCoords measures the string with font metrics from the
 * default Toolkit and derives a bounding box whose left edge depends on the justification.
 * translate moves that box without measuring the string again, and paint draws the string at the
 * box's left edge on the baseline.
 */
package anl.graphics.draw;

import anl.graphics.coordinates.Coords;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;

public class DrawText extends DrawPrimitive {
     protected String fontName;
     protected int fontStyle;
     protected int fontSize;

     protected String text;

     /**
      * topX and topY are truncated to whole numbers by calculateTopX and resetCoords.
      */
     protected double topX, topY, width, height; // coords of text bounding box
     protected int justify;

     public static final int CENTER = 0; // constants for text justification
     public static final int LEFT = 1;
     public static final int RIGHT = 2;

     /**
      * Text and font name are copied with new String, so a null t or name throws
      * NullPointerException. Justification defaults to CENTER.
      */
     public DrawText(String t, double x, double y, Color c, String name, int style, int size) {
        super(x,y,c);
        text = new String(t);
        fontName = new String(name);
        fontStyle = style;
        fontSize = size;
        justify = CENTER;
    }

    public DrawText(String t, double x, double y, Color c, String name, int style, int size, int just) {
        this(t,x,y,c,name,style,size);
        justify = just;
    }

    /**
     * Uses the width from the last resetCoords: x=100 and width=41 centered give (int)79.5 = 79. A
     * justify value other than the three constants leaves topX unchanged.
     */
    public void calculateTopX() {
        switch (justify) {
            case CENTER:
                topX = (int) (x - width/2.0);
                break;

            case LEFT:
                topX = (int) x;
                break;

            case RIGHT:
                topX = (int) (x - width);
                break;
        }
    }

    /**
     * A new instance gets CENTER from its constructor, but justify is then copied over it.
     */
    public DrawObject copy(DrawObject d) {
        if (d == null)
            d = new DrawText(text, globalX, globalY, color, fontName, fontStyle, fontSize);
        super.copy(d);
        DrawText t = (DrawText) d;
        t.text = text;
        t.fontName = fontName;
        t.fontStyle = fontStyle;
        t.fontSize = fontSize;
        t.topX = topX;
        t.topY = topY;
        t.width = width;
        t.height = height;
        t.justify = justify;
        return d;
    }

    public Rectangle2D getBoundingBox() {
        return new Rectangle2D.Double(topX, topY, width, height);
    }


    /**
     * A new Font is built from the stored name, style and size on every call.
     */
    public Font getFont() {
        return new Font(fontName, fontStyle, fontSize);
    }

    /**
     * Metrics come from the default Toolkit rather than from the Graphics used in paint.
     */
    public FontMetrics getFontMetrics() {
        return Toolkit.getDefaultToolkit().getFontMetrics(getFont());
    }


    /**
     * Draws at topX so the justification applies, and at y as the baseline. The Graphics color and
     * font are left changed afterwards.
     */
    public void paint(Graphics g, Color highlightColor) {
        if (color == null)
            return;

        if (highlightColor != null)
            g.setColor(highlightColor);
        else
            g.setColor(color);
        g.setFont(getFont());
        ((Graphics2D) g).drawString(text, (float) topX, (float) y);
    }

    /**
     * Width is the measured string width plus one. Height is max ascent plus leading plus max
     * descent, and the top is max ascent above the baseline.
     */
    public void resetCoords(Coords c) {
        super.resetCoords(c);
        FontMetrics metrics = getFontMetrics();
        width = metrics.stringWidth(text)+1;
        height = metrics.getMaxAscent()+metrics.getLeading()+metrics.getMaxDescent();
        calculateTopX();
        topY = (int) (y - metrics.getMaxAscent());
    }

    /**
     * The bounding box keeps its old size until the next resetCoords.
     */
    public void setFont(String name, int style, int size) {
        fontName = new String(name);
        fontStyle = style;
        fontSize = size;
    }

    /**
     * Also needs resetCoords to update width and topX.
     */
    public void setText(String t) {
        text = new String(t);
    }

    /**
     * The stored width is reused, so only the box position changes. The metrics are used only for
     * the ascent.
     */
    public void translate(double px, double py) {
        super.translate(px, py);
        FontMetrics metrics = getFontMetrics();
        calculateTopX();

        topY = (int) (y - metrics.getMaxAscent());
    }
}
