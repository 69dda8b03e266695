package anl.query;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Interface for a class providing necessary query
 * functions.
 */
public interface QueryObject {

    /**
     * Mode values passed to the key accessor methods: READ selects the getter and WRITE selects
     * the setter.
     */
    public static final int MODE_READ = 1;
    public static final int MODE_WRITE = 2;

    /**
     * Throws NoSuchMethodException when the key has no accessor for the given mode.
     */
    public abstract Method keyAccessor(String key, int mode)
        throws NoSuchMethodException;

    /**
     * Arguments passed to the accessor when it is invoked. QueryObjectHelper.keyValue uses the
     * READ ones.
     */
    public abstract Object[] keyAccessorArgs(String key, int mode);

    public abstract Class keyAccessorReturnType(String key);

    /**
     * Returns whether or not a read method exists for the key specified.
     *
     */
    public abstract boolean keyAccessRead(String key);

    /**
     * Returns whether or not a write method exists for the key specified.
     *
     */
    public abstract boolean keyAccessWrite(String key);

    public abstract boolean keyCanQueryDB();

    public abstract String keyDBField(String key);

    public abstract String keyDescription(String key);

    public abstract Hashtable keyEnumeratedValues(String key);

    public abstract boolean keyHasValue(String key);

    public abstract boolean keyIsEnumerated(String key);

    public abstract boolean keySetValue(String key, Object value);

    public abstract String[]	keysForQuery();

    public abstract Object[]  keyUserAccessorArgs(String key, int mode);

    public abstract String keyUserAccessorArgsDescription(String key, Object arg, int mode);

    public abstract Object keyValue(String key);

    public abstract String keyCategory(String key);

    public abstract Class keySetType(String key);
    
}
