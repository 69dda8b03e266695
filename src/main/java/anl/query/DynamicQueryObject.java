package anl.query;

/**
 * keysForDynamicQuery gives the keys that DefaultQuerySummary.reinitEnumeratedValues refreshes.
 */
public interface DynamicQueryObject extends QueryObject {
	/**
	 * Returns a String[] of keys to be queried.
	 * @see		QueryObject#keysForQuery()
	 */
	public String[] keysForDynamicQuery();
	}
