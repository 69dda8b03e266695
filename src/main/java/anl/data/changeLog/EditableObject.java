package anl.data.changeLog;

/**
 * An object whose changes can be recorded in a ChangeLog
 */
public interface EditableObject {

	/**
	 * Results are returned by the undoInMemory of AddRecord and DeleteRecord.
	 */
	public boolean addToList();

    public boolean equals(Object obj);

	public Object copy();

	public Object copyTo(Object o);

	public boolean removeFromList();

	public boolean isValid();


}
