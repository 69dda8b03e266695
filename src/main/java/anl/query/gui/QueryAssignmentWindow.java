/*
 * Wraps a QueryAssignmentPanel in a modal OK/Cancel dialog. The cancelled flag makes
 * getConditional return null after Cancel and is cleared again by OK. The setQuerySummarys
 * overloads all funnel into the two-argument array version. That version derives the visible keys
 * from the summaries when none are given. The panel calls update(boolean) to enable the OK button.
 */
package anl.query.gui;

import anl.gui.window.dialog.OKCancelWindow;
import anl.query.Query;
import anl.query.QueryObjectSummary;
import anl.query.predicate.ConditionalStatement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;

public class QueryAssignmentWindow extends OKCancelWindow
{
    /**
     * Created during field initialization, before any constructor body, so jbInit can add it.
     */
    QueryAssignmentPanel queryPanel1 = new QueryAssignmentPanel();
	boolean cancelled = false;
    public QueryAssignmentWindow()
    {
		// The three-argument constructor already runs jbInit, with null summaries; this second
		// jbInit re-adds the same panel, which Container.add moves rather than duplicates.
		this(null,null,null);
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }
		setSize(400,500);
    }
    public QueryAssignmentWindow(Frame fr, String title)
    {
		super(fr,title,true);
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }
		setSize(400,500);
    }
    public QueryAssignmentWindow(Frame fr, String title, QueryObjectSummary[] qs)
    {
		super(fr,title,true);
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }
        setQuerySummarys(qs);
	setSize(400,500);
    }

	public void cancelAction()
	{
		super.cancelAction();
		// Set after the base cancel so getConditional reports cancellation; oKAction clears it for
		// reuse.
		cancelled = true;
	}

    public ConditionalStatement getConditional()
    { if (cancelled) return null;

        return queryPanel1.getConditional();
    }

    private void jbInit() throws Exception{
		queryPanel1.setMinimumSize(new Dimension(400, 400));
		queryPanel1.setPreferredSize(new Dimension(400, 400));
        getContentPane().add(queryPanel1,BorderLayout.CENTER);
    }

	public void oKAction()
	{
		super.oKAction();
		cancelled = false;
	}
    public void setQuerySummarys(QueryObjectSummary[] qs)
    {
        setQuerySummarys(null,qs);
    }
    public void setQuerySummarys(String[] visKeys, QueryObjectSummary[] qs)
    {
        String [] _visKeys;
        if (visKeys == null){
    	    Vector v = new Vector();
	        // Collection stops at the first null summary. For example, [s1, null, s2] uses only
	        // s1's keys, and duplicate keys are kept.
	        for(int i = 0; qs != null && i < qs.length && qs[i] != null ; i++) {
	            String [] keys = qs[i].keysForQuery();
		        for(int j=0; j< keys.length; j++)
			    {
				    v.addElement(keys[j]);
			    }
	        }
	        _visKeys = Query.toStringArray(v);
        }
        else {
            _visKeys = visKeys;
        }
	    // Summaries are set first, then visible keys, and each call rebuilds the key list only
	    // when its input differs.
	    queryPanel1.setQuerySummarys(qs);
        queryPanel1.setVisibleKeys(_visKeys);
    }
    public void setQuerySummarys(String[] visKeys, QueryObjectSummary qs)
    {
        QueryObjectSummary[] qsa = new QueryObjectSummary[1];
        qsa[0] = qs;
        setQuerySummarys(visKeys,qsa);
    }
    public void setQuerySummarys(QueryObjectSummary qs)
    {
        QueryObjectSummary[] qsa = new QueryObjectSummary[1];
        qsa[0] = qs;
        setQuerySummarys(null,qsa);
    }

    /**
     * This function is made for test only.
     */
    public static void test1(QueryAssignmentWindow aQueryWindow){
    	QueryAssignmentPanel.test1(aQueryWindow.queryPanel1);
    }
    public static void test2end()
    {
    	QueryAssignmentPanel.test2end();
    }
    public boolean checkParent(Object s) {return false;}

	public QueryAssignmentPanel getQueryPanel()
	{
		return queryPanel1;
	}

	public void update(boolean flag) {
		Component[] c=buttonPanel.getComponents();
		for (int i=0;i<c.length;i++) {
			// Every buttonPanel component is cast to JButton, and only the one labelled "OK" is
			// toggled.
			if (((JButton)c[i]).getText().equals("OK")) {
				c[i].setEnabled(flag);
			}
		}
	}
}
