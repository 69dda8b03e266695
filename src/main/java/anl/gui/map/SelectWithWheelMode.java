/*
 * Select mouse mode that also receives mouse wheel events and forwards them to a single delegate.
 * The delegate can be set directly, or it is picked up when a map mouse listener that also
 * implements MouseWheelListener is added; each such listener replaces the previous delegate. Wheel
 * events are dropped while there is no delegate.
 */
package anl.gui.map;

import com.bbn.openmap.event.MapMouseListener;
import com.bbn.openmap.event.SelectMouseMode;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class SelectWithWheelMode extends SelectMouseMode implements
        MouseWheelListener {
    MouseWheelListener mouseWheelDelegate = null;
    OpenMapPanel mapPanel;

    public SelectWithWheelMode(OpenMapPanel panel, boolean val) {
        super(val);

        this.mapPanel = panel;
    }

    public void setActive(boolean active) {
        if (active) {
            this.mapPanel
                    .setPrompt("Select objects with left button. Show menu or pan with right button.");
        } else {
            this.mapPanel.setPrompt(null);
        }
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        if (mouseWheelDelegate != null) {
            mouseWheelDelegate.mouseWheelMoved(e);
        }
    }

    /**
     * @param mouseWheelDelegate
     *            the mouseWheelDelegate to set
     */
    public void setMouseWheelDelegate(MouseWheelListener mouseWheelDelegate) {
        this.mouseWheelDelegate = mouseWheelDelegate;
    }

    /**
     * If the MapMouseListener is also a MouseWheel listener, use it as the
     * MouseWheel listener when the MapMouseListener is added.
     */
    public void addMapMouseListener(MapMouseListener l) {
        // The listener is also registered with the base class, whether or not it handles the
        // wheel.
        if (l instanceof MouseWheelListener) {
            setMouseWheelDelegate((MouseWheelListener) l);
        }
        super.addMapMouseListener(l);
    }

}
