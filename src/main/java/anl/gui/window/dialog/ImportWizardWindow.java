package anl.gui.window.dialog;

import anl.data.dependency.DependentObjectHelper;
import anl.gui.table.ExtendedTable;
import anl.util.DataLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;

import org.jdom.Element;

/**
 * The WizardWindow is a Frame type of Dialog that creates an multi-window
 *	wizard-like interface for the user. On it you can add "cards" that
 *	are different panels with their own interfaces and controls. The
 *	user interacts with buttons on the window to switch back and forth
 *	among these "cards". After the user is finished he may either click
 *	the OK button which fires an event that is handled by the object
 *	that instantiated the wizard, or else click Cancel which just closes
 *	the wizard window.
 *
 */
public class ImportWizardWindow extends WizardWindow
{
    public static final int NORMAL_INDENT = 80;
	
	Frame saveFrame;

    /**
     * Access to the card panels.
     */
    protected JPanel[] cards;
    protected String[] cardLabels;
    protected int[][] cardButtons;

    /**
     * Returns the card whose label equals panelName. cards and cardLabels are parallel arrays that
     * the subclass fills, and panelName must not be null.
     */
    protected JPanel getCard(String panelName)
    {
        for (int i = 0; i < cardLabels.length; i++)
        {
            if (panelName.equals(cardLabels[i]))
                return cards[i];

        }

        // When no label matches, the first card is returned, so an unknown name never yields null.
        return cards[0];
    }


    /**
    * Constructor: instantiates an instance of the ImportWizardWindow class.
    * @param Frame the frame the dialog is created in
    * @return none
    */
    public ImportWizardWindow (Frame fr)
    {
        this(fr, "Title", true);
    }

    /**
    * Constructor: instantiates an instance of the ImportWizardWindow class.
    * @param Frame the frame the dialog is created in
    * @param String the title of the dialog
    * @return none
    */
    public ImportWizardWindow (Frame fr, String title)
    {
        this(fr, title,true);
    }

    /**
     * This is the standard constructor for the window. A subclass should
     * 	call it first using the super(fr, title, state) method and then
     * 	build the panels that will appear in the window. The panels (that
     * 	are also called cards in the window) are created in the JPanel array
     * 	this.cards[]. The titles of the cards are created in the String array
     * 	this.cardLabels[]. The onscreen buttons to allow the user to move from
     * 	one card to another on the window are defined in the array
     *	int this.cardButtons[].
     */
    public ImportWizardWindow(Frame fr, String title, boolean state)
    {
        super(fr, title, state);
	    saveFrame = fr;
    }

    /**
     * This method uses the user-supplied construction of the panels and
     * 	their titles and button requirements to add everything to the window.
     * 	It will automatically set the first card panel visible, pack the
     * 	window (so it fits around the panels and controls contained in it),
     * 	and then position it and set it visible.
     */
    public void postSetupPanels()
    {
        // Add the cards to the window
        for (int i = 0; i < cardLabels.length; i++)
            addCard(cards[i], cardLabels[i]);

        // Make sure the first card shows the buttons it needs.
        pushCard(cardLabels[0], cardButtons[0]);

        // Packing comes only after every card is added and the first one pushed, so the window is
        // sized around all cards. cardLabels, cards and cardButtons must hold at least one entry
        // before this runs.
        pack();
        setLocation(100, 50);
        setVisible(true);
    }
    
    
    
    
    /**
     * Fills tTable with one row for each element in dep and for each of its nested dependencies,
     * in depth-first order. Every entry of dep must be a JDOM Element.
     */
    public void setupImportXMLTable(ArrayList dep, ExtendedTable tTable)
    {
		Vector summaryVector = new Vector();
		for (int i=0; i<dep.size(); i++)
		{
			Element depElement = (Element) dep.get(i);
			addXMLItem(depElement, summaryVector, "");
		}
		
	    // setDataVector replaces the whole model, so a second call discards the earlier rows. The
	    // table stays disabled because it is only a summary.
	    tTable.getDefaultModel().setDataVector(summaryVector, tTable.columns);
 		tTable.getDefaultModel().fireTableDataChanged();
 		tTable.setEnabled(false);
    }
    
    /**
     * Writes five cells in the column order of makeSummaryTable, then recurses into the children
     * of a "dependencies" child. Each level adds four spaces to every cell, so a grandchild's
     * cells start with eight spaces.
     */
    protected void addXMLItem(Element depElement, Vector summaryVector, String indent)
    {
	    Vector rowVector = new Vector();
	    rowVector.add(indent + DependentObjectHelper.getAttributeValue(depElement, "type"));
	    rowVector.add(indent + DependentObjectHelper.getAttributeValue(depElement, "id"));
	    rowVector.add(indent + DependentObjectHelper.getAttributeValue(depElement, "name"));
	    rowVector.add(indent + DependentObjectHelper.getAttributeValue(depElement, "modDate"));
	    rowVector.add(indent + DependentObjectHelper.getAttributeValue(depElement, "importStatus"));
	    
	    summaryVector.add(rowVector);
	    if (depElement.getChild("dependencies")!=null)
	    {
		    List dependents = depElement.getChild("dependencies").getChildren();
			Iterator i = dependents.iterator();
	    	String indent2 = indent + "    ";
			while (i.hasNext())
			{
				Element dependent = (Element) i.next();
				addXMLItem(dependent, summaryVector, indent2);

			}
	    }
    }
    
    /**
	 * Looks for an element attribute in an array of elements.
	 *
	 * @param dArray  the array of Element
	 * @param type  the type of the Element to find
	 * @param name  the attribute to find for the Element
	 *
	 * @return a String if found and null if not.  If more than one element is found, the first found is returned.
	 */
	protected String getXMLAttribute(ArrayList dArray, String type, String name)
	{
		return getStaticXMLAttribute(dArray, type, name);
	}
	
	/**
	 * Searches each root in list order and returns the first non-null value. It returns null for
	 * an empty list or when nothing matches.
	 */
	public static String getStaticXMLAttribute(ArrayList dArray, String type, String name)
	{
        for (int i=0; i<dArray.size(); i++)
        {
        	Element element = (Element) dArray.get(i);
        	String tReturn = getStaticXMLAttribute(element, type, name);
        	if (tReturn != null)
        		return tReturn;
        }
        
	    return null;
	}

	/**
	 * Looks for an element attribute in an Element
	 *
	 * @param element the Element
	 * @param type the type of the Element to find
	 * @param name the attribute to find for the type
	 *
	 * @return a String with the value of the attribute or null if not found.  If more than one element is found, the first found is returned.
	 */
	
    protected String getXMLAttribute(Element element, String type, String name)
    {
	    return getStaticXMLAttribute(element, type, name);
    }
    
    /**
     * Checks the element before its dependencies. A matching element returns its attribute value
     * directly, so its own dependencies are never searched. If that value is null, the caller
     * moves on to the next sibling.
     */
    public static String getStaticXMLAttribute(Element element, String type, String name)
    {
    	String lType = DependentObjectHelper.getAttributeValue(element, "type");
        if (lType.equals(type))
        {
        	String lName = DependentObjectHelper.getAttributeValue(element, name);
        	DataLogger.logln("FOUND " + type + "/" + name + " to be " + lName );
		    return lName;
	    }
	    
	    if (element.getChild("dependencies")!=null)
	    {
            List dependents = element.getChild("dependencies").getChildren();
		    Iterator it = dependents.iterator();
		    while (it.hasNext())
		    {
			    Element dependent = (Element) it.next();
			    String lName = getStaticXMLAttribute(dependent, type, name);
			    if (lName != null)
				    return lName;
		    }
	    }
	    
	    return null;
    }
    
    
	protected void setXMLAttribute(ArrayList elements, String type, String attribute, String value)
	{
    	for (int i=0; i<elements.size(); i++)
    	{
	    	Element element = (Element) elements.get(i);
	    	setXMLAttribute(element, type, attribute, value);
    	}
	}
    
    /**
     * Unlike the search above, this walks the whole tree. Every element of the given type is
     * updated, including matches nested under another match.
     */
    protected void setXMLAttribute(Element element, String type, String attribute, String value)
    {
    	String lType = DependentObjectHelper.getAttributeValue(element, "type");
        if (lType.equals(type))
        {
        	DependentObjectHelper.setAttributeValue(element, attribute, value);
	    }
	    
	    if (element.getChild("dependencies")!=null)
	    {
            List dependents = element.getChild("dependencies").getChildren();
		    Iterator it = dependents.iterator();
		    while (it.hasNext())
		    {
			    Element dependent = (Element) it.next();
			    setXMLAttribute(dependent, type, attribute, value);
		    }
	    }
    }
    
    
	public static ArrayList getStaticETPFDDsFromXML(ArrayList depArray, ArrayList returns)
	{
		return getStaticDataTypeFromXML(depArray, "ETPFDD", returns);
	}

	public static ArrayList getStaticNetworksFromXML(ArrayList depArray, ArrayList returns)
	{
		return getStaticDataTypeFromXML(depArray, "Network", returns);
	}

	/**
	 * Appends matches to returns and returns that same list, so several calls can build up one
	 * result list.
	 */
	protected static ArrayList getStaticDataTypeFromXML(ArrayList depArray, String dataType, ArrayList returns)
	{
		for(int i=0; i<depArray.size(); i++)
		{
			Element element = (Element) depArray.get(i);
			getStaticDataTypesFromXML(element, dataType, returns);
		}
		
		return returns;
	}
    
	/**
	 * Pre-order, so a matching parent is added before its matching dependents. Elements without a
	 * type attribute are skipped.
	 */
	protected static  ArrayList getStaticDataTypesFromXML(Element element, String dataType, ArrayList returns)
	{
        String lType = DependentObjectHelper.getAttributeValue(element, "type");

        if ((lType!=null) && (lType.equals(dataType)))
			returns.add(element);
	
		if (element.getChild("dependencies")!=null)
	    {
		    List dependents = element.getChild("dependencies").getChildren();
			Iterator it = dependents.iterator();
			while (it.hasNext())
			{
				Element dependent = (Element) it.next();
				getStaticDataTypesFromXML(dependent, dataType, returns);
			}
			
			return returns;
	    }
		
	    return returns;
	}

    /**
     * The five columns must stay in step with the cell order in addXMLItem.
     */
    protected ExtendedTable makeSummaryTable(String title)
    {
        Vector columnNames = new Vector();
        columnNames.addElement("Type");
        columnNames.addElement("ID");
        columnNames.addElement("Name");
        columnNames.addElement("Last Modified");
        columnNames.addElement("Import Status");
               
        Vector initialData = new Vector();
        // The array length comes from columnNames, so adding a column also needs a width below.
        int[] columnWidths = new int[columnNames.size()];
        columnWidths[0]= 150; //type
        columnWidths[1]= 50; //id
        columnWidths[2]= 200; //name
        columnWidths[3]= 150; //moddate
        columnWidths[4]= 350; //import status


        ExtendedTable tTable = new ExtendedTable();
        tTable.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tTable.setColumns(columnNames, initialData, columnNames, columnWidths);
        for (int x=0; x<columnNames.size(); x++)
        {
			tTable.setColumnEditable(x, false);
        }

        tTable.getScrollPane().setPreferredSize(new Dimension(400,250));
        tTable.getScrollPane().setBorder(
        BorderFactory.createTitledBorder(new LineBorder(Color.black), title));
        tTable.setEnabled(false);
        return tTable;

    }

    private void setUpPanels()
    {
    }
}
