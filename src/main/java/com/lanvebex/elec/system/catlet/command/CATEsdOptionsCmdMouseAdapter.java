package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.elec.base.catlet.model.UnitsTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <b>Role</b> : A mouse listener on the units table in <code>CATEsdOptionsCmd</code> class,
 * updating the units list when another magnitud is clicked.
 */
final class CATEsdOptionsCmdMouseAdapter extends MouseAdapter {
    /**
     * Constructor.
     */
    CATEsdOptionsCmdMouseAdapter(CATEsdOptionsCmd inCmd) {
        cmd = inCmd;
    }

    /**
     * To get <code>CATEsdOptionsCmd</code> command.
     */
    private final CATEsdOptionsCmd cmd;


    /**
     * @see java.awt.event.MouseAdapter#mouseClicked
     */
    public void mouseClicked(MouseEvent e) {
        // Takes the magnitud of the selected row, not of the point under the mouse.
        String clickedmagnitud = ((UnitsTableModel) cmd.tableOfUnits.getModel()).getMagnitudAt(cmd.tableOfUnits.getSelectedRow());

        // The units list is rebuilt only when a different magnitud is clicked; currentMagnitud is
        // stored before the rebuild.
        if (clickedmagnitud != cmd.currentMagnitud) {
            cmd.currentMagnitud = clickedmagnitud;
            cmd.setUnitsList(cmd.currentMagnitud);
        }
    }
}
