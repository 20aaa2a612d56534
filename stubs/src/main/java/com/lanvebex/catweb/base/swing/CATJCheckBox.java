/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJCheckBox extends javax.swing.JCheckBox {

	public CATJCheckBox(String text) {
		super(text);
	}

	public CATJCheckBox(String text, boolean selected) {
		super(text, selected);
	}

}
