/*
 * An integer field built on RealTextField that restricts typed characters to digits and minus and
 * parses its text as an Integer in getValue. It also supplies the help text and inclusive range
 * test that CheckIntTextField calls with its bounds. main shows the field alone in a frame.
 */
package anl.gui.text;

import anl.gui.misc.HelpListener;
import anl.util.DataLogger;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class IntTextField extends RealTextField {
	/**
	 * Only the no-argument constructor runs initialize, which names the field and sizes it to 88
	 * by 21 pixels.
	 */
	public IntTextField() {  super(); initialize(); }
	public IntTextField(int size) {super(size);}
	public IntTextField(int size, HelpListener helper) {super(size, helper); }
	public boolean isValidChar(char c) {
		if( ! ( Character.isDigit(c) || (c == '-') ) ) return false;
		else return true;
	}
/**
 * Returns null for any text Integer.valueOf rejects, such as "-" alone, "1.5" or "3000000000",
 * which is beyond int range.
 */
public Object getValue() {
	try {
		Integer val = Integer.valueOf(getStringValue());
		return val; 
	}
	catch( NumberFormatException e2)
	{	return null; }
}
private void handleException(Throwable exception) {
}
private void initialize() {
	try {
		setName("IntTextField");
		setBounds(new Rectangle(0, 0, 0, 0));
		setSize(new Dimension(0, 0));
		setSize(88, 21);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
public static void main(String[] args) {
	try {
		JFrame frame;
		frame = new JFrame();
		IntTextField aIntTextField;
		aIntTextField = new IntTextField();
		frame.setContentPane(aIntTextField);
		frame.setSize(aIntTextField.getSize());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
	} catch (Throwable exception) {
		DataLogger.loglnError("Exception occurred in main() of anl.gui.text.IntTextField");
		exception.printStackTrace(System.out);
	}
}
/**
 * For example, bounds 1 and 10 give "Enter an integer number between 1 and 10". With neither
 * bound, only the opening phrase is returned.
 */
public String makeHelpString(Object minVal, Object maxVal) {
	String helpString = new String("Enter an integer number");
	if( minVal != null ) {
		if( maxVal != null ) {
			helpString = helpString + " between " + ((Number)minVal).intValue() + " and " + ((Number)maxVal).intValue();
		}
		else {
			helpString = helpString +" greater than " + ((Number)minVal).intValue();
		}   
	}
	else {
		if( maxVal != null ) {
			helpString = helpString + " less than " + ((Number)maxVal).intValue();
		}  
	}
	return helpString;
}
/**
 * Both bounds are inclusive, and a null bound leaves that side open. Everything is compared by
 * intValue, so 5.9 against a maximum of 5 is read as 5 and passes.
 */
public boolean withinRange( Object val, Object minVal, Object maxVal ) {
	if( val == null ) return false;
	if( !(val instanceof Number) ) return false;
	int value = ((Number)val).intValue();
	if( minVal != null ) {
		if( maxVal != null ) {
			if( (value < ((Number)minVal).intValue()) || (value > ((Number)maxVal).intValue()) )
				return false;
			return true;
		}
		else {
			if( value < ((Number)minVal).intValue() ) return false;
			return true;
		}
	}
	else {
		if( maxVal != null ) {
			if( value > ((Number)maxVal).intValue() ) return false;
			return true;
		}  
	}
	return true;
}
}
