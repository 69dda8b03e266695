package anl.util.system;

/**
 * Runs a command line through the operating system's shell, as the C library's
 * system() call does.
 */
public class SystemCall {

    /**
     * Joins the arguments with spaces into one command line, runs it through the shell
     * and waits for it.
     * @return the exit status of the command, 0 for success
     */
    public static int system(String[] cmd) throws InterruptedException {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < cmd.length; i++) {
            if (i > 0) line.append(' ');
            line.append(cmd[i]);
        }
        String[] shell;
        if (System.getProperty("os.name").startsWith("Windows")) {
            shell = new String[] {"cmd", "/c", line.toString()};
        } else {
            shell = new String[] {"/bin/sh", "-c", line.toString()};
        }
        Process process = anl.util.SystemCall.exec(shell);
        return process.waitFor();
    }
}
