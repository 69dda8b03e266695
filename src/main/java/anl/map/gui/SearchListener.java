package anl.map.gui;

import java.util.Vector;

/** SearchListeners can be used to determine objects of a search. An
 * class will maintain a list of SearchListeners that it will call
 * each time it has a search result
 */
public interface SearchListener {

  public abstract String getPrompt();

  public abstract int getSelectionMode();

  /**
   * Returning true means the objects were used, and no further listener is asked.
   */
  public abstract boolean searchDone(Vector objects);

  public abstract boolean validObject(Object o);
}
