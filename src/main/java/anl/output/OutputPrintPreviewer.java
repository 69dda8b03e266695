package anl.output;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * A frame that previews the pages of a <TT>Pageable</TT> one page at a time.
 * The user can step to the previous or next page, or type a page number into the box.
 * The number of pages of the <TT>Pageable</TT> does not need to be known.
 *
 * @see OutputFrame
 */
public class OutputPrintPreviewer extends OutputFrame implements ImageObserver, Cloneable, Serializable, 
	BeanInfo {

	/**
	 * The class' version number, used during object serialization.
	 */
	static final long serialVersionUID = 1068295226871889286L;


	/**
	 * All page state and drawing live in this helper, and every public method below forwards to
	 * it, so it must exist before any of them is called.
	 */
	private OutputPrintPreviewerUtils utils = null;
	
	
	/**
	 * Creates the previewer and initializes it.
	 */
	public OutputPrintPreviewer() {
		super();
		initialize();
	}	

	
	/**
	 * Initialize this object for use.
	 * Closing the window disposes this previewer.
	 */
	public void initialize() {
		// The helper is built first, and the page controls, the view and the menus are added later
		// by pack.
		utils = new OutputPrintPreviewerUtils(this);
		
		// The default of hiding the window is turned off so that closing goes through the listener
		// to dispose, which also releases the helper's data.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter() {
	        public void windowClosing(WindowEvent evt) {
	        	dispose();
	        }
	    });
	}
	
	
	/**
	 * Creates the File and Help menus of this frame.
	 */
	private void createMenus() {
		JMenuBar frameMenuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenu helpMenu = new JMenu("Help");
		JMenuItem exitMenuItem = new JMenuItem("Close");
		JMenuItem referenceMenuItem = new JMenuItem("Reference");
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter() {
	        public void windowClosing(WindowEvent evt) {
	        	dispose();
	        }
	    });
	    
	    ActionListener exitActionListener = new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
	    		dispose();
	    	}
	    };
	    
	    exitMenuItem.addActionListener(exitActionListener);
	    
	    
	    ActionListener referenceActionListener = new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
	    		// The help box gets this frame as its parent and reuses the frame's title.
	    		new OutputTextBox(OutputPrintPreviewer.this, OutputPrintPreviewer.this.getTitle(), 
	    				"The left arrow button (<<) moves the display back one page\n" +
	    				"The right arrow button (>>) moves the display forward one page\n" +
	    				"Typing a page number into the box and pressing enter moves the display to that page");
	    	}
	    };
	    
	    referenceMenuItem.addActionListener(referenceActionListener);
	    
	    
		frameMenuBar = new JMenuBar();

		frameMenuBar.add(fileMenu);
		frameMenuBar.add(helpMenu);
		
		fileMenu.add(exitMenuItem);
		
		helpMenu.add(referenceMenuItem);
				
		setJMenuBar(frameMenuBar);		
	}
	
	
	/**
	 * Returns the current page number being previewed into the frame.
	 * The page order begins 0, 1, 2, ... n  with no skipping numbers.
	 * @return The page being previewed by this frame.
	 */
	public int getPage() { return utils.getPage(); }
	
	
	/**
	 * Returns the Pageable being previewed by this frame.
	 * @return The Pageable object that this frame is previewing; <TT>null</TT> if no object
	 *  has been set to preview.
	 */
	public Pageable getPageable() { return utils.getPageable(); }
	
	
	/**
	 * Returns the PageFormat used for previewing, created on first use.
	 * @return The PageFormat object for the pages being previewed by this frame.
	 */
	public PageFormat getPageFormat() { return utils.getPageFormat(); }
	
	
	/**
	 * Creates the menus, the page controls and the view for the Pageable's contents.
	 * Does nothing if no Pageable has been set.
	 */
	public void pack() {
		// utils.pack reads the page count from the Pageable, so without one nothing is built and
		// the frame is left unsized.
		if (utils.getPageable() == null) { return; }
		
		// The menu bar is set before super.pack so that its height counts in the packed size.
		createMenus();
		
		JPanel controlsWrapper = utils.pack();
		
		// This runs after the controls and view are added, so the frame is sized to the view's
		// preferred size plus the control row.
		super.pack();		
		
		// This is measured after layout, when the controls' preferred size is settled. resetupView
		// later keeps the frame at least this large.
		utils.determineCurrentMinimumSize(controlsWrapper);
	}	
	
	
	/**
	 * Recalculates the view drawing area from the current size of the view panel,
	 * keeping the page's ratio of height to width, and keeps the window at its minimum size.
	 */
	public void resetupView() { utils.resetupView(); }
	
	
	/**
	 * Sets the current page to the given page.
	 * An invalid page number will result in no change.
	 * @param newPage The page number to preview.
	 * @return <TT>true</TT> If setting the page succeeded;
	 *         <TT>false</TT> if no page change took place.
	 */
	public boolean setPage(int newPage) { return utils.setPage(newPage); }
	
	
	/**
	 * Sets the Pageable with the pages to be shown.
	 * @param p The Pageable containing the pages to be previewed.
	 */
	public void setPageable(Pageable p) { utils.setPageable(p); }
	
	
	/**
	 * Sets the source of the OutputPrintPreviewer.
	 * @param newSource The source object.
	 */
	public void setSource(Object newSource) { utils.setSource(newSource); }
	
	
	/**
	 * Returns the source of the OutputPrintPreviewer.
	 * @return The source of the OutputPrintPreviewer; <TT>null</TT> if no source is set.
	 */
	public Object getSource() { return utils.getSource(); }
	
	
	/**
	 * Sets the frame's title, converted with <TT>OutputString.newStringToText</TT>.
	 * @param  newTitle The string for the frame's title.
	 */
	public void setTitle(String newTitle) {
		super.setTitle(OutputString.newStringToText(newTitle));
	}
	
	
	/**
	 * Marks the preview as shown and shows the frame.
	 */
	public void show() {
		// The flag is set before showing, so page changes made from now on repaint the frame.
		utils.show();
		super.show();
	}

	
	/**
	 * Disposes the frame and releases the preview data.
	 */
	public void dispose() {
		// After this the helper's Pageable, field and view are null, so packing or changing pages
		// on a disposed previewer does not rebuild it.
		super.dispose();
		utils.dispose();
	}
	
	
	/**
	 * Returns <TT>true</TT> if the ALLBITS flag is set.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		return utils.imageUpdate(img, infoflags, x, y, width, height);
	}
	
	
	/**
	 * Not provided; returns <TT>null</TT>.
	 */
	public BeanInfo[] getAdditionalBeanInfo() { return null; }
	
	
	/**
	 * Not provided; returns <TT>null</TT>.
	 */
	public BeanDescriptor getBeanDescriptor() { return null; }
	
	
	/**
	 * No default event; returns -1.
	 */
	public int getDefaultEventIndex() { return -1; }
	
	
	/**
	 * No default property; returns -1.
	 */
	public int getDefaultPropertyIndex() { return -1; }
	
	
	/**
	 * Not provided; returns <TT>null</TT>.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() { return null; }
	
	
	/** 
	 * No icon is provided; returns <TT>null</TT>.
	 */
	public Image getIcon(int iconKind) {
		return null;
	}	
	
	
	/**
	 * Not provided; returns <TT>null</TT>.
	 */
	public MethodDescriptor[] getMethodDescriptors() { return null; }
	
	
	/**
	 * Not provided; returns <TT>null</TT>.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() { return null; }
}
