/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the connection struct.
 */
package com.lanvebex.elec.corba;

public final class ElectricalConnection {
	public byte[] FromUuid;
	public byte[] ToObject;
	public String FromDocumentStorageName;
	public String ToDocumentStorageName;
}
