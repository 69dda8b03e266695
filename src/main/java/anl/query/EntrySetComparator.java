package anl.query;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders Map.Entry items (QueryMapEntry value/label and argument/description pairs) for display.
 * Keys of one Comparable class keep their natural order (1 before 2, false before true); other
 * entries go by their shown text, the label or else the key. A non-entry throws
 * ClassCastException.
 */
public class EntrySetComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Object k1 = ((Map.Entry) o1).getKey();
        Object k2 = ((Map.Entry) o2).getKey();
        if ((k1 instanceof Comparable) && (k2 != null) && k1.getClass().equals(k2.getClass())) {
            int c = ((Comparable) k1).compareTo(k2);
            if (c != 0)
                return c;
        }
        return text((Map.Entry) o1).compareTo(text((Map.Entry) o2));
    }

    private static String text(Map.Entry e) {
        Object v = e.getValue();
        if ((v != null) && (v.toString().length() != 0))
            return v.toString();
        return String.valueOf(e.getKey());
    }
}
