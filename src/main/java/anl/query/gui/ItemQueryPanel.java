package anl.query.gui;

import anl.query.QueryObjectSummary;
import anl.query.predicate.PredicateExpression;

import java.util.Hashtable;

/** This interface is implemented by a class that serves as the primary
 *  interface for an object that collects expressions about the database in
 *  order to query it. It allows the user to collect logical and comparison
 *  operators, as well as operands, about the database.
 * 
 */
interface ItemQueryPanel{
	/**
	 * Implementations must also extend JPanel, because ItemQueryWindow casts the panel to JPanel
	 * to lay it out. ItemQueryWindow calls buildPredicate only when the window was not cancelled.
	 */
	public PredicateExpression buildPredicate();
	public QueryObjectSummary[] getQuerySummarys();
	public String getSelectedKey();
	public void setSelectedKey(String key);
	public Object[] getSelectedValues();
	public void setQuerySummarys(QueryObjectSummary[] qs);
	public void update();
	public void setKeyArgument(String _keyArg);
	public void setDesc(String _desc);
	public void setIsEnum(boolean _isEnum);
	public void setEnums(Hashtable _enums);
	public void setReturnType(Class c);
	public void showLogicalOper(boolean b);
	public String getLogicalOper();

}
