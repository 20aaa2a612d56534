/*
 * Presents another TableModel's rows in a sorted order without moving its data. indexes maps each
 * view row to a model row, and getValueAt and setValueAt read and write through that map. Sorting
 * compares model rows by the columns in sortingColumns, merge-sorts a copy of indexes back into
 * indexes, then fires a table change so views redraw. The sorter listens to its model and resets
 * the map to identity whenever the row count changes. A header mouse listener drives an ascending,
 * descending, unsorted cycle through the shared sorting and ascending flags.
 */
package com.lanvebex.elec.base.swing;

import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <code>ElecTableSorter</code> can help the sorting of the elements of a TableModel
 * Clicking on the header of the table sorts the column
 * The order of sort stored in attibute ascending
 * Example:
 * 3 clicks on the header sort in the order: Ascending, Descending, and back to initial order
 * - click1: the file is sorted ascending
 * - click2: the file is sorted Descending
 * - click3: the file shows in the initial order
 **/
public final class ElecTableSorter extends AbstractTableModel implements TableModelListener
{
    boolean ascending;
    private TableModel model;
    /**
     * indexes[v] is the model row shown at view row v; for example [2, 0, 1] shows model row 2
     * first.
     */
    private int indexes[];
    /**
     * True while the header cycle has a sort applied; false means rows appear in model order.
     */
    boolean sorting;
    /**
     * Holds column indexes as Integer, tried in order; sortByColumn leaves exactly one.
     */
    private Vector sortingColumns = new Vector();

    private int compares;
    
    /**
     * Default constructor
     **/
    public ElecTableSorter() 
    {
        // model stays null here, so getRowCount and getColumnCount report 0 until setModel is
        // called.
        ascending = false;
        sorting = false;
        indexes = new int[0];
    }
    
    /**
     * Constructor
     **/
    public ElecTableSorter(TableModel tableModel)
    {
        ascending = false;
        sorting = false;
        setModel(tableModel);
    }
    
    /**
     * Get the model of the table
     **/
    public TableModel getModel() 
    {
        return model;
    }
    
    /**
     * Set the model of the table
     **/
    public void setModel(TableModel model) 
    {
        // Detaching from the previous model stops its events from reaching tableChanged.
        if(this.model != null)
            this.model.removeTableModelListener(this);
        this.model = model;
        model.addTableModelListener(this);
        // Any earlier sort is discarded: the map becomes identity for the new row count.
        reallocateIndexes();
    }

    /**
     * Return the number of rows
     **/
    public int getRowCount()
    {
        return model == null ? 0 : model.getRowCount();
    }
    
    /**
     * Return the number of Columns
     **/
    public int getColumnCount()
    {
        return model == null ? 0 : model.getColumnCount();
    }
    
    /**
     * Return the Name of a column
     **/
    public String getColumnName(int column)
    {
        return model.getColumnName(column);
    }
    
    /**
     * Return the Class of a column
     **/
    public Class getColumnClass(int column)
    {
        return model.getColumnClass(column);
    } 
    
    /**
     * Return wether a cell is editable
     **/
    public boolean isCellEditable(int row, int column)
    {
        return model.isCellEditable(row, column);
    }

    /**
     * Inform table sorter Model has changed
     */
    public void tableChanged(TableModelEvent event)
    {
        // Adding or removing rows resets the order to identity before listeners hear the event;
        // changes that keep the row count leave the current order as it is.
        checkModel();
        fireTableChanged(event);
    }
    
    /**
     * Compare rows by column
     **/
    public int compareRowsByColumn(int row1, int row2, int column)
    {
        // The branch is chosen from the declared column class, not from each value's runtime
        // class.
        Class columnClass = model.getColumnClass(column);
        Object value1 = model.getValueAt(row1, column);
        Object value2 = model.getValueAt(row2, column);
        // With ascending true a null returns 1, and with ascending false it returns -1, which
        // compare negates to 1, so nulls end up after non-null values in both directions.
        if(value1 == null && value2 == null)
            return 0;
        if(value1 == null)
        {
          if (ascending)
              return 1;
          else
              return -1;
        }
        if(value2 == null)
        {
           if (ascending)
              return -1;
           else
              return 1;
        }
        // Matches only classes whose direct superclass is Number, such as Integer or Double; the
        // class is looked up once and cached in numberClass.
        if(columnClass.getSuperclass() == (numberClass != null ? numberClass : (numberClass = loadClass("java.lang.Number"))))
        {
           double number1 = ((Number)model.getValueAt(row1, column)).doubleValue();
           double number2 = ((Number)model.getValueAt(row2, column)).doubleValue();
           if(number1 < number2)
           {
              return -1;
           }
           if( number1 > number2)
           {
              return 1;
           }
           return 0;
        }
        if(columnClass == (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))))
        {
          String text1 = (String)model.getValueAt(row1, column);
          String text2 = (String)model.getValueAt(row2, column);
          // Upper-casing makes "abc" and "ABC" equal, so the stable merge keeps their existing
          // relative order.
          int iResult = text1.toUpperCase().compareTo(text2.toUpperCase());
          if( iResult < 0)
          {
              return -1;
          }
          if(iResult > 0)
          {
              return 1;
          }
          return 0;
        }
        if(columnClass == (dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date"))))
        {
           long time1 = ((Date)model.getValueAt(row1, column)).getTime();
           long time2 = ((Date)model.getValueAt(row2, column)).getTime();
           if( time1 < time2)
           {
              return -1;
           }
           if( time1 > time2)
           {
              return 1;
           }
           return 0;
        }
        if(columnClass == (booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"))))
        {
           boolean bool1 = ((Boolean)model.getValueAt(row1, column)).booleanValue();
           boolean bool2 = ((Boolean)model.getValueAt(row2, column)).booleanValue();
           if(bool1 == bool2)
           {
              return 0;
           }
           // false sorts before true.
           if(bool1)
           {
              return 1;
           } 
           return -1;
        }
        try
        {
          // An ElecDicAttribute column is ordered by its getNameForGUI text, ignoring case.
          if (columnClass == Class.forName("com.lanvebex.elec.base.catlet.model.ElecDicAttribute"))
          {
            String text1 = ((ElecDicAttribute)model.getValueAt(row1, column)).getNameForGUI();
            String text2 = ((ElecDicAttribute)model.getValueAt(row2, column)).getNameForGUI();
            int iResult = text1.toUpperCase().compareTo(text2.toUpperCase());
            if( iResult < 0)
            {
                return -1;
            }
            if(iResult > 0)
            {
                return 1;
            }
            return 0;
          }
          else
          {     
            // Any other class is compared by its toString() text, ignoring case, mapped to -1, 0
            // or 1.
            int iResult=(model.getValueAt(row1, column).toString().toUpperCase()).compareTo(model.getValueAt(row2, column).toString().toUpperCase());
           if ( iResult < 0)
             return -1;
           if( iResult <= 0)
             return 0;
           return 1;
        }
      }
      catch (Exception ex)
        {
           // Reached when the class lookup or a cast fails; it uses the same toString comparison.
           int iResult=(model.getValueAt(row1, column).toString().toUpperCase()).compareTo(model.getValueAt(row2, column).toString().toUpperCase());
           if (iResult < 0)
              return -1;
           if (iResult > 0)
              return 1;
           return 0;
        }
    }
    
    /**
     * Return comparison result of 2 rows
     */
    public int compare(int row1, int row2)
    {
        compares++;
        // The first column with a non-zero result decides, and a tie on all of them returns 0.
        // Example: 3 against 5 gives -1 from the column, and compare returns 1 when ascending is
        // false.
        for(int k = 0; k < sortingColumns.size(); k++)
        {
            int column = ((Integer)sortingColumns.elementAt(k)).intValue();
            int result = compareRowsByColumn(row1, row2, column);
            if(result != 0)
                return !ascending ? -result : result;
        }

        return 0;
    }

   /*
    * Reallocate array indexes
    */
    public void reallocateIndexes()
    {
        int rowCount = model.getRowCount();
        indexes = new int[rowCount];
        for(int j = 0; j < rowCount; j++)
            indexes[j] = j;
    }
  
    /*
     * Reallocate indexes if there is a size mismatch with the model
     */ 
    public void checkModel()
    {
        // Only a length mismatch triggers a reset; a matching length keeps the current map.
        if(indexes.length != model.getRowCount())
            reallocateIndexes();
    }

    /**
     * Sort data in their current sort order
     */
    public void sort(Object sender)
    {
        try
        {
            checkModel();
            compares = 0;
            // The clone is the source buffer; the sorted result lands in indexes.
            shuttlesort(indexes.clone(), indexes, 0, indexes.length);
        }
        catch(Throwable x)
        {
            // rethrow lets any throwable, checked or not, propagate unchanged without a throws
            // clause.
            throw rethrow(x);
        }
    }
    
    /**
     * Sort Data 
     */
    public void n2sort()
    {
        // This pass swaps a pair only when compare returns exactly -1, and it rereads getRowCount
        // on each loop.
        for(int i = 0; i < getRowCount(); i++)
        {
            for(int j = i + 1; j < getRowCount(); j++)
                if(compare(indexes[i], indexes[j]) == -1)
                    swap(i, j);

        }

    }

    /**
     * Performs a stable merge sort of the range [low, high) from from into to. Each recursion
     * swaps the roles of the arrays so each level reads what the level below wrote. This needs
     * both arrays to start with the same contents.
     */
    public void shuttlesort(int from[], int to[], int low, int high)
    {
        if(high - low < 2)
            return;
        int middle = (low + high) / 2;
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);
        int p = low;
        int q = middle;
        // For four or more elements, if the lower half's last element is not after the upper
        // half's first, the halves are already in order and are copied without merging.
        if(high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0)
        {
            for(int index = low; index < high; index++)
                to[index] = from[index];

            return;
        }
        for(int index = low; index < high; index++)
            if(q >= high || p < middle && compare(from[p], from[q]) <= 0)
                to[index] = from[p++];
            else
                to[index] = from[q++];

    }

    /**
     * Swap two elements
     */
    public void swap(int i, int j)
    {
        int k = indexes[i];
        indexes[i] = indexes[j];
        indexes[j] = k;
    }

    /*
     * Return array of indexes
     */
    public int[] getIndexes()
    {
        checkModel();
        return indexes;
    }
 
    /* 
     * Compute the value at a cell position
     */
    public Object getValueAt(int row, int column)
    {
        checkModel();
        // Translates the view row to a model row, so row must be below indexes.length.
        return model.getValueAt(indexes[row], column);
    }

    /*
     * SetValue in a column
     */
    public void setValueAt(Object value, int row, int column)
    {
        checkModel();
        model.setValueAt(value, indexes[row], column);
    }

    /*
     * Sort the column
     */
    public void sortByColumn(int column)
    {
        sortByColumn(column, true);
    }

   /*
    * Sort a column
    */
    public void sortByColumn(int column, boolean ascending)
    {
        // Replaces any earlier sort column and direction.
        this.ascending = ascending;
        sortingColumns.removeAllElements();
        sortingColumns.addElement(new Integer(column));
        sort(this);
        // Going through tableChanged notifies the JTable so it redraws in the new order.
        tableChanged(new TableModelEvent(this));
    }

    /*
     * Add a mouse listener to the header of a table
     */
    public void addMouseListenerToHeaderInTable(final JTable table) 
    { 
        table.setColumnSelectionAllowed(false);
        MouseAdapter listMouseListener = new MouseAdapter() 
        {
               public void mouseClicked(MouseEvent e) 
               {
                   TableColumnModel columnModel = table.getColumnModel();
                   // Maps the click position to a view column and then to the model column, so
                   // sorting targets the right data after columns are reordered; -1 means no
                   // column is there.
                   int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                   int column = table.convertColumnIndexToModel(viewColumn);
                   if (e.getClickCount() == 1 && column != -1) 
                   {
                        // Unsorted goes to ascending, ascending to descending, and descending back
                        // to model order. The flags are shared, so clicking another column after
                        // column A was sorted ascending sorts the new column descending.
                        if (sorting)
                        {
                           if (ascending) 
                           { 
                              ascending = false;
                              sortByColumn(column, ascending);
                           }
                           else 
                           {
                              sorting = false;
                              ascending = true;
                              // Model order is restored by rebuilding the identity map, then
                              // listeners are told to redraw.
                              reallocateIndexes();
                              tableChanged(new TableModelEvent(ElecTableSorter.this));
                           }
                        }
                        else 
                        {
                             sorting = true;
                             ascending = true;
                             sortByColumn(column, ascending);
                        }
                   }
               }
           };
           table.getTableHeader().addMouseListener(listMouseListener);
        }  
   /**
    * These Class objects are filled lazily by compareRowsByColumn the first time each kind is
    * compared.
    */
   static Class numberClass;
   static Class stringClass;
   static Class dateClass;
   static Class booleanClass;
    
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so callers need no checked handling.
     */
    static Class loadClass(String className) 
    {
        try 
        {
            return Class.forName(className); 
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        
    }

    /*
     * Rethrow any throwable without declaring it
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T
    {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // return type only lets callers write throw rethrow(x).
        throw (T) throwable;
    }
}
