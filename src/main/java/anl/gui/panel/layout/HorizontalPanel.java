/*
 * A JPanel that lines its children up left to right with the retrying BoxLayoutFixed.
 */
package anl.gui.panel.layout;

import anl.gui.misc.StaticBorder;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class HorizontalPanel extends JPanel {

    //=======================================================================
    public HorizontalPanel() {
        this.setLayout(new anl.gui.panel.layout.BoxLayoutFixed(this,BoxLayout.X_AXIS));
    }

    //=======================================================================
    public HorizontalPanel(boolean etchedBorder) {
        this.setLayout(new anl.gui.panel.layout.BoxLayoutFixed(this,BoxLayout.X_AXIS));

        // The border is a lowered one from StaticBorder, despite the parameter name.
        if (etchedBorder) setBorder(StaticBorder.loweredBorder);
    }

}
