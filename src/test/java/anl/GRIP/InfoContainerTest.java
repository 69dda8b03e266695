/*
 * Checks how InfoContainer lays a report out on pages, prints it and opens a window. The layout
 * tests read the Block list that layout returns for a 468 by 648 area; each block gives its page,
 * its y and its height, and for a table also the row range from and to.
 */
package anl.GRIP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

public class InfoContainerTest {

    @After
    public void cleanUp() {
        // Every frame is disposed after each test, so the window that one test opens does not
        // outlive it.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /**
     * One column headed Item with the given number of rows; 0 gives a table with a header and no
     * rows.
     */
    private static InfoPanel table(int rows) {
        InfoColumn col = new InfoColumn();
        col.setHeader("Item");
        for (int i = 0; i < rows; i++) {
            col.addInfo(new InfoCell("item " + i));
        }
        InfoPanel panel = new InfoPanel();
        panel.addInfo(col);
        return panel;
    }

    @Test
    public void tablesSplitBetweenRowsAndItemsMoveToTheNextPage() {
        InfoContainer c = new InfoContainer(false, true);
        c.addInfo("[font=X-BOLD-18]Title");
        c.addInfo(table(120));
        c.addInfo(new BufferedImage(100, 600, BufferedImage.TYPE_INT_RGB));
        ArrayList<InfoContainer.Block> blocks = c.layout(468, 648);
        int next = 0;
        // Each block must end inside the page, and each table block must start at the row where
        // the one before it stopped, so the 120-row table is only ever cut between rows.
        for (InfoContainer.Block b : blocks) {
            assertTrue(b.y + b.height <= 648);
            if (b.item instanceof InfoPanel) {
                assertEquals(next, b.from);
                next = b.to;
            }
        }
        assertEquals(120, next);
        // The 600-high image does not fit under the table's last rows, so it starts the next page
        // at y 0. Pages count from 0, so the page count is that page plus 1.
        InfoContainer.Block image = blocks.get(blocks.size() - 1);
        assertEquals(0, image.y);
        assertEquals(blocks.get(blocks.size() - 2).page + 1, image.page);
        assertEquals(image.page + 1, c.getNumberOfPages());
        // a page the report doesn't have
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        assertEquals(java.awt.print.Printable.NO_SUCH_PAGE,
                c.print(page.createGraphics(), c.getPageFormat(0), image.page + 1));
    }

    @Test
    public void anImageTallerThanAPageIsScaledToItAndAnEmptyTableStillPrints() {
        InfoContainer c = new InfoContainer(false, true);
        c.addInfo("date");
        c.addInfo(new BufferedImage(200, 2000, BufferedImage.TYPE_INT_RGB));
        c.addInfo(table(0));
        ArrayList<InfoContainer.Block> blocks = c.layout(468, 648);
        // The 2000-high image is scaled down to the full 648 and placed on page 1, after the text;
        // the empty table still gets a block of its own, on page 2.
        assertEquals(1, blocks.get(1).page);
        assertEquals(648, blocks.get(1).height);
        assertEquals(3, blocks.size());
        assertEquals(2, blocks.get(2).page);
    }

    @Test
    public void onlyAReportOfItsOwnOpensAWindow() {
        // A container made with (false, true) gets no window when repainted, while the no-argument
        // one opens a frame titled by setTitle and at least 792 high.
        InfoContainer inPanel = new InfoContainer(false, true);
        inPanel.repaint();
        assertNull(inPanel.getTopLevelAncestor());
        InfoContainer own = new InfoContainer();
        own.setTitle("Report");
        own.addInfo(table(3));
        own.repaint();
        assertNotNull(own.getTopLevelAncestor());
        assertTrue(own.isShowing());
        assertEquals("Report", ((Frame) own.getTopLevelAncestor()).getTitle());
        assertFalse(own.getPreferredSize().height < 792);
        // closed by the user, it shows again on the next repaint
        ((Frame) own.getTopLevelAncestor()).dispose();
        assertFalse(own.isShowing());
        own.repaint();
        assertTrue(own.isShowing());
    }
}
