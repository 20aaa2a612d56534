package com.lanvebex.elec.base.catlet.model;

/**
 * Class that implements ElecConnectable interface to represents
 * devices used in functional wording.
 * 
 */
public class ElecFnctDevice extends ElecConnectableObject implements ElecConnectable { 

	/**
	 * Default constructor
	 * @param name the name
	 * @param type the type
	 */
	protected ElecFnctDevice(String name, String type) {
	    // The type string is chosen by the concrete subclass.
	    super(name, type);
	}

	  /**
	   * Get the list of connected elements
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
	   * @param connectable to connect as this
	   */
	  public void connect(ElecConnectable connectable) {
		  // only extremity can be connected to device
		  if (connectable instanceof ElecExtremity) {
			  // Not to call the connect method of the ElecConnectable
			  super.connectObject ((ElecConnectableObject) connectable);
		  }
	  }

	  /**
	   * Disconnect from one ElecConnectable object
	   * @param connectable to disconnect
	   */
	  public void disconnect(ElecConnectable connectable) {
		  // connect accepts only ElecExtremity, but disconnect accepts any ElecConnectableObject.
		  // Other arguments are ignored silently.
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
}
