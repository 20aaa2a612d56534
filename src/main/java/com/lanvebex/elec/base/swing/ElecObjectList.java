package com.lanvebex.elec.base.swing;

import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * Equivalent of a classical List which displays only Elec object and 
 * enables to handle cell's walking and simulate a permanent hierarchy tree path.
 * 
**/
public final class ElecObjectList extends JComponent implements ListSelectionListener
{
    /**
     * @see javax.swing.ListSelectionModel
     */
    public static final int SINGLE_SELECTION           = 0;
    
    /**
     * @see javax.swing.ListSelectionModel
     */
    public static final int SINGLE_INTERVAL_SELECTION  = 1;
    
    /**
     * @see javax.swing.ListSelectionModel
     */
    public static final int MULTIPLE_INTERVAL_SELECTION= 2;
    
    /**
     * The view shows rows through tableSorter. A view row index must be mapped through
     * tableSorter.getIndexes() before it is used to read tableModel.
     */
    private ElecObjectListModel  tableModel    ;
    private ElecTableSorter      tableSorter   ;
    private CATJTable            table         ;
    private CATJScrollPane       scrollPane    ;
    /**
     * Created on the first addListSelectionListener call and null until then.
     */
    private Vector               vectOfListSelectionListener;

    /**
     * Constructor.
     */
    public ElecObjectList()
    {
        this.init(null);
    }
    
    /**
     * Constructor.
     * @param model The data model for this view.
     */
    public ElecObjectList(ElecObjectListModel model)
    {
        this.init(model);
    }
    
    // Initialize the data object.
    private void init(ElecObjectListModel model)
    {
        this.setLayout(new BorderLayout());

        // A null model gets a new empty model; otherwise the caller's model is shared with this
        // view.
        if ( model != null) this.tableModel = model;
        else                this.tableModel = new ElecObjectListModel();
        
        this.tableSorter = new ElecTableSorter(this.tableModel);
        
        this.table       = new CATJTable                        (this.tableSorter);
        // Columns keep their own widths, so a long path scrolls horizontally in the scroll pane
        // instead of squeezing the columns.
        this.table.setAutoResizeMode                            (JTable.AUTO_RESIZE_OFF);
        // Each column is one level of the path to the root object, so reordering columns is not
        // allowed.
        this.table.getTableHeader().setReorderingAllowed        (false);
        this.table.setRowSelectionAllowed                       (false);
        this.table.setCellSelectionEnabled                      (true);
        // Selection changes in the table are passed on to this list's own listeners by
        // valueChanged.
        this.table.getSelectionModel().addListSelectionListener (this);
        this.tableSorter.addMouseListenerToHeaderInTable        (this.table);        
        try
        {
            // Registering for Object makes this renderer the fallback for every column class that
            // has no renderer of its own.
            Class classOfObject       = Class.forName("java.lang.Object");
            this.table.setDefaultRenderer(classOfObject, new ElecObjectListCellRenderer());
        }
        catch (Exception exception) {  }

        this.scrollPane = new CATJScrollPane(this.table);
        // BorderLayout puts a component added without a constraint in the center, so the scroll
        // pane fills this component.
        this.add(this.scrollPane);
    }

    /**
     * Define how many columns
     * @param maxDisplayedColumnCount The maximum number of visible columns.
     * -1 means no limitation.
     */
    public void setMaxDisplayedColumnCount(int maxDisplayedColumnCount) 
    {
        this.tableModel.setMaxDisplayedColumnCount(maxDisplayedColumnCount);
    }

    /**
     * Whether a <code>null</code> object should be accepted as an element of the list.
     * @param nullObjectAllowed Whether a <code>null</code> obkect should be accepted.
     */
    public void setNullObjectAllowed(boolean nullObjectAllowed) 
    {
        this.tableModel.setNullObjectAllowed(nullObjectAllowed);
    }

    /**
     * Add the specified object to the end of the list.
     * @param object The object to be added.
     */
    public void addElement(Object object) 
    {
        // Anything that is not an ElecObject is dropped silently. Null is kept only while null
        // objects are allowed.
        if ( this.tableModel.isNullObjectAllowed() )
        {
            if ( (object instanceof ElecObject) || (object == null) )
                this.tableModel.addRow((ElecObject)object);
        }
        else
        {
            if ( object instanceof ElecObject )
                this.tableModel.addRow((ElecObject)object);
        }
    }

    /**
     * Sets the listData for this list to the value of the specified array.
     * Fill the table with the array elements.
     * @param objectArray An array of objects for the list elements.
     */
    public void setListData(Object[] objectArray) 
    {
        // The list is cleared before the null check, so a null array leaves the list empty.
        this.removeAllElements();
        if ( objectArray == null ) return;
        
        // Fill the table with the array elements. 
        for(int cpt=0; cpt<objectArray.length; cpt++)
            addElement(objectArray[cpt]);
    }

    /**
     * Sets the listData for this list to the value of the specified vector.
     * Fill the table with the vector elements.
     * @param objectVector A vector of objects for the list elements.
     */
    public void setListData(Vector objectVector) 
    {
        // Cleared first, so a null vector also leaves the list empty.
        this.removeAllElements();
        if ( objectVector == null ) return;
        
        // Fill the table with the vector elements.
        for(int cpt=0; cpt<objectVector.size(); cpt++)
            addElement(objectVector.elementAt(cpt));
    }

    /**
     * Remove the specified object in the data list.
     * The object must be an <code>ElecObject</code>.
     * @param object The object to be removed.
     * @return true if the list contained the specified object, false otherwise.
     */
    public boolean removeElement(Object object) 
    {
        // Removal goes through Vector.removeElement, which drops the first element equal to the
        // object.
        if ( object instanceof ElecObject )
            return this.tableModel.removeRow((ElecObject)object);
        else
            return false;
    }

    /**
     * Remove all the objects in the list.
     */
    public void removeAllElements()
    {
        this.tableModel.removeAllRows();
    }

    /**
     * Get the number of elements in the list.
     * @return The size of the list.
     */
    public int getListSize()
    {
        return (this.tableModel.getRowCount());
    }

    /**
     * Set the selection mode for this object list.
     * Delegates the selection mode to the selection model of the internal table.
     * Can be :
     * <UL>
     * <LI>ElecObjectList.MULTIPLE_INTERVAL_SELECTION</LI>
     * <LI>ElecObjectList.SINGLE_INTERVAL_SELECTION</LI>
     * <LI>ElecObjectList.SINGLE_SELECTION</LI>
     * </UL>
     * @param selectionMode The selection mode.
     */
    public void setSelectionMode(int selectionMode)
    {
        this.table.getSelectionModel().setSelectionMode(selectionMode);
    }

    /**
     * Get the selection mode.
     * @return The selection mode.
     */
    public int getSelectionMode()
    {
        return (this.table.getSelectionModel().getSelectionMode());
    }
    
    /**
     * Determines which rows can be selected.
     * 
     * @param rowSelectionAllowed  - true if rows can be selected
     */
    public void setRowSelectionAllowed(boolean rowSelectionAllowed) 
    {
        this.table.setCellSelectionEnabled(!rowSelectionAllowed);
        if (rowSelectionAllowed)
            this.table.setRowSelectionAllowed(true);
    }
    
    /**
     * Select the specified object in the elec object list.
     * If the object is not loaded in the list nothing is done.
     * @param selectedObject The selected object.
     */
    public void setSelectedValue(Object selectedObject)
    {
        // Remove the current selection.
        this.table.clearSelection();
        
        // Get the row index corresponding to the selected object.
        int rowIndex = -1;
        // Objects are compared by identity. The scan runs upward from the last view row and stops
        // at the first match, so if the same object appears twice, the lower row is selected.
        // rowIndex is a view row.
        for(int rowCpt=this.tableModel.getRowCount()-1 ; rowCpt>=0 && rowIndex==-1 ; rowCpt--)
        {
            int row_sorted = this.tableSorter.getIndexes()[rowCpt];
            ElecObject tmpObject = this.tableModel.getElecObjectAt(row_sorted);
            if ( tmpObject == selectedObject )
                 rowIndex = rowCpt;
        }
        
        // If a selected elec object has been found in the table, select its row.
        if ( rowIndex >= 0 ) table.setRowSelectionInterval(rowIndex, rowIndex);
    }

    /**
     * Get the selected elec object in the elec object list.
     * @return The selected objects list.
     */
    public Object[] getSelectedValues()
    {        
        int[] selectedRows    = this.getSelectedIndices();
        int   selectedObjCount= selectedRows.length;
        Object[] selectedObjects = new Object[selectedObjCount];
        for(int objCpt=0; objCpt<selectedObjCount; objCpt++)
        {
            // Selected rows are view rows, and each is mapped through the sorter's index array to
            // a model row. A null row gives a null entry.
            selectedObjects[objCpt] = tableModel.getElecObjectAt(tableSorter.getIndexes()[selectedRows[objCpt]]);
        }
        return (selectedObjects);
    }

    /**
     * Get the selected elec object index in the elec object list.
     * @return The selected object list index.
     */
    public int[] getSelectedIndices()
    {
    	// These are view rows in sorted order, not positions in the model.
    	return (this.table.getSelectedRows());
    }

    /**
     * Deselects all selected items for the list.
     */
    public void clearSelection()
    {
        this.table.clearSelection();
    }
    
    /**
     * Returns the cell value at <code>row</code> and <code>column</code>.
     * @param row 	  	 the row whose value is to be queried
     * @param columnIndex 	 the column whose value is to be queried
     * @return the value Object at the specified cell
     */
    public Object getValueAt(int row, int columnIndex)
    {
    	// Delegates to the sorter, so row is a view row.
    	return(this.tableSorter.getValueAt(row, columnIndex));
    }

    /**
     * Get the index of the last selected column.
     * @return The index of the last selected column.
     */
    public int getSelectedColumn()
    {
		return(this.table.getSelectedColumn());
    }

    /**
     * Get the elec object at the specified index in the elec object list.
     * @return The object at the specified row, or null if it is not an elec object.
     */
    public Object getElementAt(int row)
    {
        // row is a view row. A null row gives null.
        return(tableModel.getElecObjectAt(tableSorter.getIndexes()[row]));
    }

    /**
     * Get the elec objects in the list.
     * @return The vector containing the objects.
     */    
    public Vector getElements()
    {
    	// Returns the model's own vector in insertion order, not in sorted order. removeAllRows
    	// replaces that vector, so a reference kept from before no longer follows the model.
    	return(this.tableModel.getDataVector());
    }

    /**
     * Update graphic presentation.
     */
    private void updateView()
    {
        table.repaint();
        scrollPane.repaint();
    }

    public void valueChanged(ListSelectionEvent e) 
    {
        // Only events from the table's selection model are forwarded.
        if ( e.getSource() == this.table.getSelectionModel() )
        {
            // Get the selected indices.
            int[] selectedIndices = getSelectedIndices();

            // Get the min and max value.
            int  maxIndex = -1;
            // After the loop, the first index argument holds the smallest selected row and the
            // last holds the largest. For example, rows {2,5,3} give 2 and 5. With no selection
            // they stay at Integer.MAX_VALUE and -1.
            int  minIndex = Integer.MAX_VALUE;
            if ( selectedIndices != null )
            {
                for(int selectedIndicesCpt=selectedIndices.length-1 ; selectedIndicesCpt>=0 ; selectedIndicesCpt--)
                {
                    minIndex = (selectedIndices[selectedIndicesCpt] < minIndex) ? selectedIndices[selectedIndicesCpt] : minIndex;
                    maxIndex = (selectedIndices[selectedIndicesCpt] > maxIndex) ? selectedIndices[selectedIndicesCpt] : maxIndex;
                }
            }
            
            // The event takes this component as its source and keeps the adjusting flag, so
            // listeners can wait for the final event.
            ListSelectionEvent listSelectionEvent = new ListSelectionEvent(this, minIndex, maxIndex, e.getValueIsAdjusting());
            fireListSelectionEvent( listSelectionEvent );
        }
    }

  /**
   * Adds a <code>ListSelectionListener</code> to this list.
   * The order in which notifications are sent is undefined.
   *
   * @see #removeListSelectionListener
   * 
   * @param l  The <code>ListSelectionListener</code> to be added.
   */
    public synchronized void addListSelectionListener(ListSelectionListener l) 
    {
        if (this.vectOfListSelectionListener == null)
            this.vectOfListSelectionListener = new Vector();
        
        this.vectOfListSelectionListener.addElement(l); 
    }
  
  /**
   * Removes a selection listener from this list.
   *
   * @see #addListSelectionListener
   * @param l  The selection listener to be removed.
   */
    public synchronized void removeListSelectionListener(ListSelectionListener l) 
    {
        if (this.vectOfListSelectionListener != null)
            this.vectOfListSelectionListener.removeElement(l); 
    }
    
    /**
    * Raises an ListSelectionEvent.
    *
    * @see ListSelectionEvent
    */
    public void fireListSelectionEvent(ListSelectionEvent e) 
    {
        // There is nothing to notify before any listener has been added.
        if (this.vectOfListSelectionListener == null) return;
        
        Vector listenersCopy = new Vector();
        synchronized(this) // Make a copy and use this copy to not have reentrance problems.
        {
            // Notifying from a copy lets a listener add or remove listeners during notification
            // without disturbing this loop.
            listenersCopy = (Vector)this.vectOfListSelectionListener.clone(); 
        }
        // Listeners are called in reverse order of registration.
        for(int cpt=listenersCopy.size()-1 ;  cpt>=0 ; cpt--)
        {
            ListSelectionListener listener = (ListSelectionListener)listenersCopy.elementAt(cpt);
            listener.valueChanged( e );
        }
    }
}
