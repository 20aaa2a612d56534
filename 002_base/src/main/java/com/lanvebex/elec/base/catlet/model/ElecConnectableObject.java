package com.lanvebex.elec.base.catlet.model;

import java.util.Vector;

/**
 * Connections are kept in a Vector next to a separate counter; numberOfConnections must always
 * equal listOfConnections.size(), because the loops below are bounded by the counter, not by the
 * Vector.
 */
public class ElecConnectableObject extends ElecObject 
{
  private Vector listOfConnections = null;
  private int numberOfConnections = 0;

  //================================================================
  // ElecConnectableObject methods
  //================================================================

  /** 
   * The constructor must not be used by applications.
   * @param name represents the name of the object
   * @param username  represents the name of the object used in the UI
   */
  protected ElecConnectableObject(String name, String username)
  {
    super(name,username);
    listOfConnections = new Vector ();
    numberOfConnections = 0;
  }

  //----------------------------------------------------------------------
  // private methods
  //----------------------------------------------------------------------

  /**
   * Add a connection.
   * It must not be used by applications.
   */
  private final int addConnection(ElecConnection connection)
  {
    // this connection exist
    if (listOfConnections.indexOf(connection) != -1)
	    return -1;

    // Reached only when indexOf found no equal connection, so a connection is listed at most once;
    // the duplicate case returns -1.
    listOfConnections.addElement(connection);
    numberOfConnections ++;

    return numberOfConnections;
  }
  //----------------------------------------------------------------------
  // protected methods
  //----------------------------------------------------------------------

  /**
   * Remove a connection.
   * It must not be used by applications.
   */
  protected final int removeConnection(ElecConnection connection)
  {
    // this connection does not exist
    if (listOfConnections.indexOf(connection) == -1)
	    return -1;

    // The counter is decremented only after indexOf confirmed the connection is present, so a
    // missing connection leaves the count unchanged and returns -1.
    listOfConnections.removeElement(connection);

    numberOfConnections --;

    return numberOfConnections;
  }

  /**
   * Remove all the connections.
   * It must not be used by applications.
   */
  public final int removeAllConnections()
  {

    // Clears only this side; the objects at the other ends still list these connections.
    listOfConnections.removeAllElements();
    numberOfConnections = 0;
    return numberOfConnections;
  }
  
  //----------------------------------------------------------------------
  // public methods
  //----------------------------------------------------------------------

  /**
   * Return an array with all the ElecConnection linked on this DeviceElement.
   * @return      the given array of ElecConnection
   */ 
  public final ElecConnection[] getConnections()
  {
    // A new array is built on each call, so changes to it do not alter the connection list.
    ElecConnection[] connections = new ElecConnection[listOfConnections.size()];    
    listOfConnections.copyInto(connections);
    return connections;
  }

  /**
   * Get the number of ElecConnection linked on this DeviceElement.
   * @return      The number of ElecConnection.
   */

  public final int getNumberOfConnections()
  {
    return numberOfConnections;
  }

  /**
   * Allows to create a connection between a Device Element and a Signal Extremity or vice versa.
   * @param connectableObject The object you want to create a link with (FnctDevice or Extremity).
   * @return ElecConnection 
   */

  public final ElecConnection connectObject(ElecConnectableObject connectableObject)
  {
    // One end must be an ElecExtremity and the other an ElecFnctDevice; any other pairing fails on
    // the casts below with ClassCastException.
    ElecConnection connection = null;
    // ProcessDevice ----- connection ----- Signalextremity
   if (connectableObject instanceof ElecExtremity)
      connection = new ElecConnection((ElecExtremity)connectableObject,(ElecFnctDevice)this);
    else // Signalextremity ----- connection ----- ProcessDevice
      connection = new ElecConnection((ElecExtremity)this,(ElecFnctDevice)connectableObject);
    // The same connection is registered on both ends, so either object lists it; the -1 duplicate
    // results are ignored.
    addConnection(connection); 
    connectableObject.addConnection(connection);
    return connection;
  }

  /**
   * Return an array of all linked ElecObject of type  Device Element or Signal Extremity.
   * @return an array of ElecObject
   */
  public final ElecObject[] getConnectedObjects()
  {
    Vector vectorOfConnectedObjects = new Vector();

    for (int i = 0; i < numberOfConnections; i++)
    {
      ElecConnection connection = (ElecConnection) listOfConnections.elementAt(i);
      
      ElecExtremity signalExtremity = connection.getSignalExtremity();
      ElecFnctDevice fnct =  connection.getDevice();
      
      // Collects whichever end is not this object; a connection whose two ends are both this
      // object adds nothing.
      if (signalExtremity != this)
	      vectorOfConnectedObjects.addElement(signalExtremity);
      else
        if (fnct != this)
	      vectorOfConnectedObjects.addElement(fnct);	      
    }

    // Built as ElecConnectableObject[] and returned through the ElecObject[] type.
    ElecConnectableObject[] connectedObjects = new ElecConnectableObject[vectorOfConnectedObjects.size()];
    vectorOfConnectedObjects.copyInto(connectedObjects);
    return connectedObjects;
  }

  /**
   * Used to remove the fonction device connection matching the input ElecConnectableObject.
   * The connection is removed on both side (devices and signals).
   * @param connectableObject  ElecObject
   */
  public final void removeConnectedElecObject(ElecConnectableObject connectableObject)
  {
    for (int i = numberOfConnections - 1; i >= 0; i--)
    {
      ElecConnection connection = (ElecConnection) listOfConnections.elementAt(i);
      ElecConnectableObject signalExtremity = connection.getSignalExtremity();
      ElecConnectableObject device = connection.getDevice();

      if ((signalExtremity == connectableObject) || (device == connectableObject))
      {
        // delete connection on both aspects
	      signalExtremity.removeConnection(connection);
        // Removal is done on both ends so the two connection lists stay in step.
        device.removeConnection(connection);
      }
    }
  }
  

  /**
   * Macro method :
   * return true if the two DeviceElement are connected
   * false if not.
   * @return true if the two DeviceElement are connected, false otherwise
   */
  public final static boolean areConnected (ElecConnectableObject One, ElecConnectableObject the_other) 
  {
    // Direct connections are checked first, then each connectable sub-object of the_other, then of
    // One. For example, if One is connected to a child of the_other, this returns true. The
    // recursion ends only if the sub-object trees contain no cycle.
    ElecObject[] connectedObjects = One.getConnectedObjects();
    for (int i = 0; i < connectedObjects.length; i++)
	    if ((connectedObjects[i]) == the_other)
        return true;

    ElecObject[] otherSubObjects = the_other.getSubElecObjects();
    for (int i = 0; i < otherSubObjects.length; i++)
      if (otherSubObjects[i] instanceof ElecConnectableObject)
       	if (areConnected (One, (ElecConnectableObject)otherSubObjects[i]))
          return true;

    ElecObject[] oneSubObjects = One.getSubElecObjects();
    for (int i = 0; i < oneSubObjects.length; i++)
      if (oneSubObjects[i] instanceof ElecConnectableObject)
        if (areConnected ((ElecConnectableObject)oneSubObjects[i], the_other))
	        return true;
    return false;
  }
}
