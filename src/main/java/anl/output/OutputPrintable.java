package anl.output;

import anl.gui.table.ColumnHeaderRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Splits a list of OutputElements into printed pages and draws them, with the left, centre and
 * right headers and footers on every page. The pages are laid out as OutputSlideSource lays out
 * slides, in units where the imageable width of the page is slideWidth wide, and are scaled onto
 * the page when drawn. A page break, text, images, tables and other components are placed; a
 * table runs over as many pages as its rows need.
 */
public class OutputPrintable extends OutputSlideSource implements Printable {

	static final long serialVersionUID = 1068295226871889286L;

	/** The format the pages are laid out for; null lays them out at the slide size. */
	protected transient PageFormat pageFormat = null;

	/** False while the pages are drawn for the screen previewer. */
	protected boolean printing = true;

	/** Height of a page in layout units, as the last pagination used it. */
	protected int pageHeight = slideHeight;

	/** Column widths of each table, as its sizing left them. */
	protected HashMap<OutputElement, int[]> tableColumnWidths = new HashMap<OutputElement, int[]>();

	public OutputPrintable(ArrayList newSource) {
		super(newSource);
	}

	public static OutputPrintable getNewOutputPrintable(ArrayList elements) {
		return new OutputPrintable(elements);
	}

	/**
	 * Sets the page format; the pages are laid out again when next counted.
	 */
	public void setPageFormat(PageFormat format) {
		pageFormat = format;
		slideCount = Integer.MIN_VALUE;
	}

	public void setPrinting(boolean newPrinting) {
		printing = newPrinting;
	}

	public int getPageCount() {
		return getSlideCount();
	}

	/**
	 * Gives each element its window and its starting and ending page, as
	 * OutputSlideSource.paginate does for slides, on pages of this printable's height.
	 */
	public void paginate() {
		if (source == null)
			return;
		// The imageable width maps onto slideWidth, and the height in the same proportion.
		pageHeight = (pageFormat == null) ? slideHeight
				: (int) (pageFormat.getImageableHeight() / (pageFormat.getImageableWidth() / slideWidth));
		boolean leadingTextFirst = true;
		int currentSlide = 0;
		int slideLeft = 0;
		int currentLeadingText = Integer.MIN_VALUE;
		int[] sizeValues = sizeHeaders(0, 0, pageHeight);
		int slideTop = sizeValues[1];
		sizeValues = sizeFooters(sizeValues[0], sizeValues[2]);
		int localSlideHeight = sizeValues[1];
		int slideHeightRemaining = localSlideHeight;
		tableColumnWidths.clear();
		for (int elementIndex = 0; elementIndex < source.size(); elementIndex++) {
			OutputElement nextIPE = (OutputElement) source.get(elementIndex);
			Object next = nextIPE.getElement();
			if (next instanceof OutputPageBreak) {
				currentSlide++;
				currentLeadingText = Integer.MIN_VALUE;
				slideHeightRemaining = localSlideHeight;
			} else if ((next instanceof JLabel) || (next instanceof String)) {
				String text = (next instanceof String) ? (String) next : ((JLabel) next).getText();
				ArrayList values = sizeString(elementIndex, text, next instanceof String, nextIPE, slideTop,
						slideLeft, slideHeightRemaining, localSlideHeight, currentSlide, currentLeadingText);
				slideHeightRemaining = ((Integer) values.get(0)).intValue();
				currentSlide = ((Integer) values.get(1)).intValue();
				currentLeadingText = ((Integer) values.get(2)).intValue();
				leadingTextFirst = ((Boolean) values.get(3)).booleanValue();
			} else if ((next instanceof OutputImage) || (next instanceof Image)) {
				sizeValues = sizeImage(imageOf(next), nextIPE, slideTop, slideLeft, slideHeightRemaining,
						localSlideHeight, currentSlide, currentLeadingText);
				slideHeightRemaining = sizeValues[0];
				currentSlide = sizeValues[1];
				currentLeadingText = sizeValues[2];
			} else if (next instanceof JTable) {
				// Printing reads the row height as stored, so a table without one gets a row a
				// little taller than its font.
				if (nextIPE.getRowHeight(OutputMgr.tableFontSize) <= 0)
					nextIPE.setRowHeight(OutputMgr.tableFontSize + 6);
				sizeValues = sizeJTable(elementIndex, (JTable) next, nextIPE, slideTop, slideLeft,
						slideHeightRemaining, localSlideHeight, currentSlide, currentLeadingText, leadingTextFirst);
				if (columnWidths != null)
					tableColumnWidths.put(nextIPE, columnWidths.clone());
				slideHeightRemaining = sizeValues[0];
				currentSlide = sizeValues[1];
				elementIndex = sizeValues[2];
				currentLeadingText = sizeValues[3];
			} else if (next instanceof JComponent) {
				sizeValues = sizeJComponent(elementIndex, (JComponent) next, nextIPE, slideTop, slideLeft,
						slideHeightRemaining, localSlideHeight, currentSlide, currentLeadingText, leadingTextFirst);
				slideHeightRemaining = sizeValues[0];
				currentSlide = sizeValues[1];
				elementIndex = sizeValues[2];
				currentLeadingText = sizeValues[3];
			}
		}
		slideCount = currentSlide + 1;
	}

	private static Image imageOf(Object element) {
		return (element instanceof Image) ? (Image) element : ((OutputImage) element).getImage();
	}

	/**
	 * Draws one page: the headers and footers, then every element that lies on it.
	 */
	public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
		if ((source == null) || (pageIndex < 0) || (pageIndex >= getPageCount()))
			return NO_SUCH_PAGE;
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			if (!printing) {
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}
			// The layout fits the page even where the format differs from the one it was made for.
			double scale = Math.min(format.getImageableWidth() / slideWidth,
					format.getImageableHeight() / pageHeight);
			g.translate(format.getImageableX(), format.getImageableY());
			g.scale(scale, scale);
			g.setColor(Color.black);
			drawHeaderFooter(g, leftHeader, OutputMgr.lrHeaderFooterFontSize, JLabel.LEFT, false);
			drawHeaderFooter(g, header, OutputMgr.fontSize, JLabel.CENTER, false);
			drawHeaderFooter(g, rightHeader, OutputMgr.lrHeaderFooterFontSize, JLabel.RIGHT, false);
			drawHeaderFooter(g, leftFooter, OutputMgr.lrHeaderFooterFontSize, JLabel.LEFT, true);
			drawHeaderFooter(g, footer, OutputMgr.fontSize, JLabel.CENTER, true);
			drawHeaderFooter(g, rightFooter, OutputMgr.lrHeaderFooterFontSize, JLabel.RIGHT, true);
			for (int i = 0; i < source.size(); i++) {
				OutputElement nextIPE = (OutputElement) source.get(i);
				if ((pageIndex < nextIPE.getStartingPage()) || (pageIndex > nextIPE.getEndingPage()))
					continue;
				Object next = nextIPE.getElement();
				Rectangle window = nextIPE.getInitialWindow();
				if ((next instanceof JLabel) || (next instanceof String)) {
					String text = (next instanceof String) ? (String) next : ((JLabel) next).getText();
					drawText(g, OutputString.cleanText(text, false, false), window.y, OutputMgr.fontSize,
							JLabel.CENTER);
				} else if ((next instanceof OutputImage) || (next instanceof Image)) {
					Image image = imageOf(next);
					if (image != null)
						g.drawImage(image, window.x, window.y, window.width, window.height, this);
				} else if (next instanceof JTable) {
					drawTablePage((JTable) next, nextIPE, g, pageIndex);
				} else if ((next instanceof JComponent) && (window != null)) {
					Graphics2D gc = (Graphics2D) g.create(window.x, window.y, window.width, window.height);
					gc.scale(pToP, pToP);
					try {
						((JComponent) next).print(gc);
					} finally {
						gc.dispose();
					}
				}
			}
		} finally {
			g.dispose();
		}
		return PAGE_EXISTS;
	}

	protected void drawHeaderFooter(Graphics2D g, String text, int fontSize, int alignment, boolean footer) {
		if (text == null)
			return;
		int top = footer ? pageHeight - OutputString.sizeText(text, fontSize).height : 0;
		drawText(g, text, top, fontSize, alignment);
	}

	/**
	 * Draws cleaned text line by line (lines end at BR tags) across the layout width, in bold and
	 * italic where B and I tags say so. Each line is fontSize + 1 high, as OutputString measures it.
	 */
	protected void drawText(Graphics2D g, String text, int top, int fontSize, int alignment) {
		boolean[] style = new boolean[2];
		int ascent = g.getFontMetrics(new Font("Arial", Font.PLAIN, fontSize)).getAscent();
		for (String line : text.split("(?i)<BR>", -1)) {
			boolean[] lineStyle = style.clone();
			int width = runLine(g, line, 0, 0, fontSize, style, false);
			int left = (alignment == JLabel.LEFT) ? 0
					: (alignment == JLabel.RIGHT) ? slideWidth - width : (slideWidth - width) / 2;
			runLine(g, line, left, top + ascent, fontSize, lineStyle, true);
			top += fontSize + 1;
		}
	}

	/**
	 * Measures, and draws when asked, one line of text with its tags; returns its width.
	 */
	private int runLine(Graphics2D g, String line, int x, int baseline, int fontSize, boolean[] style,
			boolean draw) {
		int width = 0;
		int pos = 0;
		while (pos < line.length()) {
			int open = line.indexOf('<', pos);
			int end = (open < 0) ? line.length() : open;
			if (end > pos) {
				String chunk = line.substring(pos, end);
				Font font = new Font("Arial", (style[0] ? Font.BOLD : 0) | (style[1] ? Font.ITALIC : 0), fontSize);
				if (draw) {
					g.setFont(font);
					g.drawString(chunk, x + width, baseline);
				}
				width += g.getFontMetrics(font).stringWidth(chunk);
			}
			int close = (open < 0) ? -1 : line.indexOf('>', open);
			if (close < 0)
				break;
			String tag = line.substring(open + 1, close).toUpperCase();
			if (tag.equals("B") || tag.equals("/B"))
				style[0] = !tag.startsWith("/");
			else if (tag.equals("I") || tag.equals("/I"))
				style[1] = !tag.startsWith("/");
			pos = close + 1;
		}
		return width;
	}

	/**
	 * Draws the header and the rows of a table that fall on the given page, choosing the window
	 * and rows as OutputSlideSource.export does for slides.
	 */
	protected void drawTablePage(JTable table, OutputElement nextIPE, Graphics2D g, int pageIndex) {
		Rectangle window;
		int startingRow;
		int endingRow;
		if ((pageIndex == nextIPE.getStartingPage()) && (nextIPE.getInitialWindow() != null)) {
			window = nextIPE.getInitialWindow();
			startingRow = 0;
			endingRow = nextIPE.getRowsPerInitialPage() - 1;
		} else if ((pageIndex == nextIPE.getEndingPage()) && (nextIPE.getFinalWindow() != null)) {
			window = nextIPE.getFinalWindow();
			startingRow = nextIPE.getRowCount() - nextIPE.getRowsPerFinalPage();
			endingRow = nextIPE.getRowCount() - 1;
		} else {
			window = nextIPE.getFullWindow();
			startingRow = nextIPE.getRowsPerInitialPage()
					+ Math.max(0, pageIndex - nextIPE.getStartingPage() - 1) * nextIPE.getRowsPerFullPage();
			endingRow = startingRow + nextIPE.getRowsPerFullPage() - 1;
		}
		if (window == null)
			return;
		endingRow = Math.min(endingRow, table.getRowCount() - 1);
		int columnCnt = table.getColumnCount();
		int[] widths = tableColumnWidths.get(nextIPE);
		if ((widths == null) || (widths.length != columnCnt)) {
			widths = new int[columnCnt];
			for (int col = 0; col < columnCnt; col++)
				widths[col] = slideWidth / Math.max(1, columnCnt);
		}
		int tableWidth = 0;
		for (int col = 0; col < columnCnt; col++)
			tableWidth += widths[col];
		int rowHeight = (int) nextIPE.getRowHeight(OutputMgr.tableFontSize);
		int headerHeight = (int) nextIPE.getHeaderHeight();
		int top = window.y;
		for (int row = startingRow - 1; row <= endingRow; row++) {
			// Row startingRow - 1 stands for the header, drawn on every page of the table.
			int height = (row < startingRow) ? headerHeight : rowHeight;
			int left = Math.max(0, (slideWidth - tableWidth) / 2);
			Font font = new Font("Arial", (row < startingRow) ? Font.BOLD : Font.PLAIN, OutputMgr.tableFontSize);
			for (int col = 0; col < columnCnt; col++) {
				String text;
				if (row < startingRow) {
					text = headerText(table, col);
				} else {
					Object value = table.getValueAt(row, col);
					text = (value == null) ? "" : OutputString.stripHTMLTags(value.toString());
				}
				g.drawRect(left, top, widths[col], height);
				Graphics2D gc = (Graphics2D) g.create(left, top, widths[col], height);
				gc.setFont(font);
				FontMetrics metrics = gc.getFontMetrics();
				gc.drawString(text, 2, (height + metrics.getAscent() - metrics.getDescent()) / 2);
				gc.dispose();
				left += widths[col];
			}
			top += height;
		}
	}

	private static String headerText(JTable table, int col) {
		TableCellRenderer renderer = table.getColumnModel().getColumn(col).getHeaderRenderer();
		if (renderer instanceof ColumnHeaderRenderer)
			return String.join(" ", ((ColumnHeaderRenderer) renderer).getLabels());
		Object value = table.getColumnModel().getColumn(col).getHeaderValue();
		return (value == null) ? "" : OutputString.stripHTMLTags(value.toString());
	}

	public void dispose() {
		super.dispose();
		tableColumnWidths.clear();
		pageFormat = null;
	}
}
