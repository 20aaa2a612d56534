/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the dictionary object.
 */
package com.lanvebex.elec.corba;

public interface CATIAElecDictionaryORB extends org.omg.CORBA.Object {
	ElectricalDicType getTypeByName(String typeName) throws ElecError;

	ElectricalDicUnit[] getGlobalListOfUnits(String magnitude) throws ElecError;

	ElectricalDicUnit getCurrentGlobalUnit(String magnitude) throws ElecError;

	void setCurrentGlobalUnit(String magnitude, ElectricalDicUnit unit) throws ElecError;

	String[] getSubTypeList(String typeName) throws ElecError;

	String[] getSubCompositionTypeList(String typeName) throws ElecError;
}
