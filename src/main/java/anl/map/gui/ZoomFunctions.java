/*
 * Zooms and pans a canvas window in response to toolbar buttons and a radio menu, whose labels all
 * arrive as command strings at doZoomMenu. Some commands zoom at once (zoom out, fit, previous, a
 * smaller menu scale). Others install one of three selection listeners as the exclusive listener,
 * so the next click or drag picks the location. Every zoom ends in zoomCanvas, which applies the
 * scale, records the level on a ZoomStack, updates the label and menu, scrolls to centre the point
 * and releases the exclusive listener. setCanvasPane and setSelectionHandler must be called before
 * any zoom.
 */
package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObjectList;
import anl.gui.button.ImageButton;
import anl.gui.menu.ExtendedMenuBar;
import anl.gui.menu.ExtendedMenuBarListener;
import anl.gui.menu.RadioMenu;
import anl.gui.panel.CanvasPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

public class ZoomFunctions {

  /**
   * Each entry must end in one character after the number, since getZoomScales drops the last
   * character and divides by 100. zoomIn and zoomOut scan this array in order, so it must stay
   * ascending.
   */
  static public String[] zoomMenu = {"25%", "50%", "100%", "200%", "300%", "1000%"};
  /**
   * "Previous" must stay at index 3, because setPreviousEnabled reaches it with getItem(3) after
   * addToMenu adds these items first.
   */
  static public String[] zoomMenu2 = {"Pan", "User Defined", "To Fit", "Previous", "-"};

  /**
   * Target scale shared by the listeners and the zoom methods; zoomCanvas treats 0 as recentring
   * at the current scale rather than zooming.
   */
  protected double newScale;
  protected JLabel zoomText;
  /**
   * History of zoom levels whose top is the level currently shown; zoomUp walks back through it.
   */
  protected ZoomStack zoomLevel= new ZoomStack();

  protected CanvasWindow canvasWindow;
  protected ImageButton zoomInButton;
  protected ImageButton centerButton;
  protected ImageButton userDefinedButton;
  protected ExtendedMenuBar menubar;
  protected CanvasPane scrollPane;
  protected ZoomCanvas canvas;
  protected SelectionHandler selectionHandler;

  /**
   * Waits for a click at the preset newScale; pointer moves let the canvas preview that scale, and
   * the click zooms centred on the clicked global point.
   */
  class ZoomListener implements SelectionListener {
    public void showInformation() {
      canvasWindow.setMessage("Select zoom location");
      setZoomCursor();
      if (zoomInButton != null)
        zoomInButton.setState(true);
    }

    public void cancel() {
      canvas.zoomEnd();
      showCurrentScaleMenu();
    }

    public boolean pressed(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      return true;
    }

    public boolean released(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      return true;
    }

    public boolean dragged(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      return true;
    }

    public boolean moved(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      canvas.zoomMove(p, newScale);
      return true;
    }

    public boolean clicked(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      zoomCanvas(newScale, gp);
      return true;
    }
  }
  SelectionListener zoomListener = new ZoomListener();

  /**
   * Pan mode: a click recentres without changing scale, because passing 0 makes zoomCanvas replace
   * the stack top instead of pushing a new level.
   */
  class RezoomListener extends ZoomListener {
    public void showInformation() {
      canvasWindow.setMessage("Select zoom location");
      setZoomCursor();
      // Kept for moved, which previews at the current scale; clicked ignores it and passes 0.
      newScale= canvas.getCurrentScale();
      if (centerButton != null)
        centerButton.setState(true);
    }

    public void cancel() {
      canvas.zoomEnd();
      showCurrentScaleMenu();
    }

    public boolean clicked(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      zoomCanvas(0, gp);
      return true;
    }

  }
  SelectionListener rezoomListener = new RezoomListener();

  /**
   * Rubber-band zoom: press starts the rectangle, each drag recomputes newScale from it, and
   * release zooms about the rectangle's midpoint.
   */
  class UserZoomListener implements SelectionListener {
    public void showInformation() {
      canvasWindow.setMessage("Select zoom area by dragging pointer");
      setZoomCursor();
      if (userDefinedButton != null)
        userDefinedButton.setState(true);
    }

    public void cancel() {
      canvas.zoomEnd();
      showCurrentScaleMenu();
    }

    public boolean pressed(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      canvas.zoomDragInit(p);
      return true;
    }

    public boolean released(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      // A null point makes zoomCanvas use the midpoint returned by canvas.zoomEnd.
      zoomCanvas(newScale, null);
      return true;
    }

    public boolean dragged(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      newScale= canvas.zoomDrag(p);
      return true;
    }

    public boolean moved(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      // Unlike the other modes, pointer moves are reported as not handled.
      return false;
    }

    public boolean clicked(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      return true;
    }
  }
  SelectionListener userZoomListener = new UserZoomListener();

  /**
   * Buttons, menu, canvas and handler stay null until the add and set methods supply them; the
   * null checks in the listeners and menu methods rely on this.
   */
  public ZoomFunctions(CanvasWindow win) {
    this.canvasWindow = win;
    zoomText = new JLabel(" ", JLabel.RIGHT);
    zoomInButton = null;
    centerButton = null;
    userDefinedButton = null;
    menubar = null;
    scrollPane = null;
    canvas = null;
    selectionHandler = null;
  }

  /**
   * Each button's label doubles as its command string. The three toggle buttons share the group,
   * so the one switched on by a listener's showInformation shows the active mode.
   */
  public void addImageButtons(Container container, ButtonGroup group) {
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source instanceof ImageButton)
          doZoomMenu(((ImageButton) source).getLabel());
      }
    };

    ImageButton button = new ImageButton("Zoom Previous", ZoomFunctions.class.getResource("icons/ZoomUp.gif"), null, canvasWindow.getHelpListener());
    button.addActionListener(listener);
    container.add(button);

    zoomInButton = new ImageButton("Zoom In", ZoomFunctions.class.getResource("icons/ZoomIn.gif"), null, canvasWindow.getHelpListener());
    zoomInButton.addActionListener(listener);
    zoomInButton.setToggle(true);
    zoomInButton.setState(false);
    group.add(zoomInButton);
    container.add(zoomInButton);

    button = new ImageButton("Zoom Out", ZoomFunctions.class.getResource("icons/ZoomOut.gif"), null, canvasWindow.getHelpListener());
    button.addActionListener(listener);
    container.add(button);

    userDefinedButton = new ImageButton("User Defined Zoom", ZoomFunctions.class.getResource("icons/UserZoom.gif"), null, canvasWindow.getHelpListener());
    userDefinedButton.addActionListener(listener);
    userDefinedButton.setToggle(true);
    userDefinedButton.setState(false);
    group.add(userDefinedButton);
    container.add(userDefinedButton);

    centerButton = new ImageButton("Pan", ZoomFunctions.class.getResource("icons/Center.gif"), null, canvasWindow.getHelpListener());
    centerButton.addActionListener(listener);
    centerButton.setToggle(true);
    centerButton.setState(false);
    group.add(centerButton);
    container.add(centerButton);
  }

  RadioMenu zMenu;

  public void addMenu(ExtendedMenuBar windowMenuBar) {
    menubar = windowMenuBar;
    addToMenu(new RadioMenu("Zoom"));
    menubar.add(zMenu);
  }

  public void addScalesToMenu(RadioMenu menu) {
    String[] strings = getZoomScaleMenu();
    ArrayList zoomScaleStrings = new ArrayList(strings.length);
    for (int i = 0; i< strings.length; i++)
      zoomScaleStrings.add(strings[i]);

    menu.addRadioButtons(zoomScaleStrings);
  }

  /**
   * Command items go in before the scale radio buttons so "Previous" lands at index 3. It starts
   * disabled because the history holds no earlier level yet.
   */
  public void addToMenu(RadioMenu menu) {
    zMenu= menu;
    zMenu.addMenuItems(zoomMenu2);

    addScalesToMenu(menu);
    zMenu.addExtendedMenuBarListener(new ExtendedMenuBarListener() {
      public void menuItemPressed(JMenuItem menuItem) {
        doZoomMenu(menuItem.getText());
      }
    });
    setPreviousEnabled(false);
  }

  /**
   * Handle a zoom command from the menu or a zoom button.
   */
  protected void doZoomMenu(String command) {
    if (command == "Zoom In") {
      zoomIn();
      return;
    }
    else if (command == "Zoom Out") {
      zoomOut();
      return;
    }
    else if (command == "To Fit") {
      zoomToFit();
      return;
    }
    else if (command == "Pan") {
      pan();
      return;
    }
    else if (command == "Zoom Previous" || command == "Previous") {
      zoomUp();
      return;
    }
    else if (command == "User Defined" || command == "User Defined Zoom") {
      zoomUser();
      return;
    }
    else {
      // Any other command is looked up among the scale labels; for example "200%" is at position
      // 3, so getZoomScales()[3] gives 2.0 for zoomScale.
      String[] zoom = getZoomScaleMenu();
      int pos = -1;
      for (int i = 0; i< zoom.length; i++)
        if (zoom[i].equals(command)) {
          pos = i;
          break;
        }
      if (pos >= 0) {
        double scale = getZoomScales()[pos];
        zoomScale(scale);
      }
    }
  }

  /**
   * Find the global point of the center of the canvas assuming that the default
   * zoom is at the center of the canvas.
   */
  public GlobalPoint getInitialPoint() {
    Dimension totalSize = canvasWindow.getCoords().getLocalSize();

    // Takes the middle of the local size, shifts it by the scroll offset and converts it to global
    // coordinates.
    Point centerPt = new Point(totalSize.width/2, totalSize.height/2);
    centerPt = canvas.getScrolledPoint(centerPt);
    return canvasWindow.getCoords().toGlobal(centerPt);
  }

  public double getInitialScale() {
    return 1.0;
  }

  public Component getText() {
    return zoomText;
  }

  /**
   * Return list of zooms to put on zoom menu.
   */
  public String[] getZoomScaleMenu() {
    return zoomMenu;
  }

  /**
   * Fill in associated zoom scales for menu.
   */
  public double[] getZoomScales() {
    String[] scales = getZoomScaleMenu();
    double[] scaleValues = new double[scales.length];

    for (int i = 0; i< scales.length; i++) {
      String valString = scales[i];
      Integer val;
      try {
        // "1000%" becomes "1000" and then 10.0. One unparsable entry makes the whole result null.
        val = Integer.valueOf(valString.substring(0, valString.length()-1));
        scaleValues[i] = val.doubleValue()/100.0;
      }
      catch (NumberFormatException e) {
        return null;
      }
    }
    return scaleValues;
  }

  public void pan() {
    selectionHandler.setExclusiveListener(rezoomListener);
  }

  /**
   * Display scaled number as string.
   */
  public String scaleToString(double scale) {
    // The pattern prints no fraction digits, so 0.25 gives "25%". showScaleMenu finds its radio
    // button by this text, so a scale such as 0.437 from zoomToFit shows as "44%" and selects no
    // entry.
    DecimalFormat decimalFormat = new DecimalFormat("####");
    return  decimalFormat.format(scale*100.0) + "%";
  }

  public void setCanvasPane(CanvasPane pane, ZoomCanvas can) {
    this.scrollPane = pane;
    this.canvas = can;
  }

  public void setPreviousEnabled(boolean state) {
    if (zMenu == null)
      return;

    zMenu.getItem(3).setEnabled(state);
  }

  public void setSelectionHandler(SelectionHandler sel) {
    this.selectionHandler = sel;
  }

  /**
   * Initialize parameters and set up coordinates with initial zoom.
   */
  public void setupZoom(boolean doZoom) {
    // Clears the history. When doZoom is set, the initial level becomes the only entry, so
    // noPreviousLevels stays true and "Previous" cannot go below it.
    canvas.zoomInParameters(getInitialScale(), getInitialPoint());
    while (zoomLevel.size() > 0) {
      zoomLevel.pop();
    }
    if (doZoom) {
      zoomLevel.push(getInitialScale(), getInitialPoint());
    }
  }

  /**
   * Shared by all instances and built on first use by setZoomCursor.
   */
  static Cursor zoomCursor = null;

  /**
   * Create cursor which is image from zoom.gif file.
   */
  public void setZoomCursor() {
    if (zoomCursor == null) {
      ImageIcon icon = new ImageIcon(ZoomFunctions.class.getResource("icons/zoom.gif"));
      zoomCursor = CanvasPane.createCursor(icon, new Point(7, 7), "zoom");
    }
    canvasWindow.setCanvasCursor(zoomCursor);
  }

  public void showCurrentScaleMenu() {
    double currentScale = canvas.getCurrentScale();
    showScaleMenu(currentScale);
  }

  public void showScale(double scale) {
    zoomText.setText("Scale: " + scaleToString(scale));
  }

  public void showScaleMenu(double scale) {
    if (zMenu == null)
      return;
    zMenu.unsetRadioButtons();
    zMenu.setRadioButton(scaleToString(scale), true);
  }

  public void zoomCanvas(double scale, GlobalPoint gp) {
    // Ends any preview or rubber band; when neither a point nor a midpoint is available it returns
    // early, leaving the exclusive listener installed.
    GlobalPoint midPoint = canvas.zoomEnd();
    if (gp == null) {
      gp = midPoint;
      if (midPoint == null)
        return;
    }

    canvasWindow.busy();
    // A negative scale leaves the zoom unchanged
    if (scale >= 0) {
      // Scale 0 recentres at the current scale; the label and menu are not touched, and the stack
      // top keeps its scale but takes the new centre.
      if (scale != 0)
        canvas.zoomIn(scale, gp);
      else
        canvas.zoomIn(gp);
      if (scale != 0)
        showScale(canvas.getCurrentScale());
      if (scale != 0) {
        // Pushed only after the canvas has zoomed, so the stored scale is what the canvas actually
        // reached.
        zoomLevel.push(canvas.getCurrentScale(), gp);
        setPreviousEnabled(!zoomLevel.noPreviousLevels());
      }
      else {
        double previousScale= zoomLevel.getScale();
        zoomLevel.replaceTop(previousScale, gp);
      }
      if (scale != 0)
        showScaleMenu(canvas.getCurrentScale());

      // Scrollbars are resized before scrolling so the target offset is in range. It centres gp,
      // e.g. local x 900 in a 600-wide pane scrolls to x 600.
      scrollPane.adjustScrollbars(canvas.getImageSize().width, canvas.getImageSize().height);
      Point2D p = canvas.coords.toLocal(gp);
      int xx= (int)p.getX() - scrollPane.getSize().width/2;
      int yy= (int)p.getY() - scrollPane.getSize().height/2;
      scrollPane.scrollTo(xx, yy);
    }

    canvasWindow.updatedCoords();
    canvasWindow.notBusy();
    // Clearing the exclusive listener ends whichever mode led here.
    selectionHandler.setExclusiveListener(null);
  }

  /**
   * Start event dispatcher to handle zoom at next mouse click.
   */
  public void zoomIn() {
    // Picks the first menu scale above the current one, e.g. 1.0 gives 2.0, then waits for a
    // click. At 10.0 or more nothing happens.
    double currentScale = canvas.getCurrentScale();
    double[] zoomScales = getZoomScales();
    for (int i = 0; i< zoomScales.length; i++) {
      if (zoomScales[i]> currentScale) {
        this.newScale= zoomScales[i];
        selectionHandler.setExclusiveListener(zoomListener);
        break;
      }
    }
  }

  public void zoomOut() {
    double currentScale = canvas.getCurrentScale();
    double[] zoomScales = getZoomScales();
    // Scans from the end for the largest scale below the current one, e.g. 1.0 gives 0.5, and
    // zooms at once about the viewport centre. At 0.25 or less nothing happens.
    for (int i = zoomScales.length-1; i >= 0; i--) {
      if (zoomScales[i] < currentScale) {
        this.newScale= zoomScales[i];
        Point p= new Point(scrollPane.getSize().width/2, scrollPane.getSize().height/2 );
        p= canvas.getScrolledPoint(p);
        GlobalPoint gp= canvas.coords.toGlobal(p);
        zoomCanvas(newScale, gp);
        break;
      }
    }
  }

  /**
   * Zoom to a given scale: zooming out uses the center point, zooming in
   * waits for a click.
   */
  public void zoomScale(double scale) {
    this.newScale= scale;
    // Only a smaller scale zooms at once; an equal or larger one waits for a click like zoomIn.
    if (newScale < canvas.getCurrentScale()) {
      Point p = new Point(scrollPane.getSize().width/2, scrollPane.getSize().height/2);
      p = canvas.getScrolledPoint(p);
      GlobalPoint gp = canvas.coords.toGlobal(p);
      zoomCanvas(newScale, gp);
    }
    else {
      selectionHandler.setExclusiveListener(zoomListener);
    }
  }

  /**
   * Find scale so image fits window, and adjust zoom to middle of image.
   */
  public void zoomToFit() {
    Dimension canSize= canvas.getSize();
    // The smaller ratio keeps the whole image visible, e.g. an 800x600 canvas on a 1600x900 image
    // gives 0.5 and 0.667, so 0.5.
    double scalex= (double)canSize.width/canvas.background.getWidth();
    double scaley= (double)canSize.height/canvas.background.getHeight();
    newScale= Math.min(scalex, scaley);

    GlobalPoint gpTop= canvas.basicCoords.getTop();
    GlobalPoint gpBottom= canvas.basicCoords.getBottom();

    GlobalPoint gp= new GlobalPoint((gpTop.x+gpBottom.x)/2, (gpTop.y+gpBottom.y)/2);

    zoomCanvas(newScale, gp);
  }

  /**
   * Return to previous level of zoom.
   */
  public void zoomUp() {
    // The top is the level shown, so it is popped to reach the previous one. That entry is popped
    // too because zoomCanvas pushes it again; e.g. [1.0, 2.0, 3.0] becomes [1.0], then [1.0, 2.0].
    if (zoomLevel.noPreviousLevels())
      return;
    zoomLevel.pop();
    double s= zoomLevel.getScale();
    GlobalPoint gp= zoomLevel.getCenterPosition();

    zoomLevel.pop();
    zoomCanvas(s, gp);
    if (zoomLevel.noPreviousLevels()) {
      setPreviousEnabled(false);
    }
  }

  public void zoomUser() {
    selectionHandler.setExclusiveListener(userZoomListener);
    // Stays 0 until a drag sets it, so a release with no drag only recentres at the current scale.
    newScale = 0;
  }
}
