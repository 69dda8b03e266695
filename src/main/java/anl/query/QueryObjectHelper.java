package anl.query;

import anl.data.persistence.ClassMap;
import anl.data.persistence.PersistenceBroker;
import anl.data.persistence.PersistentObject;
import anl.util.system.MissingRequiredMethodException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Helper class for implementing
 * a query summary over a set of objects.
 */
public class QueryObjectHelper {

    /**
     * Only stored and exposed through the getter and setter; the query summary does not use it.
     */
    private Vector origObjects;
    /**
     * All keys used in query
     */
    private Map queryKeys;
    /**
     * Maps a key name to its category. Keys missing from it fall back to "All".
     */
    private Map categories;
 
    private DefaultQuerySummary querySummary = null;
    /**
     * Create QueryObjectHelper with no keys.
     */
    public QueryObjectHelper() {
        queryKeys = new HashMap();
        categories = new HashMap();

        querySummary = new DefaultQuerySummary();
        origObjects = new Vector();
   }
    /**
     * Add object to the query summary.
     */
    public void addObject(QueryObject obj) {
        getQuerySummary().addObject(obj);
    }
    public void unsafeAdd(Object obj) {
        getQuerySummary().unsafeAdd(obj);
    }
    /**
     * Add a key which can be used for queries of objects.
     */
    public void addQueryKey(String cat, String key, String descr) {
        // Adding a key that already exists overwrites both its description and its category.
        queryKeys.put(key, descr);
        categories.put(key, cat);
    }
    /**
     * Assemble classes of arguments that will be used in all attempted queryable
     * methods.
     */
    private Class[] assembleArgs(QueryObject obj, String key, int mode) {
        Object[] accargs = obj.keyAccessorArgs(key, mode);
        Object[] userargs = obj.keyUserAccessorArgs(key, mode);
        int numargs = 0;
        if (accargs != null)
            numargs++;
        if (userargs != null)
            numargs++;
        if (mode == QueryObject.MODE_WRITE)
            numargs++;
        Class cls[] = (Class[])null;
        int i = 0;
        if (numargs > 0) {
            cls = new Class[numargs];
            if (accargs != null) {
                cls[i] = accargs.getClass().getComponentType();
                i++;
            }
            if (userargs != null) {
                cls[i] = userargs.getClass().getComponentType();
                i++;
            }
        }
        if (mode == QueryObject.MODE_WRITE) {
            cls[i] = obj.keySetType(key);
        }
        return cls;
    }
    /**
     * Find a public method of the object's class, throwing
     * MissingRequiredMethodException if it does not exist.
     */
    private Method getMethod(QueryObject obj, String methodname, Class[] args) {
        try {
            Method m =
                obj.getClass().getMethod(methodname, args);
            return m;
        } catch (NoSuchMethodException e) {
            StringBuffer methodSig = new StringBuffer(methodname);
            methodSig.append("(");
            if (args != null) {
                for (int i=0; i<args.length; i++) {
                    methodSig.append(args[i]);
                    if (i<(args.length-1))
                        methodSig.append(",");
                }
            }
            methodSig.append(")");
            throw new MissingRequiredMethodException(obj.getClass()
                                                     +" must define method "+methodSig.toString());
        }
    }
    public DefaultQuerySummary getQuerySummary() {
        return this.querySummary;
    }
    /**
     * Returns Method representing a query accessor method for this key. Query
     * accessor Method should have no required arguments. The optional arguments are
     * returned by keyAccessorArgs().
     * <p>
     * The Method should be of the form:
     * get&lt;key&gt;(optional argument classes)+optional user argument class
     * AND optional single argument class for the type of write set.
     * <p>
     * The optional argument classes are the classes of the arguments returned by
     * keyAccessorArgs().
     * <p>
     * The optional user argument class is the class of the Object returned
     * by keyUserAccessorArgs();
     * <p>
     * The optional single argument class in the case of a setter method is the class
     * of the object expected to be written to the persistent state.
     */
    public Method keyAccessor(QueryObject obj, String key, int mode) {
        // In write mode an unwritable key returns null before any reflection is done.
        if ((mode == QueryObject.MODE_WRITE) && (!obj.keyAccessWrite(key)))
            return null;
        Class[] cls = assembleArgs(obj, key, mode);
        // Tries get<key> first, then is<key>. If neither exists, the exception joins both
        // messages.
        if (mode == QueryObject.MODE_READ) {
            try {
                return getMethod(obj, "get"+key, cls);
            } catch (MissingRequiredMethodException mrme) {
                try {
                    return getMethod(obj, "is"+key, cls);
                } catch (MissingRequiredMethodException mrme2) {
                    throw new MissingRequiredMethodException(mrme.getMessage()+
                                                             "\n OR "+mrme2.getMessage());

                }
            }
        }
        else if (mode == QueryObject.MODE_WRITE) {
            try {
                return getMethod(obj, "set"+key, cls);
            } catch (MissingRequiredMethodException e) {
                throw e;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the class of the object returned by the accessor but return null 
     * if exception thrown.
     */
    public Class keyAccessorReturnType(QueryObject obj, String key) {
        // Uses the object's own keyAccessor, not this helper's. Returns null when there is no read
        // method.
        try {
            Method m = obj.keyAccessor(key, QueryObject.MODE_READ);
            if (m == null)
                return null;
            return m.getReturnType();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
    /**
     * Returns category associated with key.
     */
    public String keyCategory(String key) {
        if ((categories != null) && categories.containsKey(key))
            return (String)categories.get(key);
        else
            return "All";
    }
    /**
     * Returns the database field to be used in query
     */
    public String keyDBField(QueryObject obj, String key) {
        // MissingRequiredMethodException from the accessor lookup propagates. The PersistentObject
        // check comes only after a read method is found, and a missing class map gives null.
        Method m = keyAccessor(obj, key, QueryObject.MODE_READ);
        if (m == null)
            return null;
        String mname = m.getName();
        if (obj instanceof PersistentObject) {
            ClassMap map = PersistenceBroker.broker.getClassMap((PersistentObject)obj);
            if (map == null)
                return null;
            return map.getDBFieldName(m);
        } else {
            throw new IllegalArgumentException("QueryObject: "+obj.toString()
                                               +" must be a PersistentObject in order to query from the database.");
        }
    }

    /**
     * Returns the description of key.
     */
    public String keyDescription(String key) {
        // Unregistered keys get a generated description rather than null.
        if ((queryKeys != null) && (queryKeys.containsKey(key)))
            return (String)queryKeys.get(key);
        else
            return key+" has no description";
    }

  
    /**
     * Returns whether or not a key has been registered.
     */
    public boolean keyHasValue(String key) {
        // True for any registered key, whatever its description is.
        if (queryKeys != null)
            return queryKeys.containsKey(key);
        return false;
    }

    /**
     * Returns array of keys to be used in query.
     */
    public String[] keysForQuery() {
        // The order follows HashMap iteration and is unspecified. With no keys registered the
        // array is empty.
        if (queryKeys != null)
            return (String[])queryKeys.keySet().toArray(new String[0]);
        return null;
    }
    /**
     * Returns value associated with key.
     */
    public Object keyValue(QueryObject obj, String key) {
        // Only keyAccessorArgs are passed to the getter. If the getter throws or cannot be
        // accessed, the result is null, the same as when there is no accessor.
        Method m = keyAccessor(obj, key, QueryObject.MODE_READ);
        try {
            if (m == null)
                return null;
            Object val = null;
            val = m.invoke(obj, obj.keyAccessorArgs(key, QueryObject.MODE_READ));
            return val;
        } catch (InvocationTargetException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
    /**
     * Attempt to remove object from collection.
     */
    public void removeObject(QueryObject obj) {
        getQuerySummary().removeObject(obj);
    }
    /**
     * Attempt to remove all objects from collection.
     */
    public void resetQuerySummary() {
        // The old summary is emptied before it is replaced, so anyone still holding it sees no
        // objects. Later adds go to the new summary.
        querySummary.removeAllObjects();
        querySummary = new DefaultQuerySummary();
    }
    
    public Vector getOrigObjects() {return origObjects;}
    public void setOrigObjects(Vector v){this.origObjects = v;}
}
