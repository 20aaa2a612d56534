/*
 * When a row of the connection table is clicked, maps the selected view row to a model row, takes
 * that row's old device and climbs its father chain to the object that sits directly under an
 * ElecSystem, or to the topmost object if no ElecSystem is found. The object tree is cleared and
 * rebuilt only when its first child is not already that root. A device of type "ElecUnknownType"
 * leaves the tree empty, disables the refine button and gets an empty quoted title. Any other
 * device has its root subtree shown, a title with its quoted name, and is then selected in the
 * tree.
 */
package com.lanvebex.elec.system.catlet.view.RefineView;

import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.system.catlet.view.ElecTreeData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JTable;

class ElecRefineViewTableMouseAdapter extends MouseAdapter
{
	
	private final ElecRefineView refineView;
	ElecRefineViewTableMouseAdapter(ElecRefineView refineView)
	{
		this.refineView = refineView;
	}
            
	public void mouseClicked(final MouseEvent e)
	{
		final int rowSelected = ((JTable)refineView.elecCnxTable).getSelectedRow();
		if  ( rowSelected != -1 )
		{
			boolean reblock = true;
			// getSelectedRow gives a view index, and the sorter's index array maps it to the model
			// row, so the right device is read after the table is re-sorted.
			final int tableIndexes[] = refineView.tableSorter.getIndexes();

			final ElecObject oldAssignedDevice = refineView.elecCnxTableModel.getOldDeviceAtRow( tableIndexes[ rowSelected ] ) ;
			
			ElecObject rootSystem =  oldAssignedDevice;
			// The loop stops either when the father is an ElecSystem or when there is no father,
			// so rootSystem is never null here.
			while ( !( rootSystem.getFatherObject() instanceof ElecSystem  ) && rootSystem.getFatherObject() !=null)
			{
				rootSystem = rootSystem.getFatherObject();
			}
			try
			{ //check if refine needed 
				final ElecTreeData  treeSystem = (ElecTreeData) refineView.elecObjectTree.getRoot().getFirstChild();
				if ( treeSystem.getElecObject() == rootSystem ){
					reblock = false;
				}
			}
			catch ( Exception ex )
			{}

			if ( reblock == true ){
				refineView.elecObjectTree.clear();
				String treeTitle;
				if ( oldAssignedDevice.getType().equals ( "ElecUnknownType"  ) ) // don't enter signal
				{
				   	refineView.refineButton.setEnabled( false );	
					// enter device title (must be '' by default)
					Object[] args = { "''" }; // default args
					treeTitle = MessageFormat.format(ElecRefineView.SUB_DEVICES_TREE_TITLE, args);
				CATESDTrace.println ( "ElecRefineView args0="+args[0]);
				CATESDTrace.println ( "ElecRefineView treeLabel="+treeTitle);
					refineView.treeTitleLabel.setText(treeTitle);
				}
				else
				{
				   	refineView.refineButton.setEnabled( true  );
					refineView.elecObjectTree.createNodeForElecObject ( null, rootSystem  );	
					// enter device title
					Object[] args = { new String ("'"+oldAssignedDevice.getName()+"'" )}; // quoted device name
					treeTitle = MessageFormat.format(ElecRefineView.SUB_DEVICES_TREE_TITLE, args);
				CATESDTrace.println ( "ElecRefineView args0="+args[0]);
				CATESDTrace.println ( "ElecRefineView treeLabel="+treeTitle);
					refineView.treeTitleLabel.setText(treeTitle);
				}
			}		
			if ( oldAssignedDevice.getType().equals ( "ElecUnknownType"  ) ) 
			{
			}
			else{
				// Runs even when the tree was not rebuilt, so clicking another row from the same
				// system only moves the tree selection.
				refineView.elecObjectTree.setSelectedObject( oldAssignedDevice );
			}
		}
	}
}
