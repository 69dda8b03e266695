package anl.GRIP;

import java.util.ArrayList;

/**
 * A column of cells: a table column of an InfoPanel, or one series of its graph.
 */
public class InfoColumn {

    private final ArrayList<InfoCell> cells = new ArrayList<InfoCell>();
    private String header = null;
    private String page = null;
    private boolean numeric = false;

    public InfoColumn() {
    }

    public void addInfo(InfoCell cell) {
        cells.add(cell);
    }

    /** Appends one cell for each element, in order; a null element gives an empty cell. */
    public void addArray(Object[] data) {
        for (int i = 0; i < data.length; i++) {
            cells.add(new InfoCell(data[i]));
        }
    }

    public int getCellCount() {
        return cells.size();
    }

    public InfoCell getInfoCell(int i) {
        return cells.get(i);
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /** The page (sheet) name the column belongs to. */
    public void setPage(String page) {
        this.page = page;
    }

    /** Numeric columns are aligned right in a table. */
    public boolean isNumeric() {
        return numeric;
    }

    public void setNumeric(boolean numeric) {
        this.numeric = numeric;
    }
}
