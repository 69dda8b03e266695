package anl.query;

import anl.util.DataLogger;
import anl.util.system.MissingRequiredMethodException;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Summary of queryable keys. keyDict maps each key to its QueryObjectData, and keys from every
 * registered class share this one table. A key seen again from another class overwrites the
 * earlier entry.
 */
public class DefaultQuerySummary implements QueryObjectSummary {
		//	The objects available for querying.
	private Vector objects = new Vector();
		//	All of the well-formed keys.
	public Hashtable keyDict = new Hashtable();
	private Vector classList = new Vector();
	/**
	 * Holds the value from whichever class was initialized last.
	 */
	private boolean canQueryDB = false;
		/**
		 * Simple constructor for DefaultQuerySummary.
		 */
	public DefaultQuerySummary() {
		super();
		}
		/**
		 * Identity clone constructor for DefaultQuerySummary.  Reuses the same query data
		 *   but with a new list of extended QueryObjects.
		 */
	public DefaultQuerySummary(DefaultQuerySummary newOne, Vector newObjs) {
		// keyDict and classList are shared with the source summary, so key changes show up in
		// both. The object list is copied.
		super();
		this.keyDict = newOne.keyDict;
		this.classList = newOne.classList;
		this.canQueryDB = newOne.canQueryDB;
		this.objects = new Vector(newObjs);
		}
		/**
		 * Adds an object.
		 */
	public void addObject(QueryObject o) {
		// Only the first object of each exact runtime class triggers key introspection, so a
		// subclass is introspected separately.
		if (! classList.contains(o.getClass())) {
			initQueryClass(o);
			}
		objects.addElement(o);
		}
		/**
		 * Adds an object without regard to any checks.
		 */
	public void unsafeAdd(Object o) {
		// Skips class initialization, so keys of this object's class may be missing. Objects that
		// are not QueryObjects are accepted too.
		objects.addElement(o);
		}
		/**
		 * Sets the internal Hashtable of keys.
		 */
	public void setKeyDict(Hashtable kd) {
		keyDict = kd;
		}
		/**
		 * Returns the internal Hashtable of keys.
		 */
	public Hashtable getKeyDict() {
		return(keyDict);
		}
		/**
		 * Returns the accessor (get or set) Method for this key.
		 */
	public Method keyAccessor(String key, int mode) {
		// Mode 1 selects read and mode 2 selects write; any other mode, or an unknown key, gives
		// null.
		if (! keyDict.containsKey(key)) {
			return(null);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		if (mode == 1) {
			return(data.getKeyReadAccessor());
			}
		else if (mode == 2) {
			return(data.getKeyWriteAccessor());
			}
		return(null);
		}
		/**
		 * Returns the accessor (get or set) Method arguments for this key.
		 */
	public Object[] keyAccessorArgs(String key, int mode) {
		if (! keyDict.containsKey(key)) {
			return(null);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		if (mode == 1) {
			return(data.getKeyReadAccessorArgs());
			}
		else if (mode == 2) {
			return(data.getKeyWriteAccessorArgs());
			}
		return(null);
		}
		/**
		 * Returns the accessor return type for this key.
		 */
	public Class keyAccessorReturnType(String key) {
		if (! keyDict.containsKey(key)) {
			return(null);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		return(data.getKeyAccessorReturnType());
		}
		/**
		 * Returns whether read access is permitted on this key.
		 */
	public boolean keyAccessRead(String key) {
		if (! keyDict.containsKey(key)) {
			return(false);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		return(data.getKeyAccessRead());
		}
		/**
		 * Returns whether write access is permitted on this key.
		 */
	public boolean keyAccessWrite(String key) {
		if (! keyDict.containsKey(key)) {
			return(false);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		return(data.getKeyAccessWrite());
		}
		/**
		 * Returns true if clients are allowed to construct SQL-wherable objects.
		 */
	public boolean keyCanQueryDB() {
		return(canQueryDB);
		}
		/**
		 * Returns the associated database field for this key.
		 */
	public String keyDBField(String key) {
		if (! keyDict.containsKey(key)) {
			return(null);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		return(data.getKeyDBField());
		}
		/**
		 * Returns a simple plain English description of a key.
		 */
	public String keyDescription(String key) {
		if (! keyDict.containsKey(key)) {
			return(null);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		return(data.getKeyDescription());
		}
		/**
		 * Returns the list of enumerated values for a key, or null if not applicable.
		 */
	public Hashtable keyEnumeratedValues(String key) {
		if (! keyDict.containsKey(key)) {
			return(null);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		return(data.getKeyEnumeratedValues());
		}
		/**
		 * Returns whether the key is known to this summary.
		 */
	public boolean keyExists(String key) {
		return(keyDict.containsKey(key));
		}
		/**
		 * Returns whether a key has enumerated values.
		 */
	public boolean keyIsEnumerated(String key) {
		if (! keyDict.containsKey(key)) {
			return(false);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		if (data.getKeyEnumeratedValues() != null) {
			return(true);
			}
		return(false);
		}
		/**
		 * Returns all the QueryObject keys that can be used for querying.
		 */
	public String[] keysForQuery() {
		return(Query.toStringArray(keyDict, true));
		}
		/**
		 * Returns the user accessor object arguments.
		 */
	public Object[] keyUserAccessorArgs(String key, int mode) {
		if (! keyDict.containsKey(key)) {
			return(null);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		if (mode == 1) {
			return(data.getKeyReadUserAccessorArgs());
			}
		else if (mode == 2) {
			return(data.getKeyWriteUserAccessorArgs());
			}
		return(null);
		}
		/**
		 * Returns the user accessor object argument description.
		 */
	public String keyUserAccessorArgsDescription(String key, Object arg, int mode) {
		if (! keyDict.containsKey(key)) {
			return(null);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		Hashtable userArgs = null;
		if (mode == 1) {
			userArgs = data.getKeyReadUserAccessorArgsDescriptions();
			}
		if (mode == 2) {
			userArgs = data.getKeyWriteUserAccessorArgsDescriptions();
			}
		if (userArgs == null) {
			return(null);
			}
		else if (userArgs.containsKey(arg)) {
			return((String) (userArgs.get(arg)));
			}
		// Fallback when no description exists, for example key "status" and arg 3 give "status 3".
		// A mode other than 1 or 2 gives null.
		return(key + " " + arg);
		}
		/**
		 * Returns the objects (variable name) associated with this QueryObjectSummary.
		 */
	public Vector objectsForQuery() {
		return(objects);
		}
		/**
		 * Removes the specified object from the internal list.
		 */
	public void removeObject(QueryObject o) {
		objects.removeElement(o);
		}
		/**
		 * Removes ALL objects!
		 */
	public void removeAllObjects() {
		objects.clear();
		}
		/**
		 * Removes the specified objects from the internal list.
		 */
	public void removeObjects(Collection xObjs) {
		objects.removeAll(xObjs);
		}
		/**
		 * Replaces the internal list with the specified object Vector.
		 */
	public void replaceObjects(List newObjs) {
		// Copies the list. setObjects below keeps the caller's Vector, and getObjects returns the
		// live Vector.
		objects = new Vector(newObjs);
		}
		/**
		 * Sets the internal Vector of objects.
		 */
	public void setObjects(Vector newObjs) {
		objects = newObjs;
		}
		/**
		 * Returns the Vector of objects.
		 */
	public Vector getObjects() {
		return(objects);
		}
		/**
		 * Initializes the query summary hashtable and adds the specified object.
		 */
	public void initQueryClass(QueryObject o) {
		// A key is stored only after all of its data is gathered. A NoSuchMethodException or
		// MissingRequiredMethodException drops that key, and the class is still recorded below.
		String[] objectKeys = o.keysForQuery();
		// Overwrites the flag left by any previously initialized class.
		canQueryDB = o.keyCanQueryDB();
		QueryObjectData data;
			// Index through the keys to perform the well-formed key check.
		for (int j = 0; ((objectKeys != null) && (j < objectKeys.length)); j++) {
				// Check the key for well-formedness and other misc attributes
			data = new QueryObjectData();
			try {
				data.keyReadAccessor = o.keyAccessor(objectKeys[j], 1);
				data.keyWriteAccessor = o.keyAccessor(objectKeys[j], 2);
				data.keyReadAccessorArgs = o.keyAccessorArgs(objectKeys[j], 1);
				data.keyWriteAccessorArgs = o.keyAccessorArgs(objectKeys[j], 2);
				data.keyAccessorReturnType = o.keyAccessorReturnType(objectKeys[j]);
				data.keyDescription = o.keyDescription(objectKeys[j]);
				data.keyCategory = o.keyCategory(objectKeys[j]);
				data.keyEnumeratedValues = o.keyEnumeratedValues(objectKeys[j]);
				data.keyReadUserAccessorArgs = o.keyUserAccessorArgs(objectKeys[j], 1);
				if (data.keyReadUserAccessorArgs != null) {
					Object[] userArgsArray = data.keyReadUserAccessorArgs;
					Hashtable userArgs = new Hashtable();
					for (int i = 0; i < userArgsArray.length; i++) {
						try {
						// Hashtable rejects null keys and values. A null argument or description
						// throws here, and that entry is logged and skipped.
						userArgs.put(userArgsArray[i], o.keyUserAccessorArgsDescription(objectKeys[j], userArgsArray[i], 1));
						}
						catch (Exception e) {
							DataLogger.loglnError("ERROR");
							DataLogger.loglnError("... objectKeys[j]=" + objectKeys[j]);
							DataLogger.loglnError("... userArgsArray[i]=" + userArgsArray[i]);
							e.printStackTrace();
							}
						}
					data.keyReadUserAccessorArgsDescriptions = userArgs;
					}
				data.keyWriteUserAccessorArgs = o.keyUserAccessorArgs(objectKeys[j], 2);
				if (data.keyWriteUserAccessorArgs != null) {
					Object[] userArgsArray = data.keyWriteUserAccessorArgs;
					Hashtable userArgs = new Hashtable();
					for (int i = 0; i < userArgsArray.length; i++) {
						// Unlike the read loop, an exception here, including one from a null
						// argument or description, is not caught by this method.
						userArgs.put(userArgsArray[i], o.keyUserAccessorArgsDescription(objectKeys[j], userArgsArray[i], 2));
						}
					data.keyWriteUserAccessorArgsDescriptions = userArgs;
					}
				data.keyDBField = o.keyDBField(objectKeys[j]);
				data.keyAccessRead = o.keyAccessRead(objectKeys[j]);
				data.keyAccessWrite = o.keyAccessWrite(objectKeys[j]);
				keyDict.put(objectKeys[j], data);
				}
			catch (NoSuchMethodException | MissingRequiredMethodException e) {
					// If an invalid key is encountered, we ignore it.
				DataLogger.loglnError("Key=" + objectKeys[j]);
				DataLogger.loglnError(e.getMessage());
				}
			}
		// The class is recorded even if every key failed, so addObject never retries it.
		classList.add(o.getClass());
		}
		/**
		 * Returns the category associated with this key or null if it doesn't exist.
		 */
	public String keyCategory(String key) {
		if (! keyDict.containsKey(key)) {
			return(null);
			}
		QueryObjectData data = (QueryObjectData) (keyDict.get(key));
		return(data.getKeyCategory());
		}
		/**
		 * Reinitialize the enumerated values for a particular object.
		 */
	void reinitEnumeratedValues(DynamicQueryObject o, String[] objectKeys) {
		if (! classList.contains(o.getClass())) {
			initQueryClass(o);
			}
		else {
			for (int j = 0; ((objectKeys != null) && (j < objectKeys.length)); j++) {
				QueryObjectData data = (QueryObjectData) (keyDict.get(objectKeys[j]));
				data.keyEnumeratedValues = o.keyEnumeratedValues(objectKeys[j]);
				data.keyReadUserAccessorArgs = o.keyUserAccessorArgs(objectKeys[j], 1);
				try {
					data.keyReadAccessor = o.keyAccessor(objectKeys[j], 1);
					}
				catch (NoSuchMethodException e) {
					e.printStackTrace();
					}
				if (data.keyReadUserAccessorArgsDescriptions == null) {
					data.keyReadUserAccessorArgsDescriptions = new Hashtable();
					}
				if (o.keyUserAccessorArgs(objectKeys[j], 1) != null) {
					for (int k = 0; k < (o.keyUserAccessorArgs(objectKeys[j], 1)).length; k++) {
						Object myKey = o.keyUserAccessorArgs(objectKeys[j], 1)[k];
						if (myKey != null) {
							String myString = o.keyUserAccessorArgsDescription(objectKeys[j], myKey, 1);
							if (myString != null) {
								data.keyReadUserAccessorArgsDescriptions.put(myKey, myString);
								}
							}
						else {
							DataLogger.logln("reinitEnumeratedValues=null");
							}
						}
					}
				}
			}
		}
		/**
		 * Returns the list of all classes with QueryObjects for which this summary was created.
		 */
	public Vector getClassList() {
		return(classList);
		}
	}
