/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the workset factory's helper (narrow only).
 */
package com.lanvebex.elec.corba;

import org.omg.CORBA.BAD_PARAM;

public final class CATIAElecWorksetFactoryORBHelper {
	private CATIAElecWorksetFactoryORBHelper() {
	}

	public static CATIAElecWorksetFactoryORB narrow(org.omg.CORBA.Object obj) {
		if (obj == null || obj instanceof CATIAElecWorksetFactoryORB)
			return (CATIAElecWorksetFactoryORB) obj;
		throw new BAD_PARAM();
	}
}
