/*
 * Indexes each value under two keys by storing a single wrapper holding both keys and the value in
 * two HashMaps, one keyed by primary key and one by secondary key. Lookups by either key unwrap
 * the value, while put and remove keep both maps pointing at the same wrapper. Size, emptiness,
 * entrySet and the unqualified key and value methods use only the primary map.
 */
package anl.util;

import java.util.HashMap;
import java.util.Set;

public class MultipleKeyHashMap {
	private HashMap primary;
	private HashMap secondary;

	public MultipleKeyHashMap() {
		primary = new HashMap();
		secondary = new HashMap();
	}

	public void clear() {
		primary.clear();
		secondary.clear();
	}

	public boolean containsKey(Object key) {
		return containsPrimaryKey(key);
	}

	public boolean containsPrimaryKey(Object key) {
		return primary.containsKey(key);
	}

	public boolean containsPrimaryValue(Object value) {
		return primary.containsValue(value);
	}

	public boolean containsSecondaryKey(Object key) {
		return secondary.containsKey(key);
	}

	public boolean containsSecondaryValue(Object value) {
		return secondary.containsValue(value);
	}

	public boolean containsValue(Object value) {
		return containsPrimaryValue(value);
	}

	/**
	 * The entry values in this set are MultipleKeyHashMapObject wrappers, not the stored values.
	 */
	public Set entrySet() {
		return primary.entrySet();
	}

	public Object get(Object key) {
		return getPrimary(key);
	}

	public Object getPrimary(Object key) {
		MultipleKeyHashMapObject cmo = (MultipleKeyHashMapObject) primary.get(key);

		if (cmo == null)
			return null;

		return cmo.getValue();
	}

	public Object getSecondary(Object key) {
		MultipleKeyHashMapObject cmo = (MultipleKeyHashMapObject) secondary.get(key);

		if (cmo == null)
			return null;

		return cmo.getValue();
	}

	public boolean isEmpty() {
		return primary.isEmpty();
	}

	public Set keySet() {
		return primaryKeySet();
	}

	public Set primaryKeySet() {
		return primary.keySet();
	}

	public void put(Object key1, Object key2, Object value) {
		MultipleKeyHashMapObject cmo = new MultipleKeyHashMapObject(key1, key2, value);

		// If key1 was present, the old secondary key is dropped only while it still maps to the
		// old wrapper; e.g. put(a,x,1) then put(a,y,2) leaves x unmapped and y on the new wrapper.
		MultipleKeyHashMapObject old = (MultipleKeyHashMapObject) primary.put(key1, cmo);
		if (old != null && secondary.get(old.getSecondaryKey()) == old)
			removeSecondary(old.getSecondaryKey());
		secondary.put(key2, cmo);
	}

	public Object remove(Object key) {
		MultipleKeyHashMapObject cmo = (MultipleKeyHashMapObject) removePrimary(key);

		if (cmo == null)
			return null;

		// The wrapper's own secondary key is used, so callers need only the primary key.
		removeSecondary(cmo.getSecondaryKey());

		return cmo.getValue();
	}

	private Object removePrimary(Object key) {
		return primary.remove(key);
	}

	private Object removeSecondary(Object key) {
		return secondary.remove(key);
	}

	public Set secondaryKeySet() {
		return secondary.keySet();
	}

	public int size() {
		return primary.size();
	}
}
