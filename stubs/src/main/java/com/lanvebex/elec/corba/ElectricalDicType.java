/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the dictionary type struct.
 */
package com.lanvebex.elec.corba;

public final class ElectricalDicType {
	public String typeName;
	public String longTypeName;
	public ElectricalDicAttribute[] lstAtt;
}
