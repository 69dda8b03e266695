package anl.data.changeLog;

import anl.data.persistence.PersistenceBroker;
import anl.data.persistence.PersistenceException;
import anl.data.statusLog.StatusLog;
import anl.util.DataLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * The ChangeLog object is a vector of ChangeRecord objects.
 * These ChangeRecord objects describe changes made to
 * editable objects. The changes can be done or undone in the
 * database or in the working model.
 */

public class ChangeLog extends Vector
{
	/**
	 * statusLog defaults to null, which means no statusChecking
	 */
	public StatusLog statusLog = null;

	/**
	 * recentChangeRecords is an array list of changeRecords made since the last
	 * change where a checker should be run.
	 */
	ArrayList recentChangeRecords = new ArrayList();

	/**
	 * addElement - A wrapper for add element
	 * @param object
	 */
	public void addElement(Object object)
	{
		// Records get their log at the moment they are added. A GroupRecord passes it on to the
		// children it already holds.
		super.addElement(object);
		if (object instanceof ChangeRecord)
		{
			( (ChangeRecord) object).setLog(this);
		}
	}

	/**
	 * actOnDatabase
	 * <P>
	 * @return boolean
	 */
	public boolean actOnDatabase() throws SQLException
	{
		// Every record is run even after one returns false. The commit happens only if all of them
		// succeeded.
		boolean status = true;

		try
		{
			for (int i = 0; i < this.size(); i++)
			{
				ChangeRecord changeRecord = (ChangeRecord) this.elementAt(i);
				if (!changeRecord.actOnDatabase())
				{
					status = false;
				}
			}
			// If a record returned false without throwing, neither commit nor rollback is done
			// here, and false is returned.
			if (status)
			{
				try
				{
					PersistenceBroker.broker.commit();
					DataLogger.logln("Commited database...");
				}
				catch (PersistenceException pe)
				{
					throw toSQLException(pe.getOriginalException());
					
				}
			}

		}
		catch (Exception e)
		{
			try
			{
				DataLogger.loglnSQL("Problem with sql " + e);
				DataLogger.loglnError(e.getMessage());
				// Any exception from a record or from the commit rolls back the whole log's work
				// before it is rethrown.
				PersistenceBroker.broker.rollback();
				DataLogger.loglnSQL("Rolled back database...");
			}
			catch (PersistenceException pe)
			{
				throw toSQLException(pe.getOriginalException());
			}

			throw toSQLException(e);
		}
		return status;
	}

	static SQLException toSQLException(Throwable t)
	{
		if (t instanceof SQLException)
		{
			return (SQLException) t;
		}
		return new SQLException(String.valueOf(t), t);
	}

	/**
	 * isChanged
	 * <P>
	 * @return boolean
	 */
	public boolean isChanged()
	{
		// True for any record at all, including a GroupRecord with no children.
		if (this.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * recordAddition - Call the constructor of AddRecord
	 * @param object EditableObject
	 */
	public void recordAddition(EditableObject object)
	{
		this.addElement(new AddRecord(object));
	}

	/**
	 * recordDeletion - Call the constructor of DeleteRecord
	 * @param object EditableObject
	 */
	public void recordDeletion(EditableObject object)
	{
		this.addElement(new DeleteRecord(object));
	}

	/**
	 * recordGroup - Call the constructor of GroupRecord
	 * @param gname String
	 * @return GroupRecord
	 */
	public GroupRecord recordGroup(String gname)
	{
		GroupRecord grp = new GroupRecord(gname);
		this.addElement(grp);
		return grp;
	}

	/**
	 * recordUpdate - Call the constructor of UpdateRecord
	 * @param object EditableObject
	 */
	public void recordUpdate(EditableObject object)
	{
		if (!this.isEmpty())
		{
			Object lastRecord = this.lastElement();
			// Consecutive updates to the same instance (compared with ==, not equals) share one
			// record. This keeps the snapshot taken before the first edit, so undo restores the
			// oldest state.
			if (lastRecord instanceof UpdateRecord && ( (ChangeRecord) lastRecord).dataObject == object)
			{
				return;
			}
		}
		this.addElement(new UpdateRecord(object));
	}

	/**
	 * recordUpdateKey - Call the constructor of UpdateKeyRecord
	 * @param object EditableObject
	 * @param value Object
	 */
	public void recordUpdateKey(EditableObject object, Object value)
	{
		this.addElement(new UpdateKeyRecord(object, value));
	}

	/**
	 * undoComplete
	 * <P>
	 * Clears the recentChangeRecords.
	 */
	public void undoComplete()
	{
		recentChangeRecords.clear();
	}

	/**
	 * setStatusLog
	 * <P>
	 * @param statLog anl.data.statusLog.StatusLog
	 */
	public void setStatusLog(StatusLog statLog)
	{
		statusLog = statLog;
	}

	/**
	 * undoInMemory - Call the undoInMemory method for each ChangeRecord
	 * @return boolean
	 */
	public boolean undoInMemory()
	{
		boolean status = true;

		// Records are undone newest first. A failure is noted but does not stop the loop. Each
		// undone record is queued in recentChangeRecords until undoComplete clears them.
		for (int i = this.size() - 1; i >= 0; i--)
		{
			ChangeRecord changeRecord = (ChangeRecord) this.elementAt(i);
			if (!changeRecord.undoInMemory())
			{
				status = false;
			}
			recentChangeRecords.add(changeRecord);
		}
		return status;
	}

	/**
	 * addRecentChange
	 * <P>
	 * @param record anl.data.changeLog.ChangeRecord
	 */
	public void addRecentChange(ChangeRecord record)
	{
		recentChangeRecords.add(record);
	}

	/**
	 * calculateObjectsRecentlyChanged
	 * <P>
	 * @return java.util.ArrayList
	 */
	ArrayList calculateObjectsRecentlyChanged()
	{
		ArrayList list = new ArrayList();
		// Nested collections are flattened one level. The same object can appear more than once if
		// several records touched it.
		for (int i = 0; i < recentChangeRecords.size(); i++)
		{
			Object obj = ( (ChangeRecord) recentChangeRecords.get(i)).getAffectedDataObjects();
			if (obj != null)
			{
				if (obj instanceof Collection)
				{
					list.addAll( (Collection) obj);

				}
				else
				{
					list.add(obj);
				}
			}
		}
		return list;
	}

	/**
	 * getRecentChangeRecords
	 * <P>
	 * @return java.util.ArrayList
	 */
	public ArrayList getRecentChangeRecords()
	{
		// The live list is returned, not a copy.
		return recentChangeRecords;
	}
}
