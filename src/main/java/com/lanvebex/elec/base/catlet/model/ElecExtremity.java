package com.lanvebex.elec.base.catlet.model;

import java.util.Vector;

/**
 * Class that implements the ElecConnectable interface to represent an
 * extremity of a functional signal
 */
public final class ElecExtremity extends ElecConnectableObject implements ElecConnectable {
	
	/** in order to keep trace of signals attached to the extremity and
	 * make navigation faster */
	protected Vector listOfPointerSignals = new Vector();

	/**
	 * Default constructor
	 * @param name the name
	 */
  protected ElecExtremity(String name) {
    super(name, ElecDictionary.ElecSignalExtremity_type);
  }

//
// Navigation methods start here
//

  /**
   * Get the list of signals associated with this signal extremity
   * @return the list of signals
   */
  public ElecSignal[] getPointerSignals() {
	  // The caller gets a fresh array, so changing it does not alter the list. copyInto throws
	  // ArrayStoreException if an entry is not an ElecSignal.
	  ElecSignal[] signals = new ElecSignal[listOfPointerSignals.size()];
	  listOfPointerSignals.copyInto(signals);
	  return signals;
  }

  /**
   * Get the list of connected elements by the connectors
   * @return the list of ElecConnectables connected by <code>this</code> connector
   */
  public ElecConnectable[] getConnected() {
	  // Every connected object must implement ElecConnectable, or the cast below throws
	  // ClassCastException.
	  ElecObject[] pTemp = super.getConnectedObjects();
	  ElecConnectable[] tConnectable = new ElecConnectable[pTemp.length];
	  
	  // Builds the set of object implementing the ElecConnectable interface
	  for (int i = pTemp.length - 1; i >= 0; i--) {
		  // Will throw ClassCastException otherwise
		  tConnectable[i] = (ElecConnectable) pTemp[i];
	  }
	  return tConnectable;
  }

  /**
   * Connect with one ElecConnectable object
   * @param connectable
   */
  public void connect(ElecConnectable connectable) {
	  // only device can be connected to extremity
	  if (connectable instanceof ElecFnctDevice) {
		  // Not to call the connect method of the ElecConnectable
		  super.connectObject ((ElecConnectableObject) connectable);
	  }
  }

  /**
   * Disconnect from one ElecConnectable object
   * @param connectable
   */
  public void disconnect(ElecConnectable connectable) {
	  // connect accepts only ElecFnctDevice, but disconnect accepts any ElecConnectableObject.
	  // Anything else is ignored silently.
	  if (connectable instanceof ElecConnectableObject) {
		  // Not to call the disconnect method of the ElecConnectable
		  super.removeConnectedElecObject ((ElecConnectableObject) connectable);
	  }
  }
  
  /**
   * To check for connectivity between 2 objects
   * @param connectable to check
   * @return true if connected, false otherwise
   */
  public boolean isConnectableTo(ElecConnectable connectable) {
	  boolean connected = false;

	  // A null argument gives false.
	  if (connectable != null) {
		  ElecObject[] connectedObjects = super.getConnectedObjects();
		  // Looks for the object among the connected elements
		  for (int i = connectedObjects.length - 1; i >= 0 && !connected; i--) {
			  // Identity comparison: an equal but distinct object is not treated as connected.
			  if (connectedObjects[i] == connectable) {
				  connected = true;				  
			  }
		  }// end for
	  }// not null
	  return connected;
  }
  
// For the end of method for navigation
}
