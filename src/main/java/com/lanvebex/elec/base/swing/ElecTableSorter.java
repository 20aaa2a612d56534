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
    private int indexes[];
    boolean sorting;
    private Vector sortingColumns = new Vector();

    private int compares;
    
    /**
     * Default constructor
     **/
    public ElecTableSorter() 
    {
        ascending = false;
        sorting = false;
        indexes = new int[0];
    }
    
    /**
     * Constructor
     **/
    public ElecTableSorter(TableModel tablemodel)
    {
        ascending = false;
        sorting = false;
        setModel(tablemodel);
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
        if(this.model != null)
            this.model.removeTableModelListener(this);
        this.model = model;
        model.addTableModelListener(this);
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
    public String getColumnName(int i)
    {
        return model.getColumnName(i);
    }
    
    /**
     * Return the Class of a column
     **/
    public Class getColumnClass(int i)
    {
        return model.getColumnClass(i);
    } 
    
    /**
     * Return wether a cell is editable
     **/
    public boolean isCellEditable(int i, int j)
    {
        return model.isCellEditable(i, j);
    }

    /**
     * Inform table sorter Model has changed
     */
    public void tableChanged(TableModelEvent tablemodelevent)
    {
        checkModel();
        fireTableChanged(tablemodelevent);
    }
    
    /**
     * Compare rows by column
     **/
    public int compareRowsByColumn(int i, int j, int k)
    {
        Class class1 = model.getColumnClass(k);
        TableModel tablemodel = model;
        Object obj = tablemodel.getValueAt(i, k);
        Object obj1 = tablemodel.getValueAt(j, k);
        if(obj == null && obj1 == null)
            return 0;
        if(obj == null)
        {
          if (ascending)
              return 1;
          else
              return -1;
        }
        if(obj1 == null)
        {
           if (ascending)
              return -1;
           else
              return 1;
        }
        if(class1.getSuperclass() == (numberClass != null ? numberClass : (numberClass = loadClass("java.lang.Number"))))
        {
           double d = ((Number)model.getValueAt(i, k)).doubleValue();
           double d1 = ((Number)model.getValueAt(j, k)).doubleValue();
           if(d < d1)
           {
              return -1;
           }
           if( d > d1)
           {
              return 1;
           }
           return 0;
        }
        if(class1 == (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))))
        {
          String s = (String)model.getValueAt(i, k);
          String s1 = (String)model.getValueAt(j, k);
          int iResult = s.toUpperCase().compareTo(s1.toUpperCase());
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
        if(class1 == (dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date"))))
        {
           long l = ((Date)model.getValueAt(i, k)).getTime();
           long l1 = ((Date)model.getValueAt(j, k)).getTime();
           if( l < l1)
           {
              return -1;
           }
           if( l > l1)
           {
              return 1;
           }
           return 0;
        }
        if(class1 == (booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"))))
        {
           boolean flag = ((Boolean)model.getValueAt(i, k)).booleanValue();
           boolean flag1 = ((Boolean)model.getValueAt(j, k)).booleanValue();
           if(flag == flag1)
           {
              return 0;
           }
           if(flag)
           {
              return 1;
           } 
           return -1;
        }
        try
        {
          if (class1 == Class.forName("com.lanvebex.elec.base.catlet.model.ElecDicAttribute"))
          {
            String s = ((ElecDicAttribute)model.getValueAt(i, k)).getNameForGUI();
            String s1 = ((ElecDicAttribute)model.getValueAt(j, k)).getNameForGUI();
            int iResult = s.toUpperCase().compareTo(s1.toUpperCase());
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
            int iResult=(model.getValueAt(i, k).toString().toUpperCase()).compareTo(model.getValueAt(j, k).toString().toUpperCase());
           if ( iResult < 0)
             return -1;
           if( iResult <= 0)
             return 0;
           return 1;
        }
      }
      catch (Exception ex)
        {
           int iResult=(model.getValueAt(i, k).toString().toUpperCase()).compareTo(model.getValueAt(j, k).toString().toUpperCase());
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
    public int compare(int i, int j)
    {
        compares++;
        for(int k = 0; k < sortingColumns.size(); k++)
        {
            int l = ((Integer)sortingColumns.elementAt(k)).intValue();
            int i1 = compareRowsByColumn(i, j, l);
            if(i1 != 0)
                return !ascending ? -i1 : i1;
        }

        return 0;
    }

   /*
    * Reallocate array indexes
    */
    public void reallocateIndexes()
    {
        int i = model.getRowCount();
        indexes = new int[i];
        for(int j = 0; j < i; j++)
            indexes[j] = j;
    }
  
    /*
     * Reallocate indexes if there is a size mismatch with the model
     */ 
    public void checkModel()
    {
        if(indexes.length != model.getRowCount())
            reallocateIndexes();
    }

    /**
     * Sort data in their current sort order
     */
    public void sort(Object arg0)
    {
        try
        {
            checkModel();
            compares = 0;
            shuttlesort((int[])indexes.clone(), indexes, 0, indexes.length);
        }
        catch(Throwable x)
        {
            throw rethrow(x);
        }
    }
    
    /**
     * Sort Data 
     */
    public void n2sort()
    {
        for(int i = 0; i < getRowCount(); i++)
        {
            for(int j = i + 1; j < getRowCount(); j++)
                if(compare(indexes[i], indexes[j]) == -1)
                    swap(i, j);

        }

    }

    public void shuttlesort(int i[], int j[], int k, int l)
    {
        if(l - k < 2)
            return;
        int i1 = (k + l) / 2;
        shuttlesort(j, i, k, i1);
        shuttlesort(j, i, i1, l);
        int j1 = k;
        int k1 = i1;
        if(l - k >= 4 && compare(i[i1 - 1], i[i1]) <= 0)
        {
            for(int l1 = k; l1 < l; l1++)
                j[l1] = i[l1];

            return;
        }
        for(int i2 = k; i2 < l; i2++)
            if(k1 >= l || j1 < i1 && compare(i[j1], i[k1]) <= 0)
                j[i2] = i[j1++];
            else
                j[i2] = i[k1++];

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
    public Object getValueAt(int i, int j)
    {
        checkModel();
        return model.getValueAt(indexes[i], j);
    }

    /*
     * SetValue in a column
     */
    public void setValueAt(Object obj, int i, int j)
    {
        checkModel();
        model.setValueAt(obj, indexes[i], j);
    }

    /*
     * Sort the column
     */
    public void sortByColumn(int i)
    {
        sortByColumn(i, true);
    }

   /*
    * Sort a column
    */
    public void sortByColumn(int i, boolean flag)
    {
        ascending = flag;
        sortingColumns.removeAllElements();
        sortingColumns.addElement(new Integer(i));
        sort(this);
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
                   int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                   int column = table.convertColumnIndexToModel(viewColumn);
                   if (e.getClickCount() == 1 && column != -1) 
                   {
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
                              reallocateIndexes();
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
   static Class numberClass;
   static Class stringClass;
   static Class dateClass;
   static Class booleanClass;
    
    static Class loadClass(String s) 
    {
        try 
        {
            return Class.forName(s); 
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        
    }

    /*
     * Rethrow any throwable without declaring it
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T
    {
        throw (T) throwable;
    }
}
