/*
 * Builds one check box per overlay that has a name, sorted by the overlay's string form, and
 * copies the boxes' states into the overlays when applied. Check box i in checkboxPanel belongs to
 * namedOverlays entry i, which setVisible, showAllOverlays and updateOverlays rely on when they
 * index the panel's components. Showing the window reloads the boxes from the overlays, so changes
 * that were not applied are dropped.
 */
package anl.map.gui;

import anl.graphics.background.Overlay;
import anl.graphics.background.OverlayList;
import anl.gui.window.dialog.OKApplyCancelWindow;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Each overlay may have a name,this window allows toggling the
 * visibility of all overlays with names.
 */
public class OverlayVisibilityWindow extends OKApplyCancelWindow {

  static class BasicComparator implements Comparator {

    /**
     * Orders by the toString of each object, not by the name field.
     */
    public int compare(Object o1, Object o2) {
      return o1.toString().compareTo(o2.toString());
    }

    public boolean equals(Object obj) {
      return super.equals(obj);
    }
  }

  protected OverlayList namedOverlays;
  protected OverlayList overlayList; // the list of overlays
  protected JPanel checkboxPanel;

  public OverlayVisibilityWindow(Frame frame, OverlayList ov) {
    super(frame, "Show Overlays", false);
    overlayList = ov;
    namedOverlays = new OverlayList();
    checkboxPanel = new JPanel();
    getContentPane().add("Center", checkboxPanel);
    {
      ArrayList checkBoxList = new ArrayList();

      // Walking from the end puts the named overlays in reverse order before sorting; since
      // Collections.sort is stable, overlays whose strings compare equal keep that reversed order.
      for (int i = ov.size() - 1; i >= 0; i--) {
        String name = ((Overlay)ov.get(i)).name;
        if (name != null)
          namedOverlays.add(ov.get(i));
      }

      Collections.sort(namedOverlays, new BasicComparator());

      for (int i = 0; i < namedOverlays.size(); i++) {
        String name = ((Overlay)namedOverlays.get(i)).name;
        checkBoxList.add(name);
      }
      checkboxPanel.setLayout(new GridBagLayout()); // insets = 2
      {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.anchor = GridBagConstraints.WEST;
        // Skipped when no overlay is named, leaving the panel empty; each later box goes one grid
        // row lower with the same 2-pixel insets and left anchor.
        if (checkBoxList.size() > 0){
          JCheckBox ch = new JCheckBox((String)checkBoxList.get(0), ((Overlay)namedOverlays.get(0)).visible);
          ((GridBagLayout)checkboxPanel.getLayout()).setConstraints(ch, constraints);
          checkboxPanel.add(ch);
          for (int i = 1; i < checkBoxList.size(); i++) {
            ch = new JCheckBox((String)checkBoxList.get(i), ((Overlay)namedOverlays.get(i)).visible);
            constraints.gridy++;
            ((GridBagLayout)checkboxPanel.getLayout()).setConstraints(ch, constraints);
            checkboxPanel.add(ch);
          }
        }

      }
    }
    setLocation(700,0);
    pack();
  }

  public boolean doAction() {
    // The check boxes are applied before the base class handles the action.
    setOverlays();
    return super.doAction();
  }

  /**
   * Empty hook; setOverlays calls it only when a check box changed an overlay, while
   * showAllOverlays always calls it.
   */
  public void redrawWindow() {}

  public void setOverlays() {
    // set all overlays visible or hide using the check boxes
    if (updateOverlays()) {
      redrawWindow();
    }
  }

  public void setVisible(boolean state) {
    if (state) {
      // Boxes are reset from the overlays' current state so edits not applied earlier do not
      // reappear.
      Component[] chList = checkboxPanel.getComponents();
      for (int i = 0; i < namedOverlays.size(); i++) {
        JCheckBox ch = (JCheckBox)chList[i];
        ch.setSelected(((Overlay)namedOverlays.get(i)).visible);
      }
    }
    super.setVisible(state);
  }

  public void showAllOverlays() {
    Component[] chList = checkboxPanel.getComponents();
    for (int i = 0; i < namedOverlays.size(); i++) {
      JCheckBox ch = (JCheckBox)chList[i];
      ch.setSelected(true);
      ((Overlay)namedOverlays.get(i)).visible = true;
    }
    redrawWindow();
  }

  /**
   * Copies each box into its overlay and reports true if at least one overlay's visibility
   * changed.
   */
  public boolean updateOverlays() {
    boolean changed = false;
    Component[] chList = checkboxPanel.getComponents();
    for (int i = 0; i < namedOverlays.size(); i++) {
      JCheckBox ch = (JCheckBox)chList[i];
      boolean newState = ch.isSelected();
      Overlay ov = (Overlay)namedOverlays.get(i);
      if (ov.visible != newState) {
        ov.visible = newState;
        changed = true;
      }
    }
    return changed;
  }
}
