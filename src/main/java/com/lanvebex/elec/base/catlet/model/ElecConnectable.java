package com.lanvebex.elec.base.catlet.model;

/**
 * An ElecItem that can be linked to others. CATEfdModelServices.areConnected tests a link by
 * identity in the first object's getConnected array.
 */
public interface ElecConnectable extends ElecItem {

   /**
     * Indicates if two elements (or the pair contains in it) can be connected
     * inside the java application
     * @param object the other object it should be connected with.
     */
    boolean isConnectableTo(ElecConnectable object);

    /**
     * Connect this object to the specified object.
     */
    void connect(ElecConnectable objecttoConnect);

    /**
     * Disconnect the two object.
     */
    void disconnect(ElecConnectable objecttoDisconnect);

    /**
     * gives a list of all the <tt>ElecItem</tt> connected to this one
     * and return it.
     */
    ElecConnectable[] getConnected ();
}
