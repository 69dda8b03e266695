package anl.data.statusLog;

import java.util.ArrayList;

/**
 * This class is a specialized ArrayList.  A record in this ArrayList
 * represents an error.  <br>  Each entry includes a user-defined object
 * and a message in place of where the object should be.</p>
 * <p>
 * The standard methods add() contains() and remove() should generally not
 * be used.  only the methods for manipulating this array that are
 * defined here, should be used.
 * <p>
 * checkObject requires that the user object implement the CheckedObject
 * interface.  This interface requires that the UserObject simply implement
 * getChecker so that it can produce a StatusChecker object
 * that validates the object (or usually the sub-classes of the object)
 * that implements the interface.  The StatusChecker validates this object.
 * <p>
 * A record denotes that there was an error or problem in this object
 * that needs to be fixed.
 */


public class StatusLog extends ArrayList {

	public StatusLog() {
		super();
	}

	/**
	 * Add a new userObject to the array.  It is assumed that this object
	 * is not already recorded in the StatusLog as the user may
	 * be encouraged not to create more than one recorded object for
	 * the same reference object.
	 */
	public void addUserObject(Object item, String message) {
		// No duplicate test is made here; recordError is the path that first looks for an existing
		// record.
		add(new StatusRecord(item, message));    // create a new record
	}

	/**
	 * Check an object by finding and invoking it's StatusChecker.
	 * Any existing record of the object is removed first.
	 * If a StatusChecker can be found and the check fails,
	 * add the object to the StatusLog and return false.
	 * Otherwise return true.
	 */
	public boolean checkObject(Object value) {
		// Objects that are not CheckedObjects are never recorded and never have an old record
		// removed.
		if ((value instanceof CheckedObject) == false) {
			return true;
		}
		StatusChecker checker = ((CheckedObject) value).getChecker();
		// Any old record is dropped before checking, so an object that now passes leaves no record
		// behind. A failing object gets a fresh message rather than its stale one.
		removeError(value);
		if (checker != null) {
			boolean status = checker.check(value);
			if (status == false) {
				ArrayList ids = checker.getIds();
				ArrayList messages = checker.getMessages();
				String totalMessage = new String();
				// Each id is joined directly to its message, with "\n" between entries and none at
				// either end. For example, ids ["A","B"] and messages [": x",": y"] give "A: x\nB:
				// y". messages must hold at least as many entries as ids.
				for (int i = 0; i < ids.size(); i++) {
					if (i > 0) {
						totalMessage = totalMessage + "\n" + ids.get(i) + messages.get(i);
					} else {
						totalMessage = totalMessage + ids.get(i) + messages.get(i);
					}
				}
				// The earlier removeError means no equal object is recorded at this point, so this
				// adds a record.
				recordError(value, totalMessage);
				return false;
			}
		}
		return true;
	}

	/**
	 * Return the index at which an object is stored in
	 * the StatusLog, or -1 if it is not there.  Two objects are
	 * compared with the user object's equals method.
	 */
	public int getUserObjectIndex(Object item) {
		for (int i = 0; i < size(); i++) {
			// Entries not added through this class are skipped instead of cast.
			if (get(i) instanceof StatusRecord == false) continue;
			StatusRecord existingItem = (StatusRecord) get(i);
			if (existingItem == null) continue;
			// Matching uses the user object's equals, so two distinct but equal objects share one
			// record.
			if (existingItem.getUserObject().equals(item)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Record that an object has an error.  If the object is already
	 * recorded do nothing.   Return true if a new record is made.
	 */
	public boolean recordError(Object obj, String message) {
		int index = getUserObjectIndex(obj);
		if (index == -1) {
			addUserObject(obj, message);
			return true;
		}
		return false;
	}

	/**
	 * Remove an object from the array.  It is assumed that this object
	 * may possibly be recorded.  return true if the object
	 * was found and removed.
	 */
	public boolean removeError(Object obj) {
		int index = getUserObjectIndex(obj);
		if (index != -1) {
			remove(index);
			return true;
		}
		return false;
	}

	/**
	 * Remove a userObject from the list if it is there.  The userObject
	 * is stored in a record. do nothing if not found.
	 */
	public void removeUserObject(Object item) {
		for (int i = 0; i < size(); i++) {
			if (get(i) instanceof StatusRecord == false) continue;
			StatusRecord existingItem = (StatusRecord) get(i);
			if (existingItem == null) continue;
			if (existingItem.getUserObject().equals(item)) {
				// remove(Object) compares records by identity, so exactly this record is removed.
				// Only the first match is removed.
				remove(existingItem);
				return;
			}
		}
	}
}
