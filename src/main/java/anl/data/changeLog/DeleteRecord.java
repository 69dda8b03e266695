/*
 * Records the deletion of an EditableObject so it can be applied to the database or undone in
 * memory. actOnDatabase deletes through the DataObject route first, otherwise through the
 * persistent object, and turns persistence failures into SQLException. undoInMemory puts the
 * object back in its list and rechecks it when a status log is attached.
 */
package anl.data.changeLog;

import anl.data.persistence.PersistenceException;
import anl.data.persistence.PersistentEditableObject;
import anl.data.statusLog.CheckedObject;

import java.sql.SQLException;

/**
 * DeleteRecord is used to record a database deletion in a ChangeLog.
 */
public class DeleteRecord extends ChangeRecord
{
	/**
	 * DeleteRecord
	 * <P>
	 * @param object anl.data.changeLog.EditableObject
	 */
	public DeleteRecord(EditableObject object)
	{
		super(object);

		// Only OID-supporting persistent objects leave their list when the record is made,
		// mirroring AddRecord, which adds them at that point.
		if ( object instanceof PersistentEditableObject && ( (PersistentEditableObject) object).supportsOID() )
			object.removeFromList();
	}

	/**
	 * actOnDatabase
	 * <P>
	 * @return boolean
	 */
	public boolean actOnDatabase() throws SQLException
	{
		// An object that is both a DataObject and a PersistentEditableObject takes only this
		// branch.
		if (dataObject instanceof DataObject) {
			return ( (DataObject) dataObject).deleteFromDatabase();
		}
             else if (  dataObject instanceof PersistentEditableObject )
		{
			try {
				return  ( (PersistentEditableObject) dataObject).delete();
			}
			catch (PersistenceException p) {
				p.printStackTrace();
				throw ChangeLog.toSQLException(p.getOriginalException());
			}
		}
		// Objects of neither type need no database work, so the record reports success.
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
			( (PersistentEditableObject) dataObject).setPersistent(false);
		}
		// Returns false even after clearing the flag, so GroupRecord.setPersistence stops at this
		// record and skips later records in the group.
		return false;
	}

	/**
	 * toString
	 * <P>
	 * @return String
	 */
	public String toString()
	{
		return "Delete: " + dataObject;
	}

	/**
	 * undoInMemory
	 * <P>
	 * @return boolean
	 */
	public boolean undoInMemory()
	{
		boolean retVal =  dataObject.addToList();
		// The recheck runs only when the record belongs to a log whose statusLog is set; a null
		// statusLog means no checking.
		if (dataObject instanceof CheckedObject && log != null && log.statusLog !=  null) 
		{
			log.statusLog.checkObject(dataObject);
		}
		
		return retVal;
	}

}
