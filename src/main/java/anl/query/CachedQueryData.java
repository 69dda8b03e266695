/*
 * A public holder that groups a query key with reflected accessors, compare methods, arguments and
 * values; it has no behaviour.
 */
package anl.query;

import java.lang.reflect.Method;
import java.util.Vector;

public class CachedQueryData {
	public String key;
	public Method accessor;
	public Object[] accessorArgs;
	public Method[] compareMethods;
	public int[] rv;
	public Object[] args;
	public Object[] values;
	public Vector classList = null;
	public Method[] methodValues = null;
	public Object[][] methodAccessorArgs = null;
}
