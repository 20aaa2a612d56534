/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the servant base of the client's callback listener. No server is reachable here:
 * nothing connects it to an ORB.
 */
package com.lanvebex.elec.corba;

public abstract class _CATIAElecListenerORBImplBase {
	public _CATIAElecListenerORBImplBase() {
	}

	/** Called by the server on each electrical event. */
	public abstract void processElectricalEvent(ElecEvent event);
}
