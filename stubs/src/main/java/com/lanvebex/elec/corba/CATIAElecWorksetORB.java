/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the workset object (the main server object).
 */
package com.lanvebex.elec.corba;

import org.omg.CORBA.StringHolder;

public interface CATIAElecWorksetORB extends org.omg.CORBA.Object {
	/** 0 when the product's licence is granted. */
	int getLicensingStatus(String product) throws ElecError;

	void instanciateOneDocument(byte[] componentUuid, String storageName, ElecUuidHolder docUuid) throws ElecError;

	void instanciateOneProduct(byte[] componentUuid, byte[] sheetUuid, ElecUuidHolder docUuid) throws ElecError;

	Uuid[] createElectricalObjects(byte[] ownerUuid, ElectricalObject[] objects) throws ElecError;

	ElectricalObject[] getElectricalObjects(Uuid[] uuids) throws ElecError;

	void modifyElectricalObjects(ElectricalObject[] objects) throws ElecError;

	void deleteElectricalObjects(Uuid[] uuids) throws ElecError;

	void closeSystem(byte[] docUuid) throws ElecError;

	ElectricalConnection[] connectElectricalObjects(Uuid[] from, Uuid[] to, ListOfStringsHolder status)
			throws ElecError;

	void disconnectElectricalObjects(Uuid[] from, Uuid[] to, ListOfStringsHolder status) throws ElecError;

	ElectricalObject[] connectTo(byte[] objectUuid, Uuid[] targets) throws ElecError;

	void refineSignalExtremity(byte[] extremityUuid, byte[] realDeviceUuid) throws ElecError;

	void saveSystem(ListOfElecUuidHolder uuids, ListOfStringsHolder fileNames) throws ElecError;

	void saveAll(ListOfElecUuidHolder uuids, ListOfStringsHolder storageNames) throws ElecError;

	void loadSystem(ElecUuidHolder uuid, StringHolder storageName) throws ElecError;

	ElectricalObject[] getChildrenOfElectricalObject(byte[] fatherUuid, String filter) throws ElecError;

	Uuid[] getRelatedObjects(byte[] uuid) throws ElecError;

	ElectricalConnection[] getConnectedToElectricalObject(byte[] docUuid, String filter) throws ElecError;

	void setActiveObject(byte[] rootUuid);

	CATIAElecDictionaryORB getDictionary() throws ElecError;

	void addElecListenerORB(_CATIAElecListenerORBImplBase listener);

	void removeElecListenerORB(_CATIAElecListenerORBImplBase listener);

	void saveSystemVpm1(ListOfElecUuidHolder systems, ListOfStringsHolder csvPaths) throws ElecError;

	void addGroupMembers(byte[] groupUuid, Uuid[] members);

	void removeGroupMembers(byte[] groupUuid, Uuid[] members);

	ElectricalObject[] getCompatibleSignals(ElectricalAttribute[] filter, byte[] offSheetUuid);

	ElectricalObject[] getCompatibleResolvedSignals(ElectricalAttribute[] filter, byte[] offSheetUuid);

	ElectricalObject[] getUnresolvedSignals(ElectricalAttribute[] filter, byte[] scopeUuid);

	void resolveSignal(Uuid[] offSheets, byte[] scopeUuid) throws ElecError;

	void autoResolveListOfUnresolvedSignal(Uuid[] offSheets, byte[] scopeUuid, StringHolder failedLinks)
			throws ElecError;
}
