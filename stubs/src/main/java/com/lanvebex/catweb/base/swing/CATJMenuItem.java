/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJMenuItem extends javax.swing.JMenuItem {

	public CATJMenuItem(String text) {
		super(text);
	}

}
