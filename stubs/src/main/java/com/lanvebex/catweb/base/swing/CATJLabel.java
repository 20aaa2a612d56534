/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJLabel extends javax.swing.JLabel {

	public CATJLabel() {
		super();
	}

	public CATJLabel(String text) {
		super(text);
	}

	public CATJLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

}
