package anl.query;

import anl.query.predicate.AbstractPredicateExpression;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Defines a simple example of implementing QueryObject. Uses a Hashtable
 * called 'data' to store values for additional keys. The keyset for this
 * query includes four properties: field1, field2, field3, and field4.
 */
public class SimpleExampleQueryObject implements QueryObject {

	/**
	 * Shared by every instance. Each object built through the six-argument constructor registers
	 * itself here, so all generated objects end up in one summary.
	 */
	public static DefaultQuerySummary querySummary = new DefaultQuerySummary();

	public Hashtable data = new Hashtable();
	public int field1;
	public float field2;
	public int field3;
	public boolean field4;


	public SimpleExampleQueryObject() {
	}

	
	/*
	 *  Constructor for test creation. Adds itself to summary when constructed.
	 */
	public SimpleExampleQueryObject(String[] keys, Object[] values,
			short _field1, float _field2, int _field3, boolean _field4) {
		Random r = new Random();
		
		field1 = _field1;
		field2 = _field2;
		field3 = _field3;
		field4 = _field4;
		// Keys and values are paired by index, so values must have at least keys.length entries.
		for (int i = 0; i < keys.length; i++) {
			data.put(keys[i], values[i]);
		}
		// Registration happens on every call of this constructor, so each test object adds one
		// entry to the shared summary.
		querySummary.addObject(this);
	}


	/**
	 * Builds num objects that all share initkeys. initkeys must be non-empty, because the last
	 * slot is indexed directly. field1 and field3 fall in 1..3, since a float in [0,1) times 3
	 * plus 1 truncates to 1, 2 or 3. The result is always a one-element array holding the shared
	 * summary.
	 */
	public static QueryObjectSummary[] factory(int num, String[] initkeys) {
		Random r = new Random();
		
		Object[] values = new Object[initkeys.length];
		for(int i = 0; i < num; i++) {
			for (int j = 0; j < (initkeys.length ) ; j++) {
				// Random int in [0, num); with num = 10 each value is 0..9. The same values array
				// is refilled for every object.
				values[j] = new Integer((int)(r.nextDouble()*num));
				
			}
			// Turns the last extra key into a String, so one key reports String rather than
			// Integer from keyAccessorReturnType.
			values[values.length-1] = values[values.length-1].toString();
			// The constructor registers the object with querySummary, so the local is not used
			// afterwards.
			SimpleExampleQueryObject seqo = new SimpleExampleQueryObject(initkeys, 
				values, (short)((int)(r.nextFloat()*3+1)), r.nextFloat(), 
				(int)(r.nextFloat()*3)+1, r.nextBoolean());
		}
		return getQuerySummarys();
	}

	/**
	 * Removes the object from the shared summary when it is collected, balancing the addObject
	 * call in the constructor.
	 */
	protected void finalize() throws Throwable {
		querySummary.removeObject(this);
		super.finalize();
	}

	
	/**
	Called by keyValue() through the Method returned by keyAccessor().
	*/
	public int getField1() {
		return field1;
	}

	public Float getField2() {
		return new Float(field2);
	}

	public int getField3() {
		return field3;
	}

	public Boolean getField4() {
		return new Boolean(field4);
	}

	public static QueryObjectSummary[] getQuerySummarys() {
		QueryObjectSummary[] qsa = new QueryObjectSummary[1];
		qsa[0] = querySummary;
		return qsa;
	}


	/**
	Returns a Method object corresponding to the key passed in. Derived from
	the arguments passed in.
	@param mode 1 for read, 2 for write.
	@param key the field to be accessed (i.e. field1, field2, etc.)
	*/
	public java.lang.reflect.Method keyAccessor(String key, int mode) {
		// Read mode: the four fixed fields map to their getters. Any other key maps to
		// keyValue(String), so a Method is returned for unknown keys too.
		if (mode == 1) {
			try {
				if (key.equals("field1"))
					return getClass().getMethod("getField1", null);
				if (key.equals("field2"))
					return getClass().getMethod("getField2", null);
				if (key.equals("field3"))
					return getClass().getMethod("getField3", null);
				if (key.equals("field4"))
					return getClass().getMethod("getField4", null);
				java.lang.Class[] classes = new Class[1];
				classes[0] = java.lang.String.class;
				return getClass().getMethod("keyValue", classes);
			} catch (NoSuchMethodException e) {
				return null;
			}
		} else if (mode == 2) {
			// Write mode: only field1 and field4 have setters. Parameter types must match exactly:
			// primitive int for setField1 and the Boolean wrapper for setField4.
			try {
				java.lang.Class[] classes = new Class[1];
				if (key.equals("field1")) {
					classes[0] = java.lang.Integer.TYPE;
					return getClass().getMethod("setField1", classes);
				}
				if (key.equals("field4")) {
					classes[0] = java.lang.Boolean.class;
					return getClass().getMethod("setField4", classes);
				}
				return null;
			} catch (NoSuchMethodException e) {
				return null;
			}
		} else
			return null;
	}

	/**
	Arguments to pass to the Method returned by keyAccessor(). Derived from the arguments passed to the function.
	@param mode 1 for read, 2 for write. Relates to the Method object returned by keyAccessor().
	@param key The name of the field whose value is to be retrieved.
	*/
	public Object[] keyAccessorArgs(String key, int mode) {
		Object[] args;
		// Paired with keyAccessor: the fixed getters take no arguments, while keyValue takes the
		// key as its only argument.
		if (mode == 1) {
			if (key.equals("field1") || key.equals("field2")
					|| key.equals("field3") || key.equals("field4")) {
				return null;
			} else {
				args = new Object[1];
				args[0] = key;
				return args;
			}
		} else if (mode == 2) {
			// Setters get no extra arguments; keySetValue appends newValue itself.
			return null;
		} else
			return null;
	}

	/** Determine the correct return type for a call to the field passed in. 
	Careful when deriving the wrapper classes from their primitive counterparts.
	A call to mapPrimitiveToClass is explicitly put here just in case.
	*/
	
	public Class keyAccessorReturnType(String key) {
		// field1 to field4 go through
		// mapPrimitiveToClass. getField only finds public fields.
		try {
			if (key.equals("field1")) {
				return AbstractPredicateExpression.mapPrimitiveToClass(
					this.getClass().getField("field1").getType());
			}
		} catch (NoSuchFieldException e) {
			return null;
		}

		try {
			if (key.equals("field2"))
		    	return AbstractPredicateExpression.mapPrimitiveToClass(
					this.getClass().getField("field2").getType());
		} catch (NoSuchFieldException e) {
			return null;
		}

		try {
			if (key.equals("field3")) {
				return AbstractPredicateExpression.mapPrimitiveToClass(
					this.getClass().getField("field3").getType());
			}
		} catch (NoSuchFieldException e) {
			return null;
		}
		
		try {
			if (key.equals("field4")) {
				return AbstractPredicateExpression.mapPrimitiveToClass(
					this.getClass().getField("field4").getType());
			}
		} catch (NoSuchFieldException e) {
			return null;
		}

		// Extra keys report the runtime class of their stored value, or null when the key is
		// absent.
		if (data.containsKey(key))
			return data.get(key).getClass();
		return null;

	}


	/** Returns true if arguments("field1", etc.) correspond to a field whose value can be determined
	through method calls (i.e. return method objects) in the
	implementation. Returns false if it does not find the key within this Query Object.
	*/
	
	public boolean keyAccessRead(java.lang.String key) {

		// In read mode any key yields at least the keyValue accessor, so this is true whenever
		// keyValue resolves.
		if (keyAccessor(key, 1) != null)
			return true;
		else
			return false;


	}

	/** 
	Returns boolean value which indicates whether we can call down to a method
	in this class implementation corresponding to the key passed in.
	@param key the key (or Field name) to send to the implementation. 
	*/
	public boolean keyAccessWrite(String key) {
		// True only for field1 and field4, the keys with setters.
		if (keyAccessor(key, 2) != null)
			return true;
		else
			return false;
	}


	/**
	This function serves as a gate keeper to determine if the given implementation can query a database.
	If true, then the fields (or Special keys) will correspond to fields on the table in the
	database. If false, then the implementation is using another means of filling the Query Object
	with data.
	*/
	public boolean keyCanQueryDB() {
		return false;
	}
	
	public String keyDBField(java.lang.String key) {
		return null;
	}

	/**
	Returns a description of the field which can be used to describe it.
	@param key the field being described
	*/
	public String keyDescription(java.lang.String key) {
		String description = key + " description";
		return description;
	}

	/**
	Only field1 and field3 have enumerated values here.
	If true, then the user may choose from a preselected list of values for a field.
	@param key the field being tested
	*/
	public boolean keyIsEnumerated(java.lang.String key) {
		// Must agree with keyEnumeratedValues, which returns tables only for these two keys.
		if (key.equals("field1"))
			return true;
		if (key.equals("field3"))
			return true;
		return false;
	}


	/** Returns a HashTable of the enumerated Key/Value pairs for the field passed in.
	When querying a database, there is sometimes the need to store different descriptions for
	data; an example would be using a textual string versus a character to represent a (Y)es
	or (N)o in the database. When this happens, we have a Key(s)/value pair.
	@param key the name of the field whose enumerated values are being obtained
	@returns hashTable of <Key/Value> pair, or null if the field is not enumerated.
	*/
	public Hashtable keyEnumeratedValues(java.lang.String key) {
		// Both tables hold keys 1 to 4. field1 has empty descriptions and field3 has labelled
		// ones.
		if (key.equals("field1")) {
			Hashtable t = new Hashtable();
			t.put(new Integer(1), "");
			t.put(new Integer(2), "");
			t.put(new Integer(3), "");
			t.put(new Integer(4), "");
			return t;
		} else
			if (key.equals("field3")) {
				Hashtable t = new Hashtable();
				t.put(new Integer(1), "Enum 1");
				t.put(new Integer(2), "Enum 2");
				t.put(new Integer(3), "Enum 3");
				t.put(new Integer(4), "Enum 4");
				return t;
		} else
			return null;
	}

	/**Returns true if this field has a value.
	@param key the field whose fact of having data we wish to test.
	*/
	public boolean keyHasValue(java.lang.String key) {
		// The fixed fields always hold a value; extra keys count only when stored in data.
		if (key.equals("field1") || key.equals("field2") ||
			key.equals("field3") || key.equals("field4"))
			return true;
		else
			return data.containsKey(key);
	}

	/**
	Sets a value to a field after a call is made to the correct Method.
	@param key which field to set the value to.
	@param newValue the new value of this field.
	*/

	public boolean keySetValue(String key, Object newValue) {
		// Keys with a write accessor or stored in data pass; any other key returns false here.
		if (!keyAccessWrite(key) && !data.containsKey(key)) {
			return false;
		}
		boolean accessorType = key.equals("field1") || key.equals("field3") ||
			key.equals("field4");
		if (accessorType) {
			try {	
				java.lang.reflect.Method m = keyAccessor(key, 2);
				if (m == null)
					return false;
				// Accessor arguments come first and newValue is last. For example, one accessor
				// argument gives an array of length 2 with newValue at index 1.
				Object[] args = null;
				Object[] accArgs = keyAccessorArgs(key, 2);
				if (accArgs == null)
					args = new Object[1];
				else
					args = new Object[accArgs.length+1];
				args[args.length-1] = newValue;
				if (accArgs != null)
					System.arraycopy(accArgs, 0, args, 0, accArgs.length);
	
				// A newValue of the wrong type makes invoke throw IllegalArgumentException, which
				// is not caught here.
				m.invoke(this, args);	
				return true;
			} catch (IllegalAccessException iae) { return false; }
			catch (java.lang.reflect.InvocationTargetException ite) { return false; }
	
		} else {
			if (data.containsKey(key)) {
				data.put(key, newValue);
				return true;
			} else
				return false;
		}	
	}


	/**
	Returns a String array of the keys to be used in a query which the current implementation
	supports.
	*/
	public String[] keysForQuery() {
		// Extra data keys are listed before the four fixed field names.
		Vector v = Query.toVector(data, true);
		v.addElement("field1");
		v.addElement("field2");
		v.addElement("field3");
		v.addElement("field4");
		return Query.toStringArray(v);
	}


	/**
	You use this function to provide additional arguments the keyAccessor needs when calling
	down to a specific method on an interface or superclass.
	@param key the field name to be used.
	@param mode 1 for read, 2 for write. So you can determine the correct accessor to call.
	*/
	public Object[] keyUserAccessorArgs(String key, int mode) {
		return null;
	}

	/**
	Provides a String description of the arguments passed into <CODE>keyUserAccessorArgs
	<\CODE>. Implement this as a switch statement.
	@param key the field name to be used.
	@param arg the argument value to describe.
	@param mode 1 for read, 2 for write. So you can determine the correct accessor to call.
	*/
	public String keyUserAccessorArgsDescription(String key, Object arg, int mode) {
		return key + " " + arg;
	}

	/**
	Gets the value for this key. Depends on the key (or field name) which we are 
	obtaining the value for.
	@param key the name of the field to get the value for.
	*/
	public Object keyValue(java.lang.String key) {
		// field1, field3 and field4 are read through reflection and field2 directly. Any other key
		// reads from data and gives null when absent.
		boolean accessorType = key.equals("field1") || key.equals("field3") || key.equals("field4");
		if (accessorType) {
			try {
				return keyAccessor(key, 1).invoke(this, keyAccessorArgs(key, 1)); 
			} catch (IllegalAccessException iae) { return null; } 
			catch (java.lang.reflect.InvocationTargetException ite) { return null; } 
		} else if (key.equals("field2")) {
				return getField2();
		} else {
			return data.get(key);
		}
	}

	/**
	 * Always reports success; no range check is made against the enumerated values.
	 */
	public boolean setField1(int newValue) {
		field1 = newValue;
		return true;
	}

	public boolean setField4(Boolean newValue) {
		field4 = newValue.booleanValue();
		return true;
	}

	public String keyCategory(String key) {
		return null;
	}

	public Class keySetType(String key) {
		return null;
	}
}
