/*
 * Configures a LibraryLoader for the named native library: files come from the "RPF" directory,
 * with no prerequisite libraries and version "1.0".
 */
package anl.map.rpf;

import anl.util.system.LibraryLoader;

public class RPFReaderLibrary extends LibraryLoader {
    public RPFReaderLibrary(String libraryName) {
        super(libraryName);
    }

    protected String getLibraryDirectory() {
        return "RPF";
    }

    protected String[] getPrerequisites(String libName) {
        return new String[0];
    }

    protected String getVersion() {
        return "1.0";
    }
}
