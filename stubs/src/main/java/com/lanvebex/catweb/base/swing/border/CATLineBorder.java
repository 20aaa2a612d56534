/* Stand-in for the portal host: the host's border wrapper; only the constructor the project calls. */
package com.lanvebex.catweb.base.swing.border;

public class CATLineBorder extends javax.swing.border.LineBorder {

	public CATLineBorder(java.awt.Color color) {
		super(color);
	}

}
