/*
 * Extends the sample query object with a float key field5, reports getField1 as ten times the
 * stored value, and makes field2 unreadable. Each key method checks field5 first and defers every
 * other key to the parent, so reflection and summary registration still flow through the parent's
 * code.
 */
package anl.query;

import anl.query.predicate.AbstractPredicateExpression;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class ExampleQueryObjectSubclass extends ExampleQueryObject
{
   public float field5 = 0.0F;

   public ExampleQueryObjectSubclass()
   {
   }

   public ExampleQueryObjectSubclass(String[] keys, Object[] values, short _field1, float _field2, int _field3, boolean _field4, float _field5)
   {
      // The parent constructor registers the object before field5 is assigned.
      super(keys, values, _field1, _field2, _field3, _field4);
      field5 = _field5;
   }

   public int getField1()
   {
      // e.g. a stored field1 of 3 is reported as 30, including through keyValue.
      return super.getField1() * 10;
   }

   public Float getField2(String arg)
   {
      // keyValue("field2") reaches this and throws, which is why keysForQuery drops field2.
      throw new UnsupportedOperationException("field2 is not implemented");
   }

   public float getField5()
   {
      return field5;
   }

   public Method keyAccessor(String key, int mode)
   {
      try
      {
         if (mode == 1 && key.equals("field5"))
            return getClass().getMethod("getField5", null);
      }
      catch (NoSuchMethodException e)
      {
         return null;
      }
      return super.keyAccessor(key, mode);
   }

   public Object[] keyAccessorArgs(String key, int mode)
   {
      if (mode == 1 && key.equals("field5"))
         return null;
      return super.keyAccessorArgs(key, mode);
   }

   public Class keyAccessorReturnType(String key)
   {
      try
      {
         if (key.equals("field5"))
            return AbstractPredicateExpression.mapPrimitiveToClass(getClass().getField("field5").getType());
      }
      catch (NoSuchFieldException e)
      {
         return null;
      }
      return super.keyAccessorReturnType(key);
   }

   public boolean keyHasValue(String key)
   {
      if (key.equals("field5"))
         return true;
      return super.keyHasValue(key);
   }

   public String[] keysForQuery()
   {
      final String[] s = super.keysForQuery();
      Vector v = Query.toVector(s);
      // field5 replaces field2 at the end of the parent's key list.
      v.removeElement("field2");
      v.addElement("field5");
      return Query.toStringArray(v);
   }

   public Object keyValue(String key)
   {
      if (key.equals("field5"))
      {
         try
         {
            final Method m = keyAccessor(key, 1);
	        // The float result comes back boxed as a Float.
	        return m.invoke(this, keyAccessorArgs(key, 1));
         }
         catch (IllegalAccessException e)
         {
	        return null;
         }
         catch (InvocationTargetException e)
         {
	        return null;
         }
      }
      else
         return super.keyValue(key);
   }
}
