/*
 * Checks how the query engine evaluates predicate expressions over a DefaultQuerySummary of
 * example objects. It covers simple, range, compound and multi expressions, their toString and
 * toSQLString forms, and how a new result replaces, unites with or intersects an earlier one. It
 * also covers a key read through a user accessor argument, the Query.main and test1 entry points
 * over the shared static summary, and a summary skipping a key that has no accessor. The obj and
 * summary helpers build the objects, and set compares results without regard to order.
 */
package anl.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anl.query.predicate.AbstractPredicateExpression;
import anl.query.predicate.CompoundPredicateExpression;
import anl.query.predicate.MultiPredicateExpression;
import anl.query.predicate.PredicateExpression;
import anl.query.predicate.RangePredicateExpression;
import anl.query.predicate.SimplePredicateExpression;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class QueryTest {

    /**
     * field3 always copies field1, and the "A" entry is stored only when a is non-null.
     */
    static SimpleExampleQueryObject obj(int f1, float f2, boolean f4, Object a) {
        SimpleExampleQueryObject o = new SimpleExampleQueryObject();
        o.field1 = f1;
        o.field2 = f2;
        o.field3 = f1;
        o.field4 = f4;
        if (a != null)
            o.data.put("A", a);
        return o;
    }

    static DefaultQuerySummary summary(QueryObject... objs) {
        DefaultQuerySummary qs = new DefaultQuerySummary();
        for (QueryObject o : objs)
            qs.addObject(o);
        return qs;
    }

    /**
     * Evaluation results are compared as sets wherever their order is not part of the check.
     */
    static HashSet set(Object[] a) {
        return new HashSet(Arrays.asList(a));
    }

    @Test
    public void evaluatesSimpleRangeCompoundAndMultiExpressions() {
        // The objects hold field1 values 1, 2, 3, field4 values true, false, true, and A values 5,
        // 7, 9.
        SimpleExampleQueryObject o1 = obj(1, 0.5f, true, 5), o2 = obj(2, 1.5f, false, 7), o3 = obj(3, 2.5f, true, 9);
        DefaultQuerySummary qs = summary(o1, o2, o3);

        // toString uses the key and no spaces, while toSQLString uses the second argument as the
        // column name and spaces out the operator.
        SimplePredicateExpression atLeast2 = new SimplePredicateExpression("field1", "F1", ">=", 2);
        assertEquals(set(new Object[] {o2, o3}), set(Query.evaluate(qs, atLeast2)));
        assertEquals("field1>=2", atLeast2.toString());
        assertEquals("F1 >= 2", atLeast2.toSQLString());

        // The value 5 fails 6 < A, while 7 and 9 pass both bounds.
        RangePredicateExpression range = new RangePredicateExpression(6, "<", "A", "<=", 9, "A_COL");
        assertEquals(set(new Object[] {o2, o3}), set(Query.evaluate(qs, range)));
        assertEquals("6<A<=9", range.toString());
        assertEquals("6 < A_COL <= 9", range.toSQLString());

        CompoundPredicateExpression both = new CompoundPredicateExpression(atLeast2, PredicateExpression.LOGICAL_AND,
            new SimplePredicateExpression("field4", "F4", "=", Boolean.TRUE));
        // field1>=2 gives {o2, o3} and field4=true gives {o1, o3}, so AND leaves only o3.
        assertArrayEquals(new Object[] {o3}, Query.evaluate(qs, both));
        assertEquals("(field1>=2&&field4=true)", both.toString());
        assertEquals("(F1 >= 2 AND F4 = true)", both.toSQLString());

        MultiPredicateExpression multi = new MultiPredicateExpression();
        multi.addExpression(0, new SimplePredicateExpression("field1", "F1", "=", 1));
        // field1=1 matches o1 and the compound matches o3, so "Or" gives {o1, o3}.
        multi.addExpression("Or", both);
        assertTrue(multi.isValid());
        assertEquals(set(new Object[] {o1, o3}), set(Query.evaluate(new QueryObjectSummary[] {qs}, multi)));
        assertEquals("(field1=1||(field1>=2&&field4=true))", multi.toString());
        assertEquals("( (F1 = 1) OR ((F1 >= 2 AND F4 = true)) )", multi.toSQLString());
    }

    @Test
    public void resultOptionsReplaceUniteOrIntersectWithTheEarlierResult() {
        SimpleExampleQueryObject o1 = obj(1, 0.5f, true, 5), o2 = obj(2, 1.5f, false, 7), o3 = obj(3, 2.5f, true, 9);
        DefaultQuerySummary qs = summary(o1, o2, o3);
        // The earlier result is {o2, o3}, and isTrue alone matches {o1, o3}.
        Object[] old = Query.evaluate(qs, new SimplePredicateExpression("field1", null, ">=", 2));
        SimplePredicateExpression isTrue = new SimplePredicateExpression("field4", null, "=", Boolean.TRUE);
        assertEquals(set(new Object[] {o1, o3}), set(Query.evaluate(qs, isTrue, Query.RESULT_REPLACE, old)));
        assertEquals(set(new Object[] {o1, o2, o3}), set(Query.evaluate(qs, isTrue, Query.RESULT_UNION, old)));
        // Replace ignores the earlier result, union gives all three objects, and intersect keeps
        // only o3, which is in both.
        assertArrayEquals(new Object[] {o3}, Query.evaluate(qs, isTrue, Query.RESULT_INTERSECT, old));
    }

    @Test
    public void exampleObjectsReadField2ThroughItsUserArgument() {
        ExampleQueryObject small = new ExampleQueryObject(), big = new ExampleQueryObject();
        small.field2 = 0.75f;
        big.field2 = 1.25f;
        DefaultQuerySummary qs = summary(small, big);
        assertEquals(3, qs.keyUserAccessorArgs("field2", QueryObject.MODE_READ).length);
        // Neither plain field2 value exceeds 2.0, so the match on big alone shows that the fifth
        // argument changes the value that is read.
        SimplePredicateExpression doubled = new SimplePredicateExpression("field2", null, ">", 2.0f, new Object[] {"Double"});
        assertArrayEquals(new Object[] {big}, Query.evaluate(qs, doubled));
        assertEquals("field2(Double)>2.0", doubled.toString());
        // Without an argument the key reads the plain value.
        assertEquals(1.25f, big.keyValue("field2"));
    }

    /** Test1 gives the matches of every expression it builds, the first (keys[0] = 10) included. */
    @Test
    public void mainEvaluatesEveryGeneratedExpression() {
        // Replaces the shared static summary so that objects from other tests are not counted.
        SimpleExampleQueryObject.querySummary = new DefaultQuerySummary();
        Long ten = 10L;
        // The new object is not kept; the count below is read from the summary.
        new SimpleExampleQueryObject(new String[] {"A", "B", "C"}, new Object[] {ten, ten, ten}, (short) 10, 10f, 10, true);
        Query.main(new String[0]);
        QueryObjectSummary qs = SimpleExampleQueryObject.querySummary;
        // The count is taken after main, so the assertion below sees only the three objects added
        // by test1.
        int before = qs.objectsForQuery().size();
        Object[] rv = Query.test1(new String[0]);
        assertEquals(before + 3, qs.objectsForQuery().size());
        String[] keys = ((QueryObject) qs.objectsForQuery().elementAt(0)).keysForQuery();
        int expected = 0;
        // The loop starts at 1, skipping operatorStrings[0]. The expected total sums the matches
        // against 10 for every other operator and every key of the first object.
        for (int i = 1; i < AbstractPredicateExpression.operatorStrings.length; i++)
            for (String k : keys)
                expected += Query.evaluate(qs, new SimplePredicateExpression(k, i, ten)).length;
        assertEquals(expected, rv.length);
    }

    /** A getter-less key of a helper-backed object is skipped, the others stay. */
    @Test
    public void summarySkipsKeysWithoutAccessor() {
        DefaultQuerySummary qs = summary(new HelperBacked());
        assertTrue(qs.keyExists("Field1"));
        assertFalse(qs.keyExists("Missing"));
    }

    /**
     * Takes the accessor from QueryObjectHelper, gives no accessor arguments and allows no writes,
     * so "Missing", which has no getter, drops out of the summary.
     */
    public static class HelperBacked extends SimpleExampleQueryObject {
        static QueryObjectHelper helper = new QueryObjectHelper();

        public String[] keysForQuery() {
            return new String[] {"Field1", "Missing"};
        }

        public Method keyAccessor(String key, int mode) {
            return helper.keyAccessor(this, key, mode);
        }

        public Object[] keyAccessorArgs(String key, int mode) {
            return null;
        }

        public boolean keyAccessWrite(String key) {
            return false;
        }
    }
}
