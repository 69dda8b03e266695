/*
 * Draws a header cell as a panel of centred labels stacked one row per string, framed by the
 * look-and-feel's table header cell border. The same panel is returned for every header cell,
 * whatever its value, index or state.
 */
package anl.gui.table;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ColumnHeaderRenderer extends JPanel implements TableCellRenderer{
    JLabel firstLabel;
    String labels[];
    
    public ColumnHeaderRenderer(String[] _labels) {
        // Copy labels Strings
        labels = new String[_labels.length];
        System.arraycopy(_labels, 0, labels, 0, _labels.length);

        // Set up panel with label for each String in column
        setLayout(new GridLayout(labels.length, 1));
        for (int counter = 0; counter < labels.length; counter++) {
            JLabel newLabel = new JLabel(labels[counter],SwingConstants.CENTER);
            newLabel.setHorizontalTextPosition(SwingConstants.LEFT);
            add(newLabel);
            // Stays null when the label array is empty.
            if (counter==0) {
                firstLabel = newLabel;
            }
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public JLabel getFirstLabel() {
        return firstLabel;
    }
    
    public String[] getLabels() {
        return labels;
    }
    
    public Component getRendererComponent(Object value){
        return this;
    }

    public Component getTableCellRendererComponent(JTable table,Object
        value,boolean isSelected,boolean
        hasFocus,int row,int column){
        return this;
    }
}
