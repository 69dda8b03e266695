package anl.map.gui;

import anl.graphics.background.Background;
import anl.graphics.background.ImageCanvas;
import anl.graphics.background.Overlay;
import anl.graphics.background.OverlayList;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObjectList;
import anl.graphics.draw.DrawPolyline;
import anl.gui.button.ExtendedButton;
import anl.gui.window.dialog.OKWindow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Class to implement a basic Thumbnail view display.
 * 
 */
public class ThumbNailWindow extends OKWindow {
    
    /** Canvas of parent data source */
    public ZoomCanvas parentCanvas;
    
    /** Box to show range */
    protected DrawPolyline highlightBox;
    
    /** Initial size */
    protected static int initialSize = 200;
    
    /** Display canvas */
    public BasicCanvas can;
    
    /** Real display list */
    public OverlayList overlays;
    
    /** All overlays from background */
    public OverlayList allOverlays;
    
    /** Real display canvas */
    public class BasicCanvas extends ImageCanvas implements MouseListener {

        /** Construct canvas */
        public BasicCanvas() {
            // Starts from the parent's full-extent coordinates rather than its current zoom, so
            // the thumbnail always shows the whole data area.
            coords = parentCanvas.basicCoords.copy();
            // Fits the full image into a 200x200 square without changing its aspect ratio.
            Dimension finalSize = setCoordinates(new Dimension(initialSize,
                    initialSize));
            
            setBackground(new Background(finalSize.width, finalSize.height, new Color(248, 215, 157)));
            setSize(finalSize.width, finalSize.height);
            setRetained(true);

            // add box
            highlightBox = new DrawPolyline(null, null, 0, Color.red);
            Overlay highlightOverlay = new Overlay();
            highlightOverlay.visible = true;
            highlightOverlay.add(highlightBox);
            // highlightBox must exist before setBoxValues is called below, which fills in its
            // points.
            dynamicList.add(highlightOverlay);
            setBoxValues(parentCanvas.coords);

            addMouseListener(this);
        }
        
        /** Set up box to highlight region */
        public void setBoxValues(Coords boxCoords) {
            GlobalPoint gpTop = boxCoords.getTop();
            GlobalPoint gpBottom = boxCoords.getBottom();
            
            // Five points trace a closed rectangle: top-left, top-right, bottom-right,
            // bottom-left, then top-left again to close the polyline.
            double[] xs = new double[5];
            double[] ys = new double[5];
            
            xs[0] = gpTop.x;
            ys[0] = gpTop.y;
            
            xs[1] = gpBottom.x;
            ys[1] = gpTop.y;
            
            xs[2] = gpBottom.x;
            ys[2] = gpBottom.y;
            
            xs[3] = gpTop.x;
            ys[3] = gpBottom.y;
            
            xs[4] = gpTop.x;
            ys[4] = gpTop.y;
            
            highlightBox.setPoints(xs, ys, 5);
            
            // Maps the box's global corners into the thumbnail's pixel space, not the parent's.
            highlightBox.resetCoords(coords);
        }
        
        /** Set coordinates */
        public Dimension setCoordinates(Dimension currentSize) {
            
            // build a coordinate system that maps incoming coordinates onto
            // currentSize
            coords = parentCanvas.basicCoords.copy();  
            // Uses the parent's unzoomed extent, so the fit ignores how far the parent is zoomed.
            Dimension imageSize = parentCanvas.basicCoords.getLocalSize();
            double scaleX = (double) imageSize.width / currentSize.width;
            double scaleY = (double) imageSize.height / currentSize.height;
            // The side that needs more shrinking sets the scale for both, and the other side is
            // reduced to match. For example, an 800x400 image into 200x200 gives scaleX 4 and
            // scaleY 2, so the height becomes 400/4 = 100 and the result is 200x100. The passed
            // Dimension is modified in place.
            if (scaleX < scaleY) {
                currentSize.width = (int) (imageSize.width / scaleY);
            } else {
                currentSize.height = (int) (imageSize.height  / scaleX);
            }
            Dimension finalSize = new Dimension(currentSize.width, currentSize.height);
            coords.setLocalSize(finalSize);
            return finalSize;           
        }
        
        /** Paint method - we call external paint methods */
        public void paint(Graphics g) {
            // The overlays and selected items belong to the parent canvas. They are switched to
            // thumbnail coordinates only while painting and then switched back. Without the
            // restore, the parent would draw in thumbnail coordinates.
            setTemporaryCoords(coords);
            super.paint(g);
            parentCanvas.selectedItems.paint(g);
            parentCanvas.selectedItems.paintXOR(g);
            setTemporaryCoords(parentCanvas.coords);
        }
        
        /** Paint parent image */
        public void paintParent(Graphics g, Dimension finalSize) {
            int wid = parentCanvas.background.getWidth();
            int hi = parentCanvas.background.getHeight();
            // Scales the entire parent background, from (0,0) to its full size, down to the
            // thumbnail size.
            parentCanvas.background.paint(g, 0, 0, wid, hi, finalSize.width, finalSize.height);

            // Every element of overlays must be a DrawObjectList, or the cast fails.
            for (int i = 0; i < overlays.size(); i++) {
                ((DrawObjectList) overlays.get(i)).paint(g);
            }
        }
        
        /** Paint background image */
        public void paintBackground(Graphics g) {
            // The coordinates are rebuilt from the current bounds on every background paint, so a
            // resized window refits the image.
            Rectangle rect = getBounds();
            // build a coordinate system that maps incoming coordinates onto
            // currentSize
            Dimension currentSize = setCoordinates(new Dimension(rect.width, rect.height));
            setTemporaryCoords(coords);

            super.paintBackground(g);
            
            paintParent(g, currentSize);
            
            // Brings the highlight box up to date with the parent's current view before the
            // parent's coordinates are restored.
            setBoxValues(parentCanvas.coords);
            setTemporaryCoords(parentCanvas.coords);
        }
        
        /** Set coordinate system to follow mapping */
        public void setTemporaryCoords(Coords tempCoords) {
            allOverlays.resetCoords(tempCoords);
            parentCanvas.selectedItems.resetCoords(tempCoords);
        }
        
        /** Mouse listener press routine */
        public void mousePressed(MouseEvent event) {
        }

        /** Mouse listener release routine */ 
        public void mouseReleased(MouseEvent event) {
            Point p = event.getPoint();
            // can.coords maps thumbnail pixels to global data coordinates. performPan has an empty
            // body in this class.
            GlobalPoint gp = can.coords.toGlobal(p);
            performPan(gp);
        }

        /** Mouse listener stub */
        public void mouseClicked(MouseEvent event) {
        }

        /** Mouse listener entered stub */
        public void mouseEntered(MouseEvent event) {
        }
 
        /** Mouse listener stub */
        public void mouseExited(MouseEvent event) {
        }
    }
    
    /** Constructor given parent frame, canvas and overlays to display*/
    public ThumbNailWindow(Frame win, ZoomCanvas parentCan, OverlayList overlayList) {
        // With one list, the same overlays are both drawn and switched between coordinate systems.
        this(win, parentCan, overlayList, overlayList);
    }
    
    /** Constructor given parent frame, canvas and overlays to display
     * @param win the parent window
     * @param parentCan the parent canvas this window shows
     */

    public ThumbNailWindow(Frame win, ZoomCanvas parentCan, OverlayList overlayList,
            OverlayList allOverlayList) {
        this(win, parentCan, overlayList, allOverlayList, true);
    }
    /** Constructor given parent frame, canvas and overlays to display
     */
    public ThumbNailWindow(Frame win, ZoomCanvas parentCan, OverlayList overlayList,
            OverlayList allOverlayList, boolean reloadButton) {
        super(win, "Thumbnail View", false);

        parentCanvas = parentCan;
        
        if (reloadButton) {
            buttonPanel.add(new ExtendedButton("Reload", this));
        }
        // BasicCanvas reads parentCanvas in its constructor, so the canvas must be built only
        // after parentCanvas is assigned above.
        addCanvas();
        // The canvas constructor does not use these lists, but painting does.
        overlays = overlayList;
        allOverlays = allOverlayList;
        
        pack();
        setLocation(700, 100);
        setVisible(true);
        setSize(300, 300);
        setVisible(true);
    }
    
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command == "Reload") {
            redraw();
            return;
        }
        // Any command other than Reload is handled by OKWindow.
        super.actionPerformed(event);
    }
    
    /** Add canvas */
    public void addCanvas() {
        can = new BasicCanvas();
        getContentPane().add("Center", can);
    }
    
    /** Perform a pan for the parent canvas.
     * @param gp the global point to pan to
     */
    public void performPan(GlobalPoint gp) {
    }
    
    /** Redraw the canvas */
    public void redraw() {
        can.redraw();
        can.repaint();
    }
    
    /** Repaint the canvas */
    public void repaint() {
        can.repaint();
    }
    
    /** Update the canvas box values */
    public void updateBox() {
        // Call after the parent's view changes so the box follows it.
        can.setBoxValues(parentCanvas.coords);
        can.repaint();
    }
    

    
}
