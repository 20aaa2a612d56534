package com.lanvebex.elec.system.catlet.view.RefineView;

import com.lanvebex.elec.base.catlet.model.ElecFnctDevice;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 
 * Class ElecRefineViewTreeSelectListener
 */
final class ElecRefineViewTreeSelectListener extends MouseAdapter {
	/**
	 * Constructor
	 */
	ElecRefineViewTreeSelectListener(ElecRefineView view) {
		refineView = view;
	}

	/**
	 * Method mouseClicked Invoked when the mouse button has been clicked (pressed
	 * and released) on a component. To be
	 * efficient one should filter the button event (1, 2, 3), see getButton()
	 */
	public void mouseClicked(MouseEvent e) {
		int selectedRow = refineView.elecCnxTable.getSelectedRow();
		ElecObject[] selectedElecObjects = refineView.elecObjectTree.getSelectedObjects();
		if ((selectedElecObjects == null) || (selectedRow == -1))
			return;

		// The last selected tree object is the target, and the cast throws if it is not an
		// ElecFnctDevice.
		ElecFnctDevice device = (ElecFnctDevice) selectedElecObjects[selectedElecObjects.length - 1];
		ElecFnctDevice oldDevice = refineView.elecCnxTableModel.getNewDeviceAtRow(selectedRow);

		// Only a double or further click on a different device reassigns the row.
		if ((e.getClickCount() >= 2) && (device != oldDevice)) {

			if (!refineView.isReAssign(oldDevice, device)) {
				refineView.elecCnxTableModel.setNewDeviceAtRow(selectedRow, device);
				// The table and scroll pane are repainted so the new device shows at once.
				refineView.elecCnxTable.repaint();
				refineView.scrollPane.repaint();
			} else {
				refineView.elecCnxTableModel.setNewDeviceAtRow(selectedRow, device);
				refineView.elecCnxTable.repaint();
				refineView.scrollPane.repaint();
			}

		}
	}

	private final ElecRefineView refineView;
}
