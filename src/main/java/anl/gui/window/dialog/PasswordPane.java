package anl.gui.window.dialog;

import anl.gui.button.ExtendedButton;
import anl.gui.panel.layout.Panels;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Results come back through static fields. Only infoVector is reset per call, so userName and
 * password keep the last values entered even after a later cancel.
 */
public class PasswordPane {
    public static Object password;
    public static String userName;
    public static Vector infoVector;

    /**
     * Shows a modal dialog requesting a user name and a password.
     *
     * @param parentComponent the component the dialog is requested for
     * @param message   the <code>Object</code> to display
     * @return a Vector holding the user name and the password, or null if
     *              the dialog was cancelled
     */
    public static Object showPasswordDialog(Component parentComponent, Object
                                 message, Object passwordMessage, String title, int messageType,
                                 Icon icon) {
      // Reset so that a cancelled dialog returns null.
      infoVector = null;
      // Modal and shown in its constructor, so this call blocks until the dialog closes.
      new PasswordPane.PasswordDialog(parentComponent,
                                            message, passwordMessage, messageType, icon, title);
      return infoVector;
    }

  static class PasswordDialog extends OKCancelWindow {
    protected JPasswordField passwordText;
    protected JTextField userNameText;

    public PasswordDialog(Component parentComponent, Object message, Object passwordMessage,
                          int messageType, Icon icon, String title) {
      super((Frame)null, title, true);

      JPanel background = new JPanel();
      // initialize the icon
      if (icon == null) {
        switch (messageType) {
          case JOptionPane.ERROR_MESSAGE:
            icon = UIManager.getIcon("OptionPane.errorIcon");
            break;
          case JOptionPane.INFORMATION_MESSAGE:
            icon = UIManager.getIcon("OptionPane.informationIcon");
            break;
          case JOptionPane.WARNING_MESSAGE:
            icon = UIManager.getIcon("OptionPane.warningIcon");
            break;
          case JOptionPane.QUESTION_MESSAGE:
            icon = UIManager.getIcon("OptionPane.questionIcon");
        }
      }
      JPanel iconPanel = new JPanel();
      if (icon != null) {
        iconPanel.add(new JLabel(icon));
      }

      // initialize the message
      JComponent messageComponent = new JLabel();

      if(message.getClass().isArray()) {
        Object[] tempMessage = (Object[])message;
        messageComponent = Panels.createVerticalPanel();
        for(int ROW = 0; ROW < tempMessage.length; ++ROW)
          messageComponent.add(new JLabel(tempMessage[ROW].toString()));
      } else {
        messageComponent = new JLabel(message.toString());
      }

      // initialize the user name field
      userNameText = new JTextField(15);


      // initialize the password field
      JComponent message2Component = new JLabel();

      // The password prompt is laid out the same way as message and must not be null either.
      if(passwordMessage.getClass().isArray()) {
        Object[] tempMessage2 = (Object[])passwordMessage;
        message2Component = Panels.createVerticalPanel();
        for(int ROW = 0; ROW < tempMessage2.length; ++ROW)
          message2Component.add(new JLabel(tempMessage2[ROW].toString()));
      } else {
        message2Component = new JLabel(passwordMessage.toString());
      }

      passwordText = new JPasswordField();


      JPanel choicePanel = Panels.createVerticalPanel();
      choicePanel.add(messageComponent);
      choicePanel.add(userNameText);
      choicePanel.add(message2Component);
      choicePanel.add(passwordText);

      // The icon panel is added only when there is an icon, so no empty space is left.
      if (icon != null) {
        background.add(iconPanel);
      }
      background.add(choicePanel);

      // make the OK button the default button
      Component[] cList = buttonPanel.getComponents();
      // Finds the OK button by its label and makes it the root pane's default button, so Enter
      // activates OK.
      for (int i = 0; i < cList.length; i++) {
        if ((cList[i] instanceof ExtendedButton) &&
            (((ExtendedButton)cList[i]).getText()
                .equals("OK"))) {
          buttonPanel.getRootPane().setDefaultButton((ExtendedButton)cList[i]);
        }
      }

      this.setResizable(false);

      this.getContentPane().add("Center", background);
      pack();

      setLocation(300, 300);
      show();
    }

    /**
    * This method is called any time the user clicks the Action button.
    * Any code entered here will happen to the object after the user
    * clicks the button.  If the method returns "false" then dialog doesn't
    * close.
    */
    public boolean doAction() {
      // Index 0 holds the user name as a String. Index 1 holds the password as the char[] from
      // getPassword, not as a String.
      infoVector = new Vector();
      userName = this.userNameText.getText();
      password = this.passwordText.getPassword();
      infoVector.add(userName);
      infoVector.add(password);
      return true;
    }
  }
}
