package anl.gui.pattern;

/**                          Command encoding.

 */
public interface Command {

    /** abstract execute() command method */
    public boolean execute();
}
