/*
 * Shows a thumbnail of a map window as a single static instance. showWindow creates it on the
 * first call and on later calls redraws it and makes it visible; dispose clears the instance, and
 * updateWindowBox refreshes its box when the main canvas changes coordinates. Its canvas paints
 * the parent's base background and every world vector layer, and a pan on the thumbnail pans the
 * parent window.
 */
package anl.map.gui;

import anl.graphics.background.Background;
import anl.graphics.background.BackgroundList;
import anl.graphics.background.OverlayList;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.map.source.WVSBackground;
import anl.util.DataLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class StandardThumbWindow extends ThumbNailWindow {
  public class StandardThumbCanvas extends ThumbNailWindow.BasicCanvas {
    public StandardThumbCanvas() {
      super();
      background.setColor( Color.gray );
    }

    public void setTemporaryCoords(Coords c) {
      super.setTemporaryCoords(c);
      // Also pushes the temporary coordinates into the parent canvas's own backgrounds.
      parentCanvas.background.resetCoords(c);
      parentCanvas.backgroundList.resetCoords(c);
    }
    
    public void paintParent(Graphics g, Dimension finalSize) {  
      int wid = parentCanvas.background.getWidth();
      int hi = parentCanvas.background.getHeight();
      DataLogger.logln( "THUMB: " + wid + " " + hi + " " + finalSize.width + " " + finalSize.height );
      parentCanvas.background.paint(g, 0, 0, wid, hi, finalSize.width, finalSize.height );
      BackgroundList parentBgList = parentCanvas.backgroundList;
      for ( int i = 0; i < parentBgList.size(); i++ ) {
        Background b = (Background) parentBgList.get(i);
        if ( b instanceof WVSBackground ) {
          // Each world vector layer is painted fully opaque and visible, then its visibility and
          // alpha are restored so the main map's settings are unchanged.
          boolean vis = b.visible;
          float alpha = b.getAlphaValue();
          b.setAlphaValue(1.0f);
          b.visible = true;
          b.paint(g, 0, 0, wid, hi, finalSize.width, finalSize.height );
          b.visible = vis;
          b.setAlphaValue(alpha);
        }
      }
    } 
  }

  
  protected MapWindow basicWindow;

  public static StandardThumbWindow window = null;
  
  public StandardThumbWindow(MapWindow win, ZoomCanvas can, OverlayList ov) {
    super(win.getFrame(), can, ov, ov, false);
    basicWindow = win;
  }
  
  public void addCanvas() {
    can = new StandardThumbCanvas();
    getContentPane().add("Center", can);
  }

  public static StandardThumbWindow createWindow(MapWindow win) {
    OverlayList ov = new OverlayList();
    return new StandardThumbWindow(win, win.can, ov);
  }

  public void dispose() {
    // Clearing the static field lets the next showWindow create a fresh window.
    window = null;
    super.dispose();
  }
  
  public void performPan(GlobalPoint gp) {
    basicWindow.panTo(gp);
  }
  
  public static void showWindow(MapWindow win)  {
    // The first call only creates the window; redraw and setVisible run on later calls.
    if ( window == null )
      window = createWindow(win);
    else {
      window.redraw();
      window.setVisible(true);
    }
  }

  public static void updateWindowBox() {
    if ( window == null )
      return;
    
    window.updateBox();
  }
}
