package anl.data.changeLog;

/**
 * This class provides a default implemention for the EditableObject interface
 *
 */
public class EditableObjectAdapter implements EditableObject
{
	/**
	 * Every method here is a no-op that reports success. copy and copyTo return null, and equals
	 * is plain identity.
	 */
	protected Object subObject;

		/**
	 * Creates a new instance of EditableObjectAdapter <P>
	 * 
	 * @param obj
	 */
	public EditableObjectAdapter(Object obj)
	{
		subObject = obj;
	}	
	/**
	 * addToList
	 * <P>
	 * @return boolean
	 */
	public boolean addToList()
	{
		return true;
	}

	/**
	 * copy
	 * <P>
	 * @return java.lang.Object
	 */
	public Object copy()
	{
		// An UpdateRecord for an adapter therefore holds no usable snapshot.
		return null;
	}

	/**
	 * copyTo
	 * <P>
	 * @param o java.lang.Object
	 * @return java.lang.Object
	 */
	public Object copyTo(Object o)
	{
		return null;
	}

	/**
	 * equals
	 * <P>
	 * @param obj java.lang.Object
	 * @return boolean
	 */
	public boolean equals(Object obj)
	{
		return super.equals(obj);
	}

	/**
	 * isValid
	 * <P>
	 * @return boolean
	 */
	public boolean isValid()
	{
		return true;
	}

	/**
	 * removeFromList
	 * <P>
	 * @return boolean
	 */
	public boolean removeFromList()
	{
		return true;
	}


	/**
	 * Gets the subObject
	 *
	 * @return the subObject
	 */
	public Object getSubObject()
	{
		return subObject;
	}

	/**
	 * Sets the subObject
	 *
	 * @param subObject the subObject to set
	 */
	public void setSubObject(Object subObject)
	{
		this.subObject = subObject;
	}
}
