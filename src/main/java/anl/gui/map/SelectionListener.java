/*
 * Map mouse listener for the select mode that passes only left-button presses, drags and releases
 * on to the adapter's default handling. Those events without button 1 in their modifiers return
 * true at once, which reports them as handled and passes them no further. Moves, clicks, enter and
 * exit go straight to the adapter, and wheel events are ignored.
 */
package anl.gui.map;

import com.bbn.openmap.event.MapMouseAdapter;
import com.bbn.openmap.event.SelectMouseMode;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class SelectionListener extends MapMouseAdapter implements
        MouseWheelListener, MapListener {

    protected OpenMapPanel mapPanel;

    public SelectionListener(OpenMapPanel panel) {
        this.mapPanel = panel;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {

    }

    public boolean mouseMoved(MouseEvent e) {

        return super.mouseMoved(e);
    }

    /**
     * Names the select mode as the only mode this listener serves.
     */
    public String[] getMouseModeServiceList() {
        String[] services = new String[1];
        services[0] = SelectMouseMode.modeID;
        return services;
    }

    public boolean mouseClicked(MouseEvent e) {
        return super.mouseClicked(e);
    }

    public boolean mouseDragged(MouseEvent e) {
        // Tests BUTTON1_MASK against getModifiers, so a drag with the left button held together
        // with another button still goes through.
        boolean notLeftButton = ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0);
        if (notLeftButton) {
            return true;
        }
        return super.mouseDragged(e);
    }

    public void mouseEntered(MouseEvent e) {
        super.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
    }

    public boolean mousePressed(MouseEvent e) {
        boolean notLeftButton = ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0);
        if (notLeftButton) {
            return true;
        }
        return super.mousePressed(e);
    }

    public boolean mouseReleased(MouseEvent e) {
        boolean notLeftButton = ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0);
        if (notLeftButton) {
            return true;
        }
        return super.mouseReleased(e);
    }
}
