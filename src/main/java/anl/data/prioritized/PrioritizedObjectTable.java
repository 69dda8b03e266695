/*
 * Shows a PrioritizedList in a table and turns the add, delete, up and down actions into priority
 * changes recorded in the ChangeLog. Each action reads the selected rows of fixedTable and changes
 * the objects and objectList. It then pushes objectList back into fixedTable's model and restores
 * the sort indexes or resorts by the priority column before reselecting. Subclasses build new
 * objects in makeNewObject, clear related data in removeDependents, and supply the backing list
 * through getDataObjectList, which updateAfterChange copies into objectList.
 */
package anl.data.prioritized;

import anl.data.changeLog.ChangeLog;
import anl.data.changeLog.GroupRecord;
import anl.gui.panel.EditPanel;
import anl.gui.table.dataTable.CustomColumnObjectTable;
import anl.gui.table.dataTable.tableFilter.TableState;
import anl.gui.window.dialog.ExtendedOptionPane;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

//==============================================================
public abstract class PrioritizedObjectTable <E extends PrioritizedObject> 
//==============================================================
    extends CustomColumnObjectTable{

    /**
     * Parent for the confirm dialog and for objects built by makeNewObject.
     */
    protected Container parentContainer;

    /**
     * Handed to fixedTable's model through setDataList; the action methods change it and then hand
     * it over again.
     */
    protected PrioritizedList<E> objectList;  
    /**
     * Each user action opens its own group in this log.
     */
    protected ChangeLog changeLog;
    /**
     * Column index given to sortByColumn to order rows by priority.
     */
    public static final int PRIORITY = 1;
//--------------------------------------------------------------
    public PrioritizedObjectTable(Container parent, ChangeLog inLog, int numFixedColumns){
//--------------------------------------------------------------            
        super(numFixedColumns);
        parentContainer = parent;
        changeLog = inLog;
    }
//--------------------------------------------------------------
	public void beforeRemoval(){
//--------------------------------------------------------------            
	}
//--------------------------------------------------------------
    @Override
    protected void setUpColumns(){
//--------------------------------------------------------------
    super.setUpColumns();
    fixedTable.showRows();
  }
//--------------------------------------------------------------
    protected abstract ArrayList<E> makeNewObject(Container parent, PrioritizedObject obToCopy, int priority);
//--------------------------------------------------------------
    protected abstract void removeDependents(GroupRecord grp, PrioritizedObject ob);
//--------------------------------------------------------------
    public boolean isPrioritySorted(){
//--------------------------------------------------------------
        if ((objectList != null) && (objectList.size() > 1)){ //only check 1st and last
            // Only the first and last displayed rows are checked: sorted means row 0 has priority
            // 1 and the last row's priority equals the size; a null list or one with 0 or 1
            // entries counts as sorted.
            PrioritizedObject c = (PrioritizedObject)fixedTable.getObjectModel().getObjectAt(0);
            if (c.getPriority() != 1) return false;
            c = (PrioritizedObject)fixedTable.getObjectModel().getObjectAt(objectList.size() - 1);
            if (c.getPriority() != objectList.size()) return false;
        }
        return true;
    }
//--------------------------------------------------------------
    @Override
    public void doAddAction() {
//--------------------------------------------------------------  
    int selRow = getSelectedRow();
    PrioritizedObject obToCopy, obToAdd;
    ArrayList<E> obsToAdd=null;
    int value;
    // Sort indexes are taken before the insert and patched with addSortIndex, so the view keeps
    // its order across the model reset below.
    int[] sorted = getTableState().getSortIndexes();
    
    // New objects are offered max + 1, and with a selection the selected object is passed as the
    // one to copy.
    int defaultPriority = objectList.getMaxPriority() + 1;
    
	if (selRow == -1){  //nothing selected, make a new one
            obsToAdd = makeNewObject(parentContainer, null, defaultPriority);
        }
	else {
            obToCopy = (PrioritizedObject)fixedTable.getObjectModel().getObjectAt(selRow);
            obsToAdd = makeNewObject(parentContainer, obToCopy, defaultPriority);
       }
      // Null or empty from makeNewObject cancels the add with nothing logged.
      if ((obsToAdd == null) || (obsToAdd.size() == 0)) return;

        obToAdd = null;
        if (obsToAdd.size() != 1){
            // Several new objects share one group named after the last, and that last one is what
            // obToAdd still holds for selection when the loop ends.
            obToAdd = obsToAdd.get(obsToAdd.size() - 1); //save for selecting
            GroupRecord grp = changeLog.recordGroup("Add " + obToAdd.toString() +
				    " and update existing priorities");

            for (int i = 0; i < obsToAdd.size(); i++){
                obToAdd = obsToAdd.get(i);
                // Each object inserts itself at the current row, and selRow then moves on one so
                // the next lands after it; with no selection -1 is passed for all of them.
                obToAdd.insertInList(grp, selRow);

                value = objectList.indexOf(obToAdd);
                // An object that objectList does not hold after its insert gets no sort index.
                if (value >= 0){
                    sorted = TableState.addSortIndex(value, selRow, sorted);
                    if (selRow >= 0) selRow++;
                } 
            }
        }
        else {
            obToAdd = obsToAdd.get(0);
            // A single object uses the ChangeLog overload, which opens its own group.
            obToAdd.insertInList(changeLog, selRow);
            value = objectList.indexOf(obToAdd);
            if (value >= 0){
                sorted = TableState.addSortIndex(value, selRow, sorted);
            } 

        }
        // update the table with our objectList
        fixedTable.getObjectModel().setDataList(objectList);
        removeAllSelection();

        fixedTable.getObjectModel().setIndexes(sorted);
        selectObject(obToAdd);
    }
//--------------------------------------------------------------
    @Override
    public void doCopyAction() {
    
    }
//--------------------------------------------------------------
    @Override
    public void doDeleteAction() {
//--------------------------------------------------------------            
    int[] xrows = getWholeSelectedRows();

    // Nothing selected means no dialog and no change.
    if ((xrows == null) || (xrows.length == 0)) return;
    int[] sorted = getTableState().getSortIndexes();
    ArrayList<E> obs = new ArrayList<>();
    PrioritizedObject obToDelete;
    String obstr = "";
    for (int i = 0; i < xrows.length; i++){
        obToDelete = (PrioritizedObject)fixedTable.getObjectModel().getObjectAt(xrows[i]);
        obs.add((E)obToDelete);
        // The prompt lists one object per line with "and " before the last, as in A, B, and C.
        if (i > 0) obstr += ",\n";
        if ((i > 0) && (i == (xrows.length - 1))) obstr += "and ";
        obstr += obToDelete.toString();
    }
    
    int  goOn = ExtendedOptionPane.showConfirmDialog( parentContainer,
                "Delete " + obstr + "?",
                 "CONFIRM DELETE", JOptionPane.YES_NO_OPTION );
	// Any answer other than YES_OPTION aborts before anything is logged.
	if (goOn != JOptionPane.YES_OPTION) return; //abort this
        for (E ob : obs) {
            // Each object gets its own group, holding the removal of its dependents first, then
            // its deletion and the shifts of the rest.
            GroupRecord grp = changeLog.recordGroup("Delete: " + ob.toString());
            removeDependents(grp, (PrioritizedObject)ob);
            getDataObjectList().removeFromList(grp, ob);  //sub-classes can override to call more specific methods.
            // Covers getDataObjectList returning a list other than objectList, so the entry still
            // leaves the shown list.
            if (objectList.contains(ob)) objectList.remove(ob);
        }
        fixedTable.getObjectModel().setDataList(objectList); 
        // Rows are sorted and processed from the highest down, so each deleteSortIndex call gets a
        // row number not shifted by an earlier one.
        Arrays.sort(xrows);
        for (int i = xrows.length - 1; i >= 0; i--) {
            sorted = TableState.deleteSortIndex(xrows[i], sorted);
        }
        fixedTable.getObjectModel().setIndexes(sorted);

        getTableState().updateSelectionStatus(this);
    }
//--------------------------------------------------------------
    @Override
    public void doDownAction(){
//--------------------------------------------------------------
    int selRow = getWholeSelectedRow();
    if (selRow == -1) return;
    // Checked before the swap, so rows are resorted only if they were in priority order, and any
    // other sort stays.
    boolean sorted = isPrioritySorted();
    
    PrioritizedObject downOb = (PrioritizedObject)fixedTable.getObjectModel().getObjectAt(selRow);
    int downPriority = downOb.getPriority();
    // Down means a larger number, so the entry holding the top number cannot move.
    if (objectList.getMaxPriority() == downPriority) return;
    
    int upPriority = downPriority + 1;

    PrioritizedObject upOb = objectList.getObjectFromPriority(upPriority);
    // If no object holds the next number, nothing changes; unlike doUpAction, such a gap is not
    // closed here.
    if (upOb == null) return; //error
    String name = "Exchange priorities: " + downOb.toString() +
                " and " + upOb.toString();
    GroupRecord grp = changeLog.recordGroup(name);

    // Both set calls share one group, so the swap is one logged step: priorities 2 and 3 become 3
    // and 2.
    downOb.setPriority(grp, upPriority);
    upOb.setPriority(grp, downPriority);
    if (sorted){
        fixedTable.getObjectModel().sortByColumn(PRIORITY);
    }
    removeAllSelection();
    selectObject(downOb);
    getTableState().updateSelectionStatus(this);
    }
//--------------------------------------------------------------
    @Override
    public void doEditAction(){
//--------------------------------------------------------------
    }
//--------------------------------------------------------------
    @Override
    public void doUpAction(){
//--------------------------------------------------------------
    int selRow = getWholeSelectedRow();
    if (selRow == -1) return;
    boolean sorted = isPrioritySorted();
    
    PrioritizedObject upOb = (PrioritizedObject)fixedTable.getObjectModel().getObjectAt(selRow);
    int upPriority = upOb.getPriority();
    // Priority 1 is the top, so there is nothing to do.
    if (upPriority == 1) return;
    
    
    int downPriority = upPriority - 1;

    PrioritizedObject downOb = objectList.getObjectFromPriority(downPriority);
    // For a gap the object takes the free number and every entry above it moves down one, and the
    // rows are always resorted. Example: 1,3,4 with 3 selected give 1,2,3.
    if (downOb == null){  //nothing at the next priority: move this one up and lower the ones after it
        String name = "Move up in priority " + upOb.toString() +
                " and lower";
        
        GroupRecord grp = changeLog.recordGroup(name);
        upOb.setPriority(grp, downPriority);
        int len = objectList.size();
        PrioritizedObject r;
        for (int i = 0; i < len; i++){
            r = (PrioritizedObject)objectList.get(i);
            if (r.getPriority() > downPriority) 
                r.setPriority(grp, (r.getPriority() - 1));
        }
        
        fixedTable.getObjectModel().sortByColumn(PRIORITY);
        
    } 
    else {
        String name = "Exchange priorities: " + downOb.toString() +
                " and " + upOb.toString();
        GroupRecord grp = changeLog.recordGroup(name);
        downOb.setPriority(grp, upPriority);
        upOb.setPriority(grp, downPriority);
        // Resorted only when the view was in priority order before the swap.
        if (sorted){
            fixedTable.getObjectModel().sortByColumn(PRIORITY);
        }
    }
    removeAllSelection();
    selectObject(upOb);
    getTableState().updateSelectionStatus(this);
    }
//--------------------------------------------------------------
    @Override
    public EditPanel getPanel() {
//--------------------------------------------------------------
        return panel;
    }
//--------------------------------------------------------------
    @Override
    public void load() {
//--------------------------------------------------------------
    fixedTable.getObjectModel().setDataList(objectList);
    getTableState().updateSelectionStatus(this);
	// After a load the rows are always shown in priority order.
	fixedTable.getObjectModel().sortByColumn(PRIORITY);
    }
//--------------------------------------------------------------
    public void save() {   
//--------------------------------------------------------------
        stopEditing();
    }
//--------------------------------------------------------------
    public ArrayList getObjects(){
//--------------------------------------------------------------
        return objectList;
    }
//--------------------------------------------------------------
    public void updateIndices(){
//--------------------------------------------------------------
    fixedTable.getObjectModel().reallocateIndices();
    // The index maps of both the fixed and the scrollable part are rebuilt.
    scrollableTable.getObjectModel().reallocateIndices();
    }
//--------------------------------------------------------------
    public abstract PrioritizedList getDataObjectList();
//--------------------------------------------------------------
    public void updateAfterChange(){
//--------------------------------------------------------------
	objectList = getDataObjectList();
        // objectList is reloaded from the subclass first, so the model and the action methods
        // share one list.
        fixedTable.getObjectModel().setDataList(objectList);
        fixedTable.getObjectModel().sortByColumn(PRIORITY);
    } 
//----------------------------------------------------------------------
    @Override
    public void selectObject(Object o) {
//----------------------------------------------------------------------
        super.selectObject(o);
        // Refreshes the table state's selection status after every programmatic selection.
        getTableState().updateSelectionStatus(this);
    }
//--------------------------------------------------------------
    public void doAdd(ArrayList<E> obsToAdd){
//--------------------------------------------------------------
        if ((obsToAdd == null) || (obsToAdd.size() == 0)) return;
        // Adds ready-made objects as doAddAction does, at the selected row or appended when
        // nothing is selected.
        int selRow = getSelectedRow();
        int [] sorted = getTableState().getSortIndexes();
          PrioritizedObject obToAdd = null;
          if (obsToAdd.size() != 1){
              obToAdd = obsToAdd.get(obsToAdd.size() - 1); //save for selecting
              GroupRecord grp = changeLog.recordGroup("Add " + obToAdd.toString() +
                                      " and update existing priorities");

              for (int i = 0; i < obsToAdd.size(); i++){
                  obToAdd = obsToAdd.get(i);
                  obToAdd.insertInList(grp, selRow);

                  // Unlike doAddAction, an object its own insertInList left out of objectList is
                  // appended here, so indexOf finds it and it always gets a sort index.
                  if (!objectList.contains(obToAdd))
                      ((PrioritizedList)objectList).add(obToAdd);
                  int value = objectList.indexOf(obToAdd);
                  sorted = TableState.addSortIndex(value, selRow, sorted);
                  if (selRow >= 0) selRow++;
              }
          }
          else {
              obToAdd = obsToAdd.get(0);
              obToAdd.insertInList(changeLog, selRow);
              if (!objectList.contains(obToAdd))
                  ((PrioritizedList)objectList).add(obToAdd);
              int value = objectList.indexOf(obToAdd);
              sorted = TableState.addSortIndex(value, selRow, sorted);
          }
          // The view is reset to objectList, the patched indexes restore its order, and the last
          // added object is selected.
          fixedTable.getObjectModel().setDataList(objectList);
          removeAllSelection();

          fixedTable.getObjectModel().setIndexes(sorted);
          selectObject(obToAdd);
    }
}
