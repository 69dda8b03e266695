/*
 * Provides a geographic map window that builds its canvas, routes mouse input to a default
 * listener and fills the canvas's background list from system properties. The layers it loads are
 * a world vector layer, map files with .geo headers found through MAP_PATHS (inside a resource jar
 * under JNLP, otherwise in directories on disk), and RPF table-of-contents entries found through
 * RPF_PATHS. Every addBackground overload sizes its layer from initialDim, which initializeCanvas
 * computes before adding the first layer. Each canvas coordinate reset refits the grid overlay to
 * the current scale and refreshes the thumbnail window's box. resetBackgrounds and resetOverlays
 * rebuild the layers and the overlay order from parallel name arrays.
 */
package anl.map.gui;

import anl.graphics.background.Background;
import anl.graphics.background.BackgroundList;
import anl.graphics.background.Overlay;
import anl.graphics.background.OverlayList;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObject;
import anl.graphics.draw.DrawObjectList;
import anl.gui.color.ColorList;
import anl.gui.menu.ExtendedMenu;
import anl.gui.menu.ExtendedMenuBar;
import anl.gui.menu.ExtendedMenuBarListener;
import anl.gui.menu.RadioMenu;
import anl.gui.misc.EventCheck;
import anl.gui.panel.CanvasPane;
import anl.map.coordinates.DistanceCalculator;
import anl.map.coordinates.EqualLatLonCoords;
import anl.map.rpf.RpfTOC;
import anl.map.rpf.RpfTOCEntry;
import anl.map.source.DTEDBackground;
import anl.map.source.Feature;
import anl.map.source.MapFileBackground;
import anl.map.source.NIMABackground;
import anl.map.source.RPFBackground;
import anl.map.source.Resolution;
import anl.map.source.VectorBackground;
import anl.map.source.WVSBackground;
import anl.util.DataLogger;
import anl.util.Debug;
import anl.util.RunOS;
import anl.util.io.FileHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

public class StandardMapWindow extends GeographicMapWindow {
  String currentName;
  /**
   * Holds every RPF table-of-contents entry found under RPF_PATHS; initializeCanvas replaces it
   * with a new list on each call, and getEntry searches it by display name.
   */
  public ArrayList possibleRPF;  

  /**
   * Pixel size of the whole-world projection at scale 1000, set in initializeCanvas; each
   * addBackground overload reads its width and height, so it must be set before any of them runs.
   */
  Dimension initialDim;
  
  /**
   * Overlay for displaying the latitude/longitude grid.
   */
  protected GridOverlay degreesOverlay;

  public class StandardMapCanvas extends GeographicMapCanvas {
    public void resetCoords() {
      // The grid spacing is derived from the current coordinates on every reset, so the grid
      // follows zooming. The thumbnail update comes last so that it sees the new coordinates; it
      // does nothing when no thumbnail window is open.
      double scale = DistanceCalculator.calculateScale(coords);
      degreesOverlay.setGridSize(scale);
      super.resetCoords();
      StandardThumbWindow.updateWindowBox();
    }

    /**
     * Reports every draw object on this canvas as not movable.
     */
    public boolean movable(DrawObject item) {
      return false;
    }    
  }
  
  public class StandardDefaultListener extends MapWindow.DefaultListener {
    public void showInformation() {
      setMessage("Click for information");
      setCanvasCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
    }
    
    /**
     * Returns false only for a double click over no objects; every other click count and case
     * returns true.
     */
    public boolean clicked(DrawObjectList dList, GlobalPoint gp, Point p, int numberClicks) {
      // If the item is double clicked, show information about it.
      if ( numberClicks == 2 ) {
        if ( dList.isEmpty() )
          return false;

        // Only the last object collected under the point gets its details shown.
        DrawObject d = (DrawObject) dList.get(dList.size()-1);

        Graphics g = can.getScreenGraphics();    
        // Nothing is shown if the canvas has no screen graphics at the moment.
        if ( g != null && d != null )
          d.showFullData(getFrame(), g);
      }  
            
      // If single clicked, show info about background.
      if ( numberClicks == 1 && dList.isEmpty() ) {
        // Starts empty, so a null result from the base background leaves no leading separator. For
        // example, base "A" and layer results null and "B" give "A, B".
        String infos = new String();
        
        String info = can.background.showInformation(p);
        if ( info != null )
          infos += info;

        for (int i = 0; i < can.backgroundList.size(); i++)  {
          info = ((Background) can.backgroundList.get(i)).showInformation(p);
          if ( info != null ) {
            if ( infos.length() > 0 )
              infos += ", ";
            infos += info;
          }
        }
        // Set even when every background returned null, which clears the info to an empty string.
        setGUIInfo(infos);
        return true;
      }
      
      return true;
    }
  }

  
  public class StandardCanvasSelectionHandler extends MapWindow.CanvasSelectionHandler {
    /**
     * When mouse is pressed, get selectable object being clicked on.
     */
    public void mousePressed(MouseEvent event) {
      // don't do anything if it wasn't the left mouse button
      currentEvent = event;
      // currentEvent is recorded before the button check, so it reflects non-left presses too.
      if ( !EventCheck.leftMouse(event) )
        return;

      // The point is first adjusted for scrolling, so both the pixel and the global point refer to
      // the full canvas rather than the visible pane.
      Point p = can.getScrolledPoint(event.getPoint());
      GlobalPoint gp = can.coords.toGlobal(p);

      // Collect the static items under the point.
      DrawObjectList dList = new DrawObjectList();

      // Only the static list is searched here; dynamic objects are not collected for presses.
      if ( dList.size() == 0 )
        can.staticList.contains(p.x, p.y, dList);
      
      // A press is always passed on as a click count of 1.
      callPressed(dList, gp, p, 1);
    }

    /**
     * When mouse is clicked, get selectable object being clicked on.
     */
    public void mouseClicked(MouseEvent event) {
      // don't do anything if it wasn't the left mouse button
      currentEvent = event;
      if ( !EventCheck.leftMouse(event) )
        return;

      Point p = can.getScrolledPoint(event.getPoint());
      GlobalPoint gp = can.coords.toGlobal(p);

      // Collect the static items under the point.
      DrawObjectList dList = new DrawObjectList();

      if ( dList.size() == 0 )
        can.staticList.contains(p.x, p.y, dList);
      
      // The real click count is passed on, which lets the default listener tell single clicks from
      // double clicks.
      callClicked(dList, gp, p, event.getClickCount());
    };
  }


  public StandardMapWindow(String title, JFrame fr) {
    super(title, fr);
    // Shows the canvas's scale at construction in the zoom display.
    zoomFunctions.showScale(can.getCurrentScale());
    
    enableWindows = false;
  }

  /**
   * Adds a world vector layer with the given transparency and visibility, sized to the whole-world
   * projection and kept retained like every other layer added here.
   */
  public void addBackground(int transparency, boolean visibility) {
    VectorBackground vb = new WVSBackground(initialDim.width, initialDim.height); 
    vb.setRetained(true);
    vb.setTransparency(transparency);
    vb.visible = visibility;
    
    can.backgroundList.add(vb);
  }

  public void addBackground(RpfTOCEntry entry, int transparency, boolean visibility) {
    addBackground(entry, transparency, visibility, null);
  }

  /**
   * Chooses a DTED layer for product format 3 and an RPF layer otherwise, applies the
   * classification label when one is given, and appends the layer to the canvas's background list.
   */
  public void addBackground(RpfTOCEntry entry, int transparency, boolean visibility, String classificationString) {
    NIMABackground rpfbg; 
    
    // Product format 3 is DTED elevation data.
    if ( entry.productFormat == 3 ) {
      rpfbg = new anl.map.source.DTEDBackground(entry, initialDim.width, initialDim.height);
    }
    else
      rpfbg = new RPFBackground(entry, initialDim.width, initialDim.height);
    
    // With a null label the layer keeps whatever classification it had on creation.
    if ( classificationString != null )
      rpfbg.setClassification(classificationString);
    
    rpfbg.setTransparency(transparency);
    rpfbg.visible = visibility;
    rpfbg.setRetained(true);
    
    can.backgroundList.add(rpfbg);
  }

  /**
   * Adds a layer built from a map file and its separate header file.
   */
  public void addBackground(String mapFile, String hdrFile, int transparency, boolean visibility) {
    MapFileBackground mapBack = new MapFileBackground(mapFile, hdrFile, initialDim.width, initialDim.height);
    mapBack.setTransparency(transparency);
    mapBack.visible = visibility;
    mapBack.setRetained(true);
    
    can.backgroundList.add(mapBack);
  }
	
  /**
   * Must run before any canvas coordinate reset, because StandardMapCanvas.resetCoords
   * dereferences degreesOverlay.
   */
  public void addOverlays() {
    degreesOverlay = new GridOverlay(this);
    if ( degreesOverlay != null ) {
      can.staticList.add(degreesOverlay);
    }
  }
	
  /**
   * Also removes the world vector layer; resetBackgrounds adds it back only when it is named.
   */
  public void clearBackgrounds() {
    can.backgroundList.clear(); 
  }
  
  public GeographicMapCanvas createCanvas() {
    return new StandardMapCanvas();
  }

  /**
   * The thumbnail command is handled before the base class sees the command; properties, export
   * and print are handled after it.
   */
  public void doViewMenu(String command) {
    if (command == "Thumbnail") 
      StandardThumbWindow.showWindow(this);

    super.doViewMenu(command);
    
    if ( command == "Map Properties" )
      MapPropertiesWindow.showWindow(this); 
    
    if ( command == "Export Map" )
      saveMap();

    if ( command == "Print Map" ) 
      printMap();
  }
  
  /**
   * Builds each candidate name as product type, product name and scale joined by single spaces,
   * and returns the first entry with an exact match, or null. Requires possibleRPF to be set by
   * initializeCanvas.
   */
  public RpfTOCEntry getEntry(String name) {
    for (int i = 0; i < possibleRPF.size(); i++) {
      RpfTOCEntry entry = (RpfTOCEntry) possibleRPF.get(i);
      String entryName = entry.productType + " " + entry.productName + " " + entry.rpfScale;

      if ( entryName.equals(name) )
        return entry;
    }
    
    return null;
  }

  
  public void initializeCanvas() {
    scrollPanel = new CanvasPane(false, 600, 600);
    mainPanel.add("Center", scrollPanel);
    
    // Add canvas to panel.
    can = createCanvas();
    // Limits the canvas size and keeps its image retained.
    can.setLimitSize(true);
    can.setRetained(true);
    scrollPanel.addCanvas(can);

    selectionHandler = new StandardCanvasSelectionHandler();
    defaultListener = new StandardDefaultListener();
    
    // Add mouse listeners to canvas.    
    can.addMouseListener(selectionHandler);
    can.addMouseMotionListener(selectionHandler);
    // The default listener is the one that receives presses and clicks until another listener
    // replaces it.
    selectionHandler.setCurrentListener(defaultListener);

    // Done before anything calls resetCoords, since the canvas reset needs the grid overlay.
    addOverlays();
    
    // Perform final adjustments on the zoom functions.
    zoomFunctions.setCanvasPane(scrollPanel, can);
    zoomFunctions.setSelectionHandler(selectionHandler);
    
    // Set the initial background information.
    GlobalPoint top = new GlobalPoint(-180.0, 84.0);
    GlobalPoint bottom = new GlobalPoint(180.0, -84.0);
    EqualLatLonCoords initCoords = new EqualLatLonCoords(0.0, top, bottom, new Dimension(1000,1000));
    // Projects the world box, longitude -180 to 180 and latitude 84 to -84, at scale 1000; the
    // resulting size is used for the solid background and every layer added later.
    initialDim = initCoords.scaleProjection(top, bottom, 1000);
    
    bgFunctions = new BackgroundFunctions(this, can, zoomFunctions);
    bgFunctions.solidBackground.setSize(initialDim.width, initialDim.height); 
    // The world vector layer is added first, visible and with transparency 0, so it sits at the
    // front of the background list.
    addBackground(0, true);
        
    // MAP_PATHS holds directories separated by the platform path separator; when it is unset, no
    // map-file layers are loaded.
    String mapProp = System.getProperty("MAP_PATHS");
    if ( mapProp != null ) {
      ArrayList mapPaths = new ArrayList();
      StringTokenizer mapTok = new StringTokenizer(mapProp, File.pathSeparator);
      while ( mapTok.hasMoreTokens() ) {
        mapPaths.add( mapTok.nextToken() );
      }

      Debug.println2("\tmapPaths: " + mapPaths);
      for ( int i = 0; i < mapPaths.size(); i++ ) {
        String mapDir = (String) mapPaths.get(i);
        Debug.println2("\tmapDir: " + mapDir);
        
        // Under JNLP the map directories are looked up inside the resource jar named by
        // LOG_RESOURCE_JAR_LOCATION rather than on disk.
        if ( RunOS.isJNLP() ) {
          String jarLocationProp = System.getProperty("LOG_RESOURCE_JAR_LOCATION");
          Debug.println2("\tresources jar file location: " + jarLocationProp);
          if ( jarLocationProp != null ) {
            JarFile resourcesJar = null;
            try {
              resourcesJar = new JarFile(jarLocationProp);
            } catch (IOException e) {
              // If the jar cannot be opened, the failure is logged and resourcesJar stays null, so
              // the entry scan below is skipped.
              DataLogger.loglnError("StandardMapWindow Error: failed to find JAWSLogResources jar file(" + jarLocationProp + ")");
            }
            Debug.println2("\tgetting zip entries from the jar file: " + resourcesJar);
            if ( resourcesJar != null ) {
              Enumeration entries = resourcesJar.entries();
              Debug.println2("\twere entries found: " + entries.hasMoreElements());
              while ( entries.hasMoreElements() ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                
                // An entry qualifies when its name contains the map directory under the fixed
                // package prefix and also contains .geo.
                int indexOfMapDir = entryName.indexOf("anl/jaws/" + mapDir);
                int indexOfgeo = entryName.lastIndexOf(".geo");
                if ( indexOfMapDir != - 1 && indexOfgeo != - 1 ) {
                  // The header path starts at the first occurrence of the map directory in the
                  // entry name. The map path is the header path cut at its last .geo, so
                  // "maps/world.geo" pairs with "maps/world".
                  String headerPath = entryName.substring(entryName.indexOf(mapDir));
                  Debug.println2("\tfound header file in the jar: " + headerPath);
                  
                  String mapPath = headerPath.substring(0, headerPath.lastIndexOf(".geo"));
                  Debug.println2("\tcorr. map file in the jar: " + mapPath);
                  
                  // Map-file layers are added hidden with transparency 0.
                  addBackground(mapPath, headerPath, 0, false);
                }
              }
              try {
                resourcesJar.close();
              } catch (IOException e) {
                DataLogger.loglnError("StandardMapWindow Error: failed to close JAWSLogResources jar file(" + jarLocationProp + ")");
              }
            }
          }
          
        } else {  // not JNLP run
          File file = new File(mapDir);
          if (file.isDirectory()) {
            FilenameFilter hdrFilter = new FilenameFilter() {
              public boolean accept(File dir, String name) {
                return(name.endsWith(".geo"));
              }
            };
            // allFiles is listed alongside the .geo headers so each header can be paired with a
            // map file whose name equals the header's base name from FileHelper. Headers with no
            // such file are skipped.
            String[] allFiles = file.list();
            String[] files = file.list(hdrFilter);
            for (int j = 0; j < files.length; j++) {
              String hdrBaseName = FileHelper.getFileBaseName(files[j]);
              for (int k = 0; k < allFiles.length; k++) {
                if (allFiles[k].equals(hdrBaseName)) {
                  addBackground(mapDir + File.separator + allFiles[k], mapDir + File.separator + files[j], 0, false);
                  // Stops at the first matching file, so each header adds at most one layer.
                  break;
                }
              }
            }
          }
          else 
            DataLogger.logln( "Map Directory Error: (" + mapDir + ") is not a directory");
          
        }
      }
    }
    
    // When the WVS property is set, it becomes the overall directory for world vector resolutions;
    // when it is unset, the absence is only logged.
    String wvsPath = System.getProperty("WVS");
    DataLogger.logln("wvsPath(WVS)=" + wvsPath);
    if (wvsPath == null) {
      DataLogger.logln( "No WVS data found");
    } 
    else Resolution.setOverallDirectory(wvsPath);

    // Gives the background functions the same whole-world extent used for initialDim.
    bgFunctions.setCoordPoints( new GlobalPoint(-180.0, 84.0), new GlobalPoint(180.0, -84.0) );

    possibleRPF = new ArrayList();
    String rpfPaths = System.getProperty("RPF_PATHS");
    if ( rpfPaths != null ) {
      ArrayList cdpaths = new ArrayList();

      StringTokenizer rpfTok = new StringTokenizer(rpfPaths, File.pathSeparator);
      while ( rpfTok.hasMoreTokens() ) {
        cdpaths.add( rpfTok.nextToken() );
      }

      // All RPF paths are parsed into one table of contents, so a single classification string is
      // applied to every entry.
      RpfTOC rpfTOC = new RpfTOC();
      for ( int ii = 0; ii < cdpaths.size(); ii++ )
        rpfTOC.parseTOC((String) cdpaths.get(ii));

      for (Enumeration e = rpfTOC.elements(); e.hasMoreElements(); ) {
        RpfTOCEntry entry = (RpfTOCEntry) e.nextElement();
        possibleRPF.add(entry);
        DataLogger.logln(" " + entry + " " + rpfTOC.getClassification() );
        // Each entry is recorded in possibleRPF for later lookup by name and added as a hidden
        // layer at transparency 50.
        addBackground(entry, 50, false, rpfTOC.getClassification());
      }       
    }
    
    // Setup the background information
    Vector bNames = new Vector();
    // Both the name and file lists are passed empty.
    Vector bFiles = new Vector();
    bgFunctions.setBackgrounds(bNames, bFiles);

    // The canvas starts at the whole-world box with a 1 x 1 size; setupCoordinates then sizes it
    // and applies the zoom.
    can.setCoords(new EqualLatLonCoords(0.0, new GlobalPoint(-180.0, 84.0), new GlobalPoint(180.0, -84.0), new Dimension(1, 1)));
    setupCoordinates(true);
  }
  
  public void initializeMenuBar() {
    // Expects the frame to be a JFrame whose menu bar is an ExtendedMenuBar with a View menu that
    // holds a Zoom radio menu; otherwise these casts fail.
    menubar = (ExtendedMenuBar) ((JFrame) getFrame()).getJMenuBar();
    RadioMenu zmenu = (RadioMenu) menubar.findMenuItem("View", "Zoom");
    ((GeographicZoomFunctions) zoomFunctions).addToMenu(zmenu);
    // The View menu's items reach doViewMenu, as the Zoom items reach the zoom functions.
    ((ExtendedMenu) menubar.findMenu("View")).addExtendedMenuBarListener(new ExtendedMenuBarListener() {
      public void menuItemPressed(JMenuItem menuItem) {
        doViewMenu(menuItem.getText());
      }
    });
  }  
  
  public void initializeZooming() {
    // Other methods cast this object back to GeographicZoomFunctions for the zoom menu and for
    // loadCoords.
    zoomFunctions = new GeographicZoomFunctions(this);
  }
  
  public void loadCoords(GlobalPoint top, GlobalPoint bottom) {
    ((GeographicZoomFunctions) zoomFunctions).zoomToCoords(top, bottom);
  }

  /**
   * Resetting the coordinates first refits the grid and the thumbnail box, then the window
   * repaints.
   */
  public void redrawOverlays() {
    can.resetCoords();
    redraw();
  }
  
  /**
   * The three arrays are parallel, and the layers are re-added in the order of names. A name with
   * no RPF match adds a world vector layer only if it starts with "World Vector"; any other
   * unknown name is dropped.
   */
  public void resetBackgrounds(String[] names, int[] transparency, boolean[] visibility) {
    clearBackgrounds();
    
    for (int i = 0; i < names.length; i++) {
      RpfTOCEntry entry = getEntry(names[i]);
      if ( entry == null ) {
        if ( names[i].startsWith("World Vector") )
          addBackground( transparency[i], visibility[i]);
      }
      else
        addBackground( entry, transparency[i], visibility[i]);
    }    
  }

  /**
   * Named overlays take the given order and visibility, and unnamed overlays keep their relative
   * order ahead of them. For old [A, B, C] and names [C, A], the result is [B, C, A]. Names with
   * no matching overlay are ignored.
   */
  public void resetOverlays(String[] names, boolean[] visibility) {
    OverlayList newList = new OverlayList();
    OverlayList oldList = getStaticOverlays();
    
    // Get the new overlays.
    for ( int i = 0; i < names.length; i++ ) {
      Overlay ov = oldList.getOverlay(names[i]);
      if ( ov != null ) {
        ov.visible = visibility[i];
        newList.add(ov);
      }
    }
    
    // Get the other overlays.
    for ( int i = oldList.size()-1; i >= 0; i-- ) {
      Overlay ov = (Overlay) oldList.get(i);
      // Walking backwards while inserting at index 0 keeps the original order of the overlays that
      // were not named.
      if ( newList.getOverlay(ov.name) == null )
        newList.add(0, ov);
    }
    
    // Put the new overlays here.
    oldList.clear();
    oldList.addAll(newList);
  }

  /**
   * Recolors features of the first world vector layer only, and returns without changes if there
   * is none. names and colors are parallel lists; unknown feature names are skipped.
   */
  public void resetWVSColors(ArrayList names, ArrayList colors) {
    BackgroundList blist = can.backgroundList;
    Hashtable features = null;
    for ( int i = 0; i < blist.size(); i++ ) {
      Background b = (Background) blist.get(i);
      if ( b instanceof WVSBackground ) {
        features = ((WVSBackground) b).featureTable;
        break;
      }
    }

    if ( features == null )
      return;
    
    for ( int i = 0; i < names.size(); i++ ) {
      Feature feature = (Feature) features.get( names.get(i) );
      String colorName = (String) colors.get(i);
      
      if ( feature != null ) {
        // A known color name stores its ColorList index as an Integer. A negative index means the
        // text is taken as "r,g,b", so "255,0,0" becomes a red Color.
        int col = ColorList.colorIndex(colorName);
        
        if ( col < 0 ) {
          // A rgb string is incoming
          StringTokenizer tokenizer = new StringTokenizer(colorName, ",");
          Vector subStrings = new Vector(tokenizer.countTokens());
          while (tokenizer.hasMoreTokens()) {
            subStrings.addElement(new String(tokenizer.nextToken()));
          }
          Integer red = Integer.valueOf((String) subStrings.elementAt(0));
          Integer green = Integer.valueOf((String) subStrings.elementAt(1));
          Integer blue = Integer.valueOf((String) subStrings.elementAt(2));
          feature.color = new Color(red.intValue(), green.intValue(), blue.intValue());
        }
        else
          feature.color = new Integer(col);
      }
    }    
  }

  /**
   * Beside the exported image, writes a .geo header built from the global points at the canvas's
   * top-left pixel and at its width and height. That is the header form the map-file loading above
   * expects.
   */
  public void saveMap(String filename) {
    super.saveMap(filename);

    GlobalPoint gpTop = can.coords.toGlobal(0.0, 0.0);
    Rectangle rect = can.getBounds();
    GlobalPoint gpBottom = can.coords.toGlobal(rect.width, rect.height);

    MapFileBackground.writeHeader(filename + ".geo", new Coords(gpTop, gpBottom, new Dimension(1,1)));
  }
  
  /**
   * Canvas coordinates are reset before the zoom setup, and the canvas reset that follows refits
   * the grid and the thumbnail box.
   */
  public void setupCoordinates(boolean doZoom) {
    resetCanvasCoords();
    zoomFunctions.setupZoom(doZoom);
    can.resetCoords();
  }

  public void showCoordinates(Point p, GlobalPoint gp) {
    super.showCoordinates(p, gp);
    
    String val = coordinateText.getText(); 
    for ( int i = 0; i < can.backgroundList.size(); i++) {
      Background b = (Background) can.backgroundList.get(i);
      if ( b instanceof DTEDBackground ) {
        // Only the first DTED layer is consulted, and the loop stops at it even when it is hidden
        // or drawn as an outline only. An elevation of 120 appends " 120M" to the text.
        if ( ((DTEDBackground) b).visible && !((DTEDBackground) b).drawOutlineOnly() ) {
          Integer elevation = ((DTEDBackground) b).getElevationValue(p.x, p.y); 
          if ( elevation != null )
            coordinateText.setText(val + " " + elevation + "M");
        }
        break;
      }
    }    
  }
  
  /**
   * Dynamic objects take precedence over static ones. The id is updated only when the object's
   * string changes, and it is cleared to a blank once when the pointer leaves all objects;
   * currentName caches the last shown value.
   */
  public void showItemOver(int x, int y)  {
    DrawObject d = can.dynamicList.contains(x,y);
    if ( d == null )
      d = can.staticList.contains(x,y);
    
    if ( d == null ) {
      if ( currentName != null ) {
        currentName = null;
        setObjectId(" ");
      }
    }
    else if ( !d.toString().equals(currentName) ) {
      currentName = d.toString();
      setObjectId( currentName );
    }
  }
  
  public void showThumbnail() {
    StandardThumbWindow.showWindow(this);
  }
}
