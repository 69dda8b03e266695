/*
 * Wraps an exception raised during persistence work and forwards getMessage and printStackTrace to
 * it, so callers see the underlying failure.
 */
package anl.data.persistence;

/**
 * Wrapper for exceptions called from classes implementing PersistentObject.
 */

public class PersistenceException extends Exception {
  Exception originalException;
  
  /**
   * No message or cause is given to the superclass, so only these overrides expose the wrapped
   * exception.
   */
  public PersistenceException(Exception e) {
    originalException = e;
  }
  public String getMessage() {
    return originalException.getMessage();
  }
  public Exception getOriginalException() {
    return originalException;
  }
  public void printStackTrace(){
    originalException.printStackTrace();
  }
}
