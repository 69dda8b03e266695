package anl.query;

/**
 * Interface for a class that has a set method
 * in querys.
 * <P>
 * 
 * @see anl.query.QueryObject
 */
public interface SettableQueryObject {

    /**
     * Only a hash key accessor is declared here, with no set method.
     */
    public String  getHashKey ();
}
