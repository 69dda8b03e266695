package anl.gui.map;

import anl.gui.panel.IndependentPanel;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.Layer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Keeps track of multiple maps to view side by side
 */
public class MultipleMapHandler {
    
    /** This frame contains the maps */
    MapContentFrame frame;
    /** These are all the maps*/
    public ArrayList mapPanels = new ArrayList();
    
    /**
     * Constructor
     */
    public MultipleMapHandler(MapContentFrame fr) {
        // The frame is kept as given; nothing in this class reads it.
        frame = fr;
    }
    
    public void actionPerformed(ActionEvent evt) {
    }
    
    /**
     * Adds a new map to this window
     */
    public void addMap(IndependentPanel panel) {
        mapPanels.add(panel);
    }
    
    /**
     * Removes a map from this window
     */
    public void removeMap(IndependentPanel panel) {
        mapPanels.remove(panel);
    }
    
    /**
     * Returns a list of a single map layer - the layer with name that given in
     * the argument -from each of the maps in the window
     */
    public ArrayList getLayers(String id) {
        ArrayList matches = new ArrayList();
        for (int i=0; i<mapPanels.size();i++) {
            // Every entry must be an OpenMapPanel. addMap accepts any IndependentPanel, but this
            // cast throws ClassCastException for any other kind.
            OpenMapPanel panel = (OpenMapPanel) mapPanels.get(i);
            Layer[]layers = panel.getLayerHandler().getLayers();
            if (layers!=null) {
                for (int j=0; j<layers.length; j++) {
                    // Only the first layer with a matching name is taken from each map. Maps
                    // without a match add nothing, so the result can be shorter than mapPanels.
                    if (layers[j].getName().equals(id)) {
                        matches.add(layers[j]);
                        break;
                    }
                }
            }
        }
        return matches;
    }
    
    /**
     * Returns a list of all the MultipleLayer layers from each of the maps
     * in the window
     */
    public ArrayList getLayers() {
        ArrayList matches = new ArrayList();
        for (int i=0; i<mapPanels.size();i++) {
            OpenMapPanel panel = (OpenMapPanel) mapPanels.get(i);
            Layer[]layers = panel.getLayerHandler().getLayers();
            if (layers!=null) {
                for (int j=0; j<layers.length; j++) {
                    // There is no break here, so every MultipleLayer in each map is collected.
                    if (layers[j] instanceof MultipleLayer)
                        matches.add(layers[j]);
                }
            }
        }
        return matches;
    }
    
    MapListener currentListener = null;
    /**
     * Set the current listener for all maps
     **/
    public void setCurrentListener(MapListener listener) {
        // The listener reaches only the maps present now. Maps added later through addMap do not
        // receive it.
        currentListener = listener;
        for (int i=0; i<mapPanels.size();i++) {
            OpenMapPanel panel  = (OpenMapPanel) mapPanels.get(i);
            panel.getCurrentMode();
            panel.setMapListener(listener);
        }
    }
    
    
    /**
     * Return the current map listener
     */
    public MapListener getCurrentListener() {
        return currentListener;
    }
    
    /**
     * Pan all maps to a specified point.
     *
     * @param pt point to pan to.
     */
    public void panAllMaps(LatLonPoint pt) {
        // This is an unchecked cast, so it relies on the same rule that every entry is an
        // OpenMapPanel.
        for (OpenMapPanel mapPanel : (ArrayList<OpenMapPanel>)mapPanels) {
            mapPanel.doPan(pt);
        }
    }
    
}
