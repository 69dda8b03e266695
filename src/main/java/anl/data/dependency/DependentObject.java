package anl.data.dependency;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * An interface for objects that are managed by the DependencyMgr.
 * All classes that implement DependentObject must have methods
 * that set one as currentObject and that set the currentObject null.
 * Since the dependency manager needs to keep track of the objects 
 * that are interested in some data, the objects need a way
 * to be identified uniquely. 
 * getDependencies method returns the other DependentObjects that are
 * registered with DependencyManager that this DependentObject uses.
 * conflictsWith(Object) returns true if this object conflicts with the
 * object passed in.
 * <br>
 * This interface defines no methods for resolving conflicts in particular.
 *
 */

public interface DependentObject {

	/**
	 * Tell the obj that it will be accessed by the gui.
	 * DO NOT change anything else other than a sign that someone is 
	 * reading the data.
	 */
	public void setAsCurrentObject();

	/**
	 * Tell the obj that it is no longer the current object.
	 */
	public void setCurrentObjectToNull();

	/**
	 * Returns true if given object should not exist along
	 * with this object. objectList contains other objects involved in conflict.
	 * 
	 * @param obj Object - The object that is being checked against.
	 * @param objectList ArrayList - The routine will update this list with the objects that are conflicting objects
	 */
	public boolean conflictsWith(Object obj, ArrayList objectList);

	/**
	 * Returns whether this object depends on the given object.
	 * 
	 * @param obj Object - The object that is being checked against.
	 * @param objectList ArrayList - The routine will update this list with the objects that are dependent objects
	 */
	public boolean dependsOn(Object obj, ArrayList objectList);

	/**
	 * Return a list of all the DependentObjects this object is using.
	 * @return ArrayList - of zero or more dependencies
	 */
	public ArrayList getDependencies();

	/**
	 * Returns the id of the database entry associated with this object.
	 * @return int
	 */
	public int getId();

	/**
	 * Returns the Name that is associated with the database entry
	 * @return String
	 */
	public String getName();

	/**
	 * A complete description of this object.
	 * Formed by joining the object's type, name, and ID in the following manner-
	 *    (type):(name):(id)
	 * @return String
	 */
	public String getCompleteName();

	/**
	 * returns the type of this object
	 * @return String 
	 */
	public String getTypeName();

	/**
	 * Forget the reference count/viewer.
	 */
	public void unloadObject();

	/**
	 * Tell the dependent objects that I want to load.
	 * Either unloadObject or deleteObject should be called after loadObject, even
	 * if loadObject fails for some reason.
	 */
	public void loadObject();

	/**
	 * Tell the Dependent objects that this object should not exist.
	 *
	 */
	public void deleteObject();

	/**
	 * Set the name of the local user that is currently Editing the object
	 * @param name
	 */
	public void setCurrentOwner(String name);

	/**
	 * Returns a name value for the local user that is currently Editing the object.
	 * @return String
	 */
	public String getCurrentOwner();

	/**
	 * Returns an XML Element corresponding to the database identifying data of this object.
	 * @return Element
	 */
	public Element getXMLElement();

	/**
	 * Write out the database identifying dependency information of this object.
	 * @param fileName String
	 */
	public boolean writeDependenciesXML(String fileName); 

	/**
	 * 
	 * @param descriptions New descriptions are appended to this list
	 */
	void getDependencyDescription(ArrayList descriptions, String runModelName);
}
