package anl.gui.window;

import anl.GRIP.InfoCell;
import anl.GRIP.InfoColumn;
import anl.GRIP.InfoContainer;
import anl.GRIP.InfoPanel;
import anl.data.report.GeneralReport;
import anl.gui.window.dialog.OKWindow;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;

// This is a basic window used for showing text.
public class StatusWindow extends OKWindow
{
    //The text area adds the print button to the window and exposes its row height
    class StatusTextArea extends JTextArea
    {
        StatusTextArea()
        {
            super();
            addPrintButton();
        }
        
        int getLineHeight()
        {
            return getRowHeight();
        }
    } // end of TextArea class
    
    StatusTextArea textArea;
    JScrollPane scrollPane;
    ArrayList statusList = null;
    /**
     * The single shared window. dispose() clears it, so the next showWindow builds a new one.
     */
    public static StatusWindow window = null;

    public StatusWindow(JFrame frame, String title, ArrayList text)
    {
        super(frame, title, false);
        
        textArea = new StatusTextArea();
        textArea.setEditable(false);

        scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        scrollPane.getViewport().setView(textArea);
        scrollPane.setPreferredSize(new Dimension(300, 300));
                    
        scrollPane.setMaximumSize(new Dimension(700, 600));
        scrollPane.setMinimumSize(new Dimension(300, 200));
                                        
        setText(text);
        getContentPane().add("Center", scrollPane);
        pack();
                    
        setLocation(500, 200);
        // The width is always 700, whatever the scroll pane's size limits are.
        setSize(700, getPreferredSize().height);
        setVisible(true);
    }
    
    static public StatusWindow createWindow(JFrame frame, ArrayList text)
    {
        return new StatusWindow(frame, "Status", text);
    }

    public void dispose()
    {
        window = null;
        super.dispose();
    }
    
    public void doPrint()
    {
        // Uses statusList, which is the list last passed to setText.
        InfoContainer report = GeneralReport.setup("Status Log: " + getParentFrame().getTitle());
        report.addInfo("");
        
        InfoColumn column = new InfoColumn();
        for (int i=0; i<statusList.size(); i++)
            column.addInfo(new InfoCell("" + statusList.get(i)));
        
        InfoPanel panel = GeneralReport.addTable(report);
        panel.addInfo(column);
        panel.setShowGrid(false);
        report.repaint();
    }

    public String getTitle()
    {
        try
        {
            // The title set with setTitle. Any exception falls back to "Log Window".
            return super.getTitle();
        }
        catch (Exception e)
        {
            return "Log Window";
        }
    }
    
    //Place text in the text area
    public void setText(ArrayList text)
    {
        // The list is kept by reference, so updateWindow can recognise the same list by identity.
        statusList = text;  // new entries will be in this same array list
        
        int pos = 0;  //caret position
        int scrollPos = 0;  //scrollbar position
        pos = textArea.getCaretPosition();
        scrollPos = scrollPane.getVerticalScrollBar().getValue();
        
        // An empty list shows a single space.
        if (text.size() == 0)
            textArea.setText(" ");
        else
            textArea.setText(text.get(0).toString());
        
        for (int i=1; i<text.size(); i++)
            textArea.append("\n" + text.get(i).toString());
        
        textArea.setEditable(true);
        
        //go back the same spot in the list before
        int lineHeight = textArea.getLineHeight();
        
        // For example, with a line height of 16, a scroll position of 160 puts the caret at the
        // start of line 10. A position beyond the new maximum starts again at the top.
        if (scrollPos > scrollPane.getVerticalScrollBar().getMaximum())
            scrollPos = 0;
        
        try
        {
            // A line past the end throws, and pos then keeps the earlier caret position,
            // limited to the length of the new text.
            pos = textArea.getLineStartOffset(scrollPos / lineHeight);
        }
        catch (BadLocationException e) { pos = Math.min(pos, textArea.getDocument().getLength()); }
        
        textArea.setCaretPosition(pos);
        scrollPane.getVerticalScrollBar().setValue(scrollPos);
        textArea.setEditable(false);
    }
    
    // All calls to show a window must be done through this function. It uses a
    // static variable "window" to hold the window created. If window is
    // null, a new window is created and shown. If it isn't null, then the
    // window is shown and the text is updated.
    static public void showWindow(JFrame frame, ArrayList text)
    {
        // When a window already exists, frame is used only for the title.
        if (window == null)
            window = createWindow(frame, text);
        else
        {
            window.setVisible(true);
            window.setText(text);
        }
        
        window.setTitle("Status Log: " + frame.getTitle());
    }
    
    //Update the text in the text area if text is in this list
    static public void updateWindow(ArrayList text)
    {
        if (window == null) return;
        // Compared by identity: only the list instance shown earlier triggers a refresh.
        if (window.statusList == text)
        {
            window.setText(text);
        }
    }
}
