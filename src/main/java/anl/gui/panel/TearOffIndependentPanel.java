/*
 * Panel variant that always shows the New Window tear-off button.
 */
package anl.gui.panel;

public class TearOffIndependentPanel extends IndependentPanel {
    public TearOffIndependentPanel(String title) {
        super(title);
    }
    public boolean isTearOff() {
        return true;
    }
}
