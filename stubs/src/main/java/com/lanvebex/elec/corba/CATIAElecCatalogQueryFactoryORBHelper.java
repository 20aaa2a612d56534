/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the catalog query factory's helper (narrow only).
 */
package com.lanvebex.elec.corba;

import org.omg.CORBA.BAD_PARAM;

public final class CATIAElecCatalogQueryFactoryORBHelper {
	private CATIAElecCatalogQueryFactoryORBHelper() {
	}

	public static CATIAElecCatalogQueryFactoryORB narrow(org.omg.CORBA.Object obj) {
		if (obj == null || obj instanceof CATIAElecCatalogQueryFactoryORB)
			return (CATIAElecCatalogQueryFactoryORB) obj;
		throw new BAD_PARAM();
	}
}
