package anl.gui.button;

import anl.gui.panel.LabelPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * RadioGroup creates a group of radio buttons for the user to choose from.  The organization
 * of the buttons is either vertical or horizontal according to a constant (RadioGroup.VERTICAL
 * or RadioGroup.HORIZONTAL) passed to the constructor. RadioGroup is a LabelPanel, so the
 * panel can be labeled.
 * <br>
 * <br>   <b>Example:</b>
 * <br>   <code>        <snip>
 * <br>          //Obtain message to display from user
 * <br>         Vector options = new Vector(2);
 * <br>         options.addElement(new String("option 1"));
 * <br>         options.addElement(new String("option 2"));
 * <br>         RadioGroup opts = new RadioGroup("Options", options, 0);
 * </snip>
 * <br>
 *
 * @see  anl.gui.panel.LabelPanel
 */
public class RadioGroup extends LabelPanel {
    /**
     * Both fields stay null when the Vector is empty, so getChoice must check options before it
     * touches chGroup.
     */
    ButtonGroup chGroup;
    String []options;

    static public final int VERTICAL = 0;
    static public final int HORIZONTAL = 1;

    /**
     * Construct a radio group with buttons organized vertically.
     *
     * @param name String name to be placed over the group of radio buttons.
     *
     * @param objects Vector of objects upon which a toString() method can be called to
     * obtain a string to be associated with a button.
     *
     * @param initialItem int index of initially selected button.
     */
    public RadioGroup(String name, Vector objects, int initialItem) {
        this(name, objects, initialItem, VERTICAL);
    }

    /**
     * Construct a radio group with specified organization of buttons.
     *
     * @param name String name to be placed over the group of radio buttons.
     *
     * @param objects Vector of objects upon which a toString() method can be called to
     * obtain a string to be associated with a button.
     *
     * @param initialItem int index of initially selected button.
     *
     * @param direction int indicating whether buttons should be organized
     * vertically (RadioGroup.VERTICAL) or horizontally (RadioGroup.HORIZONTAL)
     */
    public RadioGroup(String name, Vector objects, int initialItem, int direction) {
        super(name);

        // An empty Vector adds no buttons, and getChoice then returns -1. A null Vector or a null
        // element throws NullPointerException.
        if (objects.size() > 0) {
            options = new String[objects.size()];
            for (int i=0; i<objects.size(); i++) {
                options[i] = objects.elementAt(i).toString();
            }

            setLayout(new GridBagLayout());

            // One constraints object is reused for every button. GridBagLayout keeps its own copy
            // on setConstraints, so moving gridx or gridy afterwards only affects the next button.
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.insets = new Insets(2, 2, 2, 2);
            constraints.anchor = GridBagConstraints.WEST;

            chGroup = new ButtonGroup();
            for (int i=0; i<options.length; i++) {
                // An initialItem outside 0..size-1 starts with no button selected.
                JRadioButton ch = new JRadioButton(options[i], (initialItem == i));
                ((GridBagLayout)getLayout()).setConstraints(ch, constraints);
                add(ch);
                chGroup.add(ch);
                // Any direction other than VERTICAL lays the buttons out in a row.
                if (direction == VERTICAL) constraints.gridy++;
                else constraints.gridx++;
            }
        }
    }

    /**
     * Specify the button that is currently selected in the RadioGroup.
     *
     * @return int indicating the currently selected button.
     */
    public int getChoice() {
        int i = 0, choice = -1;

        if (options == null) return choice;
        // ButtonGroup returns buttons in the order they were added, so the count here matches the
        // index in the original Vector. It stays -1 when no button is selected.
        Enumeration e = chGroup.getElements();
        while (e.hasMoreElements()) {
            JRadioButton ch = (JRadioButton)e.nextElement();
            if (ch.isSelected()) {
                choice = i;
                break;
            }
            i++;
        }
        return choice;
    }
}
