/*
 * Applies the inherited color changes, then saves them to wvsColors.txt in the directory named by
 * the PREFS_DIR system property.
 */
package anl.map.gui;

import anl.map.source.Feature;

import java.io.File;

/**
 * Color panel to deal with worldvectorshoreline colors
 *
 */

public class WVSColorPanel extends FeatureColorPanel {
    
    String userDir;
    
    WVSColorPanel (StandardMapWindow win, Feature[] features) {
        super(win, features);
        userDir = System.getProperty ("PREFS_DIR");
    }
    
    /** Handle changes */
    public boolean performChanges() {
        super.performChanges ();
        // An unset or empty PREFS_DIR skips saving.
        if (userDir != null && userDir.length () > 0)
            Feature.writeFile (userDir + File.separator + "wvsColors.txt", feat);
        // Reports success whether or not a file was written.
        return true;
    }

}
