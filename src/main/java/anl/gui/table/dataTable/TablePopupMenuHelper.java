/*
 * Extends PopupMenuHelper with the DataTable and the model column index a popup refers to, set and
 * read through plain accessors; the column index stays -1 until it is set.
 */
package anl.gui.table.dataTable;

import anl.gui.drilldown.PopupMenuHelper;

import java.util.ArrayList;

public class TablePopupMenuHelper extends PopupMenuHelper
{

	protected DataTable refTable = null;
	protected int modelColumn = -1;
	
	public TablePopupMenuHelper(ArrayList _objectList)
	{
		super(_objectList);
	}
	
	public DataTable getReferenceTable()
	{
		return refTable;
	}
	
	public void setReferenceTable( DataTable dt)
	{
		refTable = dt;
	}
	
	public int getCurrentModelColumn()
	{
		return modelColumn;
	}
	
	public void setCurrentModelColumn( int _modelColumn)
	{
		this.modelColumn = _modelColumn;
	}
}
