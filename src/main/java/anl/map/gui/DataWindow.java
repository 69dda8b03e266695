package anl.map.gui;

import anl.gui.button.ExtendedButton;
import anl.gui.panel.layout.GridBagPanel;

import java.awt.GridLayout;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Window that lists the given strings as labels, with OK, Apply and Cancel buttons.
 */
public class DataWindow extends SelectionWindow {
    /** Main panel, placed in the center of the window, that holds the information panel. */
    protected GridBagPanel infoPanel;
    /** Panel that holds the information passed in from the caller. */
    protected JPanel fieldPanel;

    /** Create a window that shows each element of the given information as a label. */
    public DataWindow(CanvasWindow frame, String titleString, Vector information) {
        this(frame, titleString, information, true);
    }

    public DataWindow(CanvasWindow frame, String titleString, Vector information,
            boolean allowCancel) {
        super(frame, titleString, allowCancel);
        // Whatever buttons the superclass added are removed, so these three are always the ones
        // shown.
        buttonPanel.removeAll();
        buttonPanel.add(new ExtendedButton("OK", this));
        buttonPanel.add(new ExtendedButton("Apply", this));
        buttonPanel.add(new ExtendedButton("Cancel", this));

        infoPanel = new GridBagPanel(1); // this is the main panel that gets filled with stuff
        fieldPanel = new JPanel();  // this is the panel to be filled with the information to be displayed
        // Zero rows means any number of rows with two columns, so the elements fill left then
        // right, row by row.
        fieldPanel.setLayout(new GridLayout(0, 2));
        // go through the arguments and add each as a label
        Enumeration e = information.elements();
        // Each element is cast to String; any other type throws ClassCastException here.
        while (e.hasMoreElements())
            fieldPanel.add(new JLabel((String)e.nextElement()));

        // More than ten entries go into a 300 by 200 scroll pane instead of growing the window.
        if (information.size() > 10) {
            ScrollPane pane = new ScrollPane();
            pane.add(fieldPanel);
            pane.setSize(300, 200);
            infoPanel.add(pane);
        } else
            infoPanel.add(fieldPanel);

        getContentPane().add("Center", infoPanel);
        setLocation(600, 200);
        pack();
    }

    /** Method called any time that an action is taken on this window.  The argument stores which action
     * command was chosen.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        // Apply runs doAction and returns without passing the event to the superclass; every other
        // command goes to the superclass.
        if (command == "Apply") {
            doAction();
            return;
        }
        super.actionPerformed(event);
    }

    /** Does nothing by default.  Classes that extend this window can specify whatever
     * actions are needed here.
     */
    public void updateReferences() {
    }
}
