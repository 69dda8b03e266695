package anl.query.predicate;

import anl.query.CachedQueryData;
import anl.query.InvalidComparisonException;
import anl.query.MethodValue;
import anl.query.QueryObjectSummary;
import anl.query.Queryable;

import java.util.Vector;

/**
 * One key/operator/value predicate. toString renders it with key, toSQLString with dbKey, and
 * complement wraps them in "!( ... )" and "NOT ( ... )".
 */
public class SimplePredicateExpression extends AbstractPredicateExpression implements Queryable {
	public String dbKey = null;
	public String key = null;
	public int operator;
	public Object value = null;
	public Object[] userArgs = null;

	/**
	 * dbKey stays null here, so toSQLString shows a placeholder until a database key is given.
	 * complement defaults to false.
	 */
	public SimplePredicateExpression(String _key, int _operator, Object _value) {
		key = _key;
		dbKey = null;
		operator = _operator;
		value = _value;
		complement = false;
		userArgs = null;
	}

	public SimplePredicateExpression(String _key, String _dbKey, int _operator, Object _value) {
		key = _key;
		dbKey = _dbKey;
		operator = _operator;
		value = _value;
		complement = false;
		userArgs = null;
	}

	public SimplePredicateExpression(String _key, String _dbKey, int _operator, Object _value, Object[] _userArgs) {
		key = _key;
		dbKey = _dbKey;
		operator = _operator;
		value = _value;
		complement = false;
		userArgs = _userArgs;
	}

	public SimplePredicateExpression(String _key, String _dbKey, int _operator, Object _value, boolean _complement) {
		key = _key;
		dbKey = _dbKey;
		operator = _operator;
		value = _value;
		complement = _complement;
		userArgs = null;
	}

	public SimplePredicateExpression(String _key, String _dbKey, int _operator, Object _value, boolean _complement, Object[] _userArgs) {
		key = _key;
		dbKey = _dbKey;
		operator = _operator;
		value = _value;
		complement = _complement;
		userArgs = _userArgs;
	}

  /**
   * The operator code comes from operatorForString, so these constructors accept the same text
   * that getOperatorString returns.
   */
  public SimplePredicateExpression(String _key, String _dbKey, String operString, Object _value) {
		key = _key;
		dbKey = _dbKey;
		operator = operatorForString(operString);
		value = _value;
		complement = false;
		userArgs = null;
	}

  public SimplePredicateExpression(String _key, String _dbKey, String operString, Object _value, Object[] _userArgs) {
    key = _key;
    dbKey = _dbKey;
    operator = operatorForString(operString);
    value = _value;
    complement = false;
    userArgs = _userArgs;
  }

  public SimplePredicateExpression(String _key, String _dbKey, String operString, Object _value, boolean _complement) {
		key = _key;
		dbKey = _dbKey;
		operator = operatorForString(operString);
		value = _value;
		complement = _complement;
		userArgs = null;
	}

	public SimplePredicateExpression(String _key, String _dbKey, String operString, Object _value, boolean _complement, Object[] _userArgs) {
		key = _key;
		dbKey = _dbKey;
		operator = operatorForString(operString);
		value = _value;
		complement = _complement;
		userArgs = _userArgs;
	}

  // Plain objects only support equality and null tests
  public int compare(Object o1, Object o2) throws InvalidComparisonException {
    // Plain objects support only operators 1 and 2, which return 0 on equal and -1 otherwise, and
    // operator 10, a null test on o1 alone. o2 is ignored for operator 10.
    switch(operator) {
      case 1:
      case 2: if(o1 == null ? o2 == null : o1.equals(o2)) return 0; else return -1;
      case 10:
        if(o1 == null) return 0;
        else return 1;
    }
    // Every other operator code ends up here.
    throw new InvalidComparisonException("Objects can only be tested for equality");
  }

/**
 * Compares two strings using this expression's operator.
 *
 * @param o1 String the first <code>String</code> to compare
 * @param o2 String the second String to compare
 * @return the integer value to evaluate via {@link evaluateOperator}
 */
public int compare(String o1, String o2) {
	// Delegates with this expression's own operator, so the result is meant for evaluateOperator
	// with that same operator.
	return compare(o1, o2, operator);
}

/**
 * Array version of the Float comparison.  The non-null elements are checked in array order
 * and the first comparison result that satisfies the operator is returned.  Returns -999 if
 * the array holds no non-null elements, otherwise the last comparison result.
 *
 * @param o1 Float[] the first <code>Float[]</code> to compare.
 * @param o2 Float the <code>Float</code> to compare first arg against
 * @return int the integer value to evaluate via {@link evaluateOperator}
 */
public int compare(Float[] o1, Float o2) {
	Float f1 = null;
	int c = -999; //Nothing found to match, return invalid value

	// Null elements are skipped, so an empty or all-null array returns -999 unchanged. o2 must be
	// non-null whenever any element is present.
	for(int i=0; i<o1.length; i++) {
		f1=o1[i];
		if(f1==null)
			continue;

		c= compare(o1[i].floatValue(),o2.floatValue());
			if (evaluateOperator(c, operator)) {
				return c;
		}
	}
 	return c;
}

/**
 * Array version of the String comparison.  The Strings are checked in array order;
 * returns 0 as soon as one compares as 0, otherwise the last comparison result.
 *
 * @param o1 String[] the first <code>String[]</code> to compare.
 * @param o2 String the <code>String</code> to compare first arg against
 * @return int the integer value to evaluate via {@link evaluateOperator}
 */
public int compare(String[] o1, String o2) {
	int c=-1; //Preset return value as a non-equal value, to prime later for loop

	// Any element that compares as 0 wins at once, whatever the operator. If none does, the last
	// element decides, and an empty array returns the preset -1.
	for(int i=0; i<o1.length; i++) {
		c= compare(o1[i],o2,operator);
			if (c==0)
				return 0;
	}

	return c;
}

  /**
   * A null o1 gets a fixed result for operators 1, 3, 4, 5, 6 and 10, without reading o2; for 2
   * it equals only a null o2.
   * Otherwise both values are unboxed and compared as ints.
   */
  public int compare(Integer o1, Integer o2) {
    if (o1 == null) {
      switch (operator) {
        case 1: return -1;
        case 2: if(o2 == null) return 0; else return -1;
        case 3:
        case 5: return -1;
        case 4:
        case 6: return 1;
        case 10:
          if(o1 == null) return 0;
          else return 1;
        default:
      }
    }
    // Do the comparison normally
    return compare(o1.intValue(), o2.intValue());
  }

  /**
   * Implements {@link anl.query.Queryable#evaluate} for SimplePredicateExpression.
   * Refer to {@link anl.query.Queryable#evaluate} for more details.
   * @param <code>QueryObjectSummary</code> containing <code>QueryData</code> for
   * a particular <code>QueryObject</code>.
   * @return <code>Object[]</code> containing the data objects which match the query,
   * or null if the summary is null.
   */
  public Object[] evaluate(QueryObjectSummary qs) {
    // A null summary returns null before any query data is built.
    if (qs == null) return null;
    // queryDataIndex is the slot recorded by initQuery(qs, v) when this predicate's data was
    // appended.
    CachedQueryData qda[] = initQuery(qs);
    CachedQueryData qd = qda[queryDataIndex];
    return evaluate(qs, qda);
  }

  /**
   * Tests the comparison result against this expression's operator.
   * @param int[] the return value of the <code>compare()</code> method.
   * @return <code>true</code> if the result meets the operator criterion.
   * <code>false</code> otherwise.
   */
  public boolean evaluateComparison(int[] rv) {
    // Only the first element of rv is consulted.
    return (evaluateOperator(rv[0], operator));
  }

	 public String getDBKey() {
	 return dbKey;
	 }

  public String getKey() {
    return key;
  }

	public Object[] getKeyArray() {
		// A one-element array even when key is null.
		Object[] keyArray = { key };
		return keyArray;
	}

  public String getOperatorString() {
    // operator is used directly as an index and must lie within operatorStrings.
    return operatorStrings[operator];
  }

  public Object[] getUserArgs() {
		return userArgs;
  }

  public Object getValue() {
    return value;
  }
  /**
   * Implements {@link anl.query.Queryable#initQuery} for SimplePredicateExpression.
   * Builds the <code>Vector</code> of <code>QueryData</code> for evaluation.
   * Refer to {@link anl.query.Queryable#initQuery} for more details
   * @param qs the <code>QueryObjectSummary</code> containing the key attribute.
   * @param v the <code>Vector</code> to contain the <code>QueryData</code>
   * built by this predicate.
   */
  public void initQuery(QueryObjectSummary qs, Vector v) {
    // The index is taken before the append, so it equals qd's position in v. For example, a Vector
    // holding 2 entries gives index 2.
    CachedQueryData qd = initQuery(qs, value, key, userArgs);
    queryDataIndex = v.size();
    v.addElement(qd);
  }

  public boolean isValid() {
    // A key is always required. Operator 10 needs no value, and a MethodValue is accepted for any
    // operator without a type check. Any other value must have a class the operator supports.
    if (key == null) return false;
    if ((operator == 10)) return isValidOperator(operator, null);
    if (value == null) return false;
	if (value instanceof MethodValue) return true;
    return isValidOperator(operator, value.getClass());
  }

  /**
   * Used to produce SQL code from this <code>SimplePredicateExpression</code>.
   * @return the String version of this <code>SimplePredicateExpression</code> in SQL
   * code format.
   */
  public String toSQLString() {
    String valStr = null;
    String argStr = null;

    String oper;
    // Code 0 and out-of-range codes both render as "unknown".
    if (operator>0 && operator < operatorSqlStrings.length) {
      oper = operatorSqlStrings[operator];
    } else {
      oper = "unknown";
    }
    if (value == null) {
      valStr = "<<Incomplete>>";
    } else {
      valStr = toSQLString(value,operator);
    }
    // If value or dbKey is missing, the pieces are joined without spaces, and ignoreCase and
    // complement are not applied.
    String keyStr;
    if(dbKey == null) keyStr = "<<DB Key Not Set>>";
    else keyStr = dbKey.toString();
    // Construct and return the complete SQL String
    if ((value == null) || (dbKey==null)) return (keyStr+oper+valStr);
    String compstr,endstr;
    // Both the column and the rendered literal are upper-cased so that the comparison ignores
    // case.
    if (ignoreCase) {
      keyStr = "UPPER("+keyStr + ")";
      valStr = valStr.toUpperCase();
    }
    if (complement) { compstr = "NOT ("; endstr = ")"; } else { compstr = ""; endstr = ""; }
    return compstr+keyStr+" "+oper+" "+valStr+endstr;
  }

  /**
   * Returns a <code>String</code> representation of this <code>SimplePredicateExpression</code>.
   * @return the String version of this <code>SimplePredicateExpression</code>.
   */
  public String toString() {
    String argStr = null;
    String oper;
    if (operator>0 && operator < operatorStrings.length) {
      oper = operatorStrings[operator];
    } else {
      oper = "unknown";
    }
    // userArgs follow the key in parentheses. For example, {3, "x"} gives "(3,x)". Every element
    // must be non-null.
    if ((userArgs != null) && (userArgs.length > 0)) {
      for (int i=0;i<userArgs.length;i++) {
        if (i==0) argStr="("+userArgs[i].toString();
        else argStr=argStr+","+userArgs[i].toString();
      }
      argStr=argStr+")";
    } else argStr="";
    String compstr,endstr;
    if (complement) { compstr = "!("; endstr = ")"; } else { compstr = ""; endstr = ""; }
    // Operator 10 renders no value. For example, key "name" with complement gives "!(name" + oper
    // + ")".
    if (operator == 10) return compstr+key+argStr+oper+endstr;
    if ((value == null) || (key==null)) {
      String valStr;
      if (value == null) {
        valStr = "<<Incomplete>>";
      } else {
        valStr = value.toString();
      }
      String keyStr;
      if (key == null) keyStr = "<<Key Not Set>>";
      else keyStr = key.toString();
      return compstr+keyStr+argStr+oper+valStr+endstr;
    }
    return compstr+key+argStr+oper+value+endstr;
  }

	public String toFormattedString(String firstTab, String tab) {
		// tab is not used. Only firstTab prefixes the single line.
		return (firstTab+toString());
	}

}
