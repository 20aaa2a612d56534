/*
 * A table that changes how popup clicks and keys are handled and sends editing and clipboard work
 * to its owning panel. A popup press on a cell that is already selected skips default processing,
 * so a multi-cell selection survives for the contextual menu. Tab and Enter first call the owner's
 * stopEditing so the typed value reaches the model before the cursor moves. Ctrl-C and Ctrl-V go
 * through the owner's getSelectedData and pasteData.
 */
package com.lanvebex.elec.system.catlet.view.BOMView;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.Event;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

class DevicesTable extends CATJTable
{
	private final DevicesPanel owner;

  DevicesTable(DevicesPanel owner,TableModel model)
  {
	super(model);
	this.owner = owner;
  }
  public boolean isManagingFocus()
  {
	return true;
  }
  // a popup click on an already selected cell keeps the current selection
  protected void processMouseEvent(MouseEvent e)
  {
	if ((e.getID() == MouseEvent.MOUSE_PRESSED) && (e.isPopupTrigger() || e.getModifiers() == Event.META_MASK))
	{
	  int row=0 , column=0 ;

		row =  this.rowAtPoint(new Point(e.getX(),e.getY())) ;
		column = this.columnAtPoint(new Point(e.getX(),e.getY())) ;
		int selCols[] = this.getSelectedColumns();
		int selRows[] = this.getSelectedRows();
		boolean cellSelected = false;

		for (int i = 0 ; i < selRows.length; i++)
		{
			for (int j = 0; j < selCols.length ; j++)
			{
	  			if (selCols[j] == column && selRows[i] == row)
	  			{
					cellSelected = true;
					break;
	  			}
      		}
		}
	
		// Default processing, which reselects the clicked cell, runs only when that cell lies
		// outside the current selection.
		if (!cellSelected)
		{	
	  		super.processMouseEvent(e);
		}
  	}
	else
		super.processMouseEvent(e);
	}

  // processKeyEvent provides a specific behavior according to the pressed key
  protected void processKeyEvent(KeyEvent evt)
	{
	int i;
		switch (evt.getKeyCode()) 
	    {
		case KeyEvent.VK_TAB :
		  owner.stopEditing();
		  super.processKeyEvent(evt);

		  break;

		case KeyEvent.VK_ENTER :
	  owner.stopEditing();
	  // Enter moves down, but on the last row it moves right. In a 3-row by 4-column table, Enter
	  // at row 2, column 1 becomes Right to column 2, and at row 2, column 3 it does nothing.
	  if (this.getSelectedRow()==this.getRowCount()-1)
	  {
		if  (this.getSelectedColumn()==this.getColumnCount()-1)
		{
		  // in the last cell of the table the event is ignored
		  return;
		}
		evt.setKeyCode(KeyEvent.VK_RIGHT);
	  }
	  else
	  {
		evt.setKeyCode(KeyEvent.VK_DOWN);
	  }  
	  super.processKeyEvent(evt);  
	  break;

		case KeyEvent.VK_END :
			// Placing cursor at the end of line
			for (i = 0; i < (this.getColumnCount() - 1); i++)
			{
				// Sends one Right press per column minus one: with 5 columns, four presses, enough
				// to reach the last column from the first.
				dispatchEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT));
			}
			break;
		
		case KeyEvent.VK_HOME :
			// Placing cursor at the home of the line
			for (i = 0; i < (this.getColumnCount() - 1); i++)
			{
				dispatchEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT));
			}
	    	break;
		
		case KeyEvent.VK_C :
		  // The modifiers must be exactly Ctrl, so Ctrl+Shift+C is not treated as a copy.
		  if (evt.getModifiers() == KeyEvent.CTRL_MASK)
		  {
			//Copy (Ctrl-C)
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
			  new StringSelection(owner.thisDevicesPanel.getSelectedData()), null);
		  }
		  break;
		  
		case KeyEvent.VK_V :
	    if (evt.getModifiers() == KeyEvent.CTRL_MASK)
		{
	    	// Paste (Ctrl-V)
	    	Clipboard clBoard = Toolkit.getDefaultToolkit().getSystemClipboard();

			try
			{
			  // Any failure while reading the clipboard as a string is caught and only traced, so
			  // nothing is pasted.
			  String data = (String)clBoard.getContents( null ).getTransferData( DataFlavor.stringFlavor ) ;			
			  owner.thisDevicesPanel.pasteData( data );
			}
			catch( Exception e )
			{                                                                                                     
  	    	  CATESDTrace.println( "Clipboard  couldn't get contents in format: "+DataFlavor.stringFlavor.getHumanPresentableName() );
		    }
	    }	
	    break;

		default : 
	    super.processKeyEvent(evt);
			// Fires an update for the selected row and column, with the sorter as source, so the
			// table refreshes that cell after the key.
			if (getSelectedRow() >= 0)
				tableChanged(new TableModelEvent(this.owner.devicesTableSorter, getSelectedRow(), getSelectedRow(), getSelectedColumn()));
	    break;
    }
  }	
}
