package anl.gui.list;

import anl.util.Debug;

import java.awt.Dimension;

import javax.swing.ListModel;

/**
 * ExtendedJList that can look up items by their text and can be given a
 * fixed preferred width.
 */
public class ExtJList extends ExtendedJList {
    protected boolean sizeGiven;
    protected int suppliedWidth;

    /**
     * Contructor which instantiates the base class.
     */
    public ExtJList() {
        super();
        sizeGiven = false;
    }

    /**
     * Constructor which instantiates the base class from a list model.
     */
    public ExtJList(ListModel listMdl) {
        super(listMdl);
        sizeGiven = false;
    }

    /**
     * Constructor which instantiates the base and specifies a width.
     */
    public ExtJList(int width) {
        super();
        sizeGiven = true;
        suppliedWidth = width;
    }

    /**
     * Constructor which instantiates the base class from a list model and specifies
     * a width.
     */
    public ExtJList(ListModel listMdl, int width) {
        super(listMdl);
        sizeGiven = true;
        suppliedWidth = width;
    }

    /**
     * getItemIndex() takes a String and parses through this list box to find a
     * match and if found returns the index in this list box.
     *
     * @param item
     *            matching this item being searched for
     *
     * @return index in list if found, -1 otherwise
     */
    public int getItemIndex(String item) {
        Debug.println3("In getItemIndex(), looking for item: " + item);
        int index = -1;

        ListModel listMdl = this.getModel();
        int numItems = listMdl.getSize();
        for (int i = 0; i < numItems; i++) {
            // Every element must be a String: another type throws ClassCastException and a null
            // element throws NullPointerException. A null item never matches and yields -1.
            String typeInList = (String) listMdl.getElementAt(i);
            Debug.println3("  list's item: " + typeInList);
            if (typeInList.equals(item)) {
                index = i;
                Debug.println3("  matched type at index: " + index);
                // Stops at the first match, so with duplicates the lowest index is returned.
                break;
            }
        }
        return (index);
    }

    /**
     * Reset the preferred size of this list when a width was given.
     */
    public Dimension getPreferredSize() {
        if (sizeGiven) {
            // Only the width is replaced and the height still comes from the list's own
            // computation. For example, width 250 with a computed 300x120 gives 250x120.
            Dimension dimension = super.getPreferredSize();
            dimension.setSize(suppliedWidth, dimension.height);
            Debug.println3("\tnew preferred size for an ExtJList: "
                           + dimension);
            return dimension;
        } else {
            return super.getPreferredSize();
        }
    }

}
