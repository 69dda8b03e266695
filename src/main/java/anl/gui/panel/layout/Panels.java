/*
 * Static helpers that build plain JPanels: box-layout rows and columns, panels indented by a
 * fixed-width spacer, and a directions panel of one labelled line followed by indented lines.
 */
package anl.gui.panel.layout;

import anl.gui.label.ExtJLabel;
import anl.gui.misc.StaticBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A collection of panel utilities.
 *
 */
public class Panels {

    //=======================================================================
    public static JPanel createHorizontalPanel() {
        return createHorizontalPanel(false);
    }

    //================================================================================
    public static JPanel createHorizontalPanel(boolean etchedBorder) {
        JPanel p = new JPanel();
        p.setLayout(new anl.gui.panel.layout.BoxLayoutFixed(p,BoxLayout.X_AXIS));
        // Alignment 0 lets the row line up at the left edge when it sits inside a vertical box
        // layout.
        p.setAlignmentX(0);

        if (etchedBorder) p.setBorder(StaticBorder.loweredBorder);
        return p;
    }

    //=======================================================================
    public static JPanel createVerticalPanel() {
        return createVerticalPanel(false);
    }

    //================================================================================
    public static JPanel createVerticalPanel(boolean etchedBorder) {
        JPanel p = new JPanel();
        // Unlike the horizontal version, this leaves the panel's X alignment at its default.
        p.setLayout(new anl.gui.panel.layout.BoxLayoutFixed(p,BoxLayout.Y_AXIS));

        if (etchedBorder) p.setBorder(StaticBorder.loweredBorder);
        return p;
    }

    //================================================================================
    public static JPanel createIndentedPanel(JComponent c,int numPixelsIndent) {

        // empty spacer that provides the indent
        JPanel blankIndent = new JPanel();

        // Setting minimum, preferred and maximum to the same size fixes the spacer's width.
        // BorderLayout gives a WEST child its preferred width, so c starts exactly numPixelsIndent
        // pixels in.
        blankIndent.setMinimumSize(new Dimension(numPixelsIndent,0));
        blankIndent.setPreferredSize(new Dimension(numPixelsIndent,0));
        blankIndent.setMaximumSize(new Dimension(numPixelsIndent,0));

        JPanel indentPanel = new JPanel(new java.awt.BorderLayout());
        indentPanel.add(blankIndent,BorderLayout.WEST);
        indentPanel.add(c,BorderLayout.CENTER);

        return indentPanel;
    }

    //================================================================================
    public static JPanel createDirectionsPanel(String dString) {
        // Wraps the single string as a one-element array, so the result is just the icon-labelled
        // top line with no indented lines.
        String[] dStrings = new String[1];
        dStrings[0] = dString;

        return createDirectionsPanel(dStrings);
    }

    //================================================================================
    public static JPanel createDirectionsPanel(String[] dStrings) {
        JPanel p = new JPanel();

        // A null or empty array gives an empty JPanel with its default layout and no border.
        if ((dStrings == null) || (dStrings.length == 0)) return p;

        p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));

        // The first string becomes the top line, shown through an ExtJLabel with an icon name; it
        // is not indented.
        ExtJLabel topLine = new ExtJLabel(dStrings[0],"20x20/Inform");
        topLine.setAlignmentX(0);
        p.add(topLine);

        // Each later string is indented 40 pixels. For three strings, one top line and two
        // indented lines are stacked.
        for (int a = 1; a < dStrings.length; a++) {
            JPanel subLine = Panels.createIndentedPanel(new JLabel(dStrings[a]),40);
            // Every child gets X alignment 0 so the vertical BoxLayout aligns their left edges.
            subLine.setAlignmentX(0);
            p.add(subLine);
        }

        p.setBorder(new EmptyBorder(5,5,5,5));

        return p;
    }

}
