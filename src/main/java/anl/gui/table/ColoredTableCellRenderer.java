/*
 * Renders JTable cells as labels whose background, font, alignment and text depend on the cell.
 * Unselected non-editable cells get the table background darkened by the shared factor. For an
 * ExternalDataTableModel, the first column can take the header colour, and cells backed by a
 * drill-down object turn bold. Text comes from setValue, which uses getStringValue for
 * fixed-decimal formatting once setNumDecimals has run, and setIconSpacing can push numeric text
 * to the cell's right edge.
 */
package anl.gui.table;

import anl.gui.table.dataTable.ExternalDataTableModel;
import anl.gui.table.dataTable.SortableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class ColoredTableCellRenderer extends DefaultTableCellRenderer{

    /**
     * Scale applied to each RGB channel of the table background for unselected non-editable cells;
     * with 0.93 a white channel of 255 becomes 237.
     */
    public static double factor = .93;

    /**
     * -1 means no fixed decimal count, so getStringValue falls back to toString.
     */
    protected int num_decimals = -1;
    protected DecimalFormat formater;
    /**
     * Captured from the renderer's font on the first render of an ExternalDataTableModel cell,
     * then reused by every instance, as is its bold form.
     */
    static Font defaultFont = null;
    static Font boldFont = null;

    public ColoredTableCellRenderer(){
    }

    public ColoredTableCellRenderer(int d){
        setNumDecimals(d);
    }

    /*
     *  How much to differentiate the default background color of the table
     *  from that used for the non-editable cells
     */
    void setFactor(double newVal){
        // Writes the static field, so the change reaches every renderer, not only this one.
        factor = newVal;
    }

    /**
     * Minimum and maximum fraction digits are both d, so with d = 2 a Double 3.14159 shows as 3.14
     * and an Integer 3 as 3.00.
     */
    public void setNumDecimals(int d){
        num_decimals = d;
        formater = new DecimalFormat();
        formater.setMaximumFractionDigits(num_decimals);
        formater.setMinimumFractionDigits(num_decimals);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,Object value,
    boolean isSelected,boolean hasFocus,int row,int column){
        super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,
                column);
        setOpaque(true);
        Color defaultBackgroundColor = table.getBackground();
        if (!isSelected){
            // Editable cells keep the table background; the others are darkened, and the max with
            // 0 keeps each channel from going negative.
            if (table.isCellEditable(row,column))
                setBackground(defaultBackgroundColor);
            else{
                setBackground(new Color(Math.max((int) (defaultBackgroundColor.getRed() *
                                                        factor),0),
                                        Math.max((int) (defaultBackgroundColor.getGreen() *
                                                        factor),0),
                                        Math.max((int) (defaultBackgroundColor.getBlue() *
                                                        factor),0)));
            }
        }

        TableModel model = table.getModel();

        int col = table.convertColumnIndexToModel(column);
        if (model instanceof ExternalDataTableModel) {
            // with the row/column flag set, the first column is painted like a row header
            if (!isSelected && ((ExternalDataTableModel)model).getRowColFlag() &&
                col == 0) {

                JTableHeader header = table.getTableHeader();
                defaultBackgroundColor = header.getBackground();
                setBackground(defaultBackgroundColor);
            }
            // The cast assumes the external model is also a SortableTableModel.
            SortableTableModel sortableMdl = (SortableTableModel)table.getModel();

            // look up the drill down object behind this cell
            Object drillDownObj = null;
            // When sorted, getIndexes maps the view row to the model row, so the drill-down lookup
            // reads the right record; the column was already converted to model order above.
            if (sortableMdl.isSortable()) {
                int[] indexes = sortableMdl.getIndexes();
                int convertedRow = indexes[row];
                drillDownObj = ( (ExternalDataTableModel) model).getCellObject(
                        convertedRow, col);
            }
            else {
                //get cell from unsorted table
                drillDownObj = ( (ExternalDataTableModel) model).getCellObject(row,
                        col);
            }
            if (defaultFont == null) {
                defaultFont = getFont();
                boldFont = defaultFont.deriveFont(Font.BOLD);
            }
            // cells with a drill down object are shown bold, except in the first column
            if (drillDownObj != null && col != 0)
                setFont(boldFont);
            else
                setFont(defaultFont);
        }

       if (value != null){
           if (value instanceof Number){
               setHorizontalAlignment(SwingConstants.RIGHT);
               setHorizontalTextPosition(SwingConstants.TRAILING);
               setValue(value);
           }
           else{
               setHorizontalAlignment(SwingConstants.LEADING);
           }
           setToolTipText(value.toString());
       }
       else{
           // Clears the tooltip so a null cell does not show one left from the previous cell
           // painted by this same component.
           setToolTipText(null);
       }
       return this;
    }

    /**
     * Walks up the container chain and returns the first JTable ancestor, or null when the
     * renderer is not inside a table.
     */
    public JTable getTable(){
        Container parent = getParent();

        while (parent != null){
            if (parent instanceof JTable){
                JTable table = (JTable)parent;
                return table;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    protected void setValue(Object value) {
            setText(getStringValue(value));
    }

    /**
     * With no decimal count set, this also sets the label text through the superclass before
     * returning toString. With a count set, Double, Float and Integer values are formatted and
     * other types use toString. Null gives an empty string.
     */
    public String getStringValue(Object value) {
        if (value != null){
            if (num_decimals == -1){
                super.setValue(value);
                return value.toString();
            }
            else if (formater != null && value instanceof Double){
                return formater.format(((Double) value).doubleValue());
            }
            else if (formater != null && value instanceof Float){
                return formater.format(((Float) value).floatValue());
            }
            else if (formater != null && value instanceof Integer){
                return formater.format(((Integer) value).intValue());
            }
            else{
                return value.toString();
            }
        }
        return "";
    }

    boolean useIconSpacing = true;

    public boolean getUseIconSpacing(){
        return useIconSpacing;
    }

    public void setUseIconSpacing(boolean state){
        useIconSpacing = state;
    }

    /**
     * The gap is the cell width minus the icon width plus 5, minus the text width, plus 1, clamped
     * at 0. A 100-pixel cell with a 16-pixel icon and 30-pixel text gives 100 - 21 - 30 + 1 = 50.
     * A number without an icon leaves the gap unchanged; non-numbers or disabled spacing reset it
     * to 2.
     */
    public void setIconSpacing(JTable table,Object value,int row,int column){
        if (useIconSpacing && value instanceof Number){
            if (super.getIcon() != null){
                Rectangle rect = table.getCellRect(row,column,true);
                int iconSize = getIcon().getIconWidth() + 5;
                int labelSize = rect.width - iconSize;
                Font font = getFont();
                Graphics g = getGraphics();
                FontMetrics metrics = getFontMetrics(font);
                int wid = labelSize -
                          (int) (metrics.getStringBounds(getStringValue(value),g).getWidth()) +
                          1;
                if (wid < 0)
                    wid = 0;
                setIconTextGap(wid);
            }
        }
        else{
            setIconTextGap(2);
        }
    }
}
