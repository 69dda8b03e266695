package anl.gui.map;

import com.bbn.openmap.Layer;

/**
 * A layer that takes part in every map of a MultipleMapHandler; the handler collects these from
 * all of its maps.
 */
public abstract class MultipleLayer extends Layer {

    private static final long serialVersionUID = 1L;
}
