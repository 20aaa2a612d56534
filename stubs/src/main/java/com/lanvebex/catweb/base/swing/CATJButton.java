/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJButton extends javax.swing.JButton {

	public CATJButton(String text) {
		super(text);
	}

	public CATJButton(javax.swing.Icon icon) {
		super(icon);
	}

}
