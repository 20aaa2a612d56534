/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the catalog query factory object.
 */
package com.lanvebex.elec.corba;

public interface CATIAElecCatalogQueryFactoryORB extends org.omg.CORBA.Object {
	CATIAElecCatalogQueryORB createCatalogQuery();
}
