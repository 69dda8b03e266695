package anl.data.report;

import anl.GRIP.InfoCell;
import anl.GRIP.InfoColumn;
import anl.GRIP.InfoContainer;
import anl.GRIP.InfoDisplayOptions;
import anl.GRIP.InfoPanel;
import anl.gui.color.MoreColor;
import anl.gui.window.SecurityWindow;
import anl.util.csv.ExcelCSVPrinter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;

/**
 * Static helpers that build report pages (InfoContainer) from Swing components and write column
 * data to CSV. Only setFormatFraction needs an instance, and it changes a static default.
 */
public class GeneralReport {

    /**
     * Convenience method for setting the display properties of the InfoPanel to display graphs
     */
    public static InfoPanel setGraph(InfoPanel panel) {
        // Replaces the panel's display options with a new object, so any options set earlier on
        // this panel are dropped, not merged.
        InfoDisplayOptions idisp = new InfoDisplayOptions();
        idisp.setAllowedDisplays(2039L);
        panel.setInfoDisplayOptions(idisp);
        return panel;
    }

    /**
     * Create an InfoPanel and add to InfoContainer
     * Display options are set to display a graph rather than a table
     */
    public static InfoPanel addGraph(InfoContainer mainContainer) {
        InfoDisplayOptions idisp = new InfoDisplayOptions();
        // The new panel is appended after whatever the container already holds.
        InfoPanel infoPanel = new InfoPanel();
        idisp.setAllowedDisplays(2039L);
        infoPanel.setInfoDisplayOptions(idisp);
        mainContainer.addInfo(infoPanel);
        return infoPanel;
    }

    /**
     * Create an InfoPanel and add to InfoContainer
     * Display options set to table
     */
    public static InfoPanel addTable(InfoContainer mainContainer) {
        InfoDisplayOptions idisp = new InfoDisplayOptions();
        InfoPanel infoPanel = new InfoPanel();
        idisp.setAllowedDisplays(1L);
        infoPanel.setInfoDisplayOptions(idisp);
        mainContainer.addInfo(infoPanel);
        return infoPanel;
    }

    /**
     * Set an existing panel to display a table
     */
    public static InfoPanel setTable(InfoPanel panel) {
        // As in setGraph, earlier options on the panel are replaced.
        InfoDisplayOptions idisp = new InfoDisplayOptions();
        idisp.setAllowedDisplays(1L);
        panel.setInfoDisplayOptions(idisp);
        return panel;
    }

    private static final Color[] colors = {
            MoreColor.darkGoldenrod,
            MoreColor.blue,
            MoreColor.darkSeaGreen,
            MoreColor.orange,
            MoreColor.darkViolet,
            MoreColor.dodgerBlue,
            MoreColor.forestGreen,
            MoreColor.hotPink,
            MoreColor.orangeRed,
            MoreColor.mediumPurple,
            MoreColor.oliveDrab,
            MoreColor.rosyBrown,
            MoreColor.salmon,
            MoreColor.turquoise,
            MoreColor.violetRed,
            MoreColor.darkSlateGray,
    };

    /**
     * Cycles through the 16 colors: 0 and 16 give the first, 17 gives blue. i must not be
     * negative, because % keeps the sign and a negative index throws.
     */
    public static Color getColor(int i) {
        int x = i % colors.length;
        return colors[x];
    }

    /**
     * Writes the contents of a JList to an InfoPanel
     * @param list The JList with data
     * @param container The InfoContainer to which the list will be added as a single column
     * @param title The title for the column
     * @param displayIt If true, the container is repainted
     */
    public static InfoContainer printList(JList list, InfoContainer container, String title, boolean displayIt) {
        InfoPanel panel = addTable(container);
        Object colData[];
        // Elements are copied once, so later changes to the list model do not reach the report.
        colData = new Object[list.getModel().getSize()];
        InfoColumn listColumn = new InfoColumn();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            colData[i] = list.getModel().getElementAt(i);
        }
        if (title != null) {
            listColumn.setHeader(title);
        }
        listColumn.addArray(colData);
        panel.addInfo(listColumn);
        if (title != null) {
            panel.setHeader("[font=X-BOLD-12]" + title);
        }
        panel.setShowGrid(false);
        if (displayIt) {
            container.repaint();
        }

        return container;
    }

    /**
     * Create a InfoContainer having Header and Page name
     * and print the contents of a JList to an InfoPanel on the new page
     * @param list The JList with data
     * @param containerTitle The overall title (Page name)
     * @param subtitle Sub title of the InfoContainer
     * @param listTitle The title for the column
     * @param displayIt If true, the container is repainted
     */
    public static InfoContainer printList(JList list, String containerTitle, String subtitle,
                                          String listTitle, boolean displayIt) {
        InfoContainer container = setupContents(null, containerTitle, subtitle);
        return printList(list, container, listTitle, displayIt);
    }

    /**
     * Writes the contents of a JTable to an InfoPanel
     * @param table The JTable with data
     * @param container The InfoContainer holding the panel
     * @param panel The InfoPanel to which the columns are added
     * @param tableTitle The title for the table
     * @param displayIt If true, the container is repainted
     * @param pageName The page name for the columns
     */
    public static InfoContainer printTable(JTable table, InfoContainer container, InfoPanel panel,
                                           String tableTitle, boolean displayIt, String pageName) {
        // Unlike the other overloads, this one does not add panel to container. It only fills
        // panel and repaints container.
        int numCols = table.getColumnCount();
        int numRows = table.getRowCount();
        for (int k = 0; k < numCols; k++) {
            InfoColumn infos = new InfoColumn();
            infos.setPage(pageName);
            Object colData[];
            colData = new Object[numRows];
            for (int i = 0; i < numRows; i++) {
                colData[i] = table.getModel().getValueAt(i, k);
            }
            infos.setHeader(table.getColumnName(k));
            infos.addArray(colData);
            // The numeric flag is judged from the first row alone. An empty table, or a Long,
            // Short or BigDecimal column, stays non-numeric.
            if (numRows > 0 && (colData[0] instanceof Double || colData[0] instanceof Integer || colData[0] instanceof Float)) {
                infos.setNumeric(true);
            }
            panel.addInfo(infos);
        }
        panel.setHeader(tableTitle);
        panel.setShowGrid(false);
        if (displayIt) {
            container.repaint();
        }

        return container;
    }

    /**
     * Add a pane to the end of the InfoContainer and write the contents of a JTable to an InfoPanel
     * @param table The JTable with data
     * @param container The InfoContainer to which the table will be added
     * @param tableTitle The title for the table
     * @param displayIt If true, the container is repainted
     */
    public static InfoContainer printTable(JTable table, InfoContainer container, String tableTitle, boolean displayIt) {

        InfoPanel panel = addTable(container);
        int numCols = table.getColumnCount();
        int numRows = table.getRowCount();
        for (int k = 0; k < numCols; k++) {
            InfoColumn infos = new InfoColumn();
            Object colData[];
            colData = new Object[numRows];
            for (int i = 0; i < numRows; i++) {
                colData[i] = table.getModel().getValueAt(i, k);
            }
            infos.setHeader(table.getColumnName(k));
            infos.addArray(colData);
            // Same first-row rule as in the overload above.
            if (numRows > 0 && (colData[0] instanceof Double || colData[0] instanceof Integer || colData[0] instanceof Float)) {
                infos.setNumeric(true);
            }
            panel.addInfo(infos);
        }
        panel.setHeader(tableTitle);
        panel.setShowGrid(false);
        if (displayIt) {
            container.repaint();
        }

        return container;
    }

    /**
     * Add a pane to the InfoContainer and write the contents of a JTable to an InfoPanel
     * @param table The JTable with data
     * @param container The InfoContainer to which the table will be added
     * @param tableTitle The title for the table
     * @param displayIt If true, the container is repainted
     * @param pageName The page name for the columns
     */
    public static InfoContainer printTable(JTable table, InfoContainer container, String tableTitle,
                                           boolean displayIt, String pageName) {

        InfoPanel panel = addTable(container);
        int numCols = table.getColumnCount();
        int numRows = table.getRowCount();
        for (int k = 0; k < numCols; k++) {
            InfoColumn infos = new InfoColumn();
            infos.setPage(pageName);
            Object colData[];
            colData = new Object[numRows];
            for (int i = 0; i < numRows; i++) {
                colData[i] = table.getModel().getValueAt(i, k);
            }
            infos.setHeader(table.getColumnName(k));
            infos.addArray(colData);
            // Same first-row rule as in the overload above.
            if (numRows > 0 && (colData[0] instanceof Double || colData[0] instanceof Integer || colData[0] instanceof Float)) {
                infos.setNumeric(true);
            }
            panel.addInfo(infos);
        }
        panel.setHeader(tableTitle);
        panel.setShowGrid(false);
        if (displayIt) {
            container.repaint();
        }

        return container;
    }

    /**
     * Create a InfoContainer/page and write the contents of a JTable to an InfoPanel on the new page
     * @param table The JTable with data
     * @param containerTitle The title of page
     * @param subtitle Sub title of the InfoContainer
     * @param tableTitle The title for the table
     * @param displayIt If true, the container is repainted
     */
    public static InfoContainer printTable(JTable table, String containerTitle, String subtitle,
                                           String tableTitle, boolean displayIt) {

        InfoContainer container = setupContents(null, containerTitle, subtitle);
        return printTable(table, container, tableTitle, displayIt);
    }

    /**
     * Add the contents of a JTextArea to the InfoContainer as page-sized images
     * @param text The JTextArea with data
     * @param container The InfoContainer to which the images will be added
     * @param displayIt If true, the container is repainted
     */
    public static InfoContainer printTextArea(JTextArea text, InfoContainer container, boolean displayIt) {
        // Each item already in the container reserves 15 units at the top of the first page.
        // setupContents adds 2 or 3 items, so a fresh container pushes the text down by 30 or 45.
        int startingPosition = 0;
        int numComponents = container.listSizeInfo();
        if (numComponents > 0) {
            startingPosition = 15 * numComponents;
        }
        PageFormat defaultPage = new PageFormat();
        int defaultWidth = (int) defaultPage.getImageableWidth();
        double defaultHeight = defaultPage.getImageableHeight() - 10; // Subtract 10 to give some borders
        text.setLineWrap(false);  // to determine the height of the text area
        Dimension textDim = text.getPreferredSize();
        // Average line height from the unwrapped text, e.g. a preferred height of 170 over 16
        // lines gives 10 per row. The +1 keeps the divisor above zero.
        double rowHgt = textDim.getHeight() / (text.getLineCount() + 1);

        if (text.getSize().getWidth() > defaultWidth) {
            // Fit the text to the page width, growing the height accordingly
            int newHeight = (int) ((textDim.getHeight() * textDim.getWidth()) / defaultWidth);
            text.setSize(new Dimension(defaultWidth, newHeight));
        }
        // Wrapping is turned on only after rowHgt is measured. The area is then sized to its
        // wrapped preferred size, so numRows counts wrapped lines.
        text.setWrapStyleWord(true);
        text.setLineWrap(true);
        text.setSize(text.getPreferredSize());
        text.repaint();
        int numRows = (int) Math.ceil((text.getPreferredSize().getHeight()) / rowHgt);
        int numRowsPerPage = (int) Math.floor(defaultHeight / rowHgt);
        // The first page loses startingPosition, and its height is then rounded down to whole rows
        // so the next page's offset starts on a row boundary.
        double pageOneHeight = defaultHeight - startingPosition;
        int numRowsPageOne = (int) Math.floor(pageOneHeight / rowHgt);
        pageOneHeight = numRowsPageOne * rowHgt;
        // Pages after the first, plus one for the first. With 100 rows, 40 on page one and 50 per
        // page, ceil(60/50) = 2, then 3. When the text fits on page one, the ratio rounds to 0 or
        // below, and both branches end at 1 page.
        int numPages = (int) Math.ceil(((double) (numRows - numRowsPageOne)) / ((double) numRowsPerPage));
        if (numPages < 0) {
            numPages = 1;
        }
        else {
            numPages++;
        }
        // Full pages are cut to whole rows too. Middle pages use this height, and the first and
        // last pages get shorter images below.
        defaultHeight = numRowsPerPage * rowHgt;
        for (int p = 0; p < numPages; p++) {
            Image image = text.createImage(defaultWidth, (int) Math.ceil(defaultHeight));
            Graphics gr = image.getGraphics();
            if (p == 0) {
                if (numRows < numRowsPageOne) {
                    numRowsPageOne = numRows;
                }
                image = text.createImage(defaultWidth, (int) Math.ceil(numRowsPageOne * rowHgt)); // text for first page
                gr = image.getGraphics();
            }
            else if (p == (numPages - 1)) {
                // Rows left after page one and the p - 1 full pages between: 100 - 50 - 40 = 10
                // for p = 2 in the example above.
                int rowsLeft = numRows - (numRowsPerPage * (p - 1)) - numRowsPageOne;
                image = text.createImage(defaultWidth, (int) Math.ceil(rowsLeft * rowHgt));
                gr = image.getGraphics();
            }
            if (p > 0) {
                AffineTransform transform = ((Graphics2D) gr).getTransform();
                AffineTransform forNextPage = new AffineTransform();
                forNextPage.concatenate(transform);
                // Shifts the whole area up by everything already printed, so painting it puts this
                // page's rows at the top of the image. Anything past the image edge is clipped.
                forNextPage.translate(0, -((p - 1) * defaultHeight + pageOneHeight));
                ((Graphics2D) gr).setTransform(forNextPage);
            }
            text.paint(gr);
            // Each page becomes a separate image item, added in page order.
            container.addInfo(image);
        }
        if (displayIt) {
            container.repaint();
        }

        return container;
    }

    /**
     * Create a InfoContainer/page and write the contents of a JTextArea to it
     * @param text The JTextArea with data
     * @param title The title of page
     * @param subtitle Sub title of the InfoContainer
     * @param displayIt If true, the container is repainted
     */
    public static InfoContainer printTextArea(JTextArea text, String title, String subtitle, boolean displayIt) {
        InfoContainer container = setupContents(null, title, subtitle);
        return printTextArea(text, container, displayIt);
    }

    /**
     * Add the contents of a JTree to the InfoContainer as page-sized images
     * @param tree JTree with data
     * @param container The InfoContainer to which the images will be added
     * @param displayIt If true, the container is repainted
     */
    public static InfoContainer printTree(JTree tree, InfoContainer container, boolean displayIt) {
        // Same page layout as printTextArea, but the row height comes from the tree and all sizes
        // are whole ints.
        int startingPosition = 0;
        int numComponents = container.listSizeInfo();
        if (numComponents > 0) {
            startingPosition = 15 * numComponents;
        }
        PageFormat defaultPage = new PageFormat();
        int defaultWidth = (int) defaultPage.getImageableWidth();
        int defaultHeight = (int) defaultPage.getImageableHeight() - 10; // Subtract 10 to give some borders
        int rowHgt = tree.getRowHeight();
        if (rowHgt < 1)  // getRowHeight is not positive when row heights vary; use the first row instead
        {
            Rectangle rowzeroRect = tree.getRowBounds(0);
            rowHgt = rowzeroRect.height;
        }
        // getRowCount counts only displayed rows, so children of collapsed nodes are not printed.
        int numRowsPerPage = (int) Math.floor((double) defaultHeight / rowHgt);
        int pageOneHeight = defaultHeight - startingPosition;
        int numRowsPageOne = (int) Math.floor((double) pageOneHeight / rowHgt);
        int numPages = (int) Math.ceil(((double) (tree.getRowCount() - numRowsPageOne)) / ((double) numRowsPerPage));
        if (numPages < 0) {
            numPages = 1;
        }
        else {
            numPages++;
        }
        defaultHeight = numRowsPerPage * rowHgt;
        for (int p = 0; p < numPages; p++) {
            Image image = tree.createImage(defaultWidth, defaultHeight);
            Graphics gr = image.getGraphics();
            if (p == 0) {
                if (tree.getRowCount() < numRowsPageOne) {
                    numRowsPageOne = tree.getRowCount();
                }
                image = tree.createImage(defaultWidth, numRowsPageOne * rowHgt); // text for first page
                gr = image.getGraphics();
            }
            else if (p == (numPages - 1)) {
                int rowsLeft = tree.getRowCount() - (numRowsPerPage * (p - 1)) - numRowsPageOne;
                image = tree.createImage(defaultWidth, rowsLeft * rowHgt);
                gr = image.getGraphics();
            }
            if (p > 0) {
                AffineTransform transform = ((Graphics2D) gr).getTransform();
                AffineTransform forNextPage = new AffineTransform();
                forNextPage.concatenate(transform);
                // numRowsPageOne is lowered at p == 0 only when everything fits on one page. So
                // whenever p > 0 runs, this is still the first page's row-rounded height.
                forNextPage.translate(0, -((p - 1) * defaultHeight + numRowsPageOne * rowHgt));
                ((Graphics2D) gr).setTransform(forNextPage);
            }
            tree.paint(gr);
            container.addInfo(image);
        }
        if (displayIt) {
            container.repaint();
        }

        return container;
    }

    /**
     * Create a InfoContainer and write the contents of a JTree to it
     * @param tree JTree with data
     * @param title Title of the page
     * @param subtitle Sub title of the InfoContainer
     * @param displayIt If true, the container is repainted
     */
    public static InfoContainer printTree(JTree tree, String title, String subtitle, boolean displayIt) {
        InfoContainer container = setupContents(null, title, subtitle);
        return printTree(tree, container, displayIt);
    }


// ---------------- convenience methods

    /**
     * Creates an InfoContainer, assigning a header and footer that gives the current classification for the report
     * @param title The title for the InfoContainer
     */
    public static InfoContainer setup(String title) {
        InfoContainer ic = setupContents(null, title, null);
        return ic;
    }

    /**
     * Creates an InfoContainer, assigning a header and footer that gives the current classification for the report
     * @param title The title for the InfoContainer
     * @param subtitle Sub title of the InfoContainer
     */
    public static InfoContainer setup(String title, String subtitle) {
        InfoContainer ic = setupContents(null, title, subtitle);
        return ic;
    }

    /**
     * Assigns a JPanel to a the InfoContainer to create a 'print preview'
     * @param newpanel  The JPanel to be tied to the InfoContainer
     * @param title The title for the InfoContainer
     */
    public static InfoContainer setup(JPanel newpanel, String title) {
        InfoContainer ic = setupContents(newpanel, title, null);
        // newpanel must not be null here, unlike in setupContents.
        newpanel.add(ic);
        return ic;
    }

    // function that does the work for the methods above
    public static InfoContainer setupContents(JPanel newpanel, String title, String subtitle) {
        InfoContainer mainContainer;
        // Without a host panel the no-argument container is made. With one, the two-flag
        // constructor is used, and setup(JPanel, String) adds the result to that panel.
        if (newpanel == null) {
            mainContainer = new InfoContainer();
        }
        else {
            mainContainer = new InfoContainer(false, true);
        }
        // Header and footer carry the same classification text, fixed when the container is made.
        // A later change of the default classification does not update it.
        String header = "[font=X-BOLD-20]" + SecurityWindow.getDefaultClassification();
        mainContainer.setHeader(header);
        mainContainer.setFooter(header);
        // DateFormat's default style and the default locale decide how the date looks.
        String date = DateFormat.getDateInstance().format(new Date());
        // These 2 or 3 items count toward the first-page offset in printTextArea and printTree.
        mainContainer.addInfo("[font=X-BOLD-12]" + date);
        mainContainer.addInfo("[font=X-BOLD-18]" + title);
        if (subtitle != null) {
            mainContainer.addInfo("[font=X-BOLD-12]" + subtitle);
        }
        mainContainer.setTitle("Report");
        return mainContainer;
    }

    /**
     * Creates a set of columns in the report panel containing the item data
     * 
     * @param title the Page property value 
     * @param columnHeaders A list of strings containing the column headings
     * @param columnData An ArrayList of Object arrays with one entry per data column aligned with columnHeaders
     * @param panel the InfoPanel to add the columns to
     */
    public static void makeTable(String title, ArrayList<String> columnHeaders, ArrayList columnData, InfoPanel panel) {
        // Columns are taken from columnData by header index, so columnData needs at least as many
        // entries as columnHeaders. Extra entries are ignored.
        int num = columnHeaders.size();
        InfoColumn[] cols = new InfoColumn[num];
        for (int c = 0; c < num; c++) {
            String header = columnHeaders.get(c);
            cols[c] = new InfoColumn();
            cols[c].setHeader(header);
            cols[c].setPage(title);

            Object[] data = (Object[]) columnData.get(c);  // will be a Object[]
            // The first cell's type picks the element type, and the cells are copied into an
            // array of that type, so the rest of the column must match it. Each column needs at
            // least one element.
            if (data[0] != null && data[0] instanceof Float) {  // data type of column appears to be Float
                cols[c].addArray(Arrays.copyOf(data, data.length, Float[].class));
            }
            else if (data[0] != null && data[0] instanceof Double) {  // data type of column appears to be Double
                cols[c].addArray(Arrays.copyOf(data, data.length, Double[].class));
            }
            else if (data[0] != null && data[0] instanceof Integer) {  // data type of column appears to be Integer
                cols[c].addArray(Arrays.copyOf(data, data.length, Integer[].class));
            }
            else {
                cols[c].addArray(data);
            }
            panel.addInfo(cols[c]);
        }
        // 1L is the same value that addTable and setTable allow.
        panel.setCurrentDisplay(1L);
    }

    /**
     * Writes the title, typed column headers and column data to a CSV file.
     * Infinite floats and Integer.MAX_VALUE are written as empty cells.
     */
    public static void makeCSVFile(String title, ArrayList<String> columnHeaders, ArrayList columnData,
                                   ArrayList<String> types, String filename) {
        String header;
        // A null printer means the file could not be opened. Nothing is written, and no error
        // reaches the caller.
        ExcelCSVPrinter results = getCSVPrinter(filename);
        if (results == null) {
            return;
        }

        // Missing-value markers: a Float positive infinity or Integer.MAX_VALUE cell is written
        // empty. equals also matches the type, so a Double infinity or a Long is written as text.
        Float nullF = new Float(Float.POSITIVE_INFINITY);
        Integer nullI = new Integer(Integer.MAX_VALUE);

        try {

            results.writeln(title);

            int num = columnHeaders.size();
            // write headers with type after the prefix
            for (int c = 0; c < num; c++) {
                // Header cells read name<type>, e.g. Speed<Double>. types needs an entry for every
                // header.
                header = columnHeaders.get(c) + "<" + types.get(c) + ">";
                results.write(header.toString());
            }
            results.writeln();

            if (columnData != null && columnData.size() > 0) {

                // The first column's class picks the layout. Arrays are read by index, and
                // anything else is cast to ArrayList, so all columns must share that layout.
                Class cls = columnData.get(0).getClass();
                if (cls.isArray()) {

                    // The row count comes from the first column, and every other column must have
                    // at least that many rows.
                    int numrows = Array.getLength(columnData.get(0));
                    for (int row = 0; row < numrows; row++) {
                        for (int c = 0; c < num; c++) {
                            Object data = columnData.get(c);
                            Object o = Array.get(data, row);

                            if (o != null && !o.equals(nullF) && !o.equals(nullI)) {
                                results.write(o.toString());
                            }
                            else {
                                results.write("");
                            }
                        }
                        results.writeln();
                    }
                }
                else {
                    Iterator[] iters = new Iterator[num];

                    // set up the iterators.
                    for (int c = 0; c < num; c++) {
                        iters[c] = ((ArrayList) columnData.get(c)).iterator();
                    }
                    // The first column's iterator decides how many rows are written.
                    while (iters[0].hasNext()) {
                        // write data from each column one at a time.
                        for (int c = 0; c < num; c++) {
                            Object o = iters[c].next();

                            if (o != null && !o.equals(nullF) && !o.equals(nullI)) {
                                results.write(o.toString());
                            }
                            else {
                                results.write("");
                            }
                        }
                        results.writeln();
                    }
                }
            }

        }
        catch (Exception e) {
            System.err.println(e);
        }
        finally {
            try {
                results.close();
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }
    }

    /**
     * Opens the csv file for writing - used by makeCSVFile
     */
    public static ExcelCSVPrinter getCSVPrinter(String filename) {
        try {
            File f = new File(filename);

            // An existing file is deleted first, so the output replaces it rather than appending.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();

            if (!f.canWrite()) {
                throw new IOException("Could not open " + filename);
            }

            OutputStream out = new FileOutputStream(f);

            return new ExcelCSVPrinter(out);

        }
        catch (IOException e) {
            System.out.println(e.getMessage());
            System.out.println(e.toString());
            // Errors are printed to standard output and reach the caller only as null.
            return null;
        }
    }

    /**
     * Set the number of decimal places in table outputs
     * @param n The number of decimal places
     */
    public void setFormatFraction(int n) {
        // Sets a static default on InfoCell, so it affects every report, not just this instance.
        // With n = 2, 3.14159 shows as 3.14 and 3 as 3.00. Separators follow the default locale.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(n);
        format.setMinimumFractionDigits(n);
        InfoCell.setDefaultNumberFormat(format);
    }
}
