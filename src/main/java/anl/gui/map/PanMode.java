package anl.gui.map;

import anl.gui.panel.CanvasPane;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.MapBean;
import com.bbn.openmap.event.CoordMouseMode;
import com.bbn.openmap.proj.Proj;
import com.bbn.openmap.proj.Projection;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * Use this to toggle the "pan"-mode. A click recenters the map
 */
public class PanMode extends CoordMouseMode {

	protected Point zpoint1 ;
	OpenMapPanel mapPanel ;
	
	PanMode(OpenMapPanel panel) {
		ImageIcon icon = new ImageIcon(
				PanMode.class.getResource
				("icons/center.gif"));
		// The hotspot (7,7) within the icon is the pixel used as the new center.
		setModeCursor(CanvasPane.createCursor(icon, new Point(7, 7), "pan"));
		mapPanel = panel ;
	}


	    // Prompt to help the user
    public void setActive(boolean active) {

   	// Leaving the mode clears the prompt with null.
   	if (active == true) 
   		mapPanel.setPrompt("Select new center location with left button to pan") ;
   	else
   		mapPanel.setPrompt(null) ;
   	}

	/**
	 * Notify coordinates of event
	 */
	public void fireMouseLocation(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		LatLonPoint llp = null;

		// Only events whose source is a MapBean are converted; all others show no coordinates.
		if (e.getSource() instanceof MapBean) {
			llp = ((MapBean) e.getSource()).getProjection().inverse(x, y);
		}

		if (llp != null) {
		    CoordsListener.showCoords(llp, mapPanel) ;
		}
	}
 
	/**
	 * Process the mouse released event
	 */
    public void mouseReleased(MouseEvent e) {
        
       // The map is recentered before the base class handles the release.
       doPan(e) ;
    	super.mouseReleased(e) ;
       }

    public void doPan(MouseEvent e) {
        
        Object obj = e.getSource() ; 
        if (obj instanceof MapBean) {
            
            // Center the map on the clicked point
            Point pt = e.getPoint();
                        MapBean map = (MapBean) e.getSource() ;
                        Projection projection = map.getProjection() ;
                        // The active projection must be a Proj, or this cast throws
                        // ClassCastException.
                        Proj p = (Proj) projection ;
                        // The released pixel becomes the new center, and the scale is unchanged.
                        map.setCenter(p.inverse(pt)) ;
            
            // Return to select mode if the user was zooming
            if (ZoomMode.resetZoom) {
            	// ZoomMode.resetZoom is static, so one flag decides this for every map panel.
            	mapPanel.setCurrentMode(mapPanel.selectMode) ;
            }
            
	}
    }

}
