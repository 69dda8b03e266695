package anl.data.changeLog;

import anl.data.persistence.PersistenceException;
import anl.data.persistence.PersistentEditableObject;
import anl.data.statusLog.CheckedObject;

import java.sql.SQLException;

/**
 * AddRecord should be used to record a database addition in a ChangeLog.
 */
public class AddRecord extends ChangeRecord
{
	/**
	 * AddRecord
	 * <P>
	 * @param object anl.data.changeLog.EditableObject
	 */
	public AddRecord(EditableObject object)
	{
		// Objects with OIDs get their ID and join the list as soon as the change is recorded.
		// Other objects are not added to the list here.
		super(object);

		//Objects supporting OIDs get their OID and are added to the list right away,
		//before anything is written to the database.
		
		if ( object instanceof PersistentEditableObject && ( (PersistentEditableObject) object).supportsOID() )
		{
			( (PersistentEditableObject) object).setUniqueID();
			object.addToList();
		}
	}

	/**
	 * actOnDatabase
	 * <P>
	 * @return boolean
	 */
	public boolean actOnDatabase() throws SQLException
	{
		// DataObject is checked first, so an object implementing both interfaces is inserted
		// through insertIntoDatabase. An object of neither kind reports success without touching
		// the database.
		if (dataObject instanceof DataObject) {
			return ( (DataObject) dataObject).insertIntoDatabase();
		}
		if (dataObject instanceof PersistentEditableObject) {
			try {
				( (PersistentEditableObject) dataObject).setPersistent(false);
				// The persistent flag is cleared before save. UpdateRecord sets it before the same
				// save call.
				return ( (PersistentEditableObject) dataObject).save();
			}
			catch (PersistenceException p) {
				p.printStackTrace();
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
		return "Add: " + dataObject;
	}

	/**
	 * undoInMemory
	 * <P>
	 * @return boolean
	 */
	public boolean undoInMemory()
	{
		// Reverses the constructor: the object leaves the list, its status errors are dropped, and
		// an OID object gives back its unique ID.
		boolean res = dataObject.removeFromList();
		if (dataObject instanceof CheckedObject && log != null && log.statusLog != null)
		{
			log.statusLog.removeError(dataObject);
		}
		
		if (dataObject instanceof PersistentEditableObject && ( (PersistentEditableObject) dataObject).supportsOID() )
				( (PersistentEditableObject) dataObject).undoUniqueID();
		
		return res;
	}
}
