/*
 * Button that shows the current color as its icon. A click pops up a two-column menu of every
 * named color plus a 'define custom ...' entry. Choosing a named entry stores its Integer index in
 * newColor; choosing the custom entry opens a JColorChooser and stores the picked Color.
 * getColorChoice and getColorString read newColor back in the reference forms that ColorList
 * understands.
 */
package anl.gui.color;

import anl.gui.menu.JPopupMenuWTitle;
import anl.gui.window.dialog.ExtendedDialog;
import anl.gui.window.dialog.ExtendedOptionPane;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class ColorPickButton extends JButton {
    Color customColor;
    public Object newColor;
    Frame parentFrame;

    public ColorPickButton(Frame frame, Object colorRef) {
        this.parentFrame = frame;
        if (parentFrame == null) parentFrame = ExtendedDialog.getDefaultParent();

        // The reference is kept as given; a type other than Integer or Color leaves the button
        // without an icon.
        this.newColor = colorRef;

        Icon ic = ColorList.getIcon(colorRef);
        // customColor is the chooser's starting color and stays null for Integer references.
        if (colorRef instanceof Color) customColor = (Color)colorRef;
        setIcon(ic);

        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                // A new popup is built on every click, so it always reflects the current ColorList
                // tables.
                JPopupMenu popup = new JPopupMenuWTitle();
                popup.setLayout(new GridLayout(0, 2));
                ActionListener actOnMenu = new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            JMenuItem item = (JMenuItem)e.getSource();
                            String text = item.getText();

                            // The menu text identifies the entry: a predefined name gives its
                            // index, while 'define custom ...' isn't a name and gives -1.
                            int val = ColorList.colorIndex(text);
                            //  Custom color ... ?
                            if (val < 0) {

                                Color chosenColor;
                                try {
                                    ExtendedOptionPane.setWindowAlwaysOnTop(parentFrame, true);
                                    chosenColor = JColorChooser.showDialog(parentFrame, "Custom Color", customColor);
                                } finally {
                                    ExtendedOptionPane.setWindowAlwaysOnTop(parentFrame, false);
                                }

                                // Cancelling the chooser leaves newColor and the icon as they
                                // were.
                                if (chosenColor == null) return;
                                else customColor = chosenColor;

                                newColor = customColor;
                            } else {
                                newColor = new Integer(val);
                            }

                            setIcon(ColorList.getIcon(newColor));
                            invalidate();
                            repaint();
                        }
                    };

                int numColors = ColorList.colorNames.length;
                // The names are split into two halves shown side by side. With 28 names, half is
                // 14, so row j holds entry j on the left and entry j+14 on the right. The bound
                // check stops the right column from running past the end when the count is odd.
                int halfNumColors = (numColors + 1) / 2;

                int j;
                JMenuItem menuItem;
                for (j=0; j<halfNumColors; j++) {
                    menuItem = new JMenuItem(ColorList.colorNames[j],
                            ColorList.getIcon(new Integer(j)));
                    menuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
                    menuItem.addActionListener(actOnMenu);
                    popup.add(menuItem);

                    if (j + halfNumColors < numColors) {
                        menuItem = new JMenuItem(ColorList.colorNames[j + halfNumColors],
                                ColorList.getIcon(new Integer(j + halfNumColors)));
                        menuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
                        menuItem.addActionListener(actOnMenu);
                        popup.add(menuItem);
                    }
                }

                // Starting at 1 skips 'custom', so only 'define custom ...' appears in the menu.
                for (j=1; j<ColorList.customNames.length; j++) {
                    menuItem = new JMenuItem(ColorList.customNames[j]);
                    menuItem.addActionListener(actOnMenu);
                    popup.add(menuItem);
                }

                JButton source = (JButton)event.getSource();
                popup.show(source, 0, 0);
            }
        });

    }

    public ColorPickButton(Frame frame, String initialColorString) {
        // ColorList.getColor resolves the string: a name gives an Integer, and an 'r,g,b' string
        // gives a Color or a matching index.
        this(frame, ColorList.getColor(initialColorString) );
    }

    public Object getColorChoice() {
        return newColor;
    }

    public String getColorString() {
        return ColorList.getColorString(getColorChoice() ); 
    }
}
