/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the uuid struct.
 */
package com.lanvebex.elec.corba;

public final class Uuid {
	public byte[] Iuuid;

	public Uuid(byte[] Iuuid) {
		this.Iuuid = Iuuid;
	}
}
