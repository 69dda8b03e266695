package anl.map.gui;

import anl.graphics.draw.DrawObject;

import java.util.ArrayList;

/**
 * MapObject represents an object that is displayed on a map through a
 * DrawObject and can provide more detailed information about itself.
 */
public interface MapObject {

    /**
     * Every MapObject must have a corresponding DrawObject to display on a map.
     *
     * @return The DrawObject corresponding to this.
     */
    public DrawObject getDrawObject();

    /**
     * Sets the DrawObject corresponding to this.
     *
     * @param drawObject
     *            The DrawObject for this to use to display current position and
     *            orientation on a map.
     */
    public void setDrawObject(DrawObject drawObject);

    /**
     * A string description suitable for display in a ListWindow.
     *
     * @return A string description for a list of objects.
     */
    public String toDescription();

    /**
     * What information to display about this object.
     *
     * @return The information suitable for display.
     */
    public ArrayList toInformation();

    /**
     * Overload default no-arg toString method to return a relatively full
     * information description.
     *
     * @return A full information description.
     */
    public String toString();

}
