/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the workset factory object.
 */
package com.lanvebex.elec.corba;

public interface CATIAElecWorksetFactoryORB extends org.omg.CORBA.Object {
	CATIAElecWorksetORB create() throws ElecError;
}
