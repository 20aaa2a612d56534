/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the catalog struct.
 */
package com.lanvebex.elec.corba;

public final class Catalog {
	public String name;
	/** "V4" or "V5". */
	public String mode;
}
