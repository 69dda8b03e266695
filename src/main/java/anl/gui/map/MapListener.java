package anl.gui.map;

import com.bbn.openmap.event.MapMouseListener;

import java.awt.event.MouseWheelListener;

/**
 * Hears the selections made on a map panel (OpenMapPanel.setMapListener): clicks in the select
 * mode, the box of the select box mode and the outline of the lasso mode (read from the mode while
 * mouseReleased runs), and the mouse wheel in the select mode.
 */
public interface MapListener extends MapMouseListener, MouseWheelListener {
}
