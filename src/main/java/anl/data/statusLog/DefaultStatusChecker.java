package anl.data.statusLog;

import java.util.ArrayList;

/**
 * This class Implements the StatusChecker interface.  A particular
 * implementation enables custom validation of an object.
 * StatusChecker is a tool for keeping track of an object's
 * valid status.
 */

public class DefaultStatusChecker implements StatusChecker {
	/**
	 * Kept parallel to messages: entry i of ids pairs with entry i of messages, and
	 * StatusLog.checkObject reads both by the same index.
	 */
	protected ArrayList ids;        // ids to be recorded in status if check fails
	protected ArrayList messages;   // message to be recorded in status if check fails

	/**
	 * Create an empty checker.  always succeeds.
	 */
	public DefaultStatusChecker() {
		ids = new ArrayList();
		messages = new ArrayList();
	}

	/**
	 * Clear the ids and messages arrays.  called by most check() methods
	 * before determining validity.
	 */
	public void clearArrays() {
		ids.clear();
		messages.clear();
	}

	/**
	 * The default does nothing.  Could be over-ridden by derived class.
	 * Implementors of this method
	 * should structure their messages and ids
	 * so that their validity tests are independent.  If a test fails the id
	 * is added to to the ids array and the message to the messages array.
	 * The method returns true if these arrays are empty when all tests
	 * are complete.
	 */
	public boolean check(Object object) {
		// Clearing first means the lists only ever hold the results of this one call. With nothing
		// added after the clear, ids is always empty here, so this default always returns true.
		clearArrays();
		if (ids.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Return the array of ids that were added by the last
	 * check() operation, only returned if check() returns false.
	 */
	public ArrayList getIds() {
		// The live list is returned, not a copy, so the next check() call empties it.
		return ids;
	}

	/**
	 * Return the array of messages that were added by the last
	 * check() operation, should only be asked for
	 * if check() returns false.  ids and messages should be the same size.
	 */
	public ArrayList getMessages() {
		return messages;
	}
}
