package anl.gui.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JSplitPane;

/**
 * A special version of a JSplitPane that maintains a list of IndependentPanels
 * in a hierarchy of nested JSplitPanes.
 */
public class MultiSplitPane extends JSplitPane {
	/**
	 * The IndependentPanels in display order; redoPanels rebuilds the split-pane structure from
	 * this list.
	 */
	ArrayList panels = new ArrayList();
	JSplitPane parentPanel;
	double splitPosition = 0D;
	/**
	 * Equivilent to JSplitPane constructor
	 *
	 */
	public MultiSplitPane(int orient) {
		super(orient);
	}
	/**
	 * Returns the first panel whose title equals the given one, or null.
	 */
	public IndependentPanel getPanel(String title) {
		for(int i=0;i<panels.size();i++) {
			IndependentPanel p = (IndependentPanel) panels.get(i);
			if(p.getTitle().equals(title)) return p;
		}
		return null;
	}
	public void addPanel(IndependentPanel panel) {
		addPanel(panel,false);
	}
	/**
	 * Adds the given panel to the end of the list of panels.
	 * @param panel the panel to be added
	 * @param removePinned if true, the first panel that is not pinned is replaced by the given panel
	 */
	public void addPanel(IndependentPanel panel,boolean removePinned) {
		// Swaps the first unpinned panel for the new one in place, keeping the existing split
		// panes. Only the last panel is a right component; index 0 and middle panels are left
		// ones.
		if(removePinned) {
			ArrayList newPanels = new ArrayList(panels);
			// check first for a panel that has not been pinned
			for(int i=0;i<newPanels.size();i++) {
				IndependentPanel oldPanel = (IndependentPanel) newPanels.get(i);
				if(!oldPanel.isPinned()) {
					oldPanel.beforeRemoval();
					panels.set(i,panel);
					// it will be within a subPane
					JSplitPane pane = (JSplitPane) oldPanel.getParent();
					int loc = pane.getDividerLocation();
					if(i==0 || i!= newPanels.size()-1) {
					    pane.setLeftComponent(panel);
					} else {
					    pane.setRightComponent(panel);
					}
					// Restores the saved divider so the replacement does not shift it.
					pane.setDividerLocation(loc);
					pane.updateUI();
					oldPanel.afterRemoval();
					break;
				}
			}
		
		}
		int wid = 0;
		int hi = 0;
		// save the size of the panes
		Dimension panelSizes[] = new Dimension[panels.size()];
		for(int i=0;i<panels.size();i++) {
			IndependentPanel p = (IndependentPanel) panels.get(i);
			panelSizes[i] = p.getSize();
			wid+=p.getSize().width;
			hi+=p.getSize().height;
		}
		double loc = 0.5D;
		// For an empty pane, the parent divider goes to 0.5. If the sibling is also an empty
		// MultiSplitPane, it goes to 1 (this on the left) or 0 (this on the right), so this pane
		// takes all the space.
		if(panels.isEmpty() && parentPanel != null) {
			if(parentPanel.getLeftComponent()==this) {
				Component rightOne = parentPanel.getRightComponent();
				if(rightOne != null && rightOne instanceof MultiSplitPane) {
					if(((MultiSplitPane) rightOne).panels.isEmpty()) {
						loc = 1;
					}
				}
			} else {
				Component leftOne = parentPanel.getLeftComponent();
				if(leftOne != null && leftOne instanceof MultiSplitPane) {
					if(((MultiSplitPane) leftOne).panels.isEmpty()) {
						loc = 0;
					}
				}
				
			}
			parentPanel.setDividerLocation(loc);
			
		}
		panel.setParentPanel(this);
		panel.updateForState();
		// A panel already listed, such as one just swapped in, only refreshes. A new panel is
		// appended and the structure rebuilt.
		if(!panels.contains(panel)) {
			panels.add(panel);
			redoPanels();
		} else {
			updateUI();
		}
		
		panel.grabFocus();
	}
	public void updateForNewObject(Object object) {
		if(panels == null || panels.isEmpty()) {
			return;
		}
		// Iterates over a copy so that panels may change the list during the callback.
		ArrayList currentPanels = new ArrayList(panels);
		for(int i=0;i<currentPanels.size();i++) {
			IndependentPanel panel = (IndependentPanel) currentPanels.get(i);
			panel.updateForNewObject(object);
		}
	}
	/**
	 * Checks the related status of each panel, and removes unrelated,
	 * unpinned panels from the list and from the display.
	 * @param object the object used to determine whether a panel is unrelated.
	 */
	public void removeUnrelatedPanels(Object object) {
		// save the relative divider position
		splitPosition = getDividerLocation();
		Dimension dim = getSize();
		if(getOrientation()==JSplitPane.HORIZONTAL_SPLIT) {
			splitPosition/=dim.getWidth();
		} else {
			splitPosition/=dim.getHeight();	
		}
		// Iterates over a clone because panels shrinks inside the loop.
		ArrayList oldPanels = (ArrayList) panels.clone();
		for(int i=0;i<oldPanels.size();i++) {
			IndependentPanel panel = (IndependentPanel) oldPanels.get(i);
			if(panel.isUnrelated(object)) {
				if(!panel.isPinned()) {
					panel.beforeRemoval();
					panels.remove(panel);
					panel.afterRemoval();
					// Once the last panel is gone, the parent collapses this side: divider 0.0 if
					// this pane is on the left, 1.0 if on the right.
					if(panels.isEmpty() && parentPanel != null) {
						if(parentPanel.getLeftComponent()==this) {
							parentPanel.setDividerLocation(0.0);
						} else {
							parentPanel.setDividerLocation(1.0);
						}
						
					}
				}
			}
		}
		redoPanels();	
	}
	/**
	 * Checks the availability of each panel, and removes the unavailable
	 * ones from the list and from the display.
	 */
	public void removeUnavailablePanels() {

		// save the relative divider position
		splitPosition = getDividerLocation();
		Dimension dim = getSize();
		if(getOrientation()==JSplitPane.HORIZONTAL_SPLIT) {
			splitPosition/=dim.getWidth();
		} else {
			splitPosition/=dim.getHeight();	
		}
		ArrayList oldPanels = (ArrayList) panels.clone();
		for(int i=0;i<oldPanels.size();i++) {
			IndependentPanel panel = (IndependentPanel) oldPanels.get(i);
			// Unavailable panels are removed even when pinned.
			if(!panel.isCurrentlyAvailable()) {
				
					panel.beforeRemoval();
					panels.remove(panel);
					panel.afterRemoval();
					if(panels.isEmpty() && parentPanel != null) {
						if(parentPanel.getLeftComponent()==this) {
							parentPanel.setDividerLocation(0.0);
						} else {
							parentPanel.setDividerLocation(1.0);
						}
						
					}
				
			}
		}
		redoPanels();	
	}

	/**
	 * Removes just the given panel from the display.
	 * @param panel The panel to remove
	 */
	public void removePanel(IndependentPanel panel) {
		panel.beforeRemoval();
		panels.remove(panel);
		panel.afterRemoval();
		if(panels.isEmpty() && parentPanel != null) {
			if(parentPanel.getLeftComponent()==this) {
				parentPanel.setDividerLocation(0.0);
			} else {
				parentPanel.setDividerLocation(1.0);
			}
				
		}
		redoPanels();
	}
	/**
	 * Builds a right-leaning chain: the first panel is on the left of this pane, each middle panel
	 * is on the left of a new nested pane hung on the right, and the last panel is on the far
	 * right. With four panels: this[P0 | S1[P1 | S2[P2 | P3]]]. A single panel sits alone on the
	 * left.
	 */
	public void redoPanels() {
		int wid = 0;
		int hi = 0;
		// save the size of the panes
		Dimension panelSizes[] = new Dimension[panels.size()];
		for(int i=0;i<panels.size();i++) {
			IndependentPanel p = (IndependentPanel) panels.get(i);
			panelSizes[i] = p.getSize();
			wid+=p.getSize().width;
			hi+=p.getSize().height;
		}
		removeAll();
		
		
		if(!panels.isEmpty()) {
			// Each divider is set to 1/n of its pane, e.g. 0.25 for four panels.
			float amount = 1F/panels.size();
			setDividerLocation(amount);
			setResizeWeight(0.5D);
			// Zero minimum sizes let the dividers collapse a panel completely.
			setMinimumSize(new Dimension(0,0));
			JSplitPane currentPane = this;
			for(int i=0;i<panels.size();i++) {
				IndependentPanel panel = (IndependentPanel) panels.get(i);
				if(i == 0) {
					currentPane.setLeftComponent(panel);
				} else if(i == panels.size()-1) {
					currentPane.setRightComponent(panel);
				} else {
					JSplitPane pane = new JSplitPane(getOrientation());
					pane.setMinimumSize(new Dimension(0,0));
					pane.setDividerLocation(amount);
					pane.setResizeWeight(0.5D);
					pane.setLeftComponent(panel);
					currentPane.setRightComponent(pane);
					currentPane = pane;
				}
				panel.updateForState();
			}
		}
		updateUI();
	}
	public JSplitPane getParentPanel() {
		return parentPanel;
	}
	public void setParentPanel(JSplitPane pane) {
		parentPanel = pane;
	}
}
