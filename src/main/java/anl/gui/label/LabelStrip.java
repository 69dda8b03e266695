package anl.gui.label;

import anl.gui.misc.StaticFont;
import anl.util.DataLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Simple panel that implements a header, footer or sidebar with three labels
 * of information. Each label can have an icon. Setting the middle label also
 * sets the panel's background color from the classification level of the
 * text to help provide an at a glance classification picture.
 */
public class LabelStrip extends JPanel {

    /**
     * Label on left side.
     */
    protected JLabel leftLabel;

    /**
     * Label on middle.
     */
    protected JLabel middleLabel;

    /**
     * Label on right.
     */
    protected JLabel rightLabel;

    /**
     * Flag to select an optional compoennt to be the right side label; to be
     * used by setRightLabel.
     */
    protected boolean usePie = false;

    /**
     * Preferred height has default at startup.
     */
    static int preferredHeight = 30;

    /**
     * Alternate preferred height.
     */
    static int preferredHeightSmall = 24;

    /**
     * Default preferred dimension.
     */
    static final Dimension labelDimension =
            new Dimension(300, 30);

    /**
     * Creates a strip with three empty labels.
     */
    public LabelStrip() {
        this(null);
    }

    /**
     * Creates a strip with three empty labels and the specified font.
     */
    public LabelStrip(Font font) {
        this(font, false);
    }

    /**
     * Creates a label with the provided strings.
     */
    public LabelStrip(String left, String middle, String right) {
        this();
        setLeftLabel(left);
        setMiddleLabel(middle);
        setRightLabel(right);
    }

    /**
     * Creates the strip manually with a GridBagLayout and sets the
     * Etch-Border.The background color is also set to the color associated
     * with a default classification and can printed to the right of the panel
     * along with some memory usage stats.
     */
    public LabelStrip(Font font, boolean memoryMonitor) {
        super(new GridBagLayout());
        GridBagLayout layout = (GridBagLayout) getLayout();
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setForeground(Color.black);
        // A null level always maps to the green default, so a new strip starts green.
        this.setBackground(getClassificationColor(null));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 0; // One row
        // NONE keeps each label at its own preferred size; the anchors below decide where it sits
        // in its cell.
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 1;

        // Add left label.
        constraints.gridx = 0;
        // Only the middle column has weightx, so all spare width goes to it; the left and right
        // labels stay pinned to the edges.
        constraints.weightx = 0;
        constraints.anchor = GridBagConstraints.WEST;
        leftLabel = new JLabel();
        if (font != null) {
            leftLabel.setFont(font);
        } else {
            leftLabel.setFont(StaticFont.PLAIN);
        }
        layout.setConstraints(leftLabel, constraints);
        // -1 appends at the end, so component order is left, middle, right.
        add(leftLabel, -1);

        // Add center label.
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        middleLabel = new JLabel();
        middleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        if (font != null) {
            middleLabel.setFont(font);
        } else {
            middleLabel.setFont(StaticFont.BigBOLD);
        }
        layout.setConstraints(middleLabel, constraints);
        add(middleLabel, -1);

        // Add right label.
        constraints.gridx = 2;
        constraints.weightx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        if (memoryMonitor) {
            // usePie must be set before calculateMemoryUsage below, which returns early otherwise,
            // and before any later setRightLabel call.
            usePie = true;
            // Id "Memory", initial value 100 and a 20 pixel diameter.
            rightLabel = new Pie("Memory", 100, 20d);
        } else {
            rightLabel = new JLabel();
        }
        rightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        if (font != null) {
            rightLabel.setFont(font);
        } else {
            rightLabel.setFont(StaticFont.PLAIN);
        }
        layout.setConstraints(rightLabel, constraints);
        add(rightLabel, -1);
        // Fills the pie once at startup; later refreshes come only from setRightLabel or a direct
        // call.
        this.calculateMemoryUsage();
        // Width 0 leaves the width to the parent layout; the height is the small 24 pixel value.
        this.setPreferredSize(new Dimension(0, preferredHeightSmall));
    }

    /**
     * Classification colors.
     */
    static Color unclassColor = new Color(57, 123, 82);

    /**
     * Classification colors.
     */
    static Color confidentialColor = new Color(9, 68, 183);

    /**
     * Classification colors.
     */
    static Color secretColor = new Color(211, 54, 67);

    /**
     * Size of a megabyte.
     */
    private static final long MEGABYTE = (1024L * 1024L);

    /**
     * Default period.
     */
    private static final long DEFAULT_PERIOD = 5000L;

    /**
     * Getting the classification color from the level. Unknown(default case) is
     * green.
     * 
     * @return Color of classification.
     */
    public Color getClassificationColor(String classLevel) {
        // Matching is by upper-cased prefix, so "secret//x" is red; null, "UNCLASSIFIED" and any
        // unrecognised text stay green. "TOP SECRET" does not start with "SECRET", so the branch
        // order does not hide it.
        Color color = unclassColor;
        if (classLevel == null) {
            return color;
        }
        String classification = classLevel.toUpperCase();
        if (classification.startsWith("CONFIDENTIAL")) {
            color = confidentialColor;
        } else if (classification.startsWith("SECRET")) {
            color = secretColor;
        } else if (classification.startsWith("TOP SECRET")) {
            color = Color.yellow;
        }
        return (color);
    }

    /**
     * Prints the texts of the 3 labels to the data stream.
     */
    public void printLabels() {
        DataLogger.logln("    leftLabel:<" + leftLabel.getText() + ">");
        DataLogger.logln("    middleLabel:<" + middleLabel.getText() + ">");
        DataLogger.logln("    rightLabel:<" + rightLabel.getText() + ">");
    }

    public JLabel getLeftLabel() {
        return leftLabel;
    }

    public JLabel getMiddleLabel() {
        return middleLabel;
    }

    public JLabel getRightLabel() {
        return rightLabel;
    }

    public void setLeftIcon(Icon icon) {
        leftLabel.setIcon(icon);
    }

    public void setLeftLabel(String leftString) {
        leftLabel.setText(leftString);
    }

    public void setLeftLabel(String leftString, Icon icon, String tooltip) {
        setLeftLabel(leftString);
        setLeftIcon(icon);
        leftLabel.setToolTipText(tooltip);
    }

    public void setMiddleIcon(Icon icon) {
        middleLabel.setIcon(icon);
    }

    /**
     * Sets the text of the middle label. Also calls getClassificationColor to
     * set the background color of the bar which will alert the usage to the
     * classification of the label.
     */
    public void setMiddleLabel(String middleString) {
        // Every text change recomputes the background, so a null or unrecognised text turns the
        // strip green.
        middleLabel.setText(middleString);
        this.setForeground(Color.black);
        this.setBackground(getClassificationColor(middleString));
    }

    /**
     * This allows for any icon to be placed on the classification label. It
     * also sets a tooltip for the classification label also.
     * 
     * @param icon Icon to set.
     * @param tooltip Tooltip text.
     */
    public void setMiddleLabel(String middleString, Icon icon, String tooltip) {
        setMiddleLabel(middleString);
        setMiddleIcon(icon);
        middleLabel.setToolTipText(tooltip);
    }

    public void setRightIcon(Icon icon) {
        rightLabel.setIcon(icon);
    }

    /**
     * Sets the right label with the text provided however if the Pie content
     * was used during construction the text provided is ignored and a text
     * label with details of the memory stats and used will be set instead.
     * 
     * @param rightString Text to alert user of some condition.
     */
    public void setRightLabel(String rightString) {
        // In memory mode the text argument is ignored and the call acts as a refresh of the memory
        // figures.
        if (usePie) {
            calculateMemoryUsage();
        } else {
            rightLabel.setText(rightString);
        }
    } // end setRightLabel()

    /**
     * This allows for any icon to be placed on the right label. It also sets a
     * tooltip for the right label also.
     * 
     * @param icon Icon to set.
     * @param tooltip Tooltip text.
     */
    public void setRightLabel(String rightString, Icon icon, String tooltip) {
        // In memory mode the icon and tooltip are ignored as well, so the tooltip keeps showing
        // the memory figures.
        if (usePie) {
            calculateMemoryUsage();
        } else {
            setRightLabel(rightString);
            setRightIcon(icon);
            rightLabel.setToolTipText(tooltip);
        }
    } // end setRightLabel()

    /**
     * Sets the forground of all the labels to the same color.
     * 
     * @param color Label forground color to set.
     */
    public void setLabelsForeground(Color color) {
        leftLabel.setForeground(color);
        middleLabel.setForeground(color);
        rightLabel.setForeground(color);
    }

    /*** Memory Stuff. **/

    private final Runtime RUNTIME = Runtime.getRuntime();

    /**
     * Max RAM the JVM will ever use in megabytes.
     */
    private final long MAX_MEMORY = RUNTIME.maxMemory() / MEGABYTE;

    /**
     * Calculates the Heap sustained by the Java Virtual Machine including the
     * used memory. Note: The actual memory used by the Java Virtual Machine is
     * always larger than the amount of memory reported.
     */
    public void calculateMemoryUsage() {
        // This guard also protects the Pie casts below, which hold only when the Pie was built in
        // the constructor.
        if (!usePie) {
            return;
        }
        // Whole megabytes, truncated. For example, 256M total and 100M free gives 156M in use.
        long totalMem = RUNTIME.totalMemory() / MEGABYTE;
        long freeMem = RUNTIME.freeMemory() / MEGABYTE;
        long currMemory = totalMem - freeMem;

        // Percentages of the maximum heap in float math. With a 1024M maximum: 256M total gives 25
        // and 156M used gives 15.
        int useheap = Float.valueOf(100.0F * totalMem / MAX_MEMORY).intValue();
        int usemem = Float.valueOf(100.0F * currMemory / MAX_MEMORY).intValue();

        String title =
                "Max Heap: " + MAX_MEMORY + "M, " +
                        "Heap Size: " + totalMem + "M (" + useheap + "%), " +
                        "Used Heap " + currMemory + "M (" + usemem + "%)";

        // Logged on every refresh. The pie gets heap size as its first value and used memory as
        // its second, drawing used red, the remaining allocated heap green, and unallocated space
        // black.
        DataLogger.logln(title);
        ((Pie)rightLabel).setValue(useheap, usemem);
        ((Pie)rightLabel).setText(title);
        ((Pie)rightLabel).setToolTipText(title);
        ((Pie)rightLabel).setId(title);
    }

}
