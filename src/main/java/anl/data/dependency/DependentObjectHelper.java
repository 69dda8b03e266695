package anl.data.dependency;

import anl.util.DataLogger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A logical group of methods shared by DependentObject implementations
 * (since DependentObject is an interface)
 * 
 *
 */
public class DependentObjectHelper {

	/**
	 * Removes the full package preface from a DependentObject
	 * @param obj A class that implements DependentObject
	 * @return String - The name of the class, after the last '.'
	 */
	public static String formShortClassName(DependentObject obj) {
		// Splits on '.' and keeps the last token. For example "anl.data.Foo" gives "Foo", and a
		// nested "a.B$C" gives "B$C".
		StringTokenizer token = new StringTokenizer(obj.getClass().getName(), ".");

		String name = token.nextToken();
		while (token.hasMoreTokens()) {
			name = token.nextToken();
		}
		return name;
	}

	/**
	 * Forms a String that uniquely identifies the object in the repository.
	 * The String contains the type of the object, the name, and the id (the primary key).
	 * @param obj A class that implements DependentObject
	 * @return String The type, object, and id
	 */
	public  static String formCompleteName(DependentObject obj) {
            // Format is type:name:id, e.g. "Model:base:42".
            return obj.getTypeName() + ":" + obj.getName() + ":" + obj.getId();
	}

	public String getShortClassName(DependentObject obj) {
		return formShortClassName(obj);
	}

	public String getCompleteName(DependentObject obj) {
		return formCompleteName(obj);
	}

	  /**
   * Adds the dependencies of obj that are not yet in list (given the equals method
   * on the objects)!
   * @param obj
   * @param list
   */
  public static ArrayList addUniqueDependencies(DependentObject obj, ArrayList list)
      {
    // Only direct dependencies are added. The list is modified in place and also returned, and
    // duplicates are judged by equals.
    ArrayList subDependencies = obj.getDependencies();
    for (int i = 0; i < subDependencies.size(); i++) {
      Object subObj = subDependencies.get(i);
      if (!list.contains(subObj)) {
        list.add(subObj);
          }
      }
    return list;
      }

	/**
	 * matchClass is compared (by equals) against class of objects in objects.
	 * 
	 * @param matchClass Class
	 * @param objects ArrayList
	 * @return ArrayList of the matching objects, or null if there are none
	 */
	public static ArrayList getObjectsOfType(Class matchClass, ArrayList objects) {
		ArrayList matches = new ArrayList();
		for (int i = 0; i < objects.size(); i++) {
			Object o = objects.get(i);
			// Exact class match only: subclasses do not count, and null entries are skipped.
			if (o!=null && o.getClass().equals(matchClass)) {
                            matches.add(o);
                        }
                }
                if (matches.isEmpty()) {
                    // Callers must handle null, not an empty list, when nothing matches.
                    return null;
		}
		return matches;
	}

	/**
	 * Returns true if the subjectObj creates a conflict against the obj
	 * objectList contains this subjectObj because of a conflict, as will be all the
	 * dependent objects back to this subjectObj; 
	 * 
	 * @param obj Object - The original object that would like to change
	 * @param objectList ArrayList - This objects accessable from obj and has caused the conflict
	 * @return boolean True if there is a conflict with object and subject
	 */
	public static boolean conflictsWith(DependentObject subjectObj, Object obj, ArrayList objectList) {
		// An object already on the path counts as conflicting, which also stops the recursion from
		// revisiting it.
		if (objectList.contains(subjectObj)) {
			return true;
		}

		// we can't conflict with ourself
		if (obj == subjectObj) {
			return false;
		}
		// I conflict if we're both the same type of objects
		if (subjectObj.getClass().equals(obj.getClass())) {
			objectList.add(subjectObj);
			return true;
		}
		// Otherwise the conflict may come through a dependency, searched recursively.
		return conflictsWithDependencies(subjectObj, obj, objectList);
	}

	/**
	 * Returns whether the subjectObj creates a conflict because one of its
	 * dependencies conflicts with obj.
	 * 
	 * @param obj Object The object that this object is conflicting with
	 * @param objectList ArrayList The routine will update this list with the objects that are conflicting objects
	 * @return boolean True if this object is in Conflict
	 */
	public static boolean conflictsWithDependencies(DependentObject subjectObj, Object obj, ArrayList objectList) {
		if (objectList.contains(subjectObj)) {
			return true;
		}

		// we can't conflict with ourself
		if (obj == subjectObj) {
			return false;
		}

		ArrayList depList = subjectObj.getDependencies();
		DependentObject depObject;
		for (int i = 0; i < depList.size(); i++) {
			// Every dependency is assumed to implement DependentObject.
			depObject = (DependentObject) depList.get(i);

			// this objects conflicts with obj...
			if (depObject.conflictsWith(obj, objectList)) {
				// add self to list of conflicts so path can be followed.
				if (!objectList.contains(subjectObj)) {
					// Each level adds itself after the deeper call returns, so the list ends up as
					// the path from the conflicting object back to the first subject. Only the
					// first conflicting dependency is followed.
					objectList.add(subjectObj);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports whether subjectObj is obj or directly depends on it.
	 * 
	 * @param obj Object - The object that is being checked against
	 * @param objectList ArrayList - The routine will update this list with the objects that are dependent objects
	 * @return boolean True if this object depends on obj
	 */
	public static boolean dependsOn(DependentObject subjectObj, Object obj, ArrayList objectList) {
		if (objectList.contains(subjectObj)) {
			return true;
		}

		ArrayList depList = subjectObj.getDependencies();

		// Only direct dependencies are checked, not transitive ones, using equals.
		if (depList.contains(obj) || (obj == subjectObj)) {
			objectList.add(subjectObj);
			return true;
		}
		return false;
	}

	/**
	 * Write out the XML Element returned from <code>dobj</code>.
	 * Dependency information will be saved from a toplevel DependentObject
	 *
	 *@param  dobj DependentObject The toplevel object that wishes to save its dependency information.
	 *@param  xmlFileName String The filename for saving it.
	 *@return boolean True if the write to the file was succesful
	 */
	public static boolean writeDependenciesXML(DependentObject dobj, String xmlFileName) {

                try {
			Element root = dobj.getXMLElement();

			// Any exception, including one from building the element, is logged and reported as
			// false.
			return writeOutDependenciesXML(root, xmlFileName);
		}
		catch (Exception e) {
			DataLogger.loglnError(e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes out the xml file
	 *
	 *@param  root XMLElement
	 *@param  xmlFileName String
	 *@return boolean True if the write to the file was succesful
	 */
	public static boolean writeOutDependenciesXML(Element root, String xmlFileName) {

		// JDOM rejects a root that already has a parent; that exception is caught by
		// writeDependenciesXML.
		Document doc = new Document(root);

		try {

			FileOutputStream out = new FileOutputStream(xmlFileName);
			try {
				XMLOutputter serializer = new XMLOutputter();
				serializer.output(doc, out);
				out.flush();
			}
			finally {
				out.close();
			}

			return true;
		}
		catch (IOException e) {
			DataLogger.loglnError(e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Read the Dependencies (formed by <code>dobj</code>).
	 * @param jarFileName String
	 * @param xmlFileName String
	 * @return ArrayList containing the root element of the xml file, or null on failure
	 */
	public static ArrayList readDependenciesXML(String jarFileName, String xmlFileName) {
		InputStream input;
		JarFile jarFile;
		JarEntry entry;

		try {

			// 1. parse the xml file into an entity tree
			SAXBuilder builder = new SAXBuilder(false);
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// External entities are off, so parsing reads only the jar entry's own content.
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			ArrayList returns = new ArrayList();

			// 2. this results in the dependencies for this current object
			jarFile = new JarFile(jarFileName);

			entry = jarFile.getJarEntry(xmlFileName);
			// check if file exists
			if (entry == null) {
				DataLogger.loglnError("Could not find the xmlFile <" + xmlFileName + "> in the jar file <" + jarFileName + ">");
				// The jar is closed on this early return as well.
				jarFile.close();
				return null;
			}
			Document doc;
			try {
				input = jarFile.getInputStream(entry);
				doc = builder.build(input);
			}
			finally {
				// The entry stream comes from the jar, so parsing must finish before the jar is
				// closed.
				jarFile.close();
			}
			Element root = doc.getRootElement();
			printElement(root, "");

			DataLogger.logln(" dependents:");
			// The list holds only the root element.
			returns.add(root);
			DataLogger.logln("  done dependents:");

			return returns;
		}
		catch (Exception e) {
                    e.printStackTrace();
			// Any failure returns null, the same as a missing entry.
			return null;
		}
	}

	/**
	 * 
	 * Print is for information logging.
	 * @param root Element XML Element to print
	 * @param indent Prefix for the print
	 */
	public static void printElement(Element root, String indent) {
		DataLogger.logln(indent + "   type=<" + getAttributeValue(root, "type") + ">");
		DataLogger.logln(indent + "     id=<" + getAttributeValue(root, "id") + ">");
		DataLogger.logln(indent + "   name=<" + getAttributeValue(root, "name") + ">");
		DataLogger.logln(indent + "modDate=<" + getAttributeValue(root, "modDate") + ">");
		DataLogger.logln(indent + "version=<" + getAttributeValue(root, "version") + ">");
	}

	/**
	 * Read the value of the attributeName in root.
	 * @param root Element XML Element
	 * @param attributeName String attribute name to be read
	 * @return String - value of the attribute, or "found null" if it is missing
	 */
	public static String getAttributeValue(Element root, String attributeName) {

		Attribute a = root.getAttribute(attributeName);

		if (a == null) {
			// A marker string instead of null, so printElement can concatenate it into log lines.
			return "found null";
		}
		else {
			return a.getValue();
		}
	}

	/**
	 * Set the value of the <code>attributeName</code> in <code>root</code>.
	 * @param root Element The Element whose attribute is to be changed
	 * @param attributeName String The attribute name of the attribute to set
	 * @param value String The new value of the attribute
	 */
	public static void setAttributeValue(Element root, String attributeName, String value) {

		Attribute a = root.getAttribute(attributeName);

		if (a == null) {
			// A missing attribute is not created; the call then does nothing.
			return;
		}
		else {
			a.setValue(value);
		}
	}

}
