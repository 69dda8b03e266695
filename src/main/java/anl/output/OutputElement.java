package anl.output;

import java.awt.Image;
import java.awt.Rectangle;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JTable;

/**
 * The unit of storage for output management.
 */

public class OutputElement implements Cloneable, Serializable, BeanInfo {

	// BEGIN ATTRIBUTES

	static final long serialVersionUID = 1068295226871889286L;

	/**
	 * The object to output. Header height, row count and row height are derived only when this is
	 * a JTable, and any other type gets 0 for them.
	 */
	public Object element = null;

	/**
	 * One of DISPLAY, EXPORTING or PRINTING. The default 0 is DISPLAY.
	 */
	public int purpose = 0;

	/**
	 * Height of printed header.
	 */
	public double headerHeight = Double.NEGATIVE_INFINITY;

	/**
	 * Window that lists the rows starting from the first row shown on a
	 * particular page.
	 */
	public Rectangle initialWindow = null;

	/**
	 * Window that lists the rows for the final page.
	 */
	private Rectangle finalWindow = null;

	/**
	 * Window that lists all the rows shown on a page.
	 */
	private Rectangle fullWindow = null;

	/**
	 * Rows per initial page.
	 */
	public int rowsPerInitialPage = 0;

	/**
	 * Rows per page.
	 */
	public int rowsPerFullPage = 0;

	/**
	 * Rows per final page.
	 */
	public int rowsPerFinalPage = 0;

	/**
	 * Count of rows.
	 */
	protected int rowCount = Integer.MIN_VALUE;

	/**
	 * Height of rows.
	 */
	protected double rowHeight = Double.NEGATIVE_INFINITY;

	/**
	 * Starting page.
	 */
	public int startingPage = 0;

	/**
	 * Ending page.
	 */
	private int endingPage = 0;

	public static final int DISPLAY = 0;

	public static final int EXPORTING = 1;

	public static final int PRINTING = 2;

	// END ATTRIBUTES

	// BEGIN UTILITY FUNCTIONS

	public static ArrayList<OutputElement> expandOutputList(ArrayList<OutputElement> oldPrintingList) {
		// The list must not be null, because size() is called on it directly.
		int elementCount = oldPrintingList.size();
		// An empty list is replaced by a new list holding a single empty-string element, so
		// callers always get at least one element. A non-empty list is returned as the same
		// instance.
		if (elementCount == 0) {
			oldPrintingList = new ArrayList<OutputElement>();
			OutputElement nextIPE = new OutputElement();
			nextIPE.setElement("");
			oldPrintingList.add(nextIPE);
			elementCount = 1;
		}
		return oldPrintingList;
	}

	// END UTILITY FUNCTIONS

	// BEGIN GETTER FUNCTIONS

	/**
	 * Returns the element
	 */
	public Object getElement() {
		return element;
	}

	/**
	 * Returns the endingPage
	 */
	public int getEndingPage() {
		return endingPage;
	}

	/**
	 * Fills headerHeight on first use and caches it. NEGATIVE_INFINITY and 0 both count as unset,
	 * so an explicit setHeaderHeight(0) is recomputed. For a JTable the result is 30 when
	 * exporting (6*5), 18 when printing (6*3), and 26 otherwise (6*4+2). Once cached, a later
	 * change of purpose does not change the value.
	 */
	public double getHeaderHeight() {
		if (purpose == EXPORTING) {
			if ((headerHeight == Double.NEGATIVE_INFINITY) || (headerHeight == 0)) {
				if (element instanceof JTable)
					headerHeight = (6 * 5);
				else
					headerHeight = 0;
			}
		} else if (purpose == PRINTING) {
			if ((headerHeight == Double.NEGATIVE_INFINITY) || (headerHeight == 0)) {
				if (element instanceof JTable)
					headerHeight = (6 * 3);
				else
					headerHeight = 0;
			}
		} else {
			if ((headerHeight == Double.NEGATIVE_INFINITY) || (headerHeight == 0)) {
				if (element instanceof JTable)
					headerHeight = (6 * 4) + 2;
				else
					headerHeight = 0;
			}
		}

		return headerHeight;
	}

	/**
	 * Returns the initialWindow
	 */
	public Rectangle getInitialWindow() {
		return initialWindow;
	}

	/**
	 * Returns the finalWindow
	 */
	public Rectangle getFinalWindow() {
		return finalWindow;
	}

	/**
	 * Returns the fullWindow
	 */
	public Rectangle getFullWindow() {
		return fullWindow;
	}

	/**
	 * Returns the rowsPerFinalPage
	 */
	public int getRowsPerFinalPage() {
		return rowsPerFinalPage;
	}

	/**
	 * Returns the rowsPerFullPage
	 */
	public int getRowsPerFullPage() {
		return rowsPerFullPage;
	}

	/**
	 * Returns the rowsPerInitialPage
	 */
	public int getRowsPerInitialPage() {
		return rowsPerInitialPage;
	}

	/**
	 * Returns the rowCount
	 */
	public int getRowCount() {
		// Integer.MIN_VALUE marks the count as not yet taken. A JTable's count is cached on the
		// first call, so rows added later are not seen. Non-table elements return 0 and are not
		// cached.
		if (rowCount != Integer.MIN_VALUE)
			return rowCount;
		else if (element instanceof JTable) {
			rowCount = ((JTable) element).getRowCount();
			return rowCount;
		} else
			return 0;
	}

	/**
	 * Returns the rowHeight
	 */
	public double getRowHeight() {
		return getRowHeight(OutputMgr.fontSize);
	}

	public double getRowHeight(int fontHeight) {
		double retVal;

		// Exporting ignores rowHeight and uses twice the font height: font 10 gives 20. Printing
		// returns the stored value unchanged, so it must be set with setRowHeight first or it
		// comes back as NEGATIVE_INFINITY.
		if (purpose == EXPORTING) {
			retVal = 2 * fontHeight;
		} else if (purpose == PRINTING) {
			retVal = rowHeight;
		} else {
			// For display, the height is read from the JTable once and cached.
			if (rowHeight != Double.NEGATIVE_INFINITY) {
				retVal = rowHeight;
			} else if (element instanceof JTable) {
				rowHeight = ((JTable) element).getRowHeight();
				retVal = rowHeight;
			} else {
				retVal = 0;
			}
		}

		return retVal;
	}

	/**
	 * Returns the purpose
	 */
	public int getPurpose() {
		return purpose;
	}

	/**
	 * Returns the startingPage
	 */
	public int getStartingPage() {
		return startingPage;
	}

	// END GETTER FUNCTIONS

	// BEGIN SETTER FUNCTIONS

	public void setElement(Object newElement) {
		element = newElement;
	}

	/**
	 * Sets the endingPage
	 */
	public void setEndingPage(int newEndingPage) {
		endingPage = newEndingPage;
	}

	public void setHeaderHeight(double newHeaderHeight) {
		headerHeight = newHeaderHeight;
	}

	/**
	 * Sets the initialWindow
	 */
	public void setInitialWindow(Rectangle newWindow) {
		initialWindow = newWindow;
	}

	/**
	 * Sets the finalWindow
	 */
	public void setFinalWindow(Rectangle newWindow) {
		finalWindow = newWindow;
	}

	/**
	 * Sets the fullWindow
	 */
	public void setFullWindow(Rectangle newWindow) {
		fullWindow = newWindow;
	}

	/**
	 * Sets the rowsPerFinalPage
	 */
	public void setRowsPerFinalPage(int newRowsPerFinalPage) {
		rowsPerFinalPage = newRowsPerFinalPage;
	}

	/**
	 * Sets the rowsPerFullPage
	 */
	public void setRowsPerFullPage(int newRowsPerFullPage) {
		rowsPerFullPage = newRowsPerFullPage;
	}

	/**
	 * Sets the rowsPerInitialPage
	 */
	public void setRowsPerInitialPage(int newRowsPerInitialPage) {
		rowsPerInitialPage = newRowsPerInitialPage;
	}

	/**
	 * Sets the purpose
	 */
	public void setPurpose(int newPurpose) {
		purpose = newPurpose;
	}

	/**
	 * Sets the rowHeight
	 */
	public void setRowHeight(double newRowHeight) {
		rowHeight = newRowHeight;
	}

	/**
	 * Sets the startingPage
	 */
	public void setStartingPage(int newStartingPage) {
		startingPage = newStartingPage;
	}

	// END SETTER FUNCTIONS

	// BEGIN BEAN INFORMATION FUNCTIONS

	/**
	 * This method returns an array of additional beans that represent the
	 * aggregation of this bean that should be made visible to builders. You
	 * should return 'null' if there are no aggregate beans. Builders will make
	 * both the outer bean and the aggregate beans visible.
	 * 
	 * @return null.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		return null;
	}

	/**
	 * A bean may have a "customizer" class that provides a complete custom GUI
	 * for customizing the bean. getBeanDescriptor() therefore returns a
	 * BeanDescriptor object containing the following information: - Gets the
	 * bean's Class object and its "customizer" class. - Gets displayed name,
	 * short description, and keywords. - Determines whether the bean is "hidden"
	 * from being visible in tool boxes. - Gets default locale-specific icons for
	 * the bean. - Gets any other arbitrary tagged values relevant to the bean.
	 * 
	 * @return null - no BeanDescriptor.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return null;
	}

	/**
	 * This method returns the index into the list of from getEventSetDescriptor
	 * that defines the default event set for the target class.
	 * 
	 * @return -1 - No relevant default event set.
	 */
	public int getDefaultEventIndex() {
		return -1;
	}

	/**
	 * This method returns the index of the property in the
	 * PropertyDescriptor[] that defines the "default" property for this
	 * target java Bean.
	 * 
	 * @return The value -1 (no default property).
	 */
	public int getDefaultPropertyIndex() {
		return -1;
	}

	/**
	 * This method returns an image object that can be used to represent the
	 * bean in toolboxes, toolbars, etc.
	 * 
	 * @param iconKind
	 *            (ignored) The kind of icon requested.
	 * @return null.
	 */
	public java.awt.Image getIcon(int iconKind) {
		return null;
	}

	/**
	 * This method returns an array of EventSetDescriptors from the available
	 * event set descriptors for the target class.
	 * 
	 * @return null - No EventSetDescriptors.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		return null;
	}

	/**
	 * This method returns an array of MethodDescriptor objects describing the
	 * set of methods that can be invoked on the target bean.
	 * 
	 * @return null.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		return null;
	}

	/**
	 * This method returns an array of PropertyDescriptors describing the
	 * editable properties supported by the target bean. null signifies no
	 * properties are being returned.
	 * 
	 * @return null.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}
}
