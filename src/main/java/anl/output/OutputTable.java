package anl.output;

import anl.gui.table.dataTable.CustomColumnObjectTable;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * OutputTable is a subclass of the JTable.  It allows the Custom Column Table
 * to turn itself into a generic JTable in a way that allows the original to
 * still function correctly.  A table can also be built from a subset of the
 * total table rows.
 */
public class OutputTable extends JTable implements Cloneable, Serializable, BeanInfo {

  static final long serialVersionUID = 0L;

  // Instance variables
  protected JTable jTable;
  protected CustomColumnObjectTable ccTable;
  private int rowOffset;

  /**
   * OutputTable
   */
  public OutputTable(JTable table, int startRow, int endRow) {
    // Prepare to create output table from the argument table
    if (table instanceof OutputTable) {
      OutputTable oTable = (OutputTable) table;
      if (oTable.ccTable != null) {
        // An OutputTable built from a custom table is itself kept as the source and shares its
        // ccTable.
        jTable = table;
        ccTable = oTable.ccTable;

        // Create the OutputTable
        createFromJTable(startRow, endRow);
      } else {
        // Otherwise the wrapped table is unwrapped, so data is read from the table it was built
        // from.
        jTable = oTable.jTable;
        ccTable = null;

        // Create the OutputTable
        createFromJTable(startRow, endRow);
      }
    } else {
      jTable = table;
      ccTable = null;

      // Create the OutputTable
      createFromJTable(startRow, endRow);
    }
  }

  /**
   * OutputTable
   */
  public OutputTable(CustomColumnObjectTable table) {
    // Prepare to create output table from the argument table
    jTable = null;
    // There is no plain source table here. Columns and data come from the fixed and scrollable
    // parts.
    ccTable = table;

    // Create the OutputTable
    createFromCustomColumnObjectTable();
  }

  /**
   * createFromJTable
   */
  public void createFromJTable(int startRow, int endRow) {
    // Variable initializations
    OutputExternalDataTableModel newModel = null;

    // Create the model
    if (ccTable != null) {
      // The model's source is the custom table when one is present, but headers and cells below
      // are still read from jTable.
      newModel = new OutputExternalDataTableModel(ccTable);
    } else {
      newModel = new OutputExternalDataTableModel(jTable);
    }

    // Load the model
    this.setModel(newModel);

    // Extract headers
    JTableHeader header = jTable.getTableHeader();
    // The source's own TableColumn objects are added to this table, not copies of them.
    TableColumnModel headerMdl = header.getColumnModel();
    int columnCnt = jTable.getColumnCount();
    for (int col = 0; col < columnCnt; col++) {
      TableColumn headerCol = headerMdl.getColumn(col);
      addColumn(headerCol);
    }

    // Extract data
    rowOffset = startRow;
    Vector<Vector<Object>> tempData = new Vector<>(((endRow - startRow) + 1));
    // startRow and endRow are row indices of the source model, both inclusive, so 2 and 5 copy 4
    // rows. endRow may be at most startRow - 1 for an empty table. Any lower value makes the
    // Vector capacity above negative, and its constructor throws IllegalArgumentException.
    TableModel model = jTable.getModel();
    for (int row = startRow; row <= endRow; row++) {
      Vector<Object> rowData = new Vector<>(columnCnt);
      tempData.add(rowData);
      for (int col = 0; col < columnCnt; col++) {
        Object tableObj = model.getValueAt(row, col);
        rowData.add(tableObj);
      }
    }
    newModel.setData(tempData);
  }

  /**
   * createFromCustomColumnObjectTable
   */
  public void createFromCustomColumnObjectTable() {
    // Variable initializations
    OutputExternalDataTableModel newModel = new OutputExternalDataTableModel(ccTable);
    int fixedColCnt;
    int scrollableColCnt;
    int columnCnt;
    int rowCnt;

    // Load the model
    this.setModel(newModel);

    // Extract headers
    JTableHeader header = ccTable.fixedTable.getTableHeader();
    TableColumnModel headerMdl = header.getColumnModel();
    fixedColCnt = ccTable.fixedTable.getColumnCount();
    // Fixed columns come first, then scrollable ones. The row data below follows the same order,
    // so column i matches cell i.
    for (int col = 0; col < fixedColCnt; col++) {
      TableColumn headerCol = headerMdl.getColumn(col);
      addColumn(headerCol);
    }
    header = ccTable.scrollableTable.getTableHeader();
    headerMdl = header.getColumnModel();
    scrollableColCnt = ccTable.scrollableTable.getColumnCount();
    for (int col = 0; col < scrollableColCnt; col++) {
      TableColumn headerCol = headerMdl.getColumn(col);
      addColumn(headerCol);
    }

    // Extract data
    columnCnt = ccTable.getColumnCount();
    rowCnt = ccTable.getRowCount();
    Vector<Vector<Object>> tempData = new Vector<>(rowCnt);
    int newCol = 0;
    // Every row index up to ccTable's row count is read from both parts, so each part must have at
    // least that many rows.
    for (int row = 0; row < rowCnt; row++) {
      Vector<Object> rowData = new Vector<>(columnCnt);
      tempData.add(rowData);
      newCol = 0;
      for (int col = 0; col < fixedColCnt; col++) {
        Object tableObj = ccTable.fixedTable.getValueAt(row, col);
        rowData.add(tableObj);
        newCol++;
      }
      for (int col = 0; col < scrollableColCnt; col++) {
        Object tableObj = ccTable.scrollableTable.getValueAt(row, col);
        rowData.add(tableObj);
        newCol++;
      }
    }
    newModel.setData(tempData);
  }

  /**
   * Delegate editability to the source table; not editable without one.
   */
  @Override
  public boolean isCellEditable(int row, int column) {
    // The source table takes precedence when both sources are set, offset to the first copied row.
    if (jTable != null) {
      return (jTable.isCellEditable(row + rowOffset, column));
    }
    if (ccTable != null) {
      return (ccTable.isCellEditable(row, column));
    }
    return (false);
  }

  /**
   * getValueAt
   */
  @Override
  public Object getValueAt(int row, int column) {
    // Reads from this table's own model, which was filled when the table was built, not from the
    // source table.
    return (this.getModel().getValueAt(row, column));
  }

  // ***
  // *** IntrospectionBean
  // ***

  /**
   * getAdditionalBeanInfo
   */
  @Override
  public BeanInfo[] getAdditionalBeanInfo() {
    return (null);
  }

  /**
   * getBeanDescriptor
   */
  @Override
  public BeanDescriptor getBeanDescriptor() {
    return (null);
  }


  /**
   * getDefaultEventIndex
   */
  @Override
  public int getDefaultEventIndex() {
    return (-1);
  }

  /**
   * getDefaultPropertyIndex
   */
  @Override
  public int getDefaultPropertyIndex() {
    return (-1);
  }

  /**
   * getEventSetDescriptors
   */
  @Override
  public EventSetDescriptor[] getEventSetDescriptors() {
    return (null);
  }

  /**
   * getIcon
   */
  @Override
  public Image getIcon(int iconKind) {
    return (null);
  }

  /**
   * getMethodDescriptors
   */
  @Override
  public MethodDescriptor[] getMethodDescriptors() {
    return (null);
  }

  /**
   * getPropertyDescriptors
   */
  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    return (null);
  }

}
