/*
 * Non-editable combo box offering four fixed classification levels, least to most restricted;
 * setClassification picks a level from free text and getClassification returns the selected
 * level's text.
 */
package anl.gui.misc;

import javax.swing.JComboBox;

public class ClassificationBox extends JComboBox {
    protected static String[] levels = {"Unclassified", "Confidential", "Secret",
                             "Top Secret"
    };


    public ClassificationBox() {
        super(levels);
        setEditable(false);
    }


    /**
     * Matching trims and lowercases the text and then tests it as a prefix, so " SECRET stuff"
     * selects index 2. Null or unmatched text leaves the selection as it was.
     */
    public void setClassification(String value) {
        if (value==null)
            return;
        value = value.trim().toLowerCase();
        for (int i=0;i<levels.length;i++)
            if (value.startsWith(levels[i].toLowerCase())){
                this.setSelectedIndex(i);
            }
    }


    public String getClassification() {
        return (String)getSelectedItem();
    }


}
