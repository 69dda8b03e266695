/*
 * Checked exception with an empty constructor and one passing a message to Exception.
 */
package anl.util;

public class MethodFailedException extends Exception {

	public MethodFailedException() {
	}

	public MethodFailedException(String message) {
		super(message);
	}
}
