/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the catalog query object.
 */
package com.lanvebex.elec.corba;

public interface CATIAElecCatalogQueryORB extends org.omg.CORBA.Object {
	Family[] getListOfFamilies(String medSysClass);

	Family[] getListOfFamiliesFromClass(String medSysClass);

	Catalog[] getListOfCatalogs();

	void setCurrentCatalog(Catalog catalog);

	CatalogReference[] getListOfReferences(Family family, Keyword[] filter, String kind, String partNumber,
			String idNumber) throws ElecError;

	ElectricalObjectStructuredTree getReferenceDescription(Family family, String partNumber) throws ElecError;

	String getDefaultCompatible(String v4Compatibility, String partNumber, String idNumber) throws ElecError;

	short StoreDocumentInCatalog(Catalog catalog, byte[] docUuid, Family family, boolean overwrite)
			throws ElecError;

	short InstanciateDocumentFromCatalog(byte[] designatorUuid, CatalogReference reference, Family family,
			Catalog catalog, ElecUuidHolder rootDocUuid) throws ElecError;

	Keyword[] getListOfKeywords(Family family) throws ElecError;
}
