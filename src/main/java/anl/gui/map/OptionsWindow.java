package anl.gui.map;

import anl.gui.window.dialog.FilePanel;
import anl.gui.window.dialog.OKApplyCancelWindow;

import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

/**
 * Show options for projections, coordinates, etc.
 */
public class OptionsWindow extends OKApplyCancelWindow {

    /** Default path for the file dialog */
    static String defaultPath = FilePanel.getCurrentPath() ;

    /** Use for switching between the different panels */
    JTabbedPane cardPanel ;
    
    OpenMapPanel mapPanel ;
    
    public OptionsWindow(Frame fr, OpenMapPanel panel) {

	// The constructor builds the whole window; there is no separate initialize step.
	super(fr, "Options", false) ;

	mapPanel = panel ;
	// Tabs for the option panels
	cardPanel = new JTabbedPane() ;
	// The tabbed pane starts with no tabs.
	getContentPane().add("Center", cardPanel) ;

	JPanel coordPanel = new JPanel() ;
	SpringLayout layout = new SpringLayout() ;
	coordPanel.setLayout(layout) ;
	
	pack() ;
	// The fixed size replaces the size computed by pack.
	setSize(600,400) ;
	setLocation(500, 200) ;
    }

   
    public void update() {
    }
    
	/**
	 * Set the information shown in the projection panel (currently does nothing)
	 * 
	 * @param coordString is the coordinate description
	 */
	public void setProjectionPanelInfo(String coordString) {
	}

    /**
     * Do this when the user hits apply 
     * @return True if it did it OK, else false
     */
    public boolean doAction() {

	// Indicate if it needs to be updated
	boolean different = false ;

	return true ;
    }

    /**
     * Do this when the cancel button is hit
     */
    public void cancelAction() {
    	
	// Cancelling routes through the overridden dispose, so the window is only hidden.
	dispose() ;
    }

    /**
     * Don't delete this window.  Just make it invisible
     */
    public void dispose() {

	// Native resources are never released. The same instance can be shown again.
	setVisible(false) ;
    }

}
