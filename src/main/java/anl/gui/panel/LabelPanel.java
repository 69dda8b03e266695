/*
 * Plain panel framed by an etched, titled border that shows the given name.
 */
package anl.gui.panel;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LabelPanel extends JPanel {
    public LabelPanel(String name) {
        super();
        setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
        name));
    }
}
