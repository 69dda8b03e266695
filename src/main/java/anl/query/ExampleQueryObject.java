/*
 * Provides a sample QueryObject whose queryable keys are four typed fields plus a per-instance
 * table of named values, and a factory that fills instances with random data. Each key is resolved
 * through reflection: keyAccessor picks a getter or setter Method, keyAccessorArgs supplies its
 * arguments, and keyValue and keySetValue invoke them, so subclass overrides of the getters take
 * effect. Every instance built with the full constructor registers itself in a static per-class
 * summary table, and finalize removes it again when the object is collected.
 */
package anl.query;

import anl.query.predicate.AbstractPredicateExpression;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class ExampleQueryObject implements QueryObject
{
   /**
    * Maps each runtime class to its DefaultQuerySummary; it is shared by all instances, so
    * subclass objects land in their own entry.
    */
   public static Hashtable querySummarys = new Hashtable();
   private static void addObject(ExampleQueryObject o)
   {
      DefaultQuerySummary qs = (DefaultQuerySummary)querySummarys.get(o.getClass());
      // The summary for a class is created the first time an object of that class is registered.
      if (qs == null)
      {
         qs = new DefaultQuerySummary();
         querySummarys.put(o.getClass(), qs);
      }
      qs.addObject(o);
   }

   /**
    * Builds num base objects and then numSubclass subclass objects, each registering itself in its
    * constructor, and returns the summaries for every class registered so far, including objects
    * from earlier calls. keys must hold at least one entry, since the last slot is overwritten
    * with a string.
    */
   public static QueryObjectSummary[] factory(int num, int numSubclass, String keys[])
   {
      Random r = new Random();
      Object[] values = new Object[keys.length];


      for (int i = 0; i < num; i++)
      {
         for (int j = 0; j < keys.length; j++)
         {
            // Key values are random integers in [0, num); e.g. num = 10 gives 0 to 9.
            values[j] = new Integer((int)(r.nextDouble() * num));
         }
         values[values.length - 1] = values[values.length - 1].toString(); //last value is stored as a string
         // field1 and field3 come out as 1 to 3 (nextFloat() * 3 + 1 lies in [1, 4) before
         // truncation), and field2 lies in [0, 1). No reference is kept because the constructor
         // registers the object.
         new ExampleQueryObject(keys, values, (short)(r.nextFloat() * 3 + 1), r.nextFloat(), (int)(r.nextFloat() * 3) + 1, r.nextBoolean());
      }
      for (int i = 0; i < numSubclass; i++)
      {
         for (int j = 0; j < keys.length; j++)
         {
           // Subclass key values, like field5, scale with numSubclass instead of num.
           values[j] = new Integer((int)(r.nextDouble() * numSubclass));
         }
         values[values.length - 1] = values[values.length - 1].toString(); //last value is stored as a string

         new ExampleQueryObjectSubclass(keys, values, (short)(r.nextFloat() * 3 + 1), r.nextFloat(), (int)(r.nextFloat() * 3) + 1, r.nextBoolean(), r.nextFloat() * numSubclass);
      }
      QueryObjectSummary qs[] = getQuerySummarys();
      return qs;
   }

   public int field1 = 0;
   public float field2 = 0;
   public int field3 = 0;
   public boolean field4 = false;
   /**
    * Holds the extra named keys; a key outside the four fields is readable and writable only if
    * present here.
    */
   public Hashtable data = new Hashtable();

   /**
    * Unlike the full constructor, this one does not register the object in querySummarys.
    */
   public ExampleQueryObject()
   {
   }

   public ExampleQueryObject(String[] keys, Object[] values, short _field1, float _field2, int _field3, boolean _field4)
   {
      super();
      field1 = _field1;
      field2 = _field2;
      field3 = _field3;
      field4 = _field4;
      // keys and values are paired by index, so values must be at least as long as keys.
      for (int i = 0; i < keys.length; i++)
         data.put(keys[i], values[i]);
      addObject(this);
   }


   /**
    * Looks up by runtime class, matching the entry addObject used.
    */
   protected void finalize() throws Throwable
   {
      final DefaultQuerySummary qs = (DefaultQuerySummary)querySummarys.get(this.getClass());
      if (qs != null)
         qs.removeObject(this);
      super.finalize();
   }

   public int getField1()
   {
      return field1;
   }

   /**
    * Scales field2 by the chosen mode, e.g. field2 = 0.25 with "Double" gives 0.5; null or any
    * other argument throws InvalidComparisonException.
    */
   public Float getField2(String arg)
   {
      if (arg != null)
      {
         if (arg.equals("Normal"))
            return new Float(field2);
         if (arg.equals("Double"))
            return new Float(field2 * 2);
         if (arg.equals("Triple"))
            return new Float(field2 * 3);
      }
      throw new InvalidComparisonException("field2 requires an argument");
   }

   public int getField3()
   {
      return field3;
   }

   public Boolean getField4()
   {
      return new Boolean(field4);
   }

   public static QueryObjectSummary[] getQuerySummarys()
   {
      // The array follows Hashtable enumeration order, so its order is not fixed.
      Object[] o = Query.toObjectArray(querySummarys.elements(), querySummarys.size());
      QueryObjectSummary[] qs = new QueryObjectSummary[o.length];
      for (int i = 0; i < o.length; i++)
         qs[i] = (QueryObjectSummary)o[i];
      return qs;
   }

   /**
    * mode 1 asks for a reader and mode 2 for a writer; any other mode, or a method not found,
    * yields null. Lookups use getClass(), so a subclass's overrides are returned.
    */
   public Method keyAccessor(String key, int mode)
   {
      if (mode == 1)
      {
         try
         {
            Class[] classes = new Class[1];
            classes[0] = String.class;
            if (key.equals("field1"))
            {
               return getClass().getMethod("getField1", null);
            }
            else if (key.equals("field2"))
            {
               return getClass().getMethod("getField2", classes);
            }
            else if (key.equals("field3"))
            {
               return getClass().getMethod("getField3", null);
            }
            else if (key.equals("field4"))
            {
               return getClass().getMethod("getField4", null);
            }
            else
            {
               // Any other key is read through keyValue(String), so a mode 1 lookup finds a method
               // for every key name.
               return getClass().getMethod("keyValue", classes);
            }
         }
         catch (NoSuchMethodException e)
         {
            return null;
         }
      }
      else if (mode == 2)
	  {
         try
         {
            Class[] classes = new Class[1];
            // Only field1 and field4 have setters; field2, field3 and data keys get null here.
            if (key.equals("field1"))
            {
               classes[0] = Integer.TYPE;
               return getClass().getMethod("setField1", classes);
            }
            else if (key.equals("field4"))
            {
               classes[0] = Boolean.class;
               return getClass().getMethod("setField4", classes);
            }
            else
               return null;
         }
         catch (NoSuchMethodException e)
         {
            return null;
         }
	  }
      else
         return null;
   }

   /**
    * The four fields take no stored arguments; any other key gets a one-element array holding the
    * key itself, matching the keyValue(String) reader chosen by keyAccessor.
    */
   public Object[] keyAccessorArgs(String key, int mode)
   {
      if (mode == 1)
      {
         if (key.equals("field1") || key.equals("field2") || key.equals("field3") || key.equals("field4"))
            return null;
         else
         {
            final Object[] args = new Object[1];
            args[0] = key;
            return args;
         }
      }
      else if (mode == 2)
		return null;
      else
       return null;
   }

   /**
    * The four fields report their declared type passed through mapPrimitiveToClass; data keys
    * report the runtime class of the stored value, e.g. Integer, or String for the last factory
    * key; unknown keys give null.
    */
   public Class keyAccessorReturnType(String key)
   {
      try
      {
         if (key.equals("field1"))
            return AbstractPredicateExpression.mapPrimitiveToClass(getClass().getField("field1").getType());
      }
      catch (NoSuchFieldException e)
      {
         return null;
      }

      try
      {
         if (key.equals("field2"))
            return AbstractPredicateExpression.mapPrimitiveToClass(getClass().getField("field2").getType());
      }
      catch (NoSuchFieldException e)
      {
         return null;
      }

      try
      {
         if (key.equals("field3"))
            return AbstractPredicateExpression.mapPrimitiveToClass(getClass().getField("field3").getType());
      }
      catch (NoSuchFieldException e)
      {
         return null;
      }

      try
      {
         if (key.equals("field4"))
            return AbstractPredicateExpression.mapPrimitiveToClass(getClass().getField("field4").getType());
      }
      catch (NoSuchFieldException e)
      {
         return null;
      }

      if (data.containsKey(key))
         return data.get(key).getClass();
      return null;
   }

   /**
    * Because keyAccessor falls back to keyValue, this is true for every key.
    */
   public boolean keyAccessRead(String key)
   {
      final Method m = keyAccessor(key, 1);
      if (m == null)
         return false;
      return true;
   }

   /**
    * True only for field1 and field4, the keys with setters.
    */
   public boolean keyAccessWrite(String key)
   {
      final Method m = keyAccessor(key, 2);
      if (m == null)
         return false;
      return true;
   }

   public boolean keyCanQueryDB()
   {
      return false;
   }

   public String keyCategory(String key)
   {
      return null;
   }

   public String keyDBField(String key)
   {
      return null;
   }

   public String keyDescription(String key)
   {
      return key + " description";
   }

   /**
    * field1 lists values 1 to 4 with empty labels and field3 the same values with labels; any
    * other key is not enumerated and gets null.
    */
   public Hashtable keyEnumeratedValues(String key)
   {
      if (key.equals("field1"))
      {
         Hashtable t = new Hashtable();
            t.put(new Integer(1), "");
            t.put(new Integer(2), "");
            t.put(new Integer(3), "");
            t.put(new Integer(4), "");
         return t;
      }
      else if (key.equals("field3"))
      {
         Hashtable t = new Hashtable();
            t.put(new Integer(1), "Enum 1");
            t.put(new Integer(2), "Enum 2");
            t.put(new Integer(3), "Enum 3");
            t.put(new Integer(4), "Enum 4");
         return t;
      }
      else
         return null;
   }

   /**
    * The four fields always count as present; other keys only when stored in data.
    */
   public boolean keyHasValue(String key)
   {
      if (!keyAccessRead(key))
         return false;

      if (key.equals("field1") || key.equals("field2") || key.equals("field3") || key.equals("field4"))
         return true;
      else
         return data.containsKey(key);
   }

   public boolean keyIsEnumerated(String key)
   {
      if (key.equals("field1"))
         return true;
      if (key.equals("field3"))
         return true;
      return false;
   }

   public Class keySetType(String key)
   {
      return null;
   }

   public boolean keySetValue(String key, Object newValue)
   {
        // Admits keys that have a setter or already exist in data; new keys cannot be added this
        // way.
        if (keyAccessWrite(key) || data.containsKey(key))
	{
            if (key.equals("field1") || key.equals("field3") || key.equals("field4"))
            {
                 try
                 {
                          // field3 has no setter, so this returns null and the write is refused.
                          Method m = keyAccessor(key, 2);
			if (m == null)
			   return false;
			Object[] args = null;
			Object[] accArgs = keyAccessorArgs(key, 2);
			   if (accArgs == null)
				args = new Object[1];
			   else
			        args = new Object[accArgs.length + 1];
			// Setter arguments are any accessor arguments followed by the new value; in mode 2
			// there are none, so args is just {newValue}.
			args[args.length - 1] = newValue;
			if (accArgs != null)
			   System.arraycopy(accArgs, 0, args, 0, accArgs.length);
                             // invoke unwraps an Integer for setField1's int parameter; a value of
                             // the wrong type raises IllegalArgumentException, which is not caught
                             // here.
                             m.invoke(this, args);
                             return true;
                     }
                     catch (IllegalAccessException e)
                 {
                    return false;
                 }
                 catch (InvocationTargetException e)
                 {
                    return false;
                }
	    }
	    else
	    {
            // field2 reaches this branch only if data holds a key named field2, since field2 has
            // no setter.
            if (data.containsKey(key))
            {
                 data.put(key, newValue);
                 return true;
		}
		else
		      return false;
	    }
	}
	else
	{
		return false;
	}
   }

   public String[] keysForQuery()
   {
      // Data keys come first, then the four field names.
      Vector v = Query.toVector(data, true);
      v.addElement("field1");
      v.addElement("field2");
      v.addElement("field3");
      v.addElement("field4");
      return Query.toStringArray(v);
   }

   /**
    * Lists the arguments getField2 accepts so a user can choose one; no other key or mode has
    * choices.
    */
   public Object[] keyUserAccessorArgs(String key, int mode)
   {
      if (mode == 1 && key.equals("field2"))
      {
         final Object[] args = new Object[3];
         args[0] = "Normal";
         args[1] = "Double";
         args[2] = "Triple";
         return args;
      }
      else if (mode == 2)
         return null;
      else
         return null;
   }

   public String keyUserAccessorArgsDescription(String key, Object arg, int mode)
   {
      if (mode == 1 && key.equals("field2"))
      {
         if (arg.equals("Normal"))
	    return new String(key + " unmodified");
         if (arg.equals("Double"))
	    return new String(key + " doubled");
         if (arg.equals("Triple"))
	    return new String(key + " tripled");
      }
      // Both modes fall back to the key and argument joined by a space.
      if (mode == 2)
         return key + " " + arg;
      else
         return key + " " + arg;
   }

   /**
    * Built-in fields are read through their getters, field2 as its unscaled "Normal" value since
    * its getter needs an argument, and other keys from data, giving null when absent.
    */
   public Object keyValue(String key)
   {
      if (!keyAccessRead(key))
         return null;

      // These go through the reflected getter so subclass overrides apply, e.g. the subclass
      // reports field1 multiplied by ten.
      if (key.equals("field1") || key.equals("field3") || key.equals("field4"))
      {
         try
         {
            final Method m = keyAccessor(key, 1);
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
      else if (key.equals("field2"))
         return getField2("Normal");
      else
         return data.get(key);
   }

   public boolean setField1(int newValue)
   {
      field1 = newValue;
      return true;
   }

   public boolean setField4(Boolean newValue)
   {
      // A null Boolean throws NullPointerException on unboxing.
      field4 = newValue.booleanValue();
      return true;
   }

   public String toString()
   {
      String str = super.toString();
      str += " field1=" + field1;
      str += ", field2=" + field2;
      str += ", field3=" + field3;
      str += ", field4=" + field4;
      // Data entries follow in Hashtable enumeration order.
      for (final Enumeration e = data.keys(); e.hasMoreElements();)
      {
         final String key = (String)e.nextElement();
         str += ", " + key + "=" + data.get(key);
      }
      return str;
   }
}
