/*
 * An OK/Cancel dialog around a QueryPanel used to build a query expression over one or more
 * QueryObjectSummary objects. queryPanel1 is created with the field, before any constructor body
 * runs, so jbInit and the setQuerySummarys overloads can use it at once. Each setQuerySummarys
 * overload wraps a single summary into a one-element array, fills in false for allowResultMerge or
 * null for visKeys as needed, and ends in the three-argument array form. That form normalises the
 * summaries and works out the visible keys. A cancelled dialog yields a null expression.
 */
package anl.query.gui;

import anl.gui.window.dialog.OKCancelWindow;
import anl.query.Query;
import anl.query.QueryObjectSummary;
import anl.query.predicate.PredicateExpression;
import anl.util.DataLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class QueryWindow extends OKCancelWindow {
    
    QueryPanel queryPanel1 = new QueryPanel();
    
    boolean cancelled = false;
    private JPanel ivjOKCancelWindowContentPane = null;
    public QueryWindow() {
        // Resolves to the Frame, String, QueryObjectSummary[] constructor, which already runs
        // jbInit and sizes to 500 by 500. jbInit runs again here, and Swing re-places the panel in
        // the same container, so the size ends at 400 by 500.
        this(null, null, null);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSize(400,500);
    }

    public QueryWindow(Dialog fr, String title, boolean state) {
        super(fr, title, state);
        try {
            jbInit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        setSize(400,500);

    }

    public QueryWindow(Frame fr, String title) {
        super(fr, title, true);
        try {
            jbInit();

        } catch (Exception e) {
            e.printStackTrace();
        }
       
        setSize(400,500);

    }

    public QueryWindow(Frame fr, String title, QueryObjectSummary[] qs) {
        super(fr, title, true);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setQuerySummarys(qs);
        setSize(500,500);

    }

    public void setAdvancedMode(boolean flag) {
        queryPanel1.setAdvancedMode(flag);
    }

    @Override
    public void cancelAction() {
        super.cancelAction();
        cancelled = true;
    }

      public PredicateExpression getExpression() {

        // Returns null after a cancel until an OK clears the flag; no earlier expression is kept.
        if (cancelled) {
            return null;
        } else
            return queryPanel1.getExpression();
    }

   private static void getBuilderData() {
}

/**
 * Builds, once, an empty pane with no layout manager, so anything added to it needs explicit
 * bounds.
 */
private JPanel getOKCancelWindowContentPane() {
	if (ivjOKCancelWindowContentPane == null) {
		try {
			ivjOKCancelWindowContentPane = new JPanel();
			ivjOKCancelWindowContentPane.setName("OKCancelWindowContentPane");
			ivjOKCancelWindowContentPane.setLayout(null);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKCancelWindowContentPane;
}

public int getQueryResultOption(){
    return queryPanel1.getQueryResultOption();
}

private void handleException(Throwable exception) {
	DataLogger.loglnError("Exception occurred in QueryWindow: " + exception);
	exception.printStackTrace(System.out);
}

private void initialize() {
	try {
		setName("QueryWindow");
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setSize(426, 400);
		setContentPane(getOKCancelWindowContentPane());
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

    private void jbInit() throws Exception {

        queryPanel1.setMinimumSize(new Dimension(450,400));
        queryPanel1.setPreferredSize(new Dimension(450,400));
        this.getContentPane().add(queryPanel1, BorderLayout.CENTER);

    }

    public static void main(String[] args) {
        try {
            QueryWindow aQueryWindow;

            aQueryWindow = new QueryWindow();
            aQueryWindow.setModal(true);
            aQueryWindow.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            aQueryWindow.setVisible(true);
        } catch (Throwable exception) {
            DataLogger
                    .loglnError("Exception occurred in main() of anl.gui.window.dialog.OKCancelWindow");
            exception.printStackTrace(System.out);
        }
    }

    @Override
    public void oKAction() {
        super.oKAction();
        // Clearing the flag lets an OK after an earlier cancel return the panel's expression
        // again.
        cancelled = false;
    }

    /*
     * Enables or disables the OK button.
     */
    public void update(boolean flag) {
        // Each child of buttonPanel is cast to JButton, so another component type there throws
        // ClassCastException; only buttons whose text is exactly OK change.
        Component[] c = buttonPanel.getComponents();

        for (int i = 0; i < c.length; i++) {

            if (((JButton) c[i]).getText().equals("OK")) {
                c[i].setEnabled(flag);
            }
        }
    }

    public void setQuerySummarys(QueryObjectSummary qs) {
        setQuerySummarys(qs,false);
    }
    public void setQuerySummarys(QueryObjectSummary qs, boolean allowResultMerge) {
        // Wraps the one summary so the array path handles it; a null summary becomes a one-element
        // array holding null.
        QueryObjectSummary[] qsa = new QueryObjectSummary[1];
        qsa[0] = qs;
        setQuerySummarys(qsa,allowResultMerge);
    }
    
    public void setQuerySummarys(QueryObjectSummary[] qs) {
        setQuerySummarys(qs,false);
        
    }
    public void setQuerySummarys(QueryObjectSummary[] qs, boolean allowResultMerge) {
        setQuerySummarys(null,qs,allowResultMerge);
        
    }
    
    public void setQuerySummarys(String[] visKeys, QueryObjectSummary[] qs){
        setQuerySummarys(visKeys,qs,false);
    }
    
    public void setQuerySummarys(String[] visKeys, QueryObjectSummary qs) {
        QueryObjectSummary[] qsa = new QueryObjectSummary[1];
        qsa[0] = qs;
        setQuerySummarys(visKeys,qsa);
    }
    
    public void setQuerySummarys(String[] visKeys, QueryObjectSummary[] qs, boolean allowResultMerge) {
        // From here on qs is whatever checkQuerySummarys returns, and that array, not the
        // caller's, goes to the panel.
        qs=QueryPanel.checkQuerySummarys(qs);
        String[] _visKeys;
        
        // without explicit keys, every query key of every summary is visible
        if(visKeys==null){
            // Keys are gathered summary by summary in order and duplicates are kept, so summaries
            // with keys a, b and b, c give a, b, b, c. Null summaries are skipped, and each
            // keysForQuery result must be non-null.
            Vector v=new Vector();
            for(int i=0;qs!=null&&i<qs.length;i++){
                if(qs[i]!=null){
                    String[] keys=qs[i].keysForQuery();
                    for(int j=0;j<keys.length;j++)
                        v.addElement(keys[j]);
                }
            }
            _visKeys=Query.toStringArray(v);
        }else
            _visKeys=visKeys;
        queryPanel1.setQuerySummarys(qs,allowResultMerge);
        queryPanel1.setVisibleKeys(_visKeys);
    }
    
    public void setQuerySummarys(String[] visKeys, QueryObjectSummary qs, boolean allowResultMerge) {
        QueryObjectSummary[] qsa = new QueryObjectSummary[1];
        qsa[0] = qs;
        setQuerySummarys(visKeys,qsa,allowResultMerge);

    }
  

}
