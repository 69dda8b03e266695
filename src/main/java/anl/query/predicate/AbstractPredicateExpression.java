/*
 * Base behavior for query predicates that filter query objects by comparing a key value, read by
 * reflection, against one or more given values. initQuery builds CachedQueryData entries that
 * cache the key accessor, its arguments and a reflectively chosen compare overload for each value.
 * evaluate then walks the objects, optionally preloads each persistent class once from the
 * database using toSQLString, and keeps the objects for which evaluateObject holds. evaluateObject
 * fills the shared two-slot args array, invokes each compare method, and hands the int results to
 * the subclass's evaluateComparison, with complement inverting the outcome. Operator codes index
 * the string tables and drive compare, evaluateOperator and toSQLString alike, and initQuery must
 * run before evaluate because evaluation reads only the cached entries.
 */
package anl.query.predicate;

import anl.data.persistence.PersistenceBroker;
import anl.data.persistence.PersistenceException;
import anl.data.persistence.PersistentObject;
import anl.query.CachedQueryData;
import anl.query.InvalidComparisonException;
import anl.query.MethodValue;
import anl.query.Query;
import anl.query.QueryObject;
import anl.query.QueryObjectSummary;
import anl.util.DataLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class AbstractPredicateExpression implements PredicateExpression {

    /**
     * Indexed by operator code: 1 to 6 are the arithmetic comparisons, 7 contains, 8 begins with,
     * 9 ends with and 10 is undefined, while index 0 marks an invalid code. The word operators
     * carry surrounding spaces, which operatorForString adds before matching.
     */
    public static String[] operatorStrings = {
      "invalid",
      "=",
      "!=",
      ">",
      "<",
      ">=",
      "<=",
      " contains ",
      " begins with ",
      " ends with ",
	  " is undefined "
    };

    /**
     * SQL form of each operator code, parallel by index to operatorStrings; the three text matches
     * all become like, with the wildcards placed by toSQLString(Object, int).
     */
    public static String[] operatorSqlStrings = {
      "invalid",
      "=",
      "!=",
      ">",
      "<",
      ">=",
      "<=",
      "like",
      "like",
      "like",
	  "is NULL"
    };

    /**
     * Logical operator codes: 1 and, 2 or, 3 exclusive or; logicalOperatorForString accepts either
     * this table or the English one below.
     */
    public static String[] logicalOperatorStrings = {
		"invalid",
		"&&",
		"||", 
		"XOR"
	};

    public static String[] logicalOperatorEnglishStrings = {
		"invalid",
		"And",
		"Or", 
		"XOR"
	};
    
	/**
	 * Parallel to the other logical tables; exclusive or has no SQL form here, so index 3 reads
	 * invalid.
	 */
	public static String[] logicalOperatorSqlStrings = {
		"invalid",
		"AND",
		"OR", 
		"invalid"
	};
  
	/**
	 * Enables the per-object logging in evaluateObject.
	 */
	public boolean debug = false;
	/**
	 * Selects which entry of the CachedQueryData array evaluateObject reads.
	 */
	protected int queryDataIndex;

	public boolean ignoreCase = false;
	/**
	 * When set, evaluateObject returns the opposite of the comparison outcome, including for
	 * comparisons that fail with a caught exception.
	 */
	protected boolean complement = false;
	/**
	 * Allows evaluate to preload matching rows from the database before filtering.
	 */
	protected boolean canQueryDB = false;

	/**
	 * Expressions built on this base hold no child expressions, in line with canAddExpressions
	 * returning false; a subclass that accepts children must override this, insertExpression and
	 * deleteExpression.
	 */
	public void addExpression(int logicalOper, PredicateExpression expr) {
		throw new InvalidComparisonException("this method should never be called");
	}

	/**
	 * Builds a new table on each call, mapping both Boolean values to their display labels.
	 */
	public static Hashtable booleanEnumeratedValues() {
		Hashtable t = new Hashtable();
		t.put(new Boolean(true),"True");
		t.put(new Boolean(false),"False");
		return t;
	}

	public boolean canAddExpressions() {
		return false;
	}

	public boolean canQueryDB() {
		return canQueryDB;
	}
	
	protected int compare(byte o1, byte o2) {
		return o1-o2;
	}

	/**
	 * Rounds the difference away from zero so that a fractional gap still gives a nonzero sign:
	 * 0.3 against 0.1 gives 1, and 0.1 against 0.3 gives -1.
	 */
	protected int compare(double o1, double o2) {
		double diff = o1-o2;
		if (diff == 0.0) return 0;
		else
			if (diff < 0.0) return (int) Math.floor(diff);
			else return (int) Math.ceil(diff);
	}

	/**
	 * Same rounding away from zero as the double form.
	 */
	protected int compare(float o1, float o2) {
		float diff = o1-o2;
		if (diff == 0.0f) return 0;
		else
			if (diff < 0.0f) return (int) Math.floor(diff);
			else return (int) Math.ceil(diff);
	}

	/**
	 * Only the sign of these results is read by evaluateOperator, so 3 against 5 giving -2 counts
	 * the same as -1.
	 */
	protected int compare(int o1, int o2) {
		return o1-o2;
	}

	/**
	 * Returns exactly -1, 0 or 1 from direct comparison rather than from a difference.
	 */
	protected int compare(long o1, long o2) {
		return (o1 < o2) ? -1 : ((o1 == o2) ? 0 : 1);
	}

    public int compare(Byte o1, Byte o2) {
		return compare(o1.byteValue(), o2.byteValue());
	}

    public int compare(Double o1, Double o2) {
		return compare(o1.doubleValue(), o2.doubleValue());
	}

    public int compare(Float o1, Float o2) {
		return compare(o1.floatValue(), o2.floatValue());
	}

    public int compare(Integer o1, Integer o2) {
		return compare(o1.intValue(), o2.intValue());
	}

    public int compare(Long o1, Long o2) {
		return compare(o1.longValue(), o2.longValue());
	}

	/**
	 * Compares o1 and o2 using the non-specific Number base class
	 */
	public int compare(Number o1, Number o2) {
		// note that instanceof works based on the run-time type
		if ((o1 instanceof Double) || (o2 instanceof Double)) {
			// Checks the wider type first so that mixed pairs compare in the wider one: Integer 3
			// against Double 2.5 takes this branch, the difference 0.5 rounds up, and the result
			// is 1.
			return compare(o1.doubleValue(), o2.doubleValue());
		} else if ((o1 instanceof Float) || (o2 instanceof Float)) {
			return compare(o1.floatValue(), o2.floatValue());
		} else if ((o1 instanceof Long) || (o2 instanceof Long)) {
			return compare(o1.longValue(), o2.longValue());
		} else if ((o1 instanceof Integer) || (o2 instanceof Integer)) {
			return compare(o1.intValue(), o2.intValue());
		} else if ((o1 instanceof Short) || (o2 instanceof Short)) {
			return compare(o1.shortValue(), o2.shortValue());
		} else if ((o1 instanceof Byte) || (o2 instanceof Byte)) {
			return compare(o1.byteValue(), o2.byteValue());
			}
		else
		{
			// not a number, what can we do?
			throw new InvalidComparisonException("Unsupported objects compared");
		}
	}
	
	/**
	 * Compares two arbitrary objects
	 */
	public abstract int compare(Object o1, Object o2);

    public int compare(Short o1, Short o2) {
		return compare(o1.shortValue(), o2.shortValue());
	}

    /**
     * Defaults to match type 1, so the second string acts as a regular expression, with literal
     * equality as the fallback.
     */
    public int compare(String o1, String o2) {
    	return compare(o1, o2, 1);
    }

	/** 
	 *	Compares two strings using the given match type
	 */
	public int compare(String o1, String o2, int matchType) {

		// Match types use the operator codes: 1 and 2 test a full match or equality, 7 a match
		// anywhere, 8 a match at the start, 9 a match at the end, and 10 whether the first string
		// is null or only question marks; any other code orders the strings with compareTo.
		Pattern p = null;
		Matcher m = null;
		int i = -1;
		String s1;
		String s2;
		
		// ignore case
		if (this.getIgnoreCase())
		{
			// Lower-cases both sides, so the pattern built from the second string also ignores
			// case.
			if (o1 != null)
				s1 = o1.toLowerCase();
			else
				s1 = o1;

			if (o2 != null)
				s2 = o2.toLowerCase();
			else
				s2 = o2;
		}
		else
		{
			// non-case insensitive
			s1 = o1;
			s2 = o2;
		}
		
		// setup for regular expr handling
		if (o2 != null && 
			!o2.equals("????") && 
			s1 != null && 
			s2 != null)
		{
			// The second string becomes the pattern and the first the text; a second string of
			// "????" is never compiled, which leaves the matcher null.
			try {
				p = Pattern.compile(s2);
				m = p.matcher(s1);
			} catch (PatternSyntaxException e) {
				// not a valid pattern, so only literal equality can match below
			}
		}
		
		switch (matchType) {
			case 1 :
			case 2 :
				// A null or "????" first value counts as equal to a "????" pattern; otherwise a
				// null first value, or a "????" pattern against a real value, is unequal.
				if (s1 == null && s2.equals("????"))
					return 0;
				if (s1 != null && (s1.equals("????")) && (s2.equals("????")))
					return 0;
				
				if (s1 == null || s2.equals("????"))
				{
					return -1;
				}
				// A full-pattern match is tried first, so "a.c" equals "abc"; when the pattern
				// failed to compile, only exact equality remains.
				if (m != null && m.matches())
					return 0;
				else
				{
					if (s1.equals(s2)) 
						return 0;
					else
						return -1;
				}
			
			// Reads the raw first string, so case folding has no effect here; an empty string also
			// counts as undefined.
			case 10 :
				// null object is always empty
				if (o1 == null)
					return 0;
								
				for(int j=0; j<o1.length(); j++) {
					if (o1.charAt(j) == '?') 
						continue;
					else
						return -1;
				}
				return 0;
			
			case 7 :
				if (s1 == null)
					return -1;
				// find(0) resets the matcher and searches from the start, so any occurrence of the
				// pattern counts as contains.
				if (m.find(0))
					return 0;
				else
					return -1;
			
			case 8 :
				if (s1 == null)
					return -1;
				// Begins with holds only when the first occurrence found starts at index 0.
				if (m.find(0))
				{
					i = m.start();
					if (i == 0)
						return 0;
					else
						return -1;
				}
				else
					return -1;
			
			case 9 :
				if (s1 == null || s2 == null)
					return -1;
				
				// Length of the possibly lower-cased text, which is the same text the matcher
				// searches.
				int l = s1.length();
				if (m.find())
				{
					i = m.end();
					// A match must end at the end of the string. For
					// "abcabc" ends with "bc", matches end at 3 and 6, and 6 equals the length.
					while (m.find())
					{
						// skip all find()'s except the last one
						i = m.end();
					}
					if (i == l)
						return 0;
					// a match ending at the end may overlap an earlier one, so try each start
					for (int k = 0; k <= l; k++)
					{
						// Overlap example: pattern "aa" in "aaa" finds only the match from 0 to 2,
						// so the last end, 2, differs from the length, 3; but the region starting
						// at 1 matches "aa" fully, so the result is 0.
						m.region(k, l);
						if (m.matches())
							return 0;
					}
					return -1;
				}
				else
					return -1;
			
			// Two null strings are equal, and a null first string against a non-null one gives -1;
			// otherwise compareTo orders them.
			default :
				if (s1 == null) {
					if (s1 == s2) {
						return 0;
					} else {
						return -1;
					}
				} else {
					return s1.compareTo(s2);
				}
		}

	}
	
	protected int compare(short o1, short o2) {
		return o1-o2;
	}

	/**
	 * Returns 0 if any element equals s, or fully matches it as a pattern, under match type 1; an
	 * empty array gives -1.
	 */
	protected int compare(String[] sarray, String s) {
		
		for(int i=0; i<sarray.length; i++) {
			
			int r = compare(sarray[i], s, 1);
			if (r == 0) return 0;
		}
		
		return -1;
	}

	public void deleteExpression(PredicateExpression expr) {
		throw new InvalidComparisonException("this method should never be called");
	}

	/**
	 * Converts the array to a Vector and filters it through the Vector overload.
	 */
	public Object[] evaluate(Object[] objects, CachedQueryData[] qd) {
		return evaluate(Query.toVector(objects), qd);
	}

	public abstract Object[] evaluate(QueryObjectSummary qs);

	/**
	 * Filters the objects that the summary supplies for querying.
	 */
	public Object[] evaluate(QueryObjectSummary qs, CachedQueryData[] qd) {
		return evaluate(qs.objectsForQuery(), qd);
	}
	
	/**
	 * Invokes the given compare method on this expression
	 */
	public int evaluate(Method m, QueryObject o, Object[] args) {
		// The reflected compare overload returns an int, which reflection boxes as Integer; both
		// reflective failures become an InvalidComparisonException, which evaluateObject treats as
		// no match.
		try {
			return ((Integer) m.invoke(this, args)).intValue();
		} catch (IllegalAccessException e) {
			throw new InvalidComparisonException();
		} catch (InvocationTargetException e) {
			throw new InvalidComparisonException();
		}
	}

	public Object[] evaluate(Vector objects, CachedQueryData[] qda) {

		Vector result = new Vector();
		Vector classList = null;

		// The class list is shared by every cached entry, so a class preloaded for one entry is
		// not loaded again for another.
		if (qda != null && qda.length > 0) {
			classList = qda[0].classList;

			// lazy initialization of the shared class list
			if (classList == null) {
				classList = new Vector();
				for(int i=0; i<qda.length; i++) {
					qda[i].classList = classList;
				}
			}

		}

		for(int i=0; i<objects.size(); i++) {

			// Preloading runs only when both this expression and the object's key allow database
			// queries, and at most once per class for this class list.
			QueryObject o = (QueryObject) objects.elementAt(i);
			// preload the database objects once per class
			if (classList != null && 
				canQueryDB() && 
				o.keyCanQueryDB() && 
				!classList.contains(o.getClass())) {
				// Asks the broker to load the objects of this class that satisfy this expression's
				// SQL form; any other kind of query object raises an exception that is printed
				// here.
				try {
					if (o instanceof PersistentObject) {
						String sqlstring = this.toSQLString();
						PersistenceBroker.broker.retrieveObjects(((PersistentObject) o).getClassKey(), sqlstring);
					} else {
						throw new IllegalArgumentException("AbstractPredicateExpression.evaluate: Cannot retrieve " + o.toString() + " from the database.  Object must be a PersistentObject.");
					}
				} catch (PersistenceException e) {
					DataLogger.loglnError(e.getMessage());
					e.printStackTrace(System.err);
				}
						
				catch (Exception ex)
				{
					ex.printStackTrace(System.err);
				}
				
				// Recorded even when loading failed, so a failing class is not retried for later
				// objects.
				classList.add(o.getClass());
				
			}

			// Kept objects stay in input order.
			if (evaluateObject(qda, o)) {
				result.addElement(o);
			}
		}
		return Query.toObjectArray(result);
	}
	
	/**
	 * Evaluates the comparison results
	 */
	public abstract boolean evaluateComparison(int[] results);

	public boolean evaluateObject(CachedQueryData[] qda, QueryObject o) {
		
		Object arg = null;
		// Uses the entry assigned to this expression, so queryDataIndex must lie within the array.
		CachedQueryData qd = qda[queryDataIndex];
		
		// Without an accessor the object is rejected outright, even when complement is set.
		if (qd.accessor == null)
			return false;
				  
		try {
			arg = qd.accessor.invoke(o, qd.accessorArgs);
		}
		catch (IllegalAccessException e) {
			DataLogger.loglnError("o=" + o + "  " + o.getClass());
			DataLogger.loglnError("qd=" + qd);
			DataLogger.loglnError("qd.accessorArgs=" + qd.accessorArgs);
			throw new InvalidComparisonException();
		}
		catch (InvocationTargetException e) {
			DataLogger.loglnError("o=" + o + "  " + o.getClass());
			DataLogger.loglnError("qd=" + qd);
			DataLogger.loglnError("qd.accessorArgs=" + qd.accessorArgs);
			throw new InvalidComparisonException();
		}
		catch (Exception e)
		{
			// Any other failure is logged, and evaluation continues with a null key value.
			DataLogger.loglnError(e.getMessage());
			DataLogger.loglnError("");
		}
		
		// args is reused across objects and values: slot 0 holds the key value, and slot 1 holds
		// each comparison value in turn.
		qd.args[0] = arg;
		
		try {
			
			for(int m = 0; m < qd.values.length; m++) {
				
				// test compare method first 
				if (qd.compareMethods[m] == null) {
					// A missing compare method rejects the object at once, ignoring complement.
					return false;
				}
				
				// the value is either given directly or read from a method on the object
				if (qd.methodValues[m] == null) {
					
			 		qd.args[1] = qd.values[m]; 
				}
				else {
			 		try {
			 			// A MethodValue's value is read from the same object, so the predicate can
			 			// compare two of the object's own properties.
			 			qd.args[1] = qd.methodValues[m].invoke(o, qd.methodAccessorArgs[m]); 
			 		}
					catch (IllegalAccessException e) {
						throw new InvalidComparisonException();
					}
					catch (InvocationTargetException e) {
						throw new InvalidComparisonException();
					}
				}
				
				// One int result per value, in value order, for evaluateComparison to combine.
				qd.rv[m] = evaluate(qd.compareMethods[m], o, qd.args); 
				
				if (debug) {
					DataLogger.loglnError("in evaluate, m=" + m);
					DataLogger.loglnError("   qd.compareMethods[m]=" + qd.compareMethods[m]);
					DataLogger.loglnError("   o=" + o);
					DataLogger.loglnError("   qd.args=" + qd.args);
					DataLogger.loglnError("   qd.rv[m]=" + qd.rv[m]);
				}
			
			 }
			
			
			
			
			// The subclass decides from the results whether the predicate holds; complement then
			// inverts that decision.
			if (evaluateComparison(qd.rv)) {
				if (debug) DataLogger.logln("(" + qd.key + "=" + arg + ") "
					+ this.toString() + " is true");
				if (complement)
					return false;
				else
					return true;
			} 
			else {
				if (debug) DataLogger.logln("(" + qd.key + "=" + arg + ") "
					+ this.toString()  + " is false");
			}
		} 
		catch (InvalidComparisonException e) {
			if (debug)
				DataLogger.loglnError("Invalid comparison (" + qd.key + "=" + arg + ") "
					+ this.toString());
		}
		catch (IllegalArgumentException e) {
			// Reflection raises IllegalArgumentException when an argument does not fit the chosen
			// compare method's parameter types; like an invalid comparison, it counts as not
			// matching.
			if (debug) {
				DataLogger.loglnError("Invalid comparison (" + qd.key + "=" + arg + ") "
					+ this.toString());
				e.printStackTrace(System.err);
				}
		}
		
		// Reached on a false comparison or on a caught failure, and both give true under
		// complement.
		if (complement)
			return true;
		else
			return false;
	}
	
	/**
	 * Turns a compare result into a truth value for an operator code; codes 7 to 10 test for 0
	 * because compare has already applied the text match type. A result of -999 is false for every
	 * operator, and unknown codes are false.
	 */
	protected boolean evaluateOperator(int result, int oper) {
		if (result == -999)
			return false;
		
		switch (oper) {
			case 1 :
				if (result == 0) {
					return true;
				} else {
					return false;
				}
			case 2 :
				if (result != 0) {
					return true;
				} else {
					return false;
				}
			case 3 :
				if (result > 0) {
					return true;
				} else {
					return false;
				}
			case 4 :
				if (result < 0) {
					return true;
				} else {
					return false;
				}
			case 5 :
				if (result >= 0) {
					return true;
				} else {
					return false;
				}
			case 6 :
				if (result <= 0) {
					return true;
				} else {
					return false;
				}
			case 7 :
				if (result == 0) {
					return true;
				} else {
					return false;
				}
			case 8 :
				if (result == 0) {
					return true;
				} else {
					return false;
				}
			case 9 :
				if (result == 0) {
					return true;
				} else {
					return false;
				}
			case 10 :
				if (result == 0) {
					return true;
				} else {
					return false;
				}
			default :
				return false;
		}
	}

	/**
	 * Numeric ids for the types that getCompareMethod dispatches on: 1 to 6 for Byte through
	 * Double, 7 for String, 8 for String or Float arrays, and 0 for anything else.
	 */
	protected int getClassID(Class cls) {
		try {
			if (cls.equals(Class.forName("java.lang.String"))) {
				return 7;
			}
			else if (cls.equals(Class.forName("java.lang.Byte"))) {
				return 1;
			}
			else if (cls.equals(Class.forName("java.lang.Short"))) {
				return 2;
			}
			else if (cls.equals(Class.forName("java.lang.Integer"))) {
				return 3;
			}
			else if (cls.equals(Class.forName("java.lang.Long"))) {
				return 4;
			}
			else if (cls.equals(Class.forName("java.lang.Float"))) {
				return 5;
			}
			else if (cls.equals(Class.forName("java.lang.Double"))) {
				return 6;
			}
			else if (cls.equals(Class.forName("[Ljava.lang.String;"))) {
				return 8;
			}
			else if (cls.getName().equals("[Ljava.lang.Float;")) {
				return 8;
			}
			else {
				return 0;
			}
				
		} catch (ClassNotFoundException e) {
			return 0;
		}
	}

	protected Method getCompareMethod(Class cls1, Class cls2) {
		Class[] classes = new Class[2];
		
		// Primitive types are boxed first, so int and Integer find the same overload.
		cls1 = mapPrimitiveToClass(cls1);
		cls2 = mapPrimitiveToClass(cls2);
		
		// this handles userdefined object comparisons
		if (cls1.equals(cls2))
		{
			// look for the obvious first
			try 
			{
				// getMethod finds only public methods of the runtime class, so the protected
				// primitive overloads are never picked; Integer with Integer finds
				// compare(Integer, Integer).
				classes[0] = cls1;
				classes[1] = cls2;
				return getClass().getMethod("compare", classes);
			}
			catch (NoSuchMethodException e) {
				// fall through
			}
		}
		
		// Example: Integer against Double skips the exact match, gets ids 3 and 6, and falls to
		// compare(Number, Number); Boolean against Boolean gets id 0 unless a subclass declares
		// compare(Boolean, Boolean), and so ends at compare(Object, Object).
		int clsid1 = getClassID(cls1);
		int clsid2 = getClassID(cls2);
		
		// handle the special "string array to string" comparison
		if ((clsid1 == 8) && (clsid2 == 7)) {
			try {
				classes[0] = Class.forName("[Ljava.lang.String;");
				classes[1] = Class.forName("java.lang.String");
				return getClass().getMethod("compare", classes);
			} catch (ClassNotFoundException e) {
				return null;
			} catch (NoSuchMethodException e) {
				return null;
			}
		}
		
		// handle the other special "array to float" comparison
		if ((clsid1 == 8) && (clsid2 == 5)) {
			// Requires a public compare(Float[], Float) on the runtime class; without one the
			// result is null, and evaluateObject then rejects every object.
			try {
				classes[0] = Class.forName("[Ljava.lang.Float;");
				classes[1] = Class.forName("java.lang.Float");
				return getClass().getMethod("compare", classes);
			} catch (ClassNotFoundException e) {
				return null;
			} catch (NoSuchMethodException e) {
				return null;
			}
		}

		// everything else that looks like numbers we can do something with
		if (clsid1 != 0 && clsid2 != 0) {
			try {
				classes[0] = Class.forName("java.lang.Number");
				classes[1] = Class.forName("java.lang.Number");
				return getClass().getMethod("compare", classes);
			} catch (ClassNotFoundException e) {
				return null;
			} catch (NoSuchMethodException e) {
				return null;
			}
		}

		// finally we just try to do an object compare
		try {
			// Last resort for types with id 0, handled by the subclass's compare(Object, Object).
			classes[0] = Class.forName("java.lang.Object");
			classes[1] = Class.forName("java.lang.Object");
			return getClass().getMethod("compare", classes);
		} catch (ClassNotFoundException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}

	}

	public boolean getComplement() {
		return complement;
	}

	public boolean getIgnoreCase() { 
		return ignoreCase;
	}
	
	/**
	 * Lets the subclass add its entries to a Vector, then copies them into an array in the same
	 * order.
	 */
	protected CachedQueryData[] initQuery(QueryObjectSummary qs) {
		Vector v = new Vector();
		initQuery(qs, v);
		CachedQueryData[] qda = new CachedQueryData[v.size()];
		for(int i=0; i<v.size(); i++) {
			qda[i] = (CachedQueryData) v.elementAt(i);
		}
		return qda;
	}

	protected CachedQueryData initQuery(QueryObjectSummary qs, Object[] values, String key, Object[] userArgs) {

		CachedQueryData qd = new CachedQueryData();
		qd.key = key;

		// Accessor arguments come from the summary for this key, and user arguments are appended
		// after them, so [a] with [b, c] becomes [a, b, c].
		qd.accessor = qs.keyAccessor(key, 1);
		qd.accessorArgs = qs.keyAccessorArgs(key, 1);
		
		if (userArgs != null) {
			if (qd.accessorArgs == null)
				qd.accessorArgs = userArgs;
			else
			{
				// need to merge the two arrays here
				Object[] newArgs = new Object[userArgs.length + qd.accessorArgs.length];
				System.arraycopy(qd.accessorArgs, 0, newArgs, 0, qd.accessorArgs.length);
				System.arraycopy(userArgs, 0, newArgs, qd.accessorArgs.length, userArgs.length);
				qd.accessorArgs = newArgs;
				
			}
		}

		// The per-value arrays share the length of values, so index m in evaluateObject addresses
		// the same value in each.
		qd.rv = new int[values.length];
		qd.methodValues = new Method[values.length];
		qd.methodAccessorArgs = new Object[values.length][];
		qd.args = new Object[2];
		qd.compareMethods = new Method[values.length];
		
		for (int i = 0; i < qd.compareMethods.length; i++) {
			// handle userdefined objects for comparison
			
			Class returnType;
			
			returnType = qs.keyAccessorReturnType(key);
			
			// Without a known return type, every compare method stays null, which makes
			// evaluateObject reject all objects.
			if (returnType == null)
				qd.compareMethods[i] = null;
			else 
			{
				if (values[i] instanceof MethodValue) {
				
					MethodValue mv = (MethodValue) values[i];
					qd.methodValues[i] = mv.getMethod();
					
					if (mv.getUserArgs() != null) {
						if (mv.getMethodArgs() == null) {
							qd.methodAccessorArgs[i] = mv.getUserArgs();
						} else {
							// Same merge order as for the key accessor: method arguments first,
							// then user arguments.
							Object[] newArgs = new Object[mv.getUserArgs().length + mv.getMethodArgs().length];
							System.arraycopy(mv.getMethodArgs(), 0, newArgs, 0, mv.getMethodArgs().length);
							System.arraycopy(mv.getUserArgs(), 0, newArgs, mv.getMethodArgs().length, mv.getUserArgs().length);
							qd.methodAccessorArgs[i] = newArgs;
						}
					} else {
						qd.methodAccessorArgs[i] = mv.getMethodArgs();
					}

					// The compare overload is chosen from the method's return type, since the
					// actual value is only known per object.
					qd.compareMethods[i] = getCompareMethod(returnType, qd.methodValues[i].getReturnType());
				}
				else if (values[i] != null) {
					qd.compareMethods[i] = getCompareMethod(returnType, values[i].getClass());
				} 
				else 
				{
					// no value given, so compare against the accessor's own type
					qd.compareMethods[i] = getCompareMethod(returnType, returnType);
				}
			}
		}

		qd.values = values;

		return qd;

	}
	
	/**
	 * Wraps a single value so that the array form does the work.
	 */
	protected CachedQueryData initQuery(QueryObjectSummary qs, Object value, String key, Object[] userArgs) {
		Object[] values = new Object[1];
		values[0] = value;
		return initQuery(qs, values, key, userArgs);
	}

	public abstract void initQuery(QueryObjectSummary qs, Vector qda);
	
	public void insertExpression(int logicalOper, PredicateExpression expr, int index) {
		throw new InvalidComparisonException("this method should never be called");
	}

	public static boolean isValidOperator(int oper, Class cls) {
		// Valid codes run from 1 to 10; the word operators are mapped to the unpadded names that
		// validOperators lists, and that list is fetched without the enumeration flag.
		if (!(oper >= 1 && oper < operatorStrings.length)) {
			return false;
		} else {
			String[] opers = validOperators(cls, false);
			String operStr;
			int i = 0;
			if (oper == 7)
				operStr = "contains";
			else if (oper == 8)
				operStr = "begins with";
			else if (oper == 10)
				operStr = "is undefined";
			else if (oper == 9)
				operStr = "ends with";
			else
				operStr = operatorStrings[oper];

			// Example: code 3 with Float finds ">" and is valid, while code 10 with Float finds no
			// "is undefined" and is not.
			while (i < opers.length) {
				if (opers[i].equals(operStr))
					return true;
				i++;
			}
				
			return false;
		}
	}

	/**
	 * Builds "key=value" pairs joined by commas, one per entry; a reflective failure shows a
	 * placeholder instead of stopping the loop.
	 */
	protected String keyValuesToString(CachedQueryData[] qda, Object o) {
		String rv = new String();
		for(int i=0; i<qda.length; i++) {
			Object arg;
			try {
				arg = qda[i].accessor.invoke(o, qda[i].accessorArgs);
			} catch (IllegalAccessException e) {
				arg = "<error getting value>";
			} catch (InvocationTargetException e) {
				arg = "<error getting value>";
			}
			if (i > 0) rv += ", ";
			rv += qda[i].key + "=" + arg;
		}
		return rv;
	}

	/**
	 * Converts a String that contains a logical operator symbol to an int value
	 */
	public static int logicalOperatorForString(String logicalOperString) {
		// Matching ignores case and tries symbols before English names, so "and" gives 1 and "xor"
		// gives 3; no match gives 0, the invalid slot, which the text "invalid" also yields.
		int i = 0;
		while (i < logicalOperatorStrings.length) {
			if (logicalOperString.equalsIgnoreCase(logicalOperatorStrings[i])) {
				return i;
			}
			i++;
		}
		
		i=0;
		while (i < logicalOperatorEnglishStrings.length) {
			if (logicalOperString.equalsIgnoreCase(logicalOperatorEnglishStrings[i])) {
				return i;
			}
			i++;
		}
		
		return 0;
	}

	/**
	 * Maps primitive classes to the appropriate object class
	 */
	public static Class mapPrimitiveToClass(Class cls) {

		// Reference types pass through unchanged; void, the only primitive without a case, gives
		// null.
		if (!cls.isPrimitive())
			return cls;
		
		try {
			if (cls.equals(boolean.class)) 
				return Class.forName("java.lang.Boolean");
			else if (cls.equals(byte.class))
				return Class.forName("java.lang.Byte");
			else if (cls.equals(short.class))
				return Class.forName("java.lang.Short");
			else if (cls.equals(int.class))
				return Class.forName("java.lang.Integer");
			else if (cls.equals(long.class))
				return Class.forName("java.lang.Long");
			else if (cls.equals(float.class))
				return Class.forName("java.lang.Float");
			else if (cls.equals(double.class))
				return Class.forName("java.lang.Double");
			else 
				return null;
		} catch (ClassNotFoundException e) {
			return null;
		}
		
	}

	/**
	 * Converts a String that contains an operator symbol to an int value
	 */
	public static int operatorForString(String operString) {
		// Adds the padding that the table uses to the four word operators; this check is
		// case-sensitive, so "Contains" is not padded and gives 0, while "contains" gives 7 and
		// ">=" gives 5.
		if (operString.equals("is undefined"))
			operString = " is undefined ";
		if (operString.equals("contains"))
			operString = " contains ";
		if (operString.equals("begins with"))
			operString = " begins with ";
		if (operString.equals("ends with"))
			operString = " ends with ";
		int i = 0;
		while (i < operatorStrings.length) {
			if (operString.equalsIgnoreCase(operatorStrings[i])) {
				return i;
			}
			i++;
		}
		return 0;
	}
	
	/**
	 * Gives the operator that keeps a comparison true when its two sides swap: a > b holds exactly
	 * when b < a, so 3 and 4 trade places, as do 5 and 6, and the other codes stay the same.
	 */
	protected static int operatorSideFlip(int oper) {
		switch (oper) {
			case 3 :
				return 4;
			case 4 :
				return 3;
			case 5 :
				return 6;
			case 6 :
				return 5;
			case 1 :
				return oper;
			case 2 :
				return oper;
			default :
				return oper;
		}
	}

	public void setCanQueryDB(boolean value) {
		canQueryDB = value;
	}
	
	public void setComplement(boolean value) {
		complement = value;
	}

	public void setIgnoreCase(boolean newValue) { 
		ignoreCase = newValue;
	}

	public abstract String toSQLString();
	
	public static String toSQLString(Object o, int oper) {
		// Null values, and values that print as empty text, give an empty string.
		if (o == null) return "";

		if (o instanceof MethodValue) {
			return ((MethodValue) o).toSQLString();
		}
		
		String objStr = o.toString();
		if (objStr.length() == 0) return "";
		
		// escape quotes for values placed inside SQL string literals
		String quotedStr = objStr.replace("'", "''");
		
		// Codes 10 and 7 wrap the text in wildcards on both sides, 8 puts one after it and 9 one
		// before it, so for code 8 O'Brien becomes 'O''Brien%'. Other strings are quoted, and
		// other objects print bare, e.g. 42.
		if (oper == 10)
			return "'%" + quotedStr + "%'";
		if (oper == 7)
			return "'%" + quotedStr + "%'";
		else if (oper == 8)
			return "'" + quotedStr + "%'";
		else if (oper == 9)
			return "'%" + quotedStr + "'";
		else if (o instanceof String)
			return "'" + quotedStr + "'";
		else 
			return objStr;
	}

	@Override
	public abstract String toString();
	
	/**
	 * Subclasses must implement to return the set of keys
	 */
	public abstract Object[] getKeyArray();

	public static String[] validOperators(Class cls, boolean isEnumerated) {
		return validOperators(cls, isEnumerated, false);
	}
	
	public static String[] validOperators(Class cls, boolean isEnumerated, boolean isField) {
		
		// Without a class, only the undefined test is offered.
		if (cls == null) {
			String[] validOpers = {"is undefined"};
			return validOpers;
		}
		
		// Boolean and enumerated keys allow only equality, and both are checked before the
		// type-specific lists below.
		if (cls.getName().equals("java.lang.Boolean")) {
			String[] validOpers = {"=", "!="};
			return validOpers;
		}

		if (isEnumerated) {
			String[] validOpers = {"=", "!="};
			return validOpers;
		}

		if (cls.getName().equals("java.lang.String")) {
			String[] validOpers;
			// fields only allow equality operators
			if (isField)
				validOpers = new String[]{"=", "!="};
			else
				validOpers = new String[]{"=", "!=", "contains", "begins with", "ends with", "is undefined"};
			return validOpers;
		}

		// Among the number types, only Integer also offers is undefined; Float gets the six
		// comparisons only.
		if (cls.getName().equals("java.lang.Integer")) {
			String[] validOpers = {"=", "!=", ">", "<", ">=", "<=", "is undefined"};
			return validOpers;
		}

		if (cls.getName().equals("java.lang.Float")) {
			String[] validOpers = {"=", "!=", ">", "<", ">=", "<="};
			return validOpers;
		}
		
		Class numberClass = null;
		try {
			numberClass = Class.forName("java.lang.Number");
		} catch (ClassNotFoundException e) {
			// won't get here
		} 

		// Remaining primitives and Number subclasses such as Long or Double get the six
		// comparisons, and any other type gets none.
		if (cls.isPrimitive() || numberClass.isAssignableFrom(cls)) {
			String[] validOpers = {"=", "!=", ">", "<", ">=", "<="};
			return validOpers;
		}
		
		return new String[] {};
	}

}
