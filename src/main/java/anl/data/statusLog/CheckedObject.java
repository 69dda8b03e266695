package anl.data.statusLog;

/**
 * This interface is implemented by a UserObject that
 * has a non-null StatusChecker.
 */
public interface CheckedObject {
	/**
	 * Returns the StatusChecker, which
	 * is a custom checker specific to the implementing object.
	 * If the StatusChecker is null, the object is ignored
	 * (always assumed valid).
	 */
	public StatusChecker getChecker();
}
