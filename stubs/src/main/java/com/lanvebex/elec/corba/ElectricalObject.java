/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the electrical object struct.
 */
package com.lanvebex.elec.corba;

public final class ElectricalObject {
	public String name;
	public String typeName;
	public byte[] uuid;
	public byte[] parentUuid;
	/** 1 for an instance. */
	public short isInstance;
	public ElectricalAttribute[] attributesTable;
}
