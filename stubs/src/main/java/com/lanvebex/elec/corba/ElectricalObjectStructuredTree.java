/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the struct of an object tree (objects and, per object, the indexes of its
 * children).
 */
package com.lanvebex.elec.corba;

public final class ElectricalObjectStructuredTree {
	public ElectricalObject[] ElecObjects;
	public int[][] ListOfIndexLists;
}
