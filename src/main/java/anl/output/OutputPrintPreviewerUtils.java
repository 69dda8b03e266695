package anl.output;

import anl.util.DataLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The print preview logic shared by the <TT>JFrame</TT> and <TT>JDialog</TT> previewers.
 * 
 * @see OutputPrintPreviewer
 * @see OutputPrintPreviewerDlg
 */
public class OutputPrintPreviewerUtils implements ImageObserver, BeanInfo {
	
	/**
	 * The class' version number.
	 */
	static final long serialVersionUID = 1068295226871889286L;
	
	
	private Window window = null;
	private boolean shown = false;
	private Object source = null;
	private Image cachedPage = null;
	private boolean cachedPageOK = false;
	private Pageable pageable = null;
	private int page = 0;
	/**
	 * The field shows the page one-based, so page index 0 starts as "1".
	 */
	private JTextField pageField = new JTextField(page+1+ "");
	
	private JPanel view = null;
	/**
	 * Both areas stay 1 x 1 until getPageFormat first runs. pack gives the view whatever size
	 * newViewDrawingArea holds at that moment.
	 */
	private Dimension originalViewDrawingArea = new Dimension(1,1);
	private Dimension newViewDrawingArea = new Dimension(1,1);
	private Dimension currentMinimumSize = new Dimension(1, 1);
	
	
	/**
	 * The ratio of the height to the width of a letter-sized page (792 / 612 points).
	 */
	public static final double H_TO_W = 1.2941176470588235294117647058823529411764705882352941;
	
	private PageFormat format = null;
	
	
	/**
	 * Creates the shared preview logic for the given window.
	 * @param window The frame or dialog that shows the preview.
	 */
	public OutputPrintPreviewerUtils(Window window) {
		super();
		this.window = window;
	}	

	
	/**
	 * Returns the current page number being previewed.
	 * The page order begins 0, 1, 2, ... n  with no skipping numbers.
	 * @return The page being previewed.
	 */
	public int getPage() { return page; }
	
	
	/**
	 * Returns the Pageable being previewed.
	 * @return The Pageable object being previewed; <TT>null</TT> if no object
	 *  has been set to preview.
	 */
	public Pageable getPageable() { return pageable; }
	
	
	/**
	 * Returns the PageFormat used for previewing. On first use it is created with the
	 * orientation from <TT>OutputMgr.printOrientation</TT>, and the drawing areas are sized
	 * from the screen size.
	 * @return The PageFormat object for the pages being previewed.
	 */
	public PageFormat getPageFormat() {
		// The orientation is read on every call but only used when the format is first created.
		int orient = OutputMgr.printOrientation;
		
		if (format == null) {
			format = new PageFormat();
			
			format.setOrientation(orient);
			
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			if (orient == PageFormat.PORTRAIT) {
				// Page size is in points. Example: a screen 1080 high gives a drawing area 930
				// high and 930 / 1.2941 = 718 wide.
				originalViewDrawingArea.height = 792; originalViewDrawingArea.width = 612;
				newViewDrawingArea.height = screenSize.height - 150;
				newViewDrawingArea.width = (int)((double) newViewDrawingArea.height / H_TO_W);
			}
			else {
				originalViewDrawingArea.height = 612; originalViewDrawingArea.width = 792;
				// Example: a screen 1920 wide gives a drawing area 1770 wide and 1770 / 1.2941 =
				// 1367 high.
				newViewDrawingArea.width = screenSize.width - 150;
				newViewDrawingArea.height = (int)((double) newViewDrawingArea.width / H_TO_W);
			}
			
			Paper paper = format.getPaper();
    		// This leaves a 36-point margin on each side: 36 + 540 + 36 = 612 and 36 + 720 + 36 =
    		// 792.
    		paper.setImageableArea(36.0, 36.0, 540.0, 720.0);
    		format.setPaper(paper);
		}
		
		return format;
	}
	
	
	/**
	 * Adds the page controls and the view for the Pageable's contents to the window.
	 * The Pageable must be set before this is called.
	 * @return  The panel holding the controls.
	 */
	public JPanel pack() {
		JButton previous = new JButton("<< Previous");
		JButton next = new JButton("  Next >>  ");
		final JPanel main = new JPanel(new BorderLayout());
		JPanel controlsWrapper = new JPanel();
		JPanel controls = new JPanel(new GridLayout(1, 4));
		this.view = new JPanel(new GridLayout(1,1)) {
			public void paint(Graphics g) {
				boolean noteError = false;
				
				try {
					// reuse the painted image unless it has to be drawn again
					if (cachedPageOK) { g.drawImage(cachedPage,0,0,OutputPrintPreviewerUtils.this); }
					else { //Re-evalutate this Class' cachedImage
						if (cachedPage == null){//do not have, so make one
							// window.createImage returns null while the window is not displayable.
							// The outer catch then turns the failure into the red notice.
							cachedPage = window.createImage(newViewDrawingArea.width, newViewDrawingArea.height);
						} else { //do have a cachedImage; check if valid:
							//check to see if width and height of cached image are okay:
							if ((cachedPage.getWidth(OutputPrintPreviewerUtils.this) != newViewDrawingArea.width) ||
								(cachedPage.getHeight(OutputPrintPreviewerUtils.this) != newViewDrawingArea.height)){
									//flush and re-allocate
									cachedPage.flush();
									cachedPage = window.createImage(newViewDrawingArea.width, newViewDrawingArea.height);
							}
						}
						
						//set cachedPageOK so that replication of work in above if-block won't occur:
						cachedPageOK = true;
						
						Graphics2D gCached = (Graphics2D) cachedPage.getGraphics();
						Printable prn = pageable.getPrintable(page);
						if (prn instanceof OutputPrintable) {
							((OutputPrintable) prn).setPrinting(false); //paint the output for the screen
						} 
						gCached.setBackground(Color.white);
						// The interior is cleared and a 1-pixel black border is drawn around it.
						// The translate and clip that follow keep the page content inside the
						// border.
						gCached.clearRect(1, 1, newViewDrawingArea.width - 2, newViewDrawingArea.height - 2);
						gCached.setColor(Color.black);
						gCached.drawRect(0, 0, newViewDrawingArea.width -1, newViewDrawingArea.height - 1);		
						gCached.translate(1, 1);
						gCached.setClip(new Rectangle(0, 0, newViewDrawingArea.width - 2, newViewDrawingArea.height - 2));
						// This maps page points to pixels. Example: a width of 718 over 612 gives
						// a factor of about 1.1733. The scale after printing divides by the same
						// factors.
						gCached.scale(1.0001 * newViewDrawingArea.width / originalViewDrawingArea.width,
							1.0001 * newViewDrawingArea.height / originalViewDrawingArea.height);	
						// A failing Printable is caught here so that the image is still drawn and
						// setPrinting(true) still runs.
						try {
							prn.print(gCached, getPageFormat(), page);
						} catch (Exception e) {
							noteError = true;
							// The page is not printed through window.print; the Printable draws
							// into the cached image.
							System.out.println("Output Error:  Could not properly print preview a page: " + e);
							e.printStackTrace();
						}
						
						gCached.scale((double) originalViewDrawingArea.width / newViewDrawingArea.width / 1.0001,
							(double) originalViewDrawingArea.height / newViewDrawingArea.height / 1.0001);
						
						if (OutputMgr.getVMVersion() >= 1.3) {
							gCached.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
						}
						
						g.drawImage(cachedPage, 0, 0, OutputPrintPreviewerUtils.this);
						
						if (prn instanceof OutputPrintable) {
							((OutputPrintable) prn).setPrinting(true); //back to printing mode
						} 
						//dispose of the Graphics object variable
						gCached.dispose();
					}
				} catch (Exception e) {
					//just flag the error
					noteError = true;
				}
				
				try {
					if (noteError) {
						// The notice is drawn over whatever part of the page got painted.
						g.setColor(Color.red);
						g.drawString("A previewing error has occurred on this page, so some data may be missing.", 10, 12);
						
						// Dropping the image and the flag makes the next paint try the page again.
						if (cachedPage != null) {
							cachedPage.flush();
							cachedPage = null;
						}
						cachedPageOK = false;
					}
				}catch (Exception e) {
					DataLogger.loglnError("ANLInfo Print Preview Error: occurred while checking for errors: " + e);
				}
			}
		};
		
		ComponentListener componentListener = new ComponentListener(){
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {
				// Only resizes of the window itself are handled, not resizes of its child
				// components.
				if (e.getComponent() == window) { resetupView(); }
			}
			public void componentShown(ComponentEvent e) {}
		};
		
		window.addComponentListener(componentListener);
		
		if (window instanceof JFrame) { ((JFrame) window).getContentPane().add(main); }
		else { ((JDialog) window).getContentPane().add(main); }
		main.add(controlsWrapper, BorderLayout.NORTH);
		main.add(view, BorderLayout.CENTER);
		controlsWrapper.add(controls);
		
		controls.add(previous);
		
		int numPages = pageable.getNumberOfPages();
		// With an unknown count there is no " of N" label, and setPage accepts any page that is
		// not negative.
		if (numPages == Pageable.UNKNOWN_NUMBER_OF_PAGES) {
			controls.add(new JLabel("Page: ", JLabel.RIGHT));
			controls.add(pageField);
		} else {
			controls.add(new JLabel("Page ", JLabel.RIGHT));
			controls.add(pageField);
			controls.add(new JLabel(" of " + numPages));
		}
		
		controls.add(next);
		
		// the field shows the page number one-based
		ActionListener previousActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try {
					// The text is one-based, so subtracting 2 gives the previous index. Example:
					// "3" is index 2, so the previous page is 1.
					setPage(Integer.parseInt(pageField.getText()) - 2);
				} catch (Exception e) {
					// Text that is not a number is replaced by the current page.
					pageField.setText(page + 1 + "");
				}
			}
		};
		previous.addActionListener(previousActionListener);
		
		
		ActionListener nextActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try {
					// The one-based text already equals the next index. Example: "3" moves to
					// index 3.
					setPage(Integer.parseInt(pageField.getText()));
				} catch (Exception e) {
					pageField.setText(page + 1 + "");
				}
			}
		};
		next.addActionListener(nextActionListener);
		
		
		ActionListener pageFieldActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try {
					setPage(Integer.parseInt(pageField.getText()) - 1);
				} catch (Exception e) {
					pageField.setText(page + 1 + "");
				}
			}
		};
		pageField.addActionListener(pageFieldActionListener);
		view.setPreferredSize(newViewDrawingArea);
		
		return controlsWrapper;
	}
	
	
	/**
	 * Determines the minimum size of the window from the controls' preferred size.
	 * @param controlsWrapper  The panel holding the controls.
	 */
	public void determineCurrentMinimumSize(JPanel controlsWrapper) {
		currentMinimumSize = controlsWrapper.getPreferredSize();
		// Only the height grows. Example: controls 30 high give a minimum height of 120, and the
		// width stays as it is.
		currentMinimumSize.height = 4 * currentMinimumSize.height;
	}
	
	
	/**
	 * Recalculate view drawing area based on the current dimensions of the view
	 * panel, accounting for the case when the user changes the frame or dialog box
	 * size.
	 * <P>
	 * The drawing area is sized so that it can occupy as much area as possible 
	 * while keeping the page's ratio of height to width. The window is kept at least
	 * at its minimum size.
	 */
	public void resetupView() {
		boolean doRedraw = false;
		
		Dimension newDimension = this.view.getSize();
		// The orientation comes from the Pageable's format for this page, not from getPageFormat.
		PageFormat fmt = pageable.getPageFormat(page);
		// A view that is not yet laid out has zero size, so it is skipped to avoid dividing by
		// zero.
		if (newDimension.width > 0 && newDimension.height > 0) {
			// Fit to both dimensions
			double ratio = 1.0 * newDimension.height / newDimension.width;
			if (fmt.getOrientation() == PageFormat.PORTRAIT) {
				// Example: an 800 x 600 view has ratio 0.75, so the height is 600 and the width is
				// 600 / 1.2941 = 463.
				if (ratio <= H_TO_W) { //the view is wider than the page, so fit the height
						newViewDrawingArea.height = newDimension.height;
						newViewDrawingArea.width = (int)(newViewDrawingArea.height / H_TO_W);
					} else {
						newViewDrawingArea.width = newDimension.width;
						newViewDrawingArea.height = (int)(newViewDrawingArea.width * H_TO_W);
					}
			} else {
				// Example: an 800 x 600 view has ratio 0.75, which is at most 0.7727, so the
				// height is 600 and the width is 776.
				if (ratio <= 1 / H_TO_W) { //the view is wider than the landscape page, so fit the height
					newViewDrawingArea.height = newDimension.height;
					newViewDrawingArea.width = (int)(newViewDrawingArea.height * H_TO_W);
				} else {
					newViewDrawingArea.width = newDimension.width;
					newViewDrawingArea.height = (int)(newViewDrawingArea.width / H_TO_W);
				}
			}
			
			doRedraw = true;
		}
		
		Dimension newSize = window.getSize();
		
		// Only the dimensions that are too small grow. The other dimension keeps the user's size.
		if (newSize.width < currentMinimumSize.width || newSize.height < currentMinimumSize.height) {
			newSize.width = Math.max(newSize.width, currentMinimumSize.width);
			newSize.height = Math.max(newSize.height, currentMinimumSize.height);
			window.setSize(newSize);
			
			doRedraw = true;
		}		
		
		if (doRedraw) {
			// The size changed, so the cached image is dropped and paint rebuilds it at the new
			// size.
			if (cachedPage != null) {
				cachedPage.flush();
				cachedPage = null;
			}
			cachedPageOK = false;
			window.repaint();
		}
	}
	
	
	/**
	 * Sets the current page to the given page.
	 * An invalid page number will result in no change; the previous page stays shown.
	 * @param newPage The page number to preview.
	 * @return <TT>true</TT> If setting the page succeeded;
	 *         <TT>false</TT> if no page change took place.
	 */
	public boolean setPage(int newPage) {
		boolean results = false;
		int oldPage = this.page;
		
		try {
			
			if (this.pageable != null) {
				int numPages = pageable.getNumberOfPages();
				
				// Negative pages and pages at or past a known count are refused. Example: with 5
				// pages, typing "9" asks for index 8 and is refused.
				if (newPage >= 0 && (newPage < numPages || numPages == Pageable.UNKNOWN_NUMBER_OF_PAGES)) {
					this.page = newPage;
					// The field is rewritten even when the page is unchanged, which clears
					// non-standard text such as "03".
					pageField.setText(page + 1 + "");
					if (newPage != oldPage) {
						if (cachedPage != null) { cachedPageOK = false; }
						// Before show is called, the page change only takes effect at the first
						// paint.
						if (shown) { window.repaint(); }
						
						System.runFinalization();
						System.gc();
					}
					
					
					results = true;
				}
			}
		} catch (Exception e) {
			// If the Pageable throws, the earlier page is kept.
			this.page = oldPage;
		}
		
		if (results == false) {
			// On a refused page the field always goes back to the current page.
			pageField.setText(page + 1 + "");
		}
		
		return results;
	}
	
	
	/**
	 * Sets the Pageable with the pages to be shown.
	 * @param p The Pageable containing the pages to be previewed.
	 */
	public void setPageable(Pageable p) { pageable = p; }
	
	
	/**
	 * Sets the source of the previewer.
	 * @param newSource The source object.
	 */
	public void setSource(Object newSource) { source = newSource; }
	
	
	/**
	 * Returns the source of the previewer.
	 * @return The source of the previewer; <TT>null</TT> if no source is set.
	 */
	public Object getSource() { return source; }	
	
	
	/**
	 * Marks the preview as shown, so page changes repaint the window.
	 */
	public void show() { this.shown = true; }
	
	
	/**
	 * Releases the preview data, disposing the first printable if it is an <TT>OutputPrintable</TT>.
	 */
	public void dispose() {
		Printable printable = null;
		// UNKNOWN_NUMBER_OF_PAGES is negative, so with an unknown count no Printable is disposed.
		if (pageable != null && pageable.getNumberOfPages() > 0) {
			printable = pageable.getPrintable(0); }
		// Only the first page's Printable is disposed.
		if (printable != null && printable instanceof OutputPrintable) {
			((OutputPrintable) printable).dispose();
		}
		printable = null;
		
		pageable = null;
		// After this, paging, resizing and painting find null fields, so the helper must not be
		// used again.
		pageField = null;
		
		view = null;
		
		originalViewDrawingArea = null;
		newViewDrawingArea = null;
		currentMinimumSize = null;
		
		format = null;
		
		if (cachedPage != null) {
			cachedPage.flush();
		}
		cachedPage = null;
		
		if (source != null) {
			source = null;
		}
		
		System.runFinalization();
		System.gc();
	}
	
	
	/**
	 * Returns <TT>true</TT> if the ALLBITS flag is set.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		if ((infoflags & ALLBITS) > 0) { return true; }
		
		return false;
	}	
	
	
	/**
	 * Not provided; returns <TT>null</TT>.
	 * @return <TT>null</TT>.
	 */
	public BeanInfo[] getAdditionalBeanInfo() { return null; }
	
	
	/**
	 * Not provided; returns <TT>null</TT>.
	 * @return <TT>null</TT>.
	 */
	public BeanDescriptor getBeanDescriptor() { return null; }
	
	
	/**
	 * No default event.
	 * @return -1.
	 */
	public int getDefaultEventIndex() { return -1; }
	
	
	/**
	 * No default property.
	 * @return -1.
	 */
	public int getDefaultPropertyIndex() { return -1; }
	
	
	/**
	 * Not provided; returns <TT>null</TT>.
	 * @return <TT>null</TT>.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() { return null; }
	
	
	/**
	 * No icon is provided.
	 * @param iconKind The constant for an icon type.
	 * @return <TT>null</TT>.
	 */
	public Image getIcon(int iconKind) { return null; }
	
	
	/**
	 * Not provided; returns <TT>null</TT>.
	 * @return <TT>null</TT>.
	 */
	public MethodDescriptor[] getMethodDescriptors() { return null; }
	
	
	/**
	 * Not provided; returns <TT>null</TT>.
	 * @return <TT>null</TT>.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() { return null; }
}
