package anl.output;

import anl.gui.button.ButtonGrp;
import anl.gui.window.dialog.ExtendedDialog;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that lets the user pick one option from a list of radio buttons.
 */
public class OutputRadioBox extends ExtendedDialog implements Cloneable, Serializable, BeanInfo {

  static final long serialVersionUID = 1068295226871889286L;

  private JFrame parentWin;
  private ButtonGrp btnGrp;
  private boolean selectionHasBeenMade;

  /**
   * Private constructor.
   */
  private OutputRadioBox(JFrame pWin, String title, String header, String[] optionList) {
    // The dialog is modal, so setVisible(true) in showDialog blocks until the dialog is hidden.
    super(pWin, title, true);
    this.initialize(pWin, header, optionList);
  }

  // ***
  // *** base static commands
  // ***

  /**
   * getNewOutputRadioBox
   */
  public static OutputRadioBox getNewOutputRadioBox(JFrame pWin, String title,
          String header, String[] optionList) {
    OutputRadioBox newRadioBox = new OutputRadioBox(pWin, title, header, optionList);
    return (newRadioBox);
  }

  // ***
  // *** base commands
  // ***

  /**
   * Initialize
   */
  public void initialize(JFrame pWin, String header, String[] optionList) {
    // Initialize the data objects
    parentWin = pWin;
    // Only the OK button sets this flag, so Cancel or any other way of hiding the dialog makes
    // showDialog return null.
    selectionHasBeenMade = false;

    // Create a panel to hold the content
    JPanel listPnl = new JPanel();
    getContentPane().add(listPnl, "Center");

    // Now add a button group for the option choices
    btnGrp = ButtonGrp.getNewButtonGrp(0, 1,
            header, false, false);
    for (int i = 0; i < optionList.length; i++) {
      // The first option starts selected, so a non-empty list always has a selection when OK is
      // pressed.
      if (i == 0) {
        btnGrp.addButton(optionList[i], true, null);
      } else {
        btnGrp.addButton(optionList[i], null);
      }
    }
    listPnl.add(btnGrp);

    // Now add exit buttons
    JPanel exitPnl = new JPanel();
    JButton okBtn = new JButton("OK");
    okBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectionHasBeenMade = true;
        setVisible(false);
      }
    });
    exitPnl.add(okBtn);
    JButton cancelButton = new JButton("Cancel");
    ActionListener cancelListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    };
    cancelButton.addActionListener(cancelListener);
    exitPnl.add(cancelButton);
    getContentPane().add(exitPnl, "South");

    // Setup spacing for outerskirts of dialog
    getContentPane().add(new JLabel("    "), "East");
    // Together with the East label above, these blank labels pad both sides of the dialog.
    getContentPane().add(new JLabel("    "), "West");
  }

  /**
   * showDialog
   */
  public String showDialog() {
    // Lay out the dialog
    pack();

    // Now position the dialog on the screen
    Dimension dim = getSize();
    // Centres the dialog on the screen. A 300 by 200 dialog on a 1920 by 1080 screen is placed at
    // (810, 440).
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((screenDim.width - dim.width) / 2,
            (screenDim.height - dim.height) / 2);

    // Show the dialog, and return results after the dialog is closed
    setVisible(true);
    // Reached once the dialog is hidden. Returns the selected option's text, or null when OK was
    // not pressed.
    if (selectionHasBeenMade) {
      return ((btnGrp.getSelectedButton()).getText());
    } else {
      return (null);
    }
  }

  // ***
  // *** IntrospectionBean
  // ***

  /**
   * getAdditionalBeanInfo
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    return (null);
  }

  /**
   * getBeanDescriptor
   */
  public BeanDescriptor getBeanDescriptor() {
    return (null);
  }

  /**
   * getDefaultEventIndex
   */
  public int getDefaultEventIndex() {
    return (-1);
  }

  /**
   * getDefaultPropertyIndex
   */
  public int getDefaultPropertyIndex() {
    return (-1);
  }

  /**
   * getEventSetDescriptors
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    return (null);
  }

  /**
   * getIcon
   */
  public Image getIcon(int iconKind) {
    return (null);
  }

  /**
   * getMethodDescriptors
   */
  public MethodDescriptor[] getMethodDescriptors() {
    return (null);
  }

  /**
   * getPropertyDescriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return (null);
  }

}
