package anl.gui.table.dataTable;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * Holds the DataTable and the JScrollBar it was built with; isetTimeStamp starts at zero.
 */
public class DataColumnAdjuster implements AdjustmentListener
{
    DataTable table;
    DataTable oTable;
    JScrollBar bar;
    int lastValue = 0;
    boolean iset = false;
    protected long isetTimeStamp;
    
    public DataColumnAdjuster(DataTable inTable, JScrollBar inBar)
    {
        super();
        table = inTable;
        bar = inBar;
        isetTimeStamp = 0;
    }

    /**
     * Snaps the bar to column boundaries once a scroll finishes: scrolling left to the start of
     * the column at the left edge, scrolling right so that the column at the right edge ends
     * there.
     */
    public void adjustmentValueChanged(AdjustmentEvent ae)
    {
        // skip the event caused by our own setValue call
        if (iset)
        {
            iset = false;
            return;
        }
        if (bar.getValueIsAdjusting()) return;
        int val = ae.getValue();
        int newval = val;
        if (val < lastValue)
            newval = table.getBeginningOfColumn(val);
        else if (val > lastValue)
            newval = table.getEndOfColumn(val + bar.getVisibleAmount()) - bar.getVisibleAmount();
        if (newval != val)
        {
            iset = true;
            bar.setValue(newval);
            // a value the bar clamps back to val fires no event to reset the flag
            if (bar.getValue() == val) iset = false;
        }
        lastValue = bar.getValue();
    }
}
