/*
 * Keeps the ElecConnection links that an electrical object takes part in; each link joins an
 * ElecExtremity to an ElecFnctDevice and is stored on both of its ends. connectObject builds a
 * link and registers it on both objects, getConnectedObjects reads back the far ends, and
 * removeConnectedElecObject drops the links that touch a given object from both ends.
 * listOfConnections and numberOfConnections are always changed together, so the counter matches
 * the vector size.
 */
package com.lanvebex.elec.base.catlet.model;

import java.util.Vector;

public class ElecConnectableObject extends ElecObject {
    private Vector listOfConnections;
    private int numberOfConnections;

    protected ElecConnectableObject(String name,String type) {
        super(name,type);
        listOfConnections = new Vector();
        numberOfConnections=0;
    }

    /**
     * Returns -1 if the vector already holds an equal connection, otherwise the new count.
     */
    private final int addConnection(ElecConnection connection) {
        if (listOfConnections.indexOf(connection) != -1)
            return -1;
        listOfConnections.addElement(connection);
        numberOfConnections++;
        return numberOfConnections;
    }

    protected final int removeConnection(ElecConnection connection) {
        if (listOfConnections.indexOf(connection) != -1)  {
            listOfConnections.removeElement(connection);
            numberOfConnections--;
            return numberOfConnections;
        } else {
            return -1;
       }
    }

    public final int removeAllConnections () {
        listOfConnections.removeAllElements();
        numberOfConnections = 0;
        return numberOfConnections;
    }

    public final ElecConnection []getConnections() {
        ElecConnection []a = new ElecConnection [listOfConnections.size()];
        listOfConnections.copyInto(a);
        return a;
    }

    public final int getNumberOfConnections(){
        return numberOfConnections;
    }

    /**
     * One of the two objects must be an ElecExtremity and the other an ElecFnctDevice, otherwise a
     * cast throws ClassCastException.
     */
    public final ElecConnection connectObject(ElecConnectableObject obj) {
        ElecConnection connection;
        if (obj instanceof ElecExtremity) {
            connection = new ElecConnection((ElecExtremity) obj,(ElecFnctDevice)this);
        } else {
            connection = new ElecConnection((ElecExtremity)this,(ElecFnctDevice) obj);
        }
        addConnection(connection);
        obj.addConnection(connection);
        return connection;
    }

    public final ElecObject[] getConnectedObjects() {
        Vector v = new Vector();
        for (int i=0;i < numberOfConnections;i++) {
            ElecConnection connection = (ElecConnection)listOfConnections.elementAt(i);
            ElecExtremity se=connection.getSignalExtremity();
            ElecFnctDevice d=connection.getDevice();
            // Adds the end that is not this object; a link whose two ends are both this object
            // adds nothing.
            if (se != this) {
                v.addElement(se);
            } else if (d != this) {
                v.addElement(d);
            }
        }
        ElecConnectableObject r[]=new ElecConnectableObject [v.size()];
        v.copyInto(r);
        return r;
    }

    public final void removeConnectedElecObject (ElecConnectableObject eo) {
        // Runs backwards because each removal shrinks this object's own vector, since this object
        // is one end of every link.
        for (int i=numberOfConnections-1;i >= 0;i--) {
            ElecConnection connection = (ElecConnection)listOfConnections.elementAt(i);
            ElecExtremity se=connection.getSignalExtremity();
            ElecFnctDevice d=connection.getDevice();
            if ((se != eo) && (d != eo)) {
                //Do not remove, scheme ?
            }
            else {
                se.removeConnection(connection);
                d.removeConnection(connection);
            }
        }
    }

    /**
     * Checks direct links first, then recurses into eo2's sub-objects, then into eo1's, so a link
     * between any descendants of the two counts.
     */
    public final static boolean areConnected (ElecConnectableObject eo1,ElecConnectableObject eo2) {
    ElecObject[] ol1 = eo1.getConnectedObjects();
    for(int iol1=0;iol1<ol1.length;iol1++) {
      if(ol1[iol1]==eo2)
        return true;
    }
    ElecObject[] ol2 = eo2.getSubElecObjects();
    for(int iol2=0;iol2<ol2.length;iol2++) {
      if(ol2[iol2] instanceof ElecConnectableObject)
        if(areConnected(eo1,(ElecConnectableObject)ol2[iol2]))
          return true;
    }
    ol1 = eo1.getSubElecObjects();
    for(int iol1=0;iol1<ol1.length;iol1++) {
      if(ol1[iol1] instanceof ElecConnectableObject)
        if(areConnected((ElecConnectableObject)ol1[iol1],eo2))
          return true;
    }

return false;
}

}
