package anl.gui.pattern;

import anl.gui.button.ExtJRadioButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
    JRadioButton representing the 'Command' participant of the 'Command' pattern.
    When this button is invoked it calls an associated command method. The invoker is the MVC 'controller' method, the
    'client' is the gui model, and the 'receiver' is generally the MVC 'view' method.
 */
public class CmdJRadioButton extends ExtJRadioButton implements Command {
    private Command command;

/** Creates a radiobutton labeled lab without a command.
 *   @param lab Label for this radiobutton.
 */
    public CmdJRadioButton(String lab) {
        // Without a command, execute() does nothing and returns false.
        this(lab, null);
    }

/** Creates a radiobutton labeled lab and with command c.
 *   @param lab Label for this radiobutton.
 *   @param c Command to associate with this button, should implement the
 *   Command interface.
 */
    public CmdJRadioButton(String lab, Command c) {
        super(lab);
        this.command = c;
        // A click runs the command.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                execute();
            }
        });
    }

/** Executes the associated command.
 * @return the result of the command, or false if there is no command.
 */
    public boolean execute() {
        // A missing command is not an error. It reports false, like a command that failed.
        if (command != null) return command.execute();
        return false;
    }
}
