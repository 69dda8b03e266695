package anl.gui.treeTable;

import java.util.Vector;

	/**
	 * Column names and classes are kept in vectors. Every column of a node yields the node's whole
	 * user object, and the renderer picks the entry for its column.
	 */
	public class DefaultTreeTableModel extends AbstractTreeTableModel  {
		//
		//  Instance Variables
		//	
		/** Vector of column identifiers */
		protected Vector columnIdentifiers;
		/** Vector of class types for all columns */
		protected Vector columnClasses;

		//
		//  Constructors
		//

		public DefaultTreeTableModel(TreeTableNode root) {
			// Empty vectors let getColumnCount return 0 when no columns are given.
			super(root);
			columnIdentifiers = new Vector();

			columnClasses = new Vector();
		}

		public DefaultTreeTableModel(TreeTableNode root, Object[] columnNames,
									 Class[] _columnClasses) {
			super(root);
			setColumnIdentifiers(columnNames);
			setColumnClasses(_columnClasses);
		}

		public DefaultTreeTableModel(TreeTableNode root, Vector columnNames,
									 Vector _columnClasses) {
			super(root);

			setColumnIdentifiers(columnNames);
			setColumnClasses(_columnClasses);
		}

		/**
		 * returns a vector that contains the same objects as the array
		 * @param anArray  the array to be converted
		 * @return the new vector; if <code>anArray</code> is <code>null</code>,
		 *				returns <code>null</code>
		 */
		protected static Vector convertToVector(Object[] anArray) {
			// Null passes through, and the setters turn it into an empty vector.
			if (anArray == null) {
				return null;
			}
			Vector v = new Vector(anArray.length);
			for (int i = 0; i < anArray.length; i++) {
				v.addElement(anArray[i]);
			}
			return v;
		}

		//
		// Implementing the TreeModel
		//
		public Object getChild(Object parent, int index) {
			// Every node must be a TreeTableNode; any other object fails the cast.
			return ((TreeTableNode) parent).getChildAt(index);
		}

		public int getChildCount(Object parent) {
			return ((TreeTableNode) parent).getChildCount();
		}

		/**
		 * Returns the most specific superclass for all the cell values
		 * in the column.  This is used by the <code>JTable</code> to set up a
		 * default renderer and editor for the column.
		 *
		 * @param column  the index of the column
		 * @return the common ancestor class of the object values in the model.
		 */
		public Class getColumnClass(int column) {
			// When the vector is shorter than the column index, or holds null for that column, the
			// superclass decides the class.
			if (columnClasses != null && columnClasses.size() > column) {
				Class cls = ((Class) columnClasses.elementAt(column));
				if (cls == null) {
					return super.getColumnClass(column);
				} else {
					return cls;
				}
			} else {
				return super.getColumnClass(column);
			}
		}

		/**
		 * Returns the number of columns
		 * @return  the number of columns in the model
		 */
		public int getColumnCount() {
			// Only the identifiers set the column count; extra column classes are ignored.
			return columnIdentifiers.size();
		}

		/**
		 * Returns the name of the column at <code>column</code>.
		 *
		 * @param column
		 *				the column being queried
		 * @return a string containing the default name of <code>column</code>
		 */

		public String getColumnName(int column) {
			if (columnIdentifiers != null && columnIdentifiers.size() > column) {
				Object id = columnIdentifiers.elementAt(column);
				if (id == null) {
					return super.getColumnName(column);
				} else {
					return id.toString();
				}
			} else {
				return super.getColumnName(column);
			}
		}

		public Object getValueAt(Object node, int column) {
			// Column is ignored: the whole user object is returned and indexed per column by the
			// renderer and editor.
			return ((MutableTreeTableNode) node).getUserObject();
		}

		/**
		 * Edits are ignored; the node's user object is left as it is.
		 */
		public void setValueAt(Object aValue, Object node, int column) {
		}

		/**
		 * Replaces the current <code>columnClasses</code> vector
		 * with a new vector whose contents are the
		 * objects contained in the array <code>newClasses</code>.
		 * An empty vector is used if the array is <code>null</code>.
		 *
		 * @param newClasses  a new array of Object columnClasses
		 */
		public void setColumnClasses(Class[] newClasses) {
			setColumnClasses(convertToVector(newClasses));
		}

		/**
		 * Replaces the current <code>columnClases</code> vector
		 * with <code>newClasses</code>.
		 * An empty vector is used if <code>newClasses</code> is <code>null</code>.
		 *
		 * @param newClasses  a new array of Object columnClasses
		 */
		public void setColumnClasses(Vector newClasses) {
			if (newClasses != null) {
				// The caller's vector is kept as is, not copied, so later changes to it show in
				// the model.
				columnClasses = newClasses;
			} else {
				columnClasses = new Vector();
			}
		}

		/**
		 * Replaces the column identifiers in the <code>model</code> with the
		 * contents of <code>newIdentifiers</code>.
		 * An empty vector is used if the array is <code>null</code>.
		 *
		 * @param newIdentifiers  the new column identifiers
		 */
		public void setColumnIdentifiers(Object[] newIdentifiers) {
			setColumnIdentifiers(convertToVector(newIdentifiers));
		}

		/**
		 * Replaces the column identifiers in the <code>model</code> with
		 * <code>newIdentifiers</code>.
		 * An empty vector is used if <code>newIdentifiers</code> is <code>null</code>.
		 *
		 * @param newIdentifiers  the new column identifeirs vector
		 */
		public void setColumnIdentifiers(Vector newIdentifiers) {
			if (newIdentifiers != null) {
				columnIdentifiers = newIdentifiers;
			} else {
				columnIdentifiers = new Vector();
			}
		}

	}
