package anl.gui.panel;

import anl.graphics.background.ImageCanvas;
import anl.gui.misc.EventCheck;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/** CanvasPane is a JPanel containing as its main component an
	ImageCanvas (see help for anl.graphics.background.ImageCanvas).
	Provides horizontal and vertical scroll-bars if requested.  Portions
	of the image that are outside the visible region can be scrolled
	into view by pressing the middle mouse button and dragging.
*/

public class CanvasPane
		extends JPanel
		implements	AdjustmentListener,
					MouseListener,
					MouseMotionListener{

	/**
	 * Null when the pane was built without scroll-bars. Most methods test for null before use, but
	 * getHorizVisibleAmt, getVertVisibleAmt and setUnitIncrements require both bars to exist.
	 */
	Scrollbar horiz;		//The horizontal scroll-bar.
	Scrollbar vert;			//The vertical scroll-bar.
	protected ImageCanvas canvas;	//The main component.
	int currentWidth;		//Initial horizontal size of the pane.
	int currentHeight;		//Initial vertical size of the pane.
	/**
	 * When false, the press, drag and release handlers return at once, so the mouse can be used
	 * for other work over the canvas.
	 */
	boolean mouseTrap = true;
	/**
	 * Last mouse position, taken on press and again after each retained-mode drag step. It is null
	 * until the first press.
	 */
	Point mousePt;


	/** Creates a CanvasPane
	@param status If true, scrollbars are added to the pane.
	@param sizeX The horizontal size of the pane.
	@param sizeY The vertical size of the pane.
	*/
	public CanvasPane(boolean status, int sizeX, int sizeY){
		boolean useScrollbars = status;

		if (useScrollbars){
			horiz = new Scrollbar(Scrollbar.HORIZONTAL);
			vert = new Scrollbar(Scrollbar.VERTICAL);

			//Set the scroll bar increment to be as big as the
			//size of the pane so that paging moves through the
			//image a full screen at a time (see the help for Scrollbar).
			horiz.setBlockIncrement(sizeX);
			// Each arrow click moves the view 10 pixels.
			horiz.setUnitIncrement(10);

			// The constructor sets paging to one pane size, but adjustScrollbars later replaces it
			// with a value based on the visible area.
			vert.setBlockIncrement(sizeY);
			vert.setUnitIncrement(10);

			horiz.addAdjustmentListener(this);
			vert.addAdjustmentListener(this);
		}//end if

		setSize(sizeX,sizeY);

		currentWidth = sizeX;
		currentHeight = sizeY;
	}//end constructor

	//-----------------------------------------------------------------------//

	/** Adds a canvas to the pane and sets up all scrollbars and other
		apparatus required to function properly.
	@param can The canvas to be added.
	*/
	public void addCanvas(ImageCanvas can){
		// The layout is replaced on every call, so addCanvas is meant to be called once per pane.
		setLayout(new BorderLayout());
		canvas = can;
		add("Center",can);
		if (horiz != null){
			add("South",horiz);
		}//end if
		if (vert != null){
			add("East",vert);
		}//end if
		// This runs after canvas is assigned, so the visible amount comes from the canvas size
		// rather than from the pane size.
		adjustScrollbars(	canvas.getImageSize().width,
							canvas.getImageSize().height);

		// Drag scrolling is wired only when both scroll-bars exist.
		if ((horiz != null) && (vert != null)){
			canvas.addMouseListener(this);
			canvas.addMouseMotionListener(this);
		}//end if

	}//end addCanvas

	//-----------------------------------------------------------------------//

	//Listener for scrollbar movement events.
	public void adjustmentValueChanged(AdjustmentEvent evt){
		//Identify the object, orientation, and movement of the scroll
	  	//bar by calling the adjustment event object and asking.
	    Adjustable adj = evt.getAdjustable();

		//Get the amount of scroll-bar movement, which is a type int.
		//The return value will be in the range of the values as set
		//by the setValues method of the Scrollbar class.
		int value = evt.getValue();

		// Adjustable.HORIZONTAL is 0 and VERTICAL is 1, which matches the 0 and 1 passed to
		// canvas.scrollTo in scrollTo(int,int).
		canvas.scrollTo(adj.getOrientation(),value);
		canvas.repaint();
	}//end adjustmentValueChanged

	//-----------------------------------------------------------------------//

	/** Used to adjust the scrollbars to reflect the current size of
		a new image.
	@param wid The horizontal size of the new image.
	@param hi The vertical size of the new image.
	*/
	public void adjustScrollbars(int wid, int hi){
		//Set the visible amount of the scroll bars equal to the
		//size of the canvas so the thumb will be the right size.
		//In effect, the scroll bars completely cover the
		//associated image.
		if (canvas != null){
			//Resize scrollbars
			if (horiz != null){
				// Scrollbar.setValues takes value, visible, minimum and maximum. The value resets
				// to 0, so a new image always starts at the origin. With a 400-wide canvas and a
				// 1000-wide image, the thumb covers 40% and the largest value is 600.
				horiz.setValues(0,canvas.getSize().width,0,wid);
			}//end if
			if (vert != null){
				vert.setValues(0,canvas.getSize().height,0,hi);
			}//end if
		}else{
			//Resize scrollbars
			if (horiz != null){
				// Before any canvas is added, the pane's own size sets the thumb size.
				horiz.setValues(0,getSize().width,0,wid);
			}//end if
			if (vert != null){
				vert.setValues(0,getSize().height,0,hi);
			}//end if
		}//end else

		//Set the scroll bar increment to be as big as the
		//visible area minus 5 to allow some overlap
		//when paging through the image.
		//See the help for Scrollbar.
		if (horiz != null){
			// For a 400-pixel visible area this sets paging to 395 pixels.
			horiz.setBlockIncrement(horiz.getVisibleAmount()-5);
			horiz.setUnitIncrement(10);
		}//end if
		if (vert != null){
			vert.setBlockIncrement(vert.getVisibleAmount()-5);
			vert.setUnitIncrement(10);
		}//end if

	}//end adjustScrollbars

	//-----------------------------------------------------------------------//

	public ImageCanvas getCanvas(){
		return canvas;
	}//end getCanvas

	//-----------------------------------------------------------------------//

	/** Returns the horizontal amount of the pane that is visible. */
	public int getHorizVisibleAmt(){
		// Requires horizontal scroll-bars, because horiz is null without them.
		return horiz.getVisibleAmount();
	}//end getHorizVisibleAmt

	/**
	@return The current position of the pane.
	*/
	public Point getScrollPosition(){
		// A direction without a scroll-bar reports position 0.
		int hPos = 0;
		int vPos = 0;

		if (horiz != null){
			hPos = horiz.getValue();
		}//end if
		if (vert !=null){
			vPos = vert.getValue();
		}//end if

		return new Point(hPos,vPos);
	}//end getScrollPosition

	//-----------------------------------------------------------------------//

	/** Returns the vertical amount of the pane that is visible. */
	public int getVertVisibleAmt(){
		// Requires vertical scroll-bars, because vert is null without them.
		return vert.getVisibleAmount();
	}//end getVertVisibleAmt()

	//-----------------------------------------------------------------------//

	public void mouseClicked(MouseEvent evt){
	}//end mouseClicked

	//-----------------------------------------------------------------------//

	public void mouseDragged(MouseEvent evt){
		// Only a middle-button drag moves the image. Other buttons just leave mousePt as set on
		// press.
		if (!mouseTrap) return;

 		if (EventCheck.middleMouse(evt)){
			//Set the cursor to indicate that the image will be moved.
			if (canvas.getCursor() != Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)){
				canvas.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}//end if

			// The view follows the mouse only in retained mode. The delta is previous minus
			// current position, so dragging from x=100 to x=80 scrolls right by 20. Outside
			// retained mode the whole move is applied once, on release.
			if (canvas.getRetained()){
				//Get the new current mouse position.
				Point p = evt.getPoint();

				//Get the current position of the pane.
				Point currentPt = getScrollPosition();

				//Compute a new position for the pane by subtracting
				//the current mouse position from the previous mouse
				//position and adding the result to the current position
				//of the pane.
				scrollTo(currentPt.x + (mousePt.x - p.x),
									 currentPt.y + (mousePt.y-p.y));

				//Determine where the pane is currently positioned.
				currentPt = getScrollPosition();

				//Save the current mouse position for the next drag event.
				mousePt = p;

			}//end if retained mode
 		}//End if on middle mouse
	}//end mouseDragged

	//-----------------------------------------------------------------------//

	public void mouseEntered(MouseEvent evt){
	}//end mouseEntered

	//-----------------------------------------------------------------------//

	public void mouseExited(MouseEvent evt){
  	}//end mouseExited

	//-----------------------------------------------------------------------//

	public void mouseMoved(MouseEvent evt){
	}//end mouseMoved

	//-----------------------------------------------------------------------//

	public void mousePressed(MouseEvent evt){
		// Recorded for every button, but the drag and release handlers act only on the middle
		// button.
		if (!mouseTrap) return;

		//Save the current position of the mouse so we can determine
		//how far in both the x and y directions the mouse has moved
		//when the next drag event occurs.
		mousePt = evt.getPoint();
	}//end mousePressed

	//-----------------------------------------------------------------------//

	public void mouseReleased(MouseEvent evt){
		if (!mouseTrap) return;

		Point p = evt.getPoint();
		if (EventCheck.middleMouse(evt)){
			//Return the mouse cursor to its normal shape.
			if (canvas.getCursor() != Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)){
				canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}//end if

			// Any move scrolls, along one axis or both. In retained mode, mousePt already
			// holds the last drag point, so only the remaining small delta is applied.
			if ((mousePt != null) && ((mousePt.x != p.x) || (mousePt.y != p.y))){
				//Get the current position of the pane.
				Point currentPt = getScrollPosition();

				//Compute a new position for the pane by subtracting
				//the current mouse position from the previous mouse
				//position and adding the result to the current position
				//of the pane.
				scrollTo(currentPt.x + (mousePt.x - p.x),
									 currentPt.y + (mousePt.y-p.y));
			}//end if
		}//end if on middle mouse
	}//end mouseReleased

	//-----------------------------------------------------------------------//

	public void resetSize(){
		// Keeps the same image point centred across a resize. With value 200 and visible 400, midX
		// is 400. If the pane is then 600 wide, it scrolls to 100.
		int midX = 0;
		int midY = 0;

		if (horiz != null){
			midX = horiz.getValue()+horiz.getVisibleAmount()/2;
		}//end if
		if (vert != null){
			midY = vert.getValue()+vert.getVisibleAmount()/2;
		}//end if

		// Resets both bars to 0 before the saved centre is restored below.
		adjustScrollbars(	canvas.getImageSize().width,
							canvas.getImageSize().height);

		Dimension d = getSize();

		scrollTo(	midX-d.width/2,
					midY-d.height/2);
	}//end resetSize

	//-----------------------------------------------------------------------//

	/** Scroll to a specified position in the pane. */
	public void scrollTo(int x, int y){
		// Scrollbar.setValue clamps into the minimum to (maximum minus visible) range, so
		// out-of-range requests are accepted.
		if (horiz != null){
			horiz.setValue(x);
		}//end if
		if (vert !=null){
			vert.setValue(y);
		}//end if


		// Reads back the clamped values so the canvas and the bars agree. 0 means horizontal and 1
		// means vertical.
		if (horiz != null) canvas.scrollTo(0,horiz.getValue());
		if (vert != null) canvas.scrollTo(1,vert.getValue());
		if ((horiz != null) || (vert != null)) canvas.repaint();
	}//end scrollTo

	//-----------------------------------------------------------------------//

	/** Sets the unit increments of the scrollbars to 10. */
	public void setUnitIncrements(){
		// Requires both scroll-bars.
		horiz.setUnitIncrement(10);
		vert.setUnitIncrement(10);
	}//end setUnitIncrements

	//-----------------------------------------------------------------------//

	/** Used to determine whether the mouse events can be processed by this
		class.  Frequently, the mouse must be used for other purposes while
		it is hovering over a CanvasPane.
	@param state If true, the mouse and mouse events are processed by this
		class in the normal way.  If false, they are not.
	*/
	public void trapMouseEvents(boolean state){
		mouseTrap = state;
	}//end trapMouseEvents

	//-----------------------------------------------------------------------//

	public static Cursor createCursor(ImageIcon icon, Point hotSpot, String name){
		// Falls back to the default cursor when the icon or its image is null.
		if (icon != null){
			Image image = icon.getImage();
			if (image != null){
				// The cursor image is fixed at 32x32, so a larger icon is cropped to its top-left
				// corner. It starts fully transparent, so pixels the icon does not cover stay
				// clear.
				BufferedImage image2 = new BufferedImage(32,32,BufferedImage.TYPE_INT_ARGB);
				Graphics g = image2.getGraphics();
				g.setColor(new Color(0,0,0,0));
				g.fillRect(0,0,32,32);
				g.drawImage(image,0,0,null);

				Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(
							image2,
							hotSpot,
							name);
				return cursor;
			}//end if
		}//end if

		return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}//end createCursor

	//-----------------------------------------------------------------------//

}//end class CanvasPane
//=============================================================================//
