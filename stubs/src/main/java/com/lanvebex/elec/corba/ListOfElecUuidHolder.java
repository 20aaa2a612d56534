/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the holder of an inout uuid list.
 */
package com.lanvebex.elec.corba;

public final class ListOfElecUuidHolder {
	public Uuid[] value;

	public ListOfElecUuidHolder() {
	}

	public ListOfElecUuidHolder(Uuid[] value) {
		this.value = value;
	}
}
