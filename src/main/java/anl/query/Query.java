/*
 * Runs predicate expressions or conditional statements over one or more query summaries and
 * flattens the per-summary result arrays into one Object[]. The PredicateExpression overloads can
 * then merge that array with an earlier result by replace, union or intersect through
 * processResultOption. Single-summary overloads wrap the summary in a one-element array and
 * delegate to the array forms. The remaining static methods convert between arrays, Vectors,
 * Enumerations, Hashtables and collections, and the test methods time evaluations over summaries
 * built by SimpleExampleQueryObject.factory.
 */
package anl.query;

import anl.query.predicate.CompoundPredicateExpression;
import anl.query.predicate.ConditionalStatement;
import anl.query.predicate.PredicateExpression;
import anl.query.predicate.RangePredicateExpression;
import anl.query.predicate.SimplePredicateExpression;
import anl.util.DataLogger;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class Query {

    /**
     * Modes for processResultOption: NONE and REPLACE both return the new result, and a value
     * outside these four gives an empty array whenever oldResult is non-null.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_REPLACE = 1;
    public static final int RESULT_UNION = 2;
    public static final int RESULT_INTERSECT = 3;

    /**
     * Given a query summary, return selected data for
     * selected keys.
     * <p>
     * @param qs the query summary
     * @param s the statement to evaluate
     * @return Object[] the result
     */
    public static Object[] evaluate(QueryObjectSummary[] qs, ConditionalStatement s) {
        // One slot per summary; a summary whose evaluation throws leaves its slot null, which
        // toObjectArray skips when flattening two or more slots.
        Object[][] rv = new Object[qs.length][];
        for (int i=0; i<qs.length; i++) {
            try {
                rv[i] = s.evaluate(qs[i]);
            } catch (Exception e) {
                // A failure in one summary is logged and the loop continues, so the caller gets
                // the results of the summaries that succeeded instead of an exception.
                DataLogger.loglnError(e.getMessage());
                e.printStackTrace();
                DataLogger.logln("");
            }
        }
        // With exactly one summary its array is returned as is, so a failed single evaluation
        // yields null.
        return toObjectArray(rv);
    }
    /**
     * Given a query summary, return selected data for
     * selected keys.
     * <p>
     * @param qs the query summary
     * @param e the expression to evaluate
     * @return Object[] the result
     */
    public static Object[] evaluate(QueryObjectSummary[] qs, PredicateExpression e){
        // RESULT_NONE with a null old result means processResultOption returns the new result
        // unchanged.
        return evaluate(qs, e, RESULT_NONE, null);
    }
    /**
     * Given a query summary, return selected data for
     * selected keys.
     * <p>
     * @param qs the query summary
     * @param e the expression to evaluate
     * @return Object[] the result
     */
    public static Object[] evaluate(QueryObjectSummary[] qs, PredicateExpression e, int queryResultOption, Object[] oldResult) {
        Object[][] rv = new Object[qs.length][];
        for (int i=0; i<qs.length; i++) {
            // Unlike the ConditionalStatement overload, an exception from the expression is not
            // caught here and reaches the caller.
            rv[i] = e.evaluate(qs[i]);
        }
        return processResultOption(queryResultOption, toObjectArray(rv), oldResult);
    }
    /**
     * Given a query summary, return selected data for
     * selected keys.
     * <p>
     * @param qs the query summary
     * @param s the statement to evaluate
     * @return Object[] the result
     */
    public static Object[] evaluate(QueryObjectSummary qs, ConditionalStatement s) {
        QueryObjectSummary[] qsa = new QueryObjectSummary[1];
        qsa[0] = qs;
        return evaluate(qsa, s);
    }
    /**
     * Given a query summary, return selected data for
     * selected keys.
     * <p>
     * @param qs the query summary
     * @param e the expression to evaluate
     * @return Object[] the result
     */
    public static Object[] evaluate(QueryObjectSummary qs, PredicateExpression e){
        return evaluate(qs, e, RESULT_NONE, null);
    }
    /**
     * Given a query summary, return selected data for
     * selected keys.
     * <p>
     * @param qs the query summary
     * @param e the expression to evaluate
     * @return Object[] the result
     */
    public static Object[] evaluate(QueryObjectSummary qs, PredicateExpression e, int queryResultOption, Object[] oldResult) {
        QueryObjectSummary[] qss = new QueryObjectSummary[1];
        qss[0] = qs;
        return evaluate(qss, e, queryResultOption, oldResult);
    }
    public static void main(String args[]) {
        test1(args);
    }
    protected static Object[] processResultOption(int queryResultOption, Object[] newResult, Object[] oldResult) {
        // A null oldResult leaves nothing to combine with, so the new result is returned for every
        // mode.
        if ((oldResult == null) || (queryResultOption == RESULT_REPLACE) || (queryResultOption == RESULT_NONE))
            return newResult;
        else if (queryResultOption == RESULT_UNION) {
            // Union with a null new result keeps the old result unchanged.
            if (newResult == null)
                return oldResult;
            // The HashSet drops duplicates by equals/hashCode and does not keep order; for example
            // new {a,b} and old {b,c} give a, b and c in set order.
            HashSet set = new HashSet();
            set.addAll(toVector(newResult));
            set.addAll(toVector(oldResult));
            return set.toArray();
        } else if (queryResultOption == RESULT_INTERSECT) {
            // Intersect with a null new result yields an empty array, not null.
            if (newResult == null)
                return new Object[0];
            HashSet set = new HashSet();
            Vector result = new Vector();
            set.addAll(toVector(newResult));
            // Keeps the order of oldResult and any repeats in it; for example new {b,c} and old
            // {a,b,b} give {b,b}.
            for (int i=0; i<oldResult.length; i++) {
                if (set.contains(oldResult[i]))
                    result.addElement(oldResult[i]);
            }
            return result.toArray();
        } else
            return new Object[0];
    }
    public static Object[] test1(String args[]) {
        // numobjs only changes the count written to the log; the factory is always called with 3.
        int numobjs = 2;
        if (args.length > 0)
            numobjs = new Integer(args[0]);
        String[] initkeys = {"A", "B", "C"};
        QueryObjectSummary[] qsa = SimpleExampleQueryObject.factory(3, initkeys);
        String[] keys = ((SimpleExampleQueryObject)qsa[0].objectsForQuery().elementAt(0)).keysForQuery();
        // One expression per key for each operator index from 1 upward; for example 3 keys and 5
        // operator strings give 3*4 = 12 slots.
        SimplePredicateExpression[] e = new SimplePredicateExpression[keys.length*(SimplePredicateExpression.operatorStrings.length-1)];
        int k = 0;
        for (int i=1; i<SimplePredicateExpression.operatorStrings.length; i++) {
            for (int j=0; j<keys.length; j++) {
                e[k] = new SimplePredicateExpression(keys[j], i, new Long(10));
                e[k++].debug = true;
            }
        }
        Query q = new Query();
        Object[][] rv = new Object[e.length][];
        DataLogger.logln("Evaluate simple expressions for "+numobjs+" objects");
        long t0 = System.currentTimeMillis();
        // Only the first summary is evaluated, each expression on its own.
        for (int i=0; i<e.length; i++)
            rv[i] = evaluate(qsa[0], e[i]);
        long t1 = System.currentTimeMillis();
        DataLogger.logln((""+(numobjs*e.length))+" comparisons in "+
                     ((t1-t0)/1000f)+" seconds");
        return toObjectArray(rv);
    }
    public static Object[] test2(String args[]) {
        int numobjs = 2;
        if (args.length > 0)
            numobjs = new Integer(args[0]);
        String[] initkeys = {"A", "B", "C"};
        QueryObjectSummary[] qsa = SimpleExampleQueryObject.factory(3, initkeys);
        String[] keys = ((SimpleExampleQueryObject)qsa[0].objectsForQuery().elementAt(0)).keysForQuery();
        // Sized for every pair of operator indices from 1 upward times the number of keys,
        // matching the three nested loops below.
        RangePredicateExpression[] e
            = new RangePredicateExpression[keys.length*(SimplePredicateExpression.operatorStrings.length-1)
                                           *(SimplePredicateExpression.operatorStrings.length-1)];
        int k = 0;
        for (int i=1; i<SimplePredicateExpression.operatorStrings.length; i++) {
            for (int j=1; j<SimplePredicateExpression.operatorStrings.length; j++) {
                for (int l=0; l<keys.length; l++) {
                    e[k++] = new RangePredicateExpression(new Long(1), i, keys[l], j, new Float(4), null);
                }
            }
        }
        Query q = new Query();
        Object[][] rv = new Object[e.length][];
        DataLogger.logln("Evaluate range expressions for "+numobjs+" objects");
        long t0 = System.currentTimeMillis();
        for (int i=0; i<e.length; i++)
            rv[i] = evaluate(qsa[0], e[i]);
        long t1 = System.currentTimeMillis();
        DataLogger.logln((""+(numobjs*e.length))+" range comparisons in "+
                     ((t1-t0)/1000f)+" seconds");
        return toObjectArray(rv);
    }
    public static Object[] test3(String args[]) {
        int numobjs = 50;
        if (args.length > 0)
            numobjs = new Integer(args[0]);
        String[] initkeys = {"A", "B", "C"};
        QueryObjectSummary[] qsa = SimpleExampleQueryObject.factory(3, initkeys);
        String[] keys = ((SimpleExampleQueryObject)qsa[0].objectsForQuery().elementAt(0)).keysForQuery();
        SimplePredicateExpression e1, e2, e3;
        e1 = new SimplePredicateExpression(keys[0], 4, new Long(5));
        e2 = new SimplePredicateExpression(keys[1], 4, new Float(1));
        // The compared value depends on numobjs; with the default of 50 it is 25.
        e3 = new SimplePredicateExpression(keys[2], 1, new Integer(numobjs/2));
        CompoundPredicateExpression c1 =
            new CompoundPredicateExpression(e1, 1, e2);
        CompoundPredicateExpression c =
            new CompoundPredicateExpression(c1, 2, e3);
        Query q = new Query();
        Object[] rv;
        DataLogger.logln("Evaluate "+c+" for "+numobjs+" objects");
        long t0 = System.currentTimeMillis();
        rv = evaluate(qsa[0], c);
        long t1 = System.currentTimeMillis();
        // The logged count assumes three comparisons per object, one for each simple expression.
        DataLogger.logln((""+(numobjs*3))+" comparisons in "+
                     ((t1-t0)/1000f)+" seconds");
        return rv;
    }
    public static Object[] test4(String args[]) {
        int numobjs = 50;
        if (args.length > 0)
            numobjs = new Integer(args[0]);
        String[] initkeys = {"A", "B", "C"};
        QueryObjectSummary[] qsa = SimpleExampleQueryObject.factory(3, initkeys);
        String[] keys = ((SimpleExampleQueryObject)qsa[0].objectsForQuery().elementAt(0)).keysForQuery();
        SimplePredicateExpression e1;
        e1 = new SimplePredicateExpression("C", 7, "1");
        e1.debug = true;
        Query q = new Query();
        Object[] rv;
        DataLogger.logln("Evaluate simple expression for "+numobjs+" objects");
        long t0 = System.currentTimeMillis();
        rv = evaluate(qsa[0], e1);
        long t1 = System.currentTimeMillis();
        DataLogger.logln((""+numobjs)+" comparisons in "+
                     ((t1-t0)/1000f)+" seconds");
        return rv;
    }

    public static Object[] toObjectArray(Object[][] rv) {
        // A single slot is returned without copying and may be null; an empty outer array falls
        // through and gives an empty result.
        if (rv.length == 1) {
            return rv[0];
        } else {

            // The first pass sizes the output by skipping null slots; for example {{a,b}, null,
            // {c}} gives size 3 and the second pass fills {a,b,c}.
            int size = 0;
            for (int i=0; i<rv.length; i++)
                if (rv[i] != null)
                    size += rv[i].length;
            Object[] o = new Object[size];
            int k = 0;
            for (int i=0; i<rv.length; i++) {
                if (rv[i] != null) {
                    for (int j=0; j<rv[i].length; j++)
                        o[k++] = rv[i][j];
                }
            }
            return o;
        }
    }
    public static Object[] toObjectArray(Object rv) {
        if (rv == null)
            return null;
        // Any collection is turned into an array through toArray; otherwise the value is cast to
        // Object[], and anything else, such as a primitive array, gives null.
        if (AbstractCollection.class.isAssignableFrom(rv.getClass())) {
            return ((AbstractCollection)rv).toArray();
        } else if (List.class.isAssignableFrom(rv.getClass())) {
            return ((List)rv).toArray();
        } else if (java.util.Collection.class.isAssignableFrom(rv.getClass())) {
            return ((Collection)rv).toArray();
        } else if (Set.class.isAssignableFrom(rv.getClass())) {
            return ((Set)rv).toArray();
        } else {
            try {
                Object[] o = (Object[])rv;
                return o;
            } catch (ClassCastException e) {
                return null;
            }
        }
    }
    public static Object[] toObjectArray(Enumeration e, int size) {
        // The array always has length size: if the enumeration runs out early the rest stays null,
        // and extra elements are not read.
        Object[] o = new Object[size];
        for (int i=0; i<size && e.hasMoreElements(); i++)
            o[i] = e.nextElement();
        return o;
    }
    public static Object[] toObjectArray(Hashtable h, boolean keys) {
        // The keys flag selects the table's keys; otherwise its values are copied, both sized by
        // h.size().
        if (keys)
            return toObjectArray(h.keys(), h.size());
        else
            return toObjectArray(h.elements(), h.size());
    }
    public static Object[] toObjectArray(Vector v) {
        return toObjectArray(v.elements(), v.size());
    }
    public static String[] toStringArray(Object[] rv) {
        if (rv == null)
            return null;
        String[] strs = new String[rv.length];
        for (int i=0; i<rv.length; i++) {
            // Null elements stay null in the output rather than becoming text.
            if (rv[i] != null)
                strs[i] = rv[i].toString();
        }
        return strs;
    }
    public static String[] toStringArray(Enumeration e, int size) {
        String s[] = new String[size];
        for (int i=0; i<size && e.hasMoreElements(); i++)
            s[i] = (String)e.nextElement();
        return s;
    }
    public static String[] toStringArray(Hashtable h, boolean keys) {
        if (keys)
            return toStringArray(h.keys(), h.size());
        else
            return toStringArray(h.elements(), h.size());
    }
    public static String[] toStringArray(Vector v) {
        return toStringArray(v.elements(), v.size());
    }
    public static Vector toVector(Object[][] o) {
        Vector v = new Vector();
        for (int i=0; i<o.length; i++) {
            // Null inner arrays are skipped, unlike toVector(Object[]), which needs a non-null
            // array.
            if (o[i] != null) {
                for (int j=0; j<o[i].length; j++)
                    v.addElement(o[i][j]);
            }
        }
        return v;
    }
    public static Vector toVector(Object[] o) {
        Vector v = new Vector();
        for (int i=0; i<o.length; i++)
            v.addElement(o[i]);
        return v;
    }
    public static Vector toVector(Enumeration e) {
        Vector v = new Vector();
        for (int i=0; e.hasMoreElements(); i++)
            v.addElement(e.nextElement());
        return v;
    }
    public static Vector toVector(Hashtable h, boolean keys) {
        if (keys)
            return toVector(h.keys());
        else
            return toVector(h.elements());
    }
}
