package anl.query.predicate;

import anl.query.QueryObjectSummary;

/**
 * <p>Title: ConditionalStatement</p>
 * <p>Description: Defines the interface for a class that represents a set of
 * conditional predicate expressions and related actions or assignments</p>
 */

public interface ConditionalStatement
{
	/**
	 * Each implementation decides the element type of the returned array.
	 */
	abstract public Object[] evaluate(QueryObjectSummary qs);
	abstract public PredicateExpression getExpression();
	abstract public boolean isValid();
	abstract public void setExpression(PredicateExpression pe);

	abstract public Object[] getKeyArray();
	
	abstract public String toSQLString();
	abstract public String toString();
	abstract public String getConditionString();
	abstract public String getResultString();
	abstract public String toFormattedString();
	abstract public String getResultantValueString();

}
