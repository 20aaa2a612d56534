/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the dictionary unit struct.
 */
package com.lanvebex.elec.corba;

public final class ElectricalDicUnit {
	public String name;
	public String symbol;

	public ElectricalDicUnit(String name, String symbol) {
		this.name = name;
		this.symbol = symbol;
	}
}
