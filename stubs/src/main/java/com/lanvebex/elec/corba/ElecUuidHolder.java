/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the holder of an out uuid.
 */
package com.lanvebex.elec.corba;

public final class ElecUuidHolder {
	public byte[] value;

	public ElecUuidHolder(byte[] value) {
		this.value = value;
	}
}
