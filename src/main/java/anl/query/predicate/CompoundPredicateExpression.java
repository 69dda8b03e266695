/*
 * Combines two predicate expressions under a logical operator code and can negate the outcome
 * through the inherited complement flag. Selection goes through evaluateObject, which recurses
 * into both subexpressions with the same CachedQueryData array, so initQuery must first prepare
 * both subtrees against the summary. The text renderings nest each subexpression's own rendering
 * inside parentheses. compare and evaluateComparison throw, because per-value comparison is done
 * by the subexpressions, not here.
 */
package anl.query.predicate;

import anl.query.CachedQueryData;
import anl.query.InvalidComparisonException;
import anl.query.QueryObject;
import anl.query.QueryObjectSummary;
import anl.util.DataLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * <p>Title: CompoundPredicateExpression</p>
 * <p>Description: Expresses logical combinations of predicates</p>
 */

public class CompoundPredicateExpression extends AbstractPredicateExpression
{
	/**
	 * Left operand; it is always evaluated first in evaluateObject.
	 */
	public PredicateExpression expr1;
	/**
	 * Operator code: 1 and 2 short-circuit, 3 evaluates both sides. The code also indexes the
	 * operator string tables when rendering.
	 */
	public int logicalOper;
	public PredicateExpression expr2;

	//===========================================================================
    /** constructs a new instance of CompoundPredicateExpression. */
    public CompoundPredicateExpression(PredicateExpression e1, int _logicalOper,PredicateExpression e2)
	{
		expr1 = e1;
		logicalOper = _logicalOper;
		expr2 = e2;
		complement = false;
	}

	//===========================================================================
    /** constructs a new instance of CompoundPredicateExpression.
	 *  @param _complement if true, the result of the expression should be complemented.
	 */
	public CompoundPredicateExpression(PredicateExpression e1, int _logicalOper,
		PredicateExpression e2, boolean _complement)
	{
		expr1 = e1;
		logicalOper = _logicalOper;
		expr2 = e2;
		complement = _complement;
	}

	//===========================================================================
    /* Not supported for compound expressions; always throws. */
    public int compare(Object o1, Object o2)
	{
		// Compound nodes hold no comparand, so a direct comparison has no meaning here.
		throw new anl.query.InvalidComparisonException("this method should never be called");
	}

	//===========================================================================
    /* Evaluates the current comparison between the comparand(s) */
	public boolean evaluate(CachedQueryData[] qda, QueryObject o, Object[] values)
	{
		// queryDataIndex selects this node's cached accessor data. Reflection failures become
		// InvalidComparisonException outside the inner try, so they reach the caller instead of
		// yielding false.
		CachedQueryData qd = qda[queryDataIndex];
		Object arg;
		try
		{
			arg = qd.accessor.invoke(o,qd.accessorArgs);
		}
		catch (IllegalAccessException e)
		{
			throw new anl.query.InvalidComparisonException();
		}
		catch (InvocationTargetException e)
		{
			throw new anl.query.InvalidComparisonException();
		}
		// args[0] keeps the accessor result for every comparand. The loop only swaps args[1],
		// storing each outcome in rv[m] for evaluateComparison to combine.
		qd.args[0] = arg;
		int m = 0;
		try
		{
			for(m=0; m < values.length; m++)
			{
				qd.args[1] = values[m];
				qd.rv[m] = evaluate(qd.compareMethods[m],o,qd.args);
			}
			if(evaluateComparison(qd.rv))
			{
				if(debug) { DataLogger.logln("(" + qd.key + "=" + arg + ") " + toString() + " is true"); }
				return true;
			}
			if(debug) { DataLogger.logln("(" + qd.key + "=" + arg + ") " + toString() + " is false"); }
	    	return false;
	    }
	    catch(anl.query.InvalidComparisonException e)
	    {
			if(debug) { DataLogger.loglnError("Invalid comparison (" + qd.key + "=" + arg + ") " + toString()); }
	    }
		return false;
	}

	//===========================================================================
    /**
     * Evaluates this expression against the given summary; returns null if it is null.
     */
	public Object[] evaluate(QueryObjectSummary qs)
	{
		if(qs == null) return null;
		// Builds the cached per-key data for this summary, then delegates to the two-argument
		// evaluate.
		CachedQueryData[] qda = initQuery(qs);
		return evaluate(qs,qda);
	}

	//===========================================================================
    /* Not supported for compound expressions; always throws. */
	public boolean evaluateComparison(int[] rv)
	{
		throw new anl.query.InvalidComparisonException("this method should never be called");
	}

	//===========================================================================
    /** For selection. Tests whether the specified object qualifies for this predicate
	 * expression.
     * @param qda
     * @param o the object to test.
     * @return true iff the object qualifies.
     */
    public boolean evaluateObject(CachedQueryData[] qda, QueryObject o)
	{
		boolean rv1;
		boolean result = false;
		try
		{
			// With code 1 and rv1 false, the result is false and expr2 is never evaluated. Any
			// exception expr2 could raise therefore cannot occur on that path.
			rv1 = expr1.evaluateObject(qda,o);
			switch(logicalOper)
			{
				case 1:
				result = rv1 ? expr2.evaluateObject(qda,o) : false;
				break;

				case 2:
				result = rv1 ? true : expr2.evaluateObject(qda,o);
				break;

				/* exclusive or */
				case 3:
				{
					boolean rv2 = expr2.evaluateObject(qda,o);
					result = ( rv1 && !rv2 ) || (!rv1 && rv2);
				}
				break;

				default:
				// The throw is caught just below and returns false. That return comes before the
				// complement step, so an invalid subtree or an unknown code gives false even for a
				// negated expression.
				throw new anl.query.InvalidComparisonException("Unknown logical operator");
			}
		}
		catch(anl.query.InvalidComparisonException e)
		{
			if(debug) { DataLogger.logln("Invalid comparison (" + keyValuesToString(qda,o) + ") " + toString()); }
			return false;
		}
		// Negation applies to the combined result, not to each operand. For example, !(true AND
		// false) gives true.
		if(complement) { result = !result; }
		if(debug) { DataLogger.logln("(" + keyValuesToString(qda,o) + ") " + toString() + " is " + result); }
		return result;
	}

	//===========================================================================
    /** initializes this query expression; must be called before using this expression
	 *  repeatedly on a collection of QueryObjects.
     * @param qs
     */
    public void initQuery(QueryObjectSummary qs,Vector v)
	{
		// Both subtrees receive the same summary and vector, left first, so anything they add to v
		// appears in that order.
		expr1.initQuery(qs,v);
		expr2.initQuery(qs,v);
	}

	//===========================================================================
    public boolean isValid()
	{
		if(expr1 == null || expr2 == null) return false;
		// Only codes 1 and 2 pass here, even though evaluateObject also accepts 3.
		if(logicalOper != 1 && logicalOper != 2) return false;
		return expr1.isValid() && expr2.isValid();
	}

	//===========================================================================
    /**
	 * Sets the flag on this expression and on both subexpressions.
     */
    public void setCanQueryDB(boolean value)
	{
		// Unlike evaluation, this null-checks each operand, so a partly built expression can still
		// be flagged.
		super.setCanQueryDB(value);
		if(expr1 != null) expr1.setCanQueryDB(value);
		if(expr2 != null) expr2.setCanQueryDB(value);
	}

	public Object[] getKeyArray(){
		Object[] keyArray = new String[2];
		Object[] tmpArray = (Object[])null;
		List keyList = new ArrayList();
		// Both operands must be AbstractPredicateExpression or the cast fails. Keys are appended
		// left then right with duplicates kept: [A] and [A,B] give [A,A,B].
		tmpArray = ((AbstractPredicateExpression)expr1).getKeyArray();
		keyList.addAll(Arrays.asList(tmpArray));
		tmpArray =((AbstractPredicateExpression)expr2).getKeyArray();
		keyList.addAll(Arrays.asList(tmpArray));
		keyArray = keyList.toArray();
		return keyArray;
	}

	//===========================================================================
    public String toSQLString()
	{
		String oper;
		String compstr;
		String endstr;
		if(expr1 == null && expr2 == null) return "<<Invalid Expression>>";
		// Index 0 and out-of-range codes render as "unknown".
		if(logicalOper > 0 && logicalOper < logicalOperatorSqlStrings.length)
		{
			// The SQL operator is padded with spaces so that it separates the operand texts.
			oper = " " + logicalOperatorSqlStrings[logicalOper] + " ";
		}
		else
		{
			oper = "unknown";
		}
		// A missing operand is shown as a placeholder, and the complement is not rendered in these
		// incomplete forms.
		if(expr1 == null) return "(<<Incomplete>>" + oper + expr2.toSQLString() + ")";
		if(expr2 == null) return "(" + expr1.toSQLString() + oper + "<<Incomplete>>)";
		if(complement)
		{
			// Negation wraps the whole pair in NOT ( ... ).
			compstr = "NOT (";
			endstr = ")";
		}
		else
		{
			compstr = "(";
			endstr = ")";
		}
		return compstr + expr1.toSQLString() + oper + expr2.toSQLString() + endstr;
	}

	//===========================================================================
    public String toString()
	{
		String oper;
		String compstr;
		String endstr;
		if(expr1 == null && expr2 == null) return "<<Invalid Expression>>";
		if(logicalOper > 0 && logicalOper < logicalOperatorStrings.length)
		{
			oper = logicalOperatorStrings[logicalOper];
		}
		else
		{
			oper = "unknown";
		}
		if(expr1 == null) return "(<<Incomplete>>" + oper + expr2 + ")";
		if(expr2 == null) return "(" + expr1 + oper + "<<Incomplete>>)";
		if(complement)
		{
			// Negation is rendered with the ! prefix in the non-SQL form.
			compstr = "!(";
			endstr = ")";
		}
		else
		{
			compstr = "(";
			endstr = ")";
		}
		return compstr + expr1 + oper + expr2 + endstr;
	}

	//===========================================================================
	public String toFormattedString(String firstTab, String tab)
	{
		String oper;
		String compstr;
		String endstr;
		if(expr1 == null && expr2 == null) return "<<Invalid Expression>>";
		if(logicalOper > 0 && logicalOper < logicalOperatorStrings.length)
		{
			oper = logicalOperatorStrings[logicalOper];
		}
		else
		{
			oper = "unknown";
		}
		// These incomplete cases use the plain toString of the present operand, without
		// indentation.
		if(expr1 == null) return "(<<Incomplete>>" + oper + expr2 + ")";
		if(expr2 == null) return "(" + expr1 + oper + "<<Incomplete>>)";
		if(complement)
		{
			compstr = firstTab + "!(";
			endstr = ")";
		}
		else
		{
			compstr = firstTab + "( ";
			endstr = ")";
		}
		// Each operand is indented by tab plus three spaces, and the operator and closing
		// parenthesis sit on their own lines at tab. With tab "" the result is "( A" newline "AND
		// B" newline ")".
		return compstr + expr1.toFormattedString(" ",tab + "   ") + "\n"
			+ tab + oper + expr2.toFormattedString(" ",tab + "   ") + "\n" +
			tab + endstr;
	}

}
