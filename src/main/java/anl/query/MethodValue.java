package anl.query;

import java.lang.reflect.Method;

/**
* Class that is a wrapper for a Method to allow
* a key to not be associated with a class property.
*
*/
public class MethodValue
{
	/**
	 * methodArgs stays null when the four-argument constructor is used, and it has no setter.
	 */
	private Method method = null;
	private Object[] methodArgs = null;
	private Object[] userArgs = null; 
	private String key = null;
	/**
	 * dbKey can only be set through a constructor.
	 */
	private String dbKey = null;


   /**
   * Initializes a newly created MethodValue object to represent a java.lang.reflect.Method call.
   *@param _key - the key that indexess the MethodValue object in a QueryObject
   *@param _dbKey - the key that indexess the associated field in a data store (typically a column name)
   *@param _userArgs - the arguments entered by the user
   *@param _method - the Method object represented by the key on a QueryObject
   */
   public MethodValue(String _key, String _dbKey, Object[] _userArgs, Method _method)
   {
	  key = _key;
      dbKey = _dbKey;
	  userArgs = _userArgs;
	  method = _method;
   }

   /**
   * Initializes a newly created MethodValue object to represent a java.lang.reflect.Method call.
   *@param _key - the key that indexess the MethodValue object in a QueryObject
   *@param _dbKey - the key that indexess the associated field in a data store (typically a column name)
   *@param _userArgs - the arguments entered by the user
   *@param _method - the Method object represented by the key on a QueryObject
   *@param _methodArgs - the arguments to the Method
   */
   public MethodValue(String _key, String _dbKey, Object[] _userArgs, Method _method, Object[] _methodArgs)
   {
	  key = _key;
      dbKey = _dbKey;
	  userArgs = _userArgs;
	  method = _method;
	  methodArgs = _methodArgs;
   }


   public String getKey()
   {
	   return key;
   }

   public Method getMethod()
   {
	   return method;
   }

   public Object[] getMethodArgs()
   {
	   return methodArgs;
   }

   public Object[] getUserArgs()
   {
	   return userArgs;
   }

   public void setKey(String newKey)
   {
	  key = newKey;
   }

   public void setMethod(Method newMethod)
   {
	  method = newMethod;
   }
    
   public void setUserArgs(Object[] newArgs)
   {
	  userArgs = newArgs;
   }

   /**
    * Returns the data store key of the MethodValue object
    * @return the data store key, or a placeholder text when it is not set
    */
   public String toSQLString()
   {
      String keyStr;

      if (dbKey == null)
         keyStr = "<<DB Key Not Set>>";
      else
         keyStr = dbKey.toString();

      return keyStr;
   }

   /**
    * method must be non-null, and every element of methodArgs and userArgs must be non-null, or
    * this throws NullPointerException.
    */
   public String toString()
   {
	   StringBuffer sb = new StringBuffer();
	   sb.append(method.getName());
	   sb.append("(");

	   //get the methodArgs
	   if (methodArgs != null)
	   {
         for (int i = 0; i < methodArgs.length; i++)
         {
		    sb.append(methodArgs[i].toString());
	        sb.append(",");
         }
       }

	   //get the userArgs
	   if (userArgs != null)
	   {
         for (int i = 0; i < userArgs.length; i++)
         {
		    sb.append(userArgs[i].toString());
	        sb.append(",");
         }
       }

       // This drops the comma left after the last argument group before the closing parenthesis.
       if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',')
	     sb.deleteCharAt(sb.length() - 1); //remove last ","
	   sb.append(")");

	   return sb.toString();
   }
}
