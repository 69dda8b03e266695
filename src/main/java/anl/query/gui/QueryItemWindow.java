/*
 * Wraps a QueryItemPanel in a modal OK/Cancel dialog used to pick a single predicate.
 * getExpression builds that predicate from the panel, or returns null once Cancel was pressed.
 * jbInit disables OK at construction. The setQuerySummarys overloads push summaries and visible
 * keys to the panel, then rebuild its key list and refresh it. main opens the dialog on example
 * data and exits the JVM when it is closed.
 */
package anl.query.gui;

import anl.gui.window.dialog.OKCancelWindow;
import anl.query.ExampleQueryObject;
import anl.query.QueryObjectSummary;
import anl.query.predicate.PredicateExpression;
import anl.util.DataLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;

public class QueryItemWindow extends OKCancelWindow
{
    QueryItemPanel queryItemPanel1 = new QueryItemPanel();
	boolean cancelled = false;
    public QueryItemWindow()
    {
		// Chains to the three-argument constructor, which already runs jbInit and sets size;
		// jbInit runs again here with the same panel.
		this(null,null,null);
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }
		setSize(350, 250);
		setLocation(500,200);
    }
    public QueryItemWindow(Frame fr, String title)
    {
		super(fr,title,true);
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }
		setSize(350, 250);
		setLocation(500,200);
    }
    public QueryItemWindow(Frame fr, String title, QueryObjectSummary[] qs)
    {
		super(fr,title,true);
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }
        setQuerySummarys(qs);
	setSize(350, 250);
	setLocation(500,200);
    }

	public void cancelAction()
	{
		super.cancelAction();
		// Makes getExpression return null until a later OK clears the flag.
		cancelled = true;
	}

    public PredicateExpression getExpression()
    {
		if (cancelled) return null;
		// The predicate is rebuilt from the panel's current state on every call.
		return queryItemPanel1.buildPredicate();
    }

    private void jbInit() throws Exception{
		// Enables the panel's select field before the panel is added.
		queryItemPanel1.setSelectField(true);
        getContentPane().add(queryItemPanel1,BorderLayout.CENTER);
		queryItemPanel1.setSize(new Dimension(300, 200));
		queryItemPanel1.setMinimumSize(new Dimension(300, 200));
		queryItemPanel1.setPreferredSize(new Dimension(300, 200));
		// OK starts disabled, and the item panel is refreshed before any summaries are set.
		update(false);
    }

    /**
     * The entry point for this application.
     * Shows a QueryItemWindow filled with test data.
     *
     * @param args java.lang.String[]
     */
    public static void main(java.lang.String[] args) {
        try {
            QueryItemWindow queryItemWindow = new QueryItemWindow();
            test1(queryItemWindow);
            queryItemWindow.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    // Closing this standalone window ends the JVM.
                    System.exit(0);
                }
            });
            queryItemWindow.setVisible(true);
            } catch (Throwable exception) {
            DataLogger.loglnError("Exception occurred in main() of javax.swing.JPanel");
            exception.printStackTrace(System.out);
        }
    }

	public void oKAction()
	{
		super.oKAction();
		cancelled = false;
	}
    public void setQuerySummarys(QueryObjectSummary[] qs)
    {
        // Null visible keys go straight to the item panel; unlike QueryAssignmentWindow, none are
        // derived from the summaries here.
        setQuerySummarys(null,qs);
    }
    public void setQuerySummarys(String[] visKeys, QueryObjectSummary[] qs)
    {
	    // Order: summaries, then visible keys, then key-list rebuild, then refresh.
	    queryItemPanel1.setQuerySummarys(qs);
        queryItemPanel1.setVisibleKeys(visKeys);
        queryItemPanel1.resetKeyList();
	queryItemPanel1.update();
    }
    public void setQuerySummarys(String[] visKeys, QueryObjectSummary qs)
    {
        QueryObjectSummary[] qsa = new QueryObjectSummary[1];
        qsa[0] = qs;
        setQuerySummarys(visKeys,qsa);
    }
    public void setQuerySummarys(QueryObjectSummary qs)
    {
        // A null summary still yields a one-element array holding null.
        QueryObjectSummary[] qsa = new QueryObjectSummary[1];
        qsa[0] = qs;
        setQuerySummarys(qsa);
    }

    /**
     * This function is made for test only.
     */
    public static void test1(QueryItemWindow queryItemWindow)
    {
        // The visible keys list field names beyond the three keys the example objects are built
        // with.
        String [] visKeys = {"A","B","C","field1","field2","field3","field4","field5"};
	    String [] initkeys = {"A","B","C"};
	    queryItemWindow.setQuerySummarys(visKeys,ExampleQueryObject.factory(3,2,initkeys));
    }

	public void update(boolean flag) {
		Component[] c=buttonPanel.getComponents();
		for (int i=0;i<c.length;i++) {
			// The cast assumes only JButtons sit in buttonPanel; the OK button is found by its
			// label.
			if (((JButton)c[i]).getText().equals("OK")) {
				c[i].setEnabled(flag);
			}
		}
		// The item panel is refreshed on every call, whichever way OK is set.
		queryItemPanel1.update();
	}
}
