package anl.gui.panel;

import anl.gui.misc.StaticBorder;
import anl.gui.misc.StaticFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Message strip for the top of the plotting windows.
 */
public class MessageStrip extends JPanel {
	protected JLabel messageLbl;
	/**
	 * Fixed preferred height in pixels; the width of 0 leaves the width to the layout.
	 */
	static int preferredHeight = 24;
	/**
	 *Private empty constructor
	 */
	private MessageStrip() {
		// Background defaults to blue.
		this(Color.blue);
	}
	/**
	 * The only real constructor, it builds the message label, sets it's color and other parameters.
	 * Uses a GridLayout of three columns.
	 * @param bg the background color.
	 */
	public MessageStrip(Color bg) {
		// Three columns, with rows as needed. The message label fills only the first cell, so it
		// gets one third of the width.
		super(new GridLayout(0,3));
		setBorder(BorderFactory.createEtchedBorder());
		setForeground(Color.black);
		setBackground(bg);
		messageLbl = new JLabel();
		messageLbl.setFont(StaticFont.LARGE_BOLD);
		messageLbl.setBorder(StaticBorder.emptyBorder0);
		add(messageLbl); 
		setPreferredSize(new Dimension(0, preferredHeight));
	}
	/**
	 * The same as the background-only constructor, but allows an initial setting of the message foreground
	 * @param bg  the background color
	 * @param lblColor the initial color of the text in the message label
	 */
	public MessageStrip(Color bg, Color lblColor) {
		this(bg);		
		messageLbl.setForeground(lblColor);
	}
	/**
	 * Creates a message Strip with a given initial label and colors.
	 * @param msg The initial message in the label
	 * @param bg the background color
	 * @param lblColor the color of the text
	 */
	public MessageStrip(String msg, Color bg, Color lblColor) {
		this(bg, lblColor);
		setMessageLabel(msg);		
	}
	/**
	 * @return the message label
	 */
	public JLabel getMessageLabel() {
		return messageLbl;
	}
	/**
	 * Sets the text on the Message label.
	 * @param leftString The string to be set as the label.
	 */
	public void setMessageLabel(String leftString)
	{
		messageLbl.setText(leftString);
	}
	/**
	 * A null icon or tooltip clears it on the label.
	 */
	public void setMessageLabel(String leftString,Icon icon, String tooltip) {
		setMessageLabel(leftString);
		setMessageIcon(icon);
		messageLbl.setToolTipText(tooltip);
	}
	public void setMessageIcon(Icon icon) {
		messageLbl.setIcon(icon);
	}
}
