package anl.map.gui;

import anl.graphics.background.Background;
import anl.graphics.background.BackgroundList;
import anl.gui.color.ColorList;
import anl.gui.color.ColorPickButton;
import anl.gui.panel.layout.ColumnPanel;
import anl.map.source.Feature;
import anl.map.source.VectorBackground;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/** Panel that shows buttons for each of the features, which can be used to select new
 * colors for them.
 */
public class FeatureColorPanel extends JScrollPane {
    /** List of color buttons that can be used to change the colors of the features. */
    protected ColorPickButton[] buttons;
    /** List of features available in this data layer. */
    protected Feature[] feat;

    StandardMapWindow basicWindow;

    /** Constructor creates a color button and a label for each of the features. */
    public FeatureColorPanel(StandardMapWindow win, Feature[] features) {
        basicWindow = win;
        feat = features;
        // buttons[i] belongs to feat[i]; performChanges relies on the two arrays having the same
        // length and order.
        buttons = new ColorPickButton[features.length];
        ColumnPanel items = new ColumnPanel(2);
        // Narrow first column for the color button, wide second column for the description.
        items.weights[0] = 5;
        items.weights[1] = 95;
        items.pady = 2;

        for (int i = 0; i < features.length; i++) {
            // The button starts labelled with the name of the feature's current color.
            String name = ColorList.getColorString(features[i].color);
            buttons[i] = new ColorPickButton(win.getFrame(), name);
            items.add(buttons[i], GridBagConstraints.WEST, GridBagConstraints.NONE);
            items.add(new JLabel(features[i].description), GridBagConstraints.WEST, GridBagConstraints.NONE);
        }
        getViewport().setView(items);
        getViewport().setExtentSize(new Dimension(500, 300));
    }

    /** Set the colors of the features here. Returns true.*/
    public boolean performChanges() {
        // Colors are written into the shared Feature objects before any background is reset.
        for (int i = 0; i < buttons.length; i++)
            feat[i].color = buttons[i].getColorChoice();
        // also have to reset these colors in the canvas
        BackgroundList bList = basicWindow.getBackgrounds();
        // Only VectorBackground layers get resetCoords here; other layers are left as they are.
        for (int i = 0; i < bList.size(); i++) {
            Background b = (Background) bList.get(i);
            if (b instanceof VectorBackground)
                b.resetCoords(basicWindow.getCoords());
        }
        return true;
    }
}
