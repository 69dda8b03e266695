package anl.gui.label;

import anl.graphics.draw.Fillable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Arc2D;

import javax.swing.JLabel;

/**
 * This class displays a diagram of memory usage to be placed on the interface.
 */
public class Pie extends JLabel {

    /**
     * Internal Text message.
     */
    String id;

    /**
     * Save value.
     */
    int saveVal;

    /**
     * Save value 2.
     */
    int saveVal2;

    /**
     * Start angle.
     */
    double[] startAngles;

    /**
     * End angle.
     */
    double[] endAngles;

    /**
     * Hatch the fill.
     */
    boolean hatchPies;

    /**
     * Use color.
     */
    boolean useColor;

    /**
     * Lines on pie render.
     */
    boolean bordersOn;

    /**
     * Size of the pie.
     */
    double pieSize;

    /**
     * Constructor.
     * 
     * @param pid text id.
     */
    Pie(String pid) {
        this(pid, 0);
    }

    /**
     * Constructor.
     * 
     * @param pid text id.
     * @param val initial value.
     */
    public Pie(String pid, int val) {
        this(pid, val, 35d);
    }

    /**
     * Constructor.
     * 
     * @param pid text id.
     * @param val initial value.
     * @param size size of pie.
     */
    public Pie(String pid, int val, double size) {
        id = pid;
        saveVal = val;
        // -1 selects single-value drawing in paint.
        saveVal2 = -1;
        pieSize = size;

        hatchPies = false;
        useColor = false;
        bordersOn = false;

        startAngles = new double[7];
        endAngles = new double[7];
    }

    /**
     * Set value.
     * 
     * @param newVal value to set.
     */
    public void setValue(int newVal) {
        saveVal = newVal;
        saveVal2 = -1;
    }

    /**
     * Set value.
     * 
     * @param nv1 value to set.
     * @param nv2 value 2 to set.
     */
    public void setValue(int nv1, int nv2) {
        saveVal = nv1;
        saveVal2 = nv2;
    }

    /**
     * Paint method.
     * 
     * @param g graphics.
     */
    @Override
    public void paint(Graphics g) {

        Color color = Color.red;

        // A negative second value means single-value mode: green up to the value, then red, or all
        // black when the value is negative. In two-value mode, red runs up to the second value,
        // green up to the first, and black to 100. The slices only line up when the second value
        // does not exceed the first.
        if (saveVal2 < 0) {
            if (saveVal < 0) {
                paintSlice(g, Color.black, 0, 100, false, pieSize);
            } else {
                paintSlice(g, Color.green, 0, saveVal, false, pieSize);
                paintSlice(g, Color.red, saveVal, 100, false, pieSize);
            }
        } else {
            paintSlice(g, Color.red, 0, saveVal2, false, pieSize);
            paintSlice(g, Color.green, saveVal2, saveVal, false, pieSize);
            paintSlice(g, Color.black, saveVal, 100, false, pieSize);
        }

        // A full CHORD outline draws only the rim over the slices, with no lines to the centre.
        NiceSlice arc = new NiceSlice(0, 0, pieSize, 0, 360, Arc2D.CHORD);
        g.setColor(Color.black);
        ((Graphics2D)g).draw(arc);
    } // end paint()

    /**
     * Paint slice.
     * 
     * @param g graphics
     * @param color of slice.
     * @param startVal
     * @param endVal
     * @param hatch
     */
    public void paintSlice(
            Graphics g, Color color,
            int startVal, int endVal,
            boolean hatch, double ppieSize) {

        double startAngle = 0;
        double endAngle = 360;
        // Values outside 0..100 fill the whole disc in the given colour.
        if ((startVal >= 0) && (startVal <= 100) &&
                (endVal >= 0) && (endVal <= 100)) {
            // Returns angle along counter-clockwise in degrees starting from
            // the x-axis.
            double hundred = 100;
            // Each percent is 3.6 degrees. Subtracting from 90 makes slices run clockwise from
            // twelve o'clock: 0..25 gives start 0 and extent 90, and 25..50 gives start -90 and
            // extent 90, the three-to-six o'clock quarter.
            double threesixty = 360.0 / hundred;
            double dstartVal = startVal;
            double dendVal = endVal;
            startAngle = threesixty * dstartVal;
            endAngle = threesixty * dendVal;
            double start = 90.0 - endAngle;
            double angle = endAngle - startAngle;
            NiceSlice arc =
                    new NiceSlice(0, 0, ppieSize, start, angle, Arc2D.PIE);

            Fillable.setStyle(((Graphics2D)g), color, 0);
            ((Graphics2D)g).fill(arc);
        } else {
            NiceSlice arc =
                    new NiceSlice(0, 0, ppieSize, 0, 360, Arc2D.PIE);
            Fillable.setStyle(((Graphics2D)g), color, 0);
            ((Graphics2D)g).fill(arc);
        }
    } // end paintSlice()

    /**
     * Get minimum size.
     * 
     * @return minimum size.
     */
    @Override
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layouts never squeeze the pie below its drawn size.
        return getPreferredSize();
    }

    /**
     * Get preferred size.
     * 
     * @return preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        // A 20 pixel pie reports 22x22.
        return new Dimension((int)pieSize + 2, (int)pieSize + 2);
    }

    /** Vector of id words. **/
    String[] firstWord = { "Enroute ", "Arrived " };

    /**
     * Overridden to set the Tool Tip Text to the id.
     * 
     * @param x X value
     * @param y Y value
     * @return true if this component contains (<CODE>X,Y</CODE>), false
     *         otherwise
     */
    @Override
    public boolean contains(int x, int y) {
        /**
         * Transform Location to angle around the pie center. Force
         * Y-AXis negative b/c that's really what JAVA uses!
         */
        double diffx = x - pieSize / 2.0;
        double diffy = y - pieSize / 2.0;
        double angle = Math.atan(-diffy / diffx);
        angle = Math.toDegrees(angle);
        if (diffx < 0) {
            angle = angle - 180;
        }
        // The tooltip is reset to id on every hit test, so a setId call shows on the next hover.
        setToolTipText(id);
        return super.contains(x, y);
    }

    public void setId(String pid) {
        id = pid;
    } // end setId()

    /**
     * Class to make pie slices.
     */
    class NiceSlice extends Polygon {

        NiceSlice(
                double posx,
                double posy,
                double wid,
                double startAngle,
                double endAngle,
                int type) {

            /** Radius of the pie. **/
            int pieWid = (int)(wid / 2);

            // Moves the origin to the centre; the radius was truncated, so a 35 pixel size gives a
            // radius of 17.
            posx = posx + pieWid;
            posy = posy + pieWid;

            int lastPtX = -1;
            int lastPtY = -1;
            // PIE polygons begin and end at the centre. CHORD polygons hold only rim points, and
            // the closing edge joins their ends.
            if (type == Arc2D.PIE) {
                lastPtX = (int)posx;
                lastPtY = (int)posy;
                addPoint(lastPtX, lastPtY);
            }
            // The argument holds an extent and is turned into an absolute end angle here.
            endAngle = startAngle + endAngle;

            // One-degree steps. Points that round to the previous pixel are skipped, and a zero or
            // negative extent adds only the end point.
            while (startAngle < endAngle) {
                double rad = Math.toRadians(startAngle);
                int newPtX = (int)Math.round(posx + pieWid * Math.cos(rad));
                // Screen y grows downward, so sin is subtracted to keep angles counter-clockwise.
                int newPtY = (int)Math.round(posy - pieWid * Math.sin(rad));
                if (newPtX != lastPtX || newPtY != lastPtY) {
                    addPoint(newPtX, newPtY);
                    lastPtX = newPtX;
                    lastPtY = newPtY;
                }
                startAngle += 1.0; // Numerical step
            } // end while
            double rad = Math.toRadians(endAngle);
            int newPtX = (int)Math.round(posx + pieWid * Math.cos(rad));
            int newPtY = (int)Math.round(posy - pieWid * Math.sin(rad));
            // The exact end point is always added so neighbouring slices meet even when the extent
            // is fractional.
            addPoint(newPtX, newPtY);
            if (type == Arc2D.PIE) {
                addPoint((int)posx, (int)posy);
            }
        } // end NiceSlice constructor

    } // end class NiceSlice
}
