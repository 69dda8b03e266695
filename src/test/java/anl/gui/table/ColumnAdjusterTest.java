package anl.gui.table;

import static org.junit.Assert.*;

import anl.gui.table.dataTable.DataColumnAdjuster;
import anl.gui.table.dataTable.DataTable;

import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.junit.Test;

/** Column snapping of a horizontal scroll bar: four columns of 50 plus a margin, 204 pixels. */
public class ColumnAdjusterTest {

    static JScrollBar bar(JTable table) {
        for (int i = 0; i < 4; i++) table.addColumn(new TableColumn(i, 50));
        return new JScrollBar(JScrollBar.HORIZONTAL, 0, 60, 0, 260);
    }

    /** Scrolled right past the last column nothing snaps, so the next scroll left still snaps. */
    static void snapsBackAfterScrollingToTheEnd(JScrollBar bar, AdjustmentListener adjuster) {
        bar.addAdjustmentListener(adjuster);
        bar.setValue(60);
        assertEquals(93, bar.getValue());
        bar.setValue(200);
        bar.setValue(30);
        assertEquals(0, bar.getValue());
    }

    @Test
    public void columnAdjusterSnapsToColumns() {
        ExtendedTable table = new ExtendedTable();
        JScrollBar bar = bar(table);
        snapsBackAfterScrollingToTheEnd(bar, new ColumnAdjuster(table, bar));
    }

    @Test
    public void dataColumnAdjusterSnapsToColumns() {
        DataTable table = new DataTable();
        JScrollBar bar = bar(table);
        snapsBackAfterScrollingToTheEnd(bar, new DataColumnAdjuster(table, bar));
    }
}
