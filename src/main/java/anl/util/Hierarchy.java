/*
 * Declares a parent-child node contract: adding, removing, listing and counting children, and
 * getting or setting parents.
 */
package anl.util;

import java.util.Collection;

public interface Hierarchy {

	public void addChild(Object child);

	public Collection getChildren();

	public int getNumChildren();

	public Object getParent();

	public Object getParentAt(int index);

	public Object removeChild(Object obj);

	public void setParent(Object node);
}
