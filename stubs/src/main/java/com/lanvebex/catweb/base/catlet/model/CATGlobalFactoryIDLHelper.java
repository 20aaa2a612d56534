/* Stand-in for the portal host: binds to a design server's global factory. */
package com.lanvebex.catweb.base.catlet.model;

public class CATGlobalFactoryIDLHelper {

	/** No design server runs here (callers reach this only past a granted licence, which never comes). */
	public static CATGlobalFactoryIDL bind(String marker, String host) {
		throw new org.omg.CORBA.OBJECT_NOT_EXIST("no design server " + marker + " on " + host);
	}
}
