/*
 * A toggle button showing an icon, with a second icon for its pressed and selected looks, plus a
 * separate label that also serves as the tooltip. Each press runs actionPerformed, which flips the
 * pressed flag; with toggle off it flips the flag back, so the button returns to unselected. An
 * optional HelpListener receives the button's mouse events.
 */
package anl.gui.button;

import anl.gui.misc.HelpListener;
import anl.util.DataLogger;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * Image button class with hooks in.
 *
 */
public class ImageButton extends JToggleButton implements ActionListener{
  protected String label;
  protected Vector imageButtonListeners;
  protected boolean pressed;
  protected boolean toggle;
	public static final int ADD = 0;
	public static final int DELETE = 1;
	public static final int EDIT = 2;
	public static final int COPY = 3;
	public static final int UP_ARROW = 4;
	public static final int DOWN_ARROW = 5;
	public static final int SEARCH = 6;

  /**
   * Indexed by the ADD to SEARCH constants, so a type outside 0 to 6 throws
   * ArrayIndexOutOfBoundsException. Each name serves as the default label and as the icon file
   * name under icons/.
   */
  public static final String[] imageFiles = {
			"Add",
			"Delete",
			"Edit",
			"Copy",
			"Up",
			"Down",
			"Search"};

	public ImageButton(int type){
		this(type,null);
		// Only this constructor turns focus off.
		setFocusable(false);
	}
	public ImageButton(int type,HelpListener container){
		this(imageFiles[type],type,container);
	}
	public ImageButton(String l,int type){
		this(l,type,null);
	}
	public ImageButton(String l,int type,HelpListener container){
    this(l,ImageButton.class.getResource("icons/"+imageFiles[type]+".gif"),null,container);
  }
	public ImageButton(String l,String file1,String file2,int sizex,int sizey,HelpListener container) {
                this(l,file1,file2,container);
				setMaxSize(sizex,sizey);
	}
	public ImageButton(String l,String file1,String file2,HelpListener container) {
		setAlignmentX(0.5f);
		setAlignmentY(0.5f);
		setIcons(file1,file2);
		initialize(l,container);
	}
	public ImageButton(String l,URL file1,URL file2,int sizex,int sizey,HelpListener container) {
                this(l,file1,file2,container);
				setMaxSize(sizex,sizey);
	}
	public ImageButton(String l,URL file1,URL file2,HelpListener container) {
		setIcons(file1,file2);
		initialize(l,container);
	}

  public void actionPerformed(ActionEvent event) {
    // JToggleButton has already flipped its selection, and setState overwrites it with the pressed
    // flag. With toggle false, pressed goes from false to true and back to false; with toggle
    // true, each press alternates.
    setState(!pressed);
		if(!toggle)
			setState(!pressed);
  }
  public String getLabel() {
    return label;
  }
  public boolean getState() {
    return pressed;
  }
  public boolean getToggle() {
    return toggle;
  }
	/**
	 * Runs after the icons are set. The tooltip is taken from the label once, and setLabel does
	 * not update it.
	 */
	void initialize(String l,HelpListener container){
    label = l;
		if(container != null)
			addMouseListener(container);

    addActionListener(this);
    pressed = false;
    toggle = false;
		setMargin(new Insets(0,0,0,0));
    setToolTipText(label);
	}

	public void setIcons(String file1,String file2){
    try{
			// A NullPointerException while building either icon is logged instead of thrown. A
			// null file2 leaves the pressed and selected icons unset.
			setIcon(new ImageIcon(file1));
    }
		catch(NullPointerException e){
			DataLogger.loglnError("ImageButton Error:"+"Unable to load image file "+file1);
		}
    try{
      if(file2 != null) setPressedIcon(new ImageIcon(file2));
      if(file2 != null) setSelectedIcon(new ImageIcon(file2));
    }
    catch(NullPointerException e){
			DataLogger.loglnError("ImageButton Error:"+"Unable to load image file "+file2);
    }
	}
	public void setIcons(URL file1,URL file2){
    try{
			// getResource yields null for a missing resource, so ImageIcon(URL) throws and both
			// URLs are logged.
			setIcon(new ImageIcon(file1));
      if(file2 != null) setPressedIcon(new ImageIcon(file2));
      if(file2 != null) setSelectedIcon(new ImageIcon(file2));
    }
    catch(NullPointerException e){
			DataLogger.loglnError("ImageButton Error:"+"Unable to load image file from URL");
			DataLogger.loglnError("  file1:"+file1);
			DataLogger.loglnError("  file2:"+file2);
			e.printStackTrace();
    }
	}
  public void setLabel(String l) {
    label = l;
  }
	public void setMaxSize(int sizex,int sizey){
		Dimension dim = getPreferredSize();
		// Non-positive sizes keep the preferred dimension. For example, preferred 30 by 20 with
		// setMaxSize(40, 0) gives a maximum of 40 by 20.
		if(sizex > 0) dim.width = sizex;
		if(sizey > 0) dim.height = sizey;
		setMaximumSize(dim);
	}
  public void setState(boolean s) {
    pressed=s;
		// Keeps the visual selection in step with pressed.
		setSelected(s);
  }
  public void setToggle(boolean t) {
    toggle=t;
  }
}
