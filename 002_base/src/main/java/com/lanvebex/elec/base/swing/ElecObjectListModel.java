package com.lanvebex.elec.base.swing;

import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

//=============================================================================
/**
 * TableModel for ElecObjectList.
 *
 * <br> <b>Role:</b> Each row holds an <code>ElecObject</code>; each column shows
 * one object of the path to the root of the row object. Objects whose type has
 * usage 3 are not displayed.
 * <br> The number of displayed columns can be limited; the last columns are
 * then displayed.
 *
 * @see		ElecObjectList
 */ 
public class ElecObjectListModel extends AbstractTableModel
{
  //-----------------------------------------------------------------------------

  private Vector  rows  = new Vector( 0 );

  /**
   * Length of the longest path seen, counted up to the first object of a usage 3 type. Removing
   * rows never lowers it; only removeAllRows() resets it, and only when no column limit is set.
   */
  private int     nbCols = 0;
  private int     nbRows = 0;
  /**
   * Zero or less means no limit.
   */
  private int     nbMaxDisplayedCols = -1;
  private boolean allowNullObjects = false;

  //-----------------------------------------------------------------------------

  protected void setNullObjectAllowed( boolean isAllowed )
  {
    allowNullObjects = isAllowed;
  }


  //-----------------------------------------------------------------------------

  protected boolean isNullObjectAllowed()
  {
    return allowNullObjects;
  }


  //-----------------------------------------------------------------------------

  protected void setMaxDisplayedColumnCount( int rw )
  {
    if( rw > 0 )
      nbMaxDisplayedCols = rw;
    else
      nbMaxDisplayedCols = -1;

    // The column count can change, so listeners rebuild the columns.
    fireTableStructureChanged();
    fireTableDataChanged();
  }


  //-----------------------------------------------------------------------------

  public void addRow( ElecObject obj )
  {
    if( obj != null )
    {
      rows.addElement( obj );
      nbRows++;
      boolean isModify=false;
      ElecObject[] objects   = obj.getPathToRootObject();
      int nbObjectsInTheTree = objects.length;
      int previousNbCols     = nbCols;

      // Adds columns along the path until an object of a usage 3 type is met.
      while( nbObjectsInTheTree > nbCols )
      {
        String objType = (objects[nbCols].getType());
        ElecDicObjectType elecBaseDicObjType = ElecDictionary.getDicObjectTypeFromName(objType);
        if ( elecBaseDicObjType.getUsage() == ElecDicObjectType.HIDE )
          nbObjectsInTheTree = nbCols;
        else 
        {
          nbCols++;
          isModify = true;
        }
      }

      if (isModify == true)
      { 
        // With a limit, the shown column count is min(limit, nbCols), which changes only while
        // previousNbCols is below the limit. Example with limit 3: going from 2 to 4 columns shows
        // 3 instead of 2; going from 3 to 5 still shows 3.
        if( nbMaxDisplayedCols <= 0 )
        {
          fireTableStructureChanged();
        }
        else
        {
          // only change if the number of cols changes (fixed size)
          if ( previousNbCols < nbMaxDisplayedCols )
          {
            fireTableStructureChanged();
          }
        }
      }
      // Fired in all cases, since the shown columns move when nbCols grows under a limit.
      fireTableDataChanged();
    }
    else if( allowNullObjects )
    {
      // A null row adds no columns.
      rows.addElement( obj );
      nbRows++;
      fireTableDataChanged();
    }
  }    


  //-----------------------------------------------------------------------------

  public void removeRow( int row )
  {
    rows.removeElementAt( row );
    nbRows--;
    fireTableRowsDeleted( row, row );
  }


  //-----------------------------------------------------------------------------

  public boolean removeRow( ElecObject obj )
  {
    // Removes the first element equal to obj.
    int row = rows.indexOf( obj );
    boolean rep = rows.removeElement( obj );
    if ( rep == true ) { nbRows--; fireTableRowsDeleted( row, row ); }

    // nbCols is not changed because it is the max.
    return rep;
  }


  //-----------------------------------------------------------------------------

  public void removeAllRows()
  {
    nbRows = 0;
    rows = new Vector(0);

    // With a limit the columns are kept, so only the data is refreshed.
    if( nbMaxDisplayedCols <= 0 )
    {
      nbCols = 0;
      fireTableStructureChanged();
    }
    else
    {
      fireTableDataChanged();
    }
  }


  //-----------------------------------------------------------------------------
  //
  //  Implementation of the TableModel Interface
  //
  //-----------------------------------------------------------------------------

  public int getRowCount()
  {
    return nbRows;
  }


  //-----------------------------------------------------------------------------

  public int getColumnCount()
  {
    // Example: limit 3 and nbCols 5 give 3 columns.
    if( nbMaxDisplayedCols <= 0 )
      return nbCols;
    else
      return Math.min(nbMaxDisplayedCols,nbCols);
  }


  //-----------------------------------------------------------------------------

  public Vector getDataVector()
  {
    return rows;
  }


  //-----------------------------------------------------------------------------

  public int indexOf( ElecObject o )
  {
    return rows.indexOf( o );
  }


  //-----------------------------------------------------------------------------

  /**
   * Returns the ElecObject at the specified row in the list, or null.<br>
   * This API can be used from specialized table model for ElecObject.
   */
  public ElecObject getElecObjectAt( int rw)
  {
    if( rows.elementAt( rw ) instanceof ElecObject ) 
      return (ElecObject)rows.elementAt( rw );
    else
      return null;
  } 


  //-----------------------------------------------------------------------------

  /**
   * Returns the object of the path to the root displayed at the
   * cell (row,col), or null.
   *
   *  @param rw row index in the list.
   *  @param col column index in the list.
   */
  public Object getValueAt( int rw, int col )
  {
    // Only the last columns are displayed when their number is limited.
    if( nbMaxDisplayedCols > 0 )
      col+=Math.max(0,nbCols-nbMaxDisplayedCols);

    // A null row gives null in every column.
    Object obj = rows.elementAt( rw );

    if( obj instanceof ElecObject )
    {
      ElecObject object = (ElecObject)obj;
      // Gets the path to the root object.
      ElecObject[] listOfObjects = object.getPathToRootObject();

      // Null when the path is shorter than the column index.
      if( col < listOfObjects.length ) 
      {
        // With limit 3 and nbCols 5, shown column 0 reads path index 2, so the last columns are
        // shown.
        obj = listOfObjects[col];
        
        // Objects of a usage 3 type are not displayed.
        String objType = (((ElecObject)obj).getType());
        ElecDicObjectType elecBaseDicObjType = ElecDictionary.getDicObjectTypeFromName(objType);
        if ( elecBaseDicObjType.getUsage() == ElecDicObjectType.HIDE )
        {
          obj = null;
        }
      }
      else
        obj = null;
    }
    else
      obj = null;

    return obj;
  }

  //-----------------------------------------------------------------------------
  /**
     * Returns the name of a column, which is always a blank.
     * @param col The index of the column in the list.
     * @return The name of the column.
     */
     public String getColumnName(int col){

          return new String(" ");  
     }
}
//=============================================================================
