package anl.gui.misc;

/**
 * Common interface for editable components.
 */
public interface BasicComponent {

  /**
   * Reverts the component to previous contents.
   */
  void cancelChanges();

  /**
   * Returns true if the component has been changed since the last load/save.
   */
  boolean isChanged();

  /**
   * Load the default object.
   */
  void load();

  /**
   * Load the component's contents from the database.
   */
  void loadFromDatabase();

  /**
   * Save the component's contents.
   */
  void save();

  /**
   * Write the component's contents to the database.
   */
  void saveToDatabase();

  /**
   * Used to sensitise the component.
   */
  void setEditable();

  /**
   * Shows/hides the component (depending on arg).
   */
  void setVisible(boolean show);

  /**
   * Used to desensitise the component.
   */
  void setViewable();
}
