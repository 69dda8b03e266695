/*
 * Shows a window's BackgroundList as an editable table and writes the user's edits back into that
 * list. Each row holds a visibility flag, the Background itself (drawn with a type icon), a
 * transparency string such as "25%" and a classification. Rows are built in reverse list order, so
 * the last background in the list is the top row. The up and down arrow actions swap whole rows in
 * the table model and keep the moved rows selected. performChanges asks the table for a rebuilt
 * list and, only if something differs, refills the window's list in place.
 */
package anl.map.gui;

import anl.graphics.background.Background;
import anl.graphics.background.BackgroundList;
import anl.gui.table.EditTable;
import anl.gui.table.ExtendedTableModel;
import anl.map.source.GeographicBackground;
import anl.map.source.MapFileBackground;
import anl.map.source.NIMABackground;
import anl.map.source.VectorBackground;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/** Allows viewing and changing of the backgrounds in the current list.
 */
public class BackgroundPanel extends JPanel {

  /**
   * Renders the name column, choosing an icon from the runtime type of the Background in the cell
   * and greying the text of outline-only backgrounds.
   */
  class IconCellRenderer extends DefaultTableCellRenderer {
    /** Makes a TableCellRenderer that displays the icon & text. **/
    public IconCellRenderer() {}

    /**
     * The five icons are static and shared by every renderer, so each image is loaded once, on the
     * first cell painted. The superclass call at the end fills in the text and colors, and it uses
     * the foreground set here for unselected rows.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

      // static to share; initialized at first use
      if (vectorIcon == null) vectorIcon = new ImageIcon(
        BackgroundPanel.IconCellRenderer.class.getResource("icons/wvs.gif"));
      if (rasterIcon == null) rasterIcon = new ImageIcon(
        BackgroundPanel.IconCellRenderer.class.getResource("icons/gnc.gif"));
      if (cibIcon == null) cibIcon = new ImageIcon(
        BackgroundPanel.IconCellRenderer.class.getResource("icons/cib.gif"));
      if (dtedIcon == null) dtedIcon = new ImageIcon(
        BackgroundPanel.IconCellRenderer.class.getResource("icons/dted.gif"));
      if (mapIcon == null) mapIcon = new ImageIcon(
        BackgroundPanel.IconCellRenderer.class.getResource("icons/mapFile.gif"));

      // The value must be non-null. Its toString() is both the shown text and the string tested
      // for the DTED/CIB prefixes below.
      String name = value.toString();
      setText(name);
      setForeground(Color.black);
      // The renderer component is reused for every cell, so the icon and color must be reset, or a
      // previous row's icon would show on a type that has none.
      setIcon(null);

      // These tests are not chained with else. If a value matched more than one type, the icon
      // from the later test would be the one shown.
      if (value instanceof VectorBackground)
          setIcon(vectorIcon);
      if (value instanceof MapFileBackground) {
          setIcon(mapIcon);
          if (((MapFileBackground)value).drawOutlineOnly())
              setForeground(Color.darkGray);
      }
      if (value instanceof NIMABackground) {
          // The name prefix picks the NIMA icon: a name starting "DTED" gets the DTED icon, one
          // starting "CIB" the CIB icon, and any other name the raster icon.
          if (name.startsWith("DTED"))
              setIcon(dtedIcon);
          else if (name.startsWith("CIB"))
              setIcon(cibIcon);
          else
              setIcon(rasterIcon);
          if (((NIMABackground)value).drawOutlineOnly())
              setForeground(Color.darkGray);
      }
      return super.getTableCellRendererComponent(table, value,
                              isSelected, hasFocus, row, column);
    }
  }

  /**
   * The table's rows mirror the BackgroundList in reverse. Column order in the model is fixed at
   * visible, background, transparency, classification, whatever order the user drags the columns
   * into.
   */
  class BackgroundTable extends EditTable {
      BackgroundList BackgroundList;

      BackgroundTable(BackgroundList bgs) {
          JComboBox box = new JComboBox();
          // The combo editor offers these values as "0%" through "100%". Setting the visible row
          // count to the array length shows all six without a scrollbar.
          int percents[] = {0, 10, 25, 50, 75, 100};
          for (int i=0; i<percents.length; i++) {
              box.addItem(Integer.toString(percents[i]) + "%");
          }
          box.setMaximumRowCount(percents.length);
          setAutoResizeMode(EditTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
          // Only the name column gets a custom renderer, and only the transparency column gets a
          // custom editor. The other columns use the table defaults.
          addColumn(new TableColumn(0, 20, null, null));
          addColumn(new TableColumn(1, 200, new IconCellRenderer(), null));
          addColumn(new TableColumn(2, 100, null, new DefaultCellEditor(box)));
          addColumn(new TableColumn(3, 200, null, null));
          Vector names = new Vector(4);
          names.addElement("Visible");
          names.addElement("Name");
          names.addElement("Transparency");
          names.addElement("Classification");
          setColumnNames(names, true);
          setColumnEditable(0, true);
          setColumnEditable(1, false);
          setColumnEditable(2, true);
          setColumnEditable(3, false);

          BackgroundList = bgs;
          Vector data = new Vector();
          // Each row is inserted at index 0, which reverses the order: a list [A, B, C] becomes
          // rows C, B, A.
          for (int i=0; i<bgs.size(); i++) {
              Background bg = (Background)bgs.get(i);
              Vector rowData = new Vector(4);
              rowData.addElement(new Boolean(bg.visible));
              rowData.addElement(bg);
              // This matches the combo items' "N%" form. changeBackgrounds parses it back by
              // dropping the last character.
              rowData.addElement(Integer.toString(bg.getTransparency())+"%");
              String classification = "Unclassified";
              if (bg instanceof GeographicBackground)
                  classification = ((GeographicBackground)bg).getClassification();
              rowData.addElement(classification);
              data.insertElementAt(rowData, 0);
          }
          getDefaultModel().setDataVector(data, columns);
          Vector toolTips = new Vector(4);
          toolTips.addElement("Visibility of the Background");
          toolTips.addElement("Name of the Background");
          toolTips.addElement("Transparency of the Background");
          toolTips.addElement("Classification Level of the Background");
          setColumnToolTips(toolTips);
          setShowVerticalLines(true);
          // The arrow buttons added here are the ones that trigger doUpAction and doDownAction.
          panel.addArrowButtons();
          setRowHeight(36);
          getScrollPane().setMinimumSize(new Dimension(300,300));
          getScrollPane().setPreferredSize(new Dimension(300,300));
      }

      /**
       * Reads by view column, since the user may have reordered columns. The fields are returned
       * in model order, which is the order the swap code writes them back with model indices.
       */
      public Vector getFields(int row) {
          Vector fields = new Vector(4);
          int col = convertColumnIndexToView(0);
          int col2 = convertColumnIndexToView(1);
          int col3 = convertColumnIndexToView(2);
          int col4 = convertColumnIndexToView(3);
          fields.addElement((Boolean)getValueAt(row, col));
          fields.addElement((Background)getValueAt(row, col2));
          fields.addElement((String)getValueAt(row, col3));
          fields.addElement((String)getValueAt(row, col4));
          return fields;
      }

      /** Called when the up arrow is pressed.  This will change the
       * order of the selected items in the list.
       */
      public void doUpAction() {
          // The selected rows come back in ascending order. That lets each row test whether the
          // row above it has already been marked as selected.
          int[] selRows = getSelectedRows();
          if (selRows.length == 0)
              return;
          // min is widened by one row, because the row above the first selection also changes when
          // the two swap.
          int min = selRows[0];
          int max = selRows[selRows.length - 1];
          if (min > 0)
              min--;
          boolean[] newSelections = new boolean[getRowCount()];
          for (int i=0; i<newSelections.length; i++)
              newSelections[i] = false;
          for (int i=0; i<selRows.length; i++) {
              int num = selRows[i];
              // Row 0 cannot move. A row whose upper neighbour is already marked stays in place,
              // so a block pinned at the top does not break apart. Example: selecting {0,1} leaves
              // both rows in place, while selecting {2,3} moves them to rows 1 and 2.
              if (num > 0) {
                  if (newSelections[num-1])
                      newSelections[num] = true;
                  else {
                      Vector fields = getFields (num-1);
                      Vector fields2 = getFields (num);
                      // The values are written straight into the model with model column indices,
                      // which bypasses any column reordering in the view.
                      dataModel.setValueAt(fields2.elementAt(0), num-1, 0);
                      dataModel.setValueAt(fields2.elementAt(1), num-1, 1);
                      dataModel.setValueAt(fields2.elementAt(2), num-1, 2);
                      dataModel.setValueAt(fields2.elementAt(3), num-1, 3);
                      dataModel.setValueAt(fields.elementAt(0), num, 0);
                      dataModel.setValueAt(fields.elementAt(1), num, 1);
                      dataModel.setValueAt(fields.elementAt(2), num, 2);
                      dataModel.setValueAt(fields.elementAt(3), num, 3);
                      newSelections[num-1] = true;
                  }
              } else
                  newSelections[num] = true;
          }
          ((ExtendedTableModel)dataModel).fireUpdates(min, max);
          // Re-selection happens after the update event, so the selection follows the rows that
          // moved.
          setSelections(newSelections);
      }

      /** Called when the down arrow is pressed.  This will change the
       * order of the selected items in the list.
       */
      public void doDownAction() {
          int[] selRows = getSelectedRows();
          if (selRows.length == 0)
              return;
          int min = selRows[0];
          int max = selRows[selRows.length - 1];
          // max is widened by one row to cover the row below the last selection, which is swapped
          // into the selection.
          if (max < (getRowCount()-1))
              max++;
          boolean[] newSelections = new boolean[getRowCount()];
          for (int i=0; i<newSelections.length; i++)
              newSelections[i] = false;
          // The loop walks from the bottom up, the mirror of doUpAction. The lower selected rows
          // move first, and a row blocked at the bottom holds the rows above it in place.
          for (int i=selRows.length - 1; i>=0; i--) {
              int num = selRows[i];
              if (num < (newSelections.length - 1)) {
                  if (newSelections[num+1])
                      newSelections[num] = true;
                  else {
                      Vector fields = getFields (num+1);
                      Vector fields2 = getFields (num);
                      dataModel.setValueAt(fields2.elementAt(0), num+1, 0);
                      dataModel.setValueAt(fields2.elementAt(1), num+1, 1);
                      dataModel.setValueAt(fields2.elementAt(2), num+1, 2);
                      dataModel.setValueAt(fields2.elementAt(3), num+1, 3);
                      dataModel.setValueAt(fields.elementAt(0), num, 0);
                      dataModel.setValueAt(fields.elementAt(1), num, 1);
                      dataModel.setValueAt(fields.elementAt(2), num, 2);
                      dataModel.setValueAt(fields.elementAt(3), num, 3);
                      newSelections[num+1] = true;
                  }
              } else
                  newSelections[num] = true;
          }
          ((ExtendedTableModel)dataModel).fireUpdates(min, max);
          setSelections(newSelections);
      }

      /** Selects the rows specified
       *  @param newSelections is the selections to make; if newSelections[i] is
       *   true the select row i.
       */
      public void setSelections(boolean[] newSelections) {
          // Clears first, so the only rows left selected are the ones marked in the array.
          clearSelection();
          for (int i=0; i<newSelections.length; i++) {
              if (newSelections[i])
                  addRowSelectionInterval(i, i);
          }
      }

      /** Change all the background contained in the BackgroundList to those
       *  displayed here.
       *@param oldList is the list that currently represents all the backgrounds
       *@return the new list if anything changed, otherwise null.
       */
      public BackgroundList changeBackgrounds(BackgroundList oldList) {
          // Writes changes in visibility and transparency directly onto the Background objects the
          // rows hold. These are the same objects the old list contains, so those edits take
          // effect even before the list is replaced.
          boolean changed = false;
          Background lastAlphaBG = null;
          BackgroundList newList = new BackgroundList();

          // Go through layers
          for (int row=0; row<getRowCount(); row++) {
              int col = convertColumnIndexToView(0);
              int col2 = convertColumnIndexToView(1);
              int col3 = convertColumnIndexToView(2);
              boolean vis = ((Boolean)getValueAt(row, col)).booleanValue();
              Background bg = (Background)getValueAt(row, col2);
              String trans = (String)getValueAt(row, col3);
              int oldTrans = bg.getTransparency();
              try {
                  // "25%" loses its last character and parses to 25. If the text does not parse,
                  // the old transparency is kept silently.
                  int newTrans = Integer.valueOf(trans.substring(0,
                                  trans.length()-1));
                  if (newTrans != oldTrans) {
                      changed = true;
                      bg.setTransparency(newTrans);
                  }
              } catch (NumberFormatException nfe) {}
              if (bg.visible != vis) {
                  changed = true;
                  bg.visible = vis;
              }
              // Adding at index 0 undoes the reversal made in the constructor: rows C, B, A become
              // the list [A, B, C].
              newList.add(0, bg);
          }

          // If we have not yet found any changes then we need to check if 
          // the BG ordering changed.
          if (!changed) {
              for (int index=0; index<newList.size(); index++) {
                  // The comparison is by identity and only detects reordering. oldList is expected
                  // to hold at least as many entries as there are table rows.
                  if (newList.get(index) != oldList.get(index)) {
                      changed = true;
                      break;
                  }
              }
          }

          // Only return the new list if changed.
          if (!changed)
              return null;
          else
              return newList;
      }
  }


  /** Shared icons, loaded at first use**/
  static ImageIcon vectorIcon,rasterIcon, cibIcon, dtedIcon, mapIcon;

  StandardMapWindow basicWindow;
  BackgroundTable table;

  /** Creates a BackgroundPanel with the specified window and backgrounds.
  *@param win is the window whose backgrounds are shown and changed.
  *@param BackgroundList is the list of backgrounds to display.
  */
  BackgroundPanel(StandardMapWindow win, BackgroundList BackgroundList) {
      super(new BorderLayout());
      basicWindow = win;
      table = new BackgroundTable(BackgroundList);
      add(BorderLayout.CENTER, table.getPanel());
  }

    /** Changes the background list of the window to reflect any changes that
    * have been made through this panel.
    *@return true if the list was changed.
    */
    public boolean performChanges() {
        // The window's own list object is cleared and refilled rather than replaced. Any holder of
        // that reference then sees the new order.
        BackgroundList oldList = basicWindow.getBackgrounds();
        BackgroundList newList = table.changeBackgrounds(oldList);
        if (newList != null) {
            oldList.clear();
            oldList.addAll(newList);
            return true;
        }
        return false;
    }
}
