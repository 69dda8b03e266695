package anl.gui.window;

import anl.gui.window.dialog.PathWindow;

import java.awt.Frame;
import java.io.File;

/**
 * Class to provide an easy to use Frame for getting a directory name
 * instead of just a file name.
 * @see anl.gui.window.dialog.PathWindow
 */
public class DirectoryWindow extends PathWindow {

  public DirectoryWindow(Frame win, String title, String initialDirectory) {
    this(win, title, initialDirectory, false);
  }

  public DirectoryWindow(Frame win, String title, String initialDirectory, boolean block) {
    super(win, title, initialDirectory, block);
  }

  /**
   * If the parent action fails, this returns true without checking the path. Otherwise only a path
   * that exists as a directory is accepted.
   */
  public boolean doAction() {
    if (!super.doAction()) return true;
    File file = new File(getDirectory());
    if (!file.isDirectory()) return false;
    return true;
  }

  /**
   * get the selected directory
   */
  public String getDirectory() {
    return filename;
  }

  /**
   * the selected file is valid as the filename if it is a directory
   */
  protected boolean validFile(String path) {
    // Plain files and missing paths both fail; only an existing directory passes.
    File newFile = new File(path);
    if (newFile.isDirectory()) return true;
    return false;
  }

}
