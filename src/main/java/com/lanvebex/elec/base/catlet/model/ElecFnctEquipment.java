package com.lanvebex.elec.base.catlet.model;

/**
 * Class to represents the equipment of the functional schematics
 *
 */
public final class ElecFnctEquipment extends ElecFnctDevice {
	
	/**
	 * Default constructor
	 * @param strName the name
	 */
	protected ElecFnctEquipment(String strName) {
	    // The type is fixed to ElecFnctEqt_type, and callers cannot choose another.
	    super(strName, ElecDictionary.ElecFnctEqt_type);
	}
}
