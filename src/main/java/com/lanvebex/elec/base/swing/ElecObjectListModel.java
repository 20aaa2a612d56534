package com.lanvebex.elec.base.swing;

import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * Inner Table Model to store Elec Object of <code>ElecObjectList</code> component. 
 * 
**/
public class ElecObjectListModel extends AbstractTableModel 
{
    /**
     * rows may hold nulls while they are allowed. nbRows must always equal rows.size(), so every
     * change to rows updates both.
     */
    private Vector	rows	              = new Vector(0)   ;  
    /**
     * Only addRow grows nbCols. It is reset only by removeAllRows when there is no column limit.
     */
    private int         nbCols                    = 0               ;
    private int         nbRows                    = 0               ;
    /**
     * -1 means no limit. setMaxDisplayedColumnCount stores any value of 0 or less as -1.
     */
    private int         nbMaxDisplayedCols        =-1               ;
    private boolean     allowNullObjects          = false           ;
  
    /**
     * Whether a <code>null</code> object should be accepted as an element of the list.
     * @param allowNullObjects Whether a <code>null</code> object should be accepted.
     */
    protected void setNullObjectAllowed(boolean allowNullObjects)
    {
        this.allowNullObjects = allowNullObjects;
    }

    /**
     * Returns true if a null object is accepted as an element of the list.
     * @return true if a null object is accepted as an element of the list.
     */
    protected boolean isNullObjectAllowed()
    {
        return(this.allowNullObjects);
    }
 
    /**
     * Define how many columns
     * @param maxDisplayedColumnCount the maximum number of visible columns.
     * -1 means no limitation.
     */
    protected void setMaxDisplayedColumnCount(int maxDisplayedColumnCount) 
    {
        if ( maxDisplayedColumnCount > 0 ) this.nbMaxDisplayedCols = maxDisplayedColumnCount;
        else                               this.nbMaxDisplayedCols =-1;

        // The column count may have changed, so the JTable must rebuild its columns before the
        // data is refreshed.
        fireTableStructureChanged();
        fireTableDataChanged();
    }
    
    /**
     * Add a new row to the table.
     * The row is add as the last one.
     * @param object The object used to fill the row.
     */
    public void addRow(ElecObject object) 
    {
        if ( object == null )
        {
            if ( this.allowNullObjects )
            {
                this.rows.addElement(object);
                this.nbRows++;
                fireTableDataChanged();
            }
        }
        else
        {
            this.rows.addElement(object);
            this.nbRows++;
            
            ElecObject[] pathToRootObject	= object.getPathToRootObject();
            boolean      columnAdded      = false;
            int          initialNbColCount= this.nbCols;
            int          pathToRootObjectLength 
                = pathToRootObject.length;

            // Columns grow one path level at a time until a level whose dictionary type has usage
            // 3. For example, nbCols 1 with a path of length 4 whose level 2 has usage 3 leaves
            // nbCols at 2.
            while (pathToRootObjectLength > this.nbCols)
            {
                String currentType = pathToRootObject[this.nbCols].getType();
                if (ElecDictionary.getDicObjectTypeFromName(currentType).getUsage() != ElecDicObjectType.HIDE) 
                {
                    this.nbCols++;
                    columnAdded = true;
                }
                else
                {
                    // Ending the loop here means levels after a usage-3 type never add columns.
                    pathToRootObjectLength = this.nbCols;
                }
            }

            if (columnAdded==true) 
            {
                // With a limit, the visible column count changes only if it was below the limit
                // before this row. Otherwise it stays at the limit and a data change is enough,
                // because getValueAt shifts to the last columns.
                if (this.nbMaxDisplayedCols <= 0)
                    fireTableStructureChanged();
                else
                {
                    if (initialNbColCount < this.nbMaxDisplayedCols)
                        fireTableStructureChanged();
                }
            }
            fireTableDataChanged();
        }
    }

    /**
     * Remove the row at the specified index from the table.
     * @param rowIndex The index of the row to be removed.
     */
    public void removeRow(int rowIndex) 
    {
        this.rows.removeElementAt(rowIndex);
        this.nbRows--;
        fireTableRowsDeleted(rowIndex, rowIndex);
    }

    /**
     * Remove the specified row to the table.
     * @param object The object to be removed.
     * @return True if the specified object has been removed, false otherwise.
     */
    public boolean removeRow(ElecObject object) 
    {
        int rowIndex = this.rows.indexOf(object);
        boolean objectRemoved = this.rows.removeElement(object);
        if ( objectRemoved == true ) { this.nbRows--; fireTableRowsDeleted(rowIndex, rowIndex); }
        return(objectRemoved);
    }

    /**
     * Remove all the rows from the table.
     */
    public void removeAllRows() 
    {
        // With no column limit the column count restarts from zero. With a limit, nbCols is kept,
        // so the column layout stays as it was.
        this.nbRows = 0;
        this.rows = new Vector(0);
        if ( this.nbMaxDisplayedCols <= 0 ) 
        { nbCols = 0; fireTableStructureChanged(); }
        else
            fireTableDataChanged();
    }
 
    /**
     * Get the number of rows from the table.
     * @return The number of rows from the table.
     */
    public int getRowCount()
    {
        return this.nbRows;
    }

    /**
     * Get the number of columns from the table.
     * @return The number of columns from the table.
     */
    public int getColumnCount() 
    {
        // For example, nbCols 5 with limit 3 gives 3 columns, and limit -1 gives all 5.
        return  (this.nbMaxDisplayedCols <= 0) ? this.nbCols 
                                               : Math.min(this.nbMaxDisplayedCols,this.nbCols);
    }

    /**
     * Returns the data vector of this model.
     * @return The data vector of this model.
     */
    public Vector getDataVector()
    {
        return this.rows;
    }

    /**
     * Returns the index at wich the specified object is present 
     * in the model.
     * @param object The object to be used to get its index.
     * @return the index of the specified object.
     */
    public int indexOf(ElecObject object)
    {
        return this.rows.indexOf(object);
    }
    
    /**
     * Returns the object at position <code>index</code>.
     * @param row     the row
     * @return the value Object at the specified row 
     */
    public ElecObject getElecObjectAt(int row)
    {
        // Null rows give null.
        return (this.rows.elementAt(row) instanceof ElecObject) ? ((ElecObject)this.rows.elementAt(row)) : null;
    }
    
    /**
     * Returns the cell value at <code>row</code> and <code>column</code>.
     * @param row     the row whose value is to be queried
     * @param column  the column whose value is to be queried
     * @return the value Object at the specified cell 
     */
    public Object getValueAt(int row, int column) 
    {
        // Only the last displayed columns are shown when there are more columns than allowed.
        if (this.nbMaxDisplayedCols > 0) column += Math.max( 0, this.nbCols - this.nbMaxDisplayedCols );
        // For example, with nbCols 5 and limit 3, view column 0 reads path level 2 and view column
        // 2 reads level 4.
        Object object = rows.elementAt(row);
        
        if ( object instanceof ElecObject )
        {
            ElecObject    obj            = (ElecObject)object;
            ElecObject[]  pathToRootObj  = obj.getPathToRootObject();
            if ( column < pathToRootObj.length )
            {
               ElecObject   obj_in_row= pathToRootObj[column];
               String type = pathToRootObj[column].getType();
               // Levels whose type has usage 3 show as empty cells, matching addRow, which never
               // counts them as columns.
               if (ElecDictionary.getDicObjectTypeFromName(type).getUsage() == ElecDicObjectType.HIDE) 
                 return null;
               else 
                 return obj_in_row;
            }
        }
        // Null rows, rows that are not ElecObjects, and columns beyond this row's path are empty.
        return null;
    }
  
    /**
     * Returns the column name.
     * @param column     the column index
     */
    public String getColumnName(int column) 
    {
        return new String(" ");
    }
}
