/*
 * Shows debug messages in a scrolling text window. Callers append text, and after each append the
 * caret moves to the end so the newest message stays in view. The Cancel button disposes the
 * window.
 */
package anl.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Debugging dialog window
 **/
public class DebuggingWin extends JFrame
{
    protected JTextArea messageArea;
	protected JScrollPane scrollPane;
    /**
     * Running count of characters appended so far. It serves as the caret position, so it must
     * stay equal to the text area's length.
     */
    protected int contentLength;

	public DebuggingWin(String title)
	{
		super( title );

		Debug.println3("Constructing a DebuggingWin");
		contentLength = 0;
        messageArea = new JTextArea();
        messageArea.setRows(15);
        messageArea.setColumns(110);
		scrollPane = new JScrollPane (messageArea);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    	getContentPane().add(scrollPane, BorderLayout.CENTER);

        JButton button = new JButton("Cancel");
		button.addActionListener(new ActionListener()
					{
					public void actionPerformed(ActionEvent evt)
						{
						dispose();
						} // end of actionPerformed()
					}); // end of new ActionListener()
		getContentPane().add(button, BorderLayout.SOUTH);
        pack();
        setLocation(0,100);
	}

	public void addMessage(String msg)
	{
		messageArea.append(msg);
		contentLength += msg.length();
		// Putting the caret at the end scrolls the area to the newest text. For example, appending
		// "ab" and then "cde\n" leaves the caret at 6.
		messageArea.setCaretPosition(contentLength);
	}

	public void addMessageWNewLine(String msg)
	{
		// The newline is added before the call, so contentLength counts it too.
		addMessage(msg + "\n");
	}

}
