/*
 * Renders Float or Double cells as right-aligned text with thousands grouping and a fixed number
 * of decimals. For example, PRECISION 2 builds "###,##0.00", so 1234.5 shows as "1,234.50".
 * PRECISION 0 adds no decimal point. The value must be a non-null Float or Double. The label is
 * opaque only when selected.
 */
package anl.gui.table;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FloatRenderer implements TableCellRenderer {

    private int PRECISION;

    public FloatRenderer()
    {
	PRECISION = 2;
    }

    public FloatRenderer(int PRECISION)
    {
	this.PRECISION = PRECISION;
    }

    public Component getTableCellRendererComponent(
						   JTable table, Object value, boolean isSelected,
						   boolean hasFocus, int row, int column) { 
	StringBuffer Formatter = new StringBuffer("###,##0");
	String output = value.toString();

	if (PRECISION > 0)
	{
	    Formatter.append("."); 

	    for(int x=0; x<PRECISION;++x)
	    {
		Formatter.append("0");
	    }
	}

	DecimalFormat myFormatter = new DecimalFormat(Formatter.toString());

	if (value instanceof Float) 
	    output = myFormatter.format(((Float)value).floatValue());
	else
	    output = myFormatter.format(((Double)value).doubleValue());	

	JLabel out = new JLabel();
	out.setText(output);
	out.setHorizontalAlignment(JLabel.RIGHT);

	if (isSelected) {
	    out.setOpaque(true);
	    out.setForeground(table.getSelectionForeground());
	    out.setBackground(table.getSelectionBackground());
	} else {
	    out.setForeground(table.getForeground());
	    out.setBackground(table.getBackground());
	}
	return out; 
    }
}
