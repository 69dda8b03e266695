package anl.gui.map;

import anl.gui.toc.ContentFrame;

/**
 * A content frame that holds maps side by side (see MultipleMapHandler).
 */
public class MapContentFrame extends ContentFrame {

    private static final long serialVersionUID = 1L;

    public MapContentFrame(String classification, String title) {
	super(classification, title);
    }
}
