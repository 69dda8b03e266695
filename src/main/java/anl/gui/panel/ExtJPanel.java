package anl.gui.panel;

import anl.gui.misc.StaticBorder;
import anl.gui.misc.StaticFont;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.Scrollable;
import javax.swing.border.TitledBorder;

/* Extends JPanel and provides the following enhancements:
	- Constructors that include a title string and etched or
	  empty border are optional.
	- Provides a mechanism for fixing the preferred size of
	  the panel.
	- If the title String is not provided, no border is set.
   Implements the Scrollable interface so it can be used for a
	scrollable pane.
*/

public class ExtJPanel extends JPanel implements Scrollable{
	//Create a local reference to the preferred size if one is supplied
	protected boolean sizeGiven;
	/**
	 * Returned as-is by getPreferredSize, so changes made through either reference change the
	 * panel's size.
	 */
	protected Dimension suppliedSize;

	/**
	 * Used for every orientation and direction. The defaults are 10 and 100 pixels.
	 */
	protected int unitIncrement;
	protected int blockIncrement;

	//***********************************************************************//

	/**
	Constructor which supplies a new BorderLayout, no border, and no title.
	*/

	public ExtJPanel(){
		this(	new BorderLayout(),
				null,
				false,
				null);
	}//end constructor

	//***********************************************************************//

	/**
	Constructor which supplies a new BorderLayout, a TitledBorder as specified,
	with the title positioned at the top, left.
	@param title A string to appear at the top of the panel using
		a TitledBorder.
	*/

	public ExtJPanel(String title){
		this(	new BorderLayout(),
				title,
				false,
				null);
	}//end constructor

	//***********************************************************************//

	/**
	Constructor which supplies a new BorderLayout and a TitledBorder, with
	either an etched border or an empty border.
	@param title A string to appear at the top of the panel using
		a TitledBorder.
	@param etched True specifies an etched TitledBorder.
		False specifies an empty border is used.  If a title string is not
		specified, no border is set.
	*/

	public ExtJPanel(	String title,
						boolean etched){
		this(	new BorderLayout(),
				title,
				etched,
				null);
	}//end constructor

	//***********************************************************************//

	/**
	Constructor which allows the user to specify the layout manager.  No
	border is set.
	@param layoutMgr The LayoutManager the user is supplying for this
		panel.
	*/

	public ExtJPanel(LayoutManager layoutMgr){
		this(	layoutMgr,
				null,
				false,
				null);
	}//end constructor

	//***********************************************************************//

	/**
	Constructor which allows the user to specify the layout manager and a
	title shown on an empty TitledBorder.
	@param layoutMgr The LayoutManager the user is supplying for this
		panel.
	@param title A string to appear at the top of the panel using
		a TitledBorder.
	*/
	public ExtJPanel(	LayoutManager layoutMgr,
						String title){
		this(	layoutMgr,
				title,
				false,
				null);
	}//end constructor

	//***********************************************************************//

	/**
	Constructor which allows the user to specify a LayoutManager, and a
	TitledBorder with either an etched border or an empty border.
	@param layoutMgr The LayoutManager the user is supplying for this
		panel.
	@param title A string to appear at the top of the panel using
		a TitledBorder.
	@param etched True specifies an etched TitledBorder.  False
		specifies an empty border.
	*/
	public ExtJPanel(	LayoutManager layoutMgr,
						String title,
						boolean etched){
		this(	layoutMgr,
				title,
				etched,
				null);
	}//end constructor

	//***********************************************************************//

	/**
	Constructor which allows the user to specify a LayoutManager, a
	TitledBorder with either an etched border or an empty border, and
	a fixed preferred size.
	@param layoutMgr The LayoutManager the user is supplying for this
		panel.
	@param title A string to appear at the top of the panel using
		a TitledBorder.
	@param etched True specifies an etched TitledBorder.  False
		specifies an empty border.
	@param size The desired size of the panel
	*/

	public ExtJPanel(	LayoutManager layoutMgr,
						String title,
						boolean etched,
						Dimension size){

		super(layoutMgr);

		suppliedSize = size;
		if (size != null){
			sizeGiven = true;
		}else{
			sizeGiven = false;
		}//end else

		unitIncrement = 10;
		blockIncrement = 100;

		// A null title means no border at all, whatever etched says.
		if (title == null){
			//No title, no border provided
		}else if (etched){
			//Border itself is etched
			setBorder(new TitledBorder(StaticBorder.etchedBorder,
											title,
											TitledBorder.LEFT,
											TitledBorder.TOP,
											StaticFont.SmallBOLD));
		}else{
			setBorder(new TitledBorder(StaticBorder.emptyBorder0,
											title,
											TitledBorder.LEFT,
											TitledBorder.TOP,
											StaticFont.SmallBOLD));
		}//end else not etched
	}//end constructor

	//***********************************************************************//

	//Methods required by the Scrollable interface

	/** Compute the preferred size of the viewport */
	public Dimension getPreferredScrollableViewportSize(){
		// A fixed supplied size therefore also fixes the viewport's preferred size.
		return getPreferredSize();
	}//end getPreferredScrollableViewportSize

	/** Compute a unit scroll Increment */
	public int getScrollableUnitIncrement(	Rectangle visibleRect,
											int orientation,
											int direction){
		return unitIncrement;
	}//end getScrollableUnitIncrement

	/** Compute a block scroll increment */
	public int getScrollableBlockIncrement(	Rectangle visibleRect,
											int orientation,
											int direction){
		return blockIncrement;
	}//end getScrollableBlockIncrement

	/** Must return false in order to enable a horizontal scroll
		bar. */
	public boolean getScrollableTracksViewportWidth(){
		// The panel keeps its own width, so a narrower viewport scrolls instead of squeezing it.
		return false;
	}//end getScrollableTracksViewportWidth

	/** Must return false in order to enable a vertical scroll
		bar. */
	public boolean getScrollableTracksViewportHeight(){
		return false;
	}//end getScrollableTracksViewportHeight

	/** Sets the scrollable unit increment of the panel */
	public void setScrollableUnitIncrement(int unit){
		unitIncrement = unit;
	}//end setScrollableUnitIncrement

	/** Sets the scrollable block increment of the panel */
	public void setScrollableBlockIncrement(int block){
		blockIncrement = block;
	}//end setScrollableBlockIncrement

	//***********************************************************************//

	/**
	If the size is specified in the constructor param list, returns that
		size.  Otherwise, returns default size.
		@return Dimension specifying the preferred size of the panel.
	*/

	public Dimension getPreferredSize(){
		// This is the supplied object itself, not a copy.
		if (sizeGiven){
			return suppliedSize;
		}else{
			return super.getPreferredSize();
		}//end else
	}//end getPreferredSize

	//***********************************************************************//

	public void setEnabled(boolean flag){
		//Enable or disable the panel itself.
		super.setEnabled(flag);

		//Enable or disable all components in the panel.

		Component[] comps = getComponents();
		// Only direct children are changed. Nested components are reached only if a child's own
		// setEnabled passes the state on.
		int numComps = getComponentCount();
		for (int i = 0;i < numComps;i++){
			comps[i].setEnabled(flag);

			//Force any JLabels, JLists and JTables to
			//update their state in the current paint cycle.
			if ( (comps[i] instanceof JLabel)
			|| (comps[i] instanceof JList)
			|| (comps[i] instanceof JTable) ){
				// Repaints the whole panel once for each matching child.
				repaint();
			}//end if
		}//end for
	}//end setEnabled

	//***********************************************************************//

	public void setPreferredSize(Dimension dim){
		//Assume that the only way this can happen is for the
		//user to call this method with the intent of forcing
		//the panel to use the supplied size
		sizeGiven = (dim != null);
		// JComponent's own preferred-size property is not set, so only this class's
		// getPreferredSize sees the value.
		suppliedSize = dim;
	}//end setPreferredSize

	//***********************************************************************//

}//end class ExtJPanel
//==========================================================================//
