package anl.data.statusLog;

import java.util.ArrayList;

/**
 * This interface is implemented by an object to check
 * its validity.  Custom validity checks can be performed
 * with the check() method.  If invalid
 * information was found in any validity checks in the check()
 * method, the ids and messages array
 * should be structured such that each id entry is
 * mapped to a message entry.  This mapping should be
 * made clear so that users can be warned.
 */


public interface StatusChecker {
	/**
	 * perform a validity operation on the specified object.
	 * set the ids and messages arrays.  if true is returned
	 * these may not be used.
	 */
	public boolean check(Object object);

	/**
	 * Return the array of ids that were added by the last
	 * check() operation, should only be asked for
	 * if check() returns false.
	 */
	public ArrayList getIds();

	/**
	 * Return the array of messages that were added by the last
	 * check() operation, should only be asked for
	 * if check() returns false.  ids and messages should be the same size.
	 */
	public ArrayList getMessages();
}
