package anl.map.gui;

import java.util.Enumeration;
import java.util.Vector;

/** SearchHandler maintains a list of SearchListeners to determine
 * target objects of searches
 */
public class SearchHandler {

  protected Vector searchListeners = new Vector();
  protected SearchListener exclusiveListener = null;

  public SearchHandler() {
  }

  /**
   * Adding clears any exclusive listener and moves the listener to the front. This never
   * duplicates it, and the newest listener is asked first.
   */
  public void addSearchListener(SearchListener listener) {
    setExclusiveListener(null);
    removeSearchListener(listener);
    searchListeners.insertElementAt(listener, 0);
    showSearchInformation();
  }

  public boolean callSearch(Vector objects) {
     // call the searches and return true if a search used the objects
     boolean done = false;
     // The exclusive listener gets the first try. If it declines, the regular list is asked front
     // to back, stopping at the first listener that returns true.
     if (exclusiveListener != null && exclusiveListener.searchDone(objects))
       done = true;
     else {
       Enumeration elements = searchListeners.elements();
       while (!done && elements.hasMoreElements()) {
         SearchListener listener = (SearchListener)elements.nextElement();
         if (listener.searchDone(objects))
           done = true;
       }
     }
     return done;
  }

  /**
   * The exclusive listener if one is set, otherwise the most recently added listener, or null when
   * there are none.
   */
  public SearchListener getCurrentListener() {
    // return the current active SearchListener
    if (exclusiveListener != null)
      return exclusiveListener;
    if (searchListeners.isEmpty())
      return null;
    return (SearchListener)searchListeners.firstElement();
  }

  public void removeAllSearchListener() {
    Enumeration elements = searchListeners.elements();
    while (elements.hasMoreElements()) {
      elements.nextElement();
    }
    // Drops all listeners and the exclusive one. Unlike SelectionHandler, nothing is cancelled.
    searchListeners = new Vector();
    setExclusiveListener(null);
  }

  public void removeSearchListener(SearchListener listener) {
    // remove this SearchListener
    if (searchListeners.contains(listener)) {
      searchListeners.removeElement(listener);
    }
    // Removing a listener that is not registered leaves the list unchanged. It still clears the
    // exclusive slot if that listener holds it.
    if (exclusiveListener == listener) {
      setExclusiveListener(null);
    }
    showSearchInformation();
  }

  public void setExclusiveListener(SearchListener listener) {
    // set this SearchListener as the only one to receive events
    // it may be null
    exclusiveListener = listener;
    showSearchInformation();
  }

  public void showSearchInformation() {
    if (exclusiveListener == null && searchListeners.isEmpty())
      return;
  }
}
