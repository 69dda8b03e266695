package anl.map.gui;

import java.util.Vector;

import javax.swing.JFileChooser;

/** Tells info on what to do when users search over a data layer window. */
public class DefaultSearchListener implements SearchListener {
    /** Returns what message should be displayed while the system searches for a object. */
    public String getPrompt() {
        // Null means no message is given while searching.
        return null;
    }

    /** Returns the selection mode value as appropriate for JFileChooser and JList.  By default,
     * FILES and FOLDERS are accepted.
     */
    public int getSelectionMode() {
        return JFileChooser.FILES_AND_DIRECTORIES;
    }

    /**
     * Always returns true, whatever the list holds, including an empty one.
     */
    public boolean searchDone(Vector objects) {
        return true;
    }

    /** Just sees if the object is valid.  By default all searches are valid.
     * @return true if the object is valid.
     */
    public boolean validObject(Object object) {
        return true;
    }
}
