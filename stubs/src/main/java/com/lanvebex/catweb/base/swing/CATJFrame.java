/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJFrame extends javax.swing.JFrame {

	public CATJFrame() {
		super();
	}

	public CATJFrame(String title) {
		super(title);
	}

}
