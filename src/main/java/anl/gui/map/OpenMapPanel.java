package anl.gui.map;

import anl.gui.button.ImageButton;
import anl.gui.panel.CanvasPane;
import anl.gui.panel.IndependentPanel;
import anl.util.DataLogger;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.Layer;
import com.bbn.openmap.LayerHandler;
import com.bbn.openmap.MapBean;
import com.bbn.openmap.MapHandler;
import com.bbn.openmap.MouseDelegator;
import com.bbn.openmap.event.CoordMouseMode;
import com.bbn.openmap.event.MapMouseMode;
import com.bbn.openmap.gui.BasicMapPanel;
import com.bbn.openmap.gui.ScaleTextPanel;
import com.bbn.openmap.proj.Proj;
import com.bbn.openmap.proj.Projection;
import com.bbn.openmap.proj.ProjectionFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSeparator;

/**
 * Puts up the Open Map Project data and provides an area to view several
 * different types of maps like U.S. Reference map, sruface map, roadways,
 * roadways 100 U.S. Counties, etc.
 */
public class OpenMapPanel extends IndependentPanel implements MouseWheelListener {

     
    /** Base map, add on for various maps and capture mouse clicks */
    public BasicMapPanel mapPanel; 
    
    /** Manages the layers on this map */
    protected LayerHandler layerHandler;
    
    /** Select operations are sent to the delagate */
    protected MouseDelegator delegate;
    protected CoordMouseMode selectMode;
    protected CoordMouseMode zoomMode;
    protected CoordMouseMode panMode;
    protected CoordMouseMode selectBoxMode;
    protected CoordMouseMode lassoMode;
    protected CoordMouseMode rulerMode;

    /** The listener that hears this map's selections */
    protected MapListener mapListener;

    /** What is drawn in the ocean */
    static Color oceanColor = new Color(24, 81, 115);

    /** Select mode button */
    protected ImageButton selectButton;

    /** Zoom mode button */
    protected ImageButton zoomButton;

    /** Zoom out mode button */
    protected ImageButton zoomOutButton;

    /** Pan mode button */
    protected ImageButton panButton;

    /** Select Box mode button */
    protected ImageButton selectBoxButton;

    /** Lasso mode button */
    protected ImageButton lassoButton;

    /** Ruler mode button */
    protected ImageButton rulerButton;

    /**
     * Constructor
     * 
     * @param title
     *            is the title of this panel
     */
    public OpenMapPanel(String title) {

	// The icon path resolves relative to ImageButton's package. addOpenMap must run before
	// addToolBarItems, because the toolbar uses mapPanel and delegate.
	super(title, new ImageIcon(ImageButton.class.getResource("icons/16x16/Globe.gif")), false, true,
		25);
	   
	// Set up the map editor
	addOpenMap();

	// Add the tool and menu bar items
	addToolBarItems();
    }

    /**
     * Add an Open Map to the project
     */
    public void addOpenMap() {

	// If the property is unset, null goes to CountryLayer unchanged. Any exception there only
	// drops that layer.
	String mapPath = System.getProperty("MAP_DATA");

	// Set up the core of the map panel: projection, layer handler
	mapPanel = new BasicMapPanel();

	MapHandler mapHandler = mapPanel.getMapHandler();
	mapHandler.add(ProjectionFactory.loadDefaultProjections());

	// Inital map is US
	mapPanel.getMapBean().setCenter(new LatLonPoint(43.0f, -95.0f));

	// Zoom in for max resolution for US
	mapPanel.getMapBean().setScale(1.2E8f);

	// Ocean-type colors
	mapPanel.getMapBean().setBckgrnd(oceanColor);

	// Dark shadow border with hilite off - looks bad
	mapPanel.getMapBean().setBorder(null);

	// Async callback for mouse
	mapPanel.getMapBean().addMouseWheelListener(this);
	
	// The dbf files for the map
	Layer shapeLayer = null;

	// On any exception shapeLayer stays null, and the add near the end is skipped. The error is
	// only logged, with no message to the user.
	try {
	    shapeLayer = new CountryLayer(mapPath);
	    shapeLayer.setAddAsBackground(true);

	} catch (Exception e) {
	    DataLogger.loglnError("Error reading dbf file with map data");
	}

	// Need this to populate the layers with the select mode
	delegate = new MouseDelegator() {
	    // This is overridden as a no-op, so the delegator never hands layers to the mouse modes
	    // itself.
	    public void setupMouseModeWithLayers(MapMouseMode mmm, Layer[] layers) {
	    }
	};

	mapHandler.add(delegate);

	// Select mode for the map
	selectMode = new SelectWithWheelMode(this, true);
	// Only the select mode gets its cursor here; PanMode sets its own cursor in its constructor.
	selectMode.setModeCursor(makeSelectCursor());
	mapHandler.add(selectMode);

	// Zoom map
	zoomMode = new ZoomMode(this);
	mapHandler.add(zoomMode);

	// Move mode for the map
	panMode = new PanMode(this);
	mapHandler.add(panMode);
	
	// Select box mode for the map
	selectBoxMode = new SelectBoxMode(this);
	mapHandler.add(selectBoxMode);
	
	// Lasso mode for the map
	 lassoMode = new LassoMode(this);
	mapHandler.add(lassoMode);

	// Ruler mode for the map
	rulerMode = new RulerMode(this);
	mapHandler.add(rulerMode);
	
	// Standard layer handler for loading into the delegator
	layerHandler = new LayerHandler();
	mapHandler.add(layerHandler);

	// Add the map layer if it could be read
	if (shapeLayer != null)
	    mapHandler.add(shapeLayer);

	// Add the map to the content area "center" of the content frame
	setMainArea(mapPanel);
    }

    /**
     * Recursively call all of the children
     */
    public static void mouseCallback(Component component, MouseListener mouser) {

	// The listener is added to the root and to every descendant present at call time. Components
	// added later get nothing, and calling this twice adds it twice.
	component.addMouseListener(mouser);

	// If it is a container then it can have others
	if (component instanceof Container) {

	    Component[] componentList = ((Container) component).getComponents();
	    int size = componentList.length;

	    for (int i = 0; i < size; i++) {

		Component subComponent = componentList[i];
		mouseCallback(subComponent, mouser);
	    }
	}
    }

    /**
     * Process the action events
     */
    public boolean doMenuActions(String text) {

	// "Options..." opens the options window and is consumed here, so the superclass never sees it.
	if (text.equals("Options...")) {
	    OpenMapOptionsWindow.getNewOpenMapOptionsWindow(getJFrame(), this).setVisible(true);
	    return true;
	}
	doViewMenu(text);
	if (text.startsWith("In ") || text.startsWith("Out "))
	    doZoomMenu(text);

	return super.doMenuActions(text);
    }

    /**
     * Do this when when the close button is hit
     */
    public void closeAction() {
	// removeMap runs before the superclass close, while the panel is still valid.
	removeMap();
	super.closeAction();
    }

    /**
     * Return the pull down menu options. Null means no menu bar. Override this
     * method to do things differently
     */
    public String[] getPullOptions() {
	// These texts must match the strings checked in doMenuActions, doViewMenu and doZoomMenu.
	String[] options = { "Options...", "Pan", "In 2", "In 5", "In 10", "Out 2", "Out 5", "Out 10" };
	return options;
    }

    /**
     * Process the View menu.
     * <ul>
     * <li>Pan - Pan on click mode</li>
     * <li>Options - Currently does nothing</li>
     * </ul>
     * 
     * @param text
     *            is the command to be done
     */
    public void doViewMenu(String text) {

	// This simulates a click with a null event. The button's override still switches the delegate
	// to panMode, so panButton must already exist.
	if (text.equals("Pan"))
	    panButton.actionPerformed(null);

	if (text.equals("Options..."))
	    return;
    }

    /**
     * Process the Zoom menu. Computes the zoom scale from the menu text and zooms the map by it.
     * <ul>
     * <li>2 times zoom</li>
     * <li>5 times zoom</li>
     * <li>10 times zoom</li>
     * </ul>
     * 
     * @param text
     *            is the command to be done
     */
    public void doZoomMenu(String text) {

	// Convert the menu text into a number
	double scale = 100.0;

	// The trailing digits pick the factor: "In 2" gives 0.5 and "Out 10" gives 10.0. Text ending
	// in none of them keeps 100.0, or 0.01 when it starts with "In".
	if (text.endsWith("2"))
	    scale = 2.0;

	else if (text.endsWith("5"))
	    scale = 5.0;

	else if (text.endsWith("10"))
	    scale = 10.0;

	// Zooming in uses the reciprocal
	if (text.startsWith("In"))
	    scale = 1.0 / scale;

	MapBean map = mapPanel.getMapBean();
	Proj p = (Proj) map.getProjection();
	p.setScale((float) (p.getScale() * scale));
	map.setProjection(p);
    }

    /**
     * Extended class for the various mode toggle buttons. This assures that all
     * of the mode button will be toggle buttons
     */
    class ToggleButton extends ImageButton {

	ToggleButton(String label, URL file) {

	    // Call the super constructor
	    super(label, file, null, 0, 100, null);

	    // Set the button as a toggle button
	    setToggle(true);
	}
    }

    /**
     * Add the toolbar items to the tool bar. The items added are what the user
     * uses to interact with the map.
     */
    public void addToolBarItems() {

	// Select button
	selectButton = new ToggleButton("Select", ImageButton.class.getResource("icons/20x20/Select.gif")) {

	    public void actionPerformed(ActionEvent ae) {

		super.actionPerformed(ae);
		delegate.setActiveMouseMode(selectMode);
	    }
	};
	// Only the select button starts pressed.
	selectButton.setState(true);
	userArea.add(selectButton);

	// Select box button
	selectBoxButton = new ToggleButton("Select Box", OpenMapPanel.class.getResource("icons/selectBox.gif")) {

	    public void actionPerformed(ActionEvent ae) {

		super.actionPerformed(ae);
		delegate.setActiveMouseMode(selectBoxMode);
	    }
	};
	userArea.add(selectBoxButton);

	// Lasso
	lassoButton = new ToggleButton("Select Lasso", OpenMapPanel.class.getResource("icons/lasso.gif")) {

	    public void actionPerformed(ActionEvent ae) {

		super.actionPerformed(ae);
		delegate.setActiveMouseMode(lassoMode);
	    }
	};
	userArea.add(lassoButton);
	userArea.add(new JSeparator(JSeparator.VERTICAL));
	
	// Zoom in button
	zoomButton = new ToggleButton("Zoom", ImageButton.class.getResource("icons/20x20/Magnify.gif")) {

	    public void actionPerformed(ActionEvent ae) {

		super.actionPerformed(ae);
		delegate.setActiveMouseMode(zoomMode);
	    }
	};
	userArea.add(zoomButton);

	// Zoom out button
	zoomOutButton = new ToggleButton("Zoom Out", ImageButton.class.getResource("icons/20x20/MagnifyMinus.gif")) {

	    public void actionPerformed(ActionEvent ae) {

		super.actionPerformed(ae);

		MapBean map = mapPanel.getMapBean();
		Projection projection = map.getProjection();
		// The active projection must be a Proj, or this cast throws ClassCastException.
		Proj p = (Proj) projection;
		map.getCenter();
		// Doubling the scale denominator shows twice the ground span, for example 1.2E8 becomes
		// 2.4E8. The modified projection is then handed back to the bean.
		p.setScale(p.getScale() * 2);
		map.setProjection(p);
		// Zoom out acts once per click and then returns to select mode, which also re-presses the
		// select button.
		setCurrentMode(selectMode);
	    }
	};
	userArea.add(zoomOutButton);
	
	// Pan button
	panButton = new ToggleButton("Pan", ImageButton.class.getResource("icons/20x20/Move.gif")) {
	
	    public void actionPerformed(ActionEvent ae) {
	
		super.actionPerformed(ae);
		delegate.setActiveMouseMode(panMode);
	    }
	};
	userArea.add(panButton);

	    // Ruler button
	    rulerButton = new ToggleButton("Ruler", ImageButton.class.getResource("icons/20x20/Measure.gif")) {
	
		public void actionPerformed(ActionEvent ae) {
	
		    super.actionPerformed(ae);
		    delegate.setActiveMouseMode(rulerMode);
		}
	    };
	    userArea.add(rulerButton);

	    // Make a button group and add the buttons
	    ButtonGroup group = new ButtonGroup();
	    // The group lets only one of the seven mode buttons stay pressed at a time.
	    group.add(selectButton);
	    group.add(selectBoxButton);
	    group.add(lassoButton);
	    group.add(zoomButton);
	    group.add(zoomOutButton);
	    group.add(panButton);
	    group.add(rulerButton);
	
	    // Add the scale text to the right edge of the tool bar
	    userArea.add(Box.createHorizontalGlue());
	    // The glue added just before pushes the scale text to the right edge. findAndInit ties it
	    // to this map's bean.
	    ScaleTextPanel scalePanel = new ScaleTextPanel();
	    scalePanel.setPropertyPrefix("ScaleTextPanel");
	    scalePanel.findAndInit(mapPanel.getMapBean());
	    userArea.add(scalePanel);
	}

    /**
     * Invoked when the mouse has been clicked on a component.
     */
    public void mouseClicked(MouseEvent event) {
    }

    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent event) {

	// A component without a tooltip passes null to the prompt.
	Component comp = event.getComponent();

	// Set the message when over a JComponent
	if (comp instanceof JComponent)
	    showHelp(null, ((JComponent) comp).getToolTipText());
    }

    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent event) {
	showHelp(null, " ");
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent event) {
	super.mousePressed(event);
    }

    /**
     * Invoked when a mouse button has been released on a component.
     */
    public void mouseReleased(MouseEvent event) {
    }

    /**
     * Make the entire hierarchy active
     */
    public static void setChildrenEnabled(Component item, boolean state) {

	// The parent is set first, then every descendant recursively, so the whole subtree ends in the
	// same state.
	item.setEnabled(state);

	if (item instanceof Container) {

	    Container c = (Container) item;
	    Component[] items = c.getComponents();

	    if (items != null) {

		int count = items.length;

		for (int i = 0; i < count; i++)
		    setChildrenEnabled(items[i], state);
	    }
	}
    }

    /**
     * Show the tool tips message in the prompt panel.
     * 
     * @param obj
     *            is the source object (ignored)
     * @param helpMessage
     *            is the message to display
     */
    public void showHelp(Object obj, String helpMessage) {

	setPrompt(helpMessage);
    }

    /**
     * Use this to redisplay after a zoom to selected points.
     */
    public void redisplayWithZoom() {

    }

    /**
     * Redisplay
     */
    public void redisplay() {

    }

    /**
     * Really remove, call before remove
     */
    public void removeMap() {

    }

    /**
     * Do this when the user adds a window
     */
    public void addMap() {

    }

    /**
     * Do this when the panel is added to the container (before it's visible or
     * referenced)
     */
    public void windowAddActions() {

	// Adding the window only delegates to the addMap hook.
	addMap();
    }

    /**
     * Do this when the panel is removed from the container (while still
     * valid/active)
     */
    public void windowCloseActions() {

    }

    /**
     * Load a new set of maps from text files
     * 
     * @param dirName
     *            is the file path or "Internal" if the data is within the jar
     *            file
     * @param nameField
     *            is the name of the field to display in the map data
     * @param projString
     *            is the coordinate system projection
     * @param redrawIt
     *            is TRUE if the map should be redrawn
     */
    public void loadData(String dirName, String nameField, String projString, boolean redrawIt) {

    }

    /**
     * Return the basic layer handler to allow translation othe the open map bean
     */
    public LayerHandler getLayerHandler() {
	return layerHandler;
    }

    /**
     * Set the mouse mode listener to listen only to this map panel
     */
    public void setMapListener(MapListener listener) {
	// The listener replaces the one set before in each selecting mode; as a wheel listener it
	// also becomes the select mode's wheel delegate.
	CoordMouseMode[] modes = { selectMode, selectBoxMode, lassoMode };
	for (CoordMouseMode mode : modes) {
	    mode.removeMapMouseListener(mapListener);
	    mode.addMapMouseListener(listener);
	}
	mapListener = listener;
    }

    /**
     * Return the mode that allows for group selection of points in the shape
     * file
     */
    public CoordMouseMode getSelectMode() {
	return selectMode;
    }

    /**
     * Returns the select box mode
     */
    public CoordMouseMode getSelectBoxMode() {
	return selectBoxMode;
    }

    /**
     * Make the select cursor
     */
    public Cursor makeSelectCursor() {

	ImageIcon icon = new ImageIcon(ImageButton.class.getResource("icons/20x20/SelectCursor.gif"));
	// The hotspot (4,1) within the icon is the pixel where clicks land.
	return CanvasPane.createCursor(icon, new Point(4, 1), "select");
    }

    /**
     * Returned the current operational mode of the map
     */
    public MapMouseMode getCurrentMode() {
	// This is only valid after addOpenMap has created the delegate.
	return delegate.getActiveMouseMode();
    }

    /**
     * Set the current operational mode of the map
     */
    public void setCurrentMode(MapMouseMode mode) {
	delegate.setActiveMouseMode(mode);
	// Only the select mode syncs its toolbar button. Other modes leave the button states as they
	// are.
	if (mode == selectMode) {
	    selectButton.setSelected(true);
	}
	
    }

    /**
     * Invoked when the mouse wheel is rotated.
     * 
     * @see MouseWheelEvent
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
	// Wheel events go to the active mode only if it implements MouseWheelListener; otherwise they
	// are dropped.
	if (getCurrentMode() instanceof MouseWheelListener)
	       ((MouseWheelListener)getCurrentMode()).mouseWheelMoved(e) ;
    }
    
    /**
     * Pan the current map to a new location
     * @param pt point to pan to.
     */
    public void doPan(LatLonPoint pt) {
	// Only the center moves; scale and projection type stay as they were.
	mapPanel.getMapBean().setCenter(pt);
    }
    
    /**
     * Supports tear-off windows.
     * @return true
     */
    public boolean isTearOff() {
	return true;
    }
}
