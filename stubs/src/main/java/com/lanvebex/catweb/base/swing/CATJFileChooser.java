/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJFileChooser extends javax.swing.JFileChooser {

	public CATJFileChooser() {
		super();
	}

}
