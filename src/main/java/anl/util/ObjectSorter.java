package anl.util;

import anl.gui.text.KeyedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorts and looks up objects that implement KeyedItem, ordering them by ascending id.
 */
public class ObjectSorter
{
    static class IdComparator implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            // Both arguments must be KeyedItem, or a ClassCastException is thrown. The result
            // orders items by ascending id.
            return ((KeyedItem)o1).getId() - ((KeyedItem)o2).getId();
        }
        
        @Override
        public boolean equals(Object obj)
        {
            return super.equals(obj);
        }
    }
    
    /**
     * Lookup key that carries only an id, so binarySearch can compare it against list elements
     * with IdComparator.
     */
    static class Key implements KeyedItem
    {
        int id;
        
        Key(int id)
        {
            this.id = id;
        }
        
        @Override
        public int getId()
        {
            return id;
        }
    }
    
    // The increments for the Shell sort algorithm
    private static final int[] increments = {1, 5, 19, 41, 109, 209};
    private static final int nIncrements = 6;

    public static Object searchById(ArrayList data, int id)
    {
        // The list must already be sorted by ascending id, for example by sortById. If several
        // items share the id, any one of them may be returned.
        int index = Collections.binarySearch(data, new Key(id), new IdComparator());
        
        // A negative index means the id is absent; binarySearch then returns (-(insertion point) -
        // 1).
        if ((index >= 0) && (index < data.size()))
        {
            return data.get(index);
        }
        else
        {
            return null;
        }
    }
        
    /**
     * The Vector must be sorted by ascending id. An empty Vector starts with high = -1, so the
     * loop is skipped and null is returned.
     */
    public static Object searchById(Vector data, int id)
    {
        // Perform a binary search
        int low = 0;
        int high = data.size() - 1;
        while (low <= high)
        {
            int mid = (low + high)/2;
            Object item = data.elementAt(mid);
            int tempId = ((KeyedItem)item).getId();
            if (id == tempId)
            {
                return item;
            }
            else if (id < tempId)
            {
                high = mid - 1;
            }
            else
            {
                low = mid + 1;
            }
        }
        // Don't search sequentially -- return null
        return null;
    }

    //  Sort algorithm for use when have two identical-sized data structures in which
    //  the members of one are used as identifier which determines the ordering of the other.
    //  Implemented here using two Vectors, but other implementations are possible
    public static Vector sort(Vector stringList, Vector indexList)
    {
        // Insertion sort into new Vectors. indexList must have at least as many elements as
        // stringList, or nextElement throws. stringList itself is left unchanged, and the sorted
        // strings are returned.
        int size = stringList.size();
        Vector tempList = new Vector(size);
        Vector temp2List = new Vector(size);
        
        Enumeration index = indexList.elements();
        Enumeration e = stringList.elements();
        while (e.hasMoreElements())
        {
            String currentObject = (String)e.nextElement();
            Object currentIndex = index.nextElement();
            int j = 0;
            for ( ; j < tempList.size(); j++)
            {
                String tempObject = (String)tempList.elementAt(j);
                // The strict > lets equal strings keep their input order, so their index entries
                // do too.
                if (tempObject.compareTo(currentObject) > 0)
                {
                    break;
                }
            }
            if (j == tempList.size())
            {
                tempList.addElement(currentObject);
                temp2List.addElement(currentIndex);
            }
            else
            {
                tempList.insertElementAt(currentObject, j);
                temp2List.insertElementAt(currentIndex, j);
            }
        }
        // indexList is refilled in place, so the caller's reference now holds the indexes in
        // sorted-string order.
        indexList.removeAllElements();
        indexList.ensureCapacity(size);
        index = temp2List.elements();
        while (index.hasMoreElements())
        {
            indexList.addElement(index.nextElement());
        }
        return tempList;
    }

    // Use the Collections class to take advantage of algorithm
    // that has n(log(n)) performance for random lists
    // (should review this more)
    public static ArrayList sortById(ArrayList data)
    {
        // Sorts in place and is stable. The returned list is the same object that was passed in.
        Collections.sort(data, new IdComparator());
        return data;
    }

    public static Vector sortById(Vector data)
    {
        // Perform a decent, shell sort
        int count = data.size();
        
        // Determine the number of increments to try:
        // only use increments that are less than half the size of the list
        int k = nIncrements - 1;
        // Only gaps below count/2 are kept, but k never drops below 0, so the final gap-1 pass
        // always runs. For example, count 100 gives count/2 = 50, so the gaps are 41, 19, 5, 1.
        while ((k > 0) && (increments[k] >= count/2))
        {
            k--;
        }
        
        // Sort the list for each increment
        for (; k >= 0; k--)
        {
            int increment = increments[k];

            // The most efficient implementation, moving fewer items:
            // sort each sub-list for the current increment
            for (int l = increment; l < count; l++)
            {
                Object tempItem = data.elementAt(l);
                int tempId = ((KeyedItem)tempItem).getId();
                int m = l;
                // The strict < leaves equal ids where they are within each gap pass.
                while ((m >= increment) && (tempId < ((KeyedItem)data.elementAt(m-increment)).getId()))
                {
                    data.setElementAt(((KeyedItem)data.elementAt(m-increment)), m);
                    m -= increment;
                }
                data.setElementAt(tempItem, m);
            }

        }
        return data;
    }
    
}
