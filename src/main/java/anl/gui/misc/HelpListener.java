/*
 * Mouse listener that can also show help for a topic about an object.
 */
package anl.gui.misc;

import java.awt.event.MouseListener;

public interface HelpListener extends MouseListener {
  public void showHelp(Object obj, String topic);

}
