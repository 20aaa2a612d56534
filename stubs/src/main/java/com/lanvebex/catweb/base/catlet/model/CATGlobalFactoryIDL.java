/* Stand-in for the portal host: the global factory of a design server. */
package com.lanvebex.catweb.base.catlet.model;

public interface CATGlobalFactoryIDL extends org.omg.CORBA.Object {

	CATFactoryIDL createFactory(String implementationClassName, String serverName);
}
