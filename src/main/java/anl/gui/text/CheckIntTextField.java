package anl.gui.text;

import anl.data.statusLog.StatusLog;
import anl.gui.misc.HelpListener;

/**
 * Integer field with optional inclusive bounds that reports failed checks to a StatusLog.
 */
public class CheckIntTextField extends IntTextField {
	protected Integer minVal;
	protected Integer maxVal;
	protected String errorMessage;
	protected StatusLog statusLog;


public CheckIntTextField() {
	super();
}
public CheckIntTextField(int size) {
	super(size);
}
public CheckIntTextField(int size, HelpListener helper) {
	super(size, helper);
}
/** 
 * CheckIntTextField constructor.
 * This adds text field functionality to check that the entered value falls within a certain
 * range and record this error if necessary.
 * The helper should be a listener with a help display.
 * The name is an overall name for the field that is pre-pended to the entry range.
 * The log is for errors to be reported to.
 * @param displaySize Visible characters of the field.
 * @param maxChars Max chars that can be put into the field.
 * @param helper HelpListener used to display help info about the field.
 * @param minValue Minimum value allowed; may be null.
 * @param maxValue Maximum value allowed; may be null.
 * @param log A status log to record errors to.
 * @param name Overall label to pre-pend to help and error message.
 */
public CheckIntTextField(int displaySize, int maxChars, HelpListener helper, 
						Integer minValue, Integer maxValue,
						StatusLog log, String name) {
	super(displaySize, helper);
	minVal = minValue;
	maxVal = maxValue;
	statusLog = log;
	setMaximumCharacters(maxChars);
	// Built once from the bounds given here; later setMinValue/setMaxValue calls do not update
	// this message or the tooltip.
	errorMessage = name + makeHelpString();
	setDefaultToolTipText();
}

  public boolean isValidChar(char c) {
	// A minus sign is accepted only when there is no minimum or it is negative; a minimum of 0 or
	// more allows digits only.
	if ((minVal == null)||(minVal.doubleValue()<0)) {
		if( !Character.isDigit(c) && ( c != '-') )
			return false;
		else return true;
	}
	else {
		if( !Character.isDigit(c) )
			return false;
		else return true;
	}
   }

public boolean checkSelf() {
	// Returning here leaves any earlier StatusLog entry for this field untouched.
	if( defaultEditorCheck() ) return true; // is disabled or non-editible, return
	// A format failure and a range failure record the same errorMessage.
	if( !super.checkSelf() ) {
		setCurrentState(false);
		if( statusLog != null ) statusLog.recordError(this, errorMessage);
		return false;   
	}
	if( !withinRange() ) {
		setCurrentState(false);
		if( statusLog != null ) statusLog.recordError(this, errorMessage);
		return false;   
	}
	// Done with checks - no errors:
	setCurrentState(true);
	// A passing check clears any error recorded earlier for this field.
	if( statusLog != null ) statusLog.removeError(this);
	return true;
}

/**
 * Tests a supplied value against the bounds without reading the field text; null or a non-Number
 * gives false.
 */
public boolean checkObject( Object value) {
	if( !withinRange( value, getMinValue(), getMaxValue() ) ) return false;
	return true;
}

public String getErrorMessage() { return errorMessage; }
public void setErrorMessage(String message) { errorMessage = message; }

public Integer getMinValue() { return minVal; }
public void setMinValue( int val ) { 
	minVal = new Integer(val); 
	return;
}
public void setMinValue( Integer val ) { 
	minVal = val; 
	return;
}
public void setMaxValue( int val ) { 
	maxVal = new Integer(val); 
	return;
}
public void setMaxValue( Integer val ) { 
	maxVal = val; 
	return;
}
public Integer getMaxValue() { return maxVal; }
public StatusLog getStatusLog() { return statusLog; }

public String makeHelpString() {
	return makeHelpString( getMinValue(), getMaxValue() );
}
public void setDefaultToolTipText() {
	setToolTipText( makeHelpString() );
}
public void setStatusLog(StatusLog stat) {
	statusLog = stat;
}

/**
 * getValue gives null for unparseable text, so such text counts as out of range.
 */
public boolean withinRange() {
	return( withinRange(getValue(), getMinValue(), getMaxValue() ) );
}

}
