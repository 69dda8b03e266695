/*
 * Keeps prioritized objects whose priorities are meant to run 1, 2, 3 and so on, renumbering the
 * other entries whenever one is added, inserted or removed. Every priority change goes through
 * setPriority with a GroupRecord, so one renumbering lands in one group. The ChangeLog overloads
 * open that group themselves, and the GroupRecord overloads add to a group the caller already
 * opened. Renumbering works on a snapshot array sorted by the elements' compareTo. List order
 * itself changes only through add, remove and sort, so position and priority need not agree.
 */
package anl.data.prioritized;

import anl.data.changeLog.ChangeLog;
import anl.data.changeLog.GroupRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ListIterator;

//==============================================================
    public class PrioritizedList<E extends PrioritizedObject> extends ArrayList<E>{
//==============================================================
//--------------------------------------------------------------
        public E getObjectFromPriority(int prior){
//--------------------------------------------------------------            
        E o;
        // Linear scan in list order: with duplicate priorities the first match wins, and null
        // comes back when no entry holds that priority.
        for (Iterator i = iterator(); i.hasNext(); ){
            o = (E)i.next();
            if (o.getPriority() == prior) return o;
        }
        return null;
        }
//--------------------------------------------------------------
	public int getMaxPriority(){
//--------------------------------------------------------------            
	int max = 0;

            // Starting from 0 means an empty list, or one whose priorities are all zero or
            // negative, reports 0; callers use max + 1 as the next free number.
            for (Iterator i = iterator(); i.hasNext(); ){
                PrioritizedObject o = (PrioritizedObject)i.next();
		if (o.getPriority() > max) max = o.getPriority();
            }
	return max;
	}
//--------------------------------------------------------------
 	public int addToList(ChangeLog changeLog, E o){
//to add a new entry to the list without having to worry about
//figuring priorities, call this method which updates priorities of
//others and adds the new one.
//returns the size of objectList, or -1 if no entry has a priority
//--------------------------------------------------------------
        int rank = getMaxPriority();
        // A maximum of 0 or less, the empty list included, refuses the add and returns -1 with
        // nothing logged.
        if (rank <= 0)
            return -1;

        // Other entries are shifted before the object is appended, so its list position does not
        // follow its priority.
        changePrioritiesForAdd(changeLog, o);
        add(o);
        return size();
	}

    //--------------------------------------------------------------
 	public int addToList(GroupRecord grp, E o){
//to add a new entry to the list without having to worry about
//figuring priorities, call this method which adds the new one
//with the lowest priority.
//returns the size of objectList
//--------------------------------------------------------------
        o.setPriority(grp, (getMaxPriority() + 1));
        // The priority is set before the addition is recorded, and no other entry changes.
        // Example: priorities 1,2,5 give the new entry 6.
        grp.recordAddition(o);
        add(o);
        return size();
	}
//--------------------------------------------------------------
 	public boolean insertInList(ChangeLog changeLog, E o, int position){
//--------------------------------------------------------------
        int rank = o.getPriority();
        // The object must already carry the priority it wants; zero or negative is rejected before
        // anything is logged.
        if (rank <= 0) return false;

        changePrioritiesForAdd(changeLog, o);
        // A negative index or one past the end falls back to appending; position sets only list
        // order, and priority comes from the object.
        if ((position > size()) || (position < 0))
            add(o);
        else
            add(position, o);
        return true;
	}
//--------------------------------------------------------------
 	public boolean insertInList(GroupRecord grp, E o, int position){
//--------------------------------------------------------------
        int rank = o.getPriority();
        if (rank <= 0) return false;

        changePrioritiesForAdd(grp, o);
        if ((position > size()) || (position < 0))
            add(o);
        else
            add(position, o);
        return true;
	}
//--------------------------------------------------------------
	private void changePrioritiesForAdd(ChangeLog changeLog, E o){
//records the changes in their own GroupRecord
//--------------------------------------------------------------
        GroupRecord add = changeLog.recordGroup("Add " + o.toString() + " and update existing priorities");
        // One group per add, named after the object, is handed to the shared renumbering below.
        changePrioritiesForAdd(add, o);
	}
//--------------------------------------------------------------
	private void changePrioritiesForAdd(GroupRecord add, E o){
//--------------------------------------------------------------
        int rank = o.getPriority();
        // The snapshot is taken before the object joins the list, so the loop never renumbers it;
        // the scan expects compareTo to order entries by ascending priority.
        PrioritizedObject[] arr = toArray(new PrioritizedObject[0]);
        Arrays.sort(arr);
        add.recordAddition(o);
        // The first entry is forced to priority 1 whatever it asked for.
        if (arr.length == 0) {
            if (rank != 1)  o.setPriority(add, 1);
            return;
        }

        int high = (arr[arr.length - 1]).getPriority();
        // A request past the current top gets the next number instead: top 4 with request 9 gives
        // 5.
        if (rank > high){
            o.setPriority(add, high + 1);
            return;
        }

        // Entries below the requested rank keep theirs; from the first at or above it, each is
        // renumbered consecutively from rank + 1, which also squeezes gaps. Example: 1,2,3,4 with
        // rank 2 give 1,3,4,5, and 1,3,7 with rank 2 give 1,3,4.
        int a = 0;
        while ((a < arr.length) && ((arr[a]).getPriority() < rank))
            a++;
        for (; a < arr.length; a++){
            (arr[a]).setPriority(add, ++rank);
        }
	}
//--------------------------------------------------------------
 	public boolean removeFromList(ChangeLog changeLog, E objectToDelete){
//--------------------------------------------------------------            
   	PrioritizedObject o;

            // contains and remove use equals; an object not in the list leaves both list and log
            // untouched.
            if (!contains(objectToDelete)) return false;
            int rank = objectToDelete.getPriority();

            GroupRecord del = changeLog.recordGroup("Delete " + objectToDelete.toString() +
                              " and update existing priorities");

            // The deletion is recorded before the shifts, and every entry above the removed rank
            // then moves down one: removing 2 from 1,2,3,4 leaves 1,2,3.
            del.recordDeletion(objectToDelete);
            remove(objectToDelete);
            for (Iterator i = iterator(); i.hasNext(); ){
                    o = (E)i.next();
                    if (o.getPriority() > rank) {
                        o.setPriority(del, (o.getPriority() - 1));
                    }
            }
        return true;
        }
//--------------------------------------------------------------
 	public boolean removeFromList(GroupRecord changeRecord, E objectToDelete){
//--------------------------------------------------------------            
   	PrioritizedObject o;

            if (!contains(objectToDelete)) return false;
            int rank = objectToDelete.getPriority();

            // Same steps as the ChangeLog version, written into the caller's group.
            changeRecord.recordDeletion(objectToDelete);
            remove(objectToDelete);
            for (Iterator i = iterator(); i.hasNext(); ){
                    o = (E)i.next();
                    if (o.getPriority() > rank) {
                        o.setPriority(changeRecord, (o.getPriority() - 1));
                    }
            }
        return true;
        }
//--------------------------------------------------------------
 	public E[] getSortedArray(){
//--------------------------------------------------------------            
        PrioritizedObject[] arr = toArray(new PrioritizedObject[0]);
        // A new array in compareTo order; the list itself is not reordered.
        Arrays.sort(arr);
        return (E[])arr;
	}
//--------------------------------------------------------------
 public boolean fixPriorities(ChangeLog changeLog){
/*
sorts the list and forces the priorities to be unique and 1 higher
than the previous one
*/
//--------------------------------------------------------------            
        PrioritizedObject[] arr = toArray(new PrioritizedObject[0]);
        // Arrays.sort on objects is stable, so entries that compare equal keep their list order
        // before getting distinct numbers. Example: 2,5,5 become 1,2,3.
        Arrays.sort(arr);
        GroupRecord add = null;

        for (int a = 0; a < arr.length; a++){
                if (arr[a].getPriority() != a + 1){
                    // The group is opened only at the first needed change, so an already
                    // consecutive list logs nothing and returns false.
                    if (add == null)
                        add = changeLog.recordGroup("Fix existing priorities");
                    (arr[a]).setPriority(add, (a + 1));
                }
        }
        if (add != null) return true;
        return false;
        }
//--------------------------------------------------------------
	public void fixPriorities(GroupRecord logGrp){
/*
same as other fix Priorities but just appends changes to passed in GroupRecord
should be run only after validating list (in terms of existing priorities)
*/
//--------------------------------------------------------------            
        PrioritizedObject[] arr = toArray(new PrioritizedObject[0]);
        Arrays.sort(arr);

        // Changes join logGrp, and a list already numbered 1 to n leaves it untouched.
        for (int a = 0; a < arr.length; a++){
                if (arr[a].getPriority() != a + 1){
                    arr[a].setPriority(logGrp, (a + 1));
                }
        }
	}
//--------------------------------------------------------------
	public void sort(){
//--------------------------------------------------------------        
            PrioritizedObject[] a = getSortedArray();
            ListIterator<E> i = listIterator();
            for (int j = 0; j < a.length; j++){
                i.next();
                ((ListIterator) i).set(a[j]);
            }
        }
    }
