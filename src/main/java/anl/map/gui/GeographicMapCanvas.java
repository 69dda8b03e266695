package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;
import anl.map.coordinates.DistanceCalculator;
import anl.map.coordinates.GeographicCoords;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

/** A canvas extending ZoomCanvas that handles only geographic maps.
 */
public class GeographicMapCanvas extends ZoomCanvas {
    /** Sets the aspects of the current zoom scale.
     * @param scaleFactor Factor by which the scale should be increased.
     * @param gp New center point.
     */
    @Override
    public void zoomInParameters(double scaleFactor, GlobalPoint gp) {
        // first convert everything to meters
        GlobalPoint diff =
            ((GeographicCoords)coords).differenceMeters(basicCoords.getTop(), basicCoords.getBottom());
        GlobalPoint overallTop = ((GeographicCoords)coords).geographicToMeters(
            basicCoords.getTop().x, basicCoords.getTop().y);
        GlobalPoint overallBottom = ((GeographicCoords)coords).geographicToMeters(
            basicCoords.getBottom().x, basicCoords.getBottom().y);

        DistanceCalculator.calculateScreenSize(basicCoords);
        double overallScale = DistanceCalculator.calculateScale(basicCoords);
        double scaleVal = overallScale / scaleFactor;
        Dimension size = getSize();
        // get the screen resolution
        double dpi = Toolkit.getDefaultToolkit().getScreenResolution();

        // The visible width in meters at the requested scale, before it is limited to the width of
        // the whole map.
        double numMetersX = size.width / dpi * .0254 * scaleVal;
        // if numMetersX > diff.x, set equal to diff.x
        if (numMetersX > Math.abs(diff.x)) {
            numMetersX = Math.abs(diff.x);
            scaleVal = numMetersX / (size.width / dpi * .0254);
        }
        // Shrinking the Y extent lowers scaleVal, so recomputing X from it keeps both axes at one
        // scale, and X can only get smaller, never past diff.x.
        double numMetersY = size.height / dpi * .0254 * scaleVal;
        if (numMetersY > Math.abs(diff.y)) {
            numMetersY = Math.abs(diff.y);
            scaleVal = numMetersY / (size.height / dpi * .0254);
            // also have to adjust x so that they are both appropriate
            numMetersX = size.width / dpi * .0254 * scaleVal;
        }

        // Recomputed from the limited scaleVal, so currentScale shows the zoom actually used and
        // not the one requested.
        scaleFactor = overallScale / scaleVal;
        currentScale = scaleFactor;

        GlobalPoint middlePoint = ((GeographicCoords)coords).geographicToMeters(gp.x, gp.y);
        GlobalPoint top = new GlobalPoint(middlePoint.x - numMetersX / 2,
            middlePoint.y + numMetersY / 2);
        // The view is first centred on gp, then pushed back inside the map: the left and upper
        // edges are clamped here, the right and lower edges below.
        if (top.x < overallTop.x)
            top.x = overallTop.x;
        if (top.y > overallTop.y)
            top.y = overallTop.y;
        GlobalPoint bottom = new GlobalPoint(top.x + numMetersX, top.y - numMetersY);

        // adjust x and/or y if necessary
        if (bottom.x > overallBottom.x) {
            // Moving the far edge in shifts the near edge by the same amount, so the view keeps
            // its size in meters.
            bottom.x = overallBottom.x;
            top.x = bottom.x - numMetersX;
        }
        if (bottom.y < overallBottom.y) {
            bottom.y = overallBottom.y;
            top.y = bottom.y + numMetersY;
        }

        top = ((GeographicCoords)coords).metersToGeographic(top.x, top.y);
        bottom = ((GeographicCoords)coords).metersToGeographic(bottom.x, bottom.y);
        coords = coords.copy();
        coords.setGlobalBoundaries(top, bottom);

        // The local size must be set before resetCoords, and currentPoint is read after it, so
        // that both use the new boundaries.
        currentWidth = getSize().width;
        currentHeight = getSize().height;
        coords.setLocalSize(new Dimension(currentWidth, currentHeight));
        resetCoords();
        currentPoint = coords.toGlobal(new Point(currentWidth / 2, currentHeight / 2));
    }
}
