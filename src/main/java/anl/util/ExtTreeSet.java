package anl.util;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Positions are counted in the set's sorted iteration order. The synchronized keyword covers only
 * the indexOf methods.
 */
public class ExtTreeSet extends TreeSet
{
/**
 * This method allows one to find the index number of a desired
 * object within the set.  It calls down to the extended indexOf method
 * with a 0 as the index argument.
 *
 * @param Object elem: the object that you are searching for in the
 *        set.
 * @return int value is the index number that represents the position of the
 *        object in the set.  The value returned will be -1 if the element
 *        is not in the set.
 */
public synchronized int indexOf( Object elem )
	{
	return indexOf( elem, 0 );
	}

/**
 * This method allows one to find the index number of a desired
 * object within the set.
 *
 * @param Object elem: the object that you are searching for in the
 *        set.
 * @param int index: the index value at which to start the search.
 * @return int value is the index number that represents the position of the
 *        object in the set.  The value returned will be -1 if the element
 *        is not in the set.
 */
public synchronized int indexOf( Object elem, int index )
	{
	Debug.println3("In ExtTreeSet::indexOf(elem, index): " + elem + "," + index);
	Debug.println3("\tsize of set: " + this.size());
	// A null element returns -1 without scanning.
	if( elem != null )
		{
                int i = 0;
       		for (Iterator it= this.iterator(); it.hasNext(); )
			{
                	Object obj = it.next();
                	// Elements before index are skipped but still counted, so the result is an
                	// absolute position, not an offset from index.
                	if (i >= index)
				{
				Debug.println3("\tobj, elem: " + obj + ", " + elem);
				// Matching uses equals, while the TreeSet itself orders and deduplicates by
				// compareTo or its comparator.
				if (obj.equals(elem))
					return i;
                	        }
                	i++;
                	}
		}
	return -1;
	}
}
