/*
 * Holds a flat list of sub-predicates joined by AND/OR operators and evaluates it with AND binding
 * tighter than OR, negating the outcome when the complement flag is set. exprs and logicalOpers
 * are parallel arrays in which logicalOpers[i-1] joins exprs[i-1] to exprs[i], so a well-formed
 * expression has one fewer operator than sub-expressions; add, insert and delete keep that shape
 * by rebuilding both arrays. evaluate first prepares cached per-query data through initQuery, then
 * evaluateObject splits the list into OR-ed groups of AND-ed terms and asks each sub-expression
 * for its result. setCanQueryDB, isValid, getKeyArray and the string renderers likewise recurse
 * through the sub-expressions.
 */
package anl.query.predicate;

import anl.query.CachedQueryData;
import anl.query.InvalidComparisonException;
import anl.query.QueryObject;
import anl.query.QueryObjectSummary;
import anl.query.Queryable;
import anl.util.DataLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
*  MultiPredicateExpressions represent groups of expressions which are logically "anded" and "ored" together.
*  AND is a higher precedence than OR. Thus the following expression:
*
*  A and B or C and D
*
*  is evaluated as (A and B) or (C and D).
*  The MultiPredicateExpression represents a combination of multiple expressions and the logical
*  operators between those expressions. Other groupings are achieved by embedding
*  MultiPredicateExpressions as sub-expressions.
*
*/


// ============================= class/interface ==============================
public class MultiPredicateExpression extends AbstractPredicateExpression implements
    Queryable {

// =========================== constants/properties ===========================
    public int[] logicalOpers = null;
    /**
     * Each logicalOpers[i-1] is the AND/OR joining exprs[i-1] to exprs[i], so isValid demands
     * exactly exprs.length - 1 operators. Both arrays are public and the constructors store the
     * caller's arrays by reference, so outside writes and setLogicalOperator change the same
     * storage.
     */
    public PredicateExpression[] exprs = null;

// ================================ construction ==============================
    public MultiPredicateExpression() {
        super();
        // Starts with empty arrays rather than null so loops over exprs.length work before any
        // expression is added.
        exprs = new PredicateExpression[0];
        logicalOpers = new int[0];
        complement = false;
    }

    /**
     * The arrays are kept by reference without checking their lengths; they must satisfy the
     * isValid rule before evaluation.
     */
    public MultiPredicateExpression(PredicateExpression[] _exprs, int[] _logicalOpers) {
        super();
        exprs = _exprs;
        logicalOpers = _logicalOpers;
        complement = false;
    }

    public MultiPredicateExpression(PredicateExpression[] _exprs, int[] _logicalOpers,
                                    boolean _complement) {
        super();
        exprs = _exprs;
        logicalOpers = _logicalOpers;
        complement = _complement;
    }

    /**
     * Each operator name is translated with logicalOperatorForString before storing, while exprs
     * is kept by reference.
     */
    public MultiPredicateExpression(PredicateExpression[] _exprs, String[] _logicalOpers,
                                    boolean _complement) {
        super();

        int[] _logOps = new int[_logicalOpers.length];

        for (int i = 0; i < _logicalOpers.length; i++)
            _logOps[i] = logicalOperatorForString(_logicalOpers[i]);

        exprs = _exprs;
        logicalOpers = _logOps;
        complement = _complement;
    }

// =============================== PredicateExpression ============================
    public void addExpression(int logicalOper, PredicateExpression expr) {
        // The first expression has no left neighbour, so its operator argument is discarded and
        // logicalOpers is left unchanged.
        if (exprs == null || exprs.length == 0) {
            exprs = new PredicateExpression[1];
            exprs[0] = expr;
        } else {
            PredicateExpression[] nexprs = new PredicateExpression[exprs.length + 1];
            System.arraycopy(exprs, 0, nexprs, 0, exprs.length);
            nexprs[exprs.length] = expr;
            exprs = nexprs;

            // Appending expression n needs operator n-1, which joins it to the previous last
            // expression; e.g. [A] with no operators plus (AND, B) gives [A,B] and [AND].
            if (logicalOpers == null || logicalOpers.length == 0) {
                logicalOpers = new int[1];
                logicalOpers[0] = logicalOper;
            } else {
                int[] nlogicalOpers = new int[logicalOpers.length + 1];
                System.arraycopy(logicalOpers, 0, nlogicalOpers, 0, logicalOpers.length);
                nlogicalOpers[logicalOpers.length] = logicalOper;
                logicalOpers = nlogicalOpers;
            }
        }
    }

    public void addExpression(String _logicalOper, PredicateExpression expr) {
        // A null name becomes 0, which is neither LOGICAL_AND nor LOGICAL_OR, so isValid rejects
        // the result and evaluateObject throws on reaching that position, unless this is the first
        // expression, whose operator is dropped.
        int logop = 0;

        if (_logicalOper != null)
            logop = logicalOperatorForString(_logicalOper);

        addExpression(logop, expr);
    }

    public boolean canAddExpressions() {
        return true;
    }

    /**
     * Comparison belongs to leaf expressions; a composite only combines its children's boolean
     * results, so this always throws.
     */
    public int compare(Object key1, Object key2) {
        // Throw exception as we only know how to work on set of sub-expressions
        throw new InvalidComparisonException("this method should never be called");
    }

    public void deleteExpression(PredicateExpression expr) {
        if (exprs == null || exprs.length == 0) {
            return;
        }

        for (int i = 0; i < exprs.length; i++) {
            // Matches by identity, not equals. The operator removed is the one before the match,
            // or the one after it when the match is first, which keeps one operator per adjacent
            // pair.
            if (expr == exprs[i]) {
                PredicateExpression[] nexprs = new PredicateExpression[exprs.length - 1];
                int[] nlogicalOpers;

                if (logicalOpers.length < 2)
                    nlogicalOpers = new int[0];
                else
                    nlogicalOpers = new int[logicalOpers.length - 1];

                // For [A,B,C] with [o1,o2]: removing B (i=1, prevIndex=0) yields [A,C] with [o2];
                // removing C yields [A,B] with [o1]; removing A yields [B,C] with [o2].
                int prevIndex = i - 1;

                // create the new exprs array
                if (i > 0)
                    System.arraycopy(exprs, 0, nexprs, 0, i);

                // create the prev part of the new logical operators array
                if (prevIndex > 0)
                    System.arraycopy(logicalOpers, 0, nlogicalOpers, 0, prevIndex);

                // create the post i part of the new exprs array
                if (i < exprs.length - 1)
                    System.arraycopy(exprs, i + 1, nexprs, i, exprs.length - i - 1);

                // create the post prevIndex part of the new logical operators array
                if ((prevIndex >= 0) && (prevIndex < logicalOpers.length - 1))
                    System.arraycopy(logicalOpers, prevIndex + 1, nlogicalOpers, prevIndex,
                        logicalOpers.length - prevIndex - 1);
                else if ((prevIndex < 0) && (logicalOpers.length > 1))
                    // first expression removed: drop the operator that followed it
                    System.arraycopy(logicalOpers, 1, nlogicalOpers, 0, logicalOpers.length - 1);

                // update globals
                exprs = nexprs;
                logicalOpers = nlogicalOpers;
            }
        }
    }

    public Object[] evaluate(QueryObjectSummary qs) {
        // A null summary yields null without touching the sub-expressions.
        if (qs == null)
            return null;

        // initialize sub-expressions for query
        CachedQueryData[] qda = this.initQuery(qs);

        return evaluate(qs, qda);
    }

    public boolean evaluateComparison(int[] rv) {
        throw new InvalidComparisonException("this method should never be called");
    }

    public boolean evaluateObject(CachedQueryData[] qda, QueryObject queryObject) {
        // An empty composite is false whatever the complement flag says.
        if (exprs.length == 0)
            return false;

        // group AND-ed expressions into levels; levels are OR-ed together
        Vector stack = new Vector();
        Vector level = new Vector();
        stack.add(level);
        level.add(exprs[0]);

        for (int i = 1; i < exprs.length; i++) {
            // logicalOpers[i-1] decides whether exprs[i] joins the current AND level or opens a
            // new one; e.g. A AND B OR C AND D gives levels [A,B] and [C,D]. Any other value,
            // including LOGICAL_XOR and 0, throws here, before the try below, so the exception
            // reaches the caller; a parent composite's try catches it and treats this node as
            // false.
            int lop = logicalOpers[i - 1];

            switch (lop) {
                case LOGICAL_AND:
                    level.add(exprs[i]);
                    break;

                case LOGICAL_OR:
                    level = new Vector();
                    stack.add(level);
                    level.add(exprs[i]);
                    break;

                default:
                    throw new InvalidComparisonException("Unsupported logical operator");
            }
        }

        boolean result = false;

        try {
            // Levels are tried in order, and the loop stops at the first level whose terms are all
            // true; within a level the first false term ends it, so later terms are never
            // evaluated. With levels [A,B] and [C], A true, B false, C true: level 0 is false and
            // level 1 sets result true.
            for (int i = 0; !result && i < stack.size(); i++) {
                boolean rv = true;
                level = (Vector)stack.get(i);

                for (int j = 0; rv && j < level.size(); j++) {
                    PredicateExpression expr = (PredicateExpression)level.get(j);
                    rv = expr.evaluateObject(qda, queryObject);
                }

                result = rv;
            }
        } catch (InvalidComparisonException err) {
            if (debug)
                DataLogger.logln("Invalid comparison (" + keyValuesToString(qda, queryObject) + ") " +
                                 toString());

            // A sub-expression that cannot compare makes the whole composite false, and the
            // complement is not applied to this outcome.
            return false;
        }

        // NOT is applied last, to the OR of all levels, matching the '!(' and 'NOT (' prefixes
        // used by the renderers.
        if (complement)
            result = !result;

        if (debug)
            DataLogger.logln("(" + keyValuesToString(qda, queryObject) + ") " + toString() +
                             " is " + result);

        return result;
    }

    public String getDBKey() {
        return null;
    }

    public int getExpression(int i) {
        if (exprs != null)
            return exprs.length;
        else
            return 0;
    }

    public PredicateExpression[] getExpressions() {
        // Returns the internal array itself, so writes to its elements change this expression.
        if (exprs != null)
            return exprs;
        else
            return null;
    }

    public int[] getLogicalOpers() {
        if (logicalOpers != null)
            return logicalOpers;
        else
            return null;
    }

    public String getKey() {
        return null;
    }

/**
 *  This method iterates over all of the sub-expressions in this composite expression and
 *  returns an array of keys. The keys may repeat themselves for a given keyName.
 */
    public Object[] getKeyArray() {
        Object[] keyArray = null;
        Object[] tmpArray = null;
        List keyList = new ArrayList();

        // for each expression get the key names for the current expression
        int exprNum = exprs.length;

        for (int i = 0; i < exprNum; i++) {
            // Each sub-expression must be an AbstractPredicateExpression; nested composites
            // flatten their own children the same way, so the result concatenates keys in
            // sub-expression order.
            tmpArray = ((AbstractPredicateExpression)exprs[i]).getKeyArray();
            keyList.addAll((Collection)Arrays.asList(tmpArray));
        }

        keyArray = keyList.toArray();

        return keyArray;
    }

    /**
     * Returns the operator joining expr to its left neighbour, matched by identity; 0 when expr is
     * first or not present.
     */
    public int getLogicalOperator(PredicateExpression expr) {
        if (exprs == null || logicalOpers == null)
            return 0;

        for (int i = 0; i < exprs.length; i++) {
            if (expr == exprs[i]) {
                if (i > 0)
                    return logicalOpers[i - 1];
                else
                    return 0;
            }
        }

        return 0;
    }

    /**
     * Same lookup as getLogicalOperator, but maps the operator through logicalOperatorStrings and
     * returns null for the first or an absent expression.
     */
    public String getLogicalOperatorString(PredicateExpression expr) {
        if (exprs == null || logicalOpers == null)
            return null;

        for (int i = 0; i < exprs.length; i++)
            if (expr == exprs[i])
                if (i > 0)
                    return logicalOperatorStrings[logicalOpers[i - 1]];
                else
                    return null;

        return null;
    }
    
    public int getNumExpressions()
    {
    	if (exprs != null)
    		return exprs.length;
    	else
    		return 0;    	
    }

    public String getOperatorString() {
        return null;
    }

    public Object[] getUserArgs() {
        return null;
    }

    public Object getValue() {
        return null;
    }

    public void initQuery(QueryObjectSummary qs, Vector v) {
        // The same vector is handed to every sub-expression in order, so nested composites pass it
        // down the whole tree.
        for (int i = 0; i < exprs.length; i++)
            exprs[i].initQuery(qs, v);
    }

    public void insertExpression(int logicalOper, PredicateExpression expr, int index) {
        // On an empty list the operator is dropped, as in addExpression.
        if (exprs == null || exprs.length == 0) {
            exprs = new PredicateExpression[1];
            exprs[0] = expr;
        } else {
            PredicateExpression[] nexprs = new PredicateExpression[exprs.length + 1];

            // An index past the end is clamped, which turns the call into an append.
            if (index > exprs.length)
                index = exprs.length;

            // create the new exprs array
            if (index > 0) {
                System.arraycopy(exprs, 0, nexprs, 0, index);
            }

            // create the post i part of the new exprs array
            if (index < exprs.length) {
                System.arraycopy(exprs, index, nexprs, index + 1, exprs.length - index);
            }

            nexprs[index] = expr;
            exprs = nexprs;

            if (logicalOpers == null || logicalOpers.length == 0) {
                logicalOpers = new int[1];
                logicalOpers[0] = logicalOper;
            } else {
                int[] nlogicalOpers = new int[logicalOpers.length + 1];
                // The new operator goes just before the inserted expression, at index-1, except at
                // index 0, where it takes slot 0 and joins the new first expression to the old
                // one. For [A,B,C] with [o1,o2]: index 2 gives [A,B,X,C] with [o1,op,o2]; index 0
                // gives [X,A,B,C] with [op,o1,o2]; index 3 appends op.
                int oindex = index - 1;

                if (oindex < 0) {
                    oindex = 0;
                }

                // create the prev part of the new logical operators array
                if (oindex > 0) {
                    System.arraycopy(logicalOpers, 0, nlogicalOpers, 0, oindex);
                }

                // create the post prevIndex part of the new logical operators array
                if (oindex < logicalOpers.length) {
                    System.arraycopy(logicalOpers, oindex, nlogicalOpers, oindex + 1,
                        logicalOpers.length - oindex);
                }

                nlogicalOpers[oindex] = logicalOper;
                logicalOpers = nlogicalOpers;
            }
        }
    }

    public boolean isValid() {
        if (exprs == null || logicalOpers == null) {
            return false;
        }

        // One operator per gap between neighbours is required, and LOGICAL_XOR, though defined for
        // predicates, is rejected below.
        if (exprs.length - 1 != logicalOpers.length) {
            return false;
        }

        for (int i = 0; i < exprs.length; i++) {
            if ((i > 0) &&
                    (logicalOpers[i - 1] != LOGICAL_AND) &&
                    (logicalOpers[i - 1] != LOGICAL_OR)) {
                return false;
            }

            // Validity is recursive: every sub-expression must be non-null and valid itself.
            if ((exprs[i] == null) || !exprs[i].isValid()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sets this node's flag first, then pushes the same value down to every sub-expression, which
     * repeats the step if it is itself a composite.
     */
    public void setCanQueryDB(boolean value) {
        // call inherited method
        super.setCanQueryDB(value);

        if (exprs == null)
            return;

        for (int i = 0; i < exprs.length; i++) {
            exprs[i].setCanQueryDB(value);
        }
    }

    public void setLogicalOperator(PredicateExpression expr, int loper) {
        if (exprs == null || logicalOpers == null) {
            return;
        }

        for (int i = 0; i < exprs.length; i++) {
            if (expr == exprs[i]) {
                // The first expression has no operator slot, so the call does nothing for it; the
                // value is stored as given, and isValid later reports anything other than AND or
                // OR.
                if (i > 0) {
                    logicalOpers[i - 1] = loper;
                }
            }
        }
    }

    public String toSQLString() {
        String str;

        // Each sub-expression is wrapped as ' (...) ' and joined by its entry in
        // logicalOperatorSqlStrings; an operator of 0 or one past the end of that array prints
        // 'unknown'. The whole is then wrapped in '(' or 'NOT (' and a closing ')'.
        if ((exprs != null) && (exprs.length > 0)) {
            str = " (" + exprs[0].toSQLString() + ") ";
        } else {
            str = "<<Invalid Expression>>";
        }

        for (int i = 1; i < exprs.length; i++) {
            String oper;

            if ((logicalOpers != null) &&
                    (logicalOpers.length >= i) &&
                    logicalOpers[i - 1] > 0 &&
                    (logicalOpers[i - 1] < logicalOperatorSqlStrings.length)) {
                oper = logicalOperatorSqlStrings[logicalOpers[i - 1]];
            } else {
                oper = "unknown";
            }

            str = str + oper + " (" + exprs[i].toSQLString() + ") ";
        }

        String compstr = "(";
        String endstr = ")";

        if (complement) {
            compstr = "NOT (";
        }

        return compstr + str + endstr;
    }

    public String toString() {
        String str;

        // Same layout as toSQLString without parentheses around each term, using
        // logicalOperatorStrings for the joins and '!(' for the complement.
        if ((exprs != null) && (exprs.length > 0)) {
            str = exprs[0].toString();
        } else {
            str = "<<Invalid Expression>>";
        }

        for (int i = 1; i < exprs.length; i++) {
            String oper;

            if ((logicalOpers != null) &&
                    (logicalOpers.length >= i) &&
                    logicalOpers[i - 1] > 0 &&
                    (logicalOpers[i - 1] < logicalOperatorStrings.length)) {
                oper = logicalOperatorStrings[logicalOpers[i - 1]];
            } else {
                oper = "unknown";
            }

            str = str + oper + exprs[i];
        }

        String compstr = "(";
        String endstr = ")";

        if (complement) {
            compstr = "!(";
        }

        return compstr + str + endstr;
    }

    public String toFormattedString(String firstTab, String tab) {
        String str;

        if ((exprs != null) && (exprs.length > 0)) {
            // The first term takes the caller's firstTab and indents its own children three spaces
            // deeper; each later term starts a new line at tab plus two spaces followed by its
            // operator, and the closing parenthesis sits on its own line at that same indent.
            str = exprs[0].toFormattedString(firstTab, tab + "   ");
        } else {
            str = "<<Invalid Expression>>";
        }

        for (int i = 1; i < exprs.length; i++) {
            String oper;

            if ((logicalOpers != null) &&
                    (logicalOpers.length >= i) &&
                    logicalOpers[i - 1] > 0 &&
                    (logicalOpers[i - 1] < logicalOperatorStrings.length)) {
                oper = logicalOperatorStrings[logicalOpers[i - 1]];
            } else {
                oper = "unknown";
            }

            str = str + "\n" + tab + "  " + oper +
                  exprs[i].toFormattedString(" ", tab + "   ");
        }

        String compstr = firstTab + "(";
        String endstr = "\n" + tab + "  )";

        if (complement) {
            compstr = firstTab + "!(";
        }

        return compstr + str + endstr;
    }
}
