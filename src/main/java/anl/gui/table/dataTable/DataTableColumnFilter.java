/*
 * Holds one shared filter state in static fields: the list of accepted values, a temporary list,
 * the current and last filtered column names, an anchor point and a table reference. setFilter and
 * addToFilter both change the value list and then copy the current column name into the last
 * column name. setFilter clears the current column name first when it is given an empty list.
 * displayFilter shows the accepted values in a disabled scrolling list inside a modal window.
 */
package anl.gui.table.dataTable;

import anl.gui.list.ScrollingList;
import anl.gui.window.dialog.CancelWindow;
import anl.util.DataLogger;

import java.awt.Frame;
import java.awt.Point;
import java.util.ArrayList;

public class DataTableColumnFilter
{
	/**
	 * Starts as an empty list. setFilter stores the caller's list itself, so later addToFilter
	 * calls change that same list.
	 */
	public static ArrayList filter = new ArrayList();
	public static ArrayList tmpFilter = null;
	public static String lastFilterColumn = null;
	public static String currFilterColumn = null;
	public static Point anchorPoint = null;
	public static DataTable dt = null;
	
	
	public static void setFilter(ArrayList al)
	{
		filter = al;
		if(al.size()==0)
		{
			setCurrFilterColumn(null);
		}
		
		setLastFilterColumn(currFilterColumn);
	}
	
	public static ArrayList getFilter()
	{
		return filter;
	}
	
	public static void setTmpFilter(ArrayList al)
	{
		tmpFilter = al;
	}
	
	public static ArrayList getTmpFilter()
	{
		return tmpFilter;
	}
	
	public static void setLastFilterColumn(String lc)
	{
		lastFilterColumn = lc;
	}
	
	public static String getLastFilterColumn()
	{
		return lastFilterColumn;
	}
	
	public static void setCurrFilterColumn(String cc)
	{
		currFilterColumn = cc;
	}
	
	public static String getCurrFilterColumn()
	{
		return currFilterColumn;
	}
	
	public static void setAnchorPoint(int x, int y)
	{
		anchorPoint = new Point(x, y);
	}
	
	public static Point getAnchorPoint()
	{
		return anchorPoint;
	}
	
	public static void setDataTable(DataTable _dt)
	{
		dt = _dt;
	}
	
	public static DataTable getDataTable()
	{
		return dt;
	}
	
	/**
	 * Each object is checked against the filter as it stood on entry, using indexOf and equals.
	 * Duplicates inside the argument are therefore all kept: filter [a] with input [a,b,b] becomes
	 * [a,b,b].
	 */
	public static void addToFilter(ArrayList _objectList)
	{
		ArrayList newAL = new ArrayList();
		Object o = null;
		for(int i=0; i<_objectList.size(); i++)
		{
			o = _objectList.get(i);
			if(filter.indexOf(o)<0) 
			{
				newAL.add(o);
			}
		}
		
		if(newAL!=null && newAL.size()>0) filter.addAll(newAL);
		setLastFilterColumn(currFilterColumn);
	}
	
	public static void displayFilter()
	{
		if(filter==null)
		{
			DataLogger.logln("Filter is empty!");
			return;
		}
		
		ScrollingList filterList = new ScrollingList(10, filter);
		filterList.scrollingList.setEnabled(false);
		CancelWindow filterWindow = new CancelWindow((Frame)null, "Filter List", true);
		
		filterWindow.getContentPane().add(filterList, "Center");
		filterWindow.setSize(350, 250);
        filterWindow.setVisible(true);
	}
}
