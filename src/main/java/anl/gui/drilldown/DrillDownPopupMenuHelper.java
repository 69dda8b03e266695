/*
 * Abstract popup helper tied to one object: getMenu builds a GeneralMenu titled for that object or
 * for the whole list, then adds the subclass's options with this helper as their listener.
 */
package anl.gui.drilldown;

import anl.gui.table.dataTable.TablePopupMenuHelper;

import java.util.ArrayList;

public abstract class DrillDownPopupMenuHelper extends TablePopupMenuHelper {
	protected Object obj = null;
	
	public DrillDownPopupMenuHelper(ArrayList objectList, Object obj) {
		super(objectList);
		this.obj = obj;
	}
	
	public String getObjectName(Object obj) {
		return DrillDownFactory.getFormattedClassString(obj);
	}
	
	public GeneralMenu getMenu(ArrayList objectList) {
		this.objectList = objectList;
		
		GeneralMenu menu = new GeneralMenu(objectList);
		
		// add in the menu options
		ArrayList opts = getMenuOptions();
		if (objectList == null || objectList.size() < 2){
			menu.setText(obj.toString());
		} else {
			// With two or more objects the title is the spaced class name plus s, so class FooBar
			// gives "Foo Bars".
			String name = getObjectName(obj);
			menu.setText(name+"s");
		}
		
		if (opts ==null || opts.isEmpty())
			return menu;
		
		menu.addMenuOptions(getMenuOptions(), this);
		
		return menu;
	}
}
