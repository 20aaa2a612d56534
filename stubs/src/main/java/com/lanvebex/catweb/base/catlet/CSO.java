/* Stand-in for the portal host: the current selection of a CATlet (the type JCATlet.getCSO() returns). */
package com.lanvebex.catweb.base.catlet;

public class CSO {

	private Object selected;

	/** Replaces the current selection with this one object. */
	public void replace(Object object) {
		selected = object;
	}
}
