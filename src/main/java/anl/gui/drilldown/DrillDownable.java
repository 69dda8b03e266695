package anl.gui.drilldown;

import java.util.ArrayList;

/**
 * Implemented by anything that can supply a drill-down menu for a list of objects.
 */
public interface DrillDownable {
	/**
	 * Gets the menu for the DrillDownable object
	 * 
	 * @param objectList
	 * 
	 * @return
	 */
	public GeneralMenu getMenu(ArrayList objectList);
}
