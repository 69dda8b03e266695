/*
 * Snaps a horizontal scroll bar to column boundaries once a scroll ends. Moving left aligns the
 * viewport's left edge with a column start, and moving right aligns its right edge with a column
 * end, with both positions reported by the table. The iset flag marks the event raised by this
 * listener's own setValue, so that event is skipped.
 */
package anl.gui.table;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class ColumnAdjuster implements AdjustmentListener{
    ExtendedTable table;
    ExtendedTable oTable;
    JScrollBar bar;
    int lastValue = 0;
    boolean iset = false;
    
    public ColumnAdjuster(ExtendedTable inTable, JScrollBar inBar){
        table = inTable;
        bar = inBar;
    }
    
    public void adjustmentValueChanged(AdjustmentEvent ae){
        // skip the event caused by our own setValue call
        if (iset){
            iset = false;
            return;
        }
        
        if (!bar.getValueIsAdjusting()){
            int val = ae.getValue();
            // A positive difference means the view moved left, a negative one means it moved
            // right, and zero changes nothing.
            int diff = lastValue - val;
            if (diff > 0){ //right->left
                int newval = table.getBeginningOfColumn(val);

                if (newval != -1){
                    if (newval == 0){
                        bar.setValue(newval);
                    }else{
                        // Set only when the value actually changes, since an unchanged value
                        // raises no event to consume.
                        iset = newval != bar.getValue();
                        bar.setValue(newval);
                    }
                }
            }
            else if (diff < 0){ //left->right
                // The right edge is the value plus the visible width. With value 120 and width 300
                // the table is asked about 420; if it reports 450, the bar moves to 150.
                int newval = table.getEndOfColumn(val+bar.getVisibleAmount());

                if (newval != val+bar.getVisibleAmount()){
                    iset = true;
                    bar.setValue(newval-bar.getVisibleAmount());
                }
            }
            
            lastValue = bar.getValue();
        }
    }
    
}
