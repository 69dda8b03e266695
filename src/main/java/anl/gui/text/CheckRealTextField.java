package anl.gui.text;

import anl.data.statusLog.StatusLog;
import anl.gui.misc.HelpListener;

/**
 * Real-number field with optional bounds that reports failed checks to a StatusLog.
 */
public class CheckRealTextField extends RealTextField {
	protected Double minVal;
	protected Double maxVal;
	protected String errorMessage;
	protected StatusLog statusLog;

/**
 * CheckRealTextField constructor.
 */
public CheckRealTextField() {
	super();
}
/**
 * CheckRealTextField constructor.
 * @param size window size (used to set window size).
 */
public CheckRealTextField(int size) {
	super(size);
}
/**
 * CheckRealTextField constructor.
 * @param size window size (used to set window size).
 * @param helper A help listener, for informational window; may be null.
 */
public CheckRealTextField(int size, HelpListener helper) {
	super(size, helper);
}

/** 
 * CheckRealTextField constructor.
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
public CheckRealTextField(int displaySize, int maxChars, HelpListener helper, 
						Double minValue, Double maxValue,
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
	// The negated test is also true for a NaN minimum, so '-' is then allowed too; '.' is accepted
	// either way.
	if ((minVal == null)||!(minVal.doubleValue()>=0)) {
		if( ! ( Character.isDigit(c) || (c == '.') || (c == '-') ) )
			return false;
		else return true;
	}
	else {
		if( ! (Character.isDigit(c) || (c == '.')) )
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
 * Tests a supplied value against the bounds without reading the field text.
 */
public boolean checkObject( Object value) {
	if( !withinRange( value, getMinValue(), getMaxValue() ) ) return false;
	return true;
}

public String getErrorMessage() { return errorMessage; }
public void setErrorMessage(String message) { errorMessage = message; }

public Double getMinValue() { return minVal; }
public void setMinValue( double val ) { 
	minVal = new Double(val); 
	return;
}
public void setMinValue( Double val ) { 
	minVal = val; 
	return;
}
public void setMaxValue( double val ) { 
	maxVal = new Double(val); 
	return;
}
public void setMaxValue( Double val ) { 
	maxVal = val; 
	return;
}
public Double getMaxValue() { return maxVal; }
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
 * Uses the current minVal and maxVal, so bounds changed after construction take effect here even
 * though the message does not change.
 */
public boolean withinRange() {
	return( withinRange(getValue(), getMinValue(), getMaxValue() ) );
}
}
