package anl.GRIP;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.ArrayList;

/**
 * A block of a report page holding InfoColumns, shown as a table (display TABLE) or as a graph
 * (any other display bit) whose columns are the series.
 */
public class InfoPanel {

    /** The table display. */
    public static final long TABLE = 1L;
    /** The line graph: each column's points joined in order. */
    public static final long LINE = 32L;
    /** Every display bit. */
    public static final long ALL_DISPLAYS = 2047L;

    static final Font CELL_FONT = new Font("Dialog", Font.PLAIN, 10);
    static final Font COLUMN_HEADER_FONT = new Font("Dialog", Font.BOLD, 10);
    static final Font HEADER_FONT = new Font("Dialog", Font.BOLD, 12);
    static final int PAD = 4;
    static final int GRAPH_HEIGHT = 240;
    private static final Color[] SERIES_COLORS = {Color.blue, Color.red, new Color(0, 128, 0),
            Color.orange, Color.magenta, Color.cyan.darker(), Color.darkGray, Color.pink.darker()};

    private InfoDisplayOptions displayOptions = null;
    private final ArrayList<InfoColumn> columns = new ArrayList<InfoColumn>();
    private String header = null;
    private boolean showGrid = true;
    private long currentDisplay = 0L;
    private InfoAxis abscissa = null;
    private InfoAxis ordinate = null;

    public InfoPanel() {
    }

    public void setInfoDisplayOptions(InfoDisplayOptions options) {
        this.displayOptions = options;
    }

    public void addInfo(InfoColumn column) {
        columns.add(column);
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setCurrentDisplay(long display) {
        this.currentDisplay = display;
    }

    /**
     * The display drawn: the current display when the options allow it; else, when the options
     * allow a graph, the line graph (or the lowest graph bit allowed); else the table. A panel
     * without options allows every display and shows a table until a display is chosen.
     */
    public long getCurrentDisplay() {
        long allowed = (displayOptions == null) ? ALL_DISPLAYS : displayOptions.getAllowedDisplays();
        if (currentDisplay != 0 && (allowed & currentDisplay) == currentDisplay) {
            return currentDisplay;
        }
        long graphs = allowed & ~TABLE;
        if (displayOptions != null && graphs != 0) {
            return ((graphs & LINE) != 0) ? LINE : Long.lowestOneBit(graphs);
        }
        return TABLE;
    }

    public boolean isTable() {
        return getCurrentDisplay() == TABLE;
    }

    public void setAbscissa(InfoAxis axis) {
        this.abscissa = axis;
    }

    public void setOrdinate(InfoAxis axis) {
        this.ordinate = axis;
    }

    /** The number of table rows: the longest column's cell count. */
    public int getRowCount() {
        int rows = 0;
        for (InfoColumn c : columns) {
            rows = Math.max(rows, c.getCellCount());
        }
        return rows;
    }

    // ---------------- drawing, used by InfoContainer's page layout

    int headerHeight() {
        return (header == null) ? 0 : InfoContainer.lineHeight(header, HEADER_FONT);
    }

    boolean hasColumnHeaders() {
        for (InfoColumn c : columns) {
            if (c.getHeader() != null) {
                return true;
            }
        }
        return false;
    }

    int rowHeight(FontMetrics fm) {
        return fm.getHeight() + 2;
    }

    /** Height of rows from..to of the table, with the panel header when withHeader. */
    int tableHeight(FontMetrics fm, int from, int to, boolean withHeader) {
        int h = withHeader ? headerHeight() : 0;
        if (hasColumnHeaders()) {
            h += rowHeight(fm);
        }
        return h + (to - from) * rowHeight(fm);
    }

    int graphHeight() {
        return headerHeight() + GRAPH_HEIGHT;
    }

    /** Column widths fitted to their text, shrunk together when wider than width. */
    private int[] columnWidths(Graphics2D g, int width) {
        int n = columns.size();
        int[] w = new int[n];
        int total = 0;
        FontMetrics hfm = g.getFontMetrics(COLUMN_HEADER_FONT);
        FontMetrics cfm = g.getFontMetrics(CELL_FONT);
        for (int c = 0; c < n; c++) {
            InfoColumn col = columns.get(c);
            int max = (col.getHeader() == null) ? 0 : hfm.stringWidth(InfoContainer.plainText(col.getHeader()));
            for (int r = 0; r < col.getCellCount(); r++) {
                max = Math.max(max, cfm.stringWidth(col.getInfoCell(r).getText()));
            }
            w[c] = max + 2 * PAD;
            total += w[c];
        }
        if (total > width) {
            for (int c = 0; c < n; c++) {
                w[c] = w[c] * width / total;
            }
        }
        return w;
    }

    /** Draws rows from..to (the column headers above them) with the top left corner at x, y. */
    void paintTable(Graphics2D g, int x, int y, int width, int from, int to, boolean withHeader) {
        if (withHeader && header != null) {
            InfoContainer.drawLine(g, header, HEADER_FONT, x, y);
            y += headerHeight();
        }
        int[] w = columnWidths(g, width);
        FontMetrics fm = g.getFontMetrics(CELL_FONT);
        int rh = rowHeight(fm);
        int tableWidth = 0;
        for (int c = 0; c < w.length; c++) {
            tableWidth += w[c];
        }
        if (hasColumnHeaders()) {
            int cx = x;
            for (int c = 0; c < w.length; c++) {
                String text = columns.get(c).getHeader();
                drawCell(g, (text == null) ? "" : InfoContainer.plainText(text), COLUMN_HEADER_FONT,
                        cx, y, w[c], rh, columns.get(c).isNumeric());
                cx += w[c];
            }
            g.setColor(Color.black);
            g.drawLine(x, y + rh - 1, x + tableWidth, y + rh - 1);
            y += rh;
        }
        for (int r = from; r < to; r++) {
            int cx = x;
            for (int c = 0; c < w.length; c++) {
                InfoColumn col = columns.get(c);
                String text = (r < col.getCellCount()) ? col.getInfoCell(r).getText() : "";
                drawCell(g, text, CELL_FONT, cx, y, w[c], rh, col.isNumeric());
                cx += w[c];
            }
            y += rh;
        }
    }

    private void drawCell(Graphics2D g, String text, Font font, int x, int y, int w, int h, boolean right) {
        Shape clip = g.getClip();
        g.clipRect(x, y, w, h);
        g.setFont(font);
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        int tx = right ? x + w - PAD - fm.stringWidth(text) : x + PAD;
        g.drawString(text, tx, y + 1 + fm.getAscent());
        g.setClip(clip);
        if (showGrid) {
            g.drawRect(x, y, w - 1, h - 1);
        }
    }

    /** Draws the graph, its header above it, in the box at x, y of the given width and height. */
    void paintGraph(Graphics2D g, int x, int y, int width, int height) {
        if (header != null) {
            InfoContainer.drawLine(g, header, HEADER_FONT, x, y);
            y += headerHeight();
            height -= headerHeight();
        }
        g.setFont(CELL_FONT);
        FontMetrics fm = g.getFontMetrics();
        int left = x + 50;
        int top = y + 5;
        int plotW = width - 60;
        int plotH = height - 10 - 2 * fm.getHeight();
        double[] xr = range(abscissa, true);
        double[] yr = range(ordinate, false);
        g.setColor(Color.black);
        g.drawRect(left, top, plotW, plotH);
        // axis limits and the middle value of each axis
        for (int i = 0; i <= 2; i++) {
            String xs = label(xr[0] + (xr[1] - xr[0]) * i / 2);
            String ys = label(yr[0] + (yr[1] - yr[0]) * i / 2);
            int px = left + plotW * i / 2;
            int py = top + plotH - plotH * i / 2;
            g.drawLine(px, top + plotH, px, top + plotH + 3);
            g.drawString(xs, px - fm.stringWidth(xs) / 2, top + plotH + 3 + fm.getAscent());
            g.drawLine(left - 3, py, left, py);
            g.drawString(ys, left - 5 - fm.stringWidth(ys), py + fm.getAscent() / 2);
        }
        Shape clip = g.getClip();
        g.clipRect(left, top, plotW + 1, plotH + 1);
        g.setStroke(new BasicStroke(1.5f));
        for (int c = 0; c < columns.size(); c++) {
            InfoColumn col = columns.get(c);
            g.setColor(SERIES_COLORS[c % SERIES_COLORS.length]);
            Path2D.Double path = new Path2D.Double();
            boolean started = false;
            for (int i = 0; i < col.getCellCount(); i++) {
                double[] p = point(col.getInfoCell(i), i);
                if (Double.isNaN(p[0]) || Double.isNaN(p[1])) {
                    continue;
                }
                double px = left + (p[0] - xr[0]) / (xr[1] - xr[0]) * plotW;
                double py = top + plotH - (p[1] - yr[0]) / (yr[1] - yr[0]) * plotH;
                if (started) {
                    path.lineTo(px, py);
                }
                else {
                    path.moveTo(px, py);
                    started = true;
                }
            }
            g.draw(path);
        }
        g.setStroke(new BasicStroke());
        g.setClip(clip);
        // legend of the named series, below the plot
        int lx = left;
        int ly = top + plotH + 3 + fm.getHeight() + fm.getAscent();
        for (int c = 0; c < columns.size(); c++) {
            String name = columns.get(c).getHeader();
            if (name != null) {
                g.setColor(SERIES_COLORS[c % SERIES_COLORS.length]);
                g.fillRect(lx, ly - 8, 8, 8);
                g.setColor(Color.black);
                g.drawString(InfoContainer.plainText(name), lx + 11, ly);
                lx += 20 + fm.stringWidth(InfoContainer.plainText(name));
            }
        }
    }

    /** A cell as a graph point: a point cell as given, any other cell as (row index, value). */
    private static double[] point(InfoCell cell, int index) {
        if (cell.isPoint()) {
            return new double[] {cell.getX(), cell.getY()};
        }
        return new double[] {index, cell.getY()};
    }

    /** The axis limits: those set on the axis, the rest from the data of all columns. */
    double[] range(InfoAxis axis, boolean horizontal) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (InfoColumn col : columns) {
            for (int i = 0; i < col.getCellCount(); i++) {
                double v = point(col.getInfoCell(i), i)[horizontal ? 0 : 1];
                if (!Double.isNaN(v)) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        if (axis != null && axis.getMinimum() != null) {
            min = axis.getMinimum().doubleValue();
        }
        if (axis != null && axis.getMaximum() != null) {
            max = axis.getMaximum().doubleValue();
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        if (min == max) {
            max = min + 1;
        }
        return new double[] {min, max};
    }

    private static String label(double v) {
        return (v == Math.rint(v) && Math.abs(v) < 1e9) ? Long.toString((long) v) : String.format("%.3g", v);
    }
}
