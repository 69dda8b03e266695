/*
 * An OK/Cancel dialog around a QueryTreePanel that edits a predicate expression tree, where cancel
 * rolls the edits back. updatePanel snapshots the panel's current expression and user objects and
 * refreshes the panel. cancelAction then sets the cancelled flag, and the next getExpression
 * restores the saved user objects, refreshes the panel, clears the flag and returns the snapshot.
 * After OK, getExpression returns whatever the panel now builds.
 */
package anl.query.gui;

import anl.gui.window.dialog.OKCancelWindow;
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

import javax.swing.JButton;

public class QueryTreeWindow extends OKCancelWindow {
    
    QueryTreePanel queryPanel = null;
    
    boolean cancelled = false;
     
    private PredicateExpression previousPE=null;
    
    public QueryTreeWindow() {
        // null, null, null matches only the Frame, String, QueryObjectSummary[] constructor,
        // because a boolean cannot be null; that one sets 500 by 500, which the next line turns
        // back to 400 by 500.
        this(null, null, null);
        setSize(400,500);
    }

    public QueryTreeWindow(Dialog fr, String title, boolean state) {
        super(fr, title, state);
        try {
            jbInit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        setSize(400,500);

    }

    public QueryTreeWindow(Frame fr, String title) {
        super(fr, title, true);
        try {
            jbInit();

        } catch (Exception e) {
            e.printStackTrace();
        }
       
        setSize(400,500);

    }

    public QueryTreeWindow(Frame fr, String title, QueryObjectSummary[] qs) {
        super(fr, title, true);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must follow jbInit, which creates queryPanel.
        queryPanel.setQuerySummarys(qs);
        setSize(500,500);

    }
    
    @Override
    public void cancelAction() {
        super.cancelAction();
        cancelled = true;
    }

    /**
     * Without an earlier updatePanel call, previousPE is still null and a cancelled dialog yields
     * null. Clearing the flag means later calls read the panel directly.
     */
    public PredicateExpression getExpression() {

        if (cancelled) {
            this.queryPanel.restorUserObjects();
            this.queryPanel.updateWithRoot();
            cancelled = false;
            return previousPE;
        } else
            return queryPanel.getExpression();
    }

    private void handleException(Throwable exception) {
        DataLogger.loglnError("Exception occurred in QueryTreeWindow: " + exception);
        exception.printStackTrace(System.out);
    }

    private void jbInit() throws Exception {

        queryPanel = new QueryTreePanel();
        queryPanel.setMinimumSize(new Dimension(450,400));
        queryPanel.setPreferredSize(new Dimension(450,400));
        this.getContentPane().add(queryPanel, BorderLayout.CENTER);

    }

    public static void main(String[] args) {
        try {
            QueryTreeWindow aQueryTreeWindow;

            aQueryTreeWindow = new QueryTreeWindow();
            aQueryTreeWindow.setModal(true);
            aQueryTreeWindow.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            aQueryTreeWindow.setVisible(true);
        } catch (Throwable exception) {
            DataLogger
                    .loglnError("Exception occurred in main() of anl.gui.window.dialog.OKCancelWindow");
            exception.printStackTrace(System.out);
        }
    }

    @Override
    public void oKAction() {
        // Clearing the flag lets an OK that follows an earlier cancel return the panel's
        // expression.
        super.oKAction();
        cancelled = false;
    }

    /*
     * Enables or disables the OK button.
     */
    public void update(boolean flag) {
        // Each child of buttonPanel is cast to JButton, so any other component there throws
        // ClassCastException; the button is found by its exact text OK.
        Component[] c = buttonPanel.getComponents();

        for (int i = 0; i < c.length; i++) {

            if (((JButton) c[i]).getText().equals("OK")) {
                c[i].setEnabled(flag);
            }
        }
    }

    
    /**
     * Call before showing the dialog so that a cancel has a snapshot to return to.
     */
    public void updatePanel(){
        this.previousPE=this.queryPanel.getExpression();
        this.queryPanel.saveUserObjects();
        this.queryPanel.updateWithRoot();
    }
    
    public QueryTreePanel getQueryTreePanel() {
        return this.queryPanel;
    }

    public boolean removeLastPremise(PredicateExpression _pexpr) {
           return queryPanel.removeLastPremise(_pexpr);
    }
    
    
    
    /**
     * True after a cancel until the next OK or getExpression call.
     */
    public boolean getCancelled(){
        return cancelled;
    }

   
    
}
