package anl.gui.text;

import anl.data.statusLog.StatusLog;
import anl.gui.misc.HelpListener;

/**
 * Text field whose length is checked against minCharacters and maxCharacters, with errors sent to
 * a StatusLog.
 */
public class CheckStringTextField extends StringTextField {
	protected int minCharacters;
	protected String errorMessage;
	protected StatusLog statusLog;


/**
 * Only single quote, double quote, ampersand and percent are refused; spaces and every other
 * character pass.
 */
public boolean isValidChar(char c) { 
	switch (c) {
		case '\'':
		case '"':
		case '&':
		case '%':
			return false;
		default: return true;   
	}
}
public CheckStringTextField() {
	super();
	minCharacters = 0;
}
public CheckStringTextField(int size) {
	super(size);
	minCharacters = 0;
}
public CheckStringTextField(int size, HelpListener helper) {
	super(size, helper);
	minCharacters = 0;
}
public CheckStringTextField(String name, int size) {
	super(name, size);
	minCharacters = 0;
}
public CheckStringTextField(String name, int size, HelpListener helper) {
	super(name, size, helper);
	minCharacters = 0;
}
/** 
 * CheckStringTextField constructor.
 * This adds text field functionality to check that the entered value falls within a certain
 * range and record this error if necessary.
 * The helper should be a listener with a help display.
 * The name is an overall name for the field that is pre-pended to the entry range.
 * The log is for errors to be reported to.
 * @param displaySize Visible characters of the field.
 * @param maxChars Max chars that can be put into the field.
 * @param helper HelpListener used to display help info about the field.
 * @param minChars Minimum number of characters allowed in the field.
 * @param log A status log to record errors to.
 * @param name Overall label to pre-pend to help and error message.
 */
public CheckStringTextField(int displaySize, int maxChars, HelpListener helper, 
						int minChars, StatusLog log, String name) {
	super(displaySize, helper);
	minCharacters = minChars;
	statusLog = log;
	setMaximumCharacters(maxChars);
	// makeHelpString reads maxCharacters through getMaxValue, so this must run after
	// setMaximumCharacters.
	errorMessage = name + makeHelpString();
	setDefaultToolTipText();
}
public boolean checkSelf() {
	// Returning here leaves any earlier StatusLog entry for this field untouched.
	if( defaultEditorCheck() ) return true; // is disabled or non-editible, return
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

public boolean checkObject( Object value) {
	if( !withinRange( value, getMinValue(), getMaxValue() ) ) return false;
	return true;
}

public String getErrorMessage() { return errorMessage; }
public void setErrorMessage(String message) { errorMessage = message; }

public int getMinimumCharacters() { return minCharacters; }
/**
 * Zero or less means no minimum. Lengths are boxed as Integer so they go through the same bound
 * logic as numbers: minChars 3 with maxCharacters 10 gives bounds 3 and 10.
 */
public Object getMinValue() { 
	if( minCharacters > 0 ) return new Integer( minCharacters );
	return null; 
}
public Object getMaxValue() { 
	if( maxCharacters > 0 ) return new Integer( maxCharacters );
	return null; 
}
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

public boolean withinRange() {
	return( withinRange(getValue(), getMinValue(), getMaxValue() ) );
}

}
