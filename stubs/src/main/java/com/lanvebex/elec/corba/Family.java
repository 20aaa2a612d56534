/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the catalog family struct.
 */
package com.lanvebex.elec.corba;

public final class Family {
	public String name;
}
