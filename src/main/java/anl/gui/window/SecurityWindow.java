package anl.gui.window;

import anl.data.changeLog.ChangeLog;
import anl.data.changeLog.EditableObject;
import anl.data.statusLog.StatusLog;
import anl.gui.button.ImageButton;
import anl.gui.label.LabelStrip;
import anl.gui.misc.HelpListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

// This is the base code for most windows. It adds classification levels to the window, incorporates
// change logs and status logs, and adds a task bar for help and stoplight info. It otherwise acts 
// exactly like JFrame.
public abstract class SecurityWindow extends JFrame implements HelpListener
{
    /**
     * Guards busy() and notBusy(). Repeated calls do not nest: one notBusy() undoes any number of
     * busy() calls.
     */
    protected boolean windowBusy;
    protected String modelName;
    protected String winTitle;
    protected String version;
    protected LabelStrip topStrip;
    protected LabelStrip bottomStrip;
    public JPanel mainPnl;
    protected Cursor oldCursor;
    protected JPanel overallPanel;
    protected JLabel messageText;
    protected JToolBar toolBar;

    /**
     * These values index stopImages (0 red, 1 yellow, 2 green), so the two must stay in the same
     * order.
     */
    public final int ILLEGAL_DATA = 0;
    public final int ILLEGAL_MODEL = 1;
    public final int READY = 2;
     
    protected int currentStatus;

    public ChangeLog changeLog;
    public StatusLog statusLog;
    
    protected ImageButton stoplightButton;
    protected String[] stopImages = {"stopRed", "stopYellow", "stopGreen"};

    /**
     * Built on the first busy() call and reused after that.
     */
    private JPanel glassPane = null;

    // A change log for this window
    public class SecurityChangeLog extends ChangeLog
    {
        public SecurityChangeLog()
        {
            super();
        }

        public void addElement(Object object)
        {
            super.addElement(object);
            updateLogErrors();
        }
        
        public void recordUpdate(EditableObject object)
        {
            super.recordUpdate(object);
            updateLogErrors();
        }

        public void undoComplete()
        {
            updateWindowData();
            updateLogErrors();
        }
    }
    
    // A status log for this window
    public class SecurityStatusLog extends StatusLog
    {
        public SecurityStatusLog()
        {
            super();
        }

        public boolean recordError(Object obj, String message)
        {
            if (super.recordError(obj, message))
            {
                updateLogErrors(); return true;
            }
            else return false;
        }

        public boolean removeError(Object obj)
        {
            if (super.removeError(obj))
            {
                updateLogErrors(); return true;
            }
            else return false;
        }
    }

    // The list of valid classification levels in descending order
    public static String[] classifications = {"TOP SECRET", "SECRET", "CONFIDENTIAL - NO FOREIGN",
                                              "CONFIDENTIAL", "UNCLASSIFIED"};

    // This is the default classification. The getDefaultClassification function will return this value,
    // and the setClassification() function will set the classification to this value.
    static String defaultClassification = "Unclassified";

    // This is the minimum icon size for motif systems 
    static int minIconSize = 64;

    public ImageButton updateButton;

    // This is the constructor for a non-modal window. No status log is used in this constructor.
    // The preferred constructor for non-modal windows to use is SecurityWindow(String classification,
    // String model, String title, String version, boolean toolbar).
    public SecurityWindow(String model, String title)
    {   
        // With a null title this text reads "model: null", so the title is replaced by the model
        // name alone.
        super(model + ": " + title);
        windowBusy = false;
        oldCursor = null;
        if (title == null) setTitle(model);
        currentStatus = READY;
        modelName = model;
        winTitle = title;
        changeLog = null;
        statusLog = null; 
        topStrip = new LabelStrip();
        getContentPane().add(topStrip, "North");
        bottomStrip = new LabelStrip();
        getContentPane().add(bottomStrip, "South");
        mainPnl = new JPanel(new BorderLayout());
        getContentPane().add(mainPnl, "Center");
        pack();
    }
    
    // This is the constructor for a modal window. Only a top label strip is created, using the
    // passed font. No status log is used in this constructor.
    // The preferred constructor for modal windows to use is SecurityWindow(String classification,
    // String model, String title, String version, boolean toolbar).
    public SecurityWindow(String model, String title, Font font)
    {
        super(model + ": " + title);
        windowBusy = false;
        oldCursor = null;
        if (title == null) setTitle(model);
        currentStatus = READY;
        modelName = model;
        winTitle = title;
        changeLog = null;
        statusLog = null;
        // There is no bottom strip in this form, so bottomStrip stays null here.
        topStrip = new LabelStrip(font);
        getContentPane().add(topStrip, "North");
        mainPnl = new JPanel(new BorderLayout());
        getContentPane().add(mainPnl, "Center");
        pack();
    }
    
    // This constructor does not have a network and scenario label!
    public SecurityWindow(String classification, String model, String title, String vers, boolean labels)
    {
        // These blank network and scenario strings are passed on but not used.
        this(classification, model, title, vers, labels,
             "         ",
             "        ");
    }

    // Preferred constructor to use. The classification, version, labels, network and
    // scenario values are currently not used.
    public SecurityWindow(String classification, String model, String title, String vers,
    					  boolean labels, String network, String scenario)
    {  
        // Just call the "normal" constructor
        this(model, title);
    }

    // Uses the default classification and stores the passed version
    public SecurityWindow(String model, String title, String vers, boolean labels)
    {
        this(getDefaultClassification(), model, title, vers, labels);
        // Set after the chain because the chained constructors do not store the version.
        version = vers;
    }

    // This function adds the Print button to the standard task bar
    public void addPrintToolBarItem()
    {
        // toolBar exists only after useMessageAndToolbar().
        if (toolBar == null) return;
        
        toolBar.add(new ImageButton("Print", SecurityWindow.class.getResource("images/print.gif"), null,
                                    0,
                                    100,
                                    null) {
                public void actionPerformed(ActionEvent e)
                {
                    super.actionPerformed(e);
                    printWindow();
                }
            }); // end of ImageButton class
    }
    
    // This function adds theh Stoplight button to the standard task bar
    public void addStoplightToolBarItem()
    {
        // Needs toolBar, which exists only after useMessageAndToolbar(); there is no null check
        // here.
        stoplightButton = new ImageButton("Show Status", SecurityWindow.class.getResource("images/stopGreen.gif"), null,
                                          0, 100,
                                          null) {
                public void actionPerformed(ActionEvent e)
                {
                    super.actionPerformed(e);
                    showStatus();
                }
            }; // end of ImageButton class

        toolBar.add(stoplightButton);
                    
        statusLog = new SecurityStatusLog();

        // Whichever of this method and addUpdateLogToolBarItem runs second links the status log
        // into the change log, so either order works.
        if (changeLog != null)
            changeLog.setStatusLog(statusLog);
    }
    
    // This function adds theh UpdateLog button to the standard task bar
    public void addUpdateLogToolBarItem()
    {
        if (toolBar == null) return;

        updateButton = new ImageButton("Show Update Log", SecurityWindow.class.getResource("images/updateLog.gif"), null, 
                                       0, 100,
                                       null) {
                public void actionPerformed(ActionEvent e)
                {
                    super.actionPerformed(e);
                    showUpdateLog();
                }
            }; // end of ImageButton class

        toolBar.add(updateButton);
        changeLog = new SecurityChangeLog();
        
        if (statusLog != null)
            changeLog.setStatusLog(statusLog);
    }
    
    // This function shows the wait cursor and sets the window to ignore input events.
    public void busy()
    {
        if (windowBusy) return; // If we're already busy, nothing else to do

        windowBusy = true;

        // The cursor is captured only when none is saved, so notBusy() restores the cursor from
        // before busy().
        if (oldCursor == null)
            oldCursor = getCursor();

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (glassPane == null)
        {
            glassPane = createGlassPane();
            setGlassPane(glassPane);
        }

        glassPane.setVisible(true);
        // The glass pane takes focus so that its key listener receives key presses and consumes
        // them.
        glassPane.requestFocus();
        glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    // Overwrite this to set the status of the stopCircle to be consistent with various errors.
    public void checkStatus()
    {}
    
    // Returns true when there is a change log and it is empty.
    public boolean checkWindowChanges()
    {
        // Returns false when there is no change log at all.
        if (changeLog != null && changeLog.isEmpty()) return true;
        else return false;
    }

    // This is called when the user chooses to cancel before closing a window
    public void cancelChanges() {}

    // Creates a transparent pane that swallows mouse and key input while the window is busy
    protected JPanel createGlassPane()
    {
	    final JPanel glass = new JPanel() {
                // Returning true sends focus traversal keys such as Tab to the glass pane instead
                // of moving focus to the components below it.
                public boolean isManagingFocus()
                {
                    return true;
                }
            };
        
	    glass.setOpaque(false);
	    // The empty listeners make the glass pane a mouse target, so clicks and moves stop here
	    // and never reach the components underneath.
	    glass.addMouseListener(new MouseAdapter() {});
	    glass.addMouseMotionListener(new MouseMotionAdapter() {});
	    glass.addKeyListener(new KeyAdapter()
                {
                    public void keyPressed(KeyEvent e)
                    {
                        e.consume();
                    }
                });
        
	    return glass;
	}
    
    // Examines a list of classification levels, and returns the highest level found in the list.
    // If a classification is found that isn't in the list of valid classifications, that line
    // of data is ignored. If no valid classifications are found, the default unclassified
    // classification is returned.
    public static String findHighestClassification(ArrayList classificationList)
    {
        ArrayList classes = new ArrayList();
        String classLevel;
        
        for (int i=0; i<classificationList.size(); i++)
        {
            classLevel = (String) classificationList.get(i);
            classes.add(classLevel.toUpperCase());
        }
        
        for (int i=0; i<classifications.length; i++)
        {
            if (classes.contains(classifications[i]))
                return classifications[i];
        }
        
        return classifications[classifications.length-1];
    }

    // This returns the current value of the defaultClassification variable.
    public static String getDefaultClassification()
    {
        return defaultClassification;
    }

    // Returns the model name associated with this window.
    public String getModel()
    {
        return modelName;
    }
    
    // Returns the version associated with this window.
    public String getVersion()
    {
        return version;
    }

    // Returns the current status.
    public int getStatus()
    {
        return currentStatus;
    }
    
    // This is a member of the HelpListener interface. It is called when the user clicks on
    // a Component.
    public void mouseClicked(MouseEvent e)
    {}

    // This is a member of the HelpListener interface. It is called when the user places the
    // mouse over a Component. If the Component has a tooltip, it is displayed at the bottom
    // of the window.
    public void mouseEntered(MouseEvent e)
    {
        Component comp = e.getComponent();
        
        if (comp instanceof JComponent)
            showHelp(null, ((JComponent) comp).getToolTipText());
    }
    
    // This is a member of the HelpListener Interface. It is called when the user places the
    // mouse outside a Component.
    public void mouseExited(MouseEvent e)
    {
        showHelp(null, " ");
    }

    // This is a member of the HelpListener interface. It is called when the user clicks on
    // a Component.
    public void mousePressed(MouseEvent e)
    {}
    
    // This is a member of the HelpListener interface. It is called when the user releases
    // the mouse over a Component.
    public void mouseReleased(MouseEvent e)
    {}

    // This function resets the cursor back to the way it was before a previous call to
    // busy().
    public void notBusy()
    {
        if (!windowBusy) return; // If we're not busy, nothing else to do

        windowBusy = false;
        
	    getGlassPane().setCursor(oldCursor);
	    getGlassPane().setVisible(false);

        // Pulls focus back from the glass pane to the frame.
        requestFocus();
        
        setCursor(oldCursor);
        // Cleared so the next busy() call saves the cursor in use at that time.
        oldCursor = null;
    }
    
    // This function is called when the user selects the Print button. Overwrite this in 
    // subclasses to print reports for your model.
    public void printWindow()
    {}

    // Enables or disables all the children of a Component
    public static void setChildrenEnabled(Component item, boolean state)
    {
        // Recurses through every nested container, including the item itself.
        item.setEnabled(state);
        
        if (item instanceof Container)
        {
            Container c = (Container) item;
            Component[] items = c.getComponents();

            if (items != null)
            {
                int count = items.length;
                
                for (int i=0; i<count; i++)
                    setChildrenEnabled(items[i], state);
                
                return;
            }
        }
    }
    
    // This function sets the classification banners on the top and bottom of the window
    // to the value stored in defaultClassification.
    public void setClassification()
    {
        setClassification(defaultClassification);
    }
    
    // This function sets the classification banners on the top and bottom of the window
    // to the passed value.
    public void setClassification(String classification)
    {
        topStrip.setMiddleLabel(classification, null, classification);
        if (bottomStrip != null)
            bottomStrip.setMiddleLabel(classification, null, classification);
    }

    // This sets the default classification for all subsequent windows made (but does not affect 
    // the current window). The classification can be one of the values stored in the 
    // classifications array, but can be any value.
    public static void setDefaultClassification(String classification)
    {
        // Windows that are already open keep their banners until setClassification() is called on
        // them.
        defaultClassification = classification;
    }
    
    // This is overriden to pad small icons up to the minimum icon size under a Motif look and feel
    public void setIconImage(Image image)
    {
        if (image == null) return;

        // This checks the system look and feel, not the one currently installed, for the lowercase
        // text "motif".
        String uiLook = UIManager.getSystemLookAndFeelClassName();
        
        if (uiLook.indexOf("motif") >= 0 && image.getWidth(null) < minIconSize)
        {
            // For example, a 16x16 icon gets a 64x64 canvas and is doubled to 32x32 at (16,16). A
            // 40x40 icon is not doubled, because 80 is not under 64, and is drawn at (12,12).
            int newHeight = Math.max(image.getHeight(null), minIconSize);
            
            Image image2 = new BufferedImage(minIconSize, newHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics g = image2.getGraphics();
            
            // The gray fills the padding around the smaller image.
            g.setColor(new Color(191,191,191));

            g.fillRect(0, 0, minIconSize, image2.getHeight(null));
            
            if (image.getWidth(null) * 2 < image2.getWidth(null)
                && image.getHeight(null) * 2 < image2.getHeight(null))
            {
                int sizeX = image.getWidth(null) * 2;
                int sizeY = image.getHeight(null) * 2;
                int x = (image2.getWidth(null) - sizeX) / 2;
                int y = (image2.getHeight(null) - sizeY) / 2;
                
                g.drawImage(image, x, y, x + sizeX, y + sizeY,
                            0, 0, image.getWidth(null), image.getHeight(null),
                            null);
            }
            else
            {
                g.drawImage(image,
                            minIconSize/2 - image.getWidth(null)/2,
                            minIconSize/2-image.getHeight(null)/2, 
                            null);
            }
            
            image = image2;
        }
        
        super.setIconImage(image);
    }
    
    // This is called when the mouse is moved over a new item. Overwrite to put help
    // in your own window.
    public void setMessage(String message)
    {
        // messageText exists only after useMessageAndToolbar(). Null or empty text is shown as a
        // single space so the label keeps its row height.
        if (messageText == null)
            return;
        
        if (message == null) messageText.setText(" ");
        else if (message.length() == 0) messageText.setText(" ");
        else messageText.setText(message);
    }
    
    // This function returns the current frame. It is just an access method.
    public JFrame getBaseFrame()
    {
        return this;
    }
    
    // This creates a new frame that can be used as a base class.
    public static JFrame createBaseFrame()
    {
        // Sized to the full screen but not shown.
        JFrame frame = new JFrame("Base Frame of Program");
        frame.pack();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setSize(d);
        return frame;
    }
    
    // This function is used to set the status of the stopCircle. The value used
    // should be one of ILLEGAL_DATA, ILLEGAL_MODEL or READY. This function doesn't
    // check for multiple errors; use checkStatus for that purpose.
    public void setStatus(int newStatus)
    {
        // newStatus must be 0, 1 or 2, or stopImages throws. stoplightButton exists only after
        // addStoplightToolBarItem().
        currentStatus = newStatus;
        stoplightButton.setIcons(SecurityWindow.class.getResource("images/" + stopImages[newStatus] + ".gif"), null);
    }

    // This is a convenience function for setting the text on the top left corner of the
    // window.
    public void setTopLeftLabel(String label)
    {
        topStrip.setLeftLabel(label);
    }
    
    // This function sets the visibility of a window. If the main window exists,
    // its banners are reset.
    public void setVisibility(boolean state)
    {
        // Calls super directly so it does not re-enter the overridden setVisible.
        super.setVisible(state);
        
        if (MainWindow.getMain() != null)
        {
            MainWindow.getMain().resetBanners();
        }
    }
    
    // This function sets the visibility of a window. Showing happens immediately and
    // restores the window from an iconified state; hiding is deferred to the event thread.
    public void setVisible(boolean state)
    {
        // Showing is immediate and also restores an iconified window. Hiding is queued on the
        // event thread, so the window is still visible when setVisible(false) returns.
        if (state)
            setVisibility(true);
        if (state)
            setState(Frame.NORMAL);
        else
            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        setVisibility(false);
                    }
                });
    }

    // This function provides the way for all window classes to write help messages
    // on the bottom help bar.
    public void showHelp(Object obj, String helpMessage)
    {
        setMessage(helpMessage);
    }
    
    // This function is called by the Show Status button. Overwrite it to show
    // the status of the stopCircle.
    public void showStatus()
    {}

    // This function is called by the Show Update Log button. Overwrite it to
    // show the update log.
    public void showUpdateLog()
    {}

    // This is called when the change log or status log updates any errors in order
    // to update the update log button.
    public void updateLogErrors()
    {
        // isChanged() dereferences changeLog, hence the check.
        if (changeLog != null)
            setUpdateButtonChanged(isChanged());
    }

    public boolean isChanged()
    {
        return changeLog.isChanged();
    }

    // This function is called after an undo completes and whenever the object
    // used by this window changes. Overwrite this function to update your data
    // whenever the object this window is pointing to changes.
    public void updateWindowData()
    {}

    // This function is called whenever the object used by this window changes
    // (i.e. a new object). This function calls updateWindowData() by default,
    // but overwrite it if you want to do something different.
    public void updateForNewObject()
    {
        updateWindowData();
    }

    // This function will put a message area and a toolbar at the top of the
    // window
    public void useMessageAndToolbar()
    {
        // Call this before filling mainPnl and before adding toolbar items. The old panel becomes
        // overallPanel, and mainPnl is replaced by a fresh panel placed in its center.
        overallPanel = mainPnl;
        mainPnl = new JPanel(new BorderLayout());
        JPanel messagePanel = new JPanel(new BorderLayout());
    
        messageText = new JLabel(" ", SwingConstants.LEFT);
    
        toolBar = new JToolBar(SwingConstants.HORIZONTAL);
    
        messagePanel.add(messageText, BorderLayout.WEST);
        messagePanel.add(toolBar, BorderLayout.EAST);

        overallPanel.add(messagePanel, BorderLayout.NORTH);
        overallPanel.add(mainPnl, BorderLayout.CENTER);
    }

    public void setUpdateButtonChanged(boolean changed)
    {
        // updateButton is null until addUpdateLogToolBarItem() runs.
        if (updateButton == null) return;

        if (changed)
        {
            updateButton.setIcons(SecurityWindow.class.getResource("images/updateLogChanged.gif"), null);
        }
        else
        {
            updateButton.setIcons(SecurityWindow.class.getResource("images/updateLog.gif"), null);
        }
    }
}
