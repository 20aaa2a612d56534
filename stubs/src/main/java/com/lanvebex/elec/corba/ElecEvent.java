/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the event struct passed to the listener callback.
 */
package com.lanvebex.elec.corba;

public final class ElecEvent {
	public int id;
	public byte[] objectUuid;
	public String details;
}
