package com.lanvebex.elec.base.swing;

import com.lanvebex.elec.base.catlet.model.ElecConnection;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecExtremity;
import com.lanvebex.elec.base.catlet.model.ElecFnctConnector;
import com.lanvebex.elec.base.catlet.model.ElecFnctContactPoint;
import com.lanvebex.elec.base.catlet.model.ElecFnctDevice;
import com.lanvebex.elec.base.catlet.model.ElecFnctEquipment;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.catlet.model.ElecSystem;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for Connections UI
 */
public final class ElecCnxTableModel extends AbstractTableModel
{

    /**
     * Columns 0 to 3 describe the device side (system, equipment, connector, contact point);
     * columns from 4 on walk the extremity's path, and the last column holds the extremity itself.
     */
    private static final int col_device_sys = 0;    // 0 for ElecSystem
    private static final int col_device_eqt = 1;// 1 for ElecFnctEqt
    private static final int col_device_conn = 2;
    private static final int col_device_cntpt = 3;

    private static final int col_ext_syst = 4;

    protected Vector columnsId;
    protected Vector columnsNameForGUI;
    protected Vector columnsExternalName;
    protected Vector rows;

    private int numColumns;
    private int numRows = 0;


    public ElecCnxTableModel() {
        // Starts at 6 columns: the four device columns, the extremity system at index 4, and the
        // extremity at index 5. The count only grows, since neither clear nor removeRow lowers it.
        numColumns = 2 + col_ext_syst;

        setAllColumnID();

        columnsNameForGUI = new Vector<String>(numColumns);
        columnsExternalName = new Vector<String>(numColumns);
        updateColumnHeader();  // those columns are compulsory anyway

        rows = new Vector<MyRow>(numRows);
    }

    private void setAllColumnID() {
        columnsId = new Vector<Object>(numColumns); // set to columns ID
    }

    public int getColumnCount() {
        return numColumns;
    }

    public int getRowCount() {
        return numRows;
    }

    /**
     * Returns the header of the given column.
     */
    public String getColumnName(int columnIndex) {
        // The first five headers come from the vector. The last column is titled as the extremity,
        // and any column that addRow inserts between them is titled as a signal.
        if (columnIndex < columnsNameForGUI.size()) {
            return (String) columnsNameForGUI.elementAt(columnIndex);
        } else if (columnIndex == (numColumns - 1)) {
            return ElecDictionary.getNameForGUI("ElecSignalExtremity");
        } else {
            return ElecDictionary.getNameForGUI("ElecSignal");
        }
    }

    /**
     * Returns the index of the given column ID.
     */
    public int getColumnIndex(Object columnId) {
        return (columnsId.indexOf(columnId));
    }

    /**
     * Add a row to the model containing the given connection
     *
     * @return index for the newly added row
     */
    public int addRow(ElecConnection cnx) {
        MyRow myRow = new MyRow(cnx);
        rows.addElement(myRow);
        numRows++;
        // start ends as the index of the last ElecSystem in the path, or 0 when the path holds
        // none.
        ElecObject[] path = cnx.getSignalExtremity().getPathToRootObject();
        int n = path.length;
        int start = 0; // assume no ElecSystem means the index is 0
        for (int i = 0; i < n; i++) {
            if (path[i] instanceof ElecSystem) {
                start = i;   // immediate parent system is last one of vector
            }
        }

        // The loop adds columns until numColumns - 4 reaches the path length after start. Example:
        // numColumns 6, start 0, path length 5: it checks path[2], path[3], path[4] and ends at 9
        // columns. A usage-3 type ends it early.
        boolean changed = false;
        // loop on the columns of this row's extremity system
        while ((n - start) > (numColumns - col_ext_syst)) {
            // stop at an abstract type, otherwise add a column
            if (ElecDictionary.getDicObjectTypeFromName(path[start + numColumns - col_ext_syst].getType())
                    .getUsage() == ElecDicObjectType.HIDE) {
                // Shortening n ends the loop, so no column is added for the usage-3 type or
                // anything after it.
                n = numColumns - col_ext_syst;
            } else {
                numColumns++;
                changed = true;
            }
        }

        // reset columns IDs
        if (changed) {
            // The structure change is fired before the data change, so the view rebuilds its
            // columns before it reads cells.
            updateColumnHeader();
            fireTableStructureChanged();
        }

        fireTableDataChanged();

        // The row was just appended, so this equals numRows - 1.
        return rows.indexOf(myRow);
    }

    /**
     * Removes a row
     *
     * @param index the row to remove
     */
    public void removeRow(int index) {
        // Fires no model event and leaves the column count unchanged.
        rows.removeElementAt(index);
        numRows--;
    }


    /**
     * Create and add a row to the table model
     *
     * @param signal to be added to the row
     * @param device to which the signal is assigned to
     * @return int row index of the newly added row
     */
    public int addRow(ElecSignal signal, ElecFnctDevice device) {
        // This row has no connection, so its old extremity and old device are null. getValueAt
        // then works from the signal and the new device.
        MyRow myRow = new MyRow(signal, device);
        rows.addElement(myRow);
        numRows++;

        ElecObject[] path = signal.getPathToRootObject();
        int n = path.length;
        int start = 0; // assume no ElecSystem means the index is 0
        for (int i = 0; i < n; i++) {
            if (path[i] instanceof ElecSystem) {
                start = i;   // immediate parent system is last one of vector
            }
        }

        boolean changed = false;
        // loop on the columns of this row's extremity system
        while ((n - start) > (numColumns - col_ext_syst)) {
            // stop at an abstract type, otherwise add a column
            if (ElecDictionary.getDicObjectTypeFromName(path[start + numColumns - col_ext_syst].getType())
                    .getUsage() == ElecDicObjectType.HIDE) {
                n = numColumns - col_ext_syst;
            } else {
                numColumns++;
                changed = true;
            }
        }

        // reset columns IDs
        if (changed) {
            updateColumnHeader();
            fireTableStructureChanged();
        }

        fireTableDataChanged();

        return rows.indexOf(myRow);

    }


    /**
     * Gets the value for the given cell (column and row).
     * Extremities are reached through their connection, devices are
     * searched by their extremities.
     */
    public Object getValueAt(int row, int col) {
        if (col >= col_ext_syst) {
            // Extremity columns follow the connection's extremity. A row without a connection
            // falls back to its new signal.
            ElecObject signalExtremity = ((MyRow) rows.elementAt(row)).getOldExtremity();

            if (signalExtremity == null) {
                signalExtremity = ((MyRow) rows.elementAt(row)).getNewSignal();  // unknown signal extremity
            }

            ElecObject[] path = signalExtremity.getPathToRootObject();
            ElecObject objectToReturn = null;
            int n = path.length;
            int start = 0; // assume no ElecSystem means the index is 0
            for (int i = 0; i < n; i++) {
                if (path[i] instanceof ElecSystem) {
                    start = i;   // immediate parent system is last one of vector
                }
            }
            // The last column shows the extremity only when it is an ElecExtremity whose type is
            // not usage 3. A signal row leaves it empty.
            if (col == (numColumns - 1)) {
                objectToReturn = null;

                if (signalExtremity instanceof ElecExtremity) {
                    if (ElecDictionary.getDicObjectTypeFromName(signalExtremity.getType())
                            .getUsage() != ElecDicObjectType.HIDE) {
                        objectToReturn = signalExtremity;
                    }
                }
            } else {
                // Middle columns map to path[start + col - 4]. Example: start 1, col 5 gives
                // path[2]. Columns past the path end, usage-3 types and extremities stay empty.
                if (col - col_ext_syst < n - start) {
                    objectToReturn = path[start + col - col_ext_syst];
                    if (ElecDictionary.getDicObjectTypeFromName(objectToReturn.getType())
                            .getUsage() == ElecDicObjectType.HIDE) {
                        objectToReturn = null;
                    } else if (objectToReturn instanceof ElecExtremity) {
                        objectToReturn = null;
                    }

                }
            }
            return objectToReturn;
        }
        // device columns
        else if (col == col_device_sys || col == col_device_eqt || col == col_device_conn
                || col == col_device_cntpt) {
            ElecObject oldDevice = ((MyRow) rows.elementAt(row)).getOldDevice();
            ElecObject newDevice = ((MyRow) rows.elementAt(row)).getNewDevice();
            ElecObject obj = null;

            ElecObject[] path = null;
            // A new device takes precedence when it is set and differs from the old one; otherwise
            // the old device's path is used.
            if (newDevice != oldDevice && newDevice != null) {
                path = newDevice.getPathToRootObject();
            } else {
                path = oldDevice.getPathToRootObject();
            }

            if (path == null) {
                obj = null;
            } else {
                // The system column keeps the first ElecSystem in the path, while the other device
                // columns keep the last match.
                if ((col == col_device_sys) && (path.length > 0)) { // column for ElecSystem
                    for (int i = 0; i < path.length; i++) {
                        if (obj == null) {
                            if (path[i] instanceof ElecSystem) {
                                obj = path[i];
                            }
                        }
                    }
                } else if ((col == col_device_eqt) && (path.length > 1)) { // column for ElecFnctEquipment
                    for (int i = 0; i < path.length; i++) {
                        if (path[i] instanceof ElecFnctEquipment) {
                            obj = path[i];
                        } else if ("ElecUnknownType".equals(path[i].getType())) {
                            obj = path[i];
                        }
                    }
                } else if ((col == col_device_conn)) { // column for ElecFnctConnector
                    for (int i = 0; i < path.length; i++) {
                        if (path[i] instanceof ElecFnctConnector) {
                            obj = path[i];
                        }
                    }
                } else if ((col == col_device_cntpt)) { // column for ElecFnctContactPoint
                    for (int i = 0; i < path.length; i++) {
                        if (path[i] instanceof ElecFnctContactPoint) {
                            obj = path[i];
                        }
                    }
                }
            }
            // A usage-3 type shows as an empty cell in every device column.
            if ((obj != null) && (ElecDictionary.getDicObjectTypeFromName(obj.getType()).getUsage() == ElecDicObjectType.HIDE)) {
                obj = null;
            }
            return obj;
        } else {
            // Columns below 4 are all device columns and columns from 4 on are extremity columns,
            // so only a negative index gets here.
            return new String("ElecFnctEqt");
        }
    }

    /**
     * Returns the value of an extremity at a given row
     */
    public ElecExtremity getExtremityAtRow(int row) {
        // Returns null for rows built from a signal and a device.
        return (((MyRow) rows.elementAt(row)).getOldExtremity());
    }

    /**
     * Resets the values of the column headers.
     * Also updates the columnsId vector.
     */
    public void updateColumnHeader() {
        // Only five headers are stored, so numColumns may exceed this vector; getColumnName titles
        // the rest. The ID "ElecSystem" appears at 0 and 4, so getColumnIndex returns 0 for it.
        columnsNameForGUI = new Vector<Object>(numColumns);
        columnsId = new Vector<Object>(numColumns);
        columnsExternalName = new Vector<Object>(numColumns);

        // fixed columns
        columnsId.addElement("ElecSystem");
        columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecSystem"));
        columnsExternalName.addElement("ElecSystem");

        columnsId.addElement("ElecFnctEqt");
        columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecFnctEqt"));
        columnsExternalName.addElement("ElecFnctEqt");

        columnsId.addElement("ElecFnctCon");
        columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecFnctCon"));
        columnsExternalName.addElement("ElecFnctCon");

        columnsId.addElement("ElecFnctCntPt");
        columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecFnctCntPt"));
        columnsExternalName.addElement("ElecFnctCntPt");

        columnsId.addElement("ElecSystem");

        columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecSystem"));
        columnsExternalName.addElement("ElecSystem");


        fireTableStructureChanged();
    }

    /**
     * Returns the device at the given row.
     */
    public ElecFnctDevice getOldDeviceAtRow(int row) {
        return (((MyRow) rows.elementAt(row)).getOldDevice());
    }

    /**
     * Returns the signal at the given row.
     */
    public ElecSignal getNewSignalAtRow(int row) {
        return (((MyRow) rows.elementAt(row)).getNewSignal());
    }

    /**
     * Returns the ElecConnection at the given row.
     */
    public ElecConnection getConnectionAtRow(int row) {
        return (((MyRow) rows.elementAt(row)).getConnection());
    }

    /**
     * Returns the new device at the given row.
     */
    public ElecFnctDevice getNewDeviceAtRow(int row) {
        return (((MyRow) rows.elementAt(row)).getNewDevice());
    }

    /**
     * Sets the device at the given row.
     */
    public void setNewDeviceAtRow(int row, ElecFnctDevice value) {
        ((MyRow) rows.elementAt(row)).setNewDevice(value);
    }

    /**
     * Sets the signal at the given row.
     */
    public void setNewSignalAtRow(int row, ElecSignal value) {
        ((MyRow) rows.elementAt(row)).setNewSignal(value);
    }

    /**
     * Clear the list and the table
     */
    public void clear() {
        // Fires no model event and keeps the column count.
        numRows = 0;
        rows = new Vector<MyRow>(numRows);
    }

    /**
     * Returns false.
     */
    public boolean isTableEditable() {
        // The model is read-only; no cell accepts edits.
        return false;
    }

    /**
     * Returns false.  This is the default implementation for all cells.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    // struct of data of Myrow
    class MyRow
    {
        /**
         * The connection.
         */
        public ElecConnection cnx;

        /**
         * The signal.
         */
        public ElecSignal newSignal;

        /**
         * The device.
         */
        public ElecFnctDevice newDevice;

        /**
         * Constructor for 'MyRow'.
         */
        public MyRow() {
            cnx = null;
            newSignal = null;
            newDevice = null;
        }

        /**
         * Constructor for 'MyRow'.
         *
         * @param Cnx the connection
         */
        public MyRow(ElecConnection Cnx) {
            // The old values come from the connection; the new signal and new device stay null
            // until they are set.
            cnx = Cnx;
            newSignal = null;
            newDevice = null;
        }

        /**
         * Constructor for 'MyRow'.
         *
         * @param Sign the signal
         * @param Dev  the device
         */
        public MyRow(ElecSignal Sign, ElecFnctDevice Dev) {
            // A row without a connection returns null from getOldExtremity and getOldDevice.
            cnx = null;
            newSignal = Sign;
            newDevice = Dev;
        }

        /**
         * Returns the ElecConnection.
         *
         * @return ElecConnection
         */
        public ElecConnection getConnection() {
            return (cnx);
        }

        /**
         * Returns the old Extremity.
         *
         * @return ElecExtremity
         */
        public ElecExtremity getOldExtremity() {
            if (cnx != null) {
                return (cnx.getSignalExtremity());
            } else {
                return null;
            }
        }

        /**
         * Returns the old Device.
         *
         * @return ElecFnctDevice
         */
        public ElecFnctDevice getOldDevice() {
            if (cnx != null) {
                return (cnx.getDevice());
            } else {
                return null;
            }
        }

        /**
         * Returns the New Device.
         *
         * @return ElecFnctDevice
         */
        public ElecFnctDevice getNewDevice() {
            return newDevice;
        }

        /**
         * Returns the New Signal.
         *
         * @return ElecSignal
         */
        public ElecSignal getNewSignal() {
            return newSignal;
        }

        /**
         * Sets the new device.
         *
         * @param value the new device
         */
        public void setNewDevice(ElecFnctDevice value) {
            newDevice = value;
        }

        /**
         * Sets the new signal.
         *
         * @param value the new signal
         */
        public void setNewSignal(ElecSignal value) {
            newSignal = value;
        }

    }

}
