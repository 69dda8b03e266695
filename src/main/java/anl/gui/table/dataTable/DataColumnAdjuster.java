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

    public void adjustmentValueChanged(AdjustmentEvent ae)
    {
    }
}
