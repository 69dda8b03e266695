/*
 * Tracks one FocusHolder for the whole application by listening to the keyboard focus manager.
 * currentFocus is static, so all handlers share it. On each permanent-focus change the handler
 * searches from the new owner up its parents; when a different willing holder is found, the old
 * holder gets lostFocus and the new one gets gotFocus. Changes of the active window are forwarded
 * to the current holder.
 */
package anl.gui.panel;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class WindowFocusHandler implements PropertyChangeListener {

   Window window;

   static FocusHolder currentFocus = null;

   public WindowFocusHandler(Window win) { 
     window = win; 

     final KeyboardFocusManager focusManager = 
        KeyboardFocusManager.getCurrentKeyboardFocusManager();
     // Registration happens at once. Opening the window removes and re-adds the listener so it is
     // never listed twice, and closing the window removes it.
     focusManager.addPropertyChangeListener(this);
     if (win != null) {
        win.addWindowListener(new WindowAdapter() {
           public void windowOpened(WindowEvent we) {
              focusManager.removePropertyChangeListener(WindowFocusHandler.this);
              focusManager.addPropertyChangeListener(WindowFocusHandler.this);
           }
           public void windowClosed(WindowEvent we) {
              focusManager.removePropertyChangeListener(WindowFocusHandler.this);
           }
        });
     }
   }

   public void propertyChange(PropertyChangeEvent e) {
       FocusHolder newOne = null;
      String prop = e.getPropertyName();

      if (  "permanentFocusOwner".equals(prop)) {
         Component comp = (Component) e.getNewValue();

         if (comp == null) return;

         if (comp instanceof FocusHolder 
          && ((FocusHolder) comp).canHoldOverallFocus())
            newOne = (FocusHolder) comp;

         // The nearest willing ancestor replaces the component itself, so a holder inside another
         // holder yields to its parent.
         Component parent = comp.getParent();
         while (parent != null) {
            if (parent instanceof FocusHolder 
             && ((FocusHolder) parent).canHoldOverallFocus()) {
               newOne = (FocusHolder) parent;
               break;
            }
            parent = parent.getParent();
         }

	 // A null result keeps the current holder, so focus moving to a plain component does not clear
	 // it.
	 if (newOne != currentFocus) { 
            if (newOne != null) {
               if (currentFocus != null) currentFocus.lostFocus(); 
               currentFocus = newOne;
               newOne.gotFocus();
            }
	    if (newOne != null) { 
               currentFocus = newOne;
            }
	 }
      }
      // windowActiveChange receives the new active window, which is null when the application
      // loses activation.
      if (  "activeWindow".equals(prop)) {
	 Window oldWin = (Window) e.getNewValue();
	 Window newWin = (Window) e.getNewValue(); 

	 if (currentFocus != null) currentFocus.windowActiveChange(newWin);
      }
   }

   public static FocusHolder getCurrentFocus() { return currentFocus; }

   public Window getWindow() { return window; }
   public void setWindow(Window window) { this.window = window; }
}
