/*
 * A key/value pair implementing Map.Entry, built directly or copied from another entry, whose text
 * form prefers the value.
 */
package anl.query;

import java.util.Map;

public class QueryMapEntry implements Map.Entry {
    Object key;
    Object value;
    public QueryMapEntry(Object _key, Object _value) {
        key = _key;
        value = _value;
    }
    public QueryMapEntry(Map.Entry o) {
        key = o.getKey();
        value = o.getValue();
    }
    public Object getKey() {
        return key;
    }
    public Object getValue() {
        return value;
    }
    public Object setValue(Object newValue) {
        value = newValue;
        return value;
    }
    public String toString() {
        // Uses the value's text unless the value is null or prints as an empty string, then falls
        // back to the key's text.
        if ((value != null) && (value.toString().length() != 0))
            return value.toString();
        else
            return key.toString();
    }
}
