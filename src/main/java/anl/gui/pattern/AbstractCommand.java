package anl.gui.pattern;

/** Provides the code which is common to all encodings except for the execution code which must be provided by the subclass.
 */
public abstract class AbstractCommand implements Command {
    /**
     * Subclasses supply the action. The buttons in this package hand its boolean result back
     * unchanged.
     */
    public abstract boolean execute();
}
