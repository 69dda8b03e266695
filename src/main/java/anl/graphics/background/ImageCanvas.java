package anl.graphics.background;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObject;
import anl.graphics.draw.DrawObjectList;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * class implements a Canvas analogue but has a value in
 * graphically working with existing data instances using the
 * DrawObject paint method.  A list of items can be manipulated by a user,
 * and subclasses can implement listeners to act on user action.
 * <p/>
 * <p>If retained is false than the entire contents of this image
 * component are redrawn every time the image is repainted.
 * This is useful for complex, often changing images,
 * but can be slow for large, unchanging images such
 * as maps.</p>
 * <p>is setRetained is set true, than the static
 * background is retained separately from the dynamic
 * background.  the background and staticItems can
 * be redrawn to the background by simply creating
 * and drawing to the background image and then
 * calling repaint() on this canvas.</p>
 * <p/>
 * <p>This class does not allow for overlay coordinate mapping but rather
 * assumes that the overlay and this image canvas map coordinates
 * the same way.</p>
 */
public class ImageCanvas extends JComponent {

	/**
	 * this class knows how ImageBackground to draw itself.
	 */
	public Background background;
	/**
	 * store DraWObjects that appear on the background statically
	 */
	public OverlayList staticList;
	/**
	 * store DrawObjects that are analogous to cursors or sensors
	 * meaning that that don't remain on top of the background for
	 * a considerable time.
	 */
	public OverlayList dynamicList;
	/**
	 * the coordinates for this canvas.
	 */
	public Coords coords;
	/**
	 * track which objects are selected
	 */
	public DrawObjectList selectedItems;

	protected int oldWidth;
	protected int oldHeight;
	protected int scrollX = 0;         // scroll this many pixels to the left
	protected int scrollY = 0;         // scroll this many pixels up

	/**
	 * this image buffer is managed here.
	 */
	protected Image retainedImage;
	/**
	 * store a buffered image of the retained contents
	 * for instantaneous drawing.
	 */
	protected boolean retain;
	/**
	 * this highlight color is used to paint the selected items.
	 */
	public Color highlightColor;
	protected boolean firstTime;        // used to initialize the window


	/**
	 * this class can select and move the DrawObject.
	 *
	 * @see #selectItem
	 * @see #moveBegin
	 * @see #moveDrag
	 * @see #moveEnd
	 */
	protected DrawObject movingItem;    // the object being moved now if any
	protected DrawObject pressedItem;   // the object pressed now
	protected Point movePt;            // last point involved in movement
	public GlobalPoint initialPoint;   // initial point for moving
	public GlobalPoint finalPoint;     // final point for moving


	public ImageCanvas() {
		highlightColor = Color.blue;
		// Global range 0..600 maps onto 600x600 pixels, so one global unit starts as one pixel.
		coords = new Coords(new GlobalPoint(0.0, 0.0), new GlobalPoint(600.0, 600.0), new Dimension(600, 600));
		firstTime = true;
		setSize(600, 600);
		oldWidth = 600;
		oldHeight = 600;
		retain = false;
		selectedItems = new DrawObjectList();
		staticList = new OverlayList();
		dynamicList = new OverlayList();
	}

	public void clearRetainedImage() {
		if (retainedImage != null) {
			retainedImage.flush();
			retainedImage = null;
			// This only requests a collection. It is made because the buffer can be as large as
			// the whole image.
			System.gc();
		}
	}

	/**
	 * clip the specified point to the current image, returning a new Point.
	 *
	 * @throws NullPointerException if background is null
	 */
	public Point clipPoint(Point p) {
		// The maximum is inclusive, so x may equal the background width. For example, width 400
		// clips 450 to 400 and -5 to 0.
		return clipPoint(p, new Point(0, 0), new Point(background.getWidth(), background.getHeight()));
	}

	public Point clipPoint(Point p, Point min, Point max) {
		int x = p.x;
		int y = p.y;
		if (x < min.x) x = min.x;
		if (y < min.y) y = min.y;
		if (x > max.x) x = max.x;
		if (y > max.y) y = max.y;
		return new Point(x, y);
	}


	/**
	 * get a reference to the Frame that holds this item.
	 */
	public Frame getFrame() {
		Container obj = getParent();
		// Requires a Frame among the ancestors. Otherwise getParent eventually returns null and
		// the loop throws NullPointerException.
		while (!(obj instanceof Frame)) {
			obj = obj.getParent();
		}
		return (Frame) obj;
	}

	/**
	 * return the dimension of the image
	 */
	public Dimension getImageSize() {
		return new Dimension(background.getWidth(), background.getHeight());
	}


	/**
	 * determine if this image is retained by this class
	 */
	public boolean getRetained() {
		return retain;
	}

	/**
	 * retrieve a Graphics by invoking getGraphics and anticipating
	 * the fact that the graphics object will be offset by the
	 * specified scrolled image offset.  This is the correct
	 * graphics object that draws with correction to the actual
	 * window, accounting for scrolling.  The Graphics
	 * object is obtained by calling getGraphics() and
	 * then calling translate(-scrollX, -scrollY) on this Graphics
	 * object.  NEVER translate for yourself unless you want to locally
	 * draw in local coordinates and be in control of all translations!
	 */
	public Graphics getScreenGraphics() {
		// getGraphics returns null while the component is not displayable, so this must only be
		// called once it is shown.
		Graphics g = getGraphics();
		g.translate(-scrollX, -scrollY);
		return g;
	}


	/**
	 * take a particular local point on the canvas, and convert it
	 * to an equivalent point on the full image, taking
	 * into account the translation defined by the scroll.
	 */
	public Point getScrolledPoint(Point p) {
		// For example, local (10,10) with scroll (50,0) gives (60,10) on the full image.
		return new Point(p.x + scrollX, p.y + scrollY);
	}


	/**
	 * Create the retained image.
	 * The image is allocated to the size of the entire
	 * image, or the canvas if that is larger.
	 */
	protected void makeRetainedImage() {
		Dimension d = getImageSize();
		Dimension canSize = getSize();
		if (d.width < canSize.width) d.width = canSize.width;
		if (d.height < canSize.height) d.height = canSize.height;
		// createImage returns null when the component is not displayable, which redraw tests for.
		retainedImage = createImage(d.width, d.height);
	}


	/**
	 * determine if the DrawObject can be moved
	 */
	public boolean movable(DrawObject item) {
		return true;
	}

	/**
	 * invoke this method when the user begins moving a draggable
	 * object.  this will find the DrawObject that is being moved
	 * if any exists.<br>
	 * This assumes that the point returned is
	 * in the coordinates of the local Coords.<br>
	 * If the object under the cursor is not movable,
	 * do not set it as pressedItem.
	 */
	public void moveBegin(Point p) {
		initialPoint = coords.toGlobal(p);
		// Dynamic items are searched first, so they win over static items under the same point.
		pressedItem = dynamicList.contains(p);
		if (pressedItem == null) {
			pressedItem = staticList.contains(p);
		}
		if (pressedItem == null) {
			return;
		}
		if (movable(pressedItem)) {
			movePt = p;
		} else {
			pressedItem = null;
		}
	}

	/**
	 * when the user drags after selecting a DrawObject, this
	 * method is invoked to allow the user to drag the
	 * item around.  this method moves a copy of pressedItem
	 * once the drag exceeds 5 pixels.
	 */
	public void moveDrag(Point p) {
		p = clipPoint(p);
		// A copy is made only after the pointer moves more than 5 pixels on either axis, so a
		// click with small jitter does not start a move.
		if (movingItem == null && pressedItem != null && (Math.abs(movePt.x - p.x) > 5 || Math.abs(movePt.y - p.y) > 5)) {
			movingItem = pressedItem.copy();
		}
		if (movingItem != null) {
			// movePt briefly holds the step since the last point. For example, from (100,100) to
			// (108,103) the step is (8,3); then movePt becomes p.
			movePt.x = p.x - movePt.x;
			movePt.y = p.y - movePt.y;
			Graphics g = getScreenGraphics();
			// XOR drawing the same shape twice restores the pixels. Painting before the translate
			// erases the previous outline, and painting after draws the new one.
			movingItem.paintXOR(g);
			movingItem.translate(movePt.x, movePt.y);
			movingItem.paintXOR(g);
			g.dispose();
			movePt = p;
		}
	}

	/**
	 * invoke this method when the user drag is ended,
	 * returning the object that has been moved by the user
	 * if any.
	 */
	public DrawObject moveEnd(Point p) {
		if (movingItem != null) {
			// finalPoint is taken from the unclipped point, while the move itself uses the clipped
			// one.
			finalPoint = coords.toGlobal(p);
			p = clipPoint(p);
			getScreenGraphics().dispose();
			movePt.x = p.x - movePt.x;
			movePt.y = p.y - movePt.y;
			movingItem.move(coords, movePt.x, movePt.y);
			Overlay ov = staticList.contains(pressedItem);
			if (ov == null) {
				ov = dynamicList.contains(pressedItem);
			}
			movingItem.copy(pressedItem);
			DrawObject item = pressedItem;
			movingItem = null;
			pressedItem = null;
			// The original pressed item is returned, not the moving copy.
			return item;
		}
		return null;
	}


	/**
	 * paint this canvas and all parts of it by painting the
	 * correct background and overlays to the graphics gc.
	 * It is assumed that clipping is in effect as necessary.
	 * This method will always paint the entire storedImage,
	 * but the clipping will automatically clip it to the correct
	 * graphics.  If storeImage is null, it will be created if
	 * retained is true.<br>
	 * This method draws the background, then the static items, then
	 * the dynamic items, and selected items, in that order.
	 */
	public void paint(Graphics g) {
		g.getClipBounds();
		Dimension d = getSize();
		// A size change discards the buffer and forces a rebuild at the new size.
		if (oldWidth != d.width || oldHeight != d.height) {
			firstTime = true;
			clearRetainedImage();
			oldWidth = d.width;
			oldHeight = d.height;
		}
		if (firstTime) {       // make sure the image is read in.
			redraw();
			firstTime = false;
		}
		// Translating by the scroll lets everything below draw in full-image coordinates.
		g.translate(-scrollX, -scrollY);
		if (!retain) {
			paintBackground(g);
			staticList.paint(g);
		} else {
			// In retained mode static items come only from the buffer, so staticList changes show
			// after redraw().
			g.drawImage(retainedImage, 0, 0, null);
		}

		// paint local overlay items last because they look better that way.
		dynamicList.paint(g);
		selectedItems.paint(g, highlightColor);

	}

	/**
	 * paint the background to the specified graphics context.
	 */
	protected void paintBackground(Graphics g) {
		// paint the values that are inslide the image range of the image, but
		// change the color outside the image if neccessary.
		Dimension d = getImageSize();
		Dimension canSize = getSize();
		int wid = canSize.width;
		int hi = canSize.height;
		int widImage = d.width;
		int hiImage = d.height;
		// Strips right of and below the image are filled with the background color before the
		// background paints over its own area. background must be non-null.
		if (widImage < wid || hiImage < hi) {
			Color color = background.getColor();
			g.setColor(color);
			if (widImage < wid) {
				g.fillRect(widImage, 0, wid, hi);
			}
			if (hiImage < hi) {
				if (widImage < wid) {
					g.fillRect(0, hiImage, wid, hi);
				} else {
					g.fillRect(0, hiImage, widImage, hi);
				}
			}
		}
		background.paint(g);

	}

	/**
	 * update the screen when a Swing Container
	 * asks us to paint
	 */
	public void paintComponent(Graphics g) {
		paint(g);
	}

	/**
	 * redraw the entire storedImage, clipped to the
	 * scrolled bounds of this canvas.
	 */
	public void redraw() {
		this.redraw(null);
	}

	/**
	 * update the storedImage Image floating in memory in whole or
	 * in part if the storedImage has not been created,
	 * create it.  it is assumed
	 * that the entire storedImage will be paintable somewhere to the canvas.
	 * if rect is specified, acutally update only that portion.<br>
	 * paint the background (ImageBackground), then the static overlays.
	 * <p/>
	 * This routine will create a new memory image if necessary
	 * (when retain is set true by setRetained).  It will not
	 * do anything if retain is false.
	 */
	public void redraw(Rectangle rect) {
		if (!retain) {
			return;
		}
		if (retainedImage == null) {
			makeRetainedImage();
		}
		// Still null when the component cannot create an image yet, for example before it is
		// displayable.
		if (retainedImage == null) {
			return;
		}
		Graphics gc = retainedImage.getGraphics();
		if (rect != null) {
			gc.setClip(rect);
		} else {
			// Without a rectangle, the clip is the canvas-sized window at the current scroll. For
			// example, a 300x200 canvas scrolled (50,20) gets clip (50,20,300,200).
			Rectangle rect2 = getBounds();
			rect2.x = 0;
			rect2.y = 0;
			rect2.x += scrollX;             // start at the scrolled location!
			rect2.y += scrollY;
			gc.setClip(rect2);
		}
		paintBackground(gc);
		staticList.paint(gc);
		gc.dispose();
	}

	/**
	 * this method is called when the coordinates change.
	 * by default, this resets the coordinates of the background
	 * and of both overlay lists.
	 * <em>do not call this from a paint method!!</em>
	 */
	public void resetCoords() {
		// background must be non-null here.
		background.resetCoords(coords);
		staticList.resetCoords(coords);
		dynamicList.resetCoords(coords);
	}

	/**
	 * scroll the image to the x location (if direction=0)
	 * or y location (if direction = 1) specified.
	 */
	public void scrollTo(int direction, int value) {
		// Other directions are ignored. No repaint is requested, so the scroll shows on the next
		// paint.
		switch (direction) {
			case 0:
				scrollX = value;
				break;
			case 1:
				scrollY = value;
				break;
		}
	}

	/**
	 * toggle the selection of the specified object and show
	 * its data.  does nothing to the selection if d is null.
	 */
	public void selectItem(DrawObject d) {
		Graphics g = getScreenGraphics();
		if (g != null && d != null) {
			if (!selectedItems.contains(d)) {
				selectedItems.add(d);
			} else {
				selectedItems.remove(d);
			}
			// Passes the new selection state, so data is shown on select and hidden on deselect.
			d.showData(g, selectedItems.contains(d));
		}
		if (g != null) {
			g.dispose();
		}
		// Cleared even when d is null, which abandons any move in progress.
		movingItem = null;
	}

	/**
	 * call this method to toggle an object selected.
	 * this method searches all DrawObjects for an item
	 * that contains the specified point.
	 */
	public DrawObject selectItem(Point p) {
		// Dynamic overlays take precedence, as in moveBegin.
		DrawObject d = dynamicList.contains(p);
		if (d == null) {
			d = staticList.contains(p);
		}
		selectItem(d);
		return d;
	}

	/**
	 * set the background to this value, ignoring the old
	 * one for the moment.
	 */
	public void setBackground(Background b) {
		this.background = b;
		firstTime = true;
		// Dropping the buffer makes the next paint rebuild it with the new background.
		clearRetainedImage();
	}

	/**
	 * set new coordinates on the image canvas
	 */
	public void setCoords(Coords c) {
		this.coords = c;
		resetCoords();
	}

	/**
	 * set the retain status of a previous image.
	 * if set, a retained graphics buffer is created
	 * on the next paint.  if cleared, the buffer is released.
	 */
	public void setRetained(boolean r) {
		retain = r;
		// The next paint calls redraw, which builds the buffer when retain is true.
		firstTime = true;
		if (!retain) {
			clearRetainedImage();
		}
	}

	/**
	 * update the screen when an AWT container
	 * asks us to paint
	 */
	public void update(Graphics g) {
		paint(g);
	}
}
