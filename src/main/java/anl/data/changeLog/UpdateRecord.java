/*
 * Records an update by keeping a copy of the object as it was when recorded. That copy is passed
 * to DataObject.updateInDatabase, or a persistent object is saved with its persistent flag set. On
 * undo the copy is written back onto the live object, which is then rechecked against the status
 * log.
 */
package anl.data.changeLog;

import anl.data.persistence.PersistenceException;
import anl.data.persistence.PersistentEditableObject;
import anl.data.statusLog.CheckedObject;
import anl.util.DataLogger;

import java.sql.SQLException;

/**
 * UpdateRecord should be used to record a database update in a ChangeLog.
 */
public class UpdateRecord extends ChangeRecord
{
	EditableObject originalObject;

	public UpdateRecord(EditableObject object)
	{
		super(object);

		try
		{
			// ChangeLog.recordUpdate adds no new record when the last record is an update of the
			// same object, so this copy keeps the state from before the first of those edits.
			originalObject = (EditableObject) object.copy();
		}
		catch (Exception e) {
			// If copy throws, the error is only logged and originalObject stays null.
			DataLogger.loglnError("error in UpdateRecord");
		}
	}

	/**
	 * getOriginalObject
	 * <P>
	 * @return anl.data.changeLog.EditableObject
	 */
	public EditableObject getOriginalObject()
	{
		return originalObject;
	}

	/**
	 * actOnDatabase
	 * <P>
	 * @return boolean
	 */
	public boolean actOnDatabase() throws SQLException
	{
		if (dataObject instanceof DataObject) {
			return ( (DataObject) dataObject).updateInDatabase(originalObject);
		}
		if (dataObject instanceof PersistentEditableObject) {
			try {
				( (PersistentEditableObject) dataObject).setPersistent(true);
				return ( (PersistentEditableObject) dataObject).save();
			}
			catch (PersistenceException p) {
				p.printStackTrace();
				// The original cause is rethrown as SQLException, which ChangeLog.actOnDatabase
				// catches, and it then rolls back the broker.
				throw ChangeLog.toSQLException(p.getOriginalException());
			}
		}
		return true;

	}

	/**
	 * setPersistence
	 * <P>
	 * @return boolean
	 */
	public boolean setPersistence()
	{
		if (dataObject instanceof PersistentEditableObject) {
			( (PersistentEditableObject) dataObject).setPersistent(true);
		}
		return true;
	}

	/**
	 * toString
	 * <P>
	 * @return String
	 */
	public String toString()
	{
		return "Update: " + dataObject;
	}

	/**
	 * undoInMemory
	 * <P>
	 * @return boolean
	 */
	public boolean undoInMemory()
	{
		// copyTo writes the saved state onto the live object; its return value is ignored, so this
		// method returns true whenever copyTo does not throw.
		originalObject.copyTo(dataObject);
		if (dataObject instanceof CheckedObject && log != null && log.statusLog != null) {
			log.statusLog.checkObject(dataObject);
		}
		return true;
	}
}
