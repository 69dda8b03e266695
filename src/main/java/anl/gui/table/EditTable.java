/*
 * Table paired with an EditPanel that reaches it through the EditListener callbacks. Every
 * constructor chains down to the (name, buttonPos, sortable) form, defaulting to a null name,
 * button position 2 and no sorting. The Vector forms then load columns and data.
 */
package anl.gui.table;

import anl.gui.panel.EditListener;
import anl.gui.panel.EditPanel;

import java.util.Vector;

public class EditTable extends ExtendedTable implements EditListener{
    protected EditPanel panel;

    public EditTable(){
        this(null);
    }

    public EditTable(boolean sortable){
        this(null, sortable);
    }

    public EditTable(String name){
        this(name, 2);
    }

    public EditTable(String name, boolean sortable){
        this(name, 2, sortable);
    }
    
    public EditTable(String name, int buttonPos){
        this(name, buttonPos, false);
    }
    
    public EditTable(String name, int buttonPos, boolean sortable){
        super(sortable);
        panel = new EditPanel(this,scrollPane, name, buttonPos);
    }

    public EditTable(Vector columnNames, Vector initialData){
        this(columnNames, initialData, false);
    }

    public EditTable(Vector columnNames, Vector initialData, boolean sortable){
        this(sortable);
        // Column names and initial data are applied only after the panel has been built by the
        // chained constructor.
        setColumns(columnNames, initialData);
    }

    public void doAddAction(){
        // getSelectedRow gives -1 when nothing is selected, and that -1 is passed on unchanged.
        int num = getSelectedRow();
        doAddAction(num);
    }

    public void doCopyAction(){
    }

    public void doDeleteAction(){
        int num = getSelectedRow();
        // Deletion needs a selection, but the index passed on comes from getSelectedRowNum rather
        // than getSelectedRow.
        if (num >= 0){
            doDeleteAction(getSelectedRowNum());
        }
    }

    public void doDownAction(){
    }

    public void doEditAction(){
    }

    public void doUpAction(){
    }

    public EditPanel getPanel(){
        return panel;
    }
}
