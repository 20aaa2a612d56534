package com.lanvebex.elec.base.catlet.model;

/**
 * Class to represent functional connector.
 * 
 */
public final class ElecFnctConnector extends ElecFnctDevice { 
	
	/**
	 * To instantiate a functional connector
	 * @param strName the name
	 */
  protected ElecFnctConnector(String strName) {
    // The type is fixed to ElecFnctCon_type, and callers cannot choose another.
    super(strName, ElecDictionary.ElecFnctCon_type);
  }
}
