package anl.gui.window;

import anl.data.changeLog.ChangeLog;
import anl.data.changeLog.ChangeRecord;
import anl.data.report.GeneralReport;
import anl.gui.button.ExtendedButton;
import anl.gui.list.EditList;
import anl.gui.window.dialog.OKCancelWindow;
import anl.util.DataLogger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Window to display a ChangeLog and allow the user to undo changes */

public class UndoLogWindow extends OKCancelWindow
{
	protected EditList changeList;
	protected ChangeLog log;

	/** List of changes that draws every cell up to the selected one as
	 * selected, since those are the changes that will be undone.
	 */
	protected class UpdateList extends EditList
	{
		UpdateList(int rows, Vector items)
		{	super("Previous Changes",0,rows,items);
			setCellRenderer(new UpdateCellRenderer());
			addListSelectionListener( new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event)
				{	if (getValueIsAdjusting()) return;
					requestFocus();
					invalidate();
					repaint();
				} });
			DataLogger.logln("Color "+getSelectionBackground());
		}

		protected class UpdateCellRenderer extends DefaultListCellRenderer
		{	public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus )
			{	int num = list.getSelectedIndex();
				// Every row from 0 through the selected row is drawn as selected because undo
				// works from the newest change down to the selection; with no selection num is -1
				// and nothing is highlighted.
				super.getListCellRendererComponent(list, value, index, 
					index <=num, cellHasFocus);		
				return this;
			}
		}
	}

	/**
	 * This is the single shared window used by showWindow, removeLog and updateWindow; dispose
	 * sets it back to null.
	 */
	public static UndoLogWindow window = null;

	public UndoLogWindow(JFrame frame, String title, ChangeLog newlog)
	{	
		super(frame,title, false);
		buttonPanel.removeAll();
		ExtendedButton undo = new ExtendedButton("Undo",this);
		undo.setToolTipText("Undo Selected Changes");
		buttonPanel.add(undo);
		addPrintButton();
		buttonPanel.add(new ExtendedButton("Done",this));
		log = newlog;
		createChangeList();
		pack();
		setLocation(500,200);
		setSize(500,getPreferredSize().height);
		setVisible(true);
	}

	public void createChangeList()
	{	changeList = new UpdateList(10,null);
		changeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setLog(log);
		getContentPane().add("Center",changeList.getPanel());
	}

	/** Handle events from my list and any that have been inherited from
	 * the parents.
	 */
	public void actionPerformed(ActionEvent event)
	{	String command = event.getActionCommand();
		if (command == "Undo") { doAction(); return; }
		if (command == "Done") { cancelAction(); return; }
		super.actionPerformed(event);
	}

	/** Create a new dialog window */
	public static UndoLogWindow createWindow(JFrame owner, ChangeLog newlog)
	{	
		return new UndoLogWindow(owner,"Change Log",newlog);
	}

	public void dispose()
	{	window = null;
		super.dispose();
	}

	/** Undo all of the changes up to and including the selected index.
	 * Each change undone is moved to the recent changes of the log and
	 * removed from the list; changes that cannot be undone stay in the list.
	 */
	public boolean doAction()
	{	int num = changeList.getSelectedIndex();
		if (num < 0 || num >= changeList.listModel.getSize())
		{	return false;
		}
		// Keep looping until we have undone every change up to and including the
		// one selected.
		int cur = 0;
		ChangeRecord changeRecord;
		for (int i=0;i<=num;i++)
		{	changeRecord = (ChangeRecord)changeList.listModel.elementAt(cur);
			if (!changeRecord.undoInMemory())
			{	if (!changeRecord.canUndo())
					changeRecord.showMessage();
				else
					DataLogger.loglnError("Error undoing change to "+changeRecord );
				cur++;
			} else 
			// changes got undone in memory
			{
				log.addRecentChange(changeRecord);
				// Remove this group of records from the change log window.
				log.removeElement(changeRecord);
				changeList.listModel.removeElementAt(cur);
			}
		}
		changeList.clearSelection();
		// This runs even when no record could be undone.
		log.undoComplete();
		return true;
	}

	/** Print out the undo list */
	public void doPrint()
	{
		GeneralReport.printList(changeList, "Undo Log Report", null, "Items changed",true);
	}

	/** Remove the given ChangeLog from this UndoLogWindow if we are showing it. */
	public static void removeLog(ChangeLog goner)
	{
		if (window == null) return;
		if (window.log == goner)
		{	window.log = null;
			// The window is hidden, not disposed, so it stays the shared instance and showWindow
			// reuses it.
			window.setVisible(false);
		}
	}

	/** Set the ChangeLog to show in this window, newest change first */
	public void setLog(ChangeLog newlog)
	{
		log = newlog;
		changeList.listModel.removeAllElements();
		// The list is cleared before this check, so an empty log shows an empty list; newlog must
		// not be null.
		if (newlog.isEmpty()) return;
    	// Listeners are off during the bulk insert and a single interval event follows it.
    	// Inserting at 0 reverses the order, so a log [a, b, c] is listed c, b, a.
    	changeList.listModel.setListenersEnabled(false);
		for (int i=0;i<newlog.size();i++) 
			changeList.listModel.insertElementAt(newlog.elementAt(i),0);
    	changeList.listModel.setListenersEnabled(true);
		// Tell the changeList that we have a new amount of text to show.
		changeList.listModel.fireIntervalAdded(changeList.listModel,0,newlog.size()-1);
	}

	/** Reuses the old window for the given log. */
	public static void showWindow(JFrame owner, ChangeLog newlog)
	{
		if (window == null)
		{	window = createWindow(owner,newlog);
		}
		else 
		{	window.setVisible(true);
			window.setLog(newlog);
		}
		window.setTitle("Change Log: "+owner.getTitle());
	}

	/** Reload the list if the window is showing the given log. */
	public static void updateWindow(ChangeLog newlog)
	{
		if (window == null) return;
		if (newlog == window.log)
			window.setLog(newlog);
	}
}
