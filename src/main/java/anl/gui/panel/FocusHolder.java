package anl.gui.panel;

import java.awt.Window;

/*
 * Implemented by panels that can be told when they gain or lose the overall application focus.
 */
public interface FocusHolder {
	public void gotFocus();
	public void lostFocus();
	public void windowActiveChange(Window win);
	/**
	 * Implementers here answer false by default, as IndependentPanel does.
	 */
	public boolean canHoldOverallFocus();
}
