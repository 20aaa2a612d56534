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

//=============================================================================
/**
 * A facility to display ElecObjects in a list form.
 * <br>
 * <b>Role:</b> Displays ElecObjects in a sortable table, one row per object,
 * each column showing an object of its path to the root.
 * <br>
 * <b>Use:</b> Use <CODE>ElecObjectList</CODE> to manage and display ElecObjects under a JComponent
 * form. Specific callbacks for this list can be obtained through
 * ListSelectionListener.
 * 
 * @see		ElecObjectRenderer <br>
 * @see		ElecObjectListModel <br>
 * @see		ElecObject <br>
 * @see		JComponent <br>
 * @see     ListSelectionListener <br>
 *
 */  
public final class ElecObjectList extends JComponent implements ListSelectionListener
{
  //-----------------------------------------------------------------------------

  /** Indicates that a single list item can be selected at time.
   */
  public static final int SINGLE_SELECTION = 0;

  /** Indicates that a single contiguous interval can be selected.
   */
  public static final int SINGLE_INTERVAL_SELECTION = 1;

  /** Indicates that any number of contiguous intervals can be selected.
   *  */
  public static final int MULTIPLE_INTERVAL_SELECTION = 2;

  //-----------------------------------------------------------------------------

  private ElecObjectListModel      tableModel = null;
  /**
   * The table shows the sorter, not the model: table row i holds model row
   * tableSorter.getIndexes()[i]. Every conversion between a table row and a model row goes through
   * that array.
   */
  private ElecTableSorter 		   tableSorter = null;
  private CATJTable               table      = null;
  private CATJScrollPane           scrollPane = null;

  private Vector        vectOfListSelectionListener;

  //-----------------------------------------------------------------------------
  /** Creates a <code>ElecObjectList</code> with no data 
   *
   * @see			JComponent
   * @see			ElecObjectListModel
   */
  public ElecObjectList()
  {
    init(null);
  }


  //-----------------------------------------------------------------------------
  /** Creates a <code>ElecObjectList</code> on the given model.
   *
   * @param dm the model of the list; a new one is created if null.
   */
  public ElecObjectList( ElecObjectListModel dm )
  {
    init(dm);
  }


  //-----------------------------------------------------------------------------

  private void init( ElecObjectListModel dm )
  {
    // Initializes the CATJComponent Layout.
    this.setLayout(new BorderLayout());

    if( dm != null )
      tableModel = dm;
    else
      tableModel = new ElecObjectListModel();
    tableSorter = new ElecTableSorter(tableModel); 
	table = new CATJTable(tableSorter);

    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.getTableHeader().setReorderingAllowed(false);
    table.setRowSelectionAllowed(false);  
    // In JTable, setCellSelectionEnabled(true) turns on both row and column selection, so single
    // cells can be selected.
    table.setCellSelectionEnabled(true);
    // This list passes selection changes of the table on to its own listeners, see valueChanged().
    table.getSelectionModel().addListSelectionListener(this);
	// Clicking a column header sorts the rows through the sorter.
	tableSorter.addMouseListenerToHeaderInTable(table);
    // Set the cell rendered of a class type for user formatting Row.
    try
    {
      Class objectClass = Class.forName("java.lang.Object");
      // Every column falls back to the Object class, so all cells are drawn by
      // ElecObjectListCellRenderer. An exception leaves the default renderer.
      table.setDefaultRenderer( objectClass, new ElecObjectListCellRenderer() );
    }
    catch( Exception e)
    {
    }
    scrollPane = new CATJScrollPane(table);
    this.add(scrollPane);

  }

  //-----------------------------------------------------------------------------

  /** Sets the maximum number of columns that can be displayed.
   * A value of 0 or less removes the limit.
   */
  public void setMaxDisplayedColumnCount( int col )
  {
    tableModel.setMaxDisplayedColumnCount(col);
  }


  //-----------------------------------------------------------------------------

  /** Allow or not list to contain null ElecObjects.
   * The default is to allow not.
   */
  public void setNullObjectAllowed( boolean isAllowed )
  {
    tableModel.setNullObjectAllowed(isAllowed);
  }


  //-----------------------------------------------------------------------------

  /** Adds an ElecObject as the last row of the model.
   *  Null is added only if null objects are allowed; other objects are ignored.
   *    
   *  @param object An <CODE>ElecObject</CODE> to be added to the table.
   *
   */
  public void addElement( Object object )
  {
    // A null row is added only when null objects are allowed; any object that is not an ElecObject
    // is dropped without notice.
    if( tableModel.isNullObjectAllowed() )
    {
      if( (object instanceof ElecObject) || (object == null) )
        tableModel.addRow( (ElecObject)object );
    }
    else if (object instanceof ElecObject)
      tableModel.addRow( (ElecObject)object );    
  }


  //-----------------------------------------------------------------------------

  /** Replaces the content of the list with the given elements.
   *
   * @param objList An <CODE>Array</CODE> of elements to be added to the 
   * JComponent.
   *
   */
  public void setListData( Object[] objList )
  {
    // The list is emptied before the null check, so a null array leaves an empty list.
    removeAllElements();      // Resets the list data.
    if (objList == null) 
      return;

    // Elements keep the order of the array, subject to the filtering of addElement().
    for( int i = 0; i < objList.length; i++ )
    {
      this.addElement( objList[i] );
    }
  }


  //-----------------------------------------------------------------------------

  /** Replaces the content of the list with the given elements.
   *
   * @param objList A <CODE>vector</CODE> containing the elements to be added 
   * to the table.
   *
   */
  public void setListData( Vector objList )
  {
    removeAllElements();      // Cleaning this data list.
    if( objList == null ) 
      return;

    for( int i = 0; i < objList.size(); i++ )
    {
      this.addElement( objList.elementAt(i) );
    }
  }


  //-----------------------------------------------------------------------------


  /** Removes the first occurrence of the specified element from this List. 
   * If the List does not contain the element, it is unchanged.
   * <BR>
   * Returns true if this list contained the specified element (or equivalently, 
   * if this list changed as a result of the call).
   *
   * @param obj The element to be removed.
   *
   */

  public boolean removeElement( Object obj )
  {
    // Anything that is not an ElecObject leaves the model unchanged. The model removes the first
    // element equal to obj.
    if ( obj instanceof ElecObject ) 
      return tableModel.removeRow( (ElecObject)obj ); 
    else 
      return false;
  }


  //-----------------------------------------------------------------------------
  /** Removes all elements from the model.
   * 
   */

  public void removeAllElements()
  {
    tableModel.removeAllRows();
  }


  //-----------------------------------------------------------------------------

  /** The number of elements in the list in the listData model.
   *  @return an int
   */

  public int getListSize()
  {
    // Counts model rows, null rows included.
    return tableModel.getRowCount();
  }


  //-----------------------------------------------------------------------------

  /** Sets the selection mode of the table.
   * 
   * @see ListSelectionModel#SINGLE_SELECTION
   * @see ListSelectionModel#SINGLE_INTERVAL_SELECTION
   * @see ListSelectionModel#MULTIPLE_INTERVAL_SELECTION
   */

  public void setSelectionMode( int mode )
  {
    // The mode constants of this class have the same values as those of ListSelectionModel, so
    // either can be passed.
    table.getSelectionModel().setSelectionMode(mode);
  }

  //-----------------------------------------------------------------------------

  /** 
   * Return the selection mode of the table.
   */

  public int getSelectionMode()
  {
    return table.getSelectionModel().getSelectionMode();
  }


  //-----------------------------------------------------------------------------

  /** Allows the row selection, or the cell selection when false.
   */
  public void setRowSelectionAllowed( boolean bool )
  {
    table.setCellSelectionEnabled(!bool);
    if( bool )
      table.setRowSelectionAllowed(true);
  }


  //-----------------------------------------------------------------------------

  /** Selects the row displaying the specified element.
   *
   * @param obj The object to be selected
   *
   */

  public void setSelectedValue (Object obj)
  {
    // Cleared first, so when obj is not found nothing stays selected.
    table.clearSelection();

    boolean bFound = false;
    int index=-1;

    // Compare each item of the table with the object to find.
    // The sorter maps the table row to the model row.
    for( int i=tableModel.getRowCount()-1; (i>=0) && (!bFound); i--)
    {
      // Maps table row i to its model row. Rows are compared by identity, not equals(), and the
      // search runs from the last table row, so when obj is shown in several rows the last one is
      // selected.
      int row = tableSorter.getIndexes()[i];
      if ( tableModel.getElecObjectAt(row) == obj )
      {
        bFound = true;
        index = i; 
      }
    }

    // index is a table row, which is what setRowSelectionInterval expects.
    if( index >= 0 )
      table.setRowSelectionInterval(index,index);
  }


  //-----------------------------------------------------------------------------

  /** Returns an array with the objects of the selected rows.
   * 
   * @return an Object[] array of the selected values
   */

  public Object[] getSelectedValues()
  {
    int indiceTab[] = getSelectedIndices();
    Object rep[] = new Object[indiceTab.length];

    // Selected table rows are mapped through the sorter to model rows; a null row gives a null
    // entry.
    for( int i = 0, lng = indiceTab.length; i < lng; i++ )
      rep[i]= tableModel.getElecObjectAt( tableSorter.getIndexes()[indiceTab[i]] );

    return rep;
  }


  //-----------------------------------------------------------------------------

  /** Returns the indices of the selected rows of the table.
   *
   * @return the selected row indices
   */

  public int[] getSelectedIndices()
  {
    // These are table rows in the sorted order, not model rows.
    return table.getSelectedRows();
  }


  //-----------------------------------------------------------------------------

  /** Deselects all selected cell ( of the selection model ).
   */

  public void clearSelection()
  {
    table.clearSelection();
  }


  //-----------------------------------------------------------------------------

  /** Returns the cell value at the given table position.
   * @param row  row of the cell
   * @param col   column of the cell
   */

  public Object getValueAt( int row, int col )
  {
    // The model index is not the same than the table index (sorter sorts the data).
    return tableSorter.getValueAt(row,col);
  }


  //-----------------------------------------------------------------------------

  /** Returns the index of the selected column.
   */

  public int getSelectedColumn()
  {
    return table.getSelectedColumn();
  }


  //-----------------------------------------------------------------------------

  /** Returns the element displayed at the specified table row. 
   *
   * @param row row number of the element to be returned.
   * @return the element at row number
   */

  public Object getElementAt(int row) 
  {
    // row is a table row; it is mapped to its model row through the sorter.
    return tableModel.getElecObjectAt( tableSorter.getIndexes()[row] );
  }


  //-----------------------------------------------------------------------------

  /**
   * Returns the vector of elements held by the model.
   *
   * @return the elements of the list
   */
  public Vector getElements(){

    // Returns the model's own vector, in model order, not a copy.
    return tableModel.getDataVector();
  }



  //-----------------------------------------------------------------------------

  private void updateView()
  {
    table.repaint();
    scrollPane.repaint();
  }


  //-----------------------------------------------------------------------------

  public void valueChanged( ListSelectionEvent e)
  {
    // Only changes of the table selection are passed on.
    if( e.getSource() != table.getSelectionModel() )
      return;

    int selectedIndices[] = getSelectedIndices();

    // Max and Min index where we have a selection change.
    int maxIndex = -1;
    // Start values so the loop finds the smallest and largest selected row; the new event spans
    // the whole current selection, not the changed range of e. Example: rows {4, 1, 7} give 1 and
    // 7. With no selection the event carries Integer.MAX_VALUE and -1.
    int minIndex = Integer.MAX_VALUE; // Used for the first iteration in the loop.
    if ( selectedIndices != null )
    {
      for( int i = selectedIndices.length-1; i >= 0; i-- )
      {
        minIndex = (selectedIndices[i] < minIndex) ? selectedIndices[i] : minIndex;
        maxIndex = (selectedIndices[i] > maxIndex) ? selectedIndices[i] : maxIndex;
      }
    }
    // Notifies the listeners of this list with the new bounds.
    fireListSelectionEvent( new ListSelectionEvent(	this, minIndex, maxIndex, e.getValueIsAdjusting()));
  }


  //-----------------------------------------------------------------------------
  /** Adds a listener notified when the selection changes.
   *  @param listener The <CODE>ListSelectionListener</CODE> to add.
   * 
   */

  public synchronized void addListSelectionListener( ListSelectionListener listener )
  {
    // Created on first use. The same listener may be added twice and is then notified twice.
    if( vectOfListSelectionListener == null )
    {
      vectOfListSelectionListener = new Vector();
    }
    vectOfListSelectionListener.addElement(listener);
  }


  //-----------------------------------------------------------------------------
  /**
   * Removes a listener notified when the selection changes.
   * @param listener The <CODE>ListSelectionListener</CODE> to remove.
   * 
   */

  public synchronized void removeListSelectionListener( ListSelectionListener listener)
  {
    if( vectOfListSelectionListener != null )
    {
      // Removes only the first registration of the listener.
      vectOfListSelectionListener.removeElement(listener);
    }
  }


  //-----------------------------------------------------------------------------

  /** Notifies all the registered listeners of a selection change.
   * @param evt  <CODE>ListSelectionEvent</CODE> sent to the listeners.
   *
   */

  public void fireListSelectionEvent( ListSelectionEvent evt)
  {
    if (vectOfListSelectionListener == null) 
      return;

    Vector listeners = new Vector();

    synchronized(this) {
      // The listeners are copied under the lock and called outside it, so a listener may add or
      // remove listeners while being notified without changing this round.
      listeners = (Vector)vectOfListSelectionListener.clone();
    }

    // Notify each listener (last added first) that the selection has changed...
    for( int i= listeners.size()-1 ;  i>=0 ; i--) 
      ((ListSelectionListener) listeners.elementAt(i)).valueChanged( evt);
  }
}
//=============================================================================
