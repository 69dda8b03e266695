package anl.query.predicate;

import anl.query.CachedQueryData;
import anl.query.QueryObject;
import anl.query.QueryObjectSummary;

import java.util.Vector;

/**
*  A Predicate Expression represents a logical statement used for query evaluation
*  on model objects.
*
*/


// ============================= class/interface ==============================
public interface PredicateExpression {

// =========================== constants/properties ===========================

    // Comparison operators
    public static final int OPERATOR_EQUAL = 1;
    /**
     * Each constant is the previous one plus 1, so inserting a constant in the middle renumbers
     * all the constants after it. Comparison operators start at 1.
     */
    public static final int OPERATOR_NOT_EQUAL = OPERATOR_EQUAL + 1;
    public static final int OPERATOR_GREATER_THAN = OPERATOR_NOT_EQUAL + 1;
    public static final int OPERATOR_LESS_THAN = OPERATOR_GREATER_THAN + 1;
    public static final int OPERATOR_GREATER_THAN_EQUAL = OPERATOR_LESS_THAN + 1;
    public static final int OPERATOR_LESS_THAN_EQUAL = OPERATOR_GREATER_THAN_EQUAL + 1;
    public static final int OPERATOR_STRING_CONTAINS = OPERATOR_LESS_THAN_EQUAL + 1;
    public static final int OPERATOR_STRING_BEGINS_WITH = OPERATOR_STRING_CONTAINS + 1;
    public static final int OPERATOR_STRING_ENDS_WITH = OPERATOR_STRING_BEGINS_WITH + 1;

    // check to see if an object is "undefined" based on some criteria. This
    // criteria is determined by the implementation but it should be the same for
    // any class that implements this criteria.
    //
    // For example:
    //
    // if the value inside a wrapper object is null then it is an undefined object
    //
    public static final int OPERATOR_IS_UNDEFINED = OPERATOR_STRING_ENDS_WITH + 1;

    // Logical operators
    public static final int LOGICAL_AND = 1;
    /**
     * These start at 1 so that 0 can mean "no operator", as for the first operand of a
     * MultiPredicateExpression. The values are also used directly as indexes into operator name
     * tables.
     */
    public static final int LOGICAL_OR = LOGICAL_AND + 1;
    public static final int LOGICAL_XOR = LOGICAL_OR + 1;

    // Comparison section expression classes
    public static final int CLASS_OBJECT = 0;
    /**
     * Unlike the operators, the class codes start at 0.
     */
    public static final int CLASS_BYTE = CLASS_OBJECT + 1;
    public static final int CLASS_SHORT = CLASS_BYTE + 1;
    public static final int CLASS_INTEGER = CLASS_SHORT + 1;
    public static final int CLASS_LONG = CLASS_INTEGER + 1;
    public static final int CLASS_FLOAT = CLASS_LONG + 1;
    public static final int CLASS_DOUBLE = CLASS_FLOAT + 1;
    public static final int CLASS_STRING = CLASS_DOUBLE + 1;
    public static final int CLASS_S_ARRAY = CLASS_STRING + 1;

// =============================== public methods =============================

    void addExpression(int logicalOper, PredicateExpression expr);
    boolean canAddExpressions();
    boolean canQueryDB();    
    int compare(Object key1, Object key2);
    void deleteExpression(PredicateExpression expr);
    Object[] evaluate(QueryObjectSummary qs);
    boolean evaluateComparison(int[] rv);
    /**
     * Returns whether queryObject satisfies this expression, using data prepared by initQuery.
     */
    boolean evaluateObject(CachedQueryData[] qda, QueryObject queryObject);
    boolean getIgnoreCase();
    void initQuery(QueryObjectSummary qs, Vector v);
    void insertExpression(int logicalOper, PredicateExpression expr, int index);
    boolean isValid();
    void setCanQueryDB(boolean value);
    void setIgnoreCase(boolean ignoreCase);
    String toSQLString();
    String toString();
    String toFormattedString(String firstTab, String tab);
}
