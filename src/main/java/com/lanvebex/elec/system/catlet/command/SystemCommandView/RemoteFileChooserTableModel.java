package com.lanvebex.elec.system.catlet.command.SystemCommandView;

import javax.swing.table.DefaultTableModel;

/**
 * <b>Role</b> : the table model of the table where files can be selected in the remote file chooser.
 */
final class RemoteFileChooserTableModel extends DefaultTableModel {
    /**
     * Constructor.
     */
    RemoteFileChooserTableModel(RemoteFileChooser inChooser, Object[] columnNames, int numRows) {
        // Starts with numRows empty rows under the given column names.
        super(columnNames, numRows);
        chooser = inChooser;
    }
    /**
     * To get <code>RemoteFileChooser</code> owning this model.
     */
    private final RemoteFileChooser chooser;

    /**
     * No cell is editable.
     */
    public boolean isCellEditable(int row, int column) {
        // Because no cell is editable, a double-click never opens a cell editor. The table serves
        // only to pick files.
        return false;
    }

}
