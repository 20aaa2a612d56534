/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJComboBox extends javax.swing.JComboBox {

	public CATJComboBox() {
		super();
	}

	public CATJComboBox(Object[] items) {
		super(items);
	}

}
