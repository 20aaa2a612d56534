package com.lanvebex.elec.base.catlet.model;

import java.util.Vector;

/**
 * ElecSystem Class.
 * An ElecSystem is a representation of a simplified Electrical Network.
 * It made of modules and signals. A module can be Scheme (essentially plug and
 * sockets) or Catalog (essentially connectors). An ElecSystem can represent
 * a forming cabling system by using signals as the support of network definitions
 * (union, intersection, antintersection, amplification).
 *
 */

public final class ElecSystem extends ElecObject implements ElecDocument {
    private String storageName = "<|STORAGE_UNDEFINED|>";
    /**
     * A new system starts modified.
     */
    private boolean isModified = true;
    private boolean isRefreshed = true;

    protected ElecSystem(String name) {
        super( name, "ElecSystem" );
    }

    public void setStorageName(String name) {
        this.storageName = name;
    }

    public String getStorageName() {
        return this.storageName;
    }

    public boolean isModified() {
        return isModified;
    }

    public void setModified( boolean bool ) {
        isModified = bool;
    }

    public boolean isRefreshed() {
        return isRefreshed;
    }

    public void setRefreshed(boolean refreshed) {
        isRefreshed = refreshed;
    }

    /**
     * Return the list of system connected to this System by scrutating
     * all the signals and all the connected objects, recursively through
     * the structure of each signal. This system itself is not part of the result.
     * @return ElecSystem []
     */
    public ElecSystem[] getConnectedSystems() {
        // The Vector serves as an ordered set; the contains checks keep each system only once.
        Vector vectorOfSystems = new Vector();

        // get all the signal of the system
        ElecObject[] system_signals = getSubElecObjects( "ElecSignal" );
        // browse all the signals
        for (int ii = system_signals.length-1; ii >= 0; ii--)
        {
            getConnectedSystems( system_signals[ii], vectorOfSystems );
        }
        // if the current system has been added to the vector, as it was connected
        // to one of its signals then it must be removed
        if (vectorOfSystems.contains(this))
        {
            vectorOfSystems.removeElement(this);
        }
        // final set
        ElecSystem[] systems = new ElecSystem[vectorOfSystems.size()];
        vectorOfSystems.copyInto(systems);
        return systems;
    }

    /**
     * Depth-first walk over elec and all its sub-objects. Each connected object counts through its
     * root, which is index 0 of its path. Roots that are not ElecSystem are ignored.
     */
    private static final void getConnectedSystems ( ElecObject elec, Vector vector )
    {
        // collect all connected objects from this ElecConnectableObject
        if ( elec instanceof ElecConnectableObject )
        {
            ElecObject[] connectedObjects = ((ElecConnectableObject)elec).getConnectedObjects();
            for ( int jj = connectedObjects.length-1; jj >= 0; jj-- )
            {
                // go to the root of the connected object
                ElecObject connectedObjectRoot = connectedObjects[jj].getPathToRootObject()[0];
                // contains is a linear search, so the cost grows with the square of the number of
                // systems found.
                if ( connectedObjectRoot instanceof ElecSystem && !vector.contains(connectedObjectRoot))
                {
                    vector.addElement(connectedObjectRoot);
                }
            }
        }
        // and recurvise call to collect information through the structure
        ElecObject[] subElements = elec.getSubElecObjects();
        for (int ii = subElements.length-1; ii >= 0; ii--)
        {
            getConnectedSystems(subElements[ii], vector);
        }
    }
}
