/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the catalog keyword struct.
 */
package com.lanvebex.elec.corba;

import org.omg.CORBA.Any;

public final class Keyword {
	public String name;
	public KeywordKind kind;
	public Any values;
}
