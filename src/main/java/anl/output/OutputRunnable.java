package anl.output;

import anl.util.SystemCall;

/**
 * Class for runnable file opening.
 */
public class OutputRunnable implements Runnable {

  private String[] programAndArgs;

  /**
   * Protected constructor.
   */
  protected OutputRunnable(String[] programAndArgs) {
    // The array is kept by reference, so later changes by the caller affect what run executes.
    this.programAndArgs = programAndArgs;
  }

  // ***
  // *** base commands
  // ***

  /**
   * getNewOutputRunnable
   */
  public static OutputRunnable getNewOutputRunnable(String[] programAndArgs) {
    OutputRunnable newSpooler = new OutputRunnable(programAndArgs);
    return (newSpooler);
  }

  // ***
  // *** implements Runnable
  // ***

  /**
   * Start the app (programAndArgs) requested in a new thread, asynchronously.
   */
  public void run() {
    // Runs on the calling thread. It is asynchronous only when this object is handed to a new
    // Thread.
    SystemCall.exec(programAndArgs);
    return;
  }

}
