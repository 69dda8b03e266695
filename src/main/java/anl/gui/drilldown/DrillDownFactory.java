package anl.gui.drilldown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Maps an object's class to the helper class found for it, so each class is resolved by reflection
 * only once.
 */
public class DrillDownFactory extends HashMap<Class, Class> {
	String path = null;
	
	public DrillDownFactory() {
	}
	
	public DrillDownFactory(String path) {
		this.path = path;
	}
	
	/**
	 * Returns the package part of the name, e.g. "a.b.Foo" gives "a.b". The extra 1 drops the
	 * final dot.
	 */
	public static String getPathStringFromClassName(Class classObj) {
		String endString = getLastStringFromClassName(classObj);
		String className = classObj.getName();
		return className.substring(0,className.length() - endString.length() - 1);
	}
	
	public static String getLastStringFromClassName(Class classObj) {
		String className = classObj.getName();
		StringTokenizer token = new StringTokenizer(className, ".");
		String name = token.nextToken();
		while (token.hasMoreTokens())
			name = token.nextToken();
		return name;
	}
	
	/**
	 * Outputs the last class name with breaks as capital letters
	 * 
	 * @param obj Object
	 * @return
	 */
	public static String getFormattedClassString(Object obj) {
		String name = getLastStringFromClassName(obj.getClass());
		
		char []nameChars = name.toCharArray();
		
		// The first character never gets a space. Any later character that equals its own upper
		// case gets a space before it, so "DataRow" gives "Data Row". Digits also count as upper
		// case here.
		name = Character.toString(nameChars[0]);
		for(int i = 1 ;i < nameChars.length;i++) {
			char ch = nameChars[i];
			if (Character.toUpperCase(ch) == ch)
				name += " ";
			name += ch;
		}
		
		return name;
	}
	
	/**
	 * Gets a drilldown for an object
	 * 
	 * @param obj
	 * @return
	 */
	public DrillDownPopupMenuHelper getDrilldownHelperFor(Object obj) {
		Class classObj = obj.getClass();
		// Cached entries are keyed by the object's own class, even when the helper was found
		// through a superclass.
		Class subclass = get(classObj);
		
		if (subclass==null) {
			subclass = getDrillDownClass(classObj);
			
			// if this hasn't been found, try it's superclasses (Should extra level be added?)
			Class parentClass = classObj;
			// Walks up the superclasses until one has a helper. Returns null once Object is
			// reached.
			while(subclass == null) {
				parentClass = parentClass.getSuperclass();
				if (parentClass == Object.class)
					return null;
				subclass = getDrillDownClass(parentClass);
			}
			
			if (subclass == null)
				return null;
			else
				put(classObj, subclass);
		}
		
		try {
			// Every helper class needs a public (ArrayList, Object) constructor. The list is
			// passed as null; getMenu supplies it later. Any reflection failure gives null.
			Object []initargs = {null, obj};
			Class []paramTypes = {ArrayList.class, Object.class};
			return (DrillDownPopupMenuHelper) subclass.getConstructor(paramTypes).newInstance(initargs);
		} catch (Exception e) {
			
			return null;
		}
	}
	
	/**
	 * Gets the class object used for the drilldown
	 * 
	 * @param classObj
	 * @return
	 */
	public Class getDrillDownClass(Class classObj) {
		Class subclass = null;
		String className = classObj.getName();
		
		// get the class name without pathnames
		String name = getLastStringFromClassName(classObj);
		
		// load drilldown class
		className = path + "." + name + "PopupHelper";
		try {
			subclass = Class.forName(className);
		} catch (Exception e) {
			// no drill down popup menu helper exists for given class
			return null;
		}
		
		return subclass;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
