/*
 * Holds one primary key, secondary key and value, set only by the constructor, and serves as the
 * shared entry in both maps of MultipleKeyHashMap.
 */
package anl.util;

public class MultipleKeyHashMapObject extends MultipleKeyHashMap {
	private Object primaryKey;
	private Object secondaryKey;
	private Object value;

	/**
	 * Leaves all three fields null.
	 */
	public MultipleKeyHashMapObject() {
	}

	public MultipleKeyHashMapObject(Object primaryKey, Object secondaryKey, Object value) {
		this.primaryKey = primaryKey;
		this.secondaryKey = secondaryKey;
		this.value = value;
	}

	public Object getPrimaryKey() {
		return primaryKey;
	}

	public Object getSecondaryKey() {
		return secondaryKey;
	}

	public Object getValue() {
		return value;
	}
}
