/*
 * Modal dialogs that hand their result back through the shared static field selection. Each show
 * method clears selection, then constructs a dialog whose constructor shows it modally, so control
 * returns only after the window closes. Only doAction, the OK callback, writes selection, so a
 * non-null value afterwards means OK was pressed. Because one static field carries every result,
 * two of these dialogs must not be open at the same time.
 */
package anl.gui.window.dialog;

import anl.gui.list.ExtendedJList;
import anl.gui.panel.layout.Panels;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Replacement of javax.swing.JOptionPane offering a multiple-selection
 * input dialog and a confirmation dialog.
 */
 
public class ChooserOptionPane {
    /**
     * Null means cancelled or closed; otherwise the confirm marker or the chosen list values.
     */
    public static Object[] selection=null;

    static class InputDialog extends OKCancelWindow {

	protected ExtendedJList optionList;

	public InputDialog(Component component, Object message, int messageType,
		Icon icon, String title, Object[] selectionValues) {

	    super((Frame)null, title, true);

	    JPanel background = new JPanel();
	    // With no icon given, the look and feel icon is chosen by message type, e.g.
	    // WARNING_MESSAGE gets OptionPane.warningIcon; other types leave it null and the icon
	    // panel empty.
	    if(icon==null) {
		switch(messageType) {
		case JOptionPane.ERROR_MESSAGE:
		    icon = UIManager.getIcon("OptionPane.errorIcon");
		    break;
		case JOptionPane.INFORMATION_MESSAGE:
		    icon = UIManager.getIcon("OptionPane.informationIcon");
		    break;
		case JOptionPane.WARNING_MESSAGE:
		    icon = UIManager.getIcon("OptionPane.warningIcon");
		    break;
		case JOptionPane.QUESTION_MESSAGE:
		    icon = UIManager.getIcon("OptionPane.questionIcon");
		    break;
		default:
		    break;
		}
	    }

	    JPanel iconPanel = new JPanel();
	    if(icon!=null)
		iconPanel.add(new JLabel(icon));

	    JComponent messageComponent = new JLabel();
	    // An array message gets one label per element, stacked vertically; any other object
	    // becomes a single label from its toString.
	    if(message.getClass().isArray()) {
		Object tempMessage[] = (Object[]) message;
		messageComponent = Panels.createVerticalPanel();
		for(int r=0; r<tempMessage.length; r++) {
		    messageComponent.add(new JLabel(tempMessage[r].toString()));
		}
	    } else {
		messageComponent = new JLabel(message.toString());
	    }

	    optionList = new ExtendedJList(selectionValues);
	    optionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    // Fewer than 10 values show exactly that many rows, e.g. 4 values give 4 rows; 10 or more
	    // keep the list's default row count and scroll.
	    if(selectionValues.length < 10)
		optionList.setVisibleRowCount(selectionValues.length);
	    JScrollPane optionScroll = new JScrollPane(optionList);

	    JPanel choicePanel = Panels.createVerticalPanel();
	    choicePanel.add( messageComponent );
	    choicePanel.add( optionScroll );

	    background.add(iconPanel);
	    background.add(choicePanel);

	    getContentPane().add("Center", background);
	    pack();
	    setLocation(300, 300);
	    show();
	}

	public boolean doAction() {
	    // getSelectedValues returns an empty array when nothing is chosen, so OK with no selection
	    // stays distinct from cancel (null).
	    selection = optionList.getSelectedValues();
	    return true;
	}
    }


    static class ConfirmDialog extends OKCancelWindow {
	public ConfirmDialog(Component component, Component message, String title) {
	    super((Frame)null, title, true);

	    JPanel background = new JPanel();
	    Icon icon = UIManager.getIcon("OptionPane.questionIcon");

	    JPanel iconPanel = new JPanel();
	    if(icon!=null)
		iconPanel.add(new JLabel(icon));

	    background.add(iconPanel);
	    background.add(message);

	    getContentPane().add("Center", background);
	    pack();
	    setLocation(300, 300);
	    show();
	}

	public boolean doAction() {
	    // Any non-null array marks confirmation; its contents are irrelevant.
	    selection = new Object[1];
	    return true;
	}
    }


    /**
     * Only two outcomes exist: YES_OPTION when OK was pressed, otherwise CANCEL_OPTION.
     */
    public static int showConfirmDialog(Component component, Component message,
	String title, int optionType) {
	// Reset so a result from an earlier dialog cannot be mistaken for this one.
	selection=null;
	new ConfirmDialog(component, message, title);

	if(selection!=null)
	    return JOptionPane.YES_OPTION;
	else
	    return JOptionPane.CANCEL_OPTION;
    }

    public static Object[] showInputDialog(Component component, Object message,
	String title, int messageType, Icon icon, Object[] selectionValues) {
	selection=null;
	new InputDialog(component, message, messageType, icon,
	    title, selectionValues);

	// Null on cancel or close; otherwise the selected values, possibly empty.
	return selection;
    }
}
