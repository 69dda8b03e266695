package anl.map.gui;

import anl.graphics.background.Overlay;
import anl.graphics.draw.DrawObject;

/**
 * OverlayListWindow is a simple subclass of ListWindow which lists the
 * DrawObjects of an Overlay so they can be panned to or edited.
 */
public class OverlayListWindow extends ListWindow {

  /**
   * Use this if the list and sortedList should be exactly the same.
   *
   * @param frame
   *          The CanvasWindow that this belongs to.
   * @param title
   *          Name of the window.
   * @param overlay
   *          The overlay of objects. A clone of it is used as the sorted list.
   */
  public OverlayListWindow(CanvasWindow frame, String title, Overlay overlay) {
    // Passing a clone keeps the same display order as the overlay, which ListWindow needs when a
    // sorted list is given, and skips alphabetical sorting.
    this(frame, title, overlay, (Overlay) overlay.clone(), true);
  }

  /**
   * @param frame
   *          The CanvasWindow that this belongs to.
   * @param title
   *          Name of the window.
   * @param overlay
   *          A list of objects to be represented with descriptions.
   * @param sortedOverlay
   *          The list of objects sorted in the desired display order.
   * @param editable
   *          Allows editing of individual objects.
   */
  public OverlayListWindow(CanvasWindow frame, String title, Overlay overlay,
      Overlay sortedOverlay, boolean editable) {
    // editable also controls adding and deleting; copies are off.
    this(frame, title, overlay, sortedOverlay, editable, false);
  }

  /**
   * @param frame
   *          The CanvasWindow that this belongs to.
   * @param title
   *          Name of the window.
   * @param overlay
   *          A list of objects to be represented with descriptions.
   * @param sortedOverlay
   *          The list of objects sorted in the desired display order.
   * @param editable
   *          Allows editing of individual objects.
   * @param allowCopies
   *          Whether to allow copying objects.
   */
  public OverlayListWindow(CanvasWindow frame, String title, Overlay overlay,
      Overlay sortedOverlay, boolean editable, boolean allowCopies) {
    this(frame, title, overlay, sortedOverlay, editable, editable, allowCopies);
  }

  /**
   * @param frame
   *          The CanvasWindow that this belongs to.
   * @param title
   *          Name of the window.
   * @param overlay
   *          A list of objects to be represented with descriptions.
   * @param sortedOverlay
   *          The list of objects sorted in the desired display order.
   * @param allowAdds
   *          Whether to allow objects to be added to the list.
   * @param editable
   *          Allows editing of individual objects.
   * @param allowCopies
   *          Whether to allow copying objects.
   */
  public OverlayListWindow(CanvasWindow frame, String title, Overlay overlay,
      Overlay sortedOverlay, boolean allowAdds, boolean editable, boolean allowCopies) {
    super(frame, title, overlay, sortedOverlay, allowAdds, editable, allowCopies);
    // set location, then size to fit
    setLocation(200, 200);
    // pack after setLocation sets the size to fit without moving the window.
    pack();
    setVisible(true);
  }

  @Override
  public DrawObject getDrawObject(Object obj) {
    // Every element of the overlay must be a DrawObject, or this cast throws ClassCastException.
    return (DrawObject) obj;
  }

  @Override
  public Object getObject(DrawObject d) {
    // The DrawObject is itself the listed object, so ListWindow.highlight finds it in sortedList
    // directly.
    return d;
  }

}
