/*
 * Plain holder for the query metadata of one key: read and write accessor methods with their
 * argument arrays and user-argument descriptions, the accessor return type, description, category,
 * enumerated values, database field and access flags. Every field is public and each getter only
 * returns its field, so nothing is computed, copied or validated here.
 */
package anl.query;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class QueryObjectData {
    /**
     * The read group and the write group below share one layout: accessor method, fixed arguments,
     * user arguments and a table of descriptions for those user arguments.
     */
    public Method 	keyReadAccessor;
    public Object[] 	keyReadAccessorArgs;
    public Object[] 	keyReadUserAccessorArgs;
    public Hashtable 	keyReadUserAccessorArgsDescriptions;

    public Method 	keyWriteAccessor;
    public Object[] 	keyWriteAccessorArgs;
    public Object[] 	keyWriteUserAccessorArgs;
    public Hashtable 	keyWriteUserAccessorArgsDescriptions;

    public Class	keyAccessorReturnType;

    public String	keyDescription;
    public String	keyCategory;
    public Hashtable	keyEnumeratedValues;
    public String	keyDBField;
    /**
     * Flags for whether a read or write accessor exists; they are set independently of whether the
     * Method fields are filled.
     */
    public boolean	keyAccessRead;
    public boolean	keyAccessWrite;
    
    public Class getKeyAccessorReturnType() {
    	return keyAccessorReturnType;
    }
    
    public boolean getKeyAccessRead()
    {
    	return keyAccessRead;
    }
    
    public boolean getKeyAccessWrite()
    {
    	return keyAccessWrite;
    }
    
    public String getKeyCategory() {
    	return keyCategory;
    }
    
    public String getKeyDBField() {
    	return keyDBField;
    }
    
    public String getKeyDescription() {
    	return keyDescription;
    }
    
    public Hashtable getKeyEnumeratedValues() {
    	return keyEnumeratedValues;
    }
    
    public Method getKeyReadAccessor() {
    	return keyReadAccessor;
    }
    
    public Object[] getKeyReadAccessorArgs() {
    	return keyReadAccessorArgs;
    }
    
    
    public Object[] getKeyReadUserAccessorArgs() {
    	return keyReadUserAccessorArgs;
    }
    
    public Hashtable getKeyReadUserAccessorArgsDescriptions() {
    	return keyReadUserAccessorArgsDescriptions;
    }
    
    public Method getKeyWriteAccessor() {
    	return keyWriteAccessor;
    }
    
    public Object[] getKeyWriteAccessorArgs() {
    	return keyWriteAccessorArgs;
    }
    
    public Object[] getKeyWriteUserAccessorArgs() {
    	return keyWriteUserAccessorArgs;
    }
    
    public Hashtable getKeyWriteUserAccessorArgsDescriptions() {
    	return keyWriteUserAccessorArgsDescriptions;
    }
    
}
