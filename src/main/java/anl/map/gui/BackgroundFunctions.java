package anl.map.gui;

import anl.graphics.background.Background;
import anl.graphics.background.ImageBackground;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.gui.button.RadioGroup;
import anl.gui.color.ColorList;
import anl.gui.color.ColorPickButton;
import anl.gui.panel.layout.ColumnPanel;
import anl.gui.window.dialog.OKApplyCancelWindow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * This is a class that we use with a CanvasWindow to provide the functionality
 * needed to change backgrounds.
 * <P>This class would use the zoomCanvas method provided by ZoomFunctions.
 */
public class BackgroundFunctions {

  /** Image background we use, insures only one image is kept at a time**/
  public ImageBackground imageBackground;

  /**
   * Default 1000x1000 fill. Its color is also copied into imageBackground, so a colour change
   * affects both backgrounds.
   */
  public Background solidBackground;
  public GlobalPoint top, bottom;
  protected Vector backgroundNames, backgroundFiles;
  protected CanvasWindow canvasWindow;
  protected ZoomCanvas can;
  protected ZoomFunctions zoomFunctions;

  /**
   * There is at most one options dialog at a time. It is null until showWindow builds it, and
   * dispose() sets it back to null.
   */
  protected BackgroundWindow win = null;

  /**
   * Radio choice 0 is "Solid Color". Choice i+1 stands for backgroundNames[i] and
   * backgroundFiles[i], so both Vectors must be indexed the same way.
   */
  protected class BackgroundWindow extends OKApplyCancelWindow {

      RadioGroup checkboxPanel;
      ColorPickButton bgColor;

      BackgroundWindow(Frame frame) {
          super(frame, "Background Options", false);
          ColumnPanel cp = new ColumnPanel(1);
          Vector bgChoices = new Vector();
          bgChoices.addElement("Solid Color");
          int currentNumber = 0;
          if (backgroundNames != null) {
              for (int i=0; i<backgroundNames.size(); i++) {
                  bgChoices.addElement(backgroundNames.elementAt(i));
                  // Preselects an image entry only when the canvas is showing imageBackground and
                  // its filename matches backgroundFiles[i]. Otherwise "Solid Color" stays
                  // selected.
                  if (can.background == imageBackground &&
                          imageBackground.getFilename().equals(
                                  (String)backgroundFiles.elementAt(i)))
                      currentNumber = i + 1;
              }
          }
          checkboxPanel = new RadioGroup("Backgrounds", bgChoices,
                          currentNumber);
          cp.add(checkboxPanel);
          bgColor = new ColorPickButton(frame, solidBackground.getColor());
          ColumnPanel colorPan = new ColumnPanel(2);
          colorPan.add(new JLabel("Background Color:"));
          colorPan.add(bgColor);
          cp.add(colorPan);
          getContentPane().add("Center", cp);
          setLocation(700,0);
          pack();
      }

      /**
       * The colour is applied before switching, so showImageBackground copies the new colour into
       * the image fill. The explicit redraw is needed because the show methods return early when
       * the background itself did not change.
       */
      public boolean doAction() {
	  int num = checkboxPanel.getChoice();
          Object newColorObject = bgColor.getColorChoice();
          Color newColor = ColorList.getColor(newColorObject);
          boolean redrawCan = false;
          // A null colour from ColorList leaves the solid colour unchanged.
          if ((newColor != null) &&
                  !newColor.equals(solidBackground.getColor())) {
              solidBackground.setColor(newColor);
              redrawCan = true;
              setNewBackgroundColor();
          }
          if (num == 0)
              showSolidBackground(false);
          else
              showImageBackground(num-1, false);
          if (redrawCan) {
              can.redraw();
              can.repaint();
          }
          return true;
      }

      /**
       * Clearing win first makes the next showWindow build a new dialog instead of showing a
       * disposed one.
       */
      public void dispose() {
          win = null;
          super.dispose();
      }
  }

    /** Creates a BackgroundFunctions with the specified window, canvas,
    *@param win is the main CanvasWindow object
    *@param canvas is the ZoomCanvas object
    *@param zoomFun is the ZoomFunctions object
    */
  public BackgroundFunctions(CanvasWindow win, ZoomCanvas canvas,
                                    ZoomFunctions zoomFun) {
      canvasWindow = win;
      can = canvas;
      // Installs a background right away so the show methods always have a current background to
      // measure.
      solidBackground = new Background(1000, 1000, new Color(248,215,157));
      can.setBackground(solidBackground);
      zoomFunctions = zoomFun;
  }

    /** Resets the canvas coordinates to fit the current background.
    */
  public void resetCanvasCoords() {
      // The copy() result is what gets modified and installed; basicCoords itself is left alone.
      // Needs top and bottom from setCoordPoints.
      Coords initialCoords = can.basicCoords;
      if (initialCoords == null)
          initialCoords = new Coords();
      initialCoords = initialCoords.copy();
      initialCoords.setGlobalBoundaries(top, bottom);
      initialCoords.setLocalSize(new Dimension(can.background.getWidth(),
                              can.background.getHeight()));
      can.setCoords(initialCoords);
  }

    /** Called after the solid background color has changed; does nothing
    * by default.
    */
    public void setNewBackgroundColor() {
    }

    /** Resets the solid background size so that it is big enough to handle
     * image installation.
    *@see #showImageBackground
    */
    public void resetSolidBackgroundSize() {
        // Does nothing until an image background has been created.
        if (imageBackground != null)
            solidBackground.setSize(imageBackground.getWidth(),
                            imageBackground.getHeight());
    }
    /** Keeps the Vectors of Background names and background files.
    *@param bgNames is the Vector of Background names.
    *@param bgFiles is the Vector of Background filenames.
    *@see #showImageBackground
    */
  public void setBackgrounds(Vector bgNames, Vector bgFiles) {
      backgroundNames = bgNames;
      backgroundFiles = bgFiles;
  }

    /** Sets the top and bottom Global Points of the coordinates.
    *@param t is the top GlobalPoint.
    *@param b is the bottom GlobalPoint.
    *@see #resetCanvasCoords
    */
  public void setCoordPoints(GlobalPoint t, GlobalPoint b) {
      top = t;
      bottom = b;
  }

    /** Set the currently used solid background
    *@param bg is the new solid Background to use.
    */
  public void setSolidBackground(Background bg) {
      solidBackground = bg;
      can.setBackground(solidBackground);
  }


    /** Show an image background on the CanvasWindow.
    *@param num is the index to use in the background filenames vector.
    *@param showAll if true then show the entire canvas area.
    *@see #showWindow
    *@see #resetCanvasCoords
    */
  public void showImageBackground(int num, boolean showAll) {
      // Size, scale and centre are captured before setBackground so they can be compared with the
      // new background afterwards.
      Background currentBackground = can.background;
      int wid = can.background.getWidth();
      int hi = can.background.getHeight();
      double currentScale = can.getCurrentScale();
      GlobalPoint gp = can.getCurrentPoint();
      String filename = (String)backgroundFiles.elementAt(num);
      // Runs before the early return, so the image fill follows the solid colour even when the
      // file is unchanged.
      if (imageBackground != null)
          imageBackground.setColor(solidBackground.getColor());
      if ((currentBackground == imageBackground) &&
              imageBackground.getFilename().equals(filename) && !showAll)
          return;
      // Only one ImageBackground is ever created; later calls only change its filename.
      if (imageBackground == null) {
          imageBackground = new ImageBackground(filename);
          imageBackground.setColor(solidBackground.getColor());
      } else
          imageBackground.setFilename(filename);
      can.setBackground(imageBackground);

      // Check if the image size has changed.  If it has then the coords need
      // to change as well.
      if (wid != can.background.getWidth() ||
              hi != can.background.getHeight()) {
          resetCanvasCoords();
          // Rescales by the width ratio to keep the same visible extent. For example, width 1000
          // to 2000 at scale 0.5 gives 0.25.
          currentScale = currentScale * wid/can.background.getWidth();
      }

      // Fits the whole background and centres on the midpoint of basicCoords. Canvas 800x600 with
      // a 1600x1600 background gives min(0.5, 0.375) = 0.375.
      if (showAll) {
          Dimension canSize = can.getSize();
          double scalex = canSize.width/(double)can.background.getWidth();
          double scaley = canSize.height/(double)can.background.getHeight();
          currentScale = Math.min(scalex, scaley);
          GlobalPoint gpTop = can.basicCoords.getTop();
          GlobalPoint gpBottom = can.basicCoords.getBottom();
          gp = new GlobalPoint((gpTop.x+gpBottom.x)/2, (gpTop.y+gpBottom.y)/2);
      }
      zoomFunctions.zoomCanvas(currentScale, gp);
  }

    /** Show an solid background on the CanvasWindow.
    *@param showAll if true then show the entire canvas area.
    *@see #showWindow
    *@see #resetCanvasCoords
    */
  public void showSolidBackground(boolean showAll) {
      Background currentBackground = can.background;
      int wid = can.background.getWidth();
      int hi = can.background.getHeight();
      double currentScale = can.getCurrentScale();
      GlobalPoint gp = can.getCurrentPoint();
      // No change unless the solid background is not already shown, or showAll is set.
      if ((currentBackground == solidBackground) && !showAll)
          return;
      can.setBackground(solidBackground);

      // Check if the image size has changed.  If it has then the coords need
      // to change as well.
      if (wid != can.background.getWidth() ||
              hi != can.background.getHeight()) {
          resetCanvasCoords();
          // Same width-ratio rescale as for images.
          currentScale = currentScale * wid/can.background.getWidth();
      }

      if (showAll) {
          Dimension canSize = can.getSize();
          double scalex = canSize.width/(double)can.background.getWidth();
          double scaley = canSize.height/(double)can.background.getHeight();
          currentScale = Math.min(scalex, scaley);
          GlobalPoint gpTop = can.basicCoords.getTop();
          GlobalPoint gpBottom = can.basicCoords.getBottom();
          gp = new GlobalPoint((gpTop.x+gpBottom.x)/2, (gpTop.y+gpBottom.y)/2);
      }
      zoomFunctions.zoomCanvas(currentScale, gp);
  }

    /** Show the Background window parented by frame.
    *@see #showImageBackground
    *@see #showSolidBackground
    */
  public void showWindow(CanvasWindow frame) {
      // Reuses the existing dialog, which keeps its earlier radio and colour state.
      if (win == null)
          win = new BackgroundWindow(frame.getFrame());
      win.setVisible(true);
  }

  /** Returns the background window, or null if it has not been created or
   * has been disposed.
   */
  public BackgroundWindow getWindow() {
      return win;
  }
}
