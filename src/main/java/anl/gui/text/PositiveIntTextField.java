/*
 * A non-negative integer field in which only digits can be typed and the reported minimum is fixed
 * at 0. checkSelf enforces an optional maximum set through setMaxValue.
 */
package anl.gui.text;

import anl.gui.misc.HelpListener;

public class PositiveIntTextField extends IntTextField {
	protected Integer maxVal = null;
	public void setMaxValue( int max ) { maxVal = new Integer( max ); }
	public Integer getMinValue() { return new Integer(0); }
	public Integer getMaxValue() { return maxVal; }
	public boolean isValidChar(char c) {
	    return Character.isDigit(c);
	}
	public PositiveIntTextField(int size) {super(size);}
	public PositiveIntTextField(int size, HelpListener helper) {super(size, helper); }
	public boolean checkSelf() {
		if(defaultEditorCheck() ) return true; // is disabled or non-editible, return
		// With no maximum set, checkSelf accepts any text, including empty text.
		if( maxVal != null ) {
			Integer val = (Integer) getValue();
			if( val == null )
				return false;
			if( val > maxVal )
				return false;
		}
		return true;
	}
}
