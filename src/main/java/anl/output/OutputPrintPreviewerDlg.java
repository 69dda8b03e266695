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

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * A dialog that previews the pages of a <TT>Pageable</TT> one page at a time.
 * The user can step to the previous or next page, or type a page number into the box.
 * The number of pages of the <TT>Pageable</TT> does not need to be known.
 *
 * @see OutputPrintPreviewer
 */
public class OutputPrintPreviewerDlg extends JDialog implements ImageObserver, Cloneable, Serializable, 
	BeanInfo {

	/**
	 * The class' version number, used during object serialization.
	 */
	static final long serialVersionUID = 1068295226871889286L;


	/**
	 * This helper holds the page state and drawing, and every public method below forwards to it.
	 */
	private OutputPrintPreviewerUtils utils = null;
	
	
	/**
	 * Creates the previewer dialog without a parent.
	 */
	public OutputPrintPreviewerDlg() {
		// No parent dialog is passed.
		this(null);
	}
	
	
	/**
	 * Creates the previewer dialog and initializes it.
	 * @param parentDlg The dialog that should be used as the parent for this dialog.
	 */
	public OutputPrintPreviewerDlg(JDialog parentDlg) {
		super(parentDlg);
		initialize();
	}	

	
	/**
	 * Initialize this object for use.
	 * Closing the dialog disposes this previewer.
	 */
	public void initialize() {
		// The helper is built here, and the controls, view and menu are added later by pack.
		utils = new OutputPrintPreviewerUtils(this);
		
		// Closing does not just hide the dialog. The listener calls dispose, so the helper's data
		// is released too.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter() {
	        public void windowClosing(WindowEvent evt) {
	        	dispose();
	        }
	    });
	}
	
	
	/**
	 * Creates the File menu of this dialog.
	 */
	private void createMenus() {
		// The dialog gets only a File menu with Close, and no Help menu.
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenuItem exitMenuItem = new JMenuItem("Close");
	    
	    ActionListener exitActionListener = new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
	    		dispose();
	    	}
	    };
	    
	    exitMenuItem.addActionListener(exitActionListener);		
		
		
		menuBar = new JMenuBar();
		
		menuBar.add(fileMenu);
		
		fileMenu.add(exitMenuItem);
		
		setJMenuBar(menuBar);		
	}
	
	
	/**
	 * Returns the current page number being previewed into the dialog.
	 * The page order begins 0, 1, 2, ... n  with no skipping numbers.
	 * @return The page being previewed by this dialog.
	 */
	public int getPage() { return utils.getPage(); }
	
	
	/**
	 * Returns the Pageable being previewed by this dialog.
	 * @return The Pageable object that this dialog is previewing; <TT>null</TT> if no object
	 *  has been set to preview.
	 */
	public Pageable getPageable() { return utils.getPageable(); }
	
	
	/**
	 * Returns the PageFormat used for previewing, created on first use.
	 * @return The PageFormat object for the pages being previewed by this dialog.
	 */
	public PageFormat getPageFormat() { return utils.getPageFormat(); }
	
	
	/**
	 * Creates the menu, the page controls and the view for the Pageable's contents.
	 * Does nothing if no Pageable has been set.
	 */
	public void pack() {
		// Without a Pageable, utils.pack could not read the page count, so the dialog is left
		// unbuilt and unsized.
		if (utils.getPageable() == null) { return; }
		
		// The menu bar is added before super.pack so that its height is included in the dialog's
		// size.
		createMenus();
		
		JPanel controlsWrapper = utils.pack();
		
		// Packing after the controls and view are in place fits the dialog to the view's preferred
		// size.
		super.pack();		
		
		// This must follow packing so the controls' preferred size is final. resetupView uses the
		// result as the smallest size allowed.
		utils.determineCurrentMinimumSize(controlsWrapper);
	}	
	
	
	/**
	 * Recalculates the view drawing area from the current size of the view panel,
	 * keeping the page's ratio of height to width, and keeps the dialog at its minimum size.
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
	 * Sets the source of the previewer.
	 * @param newSource The source object.
	 */
	public void setSource(Object newSource) { utils.setSource(newSource); }
	
	
	/**
	 * Returns the source of the previewer.
	 * @return The source of the previewer; <TT>null</TT> if no source is set.
	 */
	public Object getSource() { return utils.getSource(); }
	
	
	/**
	 * Sets the dialog's title, converted with <TT>OutputString.newStringToText</TT>.
	 * @param  newTitle The string for the dialog's title.
	 */
	public void setTitle(String newTitle) {
		super.setTitle(OutputString.newStringToText(newTitle));
	}
	
	
	/**
	 * Marks the preview as shown and shows the dialog.
	 */
	public void show() {
		// shown is set before showing so that later page changes repaint the dialog.
		utils.show();
		super.show();
	}

	
	/**
	 * Disposes the dialog and releases the preview data.
	 */
	public void dispose() {
		// Once the helper is disposed its Pageable and view are gone, so this dialog should not be
		// packed or paged again.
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
