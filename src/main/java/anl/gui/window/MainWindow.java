package anl.gui.window;

import java.awt.Font;
import java.util.ArrayList;

/**
 * <code>MainWindow</code> is the base class for the main window of any
 * application using the GUI implementation.
 */
public abstract class MainWindow extends SecurityWindow {

  // ********************************** static fields **********************************//

  static MainWindow mainWindowInApplication = null;

  /** sets this window to be the main window of the application. Can only
   * be done if there is no defined main window at the time this procedure
   * is invoked.
   */
  public void setMain() {
    // to prevent there being more than one main window
    if (mainWindowInApplication == null)
      mainWindowInApplication = this;
  }

  /** allows any object to find the main window and hence its placement
   */
  public static MainWindow getMain() {
    // Null until a MainWindow has been constructed or has called setMain.
    return mainWindowInApplication;
  }

  /** determines if the window that has invoked this is the current main window
   */
  public boolean isMain() {
    // Compares by identity, so only the exact registered instance is main.
    if (mainWindowInApplication == this)
      return true;
    return false;
  }

  /**
   * Returns an <code>ArrayList</code> of dependencies.
   * @return An <code>ArrayList</code> of <code>GraphNodes</code>
   */
  public ArrayList getDependencies() {
    // The base returns null unless a subclass overrides it.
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
   * Tells this application that dependent information should be recalculated
   * and redisplayed.  Mainly used for when an object's name changes, etc.
   */
  public void resetDependentInformation() {
    // Calls resetBanners, which is empty here, so overriding either method changes the behaviour.
    resetBanners();
  }

  /**
   * Resets this application's MainWindow's banner.
   */
  public void resetBanners() {}

// ********************************** constructors **********************************//

  /**
   * Constructor that sets up the window with the main window capabilities
   */
  public MainWindow(String model, String title) {
    // Every constructor calls setMain after the superclass constructor. The first MainWindow built
    // becomes the main window, and later ones never replace it.
    super( model, title );
    setMain();
  }

  /**
   * Constructor that sets up the window with the main window capabilities
   * and with other-than-default fonts for the components.
   */
  public MainWindow(String model,
                    String title,
                    Font font ) {
    super( model, title, font );
    setMain();
  }

  /**
   * Constructor that sets up the window with the main window capabilities.
   */
  public MainWindow(String classification,
                    String model,
                    String title,
                    String vers,
                    boolean labels) {
    super( classification, model, title, vers, labels );
    setMain();
  }

  /**
   * Constructor that sets up the window with the main window capabilities.
   * Only the model and title are passed on; the other arguments are ignored.
   */
  public MainWindow(String classification,
                    String model,
                    String title,
                    String vers,
                    boolean labels,
                    String network,
                    String scenario) {
    // Behaves like the two-argument constructor; the other arguments do not reach the superclass.
    super( model, title );
    setMain();
  }

  /**
   * Constructor that sets up the window with the main window capabilities.
   */
  public MainWindow(String model,
                    String title,
                    String vers,
                    boolean labels) {
    super( model, title, vers, labels );
    setMain();
  }

}
