/*
 * Stand-in for the Acrobat viewer bean that AcrobatHelpWindow shows help documents with. It hands
 * the work on to Apache PDFBox: each page of the document is rendered to an image, and the pages
 * are shown one under the other in a scroll pane.
 */
package com.adobe.acrobat;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class Viewer extends JPanel {

	private final Box pages = Box.createVerticalBox();

	public Viewer() {
		super(new BorderLayout());
	}

	/** Puts the page view in the component. */
	public void activate() {
		removeAll();
		JScrollPane scroll = new JScrollPane(pages);
		scroll.getVerticalScrollBar().setUnitIncrement(16);
		add(scroll, BorderLayout.CENTER);
		revalidate();
	}

	/** Reads a PDF document from the stream and shows its pages. */
	public void setDocumentInputStream(InputStream in) throws Exception {
		PDDocument doc = PDDocument.load(in);
		try {
			PDFRenderer renderer = new PDFRenderer(doc);
			pages.removeAll();
			for (int i = 0; i < doc.getNumberOfPages(); i++) {
				BufferedImage image = renderer.renderImageWithDPI(i, 96);
				pages.add(new JLabel(new ImageIcon(image)));
			}
		} finally {
			doc.close();
			in.close();
		}
		pages.revalidate();
		repaint();
	}

	/** Drops the shown pages. */
	public void deactivate() {
		pages.removeAll();
		removeAll();
	}
}
