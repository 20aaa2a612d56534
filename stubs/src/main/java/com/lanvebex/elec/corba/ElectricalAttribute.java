/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the attribute struct of an electrical object.
 */
package com.lanvebex.elec.corba;

import org.omg.CORBA.Any;

public final class ElectricalAttribute {
	public String name;
	public Any values;
	public String shownValue;

	public ElectricalAttribute() {
	}

	public ElectricalAttribute(String name, Any values, String shownValue) {
		this.name = name;
		this.values = values;
		this.shownValue = shownValue;
	}
}
