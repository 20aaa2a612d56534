/*
 * Handles a click on the connection table by showing the selected row's device in the local object
 * tree and highlighting it there. The view row is mapped to a model row to fetch the device, and
 * the device's ancestors are climbed to find the top object in the tree. The tree is cleared and
 * rebuilt only when its first root child is a different object. When it is rebuilt, the title
 * label and refine button are updated to match. Devices of type "ElecUnknownType" get an empty
 * tree, a disabled refine button and no highlight.
 */
package com.lanvebex.elec.system.catlet.view.RefineView;

import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.system.catlet.view.ElecTreeData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

/**
 * 
 * Class ElecRefineViewRowSelectListener
 * 
 */
final class ElecRefineViewRowSelectListener extends MouseAdapter {
	/**
	 * Constructor
	 */
	ElecRefineViewRowSelectListener(ElecRefineView view) {
		refineView = view;
	}

	/**
	 * Method mouseClicked Invoked when the mouse button has been clicked (pressed
	 * and released) on a component. To be
	 * efficient one should filter the button event (1, 2, 3), see getButton()
	 */
	public void mouseClicked(MouseEvent e) {
		int selectedRow = refineView.elecCnxTable.getSelectedRow();
		if (selectedRow == -1) // nothing selected
			return;
		// The table may be sorted, so the view row is translated to a model row through the
		// sorter's index array; with indexes {2,0,1}, view row 0 reads model row 2.
		int[] indexes = refineView.tableSorter.getIndexes();
		ElecObject oldDevice = refineView.elecCnxTableModel.getOldDeviceAtRow(indexes[selectedRow]);
		ElecObject device = oldDevice;
		// Stops at the object whose father is an ElecSystem, or at one with no father; if
		// oldDevice's father is already an ElecSystem, device stays oldDevice.
		while (!(device.getFatherObject() instanceof ElecSystem) && (device.getFatherObject() != null))
			device = device.getFatherObject();
		// if local tree shows another ElecSystem, then rebuild it
		boolean needRebuild=true;
		// Any exception while reading the tree's current first child leaves needRebuild true, so
		// the tree is rebuilt.
		try{
		ElecTreeData data = (ElecTreeData) refineView.elecObjectTree.getRoot().getFirstChild();
		if ((data.getElecObject() == device))
			needRebuild = false;
		}catch(Exception exc){}
		if (needRebuild) // change system
		{
			refineView.elecObjectTree.clear();
			if (oldDevice.getType().equals("ElecUnknownType")) {
				refineView.refineButton.setEnabled(false);
				String treeLabel = MessageFormat.format(ElecRefineView.SUB_DEVICES_TREE_TITLE,
						new Object[] { new String("''") });
				CATESDTrace.println("ElecRefineView args0=''");
				CATESDTrace.println("ElecRefineView treeLabel=" + treeLabel);

				refineView.treeTitleLabel.setText(treeLabel);
			} else {
				refineView.refineButton.setEnabled(true);
				refineView.elecObjectTree.createNodeForElecObject(null, device);

				// The quotes belong to the argument, not the pattern, so MessageFormat shows them
				// literally around the name.
				String treeLabel = MessageFormat.format(ElecRefineView.SUB_DEVICES_TREE_TITLE,
						new Object[] {
								new String("'" + oldDevice.getName() + "'") });
				CATESDTrace.println("ElecRefineView args0='" + oldDevice.getName() + "'");
				CATESDTrace.println("ElecRefineView treeLabel=" + treeLabel);
				refineView.treeTitleLabel.setText(treeLabel);
			}

		}
		// highlight the object currently selected

		if (!oldDevice.getType().equals("ElecUnknownType"))
			refineView.elecObjectTree.setSelectedObject(oldDevice);

	}

	private final ElecRefineView refineView;
}
