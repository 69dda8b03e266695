/*
 * Interface for a set of query objects that answers the same per-key metadata questions as a
 * single QueryObject, plus objectsForQuery giving the objects themselves. Query.evaluate hands
 * each summary to an expression or statement.
 */
package anl.query;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Interface for an array of QueryObjects.
 */
public interface QueryObjectSummary {

    /**
     * Unlike QueryObject.keyAccessor, this declares no checked NoSuchMethodException.
     */
    public abstract Method keyAccessor(String key, int mode);

    public abstract Object[] keyAccessorArgs(String key, int mode);

    public abstract Class keyAccessorReturnType(String key);

    public boolean keyAccessRead(String key);

    public boolean keyAccessWrite(String key);

    public abstract boolean keyCanQueryDB();

    public abstract String keyDBField(String key);

    public abstract String keyDescription(String key);

    public abstract Hashtable keyEnumeratedValues(String key);

    public abstract boolean keyExists(String key);

    public abstract boolean keyIsEnumerated(String key);

    public abstract String[] keysForQuery();

    public abstract Object[]  keyUserAccessorArgs(String key, int mode);

    public abstract String keyUserAccessorArgsDescription(String key, Object arg, int mode);

    /**
     * The test drivers in Query read element 0 of this Vector as a SimpleExampleQueryObject.
     */
    public abstract Vector objectsForQuery();

    public abstract String keyCategory(String key);

}
