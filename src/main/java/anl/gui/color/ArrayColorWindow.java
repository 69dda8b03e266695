/*
 * Dialog that lists each item string beside a ColorPickButton so the user can recolour a set of
 * items. The constructor builds one row per item from the two parallel arrays. On OK or Apply,
 * doAction copies every button's current choice into the colors array the caller passed in, then
 * hands over to the inherited handling, so the caller sees the edits directly in its own array.
 * After each copy, redrawWindow is called; here it does nothing.
 */
package anl.gui.color;

import anl.gui.panel.layout.ColumnPanel;
import anl.gui.window.dialog.OKApplyCancelWindow;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class ArrayColorWindow extends OKApplyCancelWindow {
    protected JScrollPane scrollPane;
    protected ColorPickButton [] buttons;
    protected String itemStrings[];
    protected Object colors[];
    protected static final int MAX_ITEMS = 15;

    public ArrayColorWindow(Frame frame, String itemArray[], Object initColors[], String title) {
        super(frame, title, false);
        itemStrings = itemArray;
        colors = initColors;

        // initColors must be at least as long as itemArray, because colors[i] is read for every
        // item.
        buttons = new ColorPickButton[itemStrings.length];

        ColumnPanel items = new ColumnPanel(2);
        items.weights[0] = 10;
        items.weights[1] = 90;

        for (int i=0; i<itemStrings.length; i++) {
            buttons[i] = new ColorPickButton(frame, ColorList.getColor(colors[i]));
            items.add(buttons[i]);
            items.add(new JLabel(itemStrings[i]));
        }

        // With more than MAX_ITEMS rows (for example 16), the rows go inside a scroll pane; with
        // 15 or fewer they are added to the window directly.
        if (itemStrings.length > MAX_ITEMS) {
            scrollPane = new JScrollPane();
            scrollPane.getViewport().setView(items);
            scrollPane.getViewport().setExtentSize(new Dimension(500, 600));
            getContentPane().add("Center", scrollPane);
        } else {
            scrollPane = null;
            getContentPane().add("Center", items);
        }

        setLocation(700, 0);
        pack();
        // Only after pack is the preferred width known; the scrolling case keeps that width but
        // sets the viewport to 600 pixels high and the window to 700.
        if (scrollPane != null) {
            Dimension sz = getContentPane().getPreferredSize();
            scrollPane.getViewport().setExtentSize(new Dimension(sz.width, 600));
            setSize(sz.width, 700);
        }
    }

    public boolean doAction() {
        setItems();
        return super.doAction();
    }

    public void redrawWindow() {
    }

    public void setItems() {
        for (int i=0; i<buttons.length; i++) colors[i] = buttons[i].getColorChoice();
        redrawWindow();
    }
}
