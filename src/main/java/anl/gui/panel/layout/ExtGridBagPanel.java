/*
 * Builds a row or column of components on a GridBagLayout, with an optional titled and/or etched
 * border. Each add call reads the constraints of the last component in the container and moves one
 * cell further along the current direction. It gives the new component the caller's weight along
 * that axis and 1 across it, plus the caller's anchor, fill and insets. The direction field is
 * read fresh on every add and weight change, so switching it affects only later calls.
 */
package anl.gui.panel.layout;

import anl.gui.misc.StaticBorder;
import anl.gui.misc.StaticFont;
import anl.gui.misc.StaticInsets;
import anl.gui.panel.ExtJPanel;
import anl.util.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.border.TitledBorder;

/**
 * A Panel using GridBagLayout, optionally with a titled border.
 *
 */
public class ExtGridBagPanel extends ExtJPanel {
    /**
     * Only HORIZONTAL (advance gridx) and VERTICAL (advance gridy) change the position in add; it
     * is not stored in any constraints.
     */
    protected int direction;

    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;

    //=======================================================================
    public ExtGridBagPanel() {
        // All constructors funnel into the four-argument one, so the layout is a GridBagLayout in
        // every case.
        this(HORIZONTAL,null,false,null);
    }

    //=======================================================================
    public ExtGridBagPanel(int direction) {
        this(direction,null,false,null);
    }

    //=======================================================================
    public ExtGridBagPanel(String title) {
        this(HORIZONTAL,title,false,null);
    }

    //=======================================================================
    public ExtGridBagPanel(int direction,String title) {
        this(direction,title,false,null);
    }

    //=======================================================================
    public ExtGridBagPanel(int direction,boolean etchedBorder) {
        this(direction,null,etchedBorder,null);
    }

    //=======================================================================
    public ExtGridBagPanel(int d,String title,boolean etchedBorder) {
        this(d,title,etchedBorder,null);
    }

    //=======================================================================
    public ExtGridBagPanel(int dir,String title,boolean etchedBorder,Dimension minimumSize) {
        super(new GridBagLayout(),title,etchedBorder,minimumSize);

        this.direction = dir;

        // Title with etched gives an etched titled border, title alone gives a titled border over
        // an empty border, and etched alone gives a plain etched border. With neither, no border
        // is set here.
        if (title!=null && etchedBorder)
            setBorder(new TitledBorder(StaticBorder.etchedBorder,title,TitledBorder.LEFT,
                                       TitledBorder.TOP,StaticFont.SmallBOLD));

        else if (title!=null)
            setBorder(new TitledBorder(StaticBorder.emptyBorder0,title,TitledBorder.LEFT,
                                       TitledBorder.TOP,StaticFont.SmallBOLD));

        else if (etchedBorder)
            setBorder(StaticBorder.etchedBorder);
    }

    //============================================================================
    public Component add(Component comp,int anchor) {
        // The short overloads default to fill NONE, weight 1.0, zero insets and index -1, which
        // appends at the end.
        return add(comp,GridBagConstraints.NONE,1.0,anchor,null,-1);
    }

    //============================================================================
    public Component add(Component comp,int anchor,Insets insets) {
        return add(comp,GridBagConstraints.NONE,1.0,anchor,insets,-1);
    }

    //============================================================================
    public Component add(Component comp,double weight,int anchor) {
        return add(comp,GridBagConstraints.NONE,weight,anchor,null,-1);
    }

    //============================================================================
    public Component add(Component comp,int anchor,int index) {
        Debug.println2("In ExtGridBadPanel::add(comp, anchor, index): index: " + index);
        return add(comp,GridBagConstraints.NONE,1.0,anchor,null,index);
    }

    //============================================================================
    public Component add(Component comp,int fillstyle,double weight,int anchor) {
        return add(comp,fillstyle,weight,anchor,null,-1);
    }

    //============================================================================
    public Component add(Component comp,int fillstyle,double weight,int anchor,Insets insets) {
        return add(comp,fillstyle,weight,anchor,insets,-1);
    }

    //============================================================================
    public Component add(Component comp,double weight,int anchor,Insets insets) {
        return add(comp,GridBagConstraints.NONE,weight,anchor,insets,-1);
    }

    //============================================================================
    public Component add(Component comp,int fillstyle,double weight,int anchor,Insets insets,int index) {

        // Assumes the layout is still the GridBagLayout set in the constructor; the cast fails if
        // setLayout replaced it.
        GridBagLayout layout = (GridBagLayout)(this.getLayout());

        GridBagConstraints constraints;

        int count = this.getComponentCount();

        // The first component starts at cell (0,0), with the other GridBagConstraints defaults.
        if (count==0) {
            constraints = new GridBagConstraints();

            constraints.gridx = 0;
            constraints.gridy = 0;
        }
        else {
            // get last component
            constraints = layout.getConstraints(this.getComponent(count-1));

            // getConstraints returns a copy, so stepping it does not move the last component.
            // Fields not reset below, such as gridwidth and ipadx, carry over from that component.
            // For example, a horizontal panel with components at gridx 0 and 1 places the next at
            // gridx 2.
            if (direction==HORIZONTAL) constraints.gridx++;
            if (direction==VERTICAL) constraints.gridy++;
        }

        constraints.anchor = anchor;
        constraints.fill = fillstyle;

        // Extra space along the axis is shared by weight. In a horizontal panel with weights 1.0
        // and 3.0, the second column gets about three times the first's share of spare width;
        // weighty 1 lets the row take spare height.
        if (direction==HORIZONTAL) {
            constraints.weightx = weight;
            constraints.weighty = 1;
        }
        else if (direction==VERTICAL) {
            constraints.weightx = 1;
            constraints.weighty = weight;
        }

        // Null insets give zero insets rather than the ones copied from the previous component.
        if (insets!=null) constraints.insets = insets;
        else
            constraints.insets = StaticInsets.insets0;

        layout.setConstraints(comp,constraints);
        // With index -1 the component is appended. Any other index only changes its place in the
        // container's list; its grid cell still comes from the last listed component.
        super.add(comp,index);

        return comp;
    }


    //============================================================================
    public void setContentsEnabled(boolean flag) {
        // Only direct children are enabled or disabled; components nested inside them keep their
        // state.
        Component[] comps = this.getComponents();
        int numComps = this.getComponentCount();
        for (int i=0;i<numComps;i++)
            comps[i].setEnabled(flag);
    }

    //============================================================================
    public void setComponentWeight(Component component,double newWeight) {
        // Applies the same rule as add: newWeight on the current direction's axis, 1 on the other.
        GridBagLayout layout = (GridBagLayout)this.getLayout();
        GridBagConstraints constraints = layout.getConstraints(component);

        if (direction==HORIZONTAL) {
            constraints.weightx = newWeight;
            constraints.weighty = 1;
        }
        else
            if (direction==VERTICAL) {
            constraints.weightx = 1;
            constraints.weighty = newWeight;
        }

        // The constraints are a copy, so they must be written back; GridBagLayout uses them on the
        // next layout pass.
        layout.setConstraints(component,constraints);
    }

    //============================================================================
    public void setLayoutDirection(int dir) {
        // Say three components sit at gridx 0, 1, 2 on row 0. After switching to VERTICAL, the
        // next add lands at gridx 2, gridy 1.
        direction = dir;
    }

}
