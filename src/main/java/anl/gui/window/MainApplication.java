package anl.gui.window;

import anl.data.changeLog.ChangeLog;
import anl.data.database.SQLClass;
import anl.data.statusLog.StatusLog;
import anl.gui.toc.ContentFrame;
import anl.gui.window.dialog.ExtendedDialog;
import anl.util.DataLogger;

import java.util.ArrayList;

import javax.swing.JFrame;

/** <code>MainApplication</code> is the base class for any application that will
 * be running inside the common GUI.  Any application utilizing the GUI
 * machinery must implement this abstract class for access to basic
 * administrative methods and the all overriding <code>getDependencies</code>,
 * <code>getAllObjects</code> and <code>getEditWindow</code> methods.
 * @see anl.gui.window.MainWindow
 */
public abstract class MainApplication {

  // ********************************** static fields **********************************//

  static MainApplication app;

  // ********************************** object fields **********************************//

  protected String modelName; // the name of the model this title and version relates to
  protected String title, version;
  protected ChangeLog changeLog;
  protected StatusLog statusLog;
  /**
   * Package-private; in this class it is assigned only through setFrame.
   */
  JFrame frame;

  // ********************************** static functions **********************************//

  /**
   * Returns the current <code>MainApplication</code>.  Only one
   * <code>MainApplication</code> is allowed per JVM.
   * @return app The <code>MainApplication</code> currently running in the JVM
   * @see #setApp
   */
  public static MainApplication getApp() {
    // Null until setApp has been called.
    return app;
  }

  /**
   * Sets the current <code>MainApplication</code>.  This procedure should be
   * invoked as soon as possible to prevent NullPointerExceptions.
   * @see #getApp
   */
  public static void setApp(MainApplication application) {
    // Replaces any previously set application; a second call is not refused.
    app = application;
  }

  // ********************************** object functions **********************************//

  /**
   * Returns an <code>ArrayList</code> of dependencies.
   * @return An <code>ArrayList</code> of <code>GraphNodes</code>
   */
  public ArrayList getDependencies() {
    // The base returns null; callers get a list only from a subclass override.
    return null;
  }

  /**
   * Returns an <code>ArrayList</code> of all known objects in the current
   * application.
   * @return An <code>ArrayList</code> of objects.
   */
  public ArrayList getAllObjects() {
    // The base returns null unless a subclass overrides it.
    return null;
  }

  /**
   * Returns the <code>changeLog</code> for the current application.
   * @return The <code>ChangeLog</code> for the current application.
   */
  public ChangeLog getChangeLog() {
    return changeLog;
  }
  /**
   * Returns the <code>statusLog</code> for the current application.
   * @return The <code>StatusLog</code> for the current application.
   */
  public StatusLog getStatusLog() {
    return statusLog;
  }

  /**
   * Builds and returns the proper window for editing of the specified object.
   * The <code>isMainWindow</code> boolean specifies whether this edit window should
   * be the closingListener for the topFrame.
   * @return The created edit window
   */
  public SecurityWindow getEditWindow(Object object, boolean isMainWindow) {
    // The base builds no window and returns null.
    return null;
  }

  /**
   * Returns this application's <code>Frame</code>.
   * @return This application's <code>Frame</code>.
   * @see #setFrame(JFrame fr)
   */
  public JFrame getFrame() {
    return frame;
  }

  /**
   * Sets the current application's <code>Frame</code> and the default parent frame
   * for all <code>ExtendedDialogs</code> to the one passed in.
   * @param fr The frame to use for all object paths and dialogs.
   * @see #getFrame
   * @see anl.gui.window.dialog.ExtendedDialog
   */
  public void setFrame(JFrame fr) {
    frame = fr;
    // Also makes fr the default parent for ExtendedDialogs, so dialogs created afterwards use this
    // frame.
    ExtendedDialog.setDefaultParent(fr);
  }

  /**
   * Returns this application's <code>ContentFrame</code>.
   * @return This application's <code>ContentFrame</code>.
   * @see anl.gui.toc.ContentFrame
   */
  public ContentFrame getContentFrame() {
    // Null when no frame is set or the frame is not a ContentFrame.
    if (frame instanceof ContentFrame)
      return (ContentFrame) frame;
    return null;
  }

  /**
   * Tells this application that dependent information should be recalculated
   * and redisplayed.  Mainly used for when an object's name changes, etc.
   */
  public void resetDependentInformation() {
    // Only calls resetBanners, which is empty here, so nothing happens unless a subclass overrides
    // one of the two.
    resetBanners();
  }

  /**
   * Tells this application that an object has been added which might require
   * the updating of information lists, etc.
   */
  public void updateForNewObjects(Object changedObject) {
  }

  /**
   * Updates the enabled/disabled state of items dependent upon whether or not
   * objects are present in the specified window class.
   * @param winClass The class of the window that spawned the undo/redo action.
   */
  public void updateState(int winClass) {
  }

  /**
   * Resets this application's MainWindow's banner.
   */
  public void resetBanners() {
  }

  /**
   * Cleans up anything the application may have open that needs to be closed,
   * returns true if successful or false if not.
   */
  public boolean cleanup() {
    // The base has nothing to release and always reports success.
    return true;
  }
  

  public String getModel() {
    return modelName;
  }
  public void setModel(String modelName) {
    this.modelName = modelName;
  }

  public String getTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }
  public String getVersion() {
    return version;
  }
  public void setVersion(String version) {
    this.version = version;
  }

  public boolean checkChanges() {
    // A missing log counts the same as an empty one: no changes.
    if ((changeLog == null) || changeLog.isEmpty()) {// no changes in log
      return false;
    } else {// return changes
      return true;
    }
  }
  public boolean cancelChanges() {
    if ((changeLog == null) || changeLog.isEmpty()) {// no changes in log
      return false;
    } else {// reverse all changes
      // Only the log is cleared here. Returns true whenever there was something to clear.
      changeLog.clear();
      return true;
    }
  }
  public boolean shutdown() {
    // Delegates to cleanup and does not exit the JVM; kill does.
    return cleanup();
  }

  public boolean kill() {
    // Closes the database, then logs and flushes before exiting, so the final log line reaches the
    // log. System.exit does not return, so callers never receive the false.
    SQLClass.SQLclose();
    DataLogger.logln(
      "Cleaning up, ELIST is done!"
    );
    DataLogger.flush();
    System.exit(0);
    return false;
  }

  
}
