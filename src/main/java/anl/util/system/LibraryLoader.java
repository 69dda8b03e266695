package anl.util.system;

import java.io.File;

import anl.util.DataLogger;

/**
 * Loads a native library, and the libraries it needs before it, from a library
 * directory. A library that is not in that directory is looked for on
 * java.library.path, as System.loadLibrary does. Subclasses name the directory,
 * the prerequisites and the version of their library.
 */
public class LibraryLoader {

    /**
     * Loads the named library, prerequisites first.
     * @throws UnsatisfiedLinkError if a library cannot be loaded
     */
    public LibraryLoader(String libraryName) {
        String[] prerequisites = getPrerequisites(libraryName);
        for (int i = 0; i < prerequisites.length; i++) {
            load(prerequisites[i]);
        }
        load(libraryName);
    }

    /**
     * Loads the named library from the default library directory or java.library.path.
     * @throws UnsatisfiedLinkError if it cannot be loaded
     */
    public static void loadLibrary(String libraryName) {
        new LibraryLoader(libraryName);
    }

    /** The directory holding the native libraries. */
    protected String getLibraryDirectory() {
        return "lib";
    }

    /** The libraries that must be loaded before the named one. */
    protected String[] getPrerequisites(String libName) {
        return new String[0];
    }

    protected String getVersion() {
        return "";
    }

    private void load(String name) {
        File file = new File(getLibraryDirectory(), System.mapLibraryName(name));
        try {
            if (file.isFile()) {
                System.load(file.getAbsolutePath());
            } else {
                System.loadLibrary(name);
            }
        } catch (UnsatisfiedLinkError e) {
            DataLogger.loglnError("LibraryLoader: could not load native library " + name + " "
                + getVersion() + " from " + file.getAbsolutePath() + " or java.library.path: "
                + e.getMessage());
            throw e;
        }
    }
}
