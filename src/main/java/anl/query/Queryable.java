package anl.query;

/**
 * A Queryable interface to represent individual
 * query predicates for the Query class.
 * <p>
 */
public interface Queryable {

    /**
     * the key category for value parameter
     */
    public String     getKey();

    /**
     * the value for key
     */
    public Object     getValue();

    /**
     * optional key object argument to use as user argument
     */
    public Object[] getUserArgs();

    /**
     * the operator string
     */
    public String     getOperatorString();

    /**
     * the equivalent database key field for this query object
     */
    public String     getDBKey();

    /**
     * true to return complement of this predicate
     */
    public boolean    getComplement();
}
