/*
 * Holds rows that pair a connectable with the objects connected to it, and exposes them to a Swing
 * table as columns of ancestor path entries, a fixed separator column, then connected-object
 * columns. Each row keeps the original connected array and an optional replacement, so callers can
 * stage changes and later compare them against the original. Column ids and headers are built from
 * the two depth fields. Every row or structure change fires the matching AbstractTableModel event.
 */
package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.elec.base.catlet.model.ElecConnectable;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Swing class that contains data to display by the table that shows connectible names and corresponding
 * connectables.
 */
public final class ElecSchCnxTableModel extends AbstractTableModel {

  /**
   * Used both as the id and as the header of the separator column, and returned as the value of
   * every cell in that column.
   */
  public static final String SEPARATOR_COL_ID = "<=>";

  // Nested class
  class ElecSchCnxRow
  {
    private ElecConnectable _connectible;
    private ElecObject[] _connected,_newConnected;
    /**
     * Set by setNewConnected only; it decides which array getValueAt shows.
     */
    private boolean _cnxModified;

    public ElecSchCnxRow(ElecConnectable connectible, ElecObject[] connected)
    {
      this._connectible = connectible;
      this._connected  = connected;
      this._newConnected  = null;
      this._cnxModified = false;
    }

    public ElecConnectable getConnectible()
    {
      return (_connectible);
    }

    public ElecObject[] getOldConnected()
    {
      return (_connected);
    }

    public ElecObject[] getNewConnected()
    {
      return (_newConnected);
    }

    public void setNewConnected(ElecObject[] newConnected)
    {
      this._newConnected  = newConnected;
      // Compares array references, not contents: passing the original array back clears the flag,
      // while an equal copy or null sets it.
      this._cnxModified = (_newConnected != _connected);
    }

    public boolean isCnxModified()
    {
      return (_cnxModified);
    }
  }

  // Some local variables
  private final String NB_CONNECTED_HEADER = BaseElecLanguage.getWidgetsString("ElecSchCnxView_NbConnected_Header");    
  /**
   * Number of leading columns filled from the connectable's path to its root object; the separator
   * sits at this index.
   */
  private int _depthConnectible = 3;
  private int _depthConnected = 1;
  /**
   * When set, the deepest path entries line up in the last connectable column, leaving leading
   * cells empty for short paths.
   */
  private boolean _justifyConnectible = false;
  private boolean _invertConnectible = false;
  private boolean _invertConnected = false;

  private Vector columnsId, columnsDisplayName;
  /**
   * Holds ElecSchCnxRow entries in display order; row indexes passed to the accessors are
   * positions in this vector.
   */
  private Vector rows;

  public ElecSchCnxTableModel() {
    rows = new Vector();    
    // NB_CONNECTED_HEADER is an instance initializer, so it is already set here when the headers
    // are built.
    updateColumnHeader();
  }

  public int getColumnCount() {
    // With the defaults this is 3 + 1 + 1 = 5 columns.
    return (_depthConnectible+_depthConnected+1);
  }

  public int getRowCount() {
    return rows.size();
  }

  public String getColumnName(int column) {
    String retval = null;
    // Returns null for any index outside the built headers instead of throwing.
    if ((column < columnsDisplayName.size()) &&
        (column >= 0))
      retval = (String) columnsDisplayName.elementAt(column);
    return retval;
  }

  public int getColumnIndex(Object colId) {
    return (columnsId.indexOf(colId));
  }

  public void removeRow(int row) {
    rows.removeElementAt(row);
    fireTableRowsDeleted(row, row);
  }

  public int addRow(ElecConnectable connectible, ElecObject []connected) {
    ElecSchCnxRow newRow = new ElecSchCnxRow(connectible, connected);
    rows.addElement(newRow);
    fireTableDataChanged();
    // Rows do not override equals, so indexOf finds this exact object, which is the last element.
    return (rows.indexOf(newRow));
  }

  public Object getValueAt(int row, int column)
  {
    Object retval = null;
    ElecSchCnxRow entry = null;
    if( column == _depthConnectible  )
      return (SEPARATOR_COL_ID);
    else
      if( (column > _depthConnectible) && (column < this.getColumnCount()) ) {
    entry = (ElecSchCnxRow) rows.elementAt(row);
        ElecObject[] conn = (entry.isCnxModified()?entry.getNewConnected():entry.getOldConnected());
        retval = conn;
      }
      else
        if( column < _depthConnectible )
          {
            ElecConnectable conn = ((ElecSchCnxRow) rows.elementAt(row)).getConnectible();
            // Connectables that are not ElecObject have no path and get null in these columns.
            if( conn instanceof ElecObject) {
              int rxColumn = -1;
              ElecObject eo = (ElecObject)conn;
              ElecObject[] pathToRoot = eo.getPathToRootObject();
              int pathToRootLength = pathToRoot.length;
              // Example with depth 3: a path of 5 maps columns 0..2 to entries 2..4 in both
              // non-inverted modes; a path of 2 maps columns 1..2 to entries 0..1 when justified,
              // or columns 0..1 when not. Inverted, column 0 reads entry 2 and column 2 reads
              // entry 0.
              if( !_invertConnectible && _justifyConnectible)
                rxColumn = column + pathToRootLength - _depthConnectible;
              else if( !_invertConnectible && !_justifyConnectible)
                rxColumn = column + Math.max(0,pathToRootLength-_depthConnectible);
              else if( _invertConnectible && _justifyConnectible)
                rxColumn = _depthConnectible - (column+1);
              else
                rxColumn = _depthConnectible - (column+1);
              // Indexes outside the path give an empty cell rather than an exception.
              if( !( (rxColumn<0) || (rxColumn >= pathToRootLength ) ) )
                retval = pathToRoot[rxColumn];
              else
                retval = null;
            }
          }
    return (retval);
  }

  public void updateColumnHeader() {
    int len = getColumnCount();
    columnsId = new Vector(len);
    columnsDisplayName = new Vector(len);

    String colId=null;
    int i;    
    String value = null;

    for (i = 0; i < _depthConnectible; i++) {
      colId = new String("Connectible_level"+i);
      value = "";
      columnsId.addElement(colId);
      columnsDisplayName.addElement(value);
    }

    // The separator id is added between the two loops so its index equals _depthConnectible,
    // matching getValueAt.
    value = colId = SEPARATOR_COL_ID;
      columnsId.addElement(colId);
      columnsDisplayName.addElement(value);
    
    for (i = 0; i < _depthConnected; i++) {
      colId = new String("Connected_level"+i);
      columnsId.addElement(colId);
      columnsDisplayName.addElement(NB_CONNECTED_HEADER);
    }

    // Tells views to re-read the column count and headers, not just cell values.
    fireTableStructureChanged();
  }

  // Some accessors
  public ElecConnectable getConnectibleAtRow(int row) {
    return (((ElecSchCnxRow) rows.elementAt(row)).getConnectible());
  }

  public boolean isCnxModifiedAtRow(int row) {
    return (((ElecSchCnxRow) rows.elementAt(row)).isCnxModified());
  }
  
  public ElecObject[] getOldConnectedAtRow(int row) {
    return (((ElecSchCnxRow) rows.elementAt(row)).getOldConnected());
  }

  public ElecObject[] getNewConnectedAtRow(int row) {
    return (((ElecSchCnxRow) rows.elementAt(row)).getNewConnected());
  }
  
  public void setNewConnectedAtRow(int row, ElecObject [] newConnected) {
    ((ElecSchCnxRow) rows.elementAt(row)).setNewConnected(newConnected);
  }

  public void clear() {
    // Replaces the vector rather than emptying it, then tells views all rows changed.
    rows = new Vector();
    fireTableDataChanged();
  }

  /** 
    * Always false: no cell is editable.
    * 
    * @return False since table not editable
    */
  public boolean isTableEditable() {    
    return false;
  }
  
  public boolean isCellEditable(int rowIndex, int columnIndex) {  
    return false;
  }

}
