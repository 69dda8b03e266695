package anl.data.changeLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * A ChangeRecord that contains other ChangeRecords. GroupRecords allow a set of
 * database actions to be undone together.
 */

public class GroupRecord extends ChangeRecord
{
	String groupname;

	/**
	 * Holds child ChangeRecords in the order they were recorded.
	 */
	Vector records;

	/**
	 * GroupRecord
	 * <P>
	 * @param gname String
	 */
	public GroupRecord(String gname)
	{
		groupname = gname;
		records = new Vector();
	}

	/**
	 * actOnDatabase
	 * <P>
	 * @return boolean
	 */
	public boolean actOnDatabase() throws SQLException
	{
		// Stops at the first child that returns false. Later children are not applied, and the
		// ChangeLog then skips its commit.
		for (int i = 0; i < records.size(); i++)
		{
			if (!( (ChangeRecord) records.get(i)).actOnDatabase())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * getVector
	 * <P>
	 * @return java.util.Vector
	 */
	public Vector getVector()
	{
		return records;
	}

	/**
	 * addElement - Add the ChangeRecord to the group and set its log
	 * <P>
	 * @param record ChangeRecord
	 */
	public void addElement(ChangeRecord record)
	{
		records.addElement(record);
		// Uses the group's log as it is now. A group obtained through ChangeLog.recordGroup
		// already has its log, so children added later receive it.
		record.setLog(log);
	}

	/**
	 * recordAddition - Add an AddRecord to the group
	 * <P>
	 * @param object
	 */
	public void recordAddition(EditableObject object)
	{
		ChangeRecord record = new AddRecord(object);
		records.addElement(record);
		record.setLog(log);
	}

	/**
	 * recordDeletion - Add a DeleteRecord to the group
	 * <P>
	 * @param object
	 */
	public void recordDeletion(EditableObject object)
	{
		ChangeRecord record = new DeleteRecord(object);
		records.addElement(record);
		record.setLog(log);
	}

	/**
	 * recordUpdate - Add an UpdateRecord to the group
	 * <P>
	 * @param object
	 */
	public void recordUpdate(EditableObject object)
	{
		if (!records.isEmpty())
		{
			Object lastRecord = records.lastElement();
			// Collapses consecutive updates to the same instance, as ChangeLog.recordUpdate does,
			// so the earliest snapshot is kept.
			if (lastRecord instanceof UpdateRecord && ( (ChangeRecord) lastRecord).dataObject == object)
			{
				return;
			}
		}
		ChangeRecord record = new UpdateRecord(object);
		records.addElement(record);
		record.setLog(log);
	}

	/**
	 * recordUpdateKey - Add an UpdateKeyRecord to the group
	 * <P>
	 * @param object
	 * @param value
	 */
	public void recordUpdateKey(EditableObject object, Object value)
	{
		ChangeRecord record = new UpdateKeyRecord(object, value);
		records.addElement(record);
		record.setLog(log);
	}

	/**
	 * setPersistence
	 * <P>
	 * @return boolean
	 */
	public boolean setPersistence()
	{
		for (int i = 0; i < records.size(); i++) {
			if (!( (ChangeRecord) records.get(i)).setPersistence()) {
				return false;
			}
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
		return "Group Record: " + groupname;
	}

	/**
	 * setLog
	 * <P>
	 * @param changeLog anl.data.changeLog.ChangeLog
	 */
	public void setLog(ChangeLog changeLog)
	{
		log = changeLog;
		for (int i = 0; i < records.size(); i++){
			( (ChangeRecord) records.get(i)).setLog(log);
		}
	}

	/**
	 * undoInMemory - For each changeRecord, call the undoInMemory method of the
	 * child record
	 * <P>
	 * @return boolean
	 */
	public boolean undoInMemory()
	{
		// Children are undone newest first. Unlike ChangeLog, the group stops at the first failed
		// undo and leaves the earlier children unchanged.
		for (int i = records.size() - 1; i >= 0; i--)
		{
			if (!( (ChangeRecord) records.get(i)).undoInMemory())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * hasChange
	 * <P>
	 * @return boolean
	 */
	public boolean hasChange()
	{
		if (records.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * getAffectedDataObjects
	 * <P>
	 * @return java.lang.Object
	 */
	public Object getAffectedDataObjects()
	{
		ArrayList list = new ArrayList();
		// Normally skipped, because a group is built without a dataObject.
		if (dataObject != null) {
			list.add(dataObject);
		}

		// Collected newest child first, and nested groups are flattened into the same list.
		for (int i = records.size() - 1; i >= 0; i--)
		{
			Object obj = ( (ChangeRecord) records.get(i)).getAffectedDataObjects();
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
	 * getGroupname
	 * <P>
	 * @return String
	 */
	public String getGroupname()
	{
		return groupname;
	}
}
