package anl.gui.color;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Each item is its own index, so the size covers the predefined colors plus the two custom
 * entries.
 */
public class ColorComboBoxModel extends AbstractListModel implements ComboBoxModel {
    Object currentValue;
    public Object lastValidValue = new Integer(0);
    Hashtable[] cache;

    public Object getElementAt(int index) {
        return new Integer(index);
    }

    public Object getSelectedItem() {
        return currentValue;
    }

    public int getSize() {
        return ColorList.colorNames.length + ColorList.customNames.length;
    }

    public void setSelectedItem(Object anObject) {
        // A predefined Color selects its own entry, any other Color the 'custom' entry.
        if (anObject instanceof Color) anObject = ColorList.getColorRef(anObject);
        if (anObject instanceof Color) anObject = new Integer(ColorList.colorNames.length);

        //  If there is no existing value for the color selector...
        if (currentValue == null) currentValue = anObject;

        //  else, there is an existing value...
        else {
            //  If the existing value is 'define custom ...' then do not change the value!
            //  This conditional needs to exist to handle the case where the user opens the
            //  color chooser, but hits 'Cancel' ...
            if (((Number)currentValue).intValue() == ColorList.MAX_VALUE && 
                    ((Number)currentValue).intValue() == ((Number)anObject).intValue())
                currentValue = lastValidValue;
            //  Else allow the value to change ...
            else currentValue = anObject;
        }

        // A value that is not a Number throws ClassCastException above. lastValidValue is never
        // set to MAX_VALUE here, so selecting 'define custom ...' twice falls back to a real
        // choice.
        if (((Number)currentValue).intValue() != ColorList.MAX_VALUE) lastValidValue = currentValue;
        // Index -1 signals a change of selection rather than of entries.
        fireContentsChanged(this, -1, -1);
    }
}
