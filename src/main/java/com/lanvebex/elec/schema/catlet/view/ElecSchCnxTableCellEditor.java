package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.swing.ElecListCellRenderer;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
* Table cell editor for Electrical Objects, with combo box for choosing within list.
* The table cell editor is initialized with a text field.
*/
public final class ElecSchCnxTableCellEditor
extends DefaultCellEditor
{

// ---------------------------------------------------------------------------
// MEMBERS
// ---------------------------------------------------------------------------

  /** The combo box. */
  private CATJComboBox jcombobox = null;
  
// ---------------------------------------------------------------------------
// PUBLIC API
// ---------------------------------------------------------------------------

  /**
   *---------------------------------------------------------------------------
   * Constructor
   *---------------------------------------------------------------------------
   */
  public ElecSchCnxTableCellEditor()
  {
    super(new CATJTextField());
  }

// ---------------------------------------------------------------------------
  
  /**
   *---------------------------------------------------------------------------
   * Gets the number of clicks needed to start editing
   * @return 1
   *---------------------------------------------------------------------------
   */
  public int getClickCountToStart()
  {
    // A single click is enough, so one click on a multi-valued cell opens the combo box.
    return 1;
  }
  
// ---------------------------------------------------------------------------
  
  /**
   *---------------------------------------------------------------------------
   * Gets the permission to edit the cell (mouse click on a multi-valued cell).
   * @param anEvent
   *   the considered event, usually a MouseEvent
   * @return true, if editable, false otherwise
   *---------------------------------------------------------------------------
   */
  public boolean isCellEditable(EventObject anEvent)
  {
	CATESDTrace.println("ElecSchCnxTableCellEditor.isCellEditable -> anEvent.getSource()=" + anEvent.getSource().getClass(), 1);
	
	// Only mouse events coming from a JTable can start editing; keystrokes and any other events
	// return false.
	if ((anEvent instanceof MouseEvent) && (anEvent.getSource() instanceof JTable))
	{
	  MouseEvent mouseEvent = null;
      if ((mouseEvent = (MouseEvent)anEvent).getClickCount() >= getClickCountToStart())
      {
    	JTable table = (JTable)anEvent.getSource();
    	int rowIndex = table.rowAtPoint(mouseEvent.getPoint());
    	int colIndex = table.columnAtPoint(mouseEvent.getPoint());
    	
    	Object cellValue = table.getValueAt(rowIndex, colIndex);
    	// Only multi-valued cells (array or Vector) are editable. Single values, including a lone
    	// ElecObject, never start editing from a mouse click.
    	if (cellValue instanceof ElecObject[] || cellValue instanceof Vector)
        {
          return true;
        }
      }
	}

	return false;
  }

// ---------------------------------------------------------------------------
  
  /**
   *---------------------------------------------------------------------------
   * Gets the permission to select the cell.
   * @param anEvent
   *   the considered event
   * @return true
   *---------------------------------------------------------------------------
   */
  public boolean shouldSelectCell(EventObject anEvent)
  {
	CATESDTrace.println("ElecSchCnxTableCellEditor -> shouldSelectCell", 1);

	// Returning true lets the same click that starts editing also select the cell.
	return true;
  }
  
// ---------------------------------------------------------------------------
  
  /**
   *---------------------------------------------------------------------------
   * Gets the cell editor component.
   *
   * @return The editing component.
   *
   * @param iTable        The table containing the cell.
   * @param iValue        The value of the cell to edit.
   * @param iIsSelected   true if the cell is selected.
   * @param iRow          The row index of the cell.
   * @param iColumn       The column index of the cell.
   *---------------------------------------------------------------------------
   */
  public Component getTableCellEditorComponent(JTable iTable,
                                                        Object iValue,
                                                        boolean iIsSelected,
                                                        int iRow,
                                                        int iColumn)
  {
	  CATESDTrace.println("ElecSchCnxTableCellEditor -> getTableCellEditorComponent", 1);
	  if (iValue instanceof ElecObject[])
	  {
		// The combo box is created once and reused for every multi-valued cell. removeAllItems
		// below clears the previous cell's entries before refilling it.
		if (jcombobox == null)
		{
		  jcombobox = new CATJComboBox();
		  jcombobox.setRenderer(new ElecListCellRenderer());
		  jcombobox.setEnabled(true);
		}

		jcombobox.removeAllItems();
		ElecObject [] o_connectedAray = (ElecObject[])iValue;
		
		// Items are added from last to first, so {A, B, C} lists C, B, A. Since the list is empty
		// after removeAllItems, the first item added, here the array's last element, becomes the
		// selection.
		for (int index = o_connectedAray.length-1; index >= 0; --index)
		{
		  jcombobox.addItem(o_connectedAray[index]);
		}
		return jcombobox;
	  }
	  else if (iValue instanceof Vector)
	  {
		if (jcombobox == null)
		{
		  jcombobox = new CATJComboBox();
		  jcombobox.setRenderer(new ElecListCellRenderer());
		  jcombobox.setEnabled(true);
		}

		jcombobox.removeAllItems();
		Vector aVector = (Vector)iValue;
		// Same reversed order as the array branch, so a Vector [A, B, C] lists C, B, A with C
		// selected.
		for (int index = aVector.size()-1; index >= 0; --index)
		{
		  jcombobox.addItem(aVector.elementAt(index));
		}
		return jcombobox;
      }
	  else
	  {
		// edit as text
		return super.getTableCellEditorComponent(iTable, iValue, iIsSelected, iRow, iColumn);
	  }
  }
}
