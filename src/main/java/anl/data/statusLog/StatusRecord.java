package anl.data.statusLog;

/**
 * This class is used in an array by the StatusLog class.  The
 * StatusLog class includes methods to add and remove an object
 * by the user object (rather that the StatusRecord which
 * is unknown externally).
 *
 * A StatusRecord containes a user object and a message.
 * The toString method returns the message, so that the user is shown the
 * message instead of the false object of the StatusRecord.
 *
 * getUserObject can be used to retrieve the object that was stored
 * in this record.
 */

public class StatusRecord {
	/**
	 * Stored as given, with no copy made.
	 */
	Object userObject;
	Object message;

	public StatusRecord(Object userObj, Object mess) {
		userObject = userObj;
		message = mess;
	}

	public String toString() {
		// message must be non-null, or this throws NullPointerException.
		return message.toString();
	}

	public Object getUserObject() {
		return userObject;
	}
}
