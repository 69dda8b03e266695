package anl.data.changeLog;

import java.sql.SQLException;

/**
 * ChangeRecord is the abstract class subclassed by objects recording
 * changes to editable objects. ChangeRecord objects are contained in a
 * ChangeLog object.
 *
 * The actOnDatabase() method should apply the change to the database.
 *
 * The undoInMemory() method should make changes to the in memory
 * object that reverse the recorded change.
 */

public abstract class ChangeRecord
{
	/**
	 * dataObject - An EditableObject
	 */
	public EditableObject dataObject;
	
	/**
	 * log - A changeLog
	 */
	public ChangeLog log;

	/** 
	 * Creates a new instance of ChangeRecord 
	 * <P>
	 * ChangeRecord()
	 */
	public ChangeRecord()
	{
	}

	/** 
	 * Creates a new instance of ChangeRecord 
	 * <P>
	 * @param object
	 */
	public ChangeRecord(EditableObject object)
	{
		// Records built with the no-argument constructor, such as GroupRecord, leave dataObject
		// null.
		dataObject = object;
	}

	/**
	 * actOnDatabase
	 * <P>
	 * @return boolean
	 */
	public abstract boolean actOnDatabase() throws SQLException;

	/**
	 * setPersistence
	 * <P>
	 * @return boolean
	 */
	public abstract boolean setPersistence();

	/**
	 * undoInMemory
	 * <P>
	 * @return boolean
	 */
	public abstract boolean undoInMemory();

	/**
	 * setLog
	 * <P>
	 * @param changeLog anl.data.changeLog.ChangeLog
	 */
	public void setLog(ChangeLog changeLog)
	{
		// log stays null until the record is added to a ChangeLog or GroupRecord. Subclasses check
		// for null before reaching its statusLog.
		log = changeLog;
	}

	/**
	 * getAffectedDataObjects
	 * <P>
	 * This method returns an object, a collection or null.
	 * @return java.lang.Object
	 */
	public Object getAffectedDataObjects()
	{
		// Callers must accept null, a single object, or a Collection.
		return dataObject;
	}

	/**
	 * canUndo
	 * <P>
	 * @return boolean
	 */
	public boolean canUndo()
	{
		return true;
	}

	/**
	 * showMessage - Does nothing by default.
	 * <P>
	 */
	public void showMessage()
	{
	}
}
