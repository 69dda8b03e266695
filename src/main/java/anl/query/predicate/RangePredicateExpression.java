package anl.query.predicate;

import anl.query.CachedQueryData;
import anl.query.InvalidComparisonException;
import anl.query.QueryObjectSummary;

import java.util.Vector;

/**
 *<p>
 *The RangePredicateExpression class provides the ability to test a range of values to see if a particular object
 * has a value for some accessor key that lies within this range.
 *<p>
 * The constructors for this class allow specify a key and two (value,operator) pairs that define the range.
 * The "key" corresponds to the value for which the range is being specified.  The (value1, operator1) pair
 * specifies the lower bound operator and lower bound; the (value2, operator2) pair specifies the upper bound
 * operator and upper bound.  In effect, value1 operator1 key operator2 value2.
 *<p>
 * For example, to test if a value associate with key "density" is in a range, one might use the operators
 * (OPERATOR_LT, OPERATOR_LT), which would match values obeying stg like 0.1 &lt; density &lt; 0.5,
 * given values.[0] = 0.1, key = "density", operator1 = OPERATOR_LT, operator2 = OPERATOR_LT, values[1] = 0.5.
 * or one might use the operators (OPERATOR_LT_EQ, OPERATOR_LT_EQ), which would match
 * values obeying stg like 0.1 &lt;= density &lt;= 0.5, given values[0] = 0.1, key = "density",
 * operator1 = OPERATOR_LT_EQ, operator2 = OPERATOR_LT_EQ, values[1] = 0.5.
 * <p>
 * Matching operators are rejected by the constructors.
 * The values can be any arbitrary object.
 * 
 */
public class RangePredicateExpression extends AbstractPredicateExpression
{
	/** key */
	public String key = null;
	/** the DB Key */
	public String dbKey = null;
	/** first operator */
	public int operator1;
	/** second operator */
	public int operator2;
	/** the two values */
	public Object[] values = new Object[2];
	/** user arguments if the key corresponds to a method accessor */
	public Object[] userArgs = null;


	/**
	 * operator1 with its sides swapped, computed in every constructor. evaluateComparison tests
	 * rv[0] with this value rather than with operator1, while operator2 is used as given.
	 */
	private int flippedOperator1;

	/** 
	 *Constructor without complement; complement defaults to false.
	 */
	public RangePredicateExpression(
		Object _value1,
		int _operator1,
		String _key,
		int _operator2,
		Object _value2,
		String _dbKey)
	{	
		//matching operators (7, 8, 9) are not allowed in a range
		if ((_operator1 == 7) ||
		 (_operator2 == 7) ||
		 (_operator1 == 8) ||
		 (_operator2 == 8) ||
		 (_operator1 == 9) ||
		 (_operator2 == 9) )
		{
			// The check runs before any field is assigned, so a rejected combination always fails
			// construction, whatever the key or values.
			throw new InvalidComparisonException("Matching operators are invalid for range predicate");
		}
		
		key = _key;
		dbKey = _dbKey;
		// operator1 must be stored before the flip below, which reads the field rather than the
		// parameter.
		operator1 = _operator1;
		
		//flip the side for the first operator only
		flippedOperator1 = AbstractPredicateExpression.operatorSideFlip(operator1);	
			
		// values[0] is the lower bound and values[1] the upper. isValid, evaluateComparison and
		// both string forms depend on this order.
		values[0] = _value1;
		operator2 = _operator2;
		values[1] = _value2;
		// complement is inherited and only stored here; evaluateComparison never reads it.
		complement = false; //no complement by default
		userArgs = null;
	}
	/** 
	 * Constructor with user arguments; complement defaults to false.
	 */
	public RangePredicateExpression(
		Object _value1,
		int _operator1,
		String _key,
		int _operator2,
		Object _value2,
		String _dbKey,
		Object[] _userArgs)
	{	
		//matching operators (7, 8, 9) are not allowed in a range
		if ((_operator1 == 7) ||
		 (_operator2 == 7) ||
		 (_operator1 == 8) ||
		 (_operator2 == 8) ||
		 (_operator1 == 9) ||
		 (_operator2 == 9) )
		{
			throw new InvalidComparisonException("Matching operators are invalid for range predicate");
		}
		
		key = _key;
		dbKey = _dbKey;
		operator1 = _operator1;
		
		//flip the side for the first operator only
		flippedOperator1 = AbstractPredicateExpression.operatorSideFlip(operator1);	
			
		values[0] = _value1;
		operator2 = _operator2;
		values[1] = _value2;
		complement = false; //no complement by default
		// The caller's array reference is kept as given, so later changes to it show up in
		// initQuery and toString.
		userArgs = _userArgs;
	}
	/** 
	 * Constructor allowing for complement to be set.
	 */
	public RangePredicateExpression(
		Object _value1,
		int _operator1,
		String _key,
		int _operator2,
		Object _value2,
		String _dbKey,
		boolean _complement)
	{	
		//matching operators (7, 8, 9) are not allowed in a range
		if ((_operator1 == 7) ||
		 (_operator2 == 7) ||
		 (_operator1 == 8) ||
		 (_operator2 == 8) ||
		 (_operator1 == 9) ||
		 (_operator2 == 9) )
		{
			throw new InvalidComparisonException("Matching operators are invalid for range predicate");
		}
		
		key = _key;
		dbKey = _dbKey;
		operator1 = _operator1;
		
		//flip the side for the first operator only
		flippedOperator1 = AbstractPredicateExpression.operatorSideFlip(operator1);	
			
		values[0] = _value1;
		operator2 = _operator2;
		values[1] = _value2;
		complement = _complement;
		userArgs = null;
	}
	
	/** 
	 * Constructor allowing for complement and user arguments to be set.
	 */
	public RangePredicateExpression(
		Object _value1,
		int _operator1,
		String _key,
		int _operator2,
		Object _value2,
		String _dbKey,
		boolean _complement,
		Object[] _userArgs)
	{	
		//matching operators (7, 8, 9) are not allowed in a range
		if ((_operator1 == 7) ||
		 (_operator2 == 7) ||
		 (_operator1 == 8) ||
		 (_operator2 == 8) ||
		 (_operator1 == 9) ||
		 (_operator2 == 9) )
		{
			throw new InvalidComparisonException("Matching operators are invalid for range predicate");
		}
		
		key = _key;
		dbKey = _dbKey;
		operator1 = _operator1;
		
		//flip the side for the first operator only
		flippedOperator1 = AbstractPredicateExpression.operatorSideFlip(operator1);	
			
		values[0] = _value1;
		operator2 = _operator2;
		values[1] = _value2;
		complement = _complement;
		userArgs = _userArgs;
	}
	/** 
	 *Constructor to create range with required operators.
	 */
	public RangePredicateExpression(
		Object _value1,
		String operString1,
		String _key,
		String operString2,
		Object _value2,
		String _dbKey)
	{	
		// The strings are converted to codes first because the matching-operator check below works
		// on the codes, not the strings.
		operator1 = AbstractPredicateExpression.operatorForString(operString1);
		operator2 = AbstractPredicateExpression.operatorForString(operString2);
		
		//matching operators (7, 8, 9) are not allowed in a range
		if ((operator1 == 7) ||
		 (operator2 == 7) ||
		 (operator1 == 8) ||
		 (operator2 == 8) ||
		 (operator1 == 9) ||
		 (operator2 == 9) )
		{
			throw new InvalidComparisonException("Matching operators are invalid for range predicate");
		}
		
		
		
		key = _key;
		dbKey = _dbKey;
		
		//flip the side for the first operator only
		flippedOperator1 = AbstractPredicateExpression.operatorSideFlip(operator1);	
			
		values[0] = _value1;
		values[1] = _value2;
		complement = false; //no complement by default
		userArgs = null;
	}
	/** 
	 *Constructor to create range with required operators.
	 */
	public RangePredicateExpression(
		Object _value1,
		String operString1,
		String _key,
		String operString2,
		Object _value2,
		String _dbKey,
		Object[] _userArgs)
	{	
		operator1 = AbstractPredicateExpression.operatorForString(operString1);
		operator2 = AbstractPredicateExpression.operatorForString(operString2);
		
		//matching operators (7, 8, 9) are not allowed in a range
		if ((operator1 == 7) ||
		 (operator2 == 7) ||
		 (operator1 == 8) ||
		 (operator2 == 8) ||
		 (operator1 == 9) ||
		 (operator2 == 9) )
		{
			throw new InvalidComparisonException("Matching operators are invalid for range predicate");
		}
		
		
		
		key = _key;
		dbKey = _dbKey;
		
		//flip the side for the first operator only
		flippedOperator1 = AbstractPredicateExpression.operatorSideFlip(operator1);	
			
		values[0] = _value1;
		values[1] = _value2;
		complement = false; //no complement by default
		userArgs = _userArgs;
	}
	
	/** 
	 *Constructor to create range with required operators.
	 */
	public RangePredicateExpression(
		Object _value1,
		String operString1,
		String _key,
		String operString2,
		Object _value2,
		String _dbKey,		
		boolean _complement)
	{	
		operator1 = AbstractPredicateExpression.operatorForString(operString1);
		operator2 = AbstractPredicateExpression.operatorForString(operString2);
		
		//matching operators (7, 8, 9) are not allowed in a range
		if ((operator1 == 7) ||
		 (operator2 == 7) ||
		 (operator1 == 8) ||
		 (operator2 == 8) ||
		 (operator1 == 9) ||
		 (operator2 == 9) )
		{
			throw new InvalidComparisonException("Matching operators are invalid for range predicate");
		}
		
		
		
		key = _key;
		dbKey = _dbKey;
		
		//flip the side for the first operator only
		flippedOperator1 = AbstractPredicateExpression.operatorSideFlip(operator1);	
			
		values[0] = _value1;
		values[1] = _value2;
		complement = _complement;
		userArgs = null;
	}
	/** 
	 *Constructor to create range with required operators.
	 */
	public RangePredicateExpression(
		Object _value1,
		String operString1,
		String _key,
		String operString2,
		Object _value2,
		String _dbKey,		
		boolean _complement,
		Object[] _userArgs)
	{	
		operator1 = AbstractPredicateExpression.operatorForString(operString1);
		operator2 = AbstractPredicateExpression.operatorForString(operString2);
		
		//matching operators (7, 8, 9) are not allowed in a range
		if ((operator1 == 7) ||
		 (operator2 == 7) ||
		 (operator1 == 8) ||
		 (operator2 == 8) ||
		 (operator1 == 9) ||
		 (operator2 == 9) )
		{
			throw new InvalidComparisonException("Matching operators are invalid for range predicate");
		}
		
		
		
		key = _key;
		dbKey = _dbKey;
		
		//flip the side for the first operator only
		flippedOperator1 = AbstractPredicateExpression.operatorSideFlip(operator1);	
			
		values[0] = _value1;
		values[1] = _value2;
		complement = _complement;
		userArgs = _userArgs;
	}
		
	/**
	 * Returns 0 if o1 equals o2, otherwise -1.
	 * Both operators must be equality operators (1 or 2).
	 */
	public int compare(Object o1, Object o2) throws InvalidComparisonException
	{
		// Both operators are checked, so a range that mixes an equality operator with any other
		// operator is refused here.
		if (((operator1 != 1) && (operator1 != 2)) ||
		 ((operator2 != 1) && (operator2 != 2)))
		 {
			throw new InvalidComparisonException("Objects can only be tested for equality");
		}
			
		// o1 must not be null. Any unequal pair gives -1, never a positive value, so the result
		// cannot be used for ordering.
		if (o1.equals(o2))
		{
			return 0;
		}
		else
		{
			return -1;
		}
		
		
	}
	
	/**
	 *Evalutes the predicate expression against some queryable object.
	 */
	public Object[] evaluate(QueryObjectSummary qs)
	{
		// A null summary gives null, not an empty array.
		if (qs == null) return null;
		
		//init the query to get the CachedQueryData structures
		CachedQueryData[] queryData = initQuery(qs);
		
		// initQuery must run first so the cached key accesses exist before any comparison.
		return evaluate(qs, queryData);
	}
	
	/**
	 * Given the results of the individual comparisons,
	 * return true if the element is in the range, false otherwise.
	 */
	public boolean evaluateComparison(int[] rv)
	{
		// rv needs at least two entries. rv[0] is tested with the flipped first operator and rv[1]
		// with operator2, and both must hold. With (OPERATOR_LT, OPERATOR_LT) and bounds 0.1 and
		// 0.5, a value of exactly 0.5 is outside the range.
		if (evaluateOperator(rv[0], flippedOperator1))
		{
			if (evaluateOperator(rv[1], operator2)
			)
			{
				return true;
			}
			else return false;
		}
		else return false;
	}
	
	/**
	 * Initializes the query by performing the key accesses.
	 */
	public void initQuery(QueryObjectSummary qs, Vector queryDataList)
	{
		CachedQueryData queryData = initQuery(qs, values, key, userArgs );
		// The index is taken before the element is added, so it equals this entry's position in
		// queryDataList.
		queryDataIndex = queryDataList.size();
		queryDataList.addElement(queryData);
	}
	
	/**
	 * Returns true if the key, operators and value 
	 * classes are valid.
	 * Both values must be set and each operator must be valid
	 * for the class of its value.
	 */
	public boolean isValid()
	{
		if ((key != null)  &&(values != null) && (values.length == 2))
		{
			// Null bounds are rejected before getClass is called on either value.
			if ((values[0] == null) || (values[1] == null)) return false;

			// Each operator is checked against the class of its own bound, so the two bounds may
			// have different classes.
			if (!AbstractPredicateExpression.isValidOperator(operator1, values[0].getClass()))
				{return false;}

			if (!AbstractPredicateExpression.isValidOperator(operator2, values[1].getClass()))
				{return false;}
				
			return true;
		}
		else return false;
	}
	
	public String toSQLString()
	{
		String oper1;
		String oper2;
		String keyStr;
		String val2Str;
		String val1Str;
		String value2Text;
		String value1Text;
		String endstr;
		String compstr;
		
		if (dbKey == null)
		{
			keyStr = "<<DB Key Not Set>>";
		}
		else keyStr = dbKey.toString();

		if (complement)
		{
			compstr = "NOT (";
			endstr = ")";
		}
		else
		{
			compstr = "";
			endstr = "";
		}
			
		// This guard stops the indexing below from failing on a null or empty array.
		if ((values == null) || (values.length == 0)) return "<<Invalid Expression>>";
		
		// Codes outside 1 to length-1 are shown as "unknown" instead of throwing. Code 0 is never
		// looked up.
		if ((operator1 > 0) && (operator1 < operatorSqlStrings.length))
		{
			oper1 = operatorSqlStrings[operator1];
		}
		else oper1 = "unknown";
		
		if ((operator2 > 0) && (operator2 < operatorSqlStrings.length))
		{
			oper2 = operatorSqlStrings[operator2];
		}
		else oper2 = "unknown";
	
		if ((values.length >= 2)&&(values[0] != null)&&(values[1] != null)&&(key != null))
		{	
			if (values[0] == null) val1Str = "<<Incomplete>>";
			else val1Str = toSQLString(values[0], operator1); 
			if (values[1] == null) val2Str = "<<Incomplete>>";
			else val2Str = toSQLString(values[1], operator2);
			
			// Each bound is formatted by the two-argument toSQLString for its own operator. The
			// fallback path below uses plain toString.
			return compstr+val1Str + " " +oper1 + " " + keyStr + " "+oper2+" " + val2Str+endstr;
		}
		
		// Reached only when a bound or the key is missing. Markers fill the gaps so the output
		// still shows both operators.
		if ((values.length >= 2)&&(values[1] != null)) value2Text = values[1].toString(); else value2Text = "<<Incomplete>>";
		if ((values.length >= 1)&&(values[0] != null)) value1Text = values[0].toString(); else value1Text = "<<Incomplete>>";
		return compstr+value1Text +" "+oper1+" " +keyStr + " "+oper2+" "+value2Text+endstr;
	}
	/** 
	 *String representation of the RangePredicateExpression */
	public String toString()
	{
		String oper1;
		String oper2;
		String keyText;
		String value1Text;
		String value2Text;
		String argStr = null;
		String endstr;
		String compstr;
		
		if (complement)
		{
			compstr = "!(";
			endstr = ")";
		}
		else
		{
			compstr = "";
			endstr = "";
		}
			
		if ((values == null) || (values.length == 0)) return "<<Invalid Expression>>";
		
		if ((operator1 > 0) && (operator1 < operatorStrings.length))
		{
			oper1 = operatorStrings[operator1];
		}
		else oper1 = "unknown";
		
		if ((operator2 > 0) && (operator2 < operatorStrings.length))
		{
			oper2 = operatorStrings[operator2];
		}
		else oper2 = "unknown";
	
		if ((values.length >= 2)&&(values[0] != null)&&(values[1] != null)&&(key != null))
		{
			// User arguments follow the key as "(a,b)". For example, key density with arguments 1
			// and 2 gives "density(1,2)".
			if ((userArgs != null) && (userArgs.length > 0))
			{
				for(int i=0; i<userArgs.length; i++)
				{		
					if (i==0) 
					{
						argStr = new String("("+userArgs[i].toString());
					}
					else
					{
						argStr +=","+userArgs[i].toString();
					}
				}
				argStr += ")";
			}
			else argStr = new String("");
			
			// Parts are joined without spaces, unlike toSQLString.
			return compstr+values[0] +oper1+ key+argStr+oper2+values[1]+endstr;
		}
		
		if ((values.length >= 2)&&(values[1] != null)) value2Text = values[1].toString(); else value2Text = "<<Incomplete>>";
		if ((values.length >= 1)&&(values[0] != null)) value1Text = values[0].toString(); else value1Text = "<<Incomplete>>";
		if (key == null) keyText = "<<No Key Set>>"; else keyText = key.toString();
		return compstr+value1Text +oper1+keyText +oper2+value2Text+endstr;
	}
	/** 
	 *String representation of the RangePredicateExpression */
	public String toFormattedString(String firsttab, String tab)
	{
		return firsttab+toString();
	}
	
	public Object[] getKeyArray()
	{
		// A range reads a single key, so this array always has one element.
		Object[] keyArray = {key};
		return(keyArray);
	}
}
