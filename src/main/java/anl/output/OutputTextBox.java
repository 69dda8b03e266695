package anl.output;

import anl.gui.misc.StaticInsets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that shows itself from the constructor. Text containing a newline goes in a
 * scrollable read-only area with an OK button. Other text goes in a label, with an optional Cancel
 * button.
 */
public class OutputTextBox extends JDialog implements Cloneable, Serializable, BeanInfo {
		//Fields.
	static final long serialVersionUID = 1068295226871889286L;
	JPanel textPanel = new JPanel();
	/**
	 * 0 means not yet shown and 1 means shown. 1 also means dispose() was called before the queued
	 * show ran, in which case that task disposes instead of showing. 2 means disposed.
	 */
	int displayState = 0;
	public boolean cancelled = false;
		/**
		 * Constructor for OutputTextBox.  Use isCancelled() to check whether
		 *   the window was cancelled.
		 *
		 * @param	parentFrame		Frame with which to associate this dialog.
		 *							(Can be null.)
		 * @param	textTitle		Title to display in dialog border.
		 * @param	text			Text to display in window.
		 */
	public OutputTextBox(Frame parentFrame, String textTitle, String text) {
		this(parentFrame, textTitle, text, true);
	}
		/**
		 * Constructor for OutputTextBox.  Use isCancelled() to check whether
		 *   the window was cancelled.
		 *
		 * @param	parentFrame		Frame with which to associate this dialog.
		 *							(Can be null.)
		 * @param	textTitle		Title to display in dialog border.
		 * @param	text			Text to display in window.
		 * @param	withCancelBtn	Whether to include the "Cancel" button.
		 */
	public OutputTextBox(Frame parentFrame, String textTitle, String text, boolean withCancelBtn) {
		// The dialog is modal, so setVisible(true) in the queued task blocks until the dialog is
		// hidden.
		super(parentFrame, textTitle, true);
			//Initialize.
		cancelled = false;
		if (parentFrame != null) {
			setBackground(parentFrame.getBackground());
			}
			//Output Text Area.
		if ((text != null) && (text.indexOf("\n") >= 0)) {
			getContentPane().setLayout(new GridLayout(1,1));
			textPanel.setLayout(new BorderLayout());
			textPanel.setBackground(getBackground());
			JTextArea label = new JTextArea(text);
			label.setEditable(false);
			label.setMargin(StaticInsets.insets5);
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.getViewport().add(label);
			textPanel.add(scrollPane, BorderLayout.NORTH);
			getContentPane().add(textPanel);
				//ActionListener
			ActionListener clickListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
					dispose();
					}
				};
			JButton exitButton = new JButton("OK");
			exitButton.addActionListener(clickListener);
			JPanel jp = new JPanel();
			jp.add(exitButton);
			textPanel.add(jp, BorderLayout.CENTER);
			}
		else {
			getContentPane().setLayout(new GridLayout(1,1));
			if (withCancelBtn) {
				// Without the Cancel button the panel keeps its default FlowLayout, and the NORTH
				// constraint below has no effect.
				textPanel.setLayout(new BorderLayout());
				}
			// Null text gives an empty label.
			JLabel label = new JLabel(text);
			label.setBorder(new EmptyBorder(5,5,5,5));
			textPanel.add(label, BorderLayout.NORTH);
			getContentPane().add(textPanel);
			if (withCancelBtn) {
					//ActionListener
				ActionListener clickListener = new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelled = true;
						setVisible(false);
						dispose();
						}
					};
				JButton exitButton = new JButton("Cancel");
				exitButton.addActionListener(clickListener);
				JPanel jp = new JPanel();
				jp.setBorder(new EmptyBorder(3,0,0,0));
				jp.add(exitButton);
				textPanel.add(jp, BorderLayout.SOUTH);
				}
			}
			//Display window.
		Thread thread = new Thread() {
			public void run() {
				Thread.currentThread();
				if (displayState == 0) {
					displayState = 1;
					Dimension screenDim = OutputTextBox.this.getToolkit().getScreenSize();
					OutputTextBox.this.pack();
					// Centers the packed dialog, for example (1920 - 400) / 2 = 760 for the x
					// position.
					OutputTextBox.this.setLocation((screenDim.width - OutputTextBox.this.getSize().width) / 2, (screenDim.height - OutputTextBox.this.getSize().height) / 2);
					OutputTextBox.this.setVisible(true);
					OutputTextBox.this.requestFocus();
					}
				else {
					OutputTextBox.this.dispose();
					}
				}
			};
		SwingUtilities.invokeLater(thread);
		}
	@Override
	public void dispose() {
		if (displayState == 1) {
			setVisible(false);
			super.dispose();
			displayState = 2;
			}
		else {
			displayState = 1;
			}
		}
	/**
	 * Returns true if the window was cancelled.
	 */
	public boolean isCancelled() {
		return(cancelled);
		}
		/**
		 * Updates text message within window.
		 */
	public void setMessage(String text) {
		textPanel.removeAll();
		if (text != null) {
			Label label = new Label(text);
			label.setBackground(getBackground());
			textPanel.add(label);
			}
		textPanel.revalidate();
		textPanel.repaint();
		}
		//Methods used in the BeanInfo interface.
	public BeanInfo[] getAdditionalBeanInfo() {
		return(null);
		}
	public BeanDescriptor getBeanDescriptor() {
		return(null);
		}
	public int getDefaultEventIndex() {
		return(-1);
		}
	public int getDefaultPropertyIndex() {
		return(-1);
		}
	public EventSetDescriptor[] getEventSetDescriptors() {
		return(null);
		}
	public Image getIcon(int iconKind) {
		return(null);
		}
	public MethodDescriptor[] getMethodDescriptors() {
		return(null);
		}
	public PropertyDescriptor[] getPropertyDescriptors() {
		return(null);
		}
	}
