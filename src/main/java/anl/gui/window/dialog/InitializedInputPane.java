/*
 * Shows a modal dialog that asks for one line of text in a pre-filled field and returns what was
 * typed. showInputDialog clears the static inputValue, then builds an InputDialog, whose
 * constructor shows the dialog modally. Once the dialog closes, showInputDialog reads inputValue.
 * doAction copies the field text into inputValue, so a dialog closed without it leaves null.
 */
package anl.gui.window.dialog;

import anl.gui.panel.layout.Panels;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class InitializedInputPane {
    public static Object inputValue;

    /**
     * Shows a modal dialog requesting input from the user, with the input
     * field pre-filled with <code>initialValue</code>.
     *
     * @param parentComponent the component the dialog is requested for
     * @param message   the <code>Object</code> to display
     * @return the entered text, or null if the dialog was cancelled
     */
    public static Object showInputDialog(Component parentComponent, Object
                                 message, String title, int messageType,
                                 Icon icon, String initialValue) {
      // Reset first so that a cancelled dialog returns null rather than the previous call's
      // result.
      inputValue = null;
      new InitializedInputPane.InputDialog(parentComponent,
                                            message, messageType, icon, title, initialValue);
      // Reached only after the modal dialog has closed.
      return inputValue;
    }

  static class InputDialog extends OKCancelWindow {
    protected JTextField inputField;

    public InputDialog(Component parentComponent, Object message, int messageType,
      Icon icon, String title, String initialValue) {
      super((Frame)null, title, true);

      JPanel background = new JPanel();
      // initialize the icon
      if (icon == null) {
        // Used only when no icon was passed; any other message type, such as a plain message,
        // leaves the icon null and the icon panel empty.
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

      // An array message gets one label per element, stacked vertically; for example {"Name:",
      // "max 20"} gives two labels. Any other object shows its toString, and a null message fails
      // here.
      if(message.getClass().isArray()) {
        Object[] tempMessage = (Object[])message;
        messageComponent = Panels.createVerticalPanel();
        for(int ROW = 0; ROW < tempMessage.length; ++ROW)
          messageComponent.add(new JLabel(tempMessage[ROW].toString()));
      } else {
        messageComponent = new JLabel(message.toString());
      }

      // initialize the actual input field
      inputField = new JTextField(initialValue);

      JPanel choicePanel = Panels.createVerticalPanel();
      choicePanel.add(messageComponent);
      choicePanel.add(inputField);

      background.add(iconPanel);
      background.add(choicePanel);

      this.getContentPane().add("Center", background);

      pack();

      setLocation(300, 300);
      // Blocks until the dialog closes, because it was created modal.
      show();
    }

    public boolean doAction() {
      // Returning true accepts the entered text and lets OK close the dialog.
      inputValue = inputField.getText();
      return true;
    }
  }
}
