/*
 * Shows a list of objects as a radio group under a category heading and, when the dialog is
 * confirmed, stores the chosen index in choice. The constructor packs, places and shows the
 * dialog.
 */
package anl.gui.window;

import anl.gui.button.RadioGroup;
import anl.gui.window.dialog.OKCancelWindow;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectObjectWindow extends OKCancelWindow
{
    /**
     * Index of the selected object, which stays -1 until doAction finds a selection.
     */
    public int choice;
    RadioGroup choices;
    
	public SelectObjectWindow(Frame fr, String windowName, String category, Vector objects)
    {
		super(fr, windowName, true);
		choices = new RadioGroup(category, objects, -1);
        choice = -1;
        
        // When there are more than ten objects, the group is wrapped in a scroll pane.
        if (objects.size() > 10)
        {
            JPanel panel = new JPanel();
            panel.add(choices);
            getContentPane().add(new JScrollPane(panel));
        } 
        else
            getContentPane().add(choices);
        
        pack();
        // A preferred height over 450 pixels shrinks the window to 400 pixels high while keeping
        // its preferred width.
        if (getPreferredSize().getHeight() > 450)
            setSize((int) getPreferredSize().getWidth(), 400);
        setLocation(500, 200);
        setVisible (true);
	}

    public SelectObjectWindow(Frame fr, String category, Vector objects)
    {
        this(fr, "Select Object", category, objects);
    }

    // Return true if the user made a choice, and false othwerwise
	public boolean doAction()
    {
        // A negative index from the group counts as no selection.
        choice = choices.getChoice();
        
        if (choice >= 0) return true;
        else return false;
    }
}
