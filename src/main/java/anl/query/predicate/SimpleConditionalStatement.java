/*
 * Runs a predicate expression against a QueryObjectSummary and, for each matched object, calls the
 * setter accessor of the resultant key with the result value. Only objects whose setter reports
 * success come back. The rest of the class renders the statement as "if (...) then key=value"
 * text, as a multi-line If/Then layout, or as SQL-like text built from dbKey. The expression, key,
 * arguments and value are set by the constructor, and the expression can be replaced later through
 * setExpression.
 */
package anl.query.predicate;

import anl.query.InvalidStatementException;
import anl.query.Query;
import anl.query.QueryObjectSummary;
import anl.query.Queryable;
import anl.util.DataLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/*
An if-then statement: objects matching the expression get
the result value assigned through the setter of the resultant key.
*/
public class SimpleConditionalStatement implements ConditionalStatement, Queryable
{
	PredicateExpression expression = null;
	String resultantKey = null;
	Object[] arguments = null;
	Object resultValue = null;
	String dbKey = null;
	
	
	/**
	 * When true, evaluate logs each object through DataLogger before the setter call and again
	 * after the setter accepts or rejects it.
	 */
	public boolean debug = false;
	
	/**
	 * Leaves every field null, so isValid returns false and evaluate returns null until an
	 * expression is set.
	 */
	public SimpleConditionalStatement()
	{
	}
	
	public SimpleConditionalStatement(
		PredicateExpression _expression,
		String _resultantKey,
		Object[] _arguments,
		Object _resultValue,
		String _dbKey)
	{
		expression = _expression;
		resultantKey = _resultantKey;
		arguments = _arguments;
		resultValue = _resultValue;
		dbKey = _dbKey;
	}
	/**
	 * evaluates the if portion of the statement and, if true, assigns
	 * the then portion of the statement to the values returned.
	 */
	public Object[] evaluate(QueryObjectSummary qs)
	{
		Object[] results = null;
		Object[] args = null;
		
		if ((qs == null) || (expression == null)) return null;
		
		//2 selects the setter accessor
		Method setter = qs.keyAccessor(resultantKey, 2);
		if (setter == null) return null;
		
		// Three argument groups are built in this order: the accessor's own arguments, the user
		// arguments, then the result value. Query.toObjectArray turns them into the one argument
		// array passed to the setter.
		Object[][] accessorArgs = new Object[3][];	
		accessorArgs[0] = qs.keyAccessorArgs(resultantKey, 2);
		accessorArgs[1] = arguments;
		accessorArgs[2] = new Object[1];
		accessorArgs[2][0] = resultValue;
		
		args = Query.toObjectArray(accessorArgs); 
		// When the expression yields null, the loop is skipped and an empty accepted list is
		// converted and returned.
		results = expression.evaluate(qs);

		Vector accepted = new Vector();
		
		for (int i=0; (results != null)&&( i<results.length); i++)
		{
			try
			{
				if (debug) DataLogger.logln("before setter object="+results[i]);
				Boolean result = (Boolean)(setter.invoke(results[i], args));
				// A setter that returns null, as a void method does through invoke, counts as
				// accepted, as does true. A false return drops the object from the result.
				if ((result == null) || (result.booleanValue() == true))
				{
					accepted.addElement(results[i]);
					if (debug) DataLogger.logln("after setter object="+results[i]);
				}
				else
				{
					if (debug) DataLogger.logln("Setter failed for object="+results[i]);
				}
			}
			catch(IllegalAccessException e)
			{
				// A reflective failure aborts the whole evaluation, and setters already applied to
				// earlier objects stay applied.
				throw new InvalidStatementException();
			}		
			catch(InvocationTargetException e)
			{
				throw new InvalidStatementException();
			}	
		}
			
		return Query.toObjectArray(accepted);
	}
	/**
	 * Returns false for the complement flag.
	 */
	public boolean getComplement()
	{
		// Always false, because the statement itself has no negated form.
		return false;
	}
	
	public String getDBKey()
	{
		return dbKey;
	}
	public PredicateExpression getExpression()
	{
		return expression;
	}
	
	public String getKey()
	{
		return resultantKey;
	}
	/** Returns null. */
	public String getOperatorString()
	{
		return null;
	}
	public Object[] getUserArgs()
	{
		return arguments;
	}
	public Object getValue()
	{
		return resultValue;
	}
	
	/**
	 * Returns true if a valid expression and destination values.
	 */
	public boolean isValid()
	{
		// Only the expression, key and value are required; arguments and dbKey may be null.
		if ((expression == null) || (resultantKey == null) || (resultValue == null))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	public void setExpression(PredicateExpression expr)
	{
		expression = expr;
	}
	public Object[] getKeyArray()
	{
		// The expression must be an AbstractPredicateExpression, or this cast throws
		// ClassCastException.
		Object[] keyArray = ((AbstractPredicateExpression)expression).getKeyArray();
		return(keyArray);
	}
	public String toSQLString()
	{
		String exprStr;
		String valStr = null;
		String argStr = null;
		String keyStr;
		if (expression == null) exprStr = "<<Incomplete>>";
		else exprStr = expression.toSQLString();
		
		if (resultValue == null) valStr = "<<Incomplete>>";
		else valStr = resultValue.toString();
		
		if (dbKey == null)
		{
			keyStr = "<<DB Key Not Set>>";
		}
		else keyStr = dbKey.toString();
				
		// Yields "<expression SQL> <dbKey> = <value>", with placeholders for missing parts.
		return exprStr + " "+keyStr +" = "+valStr;
	}
	/**
	 * String containing both the condition and the result.
	 */
	public String toString()
	{
		return "if  ("+getConditionString()+")"+" then "+getResultString();
	}
	/**
	 * String representing the verify expression
	 */
	public String getConditionString()
	{
		String exprStr = null;
		
		if (expression == null) exprStr = "<<Incomplete>>";
		else exprStr = expression.toString();
		
		return exprStr;
	}
	/**
	 * String representing the verify expression
	 */
	public String getFormattedConditionString()
	{
		String exprStr = null;
		
		if (expression == null) exprStr = "<<Incomplete>>";
		else exprStr = expression.toFormattedString("  ", "  ");
		
		return exprStr;
	}
	/**
	 * String representing the result expression.
	 */
	public String getResultString()
	{
		String argStr = null;
		String keyStr;
		String valStr;	
		// If the value or key is missing, placeholders are returned and the argument list is left
		// out.
		if ((resultValue == null) || (resultantKey == null))
		{
			
			if (resultValue == null) valStr = "<<Incomplete>>";
			else valStr = resultValue.toString();

			if (resultantKey == null)
			{
				keyStr = "<<Key Not Set>>";
			}
			else keyStr = resultantKey.toString();
			
			return keyStr +"="+ valStr;
		}
		
		// For example, key "size", arguments ["a", 3] and value 5 produce "size(a,3)=5".
		if ((arguments != null) && (arguments.length > 0))
		{
			for(int i=0; i<arguments.length; i++)
			{		
				if (i==0) 
				{
					argStr = "("+arguments[i].toString();
				}
				else
				{
					argStr +=","+arguments[i].toString();
				}
			}
			argStr += ")";
		}
		else argStr = "";

		return resultantKey+ argStr+"="+resultValue;
		
	}
	/**
	 * Formatted string with a canonical look.
	 */
	public String toFormattedString()
	{
		return "If\n  "+getFormattedConditionString()+"\nThen\n  "+getResultString();
	}
	/**
	 * String representing the result value
	 */
	public String getResultantValueString()
	{
		if (resultValue == null) return "<<Incomplete>>";
		else return resultValue.toString();
	}
	
	/**
	 *Returns the key associated with the domain side of the statement.
	 */
	public String getResultantKey()
	{
		return resultantKey;
	}
	
	public Object getResultantValue()
	{
		return resultValue;
	}
}
