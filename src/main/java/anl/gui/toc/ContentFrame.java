/*
 * Builds the common application window: a labelled strip on top, a toolbar, a central split area
 * and a message bar at the bottom, with a table of contents on the left, graphics and text panels
 * on the right and a console underneath. The constructor builds these pieces in a fixed order:
 * useMessageAndToolbar creates the toolbar, the back and forward buttons and the message labels,
 * which the layout then places. The back and forward state is refreshed only once the ContentList
 * exists. The navigation buttons delegate to the ContentList and read its back and forward
 * histories for their tooltips and drop-down menus. busy and notBusy share a lazily made glass
 * pane and a saved cursor to block input, and subclasses supply save, print, status and update-log
 * actions by overriding empty hooks.
 */
package anl.gui.toc;

import anl.gui.button.CombinedButtonMenu;
import anl.gui.button.ImageButton;
import anl.gui.label.LabelStrip;
import anl.gui.misc.HelpListener;
import anl.gui.panel.ConsolePanel;
import anl.gui.panel.IndependentPanel;
import anl.gui.panel.MultiSplitPane;
import anl.gui.panel.WindowFocusHandler;
import anl.gui.window.MainApplication;
import anl.gui.window.SecurityWindow;
import anl.gui.window.dialog.ExtendedOptionPane;
import anl.util.DataLogger;

import cz.autel.dmi.HIGConstraints;
import cz.autel.dmi.HIGLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * this class is a basic frame layout used through out this application, it also
 * includes a table of contents.
 */

public abstract class ContentFrame extends JFrame implements HelpListener {

  /**
   * Guards busy and notBusy so repeated calls don't stack: only the first busy saves state, and
   * only the matching notBusy restores it.
   */
  protected boolean windowBusy = false;

  protected LabelStrip topStrip;

  public JPanel mainPnl;

  /**
   * Cursor in effect before busy was called; null whenever the window is not busy, so notBusy
   * knows what to restore.
   */
  protected java.awt.Cursor oldCursor = null;

  protected JPanel overallPanel;

  protected ContentList toc;

  protected JLabel promptText;

  protected JLabel messageText;

  protected JToolBar toolBar;

  protected MultiSplitPane graphicsSplit, textSplit;

  protected ConsolePanel consoleArea;

  protected JSplitPane overallSplit;

  protected MultiSplitPane contentSplit;

  /**
   * Status codes double as indexes into stopImages: 0 is red, 1 yellow and 2 green.
   */
  public final int ILLEGAL_DATA = 0;

  public final int ILLEGAL_MODEL = 1;

  public final int READY = 2;

  protected int currentStatus = READY;

  protected ImageButton stoplightButton;

  protected String[] stopImages = {"stopRed", "stopYellow", "stopGreen"};

  /**
   * Created on the first busy call and reused afterwards.
   */
  private JPanel glassPane = null;

  /**
   * Close handler installed by the constructor; with DO_NOTHING_ON_CLOSE it alone decides whether
   * closing the window leads to application cleanup.
   */
  protected WindowListener catchclose;

  public ConsolePanel getConsoleArea() {
    return consoleArea;
  }

  public ContentFrame(String classification, String title) {
    super(title);

    if (title == null) {
      setTitle(title);
    }

    int[] widths = new int[1];

    // Four rows hold the top strip, the toolbar, the main split area and the message bar; only row
    // 3 gets extra height.
    int[] heights = {32, 32, 100, 20};

    HIGConstraints c = new HIGConstraints();
    HIGLayout layout = new HIGLayout(widths, heights);

    layout.setColumnWeight(1, 1);
    layout.setRowWeight(3, 1);

    getContentPane().setLayout(layout);

    topStrip = new LabelStrip(null, true);

    getContentPane().add(topStrip, c.rc(1, 1));

    // Must run before the toolbar and message bar are added below, because it creates toolBar, the
    // back and forward buttons and messagePanel. The buttons only reach toc when pressed, so toc
    // may still be unset here.
    useMessageAndToolbar();

    getContentPane().add(toolBar, c.rc(2, 1));
    getContentPane().add(messagePanel, c.rc(4, 1));

    setClassification(classification);

    consoleArea = new ConsolePanel();

    // The table of contents panel is always the TOP layer.

    IndependentPanel contentArea = new IndependentPanel(title, null, false,
            false);
    toc = new ContentList();

    contentArea.setMainArea(toc.getPanel());

    // The upper pane holds the table of contents; addTOCPanel fills the lower one.
    contentSplit = new MultiSplitPane(JSplitPane.VERTICAL_SPLIT);
    contentSplit.addPanel(contentArea);

    IndependentPanel graphicsArea = new IndependentPanel("graphics");
    IndependentPanel textArea = new IndependentPanel("text");

    graphicsSplit = new MultiSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    textSplit = new MultiSplitPane(JSplitPane.VERTICAL_SPLIT);

    // Graphics panels go on top and text panels below, each side getting half of any extra height.
    JSplitPane dataAreas = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            graphicsSplit, textSplit);

    graphicsSplit.setParentPanel(dataAreas);
    textSplit.setParentPanel(dataAreas);

    dataAreas.setResizeWeight(0.5);

    JSplitPane dataSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
            contentSplit, dataAreas);

    dataSplit.setResizeWeight(0); // left side is fixed size

    overallSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, dataSplit,
            consoleArea);

    overallSplit.setResizeWeight(1); // anything extra goes to main data area

    consoleArea.setParentPanel(overallSplit);

    getContentPane().add(overallSplit, c.rc(3, 1));

    new WindowFocusHandler(this);
    // The window stays open unless catchclose confirms the exit.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    catchclose = new WindowAdapter() {

      public void windowClosing(WindowEvent we) {
        String title = MainApplication.getApp().getTitle();
        int leave = ExtendedOptionPane.showConfirmDialog(ContentFrame.this,
                "Do you really want to exit "
                        + title + "?", "Confirm exit",
                JOptionPane.YES_NO_OPTION);

        // With YES_NO_OPTION the Yes answer is 0; any other result leaves the application running.
        if (leave == 0) {
          MainApplication.getApp().cleanup();
        }
      }

      public void windowActivated(WindowEvent ev) {
        ev.getWindow().repaint();
      }
    };

    addWindowListener(catchclose);

    // Runs last because it needs both the buttons from useMessageAndToolbar and the ContentList
    // built above.
    updateBackForwardArrows();
  }

  public JToolBar createDefaultToolbar() {
    JToolBar defaultToolbar = new JToolBar(JToolBar.HORIZONTAL);

    defaultToolbar.setFloatable(false);

    return defaultToolbar;
  }

  CombinedButtonMenu backButton;

  CombinedButtonMenu forwardButton;

  /**
   * Enables each arrow only when the ContentList returns a non-null history list, and names the
   * first entry of that list in the tooltip. Requires addBackForwardArrows to have created both
   * buttons.
   */
  public void updateBackForwardArrows() {
    ArrayList backList = toc.getBackContents();
    ArrayList forwardList = toc.getForwardContents();

    backButton.setEnabled(backList != null);

    String tooltip = "Back";

    if (backList != null) {
      tooltip = "Back to "
              + ((ContentObject) backList.get(0)).fullDescription();
    }

    backButton.setToolTipText(tooltip);

    forwardButton.setEnabled(forwardList != null);
    tooltip = "Forward";

    if (forwardList != null) {
      tooltip = "Forward to "
              + ((ContentObject) forwardList.get(0)).fullDescription();
    }

    forwardButton.setToolTipText(tooltip);
  }

  /**
   * Does nothing without a toolbar. Each arrow is a button plus a separate menu button: a click
   * moves one step, while the menu lists the whole history.
   */
  public void addBackForwardArrows() {
    if (toolBar == null) {
      return;
    }

    backButton = new CombinedButtonMenu("Back",
            ImageButton.class.getResource("icons/20x20/Left.gif"), null, null) {
      public void actionPerformed(ActionEvent event) {
        toc.goBack();
      }

      // The chosen item's position in the popup, plus one, is the number of steps, so the item at
      // index 2 calls goBack(3).
      public void menuItemSelected(JMenuItem item) {
        JPopupMenu menu = (JPopupMenu) item.getParent();
        int num = menu.getComponentIndex(item);

        DataLogger.logln("num " + num + " " + item);
        toc.goBack(num + 1);
      }

      // Returns null, not an empty array, when there is no back history.
      public String[] getMenuChoices() {
        ArrayList items = toc.getBackContents();

        if (items == null) {
          return null;
        }

        String[] menuChoices = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
          menuChoices[i] = ((ContentObject) items.get(i)).fullDescription();
        }

        return menuChoices;
      }
    };

    forwardButton = new CombinedButtonMenu("Forward",
            ImageButton.class.getResource("icons/20x20/Right.gif"), null, null) {
      public void actionPerformed(ActionEvent event) {
        toc.goForward();
      }

      // Uses the same mapping as the back menu: index 0 moves one step forward.
      public void menuItemSelected(JMenuItem item) {
        JPopupMenu menu = (JPopupMenu) item.getParent();
        int num = menu.getComponentIndex(item);

        DataLogger.logln("num " + num + " " + item);
        toc.goForward(num + 1);
      }

      public String[] getMenuChoices() {
        ArrayList items = toc.getForwardContents();

        if (items == null) {
          return null;
        }

        String[] menuChoices = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
          menuChoices[i] = ((ContentObject) items.get(i)).fullDescription();
        }

        return menuChoices;
      }
    };

    // Each menu button is placed right after its arrow.
    toolBar.add(backButton);
    toolBar.add(backButton.getMenuButton());
    toolBar.add(forwardButton);
    toolBar.add(forwardButton.getMenuButton());
  }

  protected ImageButton saveButton;

  /**
   * Does nothing without a toolbar. A click runs the ImageButton's own action first, then the
   * saveToFile hook.
   */
  public void addSaveToolBarItem() {
    if (toolBar == null) {
      return;
    }

    saveButton = new ImageButton("Save",
            ImageButton.class.getResource("icons/16x16/Save.gif"), null, 0,
            100, null) {
      public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        saveToFile();
      }
    };

    toolBar.add(saveButton);
  }

  /**
   * A click calls the printWindow hook, which is empty here.
   */
  public void addPrintToolBarItem() {
    if (toolBar == null) {
      return;
    }

    toolBar.add(new ImageButton("Print",
            anl.gui.window.SecurityWindow.class.getResource("images/print.gif"),
            null, 0, 100, null) {
      public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        printWindow();
      }
    });
  }

  /**
   * Requires toolBar to exist. setStatus relies on the button created here, which starts with the
   * green image that matches READY.
   */
  public void addStoplightToolBarItem() {
    stoplightButton = new ImageButton("Show Status",
            anl.gui.window.SecurityWindow.class.getResource(
            "images/stopGreen.gif"), null, 0, 100, null) {

      public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        showStatus();
      }
    };

    toolBar.add(stoplightButton);
  }

  public ImageButton updateButton;

  /**
   * Does nothing without a toolbar. setUpdateButtonChanged later swaps the icon of the button
   * created here.
   */
  public void addUpdateLogToolBarItem() {
    if (toolBar == null) {
      return;
    }

    updateButton = new ImageButton("Show Update Log",
            anl.gui.window.SecurityWindow.class.getResource(
            "images/updateLog.gif"), null, 0, 100, null) {
      public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        showUpdateLog();
      }
    };

    toolBar.add(updateButton);
  }

  /**
   * Blocks input and shows a wait cursor: the glass pane covers the window, its mouse listeners
   * capture mouse events, and its key listener consumes key presses.
   */
  public void busy() {

    // already busy, so don't do anything
    if (windowBusy) {
      return;
    }

    windowBusy = true;

    // Keeps the previously saved cursor if notBusy has not yet cleared it.
    if (oldCursor == null) {
      oldCursor = getCursor();
    }

    setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

    if (glassPane == null) {
      glassPane = createGlassPane();
      setGlassPane(glassPane);
    }

    glassPane.setVisible(true);
    // Taking focus lets the key listener swallow keystrokes meant for the fields below.
    glassPane.requestFocus();
    glassPane.setCursor(java.awt.Cursor.getPredefinedCursor(
            java.awt.Cursor.WAIT_CURSOR));
  }

  /**
   * Empty hooks for subclasses; the close, exit and cancel checks report success by default.
   */
  public void checkStatus() {
  }

  // override this to allow only certain panels to be closed.
  public boolean checkWindowChanges() {
    return false;
  }

  public boolean closeAction() {
    return true;
  }

  public boolean exitAction() {
    return true;
  }

  public boolean cancelChanges() {
    return true;
  }

  /**
   * Ordered from most to least restrictive; findHighestClassification depends on this order and
   * falls back to the last entry.
   */
  public static String[] classifications = {"TOP SECRET", "SECRET",
            "CONFIDENTIAL - NO FOREIGN", "CONFIDENTIAL", "UNCLASSIFIED"};

  protected JPanel createGlassPane() {
    JPanel glassPanel = new JPanel() {

      // Returning true keeps focus-traversal keys with the glass pane, so they reach the consuming
      // key listener instead of moving focus.
      public boolean isManagingFocus() {
        return true;
      }
    };

    glassPanel.setOpaque(false);
    // The empty listeners are still needed: a component with mouse listeners receives the mouse
    // events, so they stop at the glass pane.
    glassPanel.addMouseListener(new MouseAdapter() {
    });
    glassPanel.addMouseMotionListener(new MouseMotionAdapter() {
    });
    glassPanel.addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        e.consume();
      }
    });
    return glassPanel;
  }

  /**
   * Shared by every frame; changed through setDefaultClassification and used by the no-argument
   * setClassification.
   */
  static String defaultClassification = "Unclassified";

  /**
   * Upper-cases each entry, then scans classifications from the top and returns the first match;
   * with no match or an empty list it returns the last entry. Example: ["secret", "Confidential"]
   * gives "SECRET". Entries must be non-null Strings.
   */
  public static String findHighestClassification(ArrayList classificationList) {
    ArrayList classes = new ArrayList();

    for (int i = 0; i < classificationList.size(); i++) {
      String classLevel = (String) classificationList.get(i);

      classes.add(classLevel.toUpperCase());
    }

    for (int i = 0; i < classifications.length; i++) {
      if (classes.contains(classifications[i])) {
        return classifications[i];
      }
    }

    return classifications[classifications.length - 1];
  }

  public static String getDefaultClassification() {
    return defaultClassification;
  }

  public int getStatus() {
    return currentStatus;
  }

  /**
   * These mouse hooks show the hovered component's tooltip in the message bar and blank it on
   * exit.
   */
  public void mouseClicked(MouseEvent event) {
  }

  public void mouseEntered(MouseEvent event) {
    Component comp = event.getComponent();

    if (comp instanceof JComponent) {
      // A null tooltip becomes a single space in setMessage.
      showHelp(null, ((JComponent) comp).getToolTipText());
    }
  }

  public void mouseExited(MouseEvent event) {
    showHelp(null, " ");
  }

  public void mousePressed(MouseEvent event) {
  }

  public void mouseReleased(MouseEvent event) {
  }

  /**
   * Does nothing unless busy was called first. Restores the cursor saved by busy on both the glass
   * pane and the frame, then clears it so the next busy saves afresh.
   */
  public void notBusy() {
    if (!windowBusy) {
      return;
    }

    windowBusy = false;

    getGlassPane().setCursor(oldCursor);
    getGlassPane().setVisible(false);
    requestFocus(); // make sure the glass pane doesn't eat all
                    // the mouse events.

    setCursor(oldCursor);
    oldCursor = null;
  }

  public void printWindow() {
  }

  public void saveToFile() {
  }

  /**
   * Recursive: sets the state on item and then on every descendant, depth first.
   */
  public static void setChildrenEnabled(Component item, boolean state) {
    item.setEnabled(state);

    if (item instanceof Container) {
      Container c = (Container) item;
      Component[] items = c.getComponents();

      if (items != null) {
        int count = items.length;

        for (int i = 0; i < count; i++) {
          setChildrenEnabled(items[i], state);
        }
      }
    }
  }

  public void setClassification() {
    setClassification(defaultClassification);
  }

  /**
   * Shows the text in the middle of the top strip, which must already exist; the constructor calls
   * this only after creating topStrip.
   */
  public void setClassification(String classification) {
    topStrip.setMiddleLabel(classification, null, classification);
  }

  public static void setDefaultClassification(String classification) {
    defaultClassification = classification;
  }

  /**
   * Width in pixels below which icons are padded under a Motif look and feel.
   */
  static int minIconSize = 64;

  /**
   * Only alters small icons when the system look-and-feel class name contains "motif"; other icons
   * pass through unchanged, and null is ignored.
   */
  public void setIconImage(java.awt.Image image) {
    if (image == null) {
      return;
    }

    String uiLook = javax.swing.UIManager.getSystemLookAndFeelClassName();

    if ((uiLook.indexOf("motif") >= 0)
            && (image.getWidth(null) < minIconSize)) {
      // The canvas is minIconSize wide and at least that tall.
      int newHeight = Math.max(image.getHeight(null), minIconSize);
      java.awt.Image scaled = new BufferedImage(minIconSize, newHeight,
              BufferedImage.TYPE_INT_ARGB);

      java.awt.Graphics g = scaled.getGraphics();
      int sizeX, sizeY;
      int x, y;

      g.setColor(new java.awt.Color(191, 191, 191));
      g.fillRect(0, 0, minIconSize, scaled.getHeight(null));

      // Doubles the icon only if twice its size fits strictly inside the canvas; otherwise it is
      // centred at its own size. Example: a 16x16 icon becomes 32x32 at (16,16) on a 64x64 canvas,
      // while a 40x40 icon cannot double and is drawn at (12,12).
      if (((image.getWidth(null) * 2) < scaled.getWidth(null))
              && ((image.getHeight(null) * 2) < scaled.getHeight(null))) {
        sizeX = image.getWidth(null) * 2;
        sizeY = image.getHeight(null) * 2;
        x = (scaled.getWidth(null) - sizeX) / 2;
        y = (scaled.getHeight(null) - sizeY) / 2;

        g.drawImage(image, x, y, x + sizeX, y + sizeY, 0, 0,
                image.getWidth(null), image.getHeight(null), null);
      } else {
        g.drawImage(image, minIconSize / 2 - image.getWidth(null) / 2,
                minIconSize / 2 - image.getHeight(null) / 2, null);
      }

      image = scaled;
    }

    super.setIconImage(image);
  }

  /**
   * Null or empty text becomes a single space so the label keeps its height. Does nothing if the
   * message bar was never made.
   */
  public void setMessage(String message) {
    if (messageText == null) {
      return;
    }

    if (message == null) {
      messageText.setText(" ");
    } else if (message.length() == 0) {
      messageText.setText(" ");
    } else {
      messageText.setText(message);
    }
  }

  /**
   * Follows the same rules as setMessage, for the left-hand prompt label.
   */
  public void setPrompt(String message) {
    if (promptText == null) {
      return;
    }

    if (message == null) {
      promptText.setText(" ");
    } else if (message.length() == 0) {
      promptText.setText(" ");
    } else {
      promptText.setText(message);
    }
  }

  /**
   * newStatus must be 0, 1 or 2 because it indexes stopImages, and addStoplightToolBarItem must
   * have run first.
   */
  public void setStatus(int newStatus) {
    currentStatus = newStatus;

    stoplightButton.setIcons(anl.gui.window.SecurityWindow.class.getResource(
            "images/" + stopImages[newStatus] + ".gif"), null);
  }

  public void setTopLeftLabel(String label) {
    topStrip.setLeftLabel(label);
  }

  /**
   * Changes visibility at once, bypassing the deferral in setVisible.
   */
  public void setVisibility(boolean state) {
    super.setVisible(state);
  }

  /**
   * Both directions are queued onto the event dispatch thread, so visibility changes after this
   * returns. Showing also restores the frame from an iconified state.
   */
  public void setVisible(boolean state) {
    if (state) {
      SwingUtilities.invokeLater(new Runnable() {

        public void run() {
          setVisibility(true);
          setState(JFrame.NORMAL);
        }
      });
    } else {
      SwingUtilities.invokeLater(new Runnable() {

        public void run() {
          setVisibility(false);
        }
      });
    }
  }

  public void showHelp(Object obj, String helpMessage) {
    setMessage(helpMessage);
  }

  public void showStatus() {
  }

  public void showUpdateLog() {
  }

  /**
   * Passes the new object to every graphics and text panel, and to the lower table-of-contents
   * panel if one is attached, then refreshes which table entries are available.
   */
  public void updateForNewObject(Object object) {
    graphicsSplit.updateForNewObject(object);
    textSplit.updateForNewObject(object);

    Component bottomTOCOne = contentSplit.getRightComponent();

    if (bottomTOCOne instanceof IndependentPanel) {
      ((IndependentPanel) bottomTOCOne).updateForNewObject(object);
    }

    toc.updateAvailability();
  }

  public void addDefaultToolbarIcons() {
    addBackForwardArrows();

    addPrintToolBarItem();
  }

  JPanel messagePanel;

  /**
   * Creates toolBar with its default icons and the bottom message bar but does not place them; the
   * constructor adds both to the content pane. mainPnl's previous value is kept in overallPanel.
   */
  public void useMessageAndToolbar() {
    overallPanel = mainPnl;
    mainPnl = new JPanel(new BorderLayout());
    toolBar = createDefaultToolbar();

    addDefaultToolbarIcons();

    messagePanel = new JPanel();

    int[] widths = new int[3];
    int[] heights = new int[3];
    HIGConstraints c = new HIGConstraints();
    HIGLayout layout = new HIGLayout(widths, heights);

    layout.setColumnWeight(1, 1); // 1st column shares extra
    layout.setColumnWeight(2, 1); // 2nd column shares extra
    layout.setRowWeight(1, 1); // 1st row gets all extra
    c.setHCorrection(5, 0);
    messagePanel.setLayout(layout);

    messagePanel.setBorder(BorderFactory.createBevelBorder(
            javax.swing.border.BevelBorder.LOWERED));

    promptText = new JLabel("", JLabel.LEFT);

    c.setHCorrection(0, 0);
    messageText = new JLabel("", JLabel.RIGHT);

    // Prompt goes in the left column and message in the right; both columns share extra width.
    messagePanel.add(promptText, c.rc(1, 1));
    messagePanel.add(messageText, c.rc(1, 2));
  }

  /**
   * Swaps between the plain and changed update-log icons; ignored if the button was never added.
   */
  public void setUpdateButtonChanged(boolean changed) {
    if (updateButton == null) {
      return;
    }

    if (changed) {
      updateButton.setIcons(SecurityWindow.class.getResource(
              "images/updateLogChanged.gif"), null);
    } else {
      updateButton.setIcons(SecurityWindow.class.getResource(
              "images/updateLog.gif"), null);
    }
  }

  public ContentList getToc() {
    return toc;
  }

  public void setToc(ContentList toc) {
    this.toc = toc;
  }

  public void addGraphicsPanel(IndependentPanel panel) {
    graphicsSplit.addPanel(panel);
  }

  public void addTextPanel(IndependentPanel panel) {
    textSplit.addPanel(panel);
  }

  /**
   * Divider position saved when the lower panel is removed; it is -1 until then, and only positive
   * values are restored.
   */
  int contentSplitPosition = -1;

  /**
   * Replaces the lower table-of-contents panel and restores the divider to where it was before the
   * last removal.
   */
  public void addTOCPanel(IndependentPanel panel) {
    contentSplit.setRightComponent(panel);
    contentSplit.validate();

    if (contentSplitPosition > 0) {
      contentSplit.setDividerLocation(contentSplitPosition);
    }
  }

  public IndependentPanel getGraphicsPanel(String title) {
    return graphicsSplit.getPanel(title);
  }

  public IndependentPanel getTextPanel(String title) {
    return textSplit.getPanel(title);
  }

  /**
   * Looks first at the upper table-of-contents area, then at the lower panel, matching on title;
   * returns null if neither matches.
   */
  public IndependentPanel getTOCPanel(String title) {
    IndependentPanel comp = (IndependentPanel) contentSplit.getLeftComponent();

    if ((comp != null) && comp.getTitle().equals(title)) {
      return comp;
    }

    comp = (IndependentPanel) contentSplit.getRightComponent();

    if ((comp != null) && comp.getTitle().equals(title)) {
      return comp;
    }

    return null;
  }

  public void removeGraphicsPanel(IndependentPanel panel) {
    graphicsSplit.removePanel(panel);
  }

  public void removeTOCSubpanels() {
    removeOtherSubpanels(null);
  }

  /**
   * Removes the lower panel unless it is saveComp, saving the divider position first. With no
   * lower panel and saveComp null, the two match and nothing happens.
   */
  public void removeOtherSubpanels(Component saveComp) {
    Component comp = contentSplit.getRightComponent();

    if (comp != saveComp) {
      contentSplitPosition = contentSplit.getDividerLocation();
      contentSplit.remove((IndependentPanel) comp);
    }
  }

  public void removeUnrelatedPanels(Object object) {
    graphicsSplit.removeUnrelatedPanels(object);
    textSplit.removeUnrelatedPanels(object);
  }

  /**
   * Order matters: panels and popups are pruned, then the ContentList recomputes availability, and
   * only then is the lower panel dropped if no current entry is left.
   */
  public void removeUnavailablePanels() {
    graphicsSplit.removeUnavailablePanels();
    textSplit.removeUnavailablePanels();
    removeUnavailablePopupWindows();
    toc.updateAvailability();

    if (toc.getCurrentContentInList() == null) {
      removeTOCSubpanels();
    }

    repaintAll();
  }

  public void repaintAll() {
    invalidate();
    repaint();
  }

  /**
   * Shared by all frames: the menu command last applied, so choosing the same style again does
   * nothing.
   */
  protected static String currentLF = "Default";

  public void updateLookAndFeelTree(String command, String lookAndFeel) {
    try {
      if (!currentLF.equals(command)) {
        javax.swing.UIManager.setLookAndFeel(lookAndFeel);
        javax.swing.SwingUtilities.updateComponentTreeUI(this);
        currentLF = command;
      }
    } catch (Exception e) {
      DataLogger.loglnError("Exception " + e);
      DataLogger.loglnError("Could not setLookAndFeel");
    }
  }

  /**
   * Only "Default" and "Cross Platform" are handled; any other command is only logged.
   */
  public void doStyleMenu(String command) {
    DataLogger.logln("doing style menu");
    DataLogger.logln("default "
            + javax.swing.UIManager.getSystemLookAndFeelClassName());

    if (command.equals("Default")) {
      updateLookAndFeelTree(command,
              javax.swing.UIManager.getSystemLookAndFeelClassName());
    } else if (command.equals("Cross Platform")) {
      updateLookAndFeelTree(command,
              javax.swing.UIManager.getCrossPlatformLookAndFeelClassName());
    }
  }

  /**
   * Panels shown in separate windows; removeUnavailablePopupWindows closes those that are no
   * longer available.
   */
  ArrayList<anl.gui.panel.IndependentPanel> popupWindows = new ArrayList();

  public void addPopupWindow(IndependentPanel panel) {
    popupWindows.add(panel);
  }

  public void removePopupWindow(IndependentPanel panel) {
    popupWindows.remove(panel);
  }

  public void removeUnavailablePopupWindows() {
    // Iterates over a copy so that closing a panel can change popupWindows without disturbing the
    // loop.
    ArrayList oldPanels = (ArrayList) popupWindows.clone();

    for (int i = 0; i < oldPanels.size(); i++) {
      IndependentPanel panel = (IndependentPanel) oldPanels.get(i);

      if (!panel.isCurrentlyAvailable()) {
        panel.beforeRemoval();
        // Closes through the panel's own close handler, passing a null event.
        panel.getCatchClose().windowClosing(null);
        panel.afterRemoval();
      }

      // Runs for every panel, including one that was just closed.
      panel.updateForState();
    }
  }
}
