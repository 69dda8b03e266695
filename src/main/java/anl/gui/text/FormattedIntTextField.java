package anl.gui.text;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A text field to enter integers.
 * This is a subclass of JFormattedTextField that uses an IntegerFormat to control
 * the format and also limits the range of values to between the given minimum and maximum.
 * It uses an InputVerifier to determine when the contents of the field have a valid value.
 * The getValue() method will return an Object containing an Integer value or null.
 */
public class FormattedIntTextField extends JFormattedTextField {
	/**
	 * Grouping is off so values show as "1000", not "1,000".
	 */
	final static long serialVersionUID = 0L;
    protected Integer minimum = null;
    protected Integer maximum = null;
    /**
     * Re-entry guard: showing the dialog can move focus and call verify again, and while this is
     * set verify returns true at once.
     */
    protected boolean alreadyHandlingLossOfFocus = false;
    public static NumberFormat INTEGER_FORMAT = null;
    static {
        INTEGER_FORMAT = NumberFormat.getIntegerInstance();
        INTEGER_FORMAT.setGroupingUsed(false);
    }
    /**
     * Input verifier for FormattedText field.
     * Commits a valid edit, or asks the user whether to revert an invalid one.
     */
    class FormattedTextFieldVerifier extends InputVerifier {
        public boolean verify(JComponent input) {
            boolean retVal = true;
            if (input instanceof JFormattedTextField) {
                FormattedIntTextField ftf = (FormattedIntTextField)input;
                if (ftf.alreadyHandlingLossOfFocus) {
                    return true;
                }
                // The formatter carries the min and max, so an out-of-range number is invalid here
                // as well as non-numeric text.
                if (!ftf.isEditValid()) { //The edit is not happening!
                    Toolkit.getDefaultToolkit().beep();
                    ftf.alreadyHandlingLossOfFocus = true;

                    // Revert restores the last valid value and notifies listeners; Edit returns
                    // false so focus stays in the field.
                    if (userSaysRevert()) {
                        ftf.postActionEvent();
                        retVal = true;
                    } else {
                        retVal = false;
                    }
                } else { //Commit the edit immediately.
                    try {
                        ftf.commitEdit();
                        ftf.postActionEvent();
                        retVal = true;
                    } catch (ParseException exc) { //shouldn't happen
                    }
                }
                // Cleared on every path that sets it, so the next focus change is verified
                // normally.
                ftf.alreadyHandlingLossOfFocus = false;
            }
            return retVal;
        }

        /**
         * Delegating means leaving the field commits a valid edit or raises the dialog, just as
         * verify does.
         */
        public boolean shouldYieldFocus(JComponent input) {
            return verify(input);
        }
    }
    /**
     * Protected constructor.
     * Use getNewFormattedIntTextField to create a formatted int text field.
     */
	protected FormattedIntTextField(int numchars, int min, int max) {
		initialize(numchars, min, max);
	}
	public static FormattedIntTextField getNewFormattedIntTextField(int numchars, int min, int max)
	{	
		return new FormattedIntTextField(numchars,min,max);
	}
    /**
     * Do actual initialization of a new FormattedIntTextField.
     */
    private void initialize(int numchars,int min, int max){
        setColumns(numchars);
        // The same boxed bounds go to the formatter and to the dialog text, keeping the two in
        // step.
        minimum = new Integer(min);
        maximum = new Integer(max);
        setInputVerifier( new FormattedTextFieldVerifier() );
        NumberFormatter intFormatter = new NumberFormatter(INTEGER_FORMAT);
        intFormatter.setMinimum(minimum);
        intFormatter.setMaximum(maximum);
        setFormatterFactory( new DefaultFormatterFactory(intFormatter) );
        // Starts at the minimum, so getValue returns a valid Integer before any edit.
        setValue(minimum);
        setHorizontalAlignment(JTextField.TRAILING);
        // Enter runs the same verification as leaving the field, then commits and fires an action
        // event.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"check");
        getActionMap().put("check", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JFormattedTextField ftf = FormattedIntTextField.this;

                if (ftf.getInputVerifier().shouldYieldFocus(ftf)) {
                    try {
                        commitEdit();
                        postActionEvent(); //notify listeners
                    } catch (ParseException exc) { }
                }
            }
        });
    }
    /**
     * Sets up and shows the warning dialog for the input verifier.
     */
    protected boolean userSaysRevert() {
        selectAll();
        Object[] options = {"Edit", "Revert"};
        // options[1], "Revert", is the default button; closing the dialog returns -1, which is
        // handled like Edit.
        int answer = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this), "The entered value ("+getText()+") must be an integer between "+minimum+" and "+maximum+".\n" + "You can either continue editing "+ "or revert to the last valid value.", "Invalid Text Entered", JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.ERROR_MESSAGE,
                                                  null, options, options[1]);

        if (answer == 1) { //Revert!
            // Re-setting the last committed value rewrites the text and discards the invalid edit.
            setValue(getValue());
            return true;
        }
        return false;
    }
    
}
