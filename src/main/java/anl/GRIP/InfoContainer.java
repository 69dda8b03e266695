package anl.GRIP;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import anl.output.OutputFrame;
import anl.output.OutputPrinter;
import anl.output.OutputString;

/**
 * A report: a list of items (marked-up strings, images and InfoPanels) laid out top to bottom on
 * pages that carry a header and a footer. It draws itself as a preview of those pages, prints as
 * a Pageable, and, when it is a report of its own, shows itself in its own window the first time
 * repaint() is called.
 */
public class InfoContainer extends JPanel implements Pageable, Printable {

    private static final int GAP = 10;
    private static final Font TEXT_FONT = new Font("Dialog", Font.PLAIN, 10);
    /** Measures text when the report is laid out before it is shown. */
    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    /** Gives OutputString the font name of the markup fonts. */
    private static final JLabel FONT_SOURCE = new JLabel();

    static {
        FONT_SOURCE.setFont(TEXT_FONT);
    }

    private final ArrayList<Object> infos = new ArrayList<Object>();
    private String header = null;
    private String footer = null;
    private String title = null;
    private boolean ownWindow;
    private boolean paged;
    private PageFormat pageFormat = new PageFormat();
    private JFrame frame = null;

    /** A report of its own: shown on pages in its own window by repaint(). */
    public InfoContainer() {
        this(true, true);
    }

    /**
     * @param ownWindow true when repaint() shows the report in a window of its own; false when it
     *            sits in a panel of the caller
     * @param paged true to lay the items out on pages with header and footer (a print preview);
     *            false to draw them as one continuous sheet
     */
    public InfoContainer(boolean ownWindow, boolean paged) {
        setBackground(Color.gray);
        this.ownWindow = ownWindow;
        this.paged = paged;
    }

    /** Appends a String (with [font-STYLE-SIZE] markup), an Image or an InfoPanel. */
    public void addInfo(Object info) {
        infos.add(info);
        revalidate();
    }

    public int listSizeInfo() {
        return infos.size();
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setTitle(String title) {
        this.title = title;
        if (frame != null) {
            frame.setTitle(title);
        }
    }

    /** Repaints the pages; a report of its own is first shown in its window (again once closed). */
    public void repaint() {
        super.repaint();
        if (ownWindow && (frame == null || !frame.isDisplayable()) && !GraphicsEnvironment.isHeadless()) {
            showWindow();
        }
    }

    private void showWindow() {
        frame = new OutputFrame(title == null ? "Report" : title);
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        JButton print = new JButton("Print");
        print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                printReport();
            }
        });
        bar.add(print);
        frame.getContentPane().add(bar, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(this);
        scroll.getVerticalScrollBar().setUnitIncrement(20);
        frame.getContentPane().add(scroll, BorderLayout.CENTER);
        Dimension d = getPreferredSize();
        frame.setSize(Math.min(d.width + 40, 800), Math.min(d.height + 80, 850));
        frame.setVisible(true);
    }

    /** Prints the pages through anl.output's printer, after its print dialog. */
    public void printReport() {
        String name = (title == null) ? "Report" : title;
        OutputPrinter printer = new OutputPrinter();
        printer.setTitle(name);
        PageFormat format = printer.getPageFormat();
        if (format != null) {
            Book book = new Book();
            book.append(this, format, pageCount(layout((int) format.getImageableWidth(), (int) format.getImageableHeight())));
            printer.setPageable(book);
            printer.print(name);
        }
    }

    // ---------------- markup

    /** The font of the [font-STYLE-SIZE] tag that starts text, as OutputString reads it, else base. */
    static Font markupFont(String text, Font base) {
        try {
            Font font = OutputString.getBWTFont(FONT_SOURCE, text);
            return (font == null) ? base : font;
        }
        catch (RuntimeException e) {
            return base;
        }
    }

    /** The text without its [..] tags. */
    static String plainText(String text) {
        return OutputString.stripBWTTags(text);
    }

    /** Height of a line of marked-up text: 3 above the font size, at least 15. */
    static int lineHeight(String text, Font base) {
        return Math.max(15, markupFont(text, base).getSize() + 3);
    }

    static void drawLine(Graphics2D g, String text, Font base, int x, int y) {
        g.setFont(markupFont(text, base));
        g.setColor(Color.black);
        g.drawString(plainText(text), x, y + g.getFontMetrics().getAscent());
    }

    // ---------------- layout

    /** One item, or the rows from..to of a table, placed on a page at body offset y. */
    static class Block {
        final Object item;
        final int page;
        final int y;
        final int height;
        final int from;
        final int to;

        Block(Object item, int page, int y, int height, int from, int to) {
            this.item = item;
            this.page = page;
            this.y = y;
            this.height = height;
            this.from = from;
            this.to = to;
        }
    }

    /**
     * Places the items on pages whose body is width by height: an item that does not fit under
     * the items above goes to the next page, a table is split between rows.
     */
    ArrayList<Block> layout(int width, int height) {
        ArrayList<Block> blocks = new ArrayList<Block>();
        FontMetrics fm = MEASURE.getFontMetrics(InfoPanel.CELL_FONT);
        int page = 0;
        int y = 0;
        for (Object item : infos) {
            if (item instanceof InfoPanel && ((InfoPanel) item).isTable()) {
                InfoPanel panel = (InfoPanel) item;
                int rows = panel.getRowCount();
                int row = 0;
                while (true) {
                    int room = height - y;
                    int fit = 0;
                    while (row + fit < rows && panel.tableHeight(fm, row, row + fit + 1, row == 0) <= room) {
                        fit++;
                    }
                    boolean none = (rows == 0) ? panel.tableHeight(fm, 0, 0, true) > room : fit == 0;
                    if (none && y > 0) {
                        page++;
                        y = 0;
                        continue;
                    }
                    if (fit == 0 && rows > 0) {
                        fit = 1;
                    }
                    int h = panel.tableHeight(fm, row, row + fit, row == 0);
                    blocks.add(new Block(panel, page, y, h, row, row + fit));
                    row += fit;
                    y += h;
                    if (row >= rows) {
                        break;
                    }
                    page++;
                    y = 0;
                }
                y += GAP;
                continue;
            }
            int h;
            if (item instanceof InfoPanel) {
                h = ((InfoPanel) item).graphHeight();
            }
            else if (item instanceof Image) {
                h = imageSize((Image) item, width, height).height;
            }
            else {
                h = lineHeight(String.valueOf(item), TEXT_FONT);
            }
            if (y > 0 && y + h > height) {
                page++;
                y = 0;
            }
            blocks.add(new Block(item, page, y, h, 0, 0));
            y += h;
        }
        return blocks;
    }

    /** An image's size on the page, scaled down to fit the body. */
    private static Dimension imageSize(Image image, int width, int height) {
        int w = Math.max(0, image.getWidth(null));
        int h = Math.max(0, image.getHeight(null));
        double scale = Math.min(1.0, Math.min(w == 0 ? 1.0 : (double) width / w, h == 0 ? 1.0 : (double) height / h));
        return new Dimension((int) (w * scale), (int) (h * scale));
    }

    private static int pageCount(ArrayList<Block> blocks) {
        return blocks.isEmpty() ? 1 : blocks.get(blocks.size() - 1).page + 1;
    }

    /** Draws page number page of the blocks, with the body's top left corner at x, y. */
    private void paintBody(Graphics2D g, ArrayList<Block> blocks, int page, int x, int y, int width) {
        for (Block b : blocks) {
            if (b.page != page) {
                continue;
            }
            int by = y + b.y;
            if (b.item instanceof InfoPanel) {
                InfoPanel panel = (InfoPanel) b.item;
                if (panel.isTable()) {
                    panel.paintTable(g, x, by, width, b.from, b.to, b.from == 0);
                }
                else {
                    panel.paintGraph(g, x, by, width, b.height);
                }
            }
            else if (b.item instanceof Image) {
                Image image = (Image) b.item;
                g.drawImage(image, x, by, b.height == 0 ? 0 : image.getWidth(null) * b.height / image.getHeight(null),
                        b.height, null);
            }
            else {
                drawLine(g, String.valueOf(b.item), TEXT_FONT, x, by);
            }
        }
    }

    /** Draws header, body and footer of a page whose paper's top left corner is at 0, 0. */
    private void paintPage(Graphics2D g, PageFormat pf, ArrayList<Block> blocks, int page, int bodyHeight) {
        int ix = (int) pf.getImageableX();
        int iy = (int) pf.getImageableY();
        int iw = (int) pf.getImageableWidth();
        if (header != null) {
            drawCentered(g, header, iy / 2, iw, ix);
        }
        if (footer != null) {
            drawCentered(g, footer, iy + bodyHeight + iy / 2, iw, ix);
        }
        paintBody(g, blocks, page, ix, iy, iw);
    }

    /** Draws a line of marked-up text centered across the body width, its middle at y. */
    private static void drawCentered(Graphics2D g, String text, int y, int width, int x) {
        Font font = markupFont(text, TEXT_FONT);
        FontMetrics fm = g.getFontMetrics(font);
        String plain = plainText(text);
        drawLine(g, text, TEXT_FONT, x + (width - fm.stringWidth(plain)) / 2, y - fm.getAscent() / 2);
    }

    /** The body height of the preview: a page's, or all items' when not paged. */
    private int previewBodyHeight(ArrayList<Block> blocks) {
        if (paged) {
            return (int) pageFormat.getImageableHeight();
        }
        int h = 0;
        for (Block b : blocks) {
            h = Math.max(h, b.y + b.height);
        }
        return h;
    }

    private ArrayList<Block> previewLayout() {
        return layout((int) pageFormat.getImageableWidth(),
                paged ? (int) pageFormat.getImageableHeight() : Integer.MAX_VALUE / 2);
    }

    public Dimension getPreferredSize() {
        ArrayList<Block> blocks = previewLayout();
        int sheetHeight = previewBodyHeight(blocks) + 2 * (int) pageFormat.getImageableY();
        int pages = pageCount(blocks);
        return new Dimension((int) pageFormat.getWidth() + 2 * GAP, pages * (sheetHeight + GAP) + GAP);
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D) graphics.create();
        ArrayList<Block> blocks = previewLayout();
        int bodyHeight = previewBodyHeight(blocks);
        int sheetHeight = bodyHeight + 2 * (int) pageFormat.getImageableY();
        int sheetWidth = (int) pageFormat.getWidth();
        Rectangle clip = g.getClipBounds();
        for (int p = 0; p < pageCount(blocks); p++) {
            int top = GAP + p * (sheetHeight + GAP);
            if (clip != null && (top > clip.y + clip.height || top + sheetHeight < clip.y)) {
                continue;
            }
            g.setColor(Color.white);
            g.fillRect(GAP, top, sheetWidth, sheetHeight);
            g.setColor(Color.black);
            g.drawRect(GAP, top, sheetWidth, sheetHeight);
            Graphics2D pg = (Graphics2D) g.create(GAP, top, sheetWidth, sheetHeight);
            paintPage(pg, pageFormat, blocks, p, bodyHeight);
            pg.dispose();
        }
        g.dispose();
    }

    // ---------------- Pageable and Printable

    public int getNumberOfPages() {
        return pageCount(layout((int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight()));
    }

    public PageFormat getPageFormat(int pageIndex) {
        return pageFormat;
    }

    public Printable getPrintable(int pageIndex) {
        return this;
    }

    public int print(Graphics graphics, PageFormat pf, int pageIndex) {
        ArrayList<Block> blocks = layout((int) pf.getImageableWidth(), (int) pf.getImageableHeight());
        if (pageIndex >= pageCount(blocks)) {
            return NO_SUCH_PAGE;
        }
        paintPage((Graphics2D) graphics, pf, blocks, pageIndex, (int) pf.getImageableHeight());
        return PAGE_EXISTS;
    }
}
