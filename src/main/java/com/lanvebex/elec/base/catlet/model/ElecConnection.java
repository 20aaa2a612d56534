/*
 * Links one ElecExtremity to one ElecFnctDevice and records, as an int from the STATE_ constants,
 * which ends are still unknown or unresolved. The constructor starts in STATE_COMPLETED, and an
 * outside caller can move it to another state with setState. From STATE_OBJECTS_UNKNOWN, setting
 * both ends in either order reaches STATE_COMPLETED.
 */
package com.lanvebex.elec.base.catlet.model;

import java.io.Serializable;

public final class ElecConnection implements Serializable {
    private ElecExtremity elecExtremity;
    private ElecFnctDevice elecDevice;
    private int connectionState;

    public static final int STATE_COMPLETED               =0;
    public static final int STATE_DEVICE_UNKNOWN          =1;
    public static final int STATE_EXTREMITY_UNKNOWN       =2;
    public static final int STATE_OBJECTS_UNKNOWN         =3;
    public static final int STATE_DEVICE_NOT_RESOLVED     =4;
    public static final int STATE_EXTREMITY_NOT_RESOLVED  =5;
    public static final int STATE_OBJECTS_NOT_RESOLVED    =6;

    protected ElecConnection(ElecExtremity theExtremity, ElecFnctDevice theElecDevice) {
        elecExtremity=theExtremity;
        elecDevice=theElecDevice;
        connectionState=STATE_COMPLETED;
    }
    
    protected void setSignalExtremity(ElecExtremity theElecExtremity) {
        elecExtremity=theElecExtremity;
        // Each setter clears only its own half of the unknown state: from EXTREMITY_UNKNOWN the
        // connection completes, and from OBJECTS_UNKNOWN the device stays unknown. Every other
        // state, including the NOT_RESOLVED ones, is left unchanged.
        if (connectionState==STATE_EXTREMITY_UNKNOWN) {
            connectionState=STATE_COMPLETED;
        } else if (connectionState==STATE_OBJECTS_UNKNOWN) {
            connectionState=STATE_DEVICE_UNKNOWN;
        }
    }
    protected void setDevice(ElecFnctDevice theElecDevice) {
        elecDevice=theElecDevice;
        if (connectionState==STATE_DEVICE_UNKNOWN) {
            connectionState=STATE_COMPLETED;
        } else if (connectionState==STATE_OBJECTS_UNKNOWN) {
            connectionState=STATE_EXTREMITY_UNKNOWN;
        }
    }
    public ElecExtremity getSignalExtremity() {
        return elecExtremity;
    }
    public ElecFnctDevice getDevice() {
        return elecDevice;
    }
    public int getState() {
        return connectionState;
    }
    /**
     * Takes any int; nothing checks it against the STATE_ constants.
     */
    public void setState(int newState) {
    	connectionState = newState;
    }
}
