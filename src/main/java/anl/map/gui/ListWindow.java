package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObject;
import anl.gui.button.ImageButton;
import anl.gui.list.ScrollingList;
import anl.gui.window.dialog.WarningWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ListWindow provides a window containing a ScrollingList of an object's string
 * description, such as an Overlay's names. The window allows panning to and
 * editing of the objects represented by those descriptions.
 */
public class ListWindow extends SelectionWindow {
    /**
     * The caller's list of objects, held by reference, so addToList and removeFromList change the
     * caller's list too. sortedList holds the same objects in display order, and every list
     * position used by this window indexes sortedList, never this list.
     */
    protected ArrayList list;
    /**
     * Array of objects in the same order as their descriptions displayed in the
     * window.
     */
    protected ArrayList sortedList;
    /**
     * Allows the window to support copy objects in addition to pan and edit.
     */
    protected boolean copiesAllowed = false;

    /**
     * The scrolling list of object descriptions.
     */
    public ItemsList objectList;

    /**
     * The class for the object listing.
     */
    public class ItemsList extends ScrollingList {

	/**
         * Constructor for the ItemsList object.
         *
         * @param num
         *            The number of items to display at one time.
         * @param items
         *            A list of the objects' string descriptions to display.
         * @param doArrows
         *            Displays at top right the up and down arrows for
         *            manipulating list order.
         * @param allowAdd
         *            Allows adding objects to the list.
         * @param allowDelete
         *            Allows deleting objects from the list.
         * @param allowEdit
         *            The default editor (Information Window) is to be used when
         *            the window is selected from the list. False prevents
         *            editing.
         */
	ItemsList(int num, List items, boolean doArrows, boolean allowAdd,
		  boolean allowDelete, boolean allowEdit) {
	    super(num, items, doArrows, allowAdd, allowDelete, allowEdit);
	    // Assumes the first child of the scrolling list is the Container holding its buttons; the
	    // cast fails otherwise. The copy and pan buttons are appended after the buttons already
	    // there.
	    Container buttonPanel = (Container) getComponent(0);
	    // This reads the outer field, so the ListWindow constructor must set copiesAllowed before
	    // building the ItemsList, or the copy button never appears.
	    if (copiesAllowed) {
		// copy button
		buttonPanel.add(new ImageButton(3) {
			@Override
			public void actionPerformed(ActionEvent event) {
			    super.actionPerformed(event);
			    // A negative index means no entry is selected, and the button then does nothing.
			    int pos = ItemsList.this.scrollingList.getSelectedIndex();
			    if (pos < 0)
				return;
			    doCopyAction(pos);
			}
		    });
	    }
	    buttonPanel.add(new ImageButton("Pan to",
					    ListWindow.class.getResource("icons/ZoomButton.gif"),
					    null, null) {
		    @Override
		    public void actionPerformed(ActionEvent event) {
			super.actionPerformed(event);
			int pos = ItemsList.this.scrollingList.getSelectedIndex();
			if (pos < 0)
			    return;
			doZoomAction(pos);
		    }
		});
	    // Every ImageButton in the panel, including those the superclass added, gets a tooltip and
	    // the canvas help listener.
	    Component[] components = buttonPanel.getComponents();
	    // The tooltip is the button label plus the title minus its last character, so a title of
	    // "Overlays" gives "Pan to Overlay". An empty title makes substring throw.
	    String s = getTitle();
	    for (int i = 0; i < components.length; i++) {
		Component c = components[i];
		if (c instanceof ImageButton) {
		    ImageButton button = (ImageButton) c;
		    button.setToolTipText(button.getLabel() + " "
					  + s.substring(0, s.length() - 1));
		    button.addMouseListener(canvasWindow.getHelpListener());
		}
	    }
	}

	/**
	 * pos is a display position and indexes sortedList. Objects without a DrawObject are not
	 * highlighted.
	 */
	@Override
	public void doHighlightAction(int pos) {
	    /*
	     * Highlight which ever map overlay is clicked on.
	     */
	    Object obj = sortedList.get(pos);
	    DrawObject d = getDrawObject(obj);
	    if (d != null)
		showOnCanvas(d, true);
	}

	/**
         * Replaces the default editing function: highlights the object and
         * passes it to the window's editing action.
         *
         * @param pos
         *            The position of the object that is to be edited, relative
         *            to the first item in the list.
         */
	@Override
	public void doEditAction(int pos) {
	    // Highlights first, then hands the object to ListWindow.doEditAction, which subclasses may
	    // override.
	    doHighlightAction(pos);
	    Object obj = sortedList.get(pos);
	    ListWindow.this.doEditAction(obj);
	}

	public void performEditAction(Object obj) {
	    DrawObject d = getDrawObject(obj);
	    if (d != null) {
		Graphics g = canvasWindow.getTranslatedGraphics();
		d.showFullData(canvasWindow.getFrame(), g);
	    }
	}

	/**
	 * Forwards to ListWindow.doAddAction, which does nothing by default, so no entry is shown
	 * until performAddAction is called.
	 */
	@Override
	public void doAddAction(String name, int pos) {
	    ListWindow.this.doAddAction(name, pos);
	}

	/**
	 * Calls the superclass add directly, skipping the override above so it does not forward back
	 * to ListWindow. The entry text is d.toString().
	 */
	public void performAddAction(Object d, int pos) {
	    super.doAddAction(d.toString(), pos);
	}

	/**
	 * Calls the superclass delete directly, skipping the confirmation dialog and verifyDeletion in
	 * the override below.
	 */
	public void performDeleteAction(int pos) {
	    super.doDeleteAction(pos);
	}

	@Override
	public void doDeleteAction(int num) {
	    WarningWindow warningWindow = new WarningWindow(canvasWindow
							    .getFrame(), "Deletion Warning",
							    new String[] {"Warning: "
							    + listModel
							    .elementAt(num) + " will be deleted"});
	    if (!warningWindow.continueFlag) {
		// continueFlag will be false if the user clicks cancel.
		return;
	    }
	    // Removing the Object specified by num from the lists.
	    Object obj = sortedList.get(num);
	    // Nothing is removed if the user cancels or verifyDeletion refuses. Both the list
	    // selection and the canvas selections are cleared before the object leaves the lists and
	    // the display, then the canvas is redrawn.
	    if (verifyDeletion(obj)) {
		scrollingList.clearSelection();
		canvasWindow.getSelections().clear();
		removeFromList(obj, num);
		canvasWindow.redrawAll();

	    }
	}

	/**
         * Selects or clears the selection of the list entry at the given
         * position and scrolls it into view.
         *
         * @param pos
         *            The position of the entry in the list.
         * @param selected
         *            If true, selects the entry, otherwise the selection is
         *            cleared.
         */
	public void highlight(int pos, boolean selected) {
	    if (selected) {
		scrollingList.setSelectedIndex(pos);
	    } else {
		scrollingList.clearSelection();
	    }
	    scrollingList.ensureIndexIsVisible(pos);
	}
    }

    /**
     * Sorts by toString with String.compareTo, which is case-sensitive: "Zeta" sorts before
     * "alpha" because uppercase letters have lower code points. A null element or a null toString
     * result throws.
     */
    static class BasicComparator implements Comparator {
	/**
         * Compares two objects by their canonical String representation
         * (their overridden toString method, not their standard Java toString
         * address).
         *
         * @param o1
         *            The first object.
         * @param o2
         *            The second object.
         * @return Negative if o1 should come before o2, positive if should come
         *         after, and 0 if it makes no difference.
         */
	public int compare(Object o1, Object o2) {
	    return o1.toString().compareTo(o2.toString());
	}

	/**
         * Whether this is equal to another Comparator.
         *
         * @param obj
         *            The second object.
         * @return True if the Comparators are the same, false if different.
         */
	@Override
	public boolean equals(Object obj) {
	    // Delegates to Object.equals, so only the same instance is equal.
	    return super.equals(obj);
	}
    }

    /**
     * Use this if the list and sortedList should be exactly the same.
     *
     * @param frame
     *            The CanvasWindow that this belongs to.
     * @param title
     *            Name of the window.
     * @param items
     *            The list of objects. A clone of it is used as the sorted
     *            list.
     */
    public ListWindow(CanvasWindow frame, String title, ArrayList items) {
	// ArrayList.clone is shallow: both lists hold the same objects but can be reordered
	// independently.
	this(frame, title, items, (ArrayList) items.clone(), true);
    }

    /**
         *
         * @param frame
         *            The CanvasWindow that this belongs to.
         * @param title
         *            Name of the window.
         * @param items
         *            The list of objects.
         * @param sortedItems
         *            The list of objects sorted in the desired display order.
         * @param editable
         *            Allows editing of individual objects.
         */
    public ListWindow(CanvasWindow frame, String title, ArrayList items,
    ArrayList sortedItems, boolean editable) {
	// editable also decides whether objects may be added and deleted; copies are off.
	this(frame, title, items, sortedItems, editable, editable, false);
    }

    /**
         *
         * @param frame
         *            The CanvasWindow that this belongs to.
         * @param title
         *            Name of the window.
         * @param items
         *            The list of objects.
         * @param sortedItems
         *            The list of objects sorted in the desired display order.
         * @param editable
         *            Allows editing of individual objects.
         * @param allowCopies
         *            whether to allow copies of objects.
         */
    public ListWindow(CanvasWindow frame, String title, ArrayList items,
    ArrayList sortedItems, boolean editable, boolean allowCopies) {
	this(frame, title, items, sortedItems, editable, editable, allowCopies);
    }

    /**
         *
         * @param frame
         *            The CanvasWindow that this belongs to.
         * @param title
         *            Name of the window.
         * @param items
         *            The list of objects.
         * @param sortedItems
         *            The list of objects sorted in the desired display order,
         *            or null to sort them alphabetically.
         * @param allowAdds
         *            whether to allow adding objects.
         * @param editable
         *            Allows editing of individual objects.
         * @param allowCopies
         *            whether to allow copies of objects.
         */
    public ListWindow(CanvasWindow frame, String title, ArrayList items,
    ArrayList sortedItems, boolean allowAdds, boolean editable,
    boolean allowCopies) {
	super(frame, title, false);
	list = items;
	handleSelections = true;
	// Set before the ItemsList is built below, whose constructor reads it.
	copiesAllowed = allowCopies;
	// generate names in display order, that of sortedItems when it is given
	ArrayList objects = new ArrayList();
	ArrayList shown = (sortedItems != null) ? sortedItems : list;
	for (int i = 0; i < shown.size(); i++) {
	    Object d = shown.get(i);
	    objects.add(d.toString());
	}
	sortedList = sortedItems;
	// if sorted isn't given, sort it alphabetically
	if (sortedList == null) {
	    // With no sortedItems, a shallow copy of list is sorted by toString and the names are
	    // rebuilt in that order. The ItemsList shows 10 rows, and allowAdds also allows deletion.
	    sortedList = (ArrayList) list.clone();
	    Collections.sort(sortedList, new BasicComparator());
	    // generate names in order of sorted
	    objects = new ArrayList();
	    for (int i = 0; i < sortedList.size(); i++) {
		Object d = sortedList.get(i);
		objects.add(d.toString());
	    }
	}
	// ItemsList extended to allow addition of other components into
	// the ButtonPanel
	objectList = new ItemsList(10, objects, // The number of items to
		// display at one time
		false, // Arrows don't refer to anything in this context.
		allowAdds, // Allow objects to be added to the list
		allowAdds, // Allow deletions of objects from the list.
		editable); // Allow information window on objects
	getContentPane().add("Center", objectList);
    }

    public void addObject(Object obj) {
	// Appends to sortedList only; list is left unchanged, unlike addToList.
	sortedList.add(obj);
	objectList.performAddAction(obj, -1);
    }

    /**
         * Adds an Object to the list, if it isn't a duplicate.
         *
         * @param item
         *            The object to add, assuming it isn't already in the list.
         */
    public void addToList(Object item) {
	// contains uses equals, so an equal but distinct object is also treated as a duplicate and
	// ignored.
	if (list.contains(item)) {
	    return;
	}
	list.add(item);
	sortedList.add(item);
	objectList.performAddAction(item, -1);
    }

    /**
     * Does nothing by default; a subclass that allows adds has to override this and call addToList
     * or performAddAction to show the entry.
     */
    protected void doAddAction(String name, int pos) {
    }

    /**
         * What happens when the user presses the button to copy the selected
         * object
         *
         * @param pos
         *            The position of the object in the list.
         */
    public void doCopyAction(int pos) {
    }

    /**
         * What actions to perform when a list item is double-clicked.
         *
         * @param obj
         *            The double-clicked object in the list.
         */
    protected void doEditAction(Object obj) {
	objectList.performEditAction(obj);
    }

    /**
         * Pans the canvas to center on the object at the given position.
         *
         * @param pos
         *            The position of the object in the list, starting at zero
         *            with the first object.
         */
    public void doZoomAction(int pos) {
	Object obj = sortedList.get(pos);
	DrawObject d = getDrawObject(obj);
	// The pan target is the centre of the bounding box; a box at x 10 with width 4 gives x 12.
	// Zoom is left unchanged.
	if (d != null) {
	    // center the object but don't adjust zoom
	    Rectangle2D rect = d.getBoundingBox();
	    Point2D p = new Point2D.Double(rect.getX() + rect.getWidth() / 2.0,
					   rect.getY() + rect.getHeight() / 2.0);
	    GlobalPoint gp = canvasWindow.getCoords().toGlobal(p);
	    canvasWindow.panTo(gp);
	}
    }

    /**
     * Shows the full data of the given DrawObject.
     */
    @Override
    public boolean edit(DrawObject d) {
	if (d != null) {
	    d.showFullData(canvasWindow.getFrame(), canvasWindow
			   .getTranslatedGraphics());
	}
	// Returns true even when d is null.
	return true;
    }

    /**
         * Gets the DrawObject representing the Object in the list. Assume the
         * Object doesn't have one if it hasn't been redefined.
         *
         * @param obj
         *            An object in the list.
         * @return The DrawObject that represents the Object in the list, or
         *         null if not available.
         */
    public DrawObject getDrawObject(Object obj) {
	// With this default, highlighting, panning and editing do nothing until a subclass maps
	// objects to DrawObjects.
	return null;
    }

    /**
         * Extracts the Object from the DrawObject. Returns null unless
         * redefined.
         *
         * @param d
         *            A DrawObject corresponding to the Object in the list.
         * @return The Object in the list, or null if not available.
         */
    public Object getObject(DrawObject d) {
	return null;
    }

    /**
         * Selects or deselects the list entry of the object represented by the
         * given DrawObject.
         *
         * @param d
         *            The DrawObject that represents the location or other object
         *            in the list.
         * @param selected
         *            Selects the entry if true, deselects if false.
         */
    @Override
    public void highlight(DrawObject d, boolean selected) {
	Object obj = getObject(d);
	if (obj == null)
	    return;
	// indexOf gives -1 when the object is not in sortedList; that value is passed on unchanged.
	int pos = sortedList.indexOf(obj);
	objectList.highlight(pos, selected);
    }

    public void removeFromList(Object obj, int pos) {
	// An object missing from list, as after addObject, is left out of that removal. sortedList is
	// removed by index, so an object missing from it gives -1 and remove throws
	// IndexOutOfBoundsException. pos must be the object's display position.
	list.remove(obj);
	sortedList.remove(sortedList.indexOf(obj));
	objectList.performDeleteAction(pos);
    }

    /**
         * Removes an Object from the list.
         *
         * @param obj
         *            The object to remove, assuming it is in the list.
         */
    public void removeObject(Object obj) {
	int pos = sortedList.indexOf(obj);
	removeFromList(obj, pos);
    }

    /**
         * Highlight the object selected in the list on the canvas.
         */
    @Override
    public void showItem() {
	// Show highlighted version of the selected location.
	int pos = objectList.scrollingList.getSelectedIndex();
	if (pos < 0)
	    return;
	// Nothing is shown while sortedList is empty, even if an index is selected.
	if (sortedList.size() == 0)
	    return;
	Object obj = sortedList.get(pos);
	DrawObject d = getDrawObject(obj);
	if (d != null) {
	    showOnCanvas(d, true);
	}
    }

    /*
     * What additional conditions an object must satisfy to be deleted. By
     * default, they all qualify for deletion.
     *
     * @param d The Object in the list.
     * @return True if it is OK to delete the object, false otherwise.
     */
    public boolean verifyDeletion(Object d) {
	return true;
    }
}
