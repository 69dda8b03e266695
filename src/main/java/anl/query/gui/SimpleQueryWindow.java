package anl.query.gui;

import anl.data.persistence.PersistenceBroker;
import anl.gui.window.dialog.OKCancelWindow;
import anl.query.ExampleQueryObject;
import anl.query.Query;
import anl.query.QueryObjectSummary;
import anl.query.predicate.PredicateExpression;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;

/**
 * <p>Title: SimpleQueryWindow</p>
 * <p>Description: Dialog window to present simplequerypanel in a dialog</p>
 */

public class SimpleQueryWindow extends OKCancelWindow
{
	SimpleQueryPanel queryPanel = null;
	boolean cancelled = false;

	public SimpleQueryWindow()
	{
		// Delegates to the four-argument constructor with null keys and summaries, so that call
		// builds the panel and sets an empty key list.
		this(null,null,null,null);
	}

	public SimpleQueryWindow(Frame fr,String title)
	{
		super(fr,title,true);
		try
		{
			jbInit(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		pack();
	}

	public SimpleQueryWindow(Frame fr,String title,boolean dbFlag)
	{
		super(fr,title,true);
		try
		{
			jbInit(dbFlag);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		pack();
	}

	public SimpleQueryWindow(Frame fr,String title,String[] visKeys,QueryObjectSummary[] qs)
	{
		super(fr,title,true);
		try
		{
			jbInit(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Must come after jbInit, because the summaries go to queryPanel, which jbInit creates.
		setQuerySummarys(visKeys,qs);
		pack();
	}

	public void cancelAction()
	{
		super.cancelAction();
		cancelled = true;
	}

	public PredicateExpression getExpression()
	{
		// Returns null after Cancel, so callers can tell a cancel from an empty query. oKAction
		// clears the flag, so a reused window reports its latest choice.
		if(cancelled) return null;
		return queryPanel.getExpression();
	}

	public int getQueryResultOption()
	{
		// Not guarded by cancelled, so this returns the panel's option even after a cancel.
		return queryPanel.getQueryResultOption();
	}

	private void jbInit(boolean dbFlag) throws Exception
	{
		if (dbFlag) {
			queryPanel = new SimpleQueryPanel(1);
		} else {
			queryPanel = new SimpleQueryPanel();
		}
		queryPanel.setMinimumSize(new Dimension(600,400));
		queryPanel.setPreferredSize(new Dimension(600,300));
		getContentPane().add(queryPanel, "Center");
	}

	public void oKAction()
	{
		super.oKAction();
		cancelled = false;
	}

	public void setQuerySummary(String[] visKeys, QueryObjectSummary qs)
	{
		setQuerySummary(visKeys,qs,false);
	}

	public void setQuerySummary(String[] visKeys, QueryObjectSummary qs, boolean allowResultMerge)
	{
		QueryObjectSummary qsa[] = new QueryObjectSummary[1];
		qsa[0] = qs;
		setQuerySummarys(visKeys,qsa,allowResultMerge);
	}

	public void setQuerySummarys(String[] visKeys, QueryObjectSummary[] qs)
	{
		setQuerySummarys(visKeys,qs,false);
	}


	public void setQuerySummarys(String[] visKeys, QueryObjectSummary[] qs, boolean allowResultMerge)
	{
		String[] _visKeys;
		// With no visible keys given, every key from every summary is shown once, in order. Two
		// summaries with keys A,B and B,C give A,B,C. A null qs gives an empty list, but a null
		// element in qs throws.
		if(visKeys == null)
		{
			Vector<String> v = new Vector<String>();
			for(int i = 0; qs != null && i < qs.length; i++)
			{
				String[] keys = qs[i].keysForQuery();
				for(int j = 0; j < keys.length; j++) if (!v.contains(keys[j])) v.addElement(keys[j]);
			}
			_visKeys = Query.toStringArray(v);
		}
		else
		{
			_visKeys = visKeys;
		}
		// Summaries are set before the visible keys, and update runs last so the panel shows both.
		queryPanel.setQuerySummarys(qs,allowResultMerge);
		queryPanel.setVisibleKeys(_visKeys);
		queryPanel.update();
	}

	public static void test1(SimpleQueryWindow simpleQueryWindow)
	{
		String[] visKeys = {"A","B","C","field1","field2","field3","field4","field5"};
		String[] initkeys = {"A","B","C"};
		simpleQueryWindow.setQuerySummarys(visKeys,ExampleQueryObject.factory(3,2,initkeys));
	}

	public static void test2end()
	{
		// Disconnects only if a broker exists; otherwise this does nothing.
		if(PersistenceBroker.broker != null) { PersistenceBroker.broker.disconnectFromDB();  }
	}

	/** Enables or disables the OK button. */
	public void update(boolean flag) {
		Component[] c = buttonPanel.getComponents();
		for (int i=0; i < c.length; i++ ) {
			// Every component in buttonPanel is cast to JButton, so the panel must hold only
			// buttons. The OK button is found by its label text.
			if (((JButton)c[i]).getText().equals("OK")) {
				c[i].setEnabled(flag);
			}
		}
	}

}
