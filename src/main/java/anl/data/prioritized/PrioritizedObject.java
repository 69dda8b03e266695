/*
 * Contract for entries of a PrioritizedList: an integer priority changed only through a
 * GroupRecord so each change is logged, a compareTo used for sorting, and insertInList overloads
 * the table calls to place a new object at a row.
 */
package anl.data.prioritized;

import anl.data.changeLog.ChangeLog;
import anl.data.changeLog.EditableObject;
import anl.data.changeLog.GroupRecord;

//==============================================================
public interface PrioritizedObject 
//==============================================================
    extends Comparable, EditableObject {
//implement this interface to set priorities and sort in a list
//--------------------------------------------------------------
public int getPriority();
public void setPriority(GroupRecord grp, int priority);
public boolean insertInList(ChangeLog changeLog, int position);
public boolean insertInList(GroupRecord grp, int position);
public int compareTo(Object other);
//--------------------------------------------------------------
}
