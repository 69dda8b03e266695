/*
 * An abstract helper that collects dynamic query keys and refreshes a query summary's enumerated
 * values from an instance that the subclass creates.
 */
package anl.query;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicQueryObjectHelper extends QueryObjectHelper {
	private Class dqhClass;
	private DynamicQueryObject anInstance;
	private List dynamicKeys;
	public DynamicQueryObjectHelper(Class cls) {
		super();
		dqhClass = cls;
		dynamicKeys = new ArrayList();
	}
	public void addDynamicQueryKey(String key) {
		dynamicKeys.add(key);
	}
	protected abstract DynamicQueryObject createInstance();
	public Class getDynamicClass() {return dqhClass;}
	/**
	 * Does not store what it creates; only reinitializeQueryData caches the instance, so until
	 * then each call makes a new one.
	 */
	protected DynamicQueryObject getInstance() {
		if (anInstance == null) {
			return createInstance();
		} else {
			return anInstance;
		}
	}
	public String[] keysForDynamicQuery() {
		if (dynamicKeys != null) {
			return (String[]) dynamicKeys.toArray(new String[0]);
		} else {
			return null;
		}
	}
	public void reinitializeQueryData() {
		if (anInstance == null) {
			anInstance = getInstance();
		}
		if (anInstance != null) {
			// Keys come from the instance's keysForDynamicQuery, not from dynamicKeys. A null from
			// createInstance skips this, and the next call tries again.
			getQuerySummary().reinitEnumeratedValues(anInstance, anInstance.keysForDynamicQuery());
		}
	}
}
