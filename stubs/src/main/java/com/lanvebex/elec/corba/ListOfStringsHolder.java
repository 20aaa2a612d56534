/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the holder of an inout string list.
 */
package com.lanvebex.elec.corba;

public final class ListOfStringsHolder {
	public String[] value;

	public ListOfStringsHolder() {
	}

	public ListOfStringsHolder(String[] value) {
		this.value = value;
	}
}
