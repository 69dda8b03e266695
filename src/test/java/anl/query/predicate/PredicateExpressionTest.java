/*
 * Evaluates SimplePredicateExpression, RangePredicateExpression and SimpleConditionalStatement
 * against small DefaultQuerySummary sets through Query.evaluate, and checks their text and SQL
 * forms. obj builds a SimpleExampleQueryObject with a chosen field1 and an optional A entry in its
 * data map. Scaled adds a settable scale key whose setter takes a user-argument choice and a
 * value, so a conditional statement's assignment can be observed.
 */
package anl.query.predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import anl.query.DefaultQuerySummary;
import anl.query.Query;
import anl.query.SimpleExampleQueryObject;

import java.lang.reflect.Method;

import org.junit.Test;

public class PredicateExpressionTest {

    /**
     * A null a leaves A out of data entirely rather than storing a null under it.
     */
    static SimpleExampleQueryObject obj(int f1, Object a) {
        SimpleExampleQueryObject o = new SimpleExampleQueryObject();
        o.field1 = f1;
        if (a != null)
            o.data.put("A", a);
        return o;
    }

    /** An object without a value for A is unequal to 5, and is not equal to it. */
    @Test
    public void missingIntegerValueIsNotEqual() {
        SimpleExampleQueryObject five = obj(1, 5), none = obj(2, null);
        DefaultQuerySummary qs = new DefaultQuerySummary();
        qs.addObject(five);
        qs.addObject(none);
        // != 5 picks only the object that has no A, and = 5 picks only five.
        assertArrayEquals(new Object[] {none}, Query.evaluate(qs, new SimplePredicateExpression("A", null, "!=", 5)));
        assertArrayEquals(new Object[] {five}, Query.evaluate(qs, new SimplePredicateExpression("A", null, "=", 5)));
    }

    /** Long values 3e9 apart, such as timestamps weeks apart, keep their order. */
    @Test
    public void distantLongValuesKeepTheirOrder() {
        // The difference 3000000000 does not fit an int, whose maximum is 2147483647, yet late
        // must still compare greater than 0 and be the only match.
        SimpleExampleQueryObject late = obj(1, 3000000000L), early = obj(2, 0L);
        DefaultQuerySummary qs = new DefaultQuerySummary();
        qs.addObject(late);
        qs.addObject(early);
        assertArrayEquals(new Object[] {late}, Query.evaluate(qs, new SimplePredicateExpression("A", null, ">", 0L)));
    }

    /** banana ends with ana after an overlapping match, and f(x equals itself though no pattern. */
    @Test
    public void stringsMatchOverlappingEndingsAndUnbalancedText() {
        SimpleExampleQueryObject banana = obj(1, "banana"), paren = obj(2, "f(x");
        DefaultQuerySummary qs = new DefaultQuerySummary();
        qs.addObject(banana);
        qs.addObject(paren);
        // The operator string keeps its spaces. In banana, ana occurs at index 1 and again at
        // index 3, and the two matches overlap; the string must still count as ending with ana.
        assertArrayEquals(new Object[] {banana}, Query.evaluate(qs, new SimplePredicateExpression("A", null, " ends with ", "ana")));
        // f(x has an unclosed parenthesis, and = must still compare it as plain text.
        assertArrayEquals(new Object[] {paren}, Query.evaluate(qs, new SimplePredicateExpression("A", null, "=", "f(x")));
    }

    @Test
    public void complementsRenderAsNotInSql() {
        // The trailing true builds a complement: the SQL form uses the column name F1 wrapped in
        // NOT, and the text form uses the key name wrapped in !.
        assertEquals("NOT (F1 = 5)", new SimplePredicateExpression("field1", "F1", 1, 5, true).toSQLString());
        assertEquals("!(field1=5)", new SimplePredicateExpression("field1", "F1", 1, 5, true).toString());
        // With a null upper bound the range is incomplete, and both forms print <<Incomplete>> in
        // its place.
        RangePredicateExpression open = new RangePredicateExpression(1, 4, "A", 4, null, "A_COL", true);
        assertEquals("NOT (1 < A_COL < <<Incomplete>>)", open.toSQLString());
        assertEquals("!(1<A<<<Incomplete>>)", open.toString());
    }

    /** The resultant key's setter gets the statement's own choice, then the value. */
    @Test
    public void conditionalStatementAssignsMatchingObjects() {
        Scaled low = new Scaled(), high = new Scaled();
        low.field1 = 1;
        high.field1 = 3;
        DefaultQuerySummary qs = new DefaultQuerySummary();
        qs.addObject(low);
        qs.addObject(high);
        // Only high matches, since its field1 of 3 is above 2; it gets setScale("double", 7), and
        // low keeps a null value.
        SimpleConditionalStatement s = new SimpleConditionalStatement(new SimplePredicateExpression("field1", null, ">", 2),
            "scale", new Object[] {"double"}, 7, "SCALE");
        assertArrayEquals(new Object[] {high}, Query.evaluate(qs, s));
        assertEquals("double", high.choice);
        assertEquals(7, high.value);
        assertEquals(null, low.value);
        // The text form has two spaces after if.
        assertEquals("if  (field1>2) then scale(double)=7", s.toString());

        // field4 has no user arguments; the Boolean TRUE is set on low alone, the only object with
        // field1=1.
        SimpleConditionalStatement flag = new SimpleConditionalStatement(new SimplePredicateExpression("field1", null, "=", 1),
            "field4", null, Boolean.TRUE, "F4");
        assertArrayEquals(new Object[] {low}, Query.evaluate(qs, flag));
        assertEquals(true, low.field4);
        assertFalse(high.field4);
    }

    /**
     * Lists scale beside field1 and field4 as query keys. For scale in mode 2 it answers with
     * setScale, and it leaves every other key and mode to the base class.
     */
    public static class Scaled extends SimpleExampleQueryObject {
        public String choice;
        public Object value;

        /**
         * Records both arguments so the test can read them back, and reports success with true.
         */
        public boolean setScale(String _choice, Integer _value) {
            choice = _choice;
            value = _value;
            return true;
        }

        public String[] keysForQuery() {
            return new String[] {"field1", "field4", "scale"};
        }

        public Method keyAccessor(String key, int mode) {
            try {
                // If setScale cannot be found, keyAccessor returns null instead of throwing.
                if (key.equals("scale") && mode == 2)
                    return getClass().getMethod("setScale", String.class, Integer.class);
            } catch (NoSuchMethodException e) {
                return null;
            }
            return super.keyAccessor(key, mode);
        }

        /**
         * Offers half and double as the choices; the statement's own choice, double, is what
         * reaches setScale.
         */
        public Object[] keyUserAccessorArgs(String key, int mode) {
            return key.equals("scale") && mode == 2 ? new Object[] {"half", "double"} : null;
        }
    }
}
