/*
 * Callbacks that EditPanel's buttons fire for add, copy, delete, edit, up and down.
 */
package anl.gui.panel;

public interface EditListener{
	public void doAddAction();
	public void doCopyAction();
	public void doDeleteAction();
	public void doDownAction();
	public void doEditAction();
	public void doUpAction();
	public EditPanel getPanel();
}//end interface
