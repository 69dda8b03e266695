/*
 * A JPanel that stacks its children top to bottom with the retrying BoxLayoutFixed.
 */
package anl.gui.panel.layout;

import anl.gui.misc.StaticBorder;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A simple JPanel that lays out its components vertically.
 *
 */

public class VerticalPanel extends JPanel {

    //=======================================================================
    public VerticalPanel() {
        this.setLayout(new anl.gui.panel.layout.BoxLayoutFixed(this,BoxLayout.Y_AXIS));
    }

    public VerticalPanel(boolean etchedBorder) {
        this.setLayout(new anl.gui.panel.layout.BoxLayoutFixed(this,BoxLayout.Y_AXIS));

        // True adds StaticBorder's lowered border; false leaves the border unset.
        if (etchedBorder) setBorder(StaticBorder.loweredBorder);
    }

}
