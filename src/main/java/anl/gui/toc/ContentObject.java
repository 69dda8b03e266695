/*
 * Abstract base for a table-of-contents entry: an id that is its display text and lookup key,
 * optional child entries, an enabled flag, a nesting level set when the list is flattened, and a
 * table state. Subclasses supply the saved state behind getLastOne and setLastOne; the base class
 * has no layer, is always available and reports no change.
 */
package anl.gui.toc;

import anl.gui.table.dataTable.tableFilter.TableState;

import java.util.ArrayList;

import javax.swing.JPopupMenu;

public abstract class ContentObject implements Cloneable {
    protected String id;
    protected ArrayList<ContentObject> subItems;
    protected boolean enabled;
    protected int level;
    protected TableState tableState = null;
    
    /**
     * Shallow copy: the clone shares the subItems list and the tableState object with the
     * original. CloneNotSupportedException cannot occur because the class implements Cloneable.
     */
    protected Object clone() {
        try {
        	ContentObject obj = (ContentObject) super.clone();
        	obj.id = this.id;
        	obj.subItems = this.subItems;
        	obj.enabled = this.enabled;
        	obj.level = this.level;
        	obj.tableState = this.tableState;
            return obj;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public ContentObject(String name, ArrayList<ContentObject> items, boolean en) {
        id = name;
        subItems = items;
        enabled = en;
    }

    public ContentObject(String name) {
        this(name, null, true);
    }


    public String toString() {
        return id;
    }


    public String fullDescription() {
        return toString();
    }


    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLayerVisible() {
        return true;
    }


    public void setLayerVisible(boolean state) {

    }

    public String getId() {
        return id;
    }


    public boolean containsLayer() {
        return false;
    }

    public ArrayList getSubItems() {
        return subItems;
    }


    public void setEnabled(boolean value) {
        enabled = value;
    }


    public void setId(String name) {
        id = name;
    }


    public boolean isCurrentlyAvailable() {
        return true;
    }


    public boolean hasChanged() {
        return false; //override this in sub-classes
    }


    public void setSubItems(ArrayList list) {
        subItems = list;
    }


    public int getLevel() {
        return level;
    }


    public void setLevel(int newLevel) {
        level = newLevel;
    }


    /**
     * Builds a new empty menu titled with the id on each call.
     */
    public JPopupMenu getPopup() {
        JPopupMenu menu = new JPopupMenu(toString());
        return menu;
    }

    public abstract ContentObject getLastOne();

    public abstract void setLastOne(ContentObject lastOne);
   
    /**
     * Records this object as its own saved state, so a later copy from the list clones this
     * instance.
     */
    public void showInfo() {
        setLastOne(this);
    }
    
    public void clearStaticInfo() {
        
    }

	public TableState getTableState() {
		return tableState;
	}

	public void setTableState(TableState tableState) {
		this.tableState = tableState;
	}
    
}
