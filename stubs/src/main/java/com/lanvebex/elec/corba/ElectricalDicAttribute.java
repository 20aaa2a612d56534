/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the dictionary attribute struct.
 */
package com.lanvebex.elec.corba;

public final class ElectricalDicAttribute {
	public String attrName;
	public String longName;
	public int usage;
	public int type;
	public String magnitud;
	public String longMagnitud;
}
