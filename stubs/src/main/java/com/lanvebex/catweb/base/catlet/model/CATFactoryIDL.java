/* Stand-in for the portal host: a factory made by a design server's global factory. */
package com.lanvebex.catweb.base.catlet.model;

public interface CATFactoryIDL extends org.omg.CORBA.Object {
}
