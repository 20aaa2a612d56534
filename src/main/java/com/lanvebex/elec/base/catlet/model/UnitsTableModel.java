package com.lanvebex.elec.base.catlet.model;

import com.lanvebex.elec.base.util.BaseElecLanguage;

import javax.swing.table.AbstractTableModel;

/** Table in which is listed all magnituds currently
 * managed by ElecDictionary with, for each of them,
 * the Name and the Symbol of the selected unit.
 */

public final class UnitsTableModel extends AbstractTableModel
{

    private String CMD_TITLE = BaseElecLanguage.getWidgetsString("EsdOptions_Command_Title");

    /** All columns name, ordererd as in <CODE>getValueAt()</CODE> */
    private static final String[] listOfColumnName =
    {
        BaseElecLanguage.getWidgetsString("UnitMagnitud_Column_Name"),
        BaseElecLanguage.getWidgetsString("UnitName_Column_Name"),
        BaseElecLanguage.getWidgetsString("UnitSymbol_Column_Name")
    };

    /**
     * Rows follow this array's order. The NLS-name and unit arrays are parallel to it by index.
     */
    private String[] listOfMagnituds     = ElecDictionary.getListOfMagnituds();
    private String[] listOfMagnitudsNLS  = new String[listOfMagnituds.length];
    private ElecDicUnit[] listOfCurrentUnits = new ElecDicUnit[listOfMagnituds.length];

    /**
     * These indices match the order of listOfColumnName.
     */
    public static final int MAGNITUD = 0;
    public static final int NAME     = 1;
    public static final int SYMBOL   = 2;


    /** Constructor: fill the table with magnituds currently managed
     * and their current units (the NLS magnituds are done here)
     */
    public UnitsTableModel()
    {
        // Units are read once here. Later changes show only through setNewCurrentUnit, not through
        // the dictionary.
        for (int ii=0; ii<listOfMagnituds.length; ii++)
        {
            listOfMagnitudsNLS[ii] = ElecDictionary.getMagnitudLongName(listOfMagnituds[ii]);
            listOfCurrentUnits[ii] = ElecDictionary.getCurrentGlobalUnit(listOfMagnituds[ii]);
        }
    }// UnitsTableModel


    /** No cell shall be editable (of course) .*/
    public boolean isCellEditable(int row, int column)
    {
        return false;
    } // isCellEditable


    /** Get the name of the column at the given index. */
    public String getColumnName(int column){
        // An index outside 0..2 throws ArrayIndexOutOfBoundsException.
        return listOfColumnName[column];
    } // getColumnName


    /** Search for given column.
     * @param columnName name of the desired column (once again the language is important)
     * @return index of the column, !-1, or -1 if column can not be found
     */
    public int findColumn(String columnName)
    {
        // This is an exact, case-sensitive match against the localized names, so a name from
        // another language gives -1.
        if (columnName == null) {return -1;}
        boolean isFound = false;
        int ii = 0;
        // ii keeps the matching index after the break.
        for (ii=0; ii<listOfColumnName.length; ii++)
        {
            if ( columnName.equals(listOfColumnName[ii]) )
            {
                isFound = true;
                break;
            }
        }
        if (isFound)
        {
            return ii;
        }
        else
            return -1;
    } // findColumn


     /** Get the magnitud associated to the row
      * @param row
      * @return the <U>internal dockey (code)</U> of the magnitud associated to
      * <CODE>row</CODE>
      */
     public String getMagnitudAt(int row)
     {
        return listOfMagnituds[row];
     } // getMagnitudAt(int row)


    /** Get the number of columns in table. */
    public int getColumnCount()
    {
        return listOfColumnName.length;
    } // getColumnCount


    /** Get the number of rows in table. */
    public int getRowCount()
    {
        return listOfMagnituds.length;
    } // getRowCount


    /** Get value of cell of given row and column, NULL for an unknown column.*/
    public Object getValueAt(int row, int column)
    {
         // Any other column gives null. A row out of range throws.
         switch(column)
         {
            case MAGNITUD :  return listOfMagnitudsNLS[row];
            case NAME     :  return listOfCurrentUnits[row].getName();
            case SYMBOL   :  return listOfCurrentUnits[row].getSymbol();
         }
         return null;
    } // getValueAt


    /** Set the new current Unit to given magnitud.
     * (to be called when click on Ok in the ChooseMagnitudDialog
     * @param magnitud : the magnitud for which new unit has been set.
     * @param newUnit : the new current unit.
     */
    public void setNewCurrentUnit(String magnitud, ElecDicUnit newUnit)
    {
        if (magnitud != null && newUnit != null)
        {
            for (int ii = 0; ii< listOfMagnituds.length; ii++)
            {
                // Only the first row with that magnitud changes, and only that row is reported to
                // listeners. An unknown magnitud changes nothing.
                if ( listOfMagnituds[ii].equals(magnitud) )
                {
                    listOfCurrentUnits[ii] = newUnit;
                    // notify the view that this row changed
                    fireTableRowsUpdated(ii,ii);
                    break;
                }
            }
        }
    }// setNewCurrentUnit


    /** Get the current unit that's corresponding to return
     * @param magnitude for which the current user unit will be returned.
     * @return current ElecUNit, using <B>magnitud</B> the 'dockey' magnitud or NULL if
     * <CODE>magnitud</CODE> can not be find in the list.
     */
    public ElecDicUnit getNewCurrentUnit(String magnitud)
    {
        if (magnitud != null)
        {
            for (int ii = 0; ii< listOfMagnituds.length; ii++)
            {
                if ( listOfMagnituds[ii].equals(magnitud) )
                {
                    // This returns the unit held in this table, which may differ from the
                    // dictionary's global unit.
                    return listOfCurrentUnits[ii];
                }
            }
        }
        return null;
    }// getNewCurrentUnit

}// UnitsTableModel
