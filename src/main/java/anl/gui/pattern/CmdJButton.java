package anl.gui.pattern;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**  JButton which represents the 'Command' participant in the 'Command' pattern.
        When this button is invoked it calls an associated command method.

        The 'invoker' is the MVC 'controller' method, the
        'client' is the gui model attached to the command, and the 'receiver'
        is generally the MVC 'view' method.

 parental inheritance is JComponent->JButton->CmdJButton
 */
public class CmdJButton extends JButton implements Command {
/** An instance of the Command object which is of the 'concrete Command' class.
 Usually this implements the execute() method itself. */
    private Command command;

/** Creates a button labeled lab without a command.
 *   @param lab Label for this button.
 */
    public CmdJButton(String lab) {
        // Without a command, execute() does nothing and returns false.
        this(lab, null);
    }

/** Creates a button labeled lab and with command c.
 *   @param lab Label for this button.
 *   @param c Command to associate with this button, should implement the
 *   Command interface.
 */
    public CmdJButton(String lab, Command c) {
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
        // A missing command is not an error. The button then reports false, the same as a command
        // that failed.
        if (command != null) return command.execute();
        return false;
    }
}
