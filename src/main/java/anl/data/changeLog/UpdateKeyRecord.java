package anl.data.changeLog;

import anl.data.persistence.PersistenceException;
import anl.data.persistence.PersistentEditableObject;

import java.sql.SQLException;

/**
 * UpdateKeyRecord should be used to record a database update caused by changing
 * the primary key of a database ojbect in a ChangeLog.
 */
public class UpdateKeyRecord extends UpdateRecord
{
	/**
	 * The old primary key value.
	 */
	Object value;

	/**
	 * The Constructor
	 *
	 * @param object
	 * @param oldValue
	 */
	public UpdateKeyRecord(EditableObject object, Object oldValue)
	{
		super(object);
		// The key value from before the change, passed to updateKey.
		value = oldValue;
	}

	/**
	 * actOnDatabase
	 * <P>
	 * @return boolean
	 */
	public boolean actOnDatabase() throws SQLException
	{
		if (dataObject instanceof PersistentEditableObject) {
			try
			{
				return ( (PersistentEditableObject) dataObject).updateKey(value);
			}
			catch (PersistenceException p) {
				p.printStackTrace();
				throw ChangeLog.toSQLException(p.getOriginalException());
			}
		}
		// A non-persistent object reports failure. This stops an enclosing group, and the
		// ChangeLog then skips its commit.
		return false;
	}
}
