/*
 * Builds a window's menu bar from a table of label strings. Each row of the table is one menu, and
 * a one-character prefix on an item label picks a radio item, a check box, a separator or a plain
 * item. Every item reports to this window's actionPerformed, which does nothing here, so
 * subclasses handle the clicks there. Call addMenuBar(String[][]) before addMenuItemsAt or
 * removeMenuItemsAt, because it creates the per-menu radio groups those methods use. Later calls
 * find each menu by its row number through menuAt.
 */
package anl.gui.window;

import anl.util.DataLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

// A class used to make windows with menu structures.
public class MenuBarWindow extends SecurityWindow implements ActionListener
{
    /**
     * Created once, on first use, by createMenuBar(); later calls reuse this bar and add to it.
     */
    protected JMenuBar mbar = null;
    /**
     * Holds one radio group per row of menuLabels, so '@' items in one menu exclude only each
     * other.
     */
    protected ButtonGroup[] windowButtonGroup;
      
    public MenuBarWindow(String model, String title)
    {
        super(model, title);
    }
    
    /**
     * Passes two blank-padded strings as the network and scenario values.
     */
    public MenuBarWindow(String classification, String model, String title, String vers, boolean labels)
    {
        this(classification, model, title, vers, labels,
             "                                                      ",
             "                                                      ");
    }

    public MenuBarWindow(String classification, String model, String title, String vers, boolean labels,
                         String network, String scenario)
    {
        super(classification, model, title, vers, labels, network, scenario);
    }

    public MenuBarWindow(String model, String title, String vers, boolean labels)
    {
        this("Unclassified", model, title, vers, labels);
    }
    
    // The action events on menu items are received in this method.
    public void actionPerformed(ActionEvent evt)
    {
    }

    public void addMenuBar()
    {
        setJMenuBar(createMenuBar());
    }
    
    public void addMenuBar(String[][] menuLabels)
    {
        setJMenuBar(createMenuBar(menuLabels));
    }

    /**
     * Appends items after the menu's existing ones. Labels are read at indexes 0, 2, 4 and so on,
     * unlike createMenuBar, which starts at 2. Each label must be non-empty, because its first
     * character is tested.
     */
    public void addMenuItemsAt(int whichItem, String[] menuLabels)
    {
        JMenu m  = menuAt(whichItem);

        for (int j = 0; j < menuLabels.length; j +=2)
	    {
            if (menuLabels[j].charAt(0) == '@')
		    {
                JRadioButtonMenuItem jrbmenuItem = new JRadioButtonMenuItem(menuLabels[j].substring(1));
                // The radio item joins the group for this menu's row, and that group exists only
                // after addMenuBar(String[][]) has run.
                windowButtonGroup[whichItem].add(jrbmenuItem);
                jrbmenuItem.addActionListener(this);
                m.add(jrbmenuItem);
		    }
            else if (menuLabels[j].charAt(0) == '!')
		    {
                DataLogger.logln("Adding CheckBoxMenuItem " + menuLabels[j]);
                JCheckBoxMenuItem jcbmenuItem = new JCheckBoxMenuItem(menuLabels[j].substring(1));
                jcbmenuItem.addActionListener(this);
                m.add(jcbmenuItem);
		    }
            else if (menuLabels[j].charAt(0) == '-')
		    m.addSeparator();
            else
		    {
                JMenuItem menuItem = new JMenuItem(menuLabels[j]);
                menuItem.addActionListener(this);
                m.add(menuItem);
		    }
	    }
    }

    protected JMenuBar createMenuBar()
    {
        if (mbar == null)
            mbar = new JMenuBar();
        return mbar;
    }

    private JMenuBar createMenuBar(String[][] menuLabels)
    {
        createMenuBar();
        // Replaced on every call, so the groups from an earlier table are dropped even though its
        // menus stay on the bar.
        windowButtonGroup = new ButtonGroup[menuLabels.length];
        
        for (int i = 0; i < menuLabels.length; i++)
	    {
            windowButtonGroup[i] = new ButtonGroup();
            JMenu menu = new JMenu(menuLabels[i][0]);
            // The glue pushes Help and any later menus to the right end of the bar. It takes one
            // slot in the bar, so menuAt counts the menus alone to keep menuLabels' indexes.
            if (menuLabels[i][0].equals("Help"))
                mbar.add(Box.createGlue());
            mbar.add(menu);
            
            for (int j = 2; j < menuLabels[i].length; j +=2)
		    {
                if (menuLabels[i][j].charAt(0) == '@')
			    {
                    JRadioButtonMenuItem jrbmenuItem = new JRadioButtonMenuItem(menuLabels[i][j].substring(1));
                    windowButtonGroup[i].add(jrbmenuItem);
                    jrbmenuItem.addActionListener(this);
                    menu.add(jrbmenuItem);
			    }
                else if (menuLabels[i][j].charAt(0) == '!')
			    {
                    DataLogger.logln("Adding CheckBoxMenuItem " + menuLabels[i][j]);
                    JCheckBoxMenuItem jcbmenuItem = new JCheckBoxMenuItem(menuLabels[i][j].substring(1));
                    jcbmenuItem.addActionListener(this);
                    menu.add(jcbmenuItem);
			    }
                else if (menuLabels[i][j].charAt(0) == '-')
			    {
                    menu.addSeparator();
			    }
                else
			    {
                    JMenuItem menuItem = new JMenuItem(menuLabels[i][j]);
                    menuItem.addActionListener(this);
                    menu.add(menuItem);
			    }
		    }
	    }

        return mbar;
    }

    /** The menu at the given row of menuLabels, skipping the glue before Help. */
    private JMenu menuAt(int whichItem)
    {
        // n counts only JMenu components. With File, glue and Help on the bar, whichItem 1 matches
        // Help at component 2. An index past the last menu yields null.
        for (int i = 0, n = -1; i < mbar.getComponentCount(); i++)
            if (mbar.getComponent(i) instanceof JMenu && ++n == whichItem)
                return (JMenu) mbar.getComponent(i);
        return null;
    }

    public void removeMenuItemsAt(int whichItem)
    {
        // A fresh group keeps radio items added later from being tied to the removed ones.
        windowButtonGroup[whichItem] = new ButtonGroup();
        JMenu m = menuAt(whichItem);
        m.removeAll();
    }
    
    /**
     * Offsets count every entry in the menu, separators included. A separator gives a null item
     * from getItem, and then nothing changes.
     */
    public void setEnabled(int whichItem, int whichOffset, boolean tf)
    {
        JMenu m = menuAt(whichItem);
        if (m != null)
        {
            JMenuItem mi = m.getItem(whichOffset);
            if (mi != null)
                mi.setEnabled(tf);
        }
    }
    
    // Enable/disable a Menu.
    public void setEnabled(int whichItem, boolean tf)
    {
        // Disabling the menu itself stops it from opening and leaves each item's own enabled flag
        // as it was.
        JMenu m = menuAt(whichItem);
        if (m != null)
            m.setEnabled(tf);
    }
}
