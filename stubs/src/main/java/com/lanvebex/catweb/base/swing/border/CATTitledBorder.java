/* Stand-in for the portal host: the host's border wrapper; only the constructor the project calls. */
package com.lanvebex.catweb.base.swing.border;

public class CATTitledBorder extends javax.swing.border.TitledBorder {

	public CATTitledBorder(String title) {
		super(title);
	}

}
