/*
 * Base wizard dialog: pages share the centre of the window through a CardLayout, and Back, Next,
 * Finish and Cancel sit along the bottom. Subclasses register pages with addCard, then move
 * forward with pushCard. pushCard shows a page, enables just the listed buttons and records the
 * page on a history list whose last entry is the current page. Back and popCard unwind that
 * history, Finish disposes only when doAction agrees, and closing the window acts as Cancel. busy
 * and notBusy swap in a wait cursor around long work.
 */
package anl.gui.window.dialog;

import anl.gui.button.ExtendedButton;
import anl.gui.panel.layout.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class WizardWindow extends ExtendedDialog implements ActionListener, WindowListener {

  /**
   * These are indexes into buttons, and also the values listed in a page's enabled-button array.
   */
  public static final int BACK = 0;        
  public static final int NEXT = 1;
  public static final int FINISH = 2;
  public static final int CANCEL = 3;
  public static final int NUM_BUTTONS = 4;

  protected JPanel buttonPanel;
  protected JPanel leftButtonPanel;
  protected JPanel rightButtonPanel;
  protected JButton[] buttons;
  protected Frame parentFrame;
  Cursor oldCursor = null;
  boolean isBusy = false;

  public JPanel cardHolder;

  public WizardWindow (Frame fr,String title,boolean state) {
    super (fr,title, state);
    parentFrame=fr;

    getContentPane().setLayout(new BorderLayout());
    cardHolder = new JPanel();
    cardHolder.setLayout(new CardLayout());
    getContentPane().add("Center", cardHolder);

    buttonPanel = new JPanel();
    buttonPanel.setLayout(new BorderLayout());
    getContentPane().add("South", buttonPanel);

    leftButtonPanel = new GridBagPanel(0);    
    rightButtonPanel = new GridBagPanel(0);    
    buttonPanel.add("West", leftButtonPanel);
    buttonPanel.add("East", rightButtonPanel);

    buttons = new JButton[NUM_BUTTONS];  
    buttons[BACK] = new ExtendedButton("<Back", this);
    buttons[NEXT] = new ExtendedButton("Next>", this);
    buttons[FINISH] = new ExtendedButton("Finish", this);
    buttons[CANCEL] = new ExtendedButton("Cancel", this);

    leftButtonPanel.add(buttons[BACK]);
    leftButtonPanel.add(buttons[NEXT]);
    leftButtonPanel.add(buttons[FINISH]);
    rightButtonPanel.add(buttons[CANCEL]);
    addWindowListener(this);
  } 

  /**
   * cardMap finds a page component by name, and cardList is the history of CardChoice entries.
   */
  protected HashMap cardMap = new HashMap();
  protected ArrayList cardList = new ArrayList();
  /**
   * A page name paired with the indexes of the buttons to enable while that page shows.
   */
  protected static class CardChoice {
    String name;
    int[] buttons;

    CardChoice (String newName, int[] enabledButtons) {
      name = newName;
      buttons = enabledButtons;
    }

    public String getName() { return name; }

    public String toString() { return name; }
  }

  public String getCurrentCardName() {
    if (cardList.size() < 1)
      return null;
    return ((CardChoice) cardList.get(cardList.size() - 1)).name;
  }

  public JComponent getCurrentCard() {
    if (cardList.size() < 1)
      return null;
    // Returns null when the current name was never given to addCard.
    return (JComponent) cardMap.get(((CardChoice) cardList.get(cardList.size() - 1)).name);
  }

  public void addCard(JComponent card, String cardName) {
    cardHolder.add(card, cardName);
    cardMap.put(cardName, card);
  }

  /**
   * Uses a linear search, so a button is enabled only if its index appears in the array; an empty
   * array disables all four.
   */
  protected boolean buttonIsEnabled(int buttonNum, int[] enabledButtons) {
    for (int i = 0; i < enabledButtons.length; i++) {
      if (enabledButtons[i] == buttonNum)
        return true;
    }
    return false;
  }

  protected void showCard(CardChoice card) {
    CardLayout cards = (CardLayout) cardHolder.getLayout();
    cards.show(cardHolder, card.name);
    for (int i = 0; i < buttons.length; i++)
      buttons[i].setEnabled(buttonIsEnabled(i, card.buttons));
  }
  /**
   * Shows a page without touching the history, so Back and getCurrentCardName still refer to the
   * last pushed page.
   */
  public void showCard(String cardName, int[] buttons) {
    showCard(new CardChoice(cardName, buttons));
  }

  public void pushCard(String cardName, int[] buttons) {
    CardChoice card = new CardChoice(cardName, buttons);
    showCard(card);
    cardList.add(card);
  }

  /**
   * Walks back from the newest entry and drops each one until cardName is found; that entry stays
   * and becomes current. With history A,B,C, popCard("A") removes C and B and shows A. If no entry
   * matches, the whole history is cleared and false is returned, while the shown page stays
   * unchanged.
   */
  public boolean popCard(String cardName) {
    for (int i = cardList.size() - 1; i >= 0; i--) {
      CardChoice card = (CardChoice) cardList.get(i);
      if (card.name.equals(cardName)) {
        showCard(card);
        return true;
      }
      cardList.remove(i);
    }
    return false;
  }

  /**
   * The first page can't be popped: with fewer than two entries nothing changes.
   */
  public boolean popLastCard() {
    if (cardList.size() < 2)
      return false;
    cardList.remove(cardList.size() - 1);
    showCard((CardChoice) cardList.get(cardList.size() - 1));
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    // Picks the handler by matching the command against the four button labels set in the
    // constructor; any other command is ignored.
    String command = event.getActionCommand();
    if (command == "Cancel")
      cancelAction();
    else if (command == "Next>")
      nextAction();
    else if (command == "<Back")
      backAction();
    else if (command == "Finish")
      finishAction();
  }

  /**
   * Does nothing here; subclasses decide which page to push next.
   */
  public void nextAction() { }

  public void backAction() {
    popLastCard();
  }

  public void cancelAction() {
    dispose();
  }

  /**
   * If doAction returns false, the dialog stays open.
   */
  public void finishAction() {
    if (doAction())
      dispose();
  }
  public void busy () {
    // The guard keeps a second call from saving the wait cursor as the one to restore.
    if(isBusy) return;
    isBusy = true;
    oldCursor = getCursor();
    setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
  }
  public boolean doAction() { return true; }

  public Frame getParentFrame() { return parentFrame; }
  /**
   * Restores the cursor saved by the first busy call; if busy was never called, oldCursor is null.
   */
  public void notBusy () {
    isBusy = false;
    setCursor (oldCursor);
  }
  /**
   * Recurses through every nested Container, so each descendant gets the same state, not only the
   * top component.
   */
  public static void setChildrenEnabled (Component item,boolean state) {
    item.setEnabled (state);
    if (item instanceof Container) {
      Container c = (Container)item;
      Component items[] = c.getComponents();
      if (items != null) {
        int count = items.length;
        for (int i=0; i<count; i++) {
          setChildrenEnabled (items[i], state);
        }
      }
    }
  }
  /**
   * Applies the state to the content pane's tree, so the dialog window's own enabled state is left
   * as it is.
   */
  public void setEnabled (boolean state) {
    setChildrenEnabled(getContentPane(), state);
  }

  /* Handle WindowListener events */
  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  /**
   * Closing the window goes through cancelAction, so a subclass that overrides Cancel also handles
   * the close box.
   */
  public void windowClosing(WindowEvent e) {
    cancelAction();
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }
}
