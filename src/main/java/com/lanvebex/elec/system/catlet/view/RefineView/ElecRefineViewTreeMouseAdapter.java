/*
 * On a click in the object tree, finds the table row that is selected, maps it to a model row, and
 * takes the last object selected in the tree. A double-click on a device other than the row's
 * current new device stores that device as the row's new device and repaints the table.
 */
package com.lanvebex.elec.system.catlet.view.RefineView;

import com.lanvebex.elec.base.catlet.model.ElecFnctDevice;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class ElecRefineViewTreeMouseAdapter extends MouseAdapter

{
	private final ElecRefineView refineView;
	
	ElecRefineViewTreeMouseAdapter(ElecRefineView refineView)
	{
		this.refineView = refineView;
	}
            
	public void mouseClicked(final MouseEvent e)
	{
		final int viewRowSelected = ((JTable)refineView.elecCnxTable).getSelectedRow();
		// -1 is passed through unchanged, so the sorter's index array is never read with an
		// invalid index when no row is selected.
		final int rowSelected = ( viewRowSelected == -1 ) ? -1 : refineView.tableSorter.getIndexes() [ viewRowSelected ];
		final ElecObject [] selectedObject = refineView.elecObjectTree.getSelectedObjects();
		if ( ( selectedObject != null ) && ( rowSelected != -1 ) )
		{
			// The cast requires the last selected tree object to be an ElecFnctDevice.
			final ElecFnctDevice selectedDeviceInTree = ( ElecFnctDevice ) selectedObject [ selectedObject.length - 1 ];
			final ElecFnctDevice		newDeviceAtRow = refineView.elecCnxTableModel.getNewDeviceAtRow ( rowSelected ); //oldDeviceAtRow or new assigned
			// A single click only moves the tree selection. Because the devices are compared by
			// identity, double-clicking the device already assigned changes nothing.
			if ( ( e.getClickCount() >= 2 ) && ( selectedDeviceInTree != newDeviceAtRow )) //refine to another Device if true reAssignement or simple refine
			{
				if ( !refineView.isReAssign ( newDeviceAtRow, selectedDeviceInTree) )
				{
					refineView.elecCnxTableModel.setNewDeviceAtRow ( rowSelected, selectedDeviceInTree);
					// The table and its scroll pane are repainted so the new assignment shows at
					// once.
					refineView.elecCnxTable.repaint();		
					refineView.scrollPane.repaint();
				}
				else
				{
					refineView.elecCnxTableModel.setNewDeviceAtRow ( rowSelected, selectedDeviceInTree);
					refineView.elecCnxTable.repaint();		
					refineView.scrollPane.repaint();
				}
			}
		}
	}
}
