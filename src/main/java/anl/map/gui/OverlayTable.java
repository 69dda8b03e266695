/*
 * Shows overlays as a table of a visibility check box and the overlay, lets the user toggle
 * visibility and move selected rows up or down with arrow buttons, and writes the result back
 * through changeOverlays. Rows run in reverse of the list order, so the constructor and
 * changeOverlays each reverse once. All reads and swaps convert model columns 0 and 1 to view
 * columns, so dragging the columns into another order does not mix up the data.
 */
package anl.map.gui;

import anl.graphics.background.Overlay;
import anl.graphics.background.OverlayList;
import anl.gui.table.EditTable;
import anl.gui.table.ExtendedTableModel;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

class OverlayTable extends EditTable {

  OverlayList overlayList;

  OverlayTable(OverlayList ovs) {
    super();
    setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    addColumn(new TableColumn(0, 20, null, null));
    addColumn(new TableColumn(1, 200, null, null));
    Vector names = new Vector(2);
    names.addElement("Visible");
    names.addElement("Name");
    setColumnNames(names, true);
    setColumnEditable(0, true);
    setColumnEditable(1, false);
    overlayList = ovs;
    Vector data = new Vector();
    for (int i = 0; i < ovs.size(); i++) {
      Overlay ov = (Overlay) ovs.get(i);
      Vector rowData = new Vector(2);
      rowData.addElement(new Boolean(ov.visible));
      rowData.addElement(ov);
      // Inserting at index 0 reverses the order: a list A, B, C gives rows C, B, A.
      data.insertElementAt(rowData, 0);
    }
    getDefaultModel().setDataVector(data, columns);
    Vector toolTips = new Vector(2);
    toolTips.addElement("Visibility of the Overlay");
    toolTips.addElement("Name of the Overlay");
    setColumnToolTips(toolTips);
    setShowVerticalLines(true);
    panel.addArrowButtons();
  }

  /** Applies the visibility settings of the table to the overlays and
   * returns the overlays in the table's order, or null if neither the
   * visibility nor the order differs from oldList.
   */
  public OverlayList changeOverlays(OverlayList oldList) {
    boolean changed = false;
    OverlayList newList = new OverlayList();
    for (int row = 0; row < getRowCount(); row++) {
      int col = convertColumnIndexToView(0);
      int col2 = convertColumnIndexToView(1);
      boolean vis = ((Boolean)getValueAt(row, col)).booleanValue();
      Overlay ov = (Overlay)getValueAt(row, col2);
      // Visibility is written straight into the table's Overlay objects, before the order is even
      // checked.
      if (ov.visible != vis) {
        changed = true;
        ov.visible = vis;
      }
      // Adding at index 0 undoes the constructor's reversal: rows C, B, A give A, B, C.
      newList.add(0, ov);
    }
    if (!changed) {
      // Reached only when no visibility changed; order is compared by identity, position by
      // position over the new list's length.
      for (int i = 0; i < newList.size(); i++) {
        if (newList.get(i) != oldList.get(i)) {
          changed = true;
          break;
        }
      }
    }
    if (!changed) {
      return null;
    } else
      return newList;
  }

  /**
   * Moves each selected row down one place by swapping its fields with the row below, keeping the
   * moved rows selected. Selections are walked bottom up so a lower row clears the way first; a
   * row at the bottom, or above a row that stayed, keeps its place. Example with rows 0 to 5:
   * selecting 3 and 4 swaps 4 with 5, then 3 with 4, leaving 4 and 5 selected; selecting 4 and 5
   * moves nothing.
   */
  public void doDownAction() {
    int[] selRows = getSelectedRows();
    if (selRows.length == 0) {
      return;
    }
    // Called when the down arrow button is pressed
    int min = selRows[0];
    int max = selRows[selRows.length - 1];
    // Widened by one so fireUpdates also refreshes the row that receives the lowest moved row.
    if (max < getRowCount() - 1) {
      max++;
    }
    boolean[] newSelections = new boolean[getRowCount()];
    for (int i = 0; i < newSelections.length; i++) {
      newSelections[i] = false;
    }
    int i = selRows.length - 1;
    while (i >= 0) {
      int selRow = selRows[i];
      if (selRow < newSelections.length - 1) {
        if (newSelections[selRow + 1]) {
          newSelections[selRow] = true;
        } else {
          Vector nextFields = getFields(selRow + 1);
          Vector currentFields = getFields(selRow);
          setValueAt(currentFields.elementAt(0), selRow + 1, convertColumnIndexToView(0));
          setValueAt(currentFields.elementAt(1), selRow + 1, convertColumnIndexToView(1));
          setValueAt(nextFields.elementAt(0), selRow, convertColumnIndexToView(0));
          setValueAt(nextFields.elementAt(1), selRow, convertColumnIndexToView(1));
          newSelections[selRow + 1] = true;
        }
      } else {
        newSelections[selRow] = true;
      }
      i--;
    }
    ((ExtendedTableModel)dataModel).fireUpdates(min,max);
    setSelections(newSelections);
  }

  /**
   * Mirror of doDownAction, walking the selections top down and swapping each with the row above,
   * so a block touching row 0 stays put.
   */
  public void doUpAction() {
    int[] selRows = getSelectedRows();
    if (selRows.length == 0) {
      return;
    }
    // Called when the up arrow button is pressed
    int min = selRows[0];
    int max = selRows[selRows.length - 1];
    // Widened by one so the row receiving the topmost moved row is refreshed too.
    if (min > 0) {
      min--;
    }
    boolean[] newSelections = new boolean[getRowCount()];
    for (int i = 0; i < newSelections.length; i++) {
      newSelections[i] = false;
    }
    for (int i = 0; i < selRows.length; i++) {
      int selRow = selRows[i];
      if (selRow > 0) {
        if (newSelections[selRow - 1]) {
          newSelections[selRow] = true;
        } else {
          Vector previousFields = getFields(selRow - 1);
          Vector currentFields = getFields(selRow);
          setValueAt(currentFields.elementAt(0), selRow - 1, convertColumnIndexToView(0));
          setValueAt(currentFields.elementAt(1), selRow - 1, convertColumnIndexToView(1));
          setValueAt(previousFields.elementAt(0), selRow, convertColumnIndexToView(0));
          setValueAt(previousFields.elementAt(1), selRow, convertColumnIndexToView(1));
          newSelections[selRow - 1] = true;
        }
      } else {
        newSelections[selRow] = true;
      }
    }
    ((ExtendedTableModel)dataModel).fireUpdates(min,max);
    setSelections(newSelections);
  }

  public Vector getFields(int row) {
    Vector fields = new Vector(2);
    int col = convertColumnIndexToView(0);
    int col2 = convertColumnIndexToView(1);
    fields.addElement((Boolean)getValueAt(row, col));
    fields.addElement((Overlay)getValueAt(row, col2));
    return fields;
  }

  /**
   * The array index is the row index; each true entry is added as its own one-row interval after
   * the old selection is cleared.
   */
  public void setSelections(boolean[] newSelections) {
    clearSelection();
    for (int i = 0; i < newSelections.length; i++) {
      if (newSelections[i])
        addRowSelectionInterval(i, i);
    }
  }
}
