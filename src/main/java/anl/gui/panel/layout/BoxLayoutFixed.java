package anl.gui.panel.layout;

import anl.util.DataLogger;

import java.awt.Container;

import javax.swing.BoxLayout;

/**
* The layout manager that allows for the overriding of the layoutContainer
* function and may retry the method if it throws a
* NullPointerException.
*/

public class BoxLayoutFixed extends BoxLayout {
    
    private int
        MAX_RETRIES = 20          // Maximum number of retries.
        , retryCount = 0;         // Current number of retries.
    
    /**
    * Builds a BoxLayoutFixed object.  Right now, this just
    * calls the BoxLayout's constructor.
    *
    * @param target The Container that this Layout manages.
    * @param axis The axis being managed by this Layout,
    * either BoxLayout.X_AXIS or BoxLayout.Y_AXIS.
    */
    public BoxLayoutFixed(Container target,int axis) {
        super(target,axis);
    }
    

    /**
    * This overrides the layoutContainer method in order to catch
    * any NullPointerExceptions thrown by the system's function
    * and retry the layout, up to MAX_RETRIES times in total.
    *
    * @param target The Container that this BoxLayout is managing.
    */
    public void layoutContainer(Container target) {
        // A NullPointerException from the layout is logged and retried by calling this method
        // again, so each retry adds one stack frame.
        try {
            super.layoutContainer(target);  // Layout contents.
        } catch (NullPointerException ex) {
            retryCount++;  // Increment number of retries.
            DataLogger.logln("retryCount == "+retryCount);
            // Once the count reaches MAX_RETRIES, the caught exception is rethrown to the caller
            // instead of retrying again. This bounds the recursion depth.
            if (retryCount >= MAX_RETRIES) {
                throw ex; 
            }
            layoutContainer(target);  // retry   
        } 
    }
    
}
