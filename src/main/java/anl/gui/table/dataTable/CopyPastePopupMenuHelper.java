/*
 * Gives a table popup menu copy and paste entries and passes the chosen label to the referenced
 * table's copy or paste action.
 */
package anl.gui.table.dataTable;

import java.util.ArrayList;

public class CopyPastePopupMenuHelper extends TablePopupMenuHelper
{ 	
	public static final String COPY = "Copy (ctrl+C)";
	public static final String PASTE = "Paste (ctrl+V)";
	public static final String INSERT = "Paste Insert (ctrl+V)";
	
	protected int viewColumn = -1;
	
	
	public CopyPastePopupMenuHelper(ArrayList _objectList)
	{
		super(_objectList);
	}

	public void setViewColumn(int c)
	{
		viewColumn = c;
	}
	
	public int getViewColumn()
	{
		return viewColumn;
	}
	
	public ArrayList<String> getMenuOptions() 
	{
		ArrayList<String> al = new ArrayList<String>();
		al.add(COPY);
		al.add(PASTE);
		
		return al;
	}

	/**
	 * Labels are matched by exact string equality, and an unknown string does nothing. The insert
	 * label is not in getMenuOptions, but when it is passed here it also runs a plain paste.
	 */
	public void doMenuChoice(String command) 
	{
		if(command.equals(COPY))
		{
			refTable.doCopy();
		}
		else if(command.equals(PASTE))
		{
			refTable.doPaste();
		}
		else if(command.equals(INSERT))
		{
			refTable.doPaste();
		}
	}
}
