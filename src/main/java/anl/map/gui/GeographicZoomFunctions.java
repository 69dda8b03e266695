package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;
import anl.gui.button.ButtonMenu;
import anl.gui.menu.RadioMenu;
import anl.map.coordinates.Decidegrees;
import anl.map.coordinates.DistanceCalculator;
import anl.map.coordinates.GeographicCoords;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.text.NumberFormat;

import javax.swing.SwingConstants;

public class GeographicZoomFunctions extends ZoomFunctions {
    public ButtonMenu zoomButtonMenu;
    String[] extraScales = {"1:100,000,000", "1:10,000,000", "1:5,000,000", "1:1,000,000",
            "1:500,000", "1:250,000", "1:100,000", "1:50,000", "1:25,000", "1:12,500"};

    public GeographicZoomFunctions(CanvasWindow win) {
        super(win);

        // The selected label's position in getZoomScaleMenu indexes getZoomScales; both come from
        // the same extraScales array, so they stay in step.
        zoomButtonMenu = new ButtonMenu("Scale", win.getHelpListener(), getZoomScaleMenu()) {
            @Override
            public void menuItemSelected(String text) {
                String[] zoom = getZoomScaleMenu();
                int pos = -1;
                for ( int i=0 ; i < zoom.length ; i++ )
                    if (zoom[i].equals(text)) {
                        pos = i;
                        break;
                    }
                // Text not found in the menu leaves the zoom as it is.
                if (pos >= 0) {
                    double scale = getZoomScales()[pos];
                    zoomScale(scale);
                }
            }
        };
        zoomButtonMenu.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /** This function does nothing, since adding an extra scale menu here messes up the other menu. */
    @Override
    public void addScalesToMenu(RadioMenu menu) {
    }

    /** Initial point. */
    @Override
    public GlobalPoint getInitialPoint() {
        return new Decidegrees(0, 0);
    }

    /** Make initial scale 1:100000000. */
    @Override
    public double getInitialScale() {
        return stringToScale("1:100,000,000");
    }

    /** Component that is the second element of the zoom panel; here the scale button menu. */
    @Override
    public Component getText() { return zoomButtonMenu; }

    /** Array of strings naming the available scales. */
    @Override
    public String[] getZoomScaleMenu() {
        return extraScales;
    }

    /** Array of scale values matching the strings of getZoomScaleMenu. */
    @Override
    public double[] getZoomScales() {
        String[] scales = getZoomScaleMenu();
        double[]  scaleValues = new double[scales.length];
        for (int i = 0; i < scales.length; i++)
            scaleValues[i] = stringToScale(scales[i]);
        return scaleValues;
    }

    /** Converts the scale value to a string of the form "1:n". */
    @Override
    public String scaleToString(double scale) {
        // Inverse of stringToScale: the overall map scale divided by the zoom scale gives the n
        // shown in "1:n".
        double overallScale = DistanceCalculator.calculateScale(canvas.basicCoords);
        long scaleValue =  Math.round(overallScale / scale);
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(true);
        return "1:" + nf.format(scaleValue);
    }

    /** Shows the current scale in the scale button menu. */
    @Override
    public void showScale(double scale) {
        zoomButtonMenu.setText("Scale: " + scaleToString(scale));
    }

    /** Converts a string of the form "1:n" to a scale.  Returns 1.0 if the string
     * cannot be parsed.
     */
    public double stringToScale(String scaleString) {
        // Assumes the "1:" prefix is there; a string shorter than two characters throws
        // StringIndexOutOfBoundsException instead of returning 1.0.
        String lastPart = scaleString.substring(2);
        // now have to remove the commas
        String strippedString = "";
        for (int i = 0; i < lastPart.length(); i++) {
            if (lastPart.charAt(i) != ',')
                strippedString += lastPart.charAt(i);
        }
        try {
            // A value too large for an int, or any other non-digit text, throws
            // NumberFormatException and gives 1.0.
            Integer val = Integer.valueOf(strippedString);
            // the actual scaled amount is the overall scale divided by this displayed value
            double overallScale = DistanceCalculator.calculateScale(canvas.basicCoords);
            // For example, "1:250,000" becomes 250000, so the zoom scale is the overall scale
            // divided by 250000.
            return overallScale / val.doubleValue();
        }
        catch ( NumberFormatException ex ) {
            return 1.0;
        }
    }

    /** Given two points in geographic coordinates, zoom to fit between them. */
    public void zoomToCoords(GlobalPoint top, GlobalPoint bottom) {
        GeographicCoords coords = (GeographicCoords) canvas.basicCoords;
        GlobalPoint topMeters = coords.geographicToMeters(top.x, top.y);
        GlobalPoint bottomMeters = coords.geographicToMeters(bottom.x, bottom.y);
        coords.differenceMeters(top, bottom);

        double overallScale = DistanceCalculator.calculateScale(canvas.basicCoords);
        // now have to compute the ratio between the two and reset the current scale.
        Dimension size = canvas.getSize();
        // get the screen resolution
        int dpi = Toolkit.getDefaultToolkit().getScreenResolution();

        // the actual computed scale is the overall scale divided by this value, so reverse it
        double scalex = overallScale * size.width / (bottomMeters.x - topMeters.x);
        // Each axis gives the scale at which the box just fills the canvas in that direction; the
        // smaller one makes both fit.
        double scaley = overallScale * size.height / (topMeters.y - bottomMeters.y);
        // just pick the one that makes it more restrictive:  the smallest scale
        // then these all have to get multiplied by 0.0254 / dpi
        double scale = Math.min(scalex, scaley) * .0254 / dpi;

        // for now we just pick the middle of the two as the new center point
        GlobalPoint newMiddlePoint = new Decidegrees((top.y + bottom.y) / 2, (top.x + bottom.x) / 2);
        // The new centre is the midpoint of the two corners; Decidegrees takes the y average
        // first, then the x average.
        zoomCanvas(scale, newMiddlePoint);
    }

    /** Sets the zoom scale such that the entire map area is visible. */
    @Override
    public void zoomToFit() {
        GlobalPoint topOverall = canvas.basicCoords.getTop();
        GlobalPoint bottomOverall = canvas.basicCoords.getBottom();
        zoomToCoords(topOverall, bottomOverall);
    }
}
