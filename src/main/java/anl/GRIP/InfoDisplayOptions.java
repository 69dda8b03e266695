package anl.GRIP;

/**
 * The displays an InfoPanel may show, as a bit mask of the InfoPanel display values (TABLE = 1,
 * the graphs above it).
 */
public class InfoDisplayOptions {

    private long allowedDisplays = InfoPanel.ALL_DISPLAYS;

    public InfoDisplayOptions() {
    }

    public long getAllowedDisplays() {
        return allowedDisplays;
    }

    public void setAllowedDisplays(long allowedDisplays) {
        this.allowedDisplays = allowedDisplays;
    }
}
