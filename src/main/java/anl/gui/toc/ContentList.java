/*
 * Shows a flattened, indented table of contents of ContentObject items in a single-selection list
 * and keeps a browser-like history of the items shown. addList flattens an item tree depth-first
 * and indexes each item by its name in hashList, and row lookups resolve names through that map.
 * Selecting a row pushes a clone of the item's saved state onto queue after currentPosition,
 * dropping any forward entries; goBack and goForward move currentPosition and show the entry
 * there. highlightContent selects rows under the static ignoreIt flag so those selections are not
 * pushed again, and updateAvailability prunes history whose content is no longer available.
 */
package anl.gui.toc;

import anl.graphics.draw.DrawLineStyle;
import anl.gui.list.EditList;
import anl.gui.window.MainApplication;
import anl.util.DataLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ContentList extends EditList {
    static final ImageIcon showIcon = new ImageIcon(ContentList.class.getResource(
            "images/globe.gif"));
    static final ImageIcon hideIcon = new ImageIcon(ContentList.class.getResource(
            "images/noGlobe.gif"));
    static final ImageIcon blankIcon = new ImageIcon(ContentList.class.getResource(
            "images/blank.gif"));

    /**
     * Index into queue of the entry now shown; -1 means no history entry is current.
     */
    int currentPosition;
    /**
     * History of ContentObject entries, oldest first; entries after currentPosition are forward
     * history and are removed by clearEnd on the next push.
     */
    ArrayList queue;
    /**
     * Maps each listed name to its item for the rows now in the list; clear empties it, and a
     * later item with the same name replaces the earlier one.
     */
    HashMap hashList;
    /**
     * Keeps the first object seen for each name across all addList calls; clear leaves it, so
     * resetLastOnes also reaches items no longer listed.
     */
    HashMap allHashList;

    public void setMessage(String message) {
        MainApplication.getApp().getContentFrame().setMessage(message);
    }


    public void setPrompt(String message) {
        MainApplication.getApp().getContentFrame().setPrompt(message);
    }
    
    
    public void updateButtons() {
        MainApplication.getApp().getContentFrame().updateBackForwardArrows();
    }

    public ContentList() {
        super(null, ListSelectionModel.SINGLE_SELECTION, 10, null);
        ListCellRenderer render = new ContentListCellRenderer();
        setCellRenderer(render);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        hashList = new HashMap();
        allHashList = new HashMap();
        queue = new ArrayList();
        // Empty history; stays -1 until the first push.
        currentPosition = -1;
        addListSelectionListener(new ContentListSelectionListener());
        setFixedCellWidth(150);
        scrollPane.setPreferredSize(new Dimension(200, 300));
        scrollPane.setMaximumSize(new Dimension(400, 600));
        scrollPane.setMinimumSize(new Dimension(150,200));
    }


    public void showNothingInWindow() {
        // Deferred with invokeLater, so the panels are removed after the current event handling
        // finishes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MainApplication.getApp().getContentFrame().
                        removeTOCSubpanels();
            }
        });
    }


    public void displayPopup(MouseEvent e) {
        // An empty list gives index -1, getContent returns null and no menu is shown; otherwise
        // the row's own menu opens at the pointer, in the coordinates of the component that
        // received the event.
        int index = locationToIndex(e.getPoint());
        ContentObject obj = getContent(index);
        if (obj != null) {
            JPopupMenu menu = obj.getPopup();
            menu.show(e.getComponent(), (int) e.getPoint().getX(),
                      (int) e.getPoint().getY());
        }
    }


    /**
     * Draws a 2-pixel horizontal rule at mid-height from 10 pixels past the label text's width to
     * 2 pixels before the right edge, gray when the label is disabled, marking level-1 rows as
     * headers.
     */
    class Level1Border extends AbstractBorder {
        public void paintBorder(java.awt.Component c, java.awt.Graphics g, int x,
                                int y, int width, int height) {
            String text = ((JLabel) c).getText();
            FontRenderContext context = ((Graphics2D) g).getFontRenderContext();
            Rectangle2D rect = c.getFont().getStringBounds(text, context);

            Color lineColor = Color.BLACK;
            if (c.isEnabled() == false) {
                lineColor = Color.GRAY;
            }
            DrawLineStyle.setStyle( (Graphics2D) g, 2.0F, 0, lineColor);
            g.drawLine( (int) (x + 10 + rect.getWidth()), (height / 2 + y),
                       (x + width - 2), (height / 2 + y));
        }
    }


    /**
     * One label is reused for every row, so each call sets text, border, icon, colours and enabled
     * state afresh instead of keeping the previous row's values.
     */
    class ContentListCellRenderer extends JLabel implements ListCellRenderer {
        public Dimension getPreferredSize() {
            Dimension dim = super.getPreferredSize();
            // Caps row height at 16 pixels whatever the font or icon asks for.
            if (dim.getHeight() > 16) {
                dim.height = 16;
            }
            return dim;
        }


        public Component getListCellRendererComponent(JList list,
                Object value, // value to display
                int index, // cell index
                boolean isSelected, // is the cell selected
                boolean cellHasFocus) {

            // The item is found by index through the model and hashList; the passed value is not
            // used. Indent is two spaces per level, so level 3 gives six spaces.
            ContentObject obj = getContent(index);
            String offsetString = "";
            for (int i = 0; i < obj.getLevel(); i++) {
                offsetString += "  ";
            }
            setText(offsetString + obj.toString());
            // Level-1 rows get the ruled border and no icon; deeper rows get the shown or hidden
            // globe when the item has a layer, else the blank icon.
            if (obj.getLevel() == 1) {
                setBorder(new Level1Border());
                setIcon(null);
            }
            else {
                setBorder(null);
                if (obj.containsLayer()) {
                    setIcon(obj.isLayerVisible() ? showIcon : hideIcon);
                }
                else {
                    setIcon(blankIcon);
                }
            }

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setEnabled(obj.isEnabled());
            setFont(list.getFont());
            // A label is not opaque by default, and without this the background colours set above
            // would not be painted.
            setOpaque(true);
            return this;
        }
    }


    class ContentListSelectionListener implements ListSelectionListener {
        public void
                valueChanged(ListSelectionEvent e) {
            // Adjusting events are skipped so a changing selection pushes only once, on its final
            // value.
            if (e.getValueIsAdjusting()) {
                return;
            }
            
            ContentObject contentObject = getCurrentContentInList();
            // With no row selected, the detail panels are cleared instead of pushing anything.
            if (contentObject == null) {
                showNothingInWindow();
                return;
            }

            ContentObject oldObj = null;
            oldObj = lastShownItem;
            // If the selected item and the last shown item share the same saved-state object, that
            // state is already on display and nothing is pushed.
            if (oldObj != null && contentObject.getLastOne() != null
                && contentObject.getLastOne() == oldObj.getLastOne()) {
                return;
            }
            if (contentObject != null) {
            	// The pushed entry is a clone of the saved state when there is one, else of the
            	// item, so history holds a separate object from the listed item.
            	if (contentObject.getLastOne() != null) {
            		contentObject = (ContentObject)contentObject.getLastOne().clone();
            	}
            	else {
            		contentObject = (ContentObject)contentObject.clone();
            	}
                push(contentObject);
            }
        }
    };


    protected void processMouseMotionEvent(MouseEvent e) {
        int num = locationToIndex(e.getPoint());
        ContentObject obj = getContent(num);
        // A press in the leftmost 20 pixels of a non-header row is handled as in
        // processMouseEvent; other motion events reach the list only over enabled non-header rows.
        if (obj != null && obj.getLevel() != 1 && e.getPoint().getX() < 20
            && e.getID() == MouseEvent.MOUSE_PRESSED) {
            if (obj.containsLayer()) {
                boolean state = obj.isLayerVisible();
                obj.setLayerVisible(!state);
            }
            this.repaint();
            return;
        }
        if (obj != null && obj.isEnabled() && obj.getLevel() != 1) {
            super.processMouseMotionEvent(e);
        }
    }


    protected void processMouseEvent(MouseEvent e) {
        int num = locationToIndex(e.getPoint());
        ContentObject obj = getContent(num);
        // Right-clicks on enabled rows stop here: the popup opens only if the event is the
        // platform's popup trigger, and the selection does not change.
        if (obj != null && obj.isEnabled() &&
            SwingUtilities.isRightMouseButton(e)) {
            if (e.isPopupTrigger()) {
                displayPopup(e);
            }
            return;
        }
        // A press in the leftmost 20 pixels, where the globe icon sits, toggles the layer's
        // visibility without selecting the row; items with no layer are only repainted.
        if (obj != null && obj.getLevel() != 1 && e.getPoint().getX() < 20
            && e.getID() == MouseEvent.MOUSE_PRESSED) {
            if (obj.containsLayer()) {
                boolean state = obj.isLayerVisible();
                obj.setLayerVisible(!state);
            }
            this.repaint();
            return;
        }
        // Only enabled non-header rows pass the event on, so headers and disabled rows cannot be
        // selected by mouse.
        if (obj != null && obj.isEnabled()) {
            if (obj.getLevel() != 1) {
                super.processMouseEvent(e);
            }
        }
    }


    /**
     * Flattens depth-first, parent before children, writing each item's level; A with children B
     * and C gives A(1), B(2), C(2). The level is stored on the item, so expanding the same object
     * at another depth overwrites it.
     */
    public void expandList(ArrayList finalList, ArrayList initialList, int level) {
        if (initialList == null) {
            return;
        }
        for (int i = 0; i < initialList.size(); i++) {
            ContentObject obj = (ContentObject) initialList.get(i);
            obj.setLevel(level);
            finalList.add(obj);
            expandList(finalList, obj.getSubItems(), level + 1);
        }
    }


    public void addList(ArrayList items) {
        ArrayList finalList = new ArrayList();
        expandList(finalList, items, 1);

        // A name seen twice keeps the later object in hashList but the first one in allHashList.
        for (int i = 0; i < finalList.size(); i++) {
            final Object obj = finalList.get(i);
            final String name = obj.toString();
            hashList.put(name, obj);
            if (allHashList.get(name) == null) {
                allHashList.put(name, obj);
            }
        }
        this.addList(new Vector(finalList));
    }


    /**
     * Resets rows, name index and position but keeps queue and allHashList; clearing lastShownItem
     * stops the listener's duplicate test from matching an item no longer shown.
     */
    public void clear() {
        currentPosition = -1;
        hashList.clear();
        listModel.clear();
        lastShownItem = null;
    }


    public final String getToolTipText(MouseEvent evt) {
        // Tooltip is the id of the row under the pointer, or null when there is no row.
        String tip = null;
        int index = locationToIndex(evt.getPoint());
        ContentObject obj = getContent(index);
        if (obj != null) {
            if (obj != null) {
                return obj.getId();
            }
        }
        return tip;
    }


    public ContentObject getCurrentContentInList() {
        int num = getSelectedIndex(); //NOTE: DOESN'T CONTAIN CLONE INFO
        return getContent(num);
    }


    /**
     * Selects by name and scrolls to it; null clears the selection. Unlike highlightContent,
     * ignoreIt is not set, so a selection change made here reaches the listener and may push an
     * entry.
     */
    public void setCurrentContentInList(ContentObject obj) {
        if (obj == null) {
            clearSelection();
        }
        else {
            setSelectedValue(obj.toString(), true);
        }
    }


    public ContentObject getContent(int num) { //NOTE: RETURNS ORIGINAL COPY
        // -1 maps to null; any other index reads the row's name from the model and resolves it
        // through hashList.
        if (num == -1) {
            return null;
        }
        Object value = getModel().getElementAt(num);
        return getContent( (String) value);
    }


    public ContentObject getContent(String value) { //NOTE:RETURNS ORIGINAL COPY!!
        // Null when the name is not in the current list.
        return (ContentObject) hashList.get(value.toString());
    }


    /**
     * Clones the item's saved state when it has one, else the item; null when the name is not
     * listed.
     */
    public ContentObject copyContent(String value) { //NOTE: RETURNS A CLONED COPY
        ContentObject contentObject = (ContentObject) hashList.get(value.
                toString());
        if (contentObject != null) {
        	if (contentObject.getLastOne() != null) {
        		contentObject = (ContentObject)contentObject.getLastOne().clone();
        	}
        	else {
        		contentObject = (ContentObject)contentObject.clone();
        	}
        }
        return contentObject;
    }


    /**
     * Refreshes the current history entry from its listed item before leaving it, so returning
     * later restores the state it had when left.
     */
    public void updateCurrentItem() {
        if (currentPosition == -1) {
            return;
        }
		// The entry takes a copy of the item's latest state (its lastOne), as copyContent makes it.
		ContentObject currentOne = copyContent(queue.get(currentPosition).toString());
		if (currentOne == null) {
			return;
		}
		else {
			queue.set(currentPosition,currentOne);
		}
        updateButtons();
    }


    public void resetLastOnes() {
        // Covers allHashList, so unlisted items are reset too; hasChanged's result is ignored.
        // Items no longer available lose their saved state and static info.
        Object[] items = allHashList.values().toArray();
        for (int i = 0; i < items.length; i++) {
            ContentObject obj = (ContentObject) items[i];
            if (obj.getLastOne() != null) {
                obj.getLastOne().hasChanged(); //make sure gets updated
            }
            if (obj.isCurrentlyAvailable() != true) {
                obj.setLastOne(null);
                obj.clearStaticInfo();
            }
        }

    }


    /**
     * Example: queue [A, B, C] at position 2 with C unavailable and B available gives queue [A, B]
     * at position 1, selecting B.
     */
    public void updateAvailability() {
        resetLastOnes();

        Object[] items = hashList.values().toArray();
        for (int i = 0; i < items.length; i++) {
            ContentObject obj = (ContentObject) items[i];
            obj.setEnabled(obj.isCurrentlyAvailable());
        }

        ArrayList newQueue = new ArrayList();
        for (int i = 0; i < queue.size(); i++) {
            ContentObject obj = (ContentObject) queue.get(i);
            obj.hasChanged(); //make sure gets updated
            if (obj.isCurrentlyAvailable()) {
                newQueue.add(obj);
            }
        }
        ContentObject currentItem = getCurrentItem();
        if (currentItem != null && currentItem.isCurrentlyAvailable() != true) {
            currentItem = null;
            // Walks the old queue backwards from the old position; only available entries were
            // copied into newQueue, so indexOf then gives the found entry's new position.
            for (int i = currentPosition; i >= 0; i--) {
                ContentObject obj = (ContentObject) queue.get(i);
                if (obj.isCurrentlyAvailable() == true) {
                    currentItem = obj;
                    break;
                }
            }
        }
        if (currentItem == null) {
            currentPosition = -1;
        }
        else {
            currentPosition = newQueue.indexOf(currentItem);
        }

        queue = newQueue;

        setCurrentContentInList(currentItem);
        updateButtons();
        invalidate();
        repaint();

    }


    public void clearEnd() {
        // Removes every entry after currentPosition, last first; size 5 at position 1 removes
        // indexes 4, 3 and 2, and at -1 the queue is emptied.
        for (int i = queue.size() - 1; i > currentPosition; i--) {
            queue.remove(i);
        }
        updateButtons();
    }

    /**
     * Item last put on display by highlightContent; the selection listener compares its saved
     * state to avoid pushing it again.
     */
    ContentObject lastShownItem = null;

    /**
     * Selects obj's row by name without recording history: while ignoreIt is set, push ignores the
     * selection events this fires, and focus requests are off during the change.
     */
    public void highlightContent(ContentObject obj) {
        ignoreIt = true;
        lastShownItem = obj;
        setRequestFocusEnabled(false);
        if (obj == null) {
            clearSelection();
        }
        else {
        	int i = ((DefaultListModel)getModel()).indexOf(obj.toString());
            // A name that is not found clears the selection.
            if (i >= 0) {
                setSelectedIndex(i);
            }
            else {
                clearSelection();
            }
        }
        setRequestFocusEnabled(true);
        updateButtons();
        ignoreIt = false;
    }

    /**
     * Static, so while any ContentList is highlighting, push does nothing in every instance.
     */
    public static boolean ignoreIt = false;

    public void push(ContentObject obj) {
        // Skips null, the very same object as the current entry (identity, not name) and calls
        // while ignoreIt is set. Example: [A, B, C] at position 0, push D gives [A, D] at position
        // 1.
        if (!ignoreIt && obj != null && isCurrentItem(obj) == false) {
            updateCurrentItem();
            clearEnd();
            queue.add(obj);
            currentPosition = queue.size() - 1;
            showCurrentItem();
            updateButtons();
        }
    }


    public void addBeforeCurrent(ContentObject obj) {
        // Inserting at currentPosition shifts the current entry right by one, so the increment
        // keeps it current.
        queue.add(currentPosition, obj);
        currentPosition++;
        updateButtons();
    }


    public ContentObject getCurrentItem() {
        if (currentPosition == -1) {
            return null;
        }
        return (ContentObject) queue.get(currentPosition);
    }


    public ContentObject getPreviousItem() {
        // Null when nothing precedes the current entry, including position -1.
        if (currentPosition <= 0) {
            return null;
        }
        return (ContentObject) queue.get(currentPosition - 1);
    }


    public boolean isCurrentItem(ContentObject obj) {
        if (currentPosition == -1) {
            return false;
        }
        ContentObject currentObj = (ContentObject) queue.get(currentPosition);
        // Compares by reference, so an equal clone of the current entry does not count as current.
        if (currentObj == obj) {
            return true;
        }
        return false;
    }


    public void showCurrentItem() {
        if (currentPosition == -1) {
            return;
        }
        ContentObject obj = (ContentObject) queue.get(currentPosition);
        // Selects the entry's row, then showInfo, which in the base class records the entry as its
        // own saved state.
        this.highlightContent(obj);
        obj.showInfo();
    }


    public void goBack() {
        goBack(1);
    }


    public void goBack(int num) {
        if (currentPosition < 1) {
            return;
        }
        // With no row selected one step fewer is taken, matching getBackContents, which then lists
        // the current entry first: position 3 with goBack(1) stays at 3 and re-shows it. With a
        // row selected the current entry is saved first and position 3 with goBack(2) becomes 1.
        if (getSelectedValue() == null) {
            currentPosition = currentPosition - num + 1;
            if (currentPosition == -1) {
                return;
            }
            showCurrentItem();
            updateButtons();
        }
        else {
            updateCurrentItem();
            currentPosition -= num;
            if (currentPosition == -1) {
                return;
            }
            showCurrentItem();
            updateButtons();
        }
    }


    public void goForward() {
        goForward(1);
    }


    public void goForward(int num) {
        // No-op at the last entry; after saving, -1 means nothing is current. Position 1 with
        // goForward(2) becomes 3.
        if (currentPosition == queue.size() - 1) {
            return;
        }
        updateCurrentItem();
        if (currentPosition == -1) {
            return;
        }
        currentPosition += num;
        showCurrentItem();
        updateButtons();
    }


    public ArrayList getBackContents() {
        // Entries run from most recent backwards, so element k is where goBack(k + 1) lands; both
        // include the current entry only when no row is selected. Null when nothing precedes it;
        // any exception is logged and gives an empty list.
        try {

            if (currentPosition <= 0) {
                return null;
            }
            ArrayList list = new ArrayList();
            if (getSelectedValue() == null) {
                for (int i = currentPosition; i >= 0; i--) {
                    list.add(queue.get(i));
                }
                return list;
            }
            for (int i = currentPosition - 1; i >= 0; i--) {
                list.add(queue.get(i));
            }
            return list;
        } catch (Exception e) {
            DataLogger.loglnError("Error in getBackContents()");
            return new ArrayList();
        }
    }


    public ArrayList getForwardContents() {
        // Entries after the current one in forward order; while an entry is current, element k is
        // where goForward(k + 1) lands. Null at the last entry, including an empty queue at -1.
        if (currentPosition == queue.size() - 1) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (int i = currentPosition + 1; i < queue.size(); i++) {
            list.add(queue.get(i));
        }
        return list;
    }
}
