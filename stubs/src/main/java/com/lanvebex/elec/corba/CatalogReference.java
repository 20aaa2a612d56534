/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the catalog reference struct.
 */
package com.lanvebex.elec.corba;

public final class CatalogReference {
	public String identifier;
	public Keyword[] listOfKeywords;
}
