/*
 * A real-number field in which only digits and periods can be typed, so no minus sign can be
 * entered. It holds optional bounds, but checkSelf reads only the maximum and never consults
 * minVal.
 */
package anl.gui.text;

import anl.gui.misc.HelpListener;

public class PositiveRealTextField extends RealTextField {
	protected Double minVal = null;
	protected Double maxVal = null;
	public void setMinValue( double min ) { minVal = new Double( min ); }
	public void setMaxValue( double max ) { maxVal = new Double( max ); }
	public Double getMinValue() { return minVal; }
	public Double getMaxValue() { return maxVal; }
	public boolean isValidChar(char c) {
		if( !Character.isDigit(c) && !(c == '.') ) return false;
		else return true;
	}
	public PositiveRealTextField(int size) {super(size);}
	public PositiveRealTextField(int size, HelpListener helper) {super(size, helper); }
	public boolean checkSelf() {
		if(defaultEditorCheck() ) return true; // is disabled or non-editible, return
		// With no maximum set, checkSelf accepts any text, including empty text.
		if( maxVal != null ) {
			Double val = (Double) getValue();
			if( val == null )
				return false;
			if( val > maxVal )
				return false;
		}
		return true;
	}
}
