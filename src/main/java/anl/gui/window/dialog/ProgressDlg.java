package anl.gui.window.dialog;

import anl.gui.misc.StaticBorder;
import anl.gui.misc.StaticFont;
import anl.gui.misc.StaticInsets;
import anl.gui.panel.layout.ExtGridBagPanel;
import anl.util.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A modal dialog that the constructor does not show. Making it visible blocks the calling thread
 * until it closes.
 */
public class ProgressDlg extends ExtendedDialog {
    protected JLabel        messageLbl;
    protected JProgressBar  progBar;
    protected int           progressBarWid;


    /**
     * Constructor: instantiates an instance of the ProgressDlg class.
     * @param JFrame parent window
     * @param String the title of the dialog
     * @param String initial message for top of dialog
     * @return none
     */
    public ProgressDlg(JFrame parentWin, String title, String msg,
        boolean paintFlg, JButton button) {
        // Defaults are a range of 0 to 100 and a bar width of 230.
        this(parentWin, title, msg, 0, 100, 230, paintFlg, button);
    }


    /**
     * Constructor: instantiates an instance of the ProgressDlg class.
     * @param JFrame parent window
     * @param String the title of the dialog
     * @param String initial message for top of dialog
     * @param int the desired width over system predefined with
     * @return none
     */
    public ProgressDlg(JFrame parentWin, String title, String msg, int width,
        boolean paintFlg, JButton button) {
        this(parentWin, title, msg, 0, 100, width, paintFlg, button);
    }

    /**
     * Constructor: instantiates an instance of the ProgressDlg class.
     * @param JFrame parent window
     * @param String the title of the dialog
     * @param String initial message for top of dialog
     * @param int the minimum value
     * @param int the max value
     * @return none
     */
    public ProgressDlg(JFrame parentWin, String title, String msg, int min, int max,
        boolean paintFlg, JButton button) {
        this(parentWin, title, msg, min, max, 230, paintFlg, button);
    }


    /**
     * Constructor: instantiates an instance of the ProgressDlg class.
     * @param JFrame parent window
     * @param String the title of the dialog
     * @param String initial message for top of dialog
     * @param int the minimum value
     * @param int the max value
     * @param int the desired width over system predefined with
     * @return none
     */
    public ProgressDlg(JFrame parentWin, String title, String msg, int min, int max, int width,
        boolean paintFlg, JButton button) {
        super(parentWin, title, true);
        setResizable(false);
        progressBarWid = width;

        ExtGridBagPanel mainPnl = new ExtGridBagPanel(1);
        getContentPane().add(mainPnl, BorderLayout.CENTER);
        mainPnl.setBorder(StaticBorder.emptyBorder5);

        messageLbl = new JLabel(msg);
        mainPnl.add(messageLbl, java.awt.GridBagConstraints.NORTHWEST, StaticInsets.insets5);
        messageLbl.setFont(StaticFont.SmallBOLD);
 
        // Fixes the width at progressBarWid while the height follows the look and feel.
        progBar = new JProgressBar(JProgressBar.HORIZONTAL, min, max) {
            public Dimension getPreferredSize()
            {
                return new Dimension(progressBarWid, super.getPreferredSize().height);
            }
        };

        mainPnl.add(progBar, java.awt.GridBagConstraints.NORTHWEST, StaticInsets.insets5);
        progBar.setStringPainted(paintFlg);    // true = show % number complete
        if (button != null) {
            mainPnl.add(button, java.awt.GridBagConstraints.NORTH);
        }
        // Pack before centering so that getSize returns the real size.
        pack();


        // center the dialog over its parent window
        Dimension dim = getSize();
        Debug.println2("  dialog's size: " + dim);

        Point parentLoc = parentWin.getLocation();
        Dimension parentDim = parentWin.getSize();
        Debug.println3("  dialog's parent size: " + parentDim );

        // Centers over the parent, which must not be null. For example, a parent at (100,100) of
        // size 800x600 and a 250x90 dialog give x = 100-125+400 = 375 and y = 100-45+300 = 355.
        setLocation(parentLoc.x - dim.width/2 + parentDim.width/2,
            parentLoc.y - dim.height/2 + parentDim.height/2);

    }


    /**
     * Increment the progress bar by 1.
     */
    public void incrementProgress()     {
        incrementProgress(1);
    }


    /**
     * Increment the progress bar by given value.
     */
    public void incrementProgress(int value)     {
        // JProgressBar keeps its value within min..max, so incrementing past the maximum leaves
        // the bar at the maximum.
        progBar.setValue(progBar.getValue() + value);
    }


    /**
     * Set the progress bar's maximum value.
     * @param int
     */
    public void setMaximum(int max)     {
        progBar.setMaximum(max);
    }


    /**
     * Set the progress bar to given value.
     */
    public void updateProgress(int value)     {
        progBar.setValue(value);
    }


    /**
     * Set the progress bar's message.
     */
    public void updateProgress(String msg)     {
        messageLbl.setText(msg);
    }


    /**
     * Set the progress bar to given value and the message.
     */
    public void updateProgress(int value, String msg)     {
        updateProgress(value);
        messageLbl.setText(msg);
    }
}
