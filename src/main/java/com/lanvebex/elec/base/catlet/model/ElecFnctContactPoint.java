package com.lanvebex.elec.base.catlet.model;

/**
 * Class to represent the functional items for contact points.
 * 
 */

public final class ElecFnctContactPoint extends ElecFnctDevice { 

	/**
	 * Default constructor
	 * @param strName the name
	 */
	protected ElecFnctContactPoint(String strName) {
    // The type is fixed to ElecFnctCntPt_type, and callers cannot choose another.
    super(strName, ElecDictionary.ElecFnctCntPt_type);
  }
}
