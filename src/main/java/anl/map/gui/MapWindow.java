package anl.map.gui;

import anl.graphics.background.BackgroundList;
import anl.graphics.background.OverlayList;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObject;
import anl.graphics.draw.DrawObjectList;
import anl.graphics.image.GIFEncoder;
import anl.gui.button.ButtonMenu;
import anl.gui.button.ImageButton;
import anl.gui.menu.ExtendedMenuBar;
import anl.gui.menu.ExtendedMenuBarListener;
import anl.gui.misc.EventCheck;
import anl.gui.misc.HelpListener;
import anl.gui.panel.CanvasPane;
import anl.gui.panel.layout.GridBagPanel;
import anl.gui.window.dialog.ErrorWindow;
import anl.gui.window.dialog.ExtendedOptionPane;
import anl.gui.window.dialog.FileWindow;
import anl.gui.window.dialog.OKWindow;
import anl.gui.window.dialog.WarningWindow;
import anl.util.DataLogger;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Map Window is the base class that implements basic GUI operations. The base
 * class contains a GUI and implements function calls that are needed for
 * features common to all windows but leaves specific features for sub classes
 * to implement.
 */

public class MapWindow extends JPanel implements
ActionListener,
WindowListener,
ItemListener,
ExtendedMenuBarListener,
CanvasWindow {

  public ExtendedMenuBar menubar ;// Menu items
  public JLabel guiInfo ;         // Generic label field
  protected JLabel message ;      // Message label field
  protected JLabel objectId ;     // Object Id

  protected ButtonMenu coordinateText ;// Coordinate Text

  /** Select button */
  public ImageButton selectButton ;// Select button

  /** Scroll pane */
  public CanvasPane scrollPanel ;//Scrolling pane for canvas

  /** Undo stack */
  public MoveStack previousMoves = new MoveStack() ;// Undo stack

  /** Handles coordinate canvas selections. */
  public CanvasSelectionHandler selectionHandler ;// Change listener
  public SelectionListener defaultListener ;     // Default listener

  /** Drawing canvas */
  public ZoomCanvas can ;  //  Drawing canvas

  /** Zoom functions */
  public ZoomFunctions zoomFunctions ;// Zoom functions

  public BackgroundFunctions bgFunctions ;// Control for background images

  /** Help Browser */
  public String browser = null ;// Help Browser
  public String appTitle ;      // Application Title

  /** Top Panel */
  protected JPanel topPanel ;// Top Panel

  /** Window frame. */
  public JFrame frame ;// Window frame

  //------------------------------------------------------
  // Menu items and buttons
  //------------------------------------------------------
  protected String fileMenu[] = {
  "Export Map",
  "Print Map"
  } ;
  protected String viewMenu[] = {
  "Thumbnail View",
  "Background",
  "Overlays"
  } ;
  protected String editMenu[] = {
  "Undo Move",
  "Select",
  "Measure",
  "Add Nodes",
  "Add Segments",
  "Add Route"
  } ;
  protected String helpMenu[] = {
  "Help Topics",
  "About"
  } ;


  //------------------------------------------------------
  // Major Components on the main window
  //------------------------------------------------------

  /** Group of the toggle buttons on the tool bar */
  protected ButtonGroup selectGroup ;// Group of the toggle buttons

  protected JToolBar imBar ;      // Image Bar
  protected JPanel mainPanel ;    // Main panel

  Cursor oldCursor = null ;       // Cursor saved while busy

  /** Number of pixels between the image on the canvas and the window edges of
   *  the canvas
   */
  static final int MARGIN = 50 ;// Pixels between the image and window edges

  /** Info about the program being run. */
  public String GeneralInfo[] = { "This program was developed by Northwind "
    + "Research Group" } ;


  /** AboutBoxWindow is a dialog window with information about the program.
   */
  class AboutBoxWindow extends OKWindow {

    String facility ;
    String directory ;

    AboutBoxWindow ( String text[] ) {
      // The window is packed after the labels are added, so its size fits the text. It is then
      // shown at a fixed screen position.
      super ( MapWindow.this.getFrame(),
      "About " + MapWindow.this.appTitle, true ) ;

      GridBagPanel panel = new GridBagPanel ( 1 ) ;
      getContentPane().add ( "Center", panel ) ;

      // Each entry of the text array gets its own row.
      for ( int i=0 ; i<text.length ; i++ )
        panel.add ( new JLabel ( text[i] ) ) ;

      pack() ;
      setLocation(500,200) ;
      setVisible(true);
    }
  }


  HelpListener helpListener = new HelpListener() {

    public void mousePressed ( MouseEvent event ) {}
    public void mouseReleased( MouseEvent event ) {}
    public void mouseClicked ( MouseEvent event ) {}

    public void mouseExited ( MouseEvent event ) {
      // This shows a single space rather than an empty string, so the label keeps its height in
      // the layout.
      showHelp ( null, " " ) ;
    }

    public void mouseEntered ( MouseEvent event ) {
      Component comp = event.getComponent() ;
      // The hovered component's tooltip is shown in the info label.
      if ( comp instanceof JComponent )
        showHelp ( null, ( ( JComponent ) comp ). getToolTipText() ) ;
    }

    public void showHelp ( Object obj, String message ) {
      setGUIInfo ( message ) ;
    }
  } ;


  //  Handling of coordinates
  public static final int GEOGRAPHIC = 0 ;
  public static final int UTM = 1 ;
  public static final int MGRS = 2 ;


  /** Default listener if no other request for events are active. */
  public class DefaultListener implements SelectionListener {
    public void showInformation() {
      setMessage (  "Double-click for information, Drag object to move" ) ;
      setCanvasCursor ( Cursor.getPredefinedCursor ( Cursor.DEFAULT_CURSOR ) ) ;
    }

    public void cancel() {}

    public boolean pressed ( DrawObjectList dList, GlobalPoint gp,
        Point p, int numberClicks ) {
      // Press, drag and release together form one move: moveBegin, moveDrag and then moveEnd.
      can.moveBegin ( p ) ;
      return true ;
    }

    public boolean released ( DrawObjectList dList, GlobalPoint gp,
        Point p, int numberClicks ) {
      DrawObject d = can.moveEnd ( p ) ;
      if ( d != null ) {
        // An undo entry is recorded only when moveEnd returns an object, that is, only when
        // something was actually moved. The entry stores the start and end points.
        previousMoves.push ( d, can.initialPoint, can.finalPoint ) ;
        redraw();
      }

      return true ;
    }

    public boolean clicked ( DrawObjectList dList,
        GlobalPoint gp,
        Point p,
        int numberClicks ) {
      if ( numberClicks == 2 ) {
        if ( dList.isEmpty() )
          return false ;
        DrawObject object = ( DrawObject )dList.get ( dList.size() - 1 ) ;
        object.showFullData ( getFrame(), can.getScreenGraphics() ) ;
      }

      return true ;
    }


    public boolean dragged ( DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks ) {
      can.moveDrag ( p ) ;
      return true ;
    }

    public boolean moved ( DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks ) {
      return true ;
    }
  }

  /** Coordinate display units */
  public int coordUnits = 0 ;

  /** Last mouse move event, checked by the move timer */
  public static MouseEvent lastMove = null ;

  /** Timer to check if the mouse rests over an item */
  public static Timer moveTimer ;


  /**
   * Constructor for the Drawing window. Creates the menu and buttons, and sets
   * up the drawing display.
   */
  public MapWindow ( String title, JFrame fr ) {
    super ( new BorderLayout() );
    appTitle = title ;
    frame = fr ;

    // Create top panel
    topPanel = new JPanel ( new BorderLayout() ) ;
    getPanel().add ( "North", topPanel ) ;

    // Create main panel
    mainPanel = new JPanel ( new BorderLayout() ) ;
    getPanel().add ( "Center", mainPanel ) ;

    // The order matters. zoomFunctions must exist before the menu bar, prompts and buttons use it.
    // selectButton must exist before setExclusiveListener touches it. The message label is created
    // in initializePrompts and used just below. Subclass overrides of these methods run before the
    // subclass's own field initializers.
    initializeZooming();
    initializeMenuBar() ;
    initializePrompts() ;
    initializeButtons() ;
    initializeCanvas() ;

    browser = System.getProperty ( "BROWSER", "netscape" );

    // Make message label field bold
    Font font = message.getFont() ;
    message.setFont ( new Font (  font.getName(), Font.BOLD, font.getSize() ) ) ;

    // Construct timer to check if mouse is over an item
    moveTimer = new Timer ( 500, new ActionListener() {
      // This runs on the event thread, the same thread as mouseMoved, so lastMove cannot change
      // partway through this call.
      public void actionPerformed ( ActionEvent e ) {
        int x = lastMove.getX() ;
        int y = lastMove.getY() ;
        showItemOver ( x, y ) ;
      }
    } ) ;
  }

  /**
   * @param  event    Menu events
   */
  public void actionPerformed ( ActionEvent event ) {}

  public void addOverlays() {}

  /**
   * addSelectionWindow adds a window to the canvas selection windows. The
   * selection or a child may activate the connected canvas.  All other
   * listeners are deactivated.
   *
   * @param  w    Window
   */
  public void addSelectionWindow ( SelectionListener w ) {
    if ( windowStack.contains ( w ) )
      windowStack.removeElement ( w ) ;
    windowStack.addElement ( w );
    setListener ( w ) ;

    // Enable/Disable windows
    if ( enableWindows ) {
      for ( int i=0;i<windowStack.size()-1;i++ ) {
        SelectionListener l = ( SelectionListener ) windowStack.elementAt ( i );
        if ( l instanceof Window )
          ( ( Window ) l ).setEnabled ( false );
      }
      if ( w instanceof Window )
        ( ( Window ) w ).setEnabled ( true );
    }
  }


  public void addTopBar ( int offsetX ) {

    imBar = new JToolBar ( JToolBar.HORIZONTAL ) ;
    selectGroup = new ButtonGroup() ;

    mainPanel.add ( "North", imBar ) ;

    JToggleButton lab = new JToggleButton() ;
    lab.setEnabled(false) ;
    lab.setBorderPainted(false);
    // A disabled, borderless toggle serves as a spacer, and its width is set to offsetX at the
    // end. It is added only when offsetX is greater than 0.
    if ( offsetX > 0 )
      imBar.add (lab);

      imBar.add ( new ImageButton ( "Thumbnail View",
      MapWindow.class.getResource("icons/thumbnail.gif"), null, 0, 100,
      getHelpListener() ) {
        public void actionPerformed ( ActionEvent event ) {
          super.actionPerformed ( event ) ;
          showThumbnail() ;
        }
      } ) ;

      zoomFunctions.addImageButtons ( imBar, selectGroup ) ;

      /* Define and add buttons */
      ActionListener listener = new ActionListener() {
        public void actionPerformed ( ActionEvent event ) {
          Object c = event.getSource();

          if ( c instanceof ImageButton ) {
            // The button label is routed through doEditMenu, the same path the menu item text
            // takes.
            doEditMenu ( ( ( ImageButton ) c ).getLabel() ) ;
          }
        }
      } ;


      // SELECT
      selectButton = new ImageButton ( "Select",
        MapWindow.class.getResource("icons/Select.gif"), null,
        getHelpListener() ) ;
        selectButton.addActionListener ( listener ) ;
        selectButton.setToggle ( true ) ;
        // Select starts pressed and shares selectGroup with the zoom buttons, so only one tool is
        // active at a time.
        selectButton.setState ( true ) ;
        selectGroup.add ( selectButton ) ;
        imBar.add ( selectButton ) ;

        // Add extra padding to center image
        lab.setMaximumSize ( new Dimension ( offsetX, 100 ) ) ;
  }

  public void busy() {
    // The cursor is saved only if none is already saved. A nested busy() call therefore keeps the
    // original cursor, and notBusy() restores it.
    if ( oldCursor == null ) oldCursor = can.getCursor() ;
    can.setCursor ( Cursor.getPredefinedCursor ( Cursor.WAIT_CURSOR ) ) ;
    setCursor ( Cursor.getPredefinedCursor ( Cursor.WAIT_CURSOR ) ) ;
    can.setEnabled ( false ) ;
  }

  /**
   * Create text fields for coordinates. The coordinates are displayed in the
   * upper right corner. Other formats must be supported by subclasses.
   * Implementations should return null if they do not implement coordinate
   * text.
   *
   * @return     ButtonMenu for pop up menu, or null.
   */
  public ButtonMenu createCoordinateText() {
    return null ;
  }


  /** Create a menu bar */
  public void createMenuBar() {

    menubar = new ExtendedMenuBar();

    // A subclass can set any menu array to null to leave that menu out.
    if(fileMenu!=null)
    menubar.addMenu  ( "File", fileMenu, false, false,
    new ExtendedMenuBarListener() {
      public void menuItemPressed ( JMenuItem menuItem ) {
        doFileMenu ( menuItem.getText() ) ;
      }
    } ) ;

    if(viewMenu!=null)
    menubar.addMenu  ( "View", viewMenu, false, false,
    new ExtendedMenuBarListener() {
      public void menuItemPressed ( JMenuItem menuItem ) {
        doViewMenu ( menuItem.getText() ) ;
      }
    } ) ;

    if ( zoomFunctions != null )
    zoomFunctions.addMenu ( menubar ) ;

    if(editMenu!=null)
    menubar.addMenu  ( "Edit", editMenu, false, false,
    new ExtendedMenuBarListener() {
      public void menuItemPressed ( JMenuItem menuItem ) {
        doEditMenu ( menuItem.getText() ) ;
      }
    } ) ;

    // The glue pushes the Help menu to the far right of the bar.
    menubar.add ( Box.createGlue() ) ;

    if(helpMenu!=null)
    menubar.addMenu  ( "Help", helpMenu, false, true,
    new ExtendedMenuBarListener() {
      public void menuItemPressed ( JMenuItem menuItem ) {
        doHelpMenu ( menuItem.getText() ) ;
      }
    } ) ;
  }


  public void doEditMenu ( String command ) {
    if ( command == "Select" )
      selectionHandler.setExclusiveListener ( null );
    // Undo moves the last moved object back by the local distance it was moved.
    if ( command == "Undo Move" && !previousMoves.noPreviousMoves() ) {
      MoveState move = ( MoveState ) previousMoves.pop() ;
      Point2D start = can.coords.toLocal ( move.gpStart ) ;
      Point2D end = can.coords.toLocal ( move.gpEnd ) ;
      move.object.move ( can.coords, start.getX() - end.getX(), start.getY() - end.getY() ) ;
      redraw() ;
    }
  }

  public void doFileMenu ( String command ) {
    // This passes a null event, which windowClosing never reads.
    if ( command == "Exit" ) windowClosing ( null ) ;
     if ( command == "Export Map" )  saveMap();
      if( command == "Print Map" ) printMap();
  }

  public void doHelpMenu ( String command ) {

    if ( command == "Help Topics" ) {

      guiInfo.setText ( "Running help browser..." ) ;

      if ( browser == null ) {
        String[] errorStrings = { "Cannot display help browser" } ;
        new ErrorWindow ( getFrame(), "Help Error", errorStrings ) ;
      }

      // The help page is help.html in the working directory.
      String commandArgs[] = {
      browser,
      System.getProperty ( "user.dir" ) + System.getProperty
      ( "file.separator" ) + "help.html"
      } ;

      String[] errorStrings = {
      "Cannot display help browser ",
      browser
      } ;

      runProgram ( commandArgs, errorStrings ) ;
    }

    if ( command == "About" ) new AboutBoxWindow ( GeneralInfo ) ;
  }

  public void doViewMenu ( String command ) {
    if ( command == "Thumbnail View" ) showThumbnail() ;
    if ( command == "Background" )
    bgFunctions.showWindow ( this ) ;
    if ( command == "Overlays" )
      new OverlayVisibilityWindow ( getFrame(), getStaticOverlays() ) {
        public void redrawWindow() { redraw() ; }
      }.setVisible ( true ) ;
  }

  /** getBackgrounds provides access to the background list. */
  public BackgroundList getBackgrounds() {
    return can.backgroundList ;
  }

  /** getCanvasGraphics will return a graphics object for drawing on the
   *  canvas.
   */
  public Graphics getCanvasGraphics() {
    return can.getGraphics();
  }

  /** getCoords provides access to the coordinates. */
  public Coords getCoords() {
    return can.coords;
  }

  /** getDynamicOverlays provides access the dynamic (temporary) overlays obects.
   * Dynamic objects are erased the next time that the canvas is repainted.
   */
  public OverlayList getDynamicOverlays() {
    return can.dynamicList;
  }

  /** getFrame returns the frame in which the widget is displayed. */
  public Frame getFrame() {
    return frame ;
  }

  /**
   *  getHelpListener returns a HelpListener to be notified when help and GUI
   *  information should be displayed.
   */
  public HelpListener getHelpListener() {
    return helpListener ;
  }

  /** getPanel returns the basic panel which includes the full GUI.*/
  public JPanel getPanel() {
    return this ;
  }

  /** getSelections provides access to the overlays that have been selected. */
  public DrawObjectList getSelections() {
    return can.selectedItems;
  }

  /** getStaticOverlays provides access to the static overlays obects.
   * Static objects are redrawn when the canvas is painted.
   */
  public OverlayList getStaticOverlays() {
    return can.staticList ;
  }

  /** getTranslatedGraphics returns a graphics object for the canvas.  The
   *  origin will be set to the current origin of the canvas as set by the
   *  scrole bars.  Coordinates are the pixel points of the current view.
   */
  public Graphics getTranslatedGraphics() {
    return can.getScreenGraphics();
  }

  /** getUnscaledCoords makes available a set of coordinates that reference the
   *  canvas before any scaling occurs.
   */
  public Coords getUnscaledCoords() {
    return can.basicCoords;
  }

  /** initializeButtons creates the graphic image buttons that are added to the
   *  screen.
   */
  public void initializeButtons() {
    addTopBar ( 0 ) ;
  }

  /** initializeCanvas creates the canvas used for drawing images. It also adds
   *  in the listeners attached to the canvas.
   */
  public void initializeCanvas () {

    // Add Scroll panel with canvas
    scrollPanel = new CanvasPane ( false, 600, 600 );
    mainPanel.add ( "Center", scrollPanel );

    // Canvas
    can = new ZoomCanvas() ;
    can.setLimitSize ( true );
    can.setRetained ( true );

    // Add canvas to scroll panel
    scrollPanel.addCanvas ( can ) ;

    // Caches the currently selected listener and ensures correct deselection
    selectionHandler = new CanvasSelectionHandler();
    // Pre-defined default listener
    defaultListener  = new DefaultListener() ;
    can.addMouseListener ( selectionHandler ) ;
    can.addMouseMotionListener ( selectionHandler ) ;
    // The default listener is installed only after the mouse listeners are attached.
    selectionHandler.setCurrentListener ( defaultListener );

    // Add overlays
    addOverlays() ;

    // Setup zooming
    zoomFunctions.setCanvasPane ( scrollPanel, can ) ;
    zoomFunctions.setSelectionHandler ( selectionHandler ) ;
  }

  /** initializeMenuBar creates the menu bar to display the File, View, Edit
   * and Help menus.
   */
  public void initializeMenuBar() {
    createMenuBar() ;
    topPanel.add ( "North", menubar ) ;
  }

  /** initializePrompts creates prompt fields to display information about the
   *  the current activity.
   */
  public void initializePrompts() {
    JPanel messagePanel = new JPanel() ;
    messagePanel.setLayout ( new GridLayout ( 2, 1 ) ) ;
    topPanel.add ( "South", messagePanel ) ;

    JPanel promptPanel = new JPanel() ;
    promptPanel.setLayout ( new GridLayout ( 0, 3 ) ) ;

    // Add prompts and menu bar to the display
    guiInfo  = new JLabel ( " ", SwingConstants.LEFT );
    message  = new JLabel ( " ", SwingConstants.CENTER );

    promptPanel.add ( guiInfo );
    promptPanel.add ( message );
    promptPanel.add ( zoomFunctions.getText()  );
    messagePanel.add ( promptPanel ) ;

    // Add text field second row
    JPanel textPanel = new JPanel() ;
    textPanel.setLayout ( new GridLayout ( 0, 2 ) ) ;

    objectId = new JLabel ( " ", SwingConstants.LEFT );
    textPanel.add ( objectId );
    coordinateText = createCoordinateText();
    if ( coordinateText != null ) {
      coordinateText.setHorizontalAlignment ( SwingConstants.RIGHT );
      textPanel.add ( coordinateText );
    }
    messagePanel.add ( promptPanel ) ;
    messagePanel.add ( textPanel ) ;
  }


  /** initializeZooming creates the helper class for zooming. */
  public void initializeZooming() {
    zoomFunctions = new ZoomFunctions ( this ) ;
  }


  public void itemStateChanged ( ItemEvent event ) {
    event.getItemSelectable() ;
  }

  // Menu Error handling
  public void menuItemPressed ( JMenuItem mi ) {
    JMenu m = menubar.findMenu ( mi ) ;
    if ( m == null ) return ;
  }

  /**
   * This ends a busy() call. Clearing oldCursor lets the next busy() save a fresh cursor.
   */
  public void notBusy() {
    can.setEnabled ( true ) ;
    if ( oldCursor != null )
      can.setCursor ( oldCursor ) ;

    oldCursor = null ;
    setCursor ( Cursor.getPredefinedCursor ( Cursor.DEFAULT_CURSOR ) ) ;
  }

  /** panTo sets the focus of the screen to the centroid of the draw object. */
  public void panTo ( DrawObject obj ) {
    if ( obj == null ) return ;
    Rectangle2D box = obj.getBoundingBox() ;
    // The box is in canvas coordinates and is converted to global coordinates before panning.
    Point2D p = new Point2D.Double
    ( box.getX() + box.getWidth() / 2.0, box.getY() + box.getHeight() / 2.0 ) ;
    GlobalPoint gp = getCoords().toGlobal ( p ) ;
    panTo ( gp ) ;
  }

  /** panTo sets the focus of the screen to the centroid of the draw
    * objects.
    */
  public void panTo ( DrawObjectList objs ) {
    int size = objs.size() ;
    // An empty list leaves the view unchanged.
    if ( size <= 0 ) return ;

    double x = 0.0 ;
    double y = 0.0 ;
    for ( int i=0;i<size;i++ ) {
      Rectangle2D box = ( ( DrawObject ) objs.get ( i ) ).getBoundingBox() ;
      x += box.getX() + box.getWidth() / 2.0 ;
      y += box.getY() + box.getHeight() / 2.0 ;
    }

    // The centre is the average of the bounding-box centres. For example, centres at (0,0) and
    // (10,4) give (5,2).
    x /= size ;
    y /= size ;

    Point2D p = new Point2D.Double ( x, y ) ;
    GlobalPoint gp = getCoords().toGlobal ( p ) ;
    panTo ( gp ) ;
  }


  /** panTo sets the focus of the screen to the centroid of the point. */
  public void panTo ( GlobalPoint gp ) {
    zoomFunctions.zoomCanvas ( 0.0, gp  ) ;
  }

  /** Print the current canvas. The operator is presented with a print dialog on
   *  the screen.
   */
  public void printMap() {

    System.setProperty ( "StyleReport.useCustomDriver",  "true" ) ;
    PrinterJob printJob = PrinterJob.getPrinterJob();
    PageFormat pageFormat = printJob.defaultPage();
    pageFormat.setOrientation ( PageFormat.LANDSCAPE ) ;
    printJob.setPrintable ( new Printable() {
      public int print ( Graphics g,
          PageFormat format,
          int pageIndex )
          throws PrinterException {
        DataLogger.logln ( "print got called with " + g + " "
          + format + " " + pageIndex ) ;
        // The whole canvas prints on a single page.
        if ( pageIndex >= 1 ) return Printable.NO_SUCH_PAGE ;

        Rectangle canvasSize = can.getBounds() ;

        // Scale the paint graphics to the the size of the page
        double pageWid = format.getImageableWidth() ;
        double pageHi  = format.getImageableHeight() ;
        // A single scale factor keeps the aspect ratio. For example, an imageable area of 648 x
        // 468 and a canvas of 800 x 600 give 0.81 and 0.78, so the map is drawn at 0.78.
        double scalex  = pageWid/canvasSize.width  ;
        double scaley  = pageHi /canvasSize.height ;
        double scale   = Math.min ( scalex, scaley ) ;

        AffineTransform transform = ( ( Graphics2D ) g ).getTransform();
        AffineTransform forPrint = new AffineTransform();

        // The printer's own transform is kept first. The translate to the imageable origin comes
        // before the scale so that the offset stays in page units.
        forPrint.concatenate ( transform ) ;
        forPrint.translate ( format.getImageableX(), format.getImageableY() ) ;
        forPrint.scale ( scale, scale ) ;

        ( ( Graphics2D )g ).setTransform ( forPrint ) ;

        can.paint ( g ) ;
        return Printable.PAGE_EXISTS ;
      }
    }, pageFormat ) ;

    // The job prints only if the user confirms the dialog. Print failures are written to the
    // stack trace and reported to the user.
    if ( printJob.printDialog() ) {


      try {printJob.print() ;}
      catch ( Exception e ) {
        e.printStackTrace();
        ExtendedOptionPane.showMessageDialog ( this,
          "The map could not be printed",
          "Print Error",
          JOptionPane.ERROR_MESSAGE ) ;
      }
    }
  }

  /** redraw the canvas.  A busy cursor is displayed while drawing occurs. */
  public void redraw() {
    busy() ;
    can.redraw() ;
    can.repaint() ;
    notBusy() ;
  }

  /** redrawAll redraws the canvas */
  public void redrawAll()       { redraw(); }

  /** redrawCanvas redraws the canvas. */
  public void redrawCanvas()    { can.redraw(); }

  /** removeListener removes a selection listener from the canvas. */
  public void removeListener( SelectionListener listener ) {
    selectionHandler.removeSelectionListener ( listener ) ;
  }

  /**
   * removeSelectionWindow removes a window from the canvas windows.
   * The previous canvas window will be activated and enabled.
   *
   * @param  w    Window
   */
  public void removeSelectionWindow ( SelectionListener w ) {
    // The topmost remaining entry becomes the current listener and is re-enabled, and all others
    // are disabled. If the stack is empty, the default listener takes over.
    boolean listenerSet = false ;
    windowStack.removeElement ( w );
    removeListener(w);

    for ( int i=windowStack.size()-1;i>=0;i-- ) {
      w = ( SelectionListener ) windowStack.elementAt ( i ) ;
      if ( !listenerSet ) {
        setListener ( w ) ;
        if ( enableWindows && w instanceof Window )
          ( ( Window ) w ).setEnabled ( true ) ;

        listenerSet = true ;
      } else {
        if ( enableWindows && w instanceof Window )
          ( ( Window ) w ).setEnabled ( false );
      }
    }

    if ( !listenerSet )
    setDefaultListener() ;
  }

  public void repaintCanvas() {can.repaint();}

  /** resetCanvasCoords sets the origin of the canvas coordinates to the lower
   * left corner.
   */
  public void resetCanvasCoords() { bgFunctions.resetCanvasCoords(); }


  void runProgram ( String[] commands, String[] errorMessages ) {

    try {
      // exec does not wait for the program to finish. Only a failure to start it is reported.
      Runtime.getRuntime().exec ( commands ) ;

      for ( int i=0;i<commands.length;i++ )
        DataLogger.logln ( commands[i] ) ;
    } catch ( IOException ex ) {
      new ErrorWindow ( getFrame(), "Error", errorMessages ) ;
    }
  }


  /** Save the map as a GIF image. */
  public void saveMap() {

    String filename = new String();
    FileWindow win = new FileWindow ( frame, "Export Map",
    FileWindow.getCurrentPath() + File.separator, true ) {

      public boolean doAction() {

        File file = new File ( getFilename() );
        File filePath = new File ( file.toString() );

        // Names ending in ".." or a backslash point to a directory rather than a file, so they
        // count as no file entered.
        if ( file.toString().endsWith ( ".." ) ||
          file.toString().endsWith ( "\\" ) ) {

            ExtendedOptionPane.showMessageDialog ( this,
            "No File Entered",
            "No File Entered",
            JOptionPane.ERROR_MESSAGE ) ;

            return false;
          }

        try {
          // File(String) throws NullPointerException for a null parent. Catching it leaves
          // filePath as the file itself.
          filePath = new File ( file.getParent() );
        } catch ( NullPointerException ex ) {
          DataLogger.loglnError ( "No parent directory" );
        }

        // Choosing a directory only changes the current path, so the dialog can keep browsing.
        if ( file.isDirectory() ) {
          FileWindow.setCurrentPath ( file.toString() );
          return true;
        }

        if ( filePath.isDirectory() ) {
          FileWindow.setCurrentPath ( filePath.toString() );
          return true;
        }

        ExtendedOptionPane.showMessageDialog (  this,
        "Directory Not Found",
        "Directory Not Found",
        JOptionPane.ERROR_MESSAGE );
        return false;
      }

      public boolean validFile ( String name ) {
        File file = new File ( name );

        // Only directories and existing .gif files are offered in the dialog.
        if ( file.isDirectory() || ( file.isFile() && name.endsWith ( ".gif" ) ) )
          return true;

        return false;
      }
    };

    // A null name means the dialog was cancelled.
    if ( win.getFilename() == null ) return ;

    // A name without the .gif suffix gets one appended, so "map" is saved as "map.gif".
    if ( win.getFilename().endsWith ( ".gif" ) )
      filename = win.getFilename();
    else
      filename = win.getFilename() + ".gif";

    File file = new File ( filename ) ;
    File tmpFile ;
    try {
      // A temporary file is created in the target directory to check that the directory accepts
      // new files. If that fails, the export stops before anything is painted.
      tmpFile = File.createTempFile ( "test", "tst", file.getParentFile() ) ;
    } catch ( IOException ex ) {
      ExtendedOptionPane.showMessageDialog ( this, "Cannot open the file for writing",
      "IOException", JOptionPane.ERROR_MESSAGE );
      return ;
    }
    // The probe file is only a check and is removed at once.
    tmpFile.delete() ;

    // The export needs a writable directory, and either no existing file or an existing file that
    // is writable.
    if ( file.getParentFile().canWrite() &&
    ( !file.isFile() || file.canWrite() ) ) {

      DataLogger.logln ( "Filename: " + filename ) ;
      busy() ;
      saveMap ( filename ) ;
      notBusy() ;
    } else {
      ExtendedOptionPane.showMessageDialog ( this,
        "Cannot open the file for writing",
        "IOException",
        JOptionPane.ERROR_MESSAGE ) ;
    }
  }

  /**
   * saves the map image to a file with the given name.
   * @param  filename      File name.
   */
  public void saveMap ( String filename ) {

    // Create image of canvas
    Rectangle rect = can.getBounds() ;
    // The panel must be displayable, since createImage returns null otherwise. The image is the
    // same size as the canvas bounds.
    Image fileImage = createImage ( rect.width, rect.height ) ;
    Graphics g = fileImage.getGraphics();
    // The overlays paint only what meets the clip, so the image gets one as the screen does.
    g.setClip ( 0, 0, rect.width, rect.height ) ;
    can.paint ( g ) ;

    OutputStream outFile = null;

    // Encoding failures are only logged, and I/O failures are also reported to the user. The
    // stream is closed in finally, whether or not writing succeeded.
    try {
      outFile = new FileOutputStream ( filename ) ;
      GIFEncoder coder = new GIFEncoder ( fileImage ) ;
      coder.Write ( outFile ) ;
    } catch ( java.io.IOException ex ) {
      DataLogger.loglnError ( "IO error" );
      DataLogger.loglnError ( ex.getMessage() );
      ExtendedOptionPane.showMessageDialog ( this,
        "The map could not be written to " + filename,
        "IOException",
        JOptionPane.ERROR_MESSAGE ) ;
    } catch ( java.awt.AWTException ex ) {
      DataLogger.loglnError ( "AWT error" );
      DataLogger.loglnError ( ex.getMessage() );
    } finally {
      try {
        if ( outFile != null )
          outFile.close();
      } catch ( java.io.IOException ex ) {
        DataLogger.loglnError ( "File could not be closed" );
        DataLogger.loglnError ( ex.getMessage() );
      }
    }

    // Free resources
    g.dispose();
  }

  /** setCanvasCursor sets the cursor for the canvas. */
  public void setCanvasCursor ( Cursor cursor ) {
    // This compares references. Predefined cursors are shared instances, so setting the same one
    // again is skipped.
    if ( can.getCursor() != cursor )
      can.setCursor ( cursor ) ;
  }

  /** Reset to default listener to notice selections activity. */
  public void setDefaultListener() {
    selectionHandler.setExclusiveListener ( null ) ;
  }

  /** setGUIInfo sets the text in the small top-level label box. */
  public void setGUIInfo ( String text ) {
    guiInfo.setText ( text ) ;
    // The tooltip mirrors the text, so a truncated message can still be read in full.
    guiInfo.setToolTipText ( text ) ;
  }

  /** setListener gives an object the privilege of being the current user
   * of canvas selections.
   */
  public void setListener ( SelectionListener listener ) {
    selectionHandler.setCurrentListener ( listener ) ;
  }

  /** setMessage sets the text in the wide label box in the top level gui. */
  public void setMessage ( String text ) {
    message.setText ( text ) ;
    message.setToolTipText ( text ) ;
  }

  /** setObjectId sets the text describing the current selected object. */
  public void setObjectId ( String text ) {
    objectId.setText ( text ) ;
    objectId.setToolTipText ( text ) ;
  }

  /**
   * showCoordinates displays the coordinates of the passed point in the
   * coordinate text created by createCoordinateText().
   */
  public void showCoordinates ( Point p, GlobalPoint  gp ) {
    String val = decimalFormat.format ( gp.x ) +
    " , " +
    decimalFormat.format ( gp.y ) ;

    // The coordinate label is optional, because createCoordinateText may return null.
    if ( coordinateText != null )
      coordinateText.setText ( val ) ;
  }

  /**
   * showItemOver is called by the move timer when the mouse rests at the
   * given canvas position. Subclasses may show the item under the mouse.
   */
  public void showItemOver ( int x, int y ) {}
  public void showThumbnail()               {}
  public void updatedCoords()               {}

  /** Add window to set of windows that will be closed. */
  public void watchWindow ( JFrame window ) {
    window.addWindowListener ( this ) ;
    // The window is not closed automatically, so the close request goes through the confirmation
    // in windowClosing.
    window.setDefaultCloseOperation ( WindowConstants.DO_NOTHING_ON_CLOSE );
  }


  public void windowActivated ( WindowEvent event ) {}
  /**
   * This ends the whole VM, not just this window.
   */
  public void windowClosed ( WindowEvent event ) {System.exit ( 0 );}

  public void windowClosing ( WindowEvent event ) {
    String[] strs = new String[1];

    strs[0] = "Do you really want to exit " + appTitle + "?";

    // Ask the user if they really meant to do this and after
    // determining their choice system exit if they said ok.
    WarningWindow warning = new WarningWindow ( getFrame(), appTitle + " Warning",
    strs, 3 );

    // If the user declines, the application keeps running.
    if ( !warning.continueFlag ) return;
    windowClosed ( null );
  }

  public void windowDeactivated ( WindowEvent event ) {}
  public void windowDeiconified ( WindowEvent event ) {}
  public void windowIconified   ( WindowEvent event ) {}
  public void windowOpened      ( WindowEvent event ) {}


  /** Defines change listers for the basic canvas */
  public class CanvasSelectionHandler extends SelectionHandler
  implements MouseListener, MouseMotionListener {


    /** setCurrentListener adds the selection listener that will be
     * notified of the next canvas selection.
     */
    public void setCurrentListener ( SelectionListener listener ) {
      // This goes through the outer selectionHandler field, which initializeCanvas assigns before
      // it first calls this method.
      selectionHandler.addSelectionListener ( listener ) ;
      selectionHandler.showSelectionInformation() ;
    }

    @Override
    public void setExclusiveListener ( SelectionListener listener ) {
      super.setExclusiveListener ( listener ) ;
      // A null exclusive listener means default mode, so the Select button is shown as pressed to
      // match.
      if ( listener == null ) selectButton.setState ( true ) ;
      selectionHandler.showSelectionInformation() ;
    }

    // Event given initiate a mouse event function
    public MouseEvent currentEvent = null ;

    // MouseListener interface
    public void mousePressed ( MouseEvent event ) {
      currentEvent = event ;
      // This converts the viewport point into canvas pixels, taking the current scroll position
      // into account.
      Point p = can.getScrolledPoint ( event.getPoint() ) ;
      GlobalPoint gp = can.coords.toGlobal ( p ) ;
      DrawObjectList dList = new DrawObjectList() ;

      // This fills dList with every static overlay that contains the point. The list is new for
      // each event.
      can.staticList.contains ( p.getX(), p.getY(), dList ) ;
      // Only the left button reaches the listeners.
      if ( EventCheck.leftMouse ( event ) )
        callPressed ( dList, gp, p, 1 ) ;
    }


    public void mouseReleased( MouseEvent event ) {
      currentEvent = event ;
      Point p = can.getScrolledPoint ( event.getPoint() ) ;

      DrawObjectList dList = new DrawObjectList() ;
      can.staticList.contains ( p.getX(), p.getY(), dList ) ;

      GlobalPoint gp = can.coords.toGlobal ( p ) ;

      if ( EventCheck.leftMouse( event ) ) {
        callReleased ( dList, gp, p, event.getClickCount() ) ;
      }
      else if ( EventCheck.rightMouse( event ) ){
        // A right-button release recentres the view on the clicked point, the same way panTo does.
        zoomFunctions.zoomCanvas ( 0.0, gp  ) ;
      }
    }

    public void mouseEntered ( MouseEvent event ) {}
    public void mouseExited  ( MouseEvent event ) {
      // Stopping here keeps showItemOver from running for a position that is no longer over the
      // canvas.
      moveTimer.stop() ;
    }

    public void mouseClicked ( MouseEvent event ) {
      currentEvent = event ;
      if ( EventCheck.leftMouse( event ) ) {
        DrawObjectList dList = new DrawObjectList() ;
        Point p = can.getScrolledPoint ( event.getPoint() ) ;
        can.staticList.contains  ( p.getX(), p.getY(), dList ) ;

        GlobalPoint gp = can.coords.toGlobal ( p ) ;
        callClicked ( dList, gp, p, event.getClickCount() ) ;
      }
    }

    // MouseMotionListener interface
    public void mouseDragged ( MouseEvent event ) {
      currentEvent = event ;
      Point p = can.getScrolledPoint ( event.getPoint() ) ;

      GlobalPoint gp = can.coords.toGlobal ( p ) ;
      if ( EventCheck.leftMouse( event ) ) {
        // Drag and move events pass a null object list. Listeners must accept null in dragged and
        // moved.
        callDragged ( null, gp, p, 1 ) ;
      }
    }

    /** lastTime contains that Java time of the last move event */
    long lastTime = 0 ;

    /** offsetTime contains the difference of the event and Java times. */
    long offsetTime = 0 ;

    /**
     * Event times are mapped onto the wall clock: the first move sets offsetTime so that its time
     * equals currentTimeMillis. For example, a first event at 1000 seen at 5000 gives an offset of
     * 4000, so a later event at 1200 counts as 5200.
     */
    public void mouseMoved ( MouseEvent event ) {
      long newTime = event.getWhen() ;

      // Event times may be strangely configured.  The event should be
      // guaranteed increase.
      if ( lastTime == 0 ) {
        long initialTime = System.currentTimeMillis() ;
        offsetTime = initialTime - newTime ;
      }

      newTime += offsetTime ;
      // lastTime is set only after a move has been fully handled. Moves stamped earlier than that
      // finish time, such as ones that queued up while coordinates were being shown, are dropped.
      if ( newTime < lastTime ) return ;

      currentEvent = event ;
      // Start the timer to check if mouse is over an object.
      moveTimer.restart() ;
      lastMove = event ;

      Point p = can.getScrolledPoint ( event.getPoint() ) ;
      GlobalPoint gp = can.coords.toGlobal ( p ) ;
      showCoordinates ( p, gp ) ;
      callMoved ( null, gp, p, 1 ) ;
      lastTime = System.currentTimeMillis() ;
    }

  }

  /**
   * The integer part has no forced digit. For example, 12.5 prints as "12.5000" and 0.25 prints as
   * ".2500".
   */
  DecimalFormat decimalFormat = new DecimalFormat ( "####.0000" );

  /** Vector of windows active on the screen.  All CoordinateCanvas interaction
   *  is forwarded to the window at top of the stack.
   */
  protected Vector windowStack = new Vector();

  /** enableWindows if true disables all other windows when this window is
   *  selected.
   */
  protected boolean enableWindows = true ;

} // MapWindow
