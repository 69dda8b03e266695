package anl.gui.slider;

import java.awt.Dimension;
import java.awt.Rectangle;

/**  Additional methods needed by the MThumbSlider.
 */
public interface MThumbSliderAdditional {

/** Returns the track's bounding rectangle. */
    public Rectangle getTrackRect();

    /** Returns default slider thumb Dimension. */
    public Dimension getThumbSize();

/** Returns an x screen pixel location for a specified integer slider value.
 *   @param v Internal integer slider value, calculated from external value.
 */
    public int xPositionForValue(int v);

/** Returns a y screen pixel location for a specified integer slider value.
 *   @param v internal integer slider value, calculated from external value.
 */
    public int yPositionForValue(int v);
}
