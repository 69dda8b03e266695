package anl.GRIP;

/**
 * The limits of one axis of a graph drawn by an InfoPanel. A limit left null is taken from the
 * data.
 */
public class InfoAxis {

    private Double minimum = null;
    private Double maximum = null;

    public InfoAxis() {
    }

    public Double getMaximum() {
        return maximum;
    }

    public void setMaximum(Double maximum) {
        this.maximum = maximum;
    }

    public Double getMinimum() {
        return minimum;
    }

    public void setMinimum(Double minimum) {
        this.minimum = minimum;
    }
}
