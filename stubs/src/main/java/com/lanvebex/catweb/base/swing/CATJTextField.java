/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJTextField extends javax.swing.JTextField {

	public CATJTextField() {
		super();
	}

	public CATJTextField(String text) {
		super(text);
	}

	public CATJTextField(String text, int columns) {
		super(text, columns);
	}

}
